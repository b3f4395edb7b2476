/*
 * Abstract binding for the list_item_shopmetrix_oos_items layout. It holds one
 * OutOfStockSummaryItems as its viewModel and exposes the layout's three bound views as public
 * fields. The concrete subclass maps the inflated layout, passes those views into the constructor
 * and implements setViewModel to store the model and request a rebind. The static inflate and bind
 * factories all end in ViewDataBinding calls with this layout id.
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
import com.renbedor.android.shopmetrix_report.model.OutOfStockSummaryItems;

public abstract class ListItemShopmetrixOosItemsBinding extends ViewDataBinding {
    /**
     * May be null; getViewModel returns it unchanged.
     */
    @Bindable
    protected OutOfStockSummaryItems mViewModel;

    /**
     * Root view of the item; the subclass passes binding slot 0 here.
     */
    @NonNull
    public final LinearLayout linearLayout4;

    /**
     * Receives the product code text during each binding pass.
     */
    @NonNull
    public final TextView textProductCode;

    /**
     * Receives the product name text during each binding pass.
     */
    @NonNull
    public final TextView textProductName;

    /**
     * Parameter order fixes which mapped view lands in which field; the subclass passes slots 0, 2
     * and 1, so slot 2 becomes textProductCode.
     */
    protected ListItemShopmetrixOosItemsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout4, TextView textProductCode, TextView textProductName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout4 = linearLayout4;
        this.textProductCode = textProductCode;
        this.textProductName = textProductName;
    }


    /**
     * Implemented by the subclass, which marks the binding dirty and schedules a pass.
     */
    public abstract void setViewModel(@Nullable OutOfStockSummaryItems viewModel);

    @Nullable
    public OutOfStockSummaryItems getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemShopmetrixOosItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixOosItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // inflateInternal inflates list_item_shopmetrix_oos_items and returns the binding made for
        // its root; attachToRoot decides whether the view joins root.
        return ViewDataBinding.<ListItemShopmetrixOosItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_oos_items, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemShopmetrixOosItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixOosItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the root comes back detached.
        return ViewDataBinding.<ListItemShopmetrixOosItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_oos_items, null, false, bindingComponent);
    }

    public static ListItemShopmetrixOosItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemShopmetrixOosItemsBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes view was inflated from list_item_shopmetrix_oos_items.
        return (ListItemShopmetrixOosItemsBinding)bind(bindingComponent, view, R.layout.list_item_shopmetrix_oos_items);
    }
}
