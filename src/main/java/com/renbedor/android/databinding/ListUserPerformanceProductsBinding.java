/*
 * Binds list_user_performance_products, whose views are a product name, a placeholder layout and
 * three ProgressBarView bars. Besides the view fields it carries one bindable variable, a
 * UserPerformanceData model, that is set through an abstract setter and read back by getModel.
 * Factories either inflate the layout or bind an existing view, each routed to the library with
 * R.layout.list_user_performance_products, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.user_performance_dashboard.data.UserPerformanceData;
import com.renbedor.android.widgets.ProgressBarView;

public abstract class ListUserPerformanceProductsBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBarView elapseForTheMonth;

    @NonNull
    public final TextView productName;

    @NonNull
    public final LinearLayout productPlaceHolder;

    @NonNull
    public final ProgressBarView salesToTarget;

    @NonNull
    public final ProgressBarView target;

    /**
     * This holds whatever the subclass setter last stored. It is null until a model is set, and
     * also after null is passed.
     */
    @Bindable
    protected UserPerformanceData mModel;

    /**
     * Receives the three progress bars, name and placeholder already found and cast by the
     * subclass, and fixes them in final fields.
     */
    protected ListUserPerformanceProductsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ProgressBarView elapseForTheMonth, TextView productName,
            LinearLayout productPlaceHolder, ProgressBarView salesToTarget,
            ProgressBarView target) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elapseForTheMonth = elapseForTheMonth;
        this.productName = productName;
        this.productPlaceHolder = productPlaceHolder;
        this.salesToTarget = salesToTarget;
        this.target = target;
    }

    /**
     * The subclass decides whether setting the model also marks the binding dirty.
     */
    public abstract void setModel(@Nullable UserPerformanceData model);

    @Nullable
    public UserPerformanceData getModel() {
        return mModel;
    }

    @NonNull
    public static ListUserPerformanceProductsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root is only used for layout parameters, and adding the view is
        // left to the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUserPerformanceProductsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListUserPerformanceProductsBinding>inflateInternal(inflater, R.layout.list_user_performance_products, root, attachToRoot, component);
    }

    @NonNull
    public static ListUserPerformanceProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListUserPerformanceProductsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and false attach produce a detached root view.
        return ViewDataBinding.<ListUserPerformanceProductsBinding>inflateInternal(inflater, R.layout.list_user_performance_products, null, false, component);
    }

    public static ListUserPerformanceProductsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListUserPerformanceProductsBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the view having been inflated from list_user_performance_products, so
        // the library resolves this binding type.
        return (ListUserPerformanceProductsBinding)bind(component, view, R.layout.list_user_performance_products);
    }
}
