package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class FragmentIndividualSalesPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayoutChart;

  @NonNull
  public final View linearLayoutMain;

  @NonNull
  public final LinearLayout linearLayoutTable;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView remainingSellingDays;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AutoCompleteTextView teamSpinner;

  @NonNull
  public final TextInputLayout teamSpinnerInputLayout;

  protected FragmentIndividualSalesPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayoutChart,
      View linearLayoutMain,
      LinearLayout linearLayoutTable,
      TextView noDataFound,
      ProgressBar progressBar,
      TextView remainingSellingDays,
      ScrollView scrollView,
      AutoCompleteTextView teamSpinner,
      TextInputLayout teamSpinnerInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayoutChart = linearLayoutChart;
    this.linearLayoutMain = linearLayoutMain;
    this.linearLayoutTable = linearLayoutTable;
    this.noDataFound = noDataFound;
    this.progressBar = progressBar;
    this.remainingSellingDays = remainingSellingDays;
    this.scrollView = scrollView;
    this.teamSpinner = teamSpinner;
    this.teamSpinnerInputLayout = teamSpinnerInputLayout;
  }

  @NonNull
  public static FragmentIndividualSalesPerformanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_individual_sales_performance, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentIndividualSalesPerformanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIndividualSalesPerformanceBinding>inflateInternal(inflater, R.layout.fragment_individual_sales_performance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndividualSalesPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_individual_sales_performance, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentIndividualSalesPerformanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentIndividualSalesPerformanceBinding>inflateInternal(inflater, R.layout.fragment_individual_sales_performance, null, false, component);
  }

  public static FragmentIndividualSalesPerformanceBinding bind(@NonNull View view) {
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
  public static FragmentIndividualSalesPerformanceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIndividualSalesPerformanceBinding)bind(component, view, R.layout.fragment_individual_sales_performance);
  }
}
