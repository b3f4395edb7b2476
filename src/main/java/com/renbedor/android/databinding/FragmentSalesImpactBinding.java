/*
 * Gives typed access to the chart view of the sales impact layout and holds the view model set on
 * it. The static inflate overloads build the view tree from R.layout.fragment_sales_impact, and
 * the bind overloads wrap a tree that is already inflated. Every path ends in ViewDataBinding with
 * that one layout id. A concrete subclass supplies the chart through the protected constructor and
 * implements setModel.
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
import com.renbedor.android.sales_impact.viewmodel.SalesImpactViewModel;
import com.github.mikephil.charting.charts.LineChart;

public abstract class FragmentSalesImpactBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and final, so it refers to the same chart for the whole life
   * of the binding.
   */
  @NonNull
  public final LineChart salesImpactMainChart;

  /**
   * Holds the last model passed to setModel, and getModel returns it as is. It stays null until a
   * model is set.
   */
  @Bindable
  protected SalesImpactViewModel mModel;

  protected FragmentSalesImpactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart salesImpactMainChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.salesImpactMainChart = salesImpactMainChart;
  }

  public abstract void setModel(@Nullable SalesImpactViewModel model);

  @Nullable
  public SalesImpactViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentSalesImpactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered as default with DataBindingUtil. When attachToRoot is false,
    // the parent only supplies layout parameters and the new tree is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesImpactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSalesImpactBinding>inflateInternal(inflater, R.layout.fragment_sales_impact, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSalesImpactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must add the returned root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesImpactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSalesImpactBinding>inflateInternal(inflater, R.layout.fragment_sales_impact, null, false, component);
  }

  public static FragmentSalesImpactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSalesImpactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_sales_impact, so that the layout id
    // resolves to this binding type.
    return (FragmentSalesImpactBinding)bind(component, view, R.layout.fragment_sales_impact);
  }
}
