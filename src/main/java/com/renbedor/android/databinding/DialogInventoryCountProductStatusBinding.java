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

public abstract class DialogInventoryCountProductStatusBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rdoCarried;

  @NonNull
  public final RadioButton rdoDelisted;

  @NonNull
  public final RadioGroup rdoGroup;

  @NonNull
  public final RadioButton rdoNoSelection;

  @NonNull
  public final RadioButton rdoNotCarried;

  protected DialogInventoryCountProductStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rdoCarried,
      RadioButton rdoDelisted,
      RadioGroup rdoGroup,
      RadioButton rdoNoSelection,
      RadioButton rdoNotCarried) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rdoCarried = rdoCarried;
    this.rdoDelisted = rdoDelisted;
    this.rdoGroup = rdoGroup;
    this.rdoNoSelection = rdoNoSelection;
    this.rdoNotCarried = rdoNotCarried;
  }

  @NonNull
  public static DialogInventoryCountProductStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_inventory_count_product_status, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogInventoryCountProductStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInventoryCountProductStatusBinding>inflateInternal(inflater, R.layout.dialog_inventory_count_product_status, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInventoryCountProductStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_inventory_count_product_status, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogInventoryCountProductStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogInventoryCountProductStatusBinding>inflateInternal(inflater, R.layout.dialog_inventory_count_product_status, null, false, component);
  }

  public static DialogInventoryCountProductStatusBinding bind(@NonNull View view) {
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
  public static DialogInventoryCountProductStatusBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogInventoryCountProductStatusBinding)bind(component, view, R.layout.dialog_inventory_count_product_status);
  }
}
