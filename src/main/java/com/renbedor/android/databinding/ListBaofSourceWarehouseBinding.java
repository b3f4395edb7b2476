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
import com.renbedor.android.baof.model.Warehouse;

public abstract class ListBaofSourceWarehouseBinding extends ViewDataBinding {
  @Bindable
  protected Warehouse mModel;

  protected ListBaofSourceWarehouseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable Warehouse Model);

  @Nullable
  public Warehouse getModel() {
    return mModel;
  }

  @NonNull
  public static ListBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_source_warehouse, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBaofSourceWarehouseBinding>inflateInternal(inflater, R.layout.list_baof_source_warehouse, root, attachToRoot, component);
  }

  @NonNull
  public static ListBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_source_warehouse, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofSourceWarehouseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListBaofSourceWarehouseBinding>inflateInternal(inflater, R.layout.list_baof_source_warehouse, null, false, component);
  }

  public static ListBaofSourceWarehouseBinding bind(@NonNull View view) {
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
  public static ListBaofSourceWarehouseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListBaofSourceWarehouseBinding)bind(component, view, R.layout.list_baof_source_warehouse);
  }
}
