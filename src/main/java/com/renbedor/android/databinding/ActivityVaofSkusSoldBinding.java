/*
 * Declares the typed binding for the SKUs sold layout. It exposes six views that calling code uses
 * directly, among them the date range and product filter fields and a frame for a table. It also
 * has one bindable variable, viewmodel, whose setter the subclass implements. Inflating or binding
 * goes through the static methods: overloads without a binding component supply
 * DataBindingUtil.getDefaultComponent(), and the deprecated ones call ViewDataBinding with
 * R.layout.activity_vaof_skus_sold.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reports_vaof.viewmodel.SkuSoldViewModel;

public abstract class ActivityVaofSkusSoldBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final EditText dateRangeFilter;
    @NonNull
    public final ImageView dateRangeId;
    @NonNull
    public final EditText productFilter;
    @NonNull
    public final LinearLayout progressBar;
    @NonNull
    public final FrameLayout tableContainer;
    /**
     * Written by setViewmodel in the subclass and read on each binding pass. It stays null until a
     * view model is set.
     */
    @Bindable
    protected SkuSoldViewModel mViewmodel;

    /**
     * Stores the six views in the order given. _localFieldCount is passed to ViewDataBinding as
     * the number of observable fields the subclass watches.
     */
    protected ActivityVaofSkusSoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout content, EditText dateRangeFilter, ImageView dateRangeId,
            EditText productFilter, LinearLayout progressBar, FrameLayout tableContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.dateRangeFilter = dateRangeFilter;
        this.dateRangeId = dateRangeId;
        this.productFilter = productFilter;
        this.progressBar = progressBar;
        this.tableContainer = tableContainer;
    }

    public abstract void setViewmodel(@Nullable SkuSoldViewModel viewmodel);

    /**
     * Returns the stored reference, so the result is null until setViewmodel is called with a
     * value.
     */
    @Nullable
    public SkuSoldViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static ActivityVaofSkusSoldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVaofSkusSoldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityVaofSkusSoldBinding>inflateInternal(inflater, R.layout.activity_vaof_skus_sold, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityVaofSkusSoldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVaofSkusSoldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Uses no parent and no attaching, so the caller must add the returned root view to a
        // hierarchy itself.
        return ViewDataBinding.<ActivityVaofSkusSoldBinding>inflateInternal(inflater, R.layout.activity_vaof_skus_sold, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityVaofSkusSoldBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVaofSkusSoldBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Binds a view already inflated from this layout and casts the result to this type.
        return (ActivityVaofSkusSoldBinding)bind(bindingComponent, view, R.layout.activity_vaof_skus_sold);
    }
}
