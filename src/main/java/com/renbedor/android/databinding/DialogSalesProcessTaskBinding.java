package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogSalesProcessTaskBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView stageDesc;

  @NonNull
  public final AutoCompleteTextView stageSpinner;

  @NonNull
  public final LinearLayout taskLinearLayout;

  protected DialogSalesProcessTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar,
      TextView stageDesc,
      AutoCompleteTextView stageSpinner,
      LinearLayout taskLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.stageDesc = stageDesc;
    this.stageSpinner = stageSpinner;
    this.taskLinearLayout = taskLinearLayout;
  }

  @NonNull
  public static DialogSalesProcessTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sales_process_task, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSalesProcessTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSalesProcessTaskBinding>inflateInternal(inflater, R.layout.dialog_sales_process_task, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSalesProcessTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sales_process_task, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSalesProcessTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSalesProcessTaskBinding>inflateInternal(inflater, R.layout.dialog_sales_process_task, null, false, component);
  }

  public static DialogSalesProcessTaskBinding bind(@NonNull View view) {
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
  public static DialogSalesProcessTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSalesProcessTaskBinding)bind(component, view, R.layout.dialog_sales_process_task);
  }
}
