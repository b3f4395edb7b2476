/*
 * Gives typed access to the sales performance report layout: its root LinearLayout, a TabLayout
 * and a ViewPager2. The static inflate overloads create the tree from
 * R.layout.fragment_sales_performance_report, and the bind overloads wrap an existing tree. Each
 * path reaches ViewDataBinding with that single layout id, and the forms without a component use
 * DataBindingUtil's default. No bindable variable is declared, so the binding offers view access
 * only, and the subclass constructor fills every field once.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renbedor.android.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentSalesPerformanceReportBinding extends ViewDataBinding {
  /**
   * Filled from slot 0 of the mapped tree, which is the layout's root LinearLayout rather than a
   * view found by id.
   */
  @NonNull
  public final LinearLayout fragmentPlanMain;

  @NonNull
  public final TabLayout fragmentSalesPerformanceMainTabs;

  @NonNull
  public final ViewPager2 fragmentSalesPerformanceMainViewPager;

  /**
   * The three views arrive in field-name order, and the subclass takes them from its bindings
   * array in that order.
   */
  protected FragmentSalesPerformanceReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout fragmentPlanMain, TabLayout fragmentSalesPerformanceMainTabs,
      ViewPager2 fragmentSalesPerformanceMainViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentPlanMain = fragmentPlanMain;
    this.fragmentSalesPerformanceMainTabs = fragmentSalesPerformanceMainTabs;
    this.fragmentSalesPerformanceMainViewPager = fragmentSalesPerformanceMainViewPager;
  }

  @NonNull
  public static FragmentSalesPerformanceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. When attachToRoot is false, the parent
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesPerformanceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Explicit-component form. inflateInternal inflates this layout and returns its binding.
    return ViewDataBinding.<FragmentSalesPerformanceReportBinding>inflateInternal(inflater, R.layout.fragment_sales_performance_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSalesPerformanceReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesPerformanceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller must add the root view to a container.
    return ViewDataBinding.<FragmentSalesPerformanceReportBinding>inflateInternal(inflater, R.layout.fragment_sales_performance_report, null, false, component);
  }

  public static FragmentSalesPerformanceReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSalesPerformanceReportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of fragment_sales_performance_report.
    return (FragmentSalesPerformanceReportBinding)bind(component, view, R.layout.fragment_sales_performance_report);
  }
}
