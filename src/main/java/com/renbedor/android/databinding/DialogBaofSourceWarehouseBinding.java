package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogBaofSourceWarehouseBinding extends ViewDataBinding {
  @NonNull
  public final View baofSourceLoading;

  @NonNull
  public final RecyclerView rvSourceWarehouse;

  protected DialogBaofSourceWarehouseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View baofSourceLoading,
      RecyclerView rvSourceWarehouse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baofSourceLoading = baofSourceLoading;
    this.rvSourceWarehouse = rvSourceWarehouse;
  }

  @NonNull
  public static DialogBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_baof_source_warehouse, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBaofSourceWarehouseBinding>inflateInternal(inflater, R.layout.dialog_baof_source_warehouse, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_baof_source_warehouse, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogBaofSourceWarehouseBinding>inflateInternal(inflater, R.layout.dialog_baof_source_warehouse, null, false, component);
  }

  public static DialogBaofSourceWarehouseBinding bind(@NonNull View view) {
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
  public static DialogBaofSourceWarehouseBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBaofSourceWarehouseBinding)bind(component, view, R.layout.dialog_baof_source_warehouse);
  }
}
