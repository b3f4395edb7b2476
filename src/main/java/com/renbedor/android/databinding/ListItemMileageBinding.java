package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ListItemMileageBinding extends ViewDataBinding {
  @NonNull
  public final TextView textEndDate;

  @NonNull
  public final TextView textPlateNumber;

  @NonNull
  public final TextView textStartDate;

  @NonNull
  public final TextView textTotalKilometer;

  protected ListItemMileageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textEndDate,
      TextView textPlateNumber,
      TextView textStartDate,
      TextView textTotalKilometer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textEndDate = textEndDate;
    this.textPlateNumber = textPlateNumber;
    this.textStartDate = textStartDate;
    this.textTotalKilometer = textTotalKilometer;
  }

  @NonNull
  public static ListItemMileageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_mileage, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemMileageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemMileageBinding>inflateInternal(inflater, R.layout.list_item_mileage, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_mileage, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemMileageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemMileageBinding>inflateInternal(inflater, R.layout.list_item_mileage, null, false, component);
  }

  public static ListItemMileageBinding bind(@NonNull View view) {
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
  public static ListItemMileageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemMileageBinding)bind(component, view, R.layout.list_item_mileage);
  }
}
