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

public abstract class ReviewOrderBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookingOption;

  @NonNull
  public final TextView vanOption;

  protected ReviewOrderBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bookingOption,
      TextView vanOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingOption = bookingOption;
    this.vanOption = vanOption;
  }

  @NonNull
  public static ReviewOrderBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.review_order_bottom_sheet, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ReviewOrderBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReviewOrderBottomSheetBinding>inflateInternal(inflater, R.layout.review_order_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ReviewOrderBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.review_order_bottom_sheet, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ReviewOrderBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ReviewOrderBottomSheetBinding>inflateInternal(inflater, R.layout.review_order_bottom_sheet, null, false, component);
  }

  public static ReviewOrderBottomSheetBinding bind(@NonNull View view) {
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
  public static ReviewOrderBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReviewOrderBottomSheetBinding)bind(component, view, R.layout.review_order_bottom_sheet);
  }
}
