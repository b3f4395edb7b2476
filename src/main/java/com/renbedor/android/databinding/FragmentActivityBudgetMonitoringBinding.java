/*
 * Exposes the RecyclerView and no-data TextView of the fragment_activity_budget_monitoring layout
 * as final fields, and offers static factories that inflate that layout or wrap a view tree
 * already inflated from it. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards it to the overload that takes one. That
 * overload hands R.layout.fragment_activity_budget_monitoring to ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind, which build the binding.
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

public abstract class FragmentActivityBudgetMonitoringBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvActivityBudgetMonitoring;

  @NonNull
  public final TextView txtNoDataFound;

  /**
   * Only a subclass or a class in this package can call this. The fields are assigned once here
   * and never reassigned, so a binding keeps pointing at the views it was built with.
   */
  protected FragmentActivityBudgetMonitoringBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvActivityBudgetMonitoring, TextView txtNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvActivityBudgetMonitoring = rvActivityBudgetMonitoring;
    this.txtNoDataFound = txtNoDataFound;
  }

  @NonNull
  public static FragmentActivityBudgetMonitoringBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Forwards with a null parent and attachToRoot false, so the returned root view has no parent
    // and the caller must add it to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivityBudgetMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentActivityBudgetMonitoringBinding>inflateInternal(inflater, R.layout.fragment_activity_budget_monitoring, null, false, component);
  }

  @NonNull
  public static FragmentActivityBudgetMonitoringBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivityBudgetMonitoringBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentActivityBudgetMonitoringBinding>inflateInternal(inflater, R.layout.fragment_activity_budget_monitoring, root, attachToRoot, component);
  }

  public static FragmentActivityBudgetMonitoringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActivityBudgetMonitoringBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_activity_budget_monitoring layout, because
    // the cast assumes ViewDataBinding.bind returns a binding of this type for that layout id.
    return (FragmentActivityBudgetMonitoringBinding)bind(component, view, R.layout.fragment_activity_budget_monitoring);
  }
}
