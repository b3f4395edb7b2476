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

public abstract class ListItemOutletsWithoutBookingBinding extends ViewDataBinding {
  @NonNull
  public final TextView outletName;

  @NonNull
  public final TextView outletNumber;

  @NonNull
  public final TextView visitStatusReason;

  protected ListItemOutletsWithoutBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView outletName,
      TextView outletNumber,
      TextView visitStatusReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outletName = outletName;
    this.outletNumber = outletNumber;
    this.visitStatusReason = visitStatusReason;
  }

  @NonNull
  public static ListItemOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_outlets_without_booking, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemOutletsWithoutBookingBinding>inflateInternal(inflater, R.layout.list_item_outlets_without_booking, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_outlets_without_booking, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemOutletsWithoutBookingBinding>inflateInternal(inflater, R.layout.list_item_outlets_without_booking, null, false, component);
  }

  public static ListItemOutletsWithoutBookingBinding bind(@NonNull View view) {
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
  public static ListItemOutletsWithoutBookingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemOutletsWithoutBookingBinding)bind(component, view, R.layout.list_item_outlets_without_booking);
  }
}
