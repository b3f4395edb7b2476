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

public abstract class DialogFieldExecutionFilterBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtProductFilter;

  @NonNull
  public final TextView txtProductFilterParam;

  protected DialogFieldExecutionFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtProductFilter,
      TextView txtProductFilterParam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtProductFilter = txtProductFilter;
    this.txtProductFilterParam = txtProductFilterParam;
  }

  @NonNull
  public static DialogFieldExecutionFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_field_execution_filter, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogFieldExecutionFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFieldExecutionFilterBinding>inflateInternal(inflater, R.layout.dialog_field_execution_filter, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFieldExecutionFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_field_execution_filter, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogFieldExecutionFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogFieldExecutionFilterBinding>inflateInternal(inflater, R.layout.dialog_field_execution_filter, null, false, component);
  }

  public static DialogFieldExecutionFilterBinding bind(@NonNull View view) {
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
  public static DialogFieldExecutionFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFieldExecutionFilterBinding)bind(component, view, R.layout.dialog_field_execution_filter);
  }
}
