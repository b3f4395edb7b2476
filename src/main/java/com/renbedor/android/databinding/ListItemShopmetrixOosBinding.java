/*
 * Abstract binding for the list_item_shopmetrix_oos layout, holding one OutOfStockSummary as its
 * bindable viewModel variable. Callers get an instance from the static inflate or bind factories,
 * which all end in ViewDataBinding calls with that layout id. They then supply data through
 * setViewModel, which the concrete subclass implements; getViewModel just returns whatever
 * mViewModel last held.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.shopmetrix_report.model.OutOfStockSummary;

public abstract class ListItemShopmetrixOosBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setViewModel and may be null; the concrete binding then still runs
     * and fills its labels from null values.
     */
    @Bindable
    protected OutOfStockSummary mViewModel;

    protected ListItemShopmetrixOosBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(OutOfStockSummary viewModel);

    public OutOfStockSummary getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemShopmetrixOosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the process-wide default component, so this is the same call as the deprecated
        // overload with that component given explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixOosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding made for its root; whether
        // the view joins root depends on attachToRoot, as with LayoutInflater.
        return ViewDataBinding.<ListItemShopmetrixOosBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_oos, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemShopmetrixOosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixOosBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root view comes back detached from any ViewGroup.
        return ViewDataBinding.<ListItemShopmetrixOosBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_oos, null, false, bindingComponent);
    }

    public static ListItemShopmetrixOosBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemShopmetrixOosBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast relies on view having been inflated from list_item_shopmetrix_oos.
        return (ListItemShopmetrixOosBinding)bind(bindingComponent, view, R.layout.list_item_shopmetrix_oos);
    }
}
