/*
 * Serves as the base type for the fragment_plan_calls layout's binding: it holds the
 * CallsViewModel as a bindable field and offers static factories that inflate or bind that layout
 * and return the binding. The forms without a component pass DataBindingUtil's default component
 * to their deprecated counterparts, which do the work through ViewDataBinding. Setting the model
 * is left to the subclass.
 */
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
import com.renbedor.android.plan.plan_calls.view_model.CallsViewModel;

public abstract class FragmentPlanCallsBinding extends ViewDataBinding {
  @Bindable
  protected CallsViewModel mViewModel;

  protected FragmentPlanCallsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable CallsViewModel viewModel);

  @Nullable
  public CallsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlanCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlanCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_plan_calls into root, attaching it only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentPlanCallsBinding>inflateInternal(inflater, R.layout.fragment_plan_calls, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlanCallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlanCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FragmentPlanCallsBinding>inflateInternal(inflater, R.layout.fragment_plan_calls, null, false, component);
  }

  public static FragmentPlanCallsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlanCallsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from fragment_plan_calls; the
    // cast assumes that layout.
    return (FragmentPlanCallsBinding)bind(component, view, R.layout.fragment_plan_calls);
  }
}
