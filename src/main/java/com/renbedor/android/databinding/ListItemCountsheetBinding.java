package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ListItemCountsheetBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView priceWithTax;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productUom;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final TextView totalPrice;

  protected ListItemCountsheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider,
      LinearLayout headerLayout,
      TextView priceWithTax,
      TextView productCode,
      TextView productName,
      TextView productUom,
      TextView quantity,
      View spacer,
      TextView subtotal,
      TextView totalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.priceWithTax = priceWithTax;
    this.productCode = productCode;
    this.productName = productName;
    this.productUom = productUom;
    this.quantity = quantity;
    this.spacer = spacer;
    this.subtotal = subtotal;
    this.totalPrice = totalPrice;
  }

  @NonNull
  public static ListItemCountsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_countsheet, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemCountsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCountsheetBinding>inflateInternal(inflater, R.layout.list_item_countsheet, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCountsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_countsheet, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemCountsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemCountsheetBinding>inflateInternal(inflater, R.layout.list_item_countsheet, null, false, component);
  }

  public static ListItemCountsheetBinding bind(@NonNull View view) {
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
  public static ListItemCountsheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemCountsheetBinding)bind(component, view, R.layout.list_item_countsheet);
  }
}
