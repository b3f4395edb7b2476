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
import com.renbedor.android.shopmetrix_report.model.Inventory;

public abstract class ListItemShopmetrixInventoryBinding extends ViewDataBinding {
  @Bindable
  protected Inventory mViewModel;

  protected ListItemShopmetrixInventoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable Inventory ViewModel);

  @Nullable
  public Inventory getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemShopmetrixInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_shopmetrix_inventory, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemShopmetrixInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemShopmetrixInventoryBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_inventory, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemShopmetrixInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_shopmetrix_inventory, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemShopmetrixInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemShopmetrixInventoryBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_inventory, null, false, component);
  }

  public static ListItemShopmetrixInventoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ListItemShopmetrixInventoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemShopmetrixInventoryBinding)bind(component, view, R.layout.list_item_shopmetrix_inventory);
  }
}
