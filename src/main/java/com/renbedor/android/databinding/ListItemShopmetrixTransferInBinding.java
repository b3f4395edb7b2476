/*
 * Abstract binding for the list_item_shopmetrix_transfer_in layout, with a single ICTransferIn
 * variable named inventory rather than viewModel. Callers create it through the static inflate or
 * bind factories, each ending in a ViewDataBinding call with that layout id. They hand it data
 * with setInventory, which the concrete subclass implements to store the value and request a
 * rebind.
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
import com.renbedor.android.shopmetrix_report.model.ICTransferIn;

public abstract class ListItemShopmetrixTransferInBinding extends ViewDataBinding {
    /**
     * Last value passed to setInventory; the subclass's setter accepts null.
     */
    @Bindable
    protected ICTransferIn mInventory;

    protected ListItemShopmetrixTransferInBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the subclass, which also marks the binding dirty and schedules a pass.
     */
    public abstract void setInventory(ICTransferIn inventory);

    public ICTransferIn getInventory() {
        return mInventory;
    }

    @NonNull
    public static ListItemShopmetrixTransferInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixTransferInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // Inflates the layout and returns its binding; attachToRoot decides whether the view joins
        // root, as with LayoutInflater.
        return ViewDataBinding.<ListItemShopmetrixTransferInBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_in, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemShopmetrixTransferInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemShopmetrixTransferInBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the returned root is detached.
        return ViewDataBinding.<ListItemShopmetrixTransferInBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_in, null, false, bindingComponent);
    }

    public static ListItemShopmetrixTransferInBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemShopmetrixTransferInBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes view came from list_item_shopmetrix_transfer_in.
        return (ListItemShopmetrixTransferInBinding)bind(bindingComponent, view, R.layout.list_item_shopmetrix_transfer_in);
    }
}
