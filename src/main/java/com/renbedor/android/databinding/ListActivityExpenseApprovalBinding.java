package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.expenses.model.ExpenseInfoList;

public abstract class ListActivityExpenseApprovalBinding extends ViewDataBinding {
  @NonNull
  public final Button btnApprove;

  @NonNull
  public final Button btnDisapprove;

  @Bindable
  protected ExpenseInfoList mModel;

  protected ListActivityExpenseApprovalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnApprove,
      Button btnDisapprove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApprove = btnApprove;
    this.btnDisapprove = btnDisapprove;
  }

  public abstract void setModel(@Nullable ExpenseInfoList Model);

  @Nullable
  public ExpenseInfoList getModel() {
    return mModel;
  }

  @NonNull
  public static ListActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_activity_expense_approval, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListActivityExpenseApprovalBinding>inflateInternal(inflater, R.layout.list_activity_expense_approval, root, attachToRoot, component);
  }

  @NonNull
  public static ListActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_activity_expense_approval, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListActivityExpenseApprovalBinding>inflateInternal(inflater, R.layout.list_activity_expense_approval, null, false, component);
  }

  public static ListActivityExpenseApprovalBinding bind(@NonNull View view) {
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
  public static ListActivityExpenseApprovalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListActivityExpenseApprovalBinding)bind(component, view, R.layout.list_activity_expense_approval);
  }
}
