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

public abstract class ActivityFieldExecutionSummarySubordinateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerFormElement;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView textNoDataFound;

  protected ActivityFieldExecutionSummarySubordinateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerFormElement,
      LinearLayout progressContainer,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFormElement = containerFormElement;
    this.progressContainer = progressContainer;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static ActivityFieldExecutionSummarySubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_field_execution_summary_subordinate, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFieldExecutionSummarySubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFieldExecutionSummarySubordinateBinding>inflateInternal(inflater, R.layout.activity_field_execution_summary_subordinate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFieldExecutionSummarySubordinateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_field_execution_summary_subordinate, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFieldExecutionSummarySubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFieldExecutionSummarySubordinateBinding>inflateInternal(inflater, R.layout.activity_field_execution_summary_subordinate, null, false, component);
  }

  public static ActivityFieldExecutionSummarySubordinateBinding bind(@NonNull View view) {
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
  public static ActivityFieldExecutionSummarySubordinateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFieldExecutionSummarySubordinateBinding)bind(component, view, R.layout.activity_field_execution_summary_subordinate);
  }
}
