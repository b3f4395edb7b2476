package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogActivityExpenseApprovalBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final TextView msg;

  protected DialogActivityExpenseApprovalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel,
      Button btnPositive,
      TextView msg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnPositive = btnPositive;
    this.msg = msg;
  }

  @NonNull
  public static DialogActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_activity_expense_approval, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogActivityExpenseApprovalBinding>inflateInternal(inflater, R.layout.dialog_activity_expense_approval, root, attachToRoot, component);
  }

  @NonNull
  public static DialogActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_activity_expense_approval, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogActivityExpenseApprovalBinding>inflateInternal(inflater, R.layout.dialog_activity_expense_approval, null, false, component);
  }

  public static DialogActivityExpenseApprovalBinding bind(@NonNull View view) {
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
  public static DialogActivityExpenseApprovalBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogActivityExpenseApprovalBinding)bind(component, view, R.layout.dialog_activity_expense_approval);
  }
}
