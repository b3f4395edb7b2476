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

public abstract class PopupDiscountBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignDiscount;

  @NonNull
  public final TextView potentialDiscount;

  protected PopupDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assignDiscount,
      TextView potentialDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignDiscount = assignDiscount;
    this.potentialDiscount = potentialDiscount;
  }

  @NonNull
  public static PopupDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_discount, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupDiscountBinding>inflateInternal(inflater, R.layout.popup_discount, root, attachToRoot, component);
  }

  @NonNull
  public static PopupDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_discount, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupDiscountBinding>inflateInternal(inflater, R.layout.popup_discount, null, false, component);
  }

  public static PopupDiscountBinding bind(@NonNull View view) {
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
  public static PopupDiscountBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupDiscountBinding)bind(component, view, R.layout.popup_discount);
  }
}
