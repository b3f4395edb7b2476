package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class UpsellFilterDialogBinding extends ViewDataBinding {
  @NonNull
  public final Spinner filterList;

  protected UpsellFilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner filterList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterList = filterList;
  }

  @NonNull
  public static UpsellFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.upsell_filter_dialog, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UpsellFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UpsellFilterDialogBinding>inflateInternal(inflater, R.layout.upsell_filter_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static UpsellFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.upsell_filter_dialog, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UpsellFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<UpsellFilterDialogBinding>inflateInternal(inflater, R.layout.upsell_filter_dialog, null, false, component);
  }

  public static UpsellFilterDialogBinding bind(@NonNull View view) {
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
  public static UpsellFilterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (UpsellFilterDialogBinding)bind(component, view, R.layout.upsell_filter_dialog);
  }
}
