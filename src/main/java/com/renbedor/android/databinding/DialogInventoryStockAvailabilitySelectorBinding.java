package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogInventoryStockAvailabilitySelectorBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rdoGroup;

  @NonNull
  public final RadioButton rdoNoSelection;

  @NonNull
  public final RadioButton rdoNoStock;

  @NonNull
  public final RadioButton rdoNotCarried;

  @NonNull
  public final RadioButton rdoWithStock;

  protected DialogInventoryStockAvailabilitySelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rdoGroup,
      RadioButton rdoNoSelection,
      RadioButton rdoNoStock,
      RadioButton rdoNotCarried,
      RadioButton rdoWithStock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rdoGroup = rdoGroup;
    this.rdoNoSelection = rdoNoSelection;
    this.rdoNoStock = rdoNoStock;
    this.rdoNotCarried = rdoNotCarried;
    this.rdoWithStock = rdoWithStock;
  }

  @NonNull
  public static DialogInventoryStockAvailabilitySelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_inventory_stock_availability_selector, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogInventoryStockAvailabilitySelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInventoryStockAvailabilitySelectorBinding>inflateInternal(inflater, R.layout.dialog_inventory_stock_availability_selector, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInventoryStockAvailabilitySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_inventory_stock_availability_selector, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogInventoryStockAvailabilitySelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogInventoryStockAvailabilitySelectorBinding>inflateInternal(inflater, R.layout.dialog_inventory_stock_availability_selector, null, false, component);
  }

  public static DialogInventoryStockAvailabilitySelectorBinding bind(@NonNull View view) {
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
  public static DialogInventoryStockAvailabilitySelectorBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogInventoryStockAvailabilitySelectorBinding)bind(component, view, R.layout.dialog_inventory_stock_availability_selector);
  }
}
