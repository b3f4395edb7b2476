/*
 * Holds the view references and viewmodel slot for the outlets-without-orders layout, plus static
 * factories that inflate that layout or bind an existing view to it. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_outlet_without_orders, so all of
 * them return a binding for that one layout. The overloads without a component argument forward to
 * the deprecated ones with DataBindingUtil.getDefaultComponent().
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ActivityOutletWithoutOrdersBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout content;
    @NonNull
    public final EditText dateRangeFilter;
    @NonNull
    public final android.widget.ImageView dateRangeId;
    @NonNull
    public final android.widget.LinearLayout progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOutlets;
    @NonNull
    public final EditText visitStatusReasonFilter;
    /**
     * Written by the subclass's setViewmodel and read back by getViewmodel; null until a viewmodel
     * is set.
     */
    @Bindable
    protected com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel mViewmodel;

    /**
     * _localFieldCount sizes the base class's observable slots; the implementation in this
     * document passes 3, one per LiveData it watches.
     */
    protected ActivityOutletWithoutOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout content
        , EditText dateRangeFilter
        , android.widget.ImageView dateRangeId
        , android.widget.LinearLayout progressBar
        , androidx.recyclerview.widget.RecyclerView rvOutlets
        , EditText visitStatusReasonFilter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.dateRangeFilter = dateRangeFilter;
        this.dateRangeId = dateRangeId;
        this.progressBar = progressBar;
        this.rvOutlets = rvOutlets;
        this.visitStatusReasonFilter = visitStatusReasonFilter;
    }
    /**
     * The implementation stores the viewmodel in mViewmodel, marks its dirty bit and requests a
     * rebind.
     */
    public abstract void setViewmodel(@Nullable com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel viewmodel);
    @Nullable
    public com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * root supplies the layout parameters; with attachToRoot true the inflated view is also added
     * to root.
     */
    @NonNull
    public static ActivityOutletWithoutOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOutletWithoutOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityOutletWithoutOrdersBinding>inflateInternal(inflater, R.layout.activity_outlet_without_orders, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and no attaching, so the caller must place the returned root view
     * itself.
     */
    @NonNull
    public static ActivityOutletWithoutOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOutletWithoutOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityOutletWithoutOrdersBinding>inflateInternal(inflater, R.layout.activity_outlet_without_orders, null, false, component);
    }
    /**
     * Wraps a view that is already inflated; the cast in the overload below only holds if the view
     * is the root of this layout.
     */
    public static ActivityOutletWithoutOrdersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityOutletWithoutOrdersBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOutletWithoutOrdersBinding)bind(component, view, R.layout.activity_outlet_without_orders);
    }
}
