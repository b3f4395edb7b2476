/*
 * Binds one list row layout to an ICTransferOut object. The static inflate helpers create the view
 * tree for layout list_item_shopmetrix_transfer_out, and the bind helpers attach to a tree that
 * already exists; each returns this type. Callers then hand the row its data through setViewModel,
 * which a subclass implements, and getViewModel reads back the last value held in mViewModel.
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
import com.renbedor.android.shopmetrix_report.model.ICTransferOut;

public abstract class ListItemShopmetrixTransferOutBinding extends ViewDataBinding {
  /**
   * Holds the last object passed to setViewModel; it is null until one is set or after null is
   * passed.
   */
  @Bindable
  protected ICTransferOut mViewModel;

  protected ListItemShopmetrixTransferOutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ICTransferOut viewModel);

  @Nullable
  public ICTransferOut getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemShopmetrixTransferOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the process-wide default binding component; whether the row is attached to
    // root follows attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemShopmetrixTransferOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemShopmetrixTransferOutBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_out, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemShopmetrixTransferOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemShopmetrixTransferOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<ListItemShopmetrixTransferOutBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_transfer_out, null, false, component);
  }

  public static ListItemShopmetrixTransferOutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemShopmetrixTransferOutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view tree that is already inflated; the cast assumes the view came from
    // list_item_shopmetrix_transfer_out.
    return (ListItemShopmetrixTransferOutBinding)bind(component, view, R.layout.list_item_shopmetrix_transfer_out);
  }
}
