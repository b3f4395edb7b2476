package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget;

public abstract class DialogActivityBudgetDetailsBinding extends ViewDataBinding {
  @Bindable
  protected ActivityBudget mModel;

  protected DialogActivityBudgetDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable ActivityBudget Model);

  @Nullable
  public ActivityBudget getModel() {
    return mModel;
  }

  @NonNull
  public static DialogActivityBudgetDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_activity_budget_details, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogActivityBudgetDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogActivityBudgetDetailsBinding>inflateInternal(inflater, R.layout.dialog_activity_budget_details, root, attachToRoot, component);
  }

  @NonNull
  public static DialogActivityBudgetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_activity_budget_details, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogActivityBudgetDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogActivityBudgetDetailsBinding>inflateInternal(inflater, R.layout.dialog_activity_budget_details, null, false, component);
  }

  public static DialogActivityBudgetDetailsBinding bind(@NonNull View view) {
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
  public static DialogActivityBudgetDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogActivityBudgetDetailsBinding)bind(component, view, R.layout.dialog_activity_budget_details);
  }
}
