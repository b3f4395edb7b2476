package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class ActivityViewSalesByPerProductPerCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView categorySpinner;

  @NonNull
  public final TextView dateRange;

  @NonNull
  public final TextView minimize;

  @NonNull
  public final RecyclerView perProductPerCategoryRecyclerview;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView product;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final HorizontalScrollView scroll;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout spinnerLayout;

  protected ActivityViewSalesByPerProductPerCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView categorySpinner,
      TextView dateRange,
      TextView minimize,
      RecyclerView perProductPerCategoryRecyclerview,
      PieChart pieChart,
      TextView product,
      ProgressBar progressBar,
      HorizontalScrollView scroll,
      ScrollView scrollView,
      TextInputLayout spinnerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categorySpinner = categorySpinner;
    this.dateRange = dateRange;
    this.minimize = minimize;
    this.perProductPerCategoryRecyclerview = perProductPerCategoryRecyclerview;
    this.pieChart = pieChart;
    this.product = product;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.scrollView = scrollView;
    this.spinnerLayout = spinnerLayout;
  }

  @NonNull
  public static ActivityViewSalesByPerProductPerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_view_sales_by_per_product_per_category, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityViewSalesByPerProductPerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityViewSalesByPerProductPerCategoryBinding>inflateInternal(inflater, R.layout.activity_view_sales_by_per_product_per_category, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityViewSalesByPerProductPerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_view_sales_by_per_product_per_category, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityViewSalesByPerProductPerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityViewSalesByPerProductPerCategoryBinding>inflateInternal(inflater, R.layout.activity_view_sales_by_per_product_per_category, null, false, component);
  }

  public static ActivityViewSalesByPerProductPerCategoryBinding bind(@NonNull View view) {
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
  public static ActivityViewSalesByPerProductPerCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityViewSalesByPerProductPerCategoryBinding)bind(component, view, R.layout.activity_view_sales_by_per_product_per_category);
  }
}
