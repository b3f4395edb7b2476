/*
 * Binds one list row layout to an ICTransferOutItems object. The static inflate overloads build
 * the view tree of list_item_shopmetrix_transfer_out_items, and the bind overloads attach to a
 * tree that is already built; each returns this type. A subclass implements setViewModel, which
 * supplies the data, and getViewModel returns what was last set.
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
import com.renbedor.android.shopmetrix_report.model.ICTransferOutItems;

public abstract class ListItemShopmetrixTransferOutItemsBinding extends ViewDataBinding {
  /**
   * Holds the last object given to setViewModel; it is null until then or after null is passed.
   */
  @Bindable
  protected ICTransferOutItems mViewModel;

  protected ListItemShopmetrixTransferOutItemsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ICTransferOutItems viewModel);

  @Nullable
  public ICTransferOutItems getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemShopmetrixTransferOutItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so that the four-argument form does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemShopmetrixTransferOutItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemShopmetrixTransferOutItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_out_items, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemShopmetrixTransferOutItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemShopmetrixTransferOutItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and does not attach, which leaves the caller to add the returned root view
    // itself.
    return ViewDataBinding.<ListItemShopmetrixTransferOutItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_out_items, null, false, component);
  }

  public static ListItemShopmetrixTransferOutItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemShopmetrixTransferOutItemsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from
    // list_item_shopmetrix_transfer_out_items.
    return (ListItemShopmetrixTransferOutItemsBinding)bind(component, view, R.layout.list_item_shopmetrix_transfer_out_items);
  }
}
