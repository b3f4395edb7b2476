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
import com.renbedor.android.shopmetrix_report.model.AvailabilitySummaryItems;

public abstract class ListItemShopmetrixAvailabilityItemsBinding extends ViewDataBinding {
  @Bindable
  protected AvailabilitySummaryItems mViewModel;

  protected ListItemShopmetrixAvailabilityItemsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable AvailabilitySummaryItems ViewModel);

  @Nullable
  public AvailabilitySummaryItems getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemShopmetrixAvailabilityItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_shopmetrix_availability_items, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemShopmetrixAvailabilityItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemShopmetrixAvailabilityItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_availability_items, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemShopmetrixAvailabilityItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_shopmetrix_availability_items, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemShopmetrixAvailabilityItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemShopmetrixAvailabilityItemsBinding>inflateInternal(inflater, R.layout.list_item_shopmetrix_availability_items, null, false, component);
  }

  public static ListItemShopmetrixAvailabilityItemsBinding bind(@NonNull View view) {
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
  public static ListItemShopmetrixAvailabilityItemsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemShopmetrixAvailabilityItemsBinding)bind(component, view, R.layout.list_item_shopmetrix_availability_items);
  }
}
