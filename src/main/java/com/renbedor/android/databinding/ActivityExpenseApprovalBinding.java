/*
 * Declares typed handles for the activity_expense_approval layout: a RecyclerView, a
 * SwipeRefreshLayout and a TextView. The public static inflate and bind methods create or wrap the
 * binding. The two overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_expense_approval.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbedor.android.R;

public abstract class ActivityExpenseApprovalBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvExpenseApproval;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView txtNoDataFound;

  /**
   * The fields are final and set here once; the subclass passes a local field count of 0 because
   * this binding has no observed fields.
   */
  protected ActivityExpenseApprovalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvExpenseApproval, SwipeRefreshLayout swipeContainer,
      TextView txtNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvExpenseApproval = rvExpenseApproval;
    this.swipeContainer = swipeContainer;
    this.txtNoDataFound = txtNoDataFound;
  }

  /**
   * Inflates with no parent and without attaching, so the root has no parent layout params until
   * it is added to a view group.
   */
  @NonNull
  public static ActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityExpenseApprovalBinding>inflateInternal(inflater, R.layout.activity_expense_approval, null, false, component);
  }

  /**
   * root is the parent used during inflation, and it also receives the view when attachToRoot is
   * true.
   */
  @NonNull
  public static ActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExpenseApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExpenseApprovalBinding>inflateInternal(inflater, R.layout.activity_expense_approval, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from activity_expense_approval; the cast in the component
   * overload assumes that layout.
   */
  @NonNull
  public static ActivityExpenseApprovalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExpenseApprovalBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityExpenseApprovalBinding)bind(component, view, R.layout.activity_expense_approval);
  }
}
