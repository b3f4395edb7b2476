/*
 * Exposes the views of the sales volume performance layout as typed fields and holds the
 * PlanSalesVolumeViewModel set on it. The views include a content container, a date label with its
 * button, a filter container, a search field with a spinner and a button, a frame layout, and a
 * LinearLayout stored as progressBar. The static inflate overloads build the tree from
 * R.layout.fragment_sales_volume_performance, and the bind overloads wrap an existing one. Each
 * hands that layout id to ViewDataBinding. A concrete subclass fills the views through the
 * protected constructor and implements setViewmodel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales_volume.PlanSalesVolumeViewModel;

public abstract class FragmentSalesVolumePerformanceBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned once in the constructor and never replaced.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView dateFilter;

  @NonNull
  public final ImageButton dateFilterButton;

  @NonNull
  public final LinearLayout planScheduleFilterByContainer;

  /**
   * Declared as a LinearLayout, so ProgressBar methods are not available through this field.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final EditText searchField;

  /**
   * A Spinner, so the chosen entry is read through its selection methods rather than as text.
   */
  @NonNull
  public final Spinner searchFilterButton;

  @NonNull
  public final FrameLayout tableContainer;

  /**
   * Holds the last view model passed to setViewmodel and is returned by getViewmodel. It is null
   * until one is set.
   */
  @Bindable
  protected PlanSalesVolumeViewModel mViewmodel;

  /**
   * The nine views arrive in field-name order, and the subclass must supply the matching view for
   * each parameter.
   */
  protected FragmentSalesVolumePerformanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout content, TextView dateFilter,
      ImageButton dateFilterButton, LinearLayout planScheduleFilterByContainer,
      LinearLayout progressBar, ImageButton searchButton, EditText searchField,
      Spinner searchFilterButton, FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateFilter = dateFilter;
    this.dateFilterButton = dateFilterButton;
    this.planScheduleFilterByContainer = planScheduleFilterByContainer;
    this.progressBar = progressBar;
    this.searchButton = searchButton;
    this.searchField = searchField;
    this.searchFilterButton = searchFilterButton;
    this.tableContainer = tableContainer;
  }

  /**
   * Implemented by the subclass, and getViewmodel reads back mViewmodel.
   */
  public abstract void setViewmodel(@Nullable PlanSalesVolumeViewModel viewmodel);

  @Nullable
  public PlanSalesVolumeViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentSalesVolumePerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. When attachToRoot is false, the parent
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesVolumePerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Explicit-component form. inflateInternal inflates the layout and returns the binding for it.
    return ViewDataBinding.<FragmentSalesVolumePerformanceBinding>inflateInternal(inflater, R.layout.fragment_sales_volume_performance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSalesVolumePerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesVolumePerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller must add the root view to a container.
    return ViewDataBinding.<FragmentSalesVolumePerformanceBinding>inflateInternal(inflater, R.layout.fragment_sales_volume_performance, null, false, component);
  }

  public static FragmentSalesVolumePerformanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSalesVolumePerformanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of fragment_sales_volume_performance.
    return (FragmentSalesVolumePerformanceBinding)bind(component, view, R.layout.fragment_sales_volume_performance);
  }
}
