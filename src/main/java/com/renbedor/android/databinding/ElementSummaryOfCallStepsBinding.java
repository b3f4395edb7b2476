package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ElementSummaryOfCallStepsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAccomplished;

  @NonNull
  public final TextView tvJumpFunctions;

  @NonNull
  public final TextView tvStepDate;

  @NonNull
  public final TextView tvStepDescription;

  @NonNull
  public final TextView tvStepName;

  @NonNull
  public final TextView tvStepRemarks;

  protected ElementSummaryOfCallStepsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAccomplished,
      TextView tvJumpFunctions,
      TextView tvStepDate,
      TextView tvStepDescription,
      TextView tvStepName,
      TextView tvStepRemarks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAccomplished = cbAccomplished;
    this.tvJumpFunctions = tvJumpFunctions;
    this.tvStepDate = tvStepDate;
    this.tvStepDescription = tvStepDescription;
    this.tvStepName = tvStepName;
    this.tvStepRemarks = tvStepRemarks;
  }

  @NonNull
  public static ElementSummaryOfCallStepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_summary_of_call_steps, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementSummaryOfCallStepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementSummaryOfCallStepsBinding>inflateInternal(inflater, R.layout.element_summary_of_call_steps, root, attachToRoot, component);
  }

  @NonNull
  public static ElementSummaryOfCallStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_summary_of_call_steps, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementSummaryOfCallStepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementSummaryOfCallStepsBinding>inflateInternal(inflater, R.layout.element_summary_of_call_steps, null, false, component);
  }

  public static ElementSummaryOfCallStepsBinding bind(@NonNull View view) {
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
  public static ElementSummaryOfCallStepsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementSummaryOfCallStepsBinding)bind(component, view, R.layout.element_summary_of_call_steps);
  }
}
