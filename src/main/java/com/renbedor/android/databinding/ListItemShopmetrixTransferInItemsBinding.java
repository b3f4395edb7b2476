/*
 * Abstract binding for the list_item_shopmetrix_transfer_in_items layout, holding one
 * ICTransferInItems as its viewModel and exposing no view fields. Instances come from the static
 * inflate or bind factories, each ending in a ViewDataBinding call with that layout id. The
 * subclass implements setViewModel to store the model in mViewModel and schedule a binding pass.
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
import com.renbedor.android.shopmetrix_report.model.ICTransferInItems;

public abstract class ListItemShopmetrixTransferInItemsBinding extends ViewDataBinding {
    @Bindable
    protected ICTransferInItems mViewModel;

    protected ListItemShopmetrixTransferInItemsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the subclass, which marks the binding dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable ICTransferInItems viewModel);

    @Nullable
    public ICTransferInItems getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemShopmetrixTransferInItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixTransferInItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // Inflates the layout and returns its binding; attachToRoot decides whether the view joins
        // root, as with LayoutInflater.
        return ViewDataBinding.<ListItemShopmetrixTransferInItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_in_items, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemShopmetrixTransferInItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixTransferInItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root comes back detached.
        return ViewDataBinding.<ListItemShopmetrixTransferInItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_in_items, null, false, bindingComponent);
    }

    public static ListItemShopmetrixTransferInItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemShopmetrixTransferInItemsBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes view was inflated from list_item_shopmetrix_transfer_in_items.
        return (ListItemShopmetrixTransferInItemsBinding)bind(bindingComponent, view, R.layout.list_item_shopmetrix_transfer_in_items);
    }
}
