package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ActivityInventoryCountItemsCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  protected ActivityInventoryCountItemsCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static ActivityInventoryCountItemsCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_inventory_count_items_counterpart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityInventoryCountItemsCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInventoryCountItemsCounterpartBinding>inflateInternal(inflater, R.layout.activity_inventory_count_items_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInventoryCountItemsCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_inventory_count_items_counterpart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityInventoryCountItemsCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityInventoryCountItemsCounterpartBinding>inflateInternal(inflater, R.layout.activity_inventory_count_items_counterpart, null, false, component);
  }

  public static ActivityInventoryCountItemsCounterpartBinding bind(@NonNull View view) {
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
  public static ActivityInventoryCountItemsCounterpartBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityInventoryCountItemsCounterpartBinding)bind(component, view, R.layout.activity_inventory_count_items_counterpart);
  }
}
