package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.daily_sales_report.model.DailySalesReportModel;

public abstract class FragmentDailySalesReportBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final TextView deduction;

  @NonNull
  public final TextView discount;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TextView missCall;

  @NonNull
  public final TextView orderAmount;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout tableContainer;

  @NonNull
  public final TextView totalSales;

  @NonNull
  public final TextView unproductiveCall;

  @Bindable
  protected DailySalesReportModel mModel;

  protected FragmentDailySalesReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container,
      LinearLayout containerProgress,
      TextView deduction,
      TextView discount,
      LinearLayout footerContainer,
      TextView missCall,
      TextView orderAmount,
      ScrollView scrollView,
      LinearLayout tableContainer,
      TextView totalSales,
      TextView unproductiveCall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerProgress = containerProgress;
    this.deduction = deduction;
    this.discount = discount;
    this.footerContainer = footerContainer;
    this.missCall = missCall;
    this.orderAmount = orderAmount;
    this.scrollView = scrollView;
    this.tableContainer = tableContainer;
    this.totalSales = totalSales;
    this.unproductiveCall = unproductiveCall;
  }

  public abstract void setModel(@Nullable DailySalesReportModel Model);

  @Nullable
  public DailySalesReportModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentDailySalesReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_daily_sales_report, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDailySalesReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDailySalesReportBinding>inflateInternal(inflater, R.layout.fragment_daily_sales_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDailySalesReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_daily_sales_report, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDailySalesReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDailySalesReportBinding>inflateInternal(inflater, R.layout.fragment_daily_sales_report, null, false, component);
  }

  public static FragmentDailySalesReportBinding bind(@NonNull View view) {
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
  public static FragmentDailySalesReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDailySalesReportBinding)bind(component, view, R.layout.fragment_daily_sales_report);
  }
}
