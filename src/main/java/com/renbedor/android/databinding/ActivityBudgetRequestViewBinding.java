/*
 * Gives typed access to the budget request list layout's RecyclerView and TextView, and supplies
 * static inflate and bind helpers that resolve to ViewDataBinding with the
 * activity_budget_request_view layout id. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated Object-component versions, which do the work. No bindable
 * variables are declared, so the class holds nothing beyond the two view references.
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

import com.renbedor.android.R;

public abstract class ActivityBudgetRequestViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRequestedData;

  @NonNull
  public final TextView txtNoDataFound;

  /**
   * Both views are located by the subclass and stored once; being final, the fields always refer
   * to the views of this one inflated hierarchy.
   */
  protected ActivityBudgetRequestViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvRequestedData, TextView txtNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvRequestedData = rvRequestedData;
    this.txtNoDataFound = txtNoDataFound;
  }

  @NonNull
  public static ActivityBudgetRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_budget_request_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBudgetRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBudgetRequestViewBinding>inflateInternal(inflater, R.layout.activity_budget_request_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBudgetRequestViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_budget_request_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBudgetRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller adds the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityBudgetRequestViewBinding>inflateInternal(inflater, R.layout.activity_budget_request_view, null, false, component);
  }

  public static ActivityBudgetRequestViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBudgetRequestViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base result is cast to this type, so the view is expected to come from the
    // activity_budget_request_view layout.
    return (ActivityBudgetRequestViewBinding)bind(component, view, R.layout.activity_budget_request_view);
  }
}
