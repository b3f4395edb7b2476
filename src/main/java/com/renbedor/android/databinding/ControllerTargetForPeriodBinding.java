package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.R;

public abstract class ControllerTargetForPeriodBinding extends ViewDataBinding {
  @NonNull
  public final Button btnViewMore;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final TextView icPagerNext;

  @NonNull
  public final TextView icPagerPrevious;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textNoDataFound;

  @NonNull
  public final TextView textSalesVsTarget;

  @NonNull
  public final TextView textTotalSales;

  protected ControllerTargetForPeriodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnViewMore,
      LinearLayout containerLoading,
      LinearLayout containerProgress,
      TextView icPagerNext,
      TextView icPagerPrevious,
      ProgressBar progressBar,
      TabLayout tabDots,
      TextView textCategory,
      TextView textDate,
      TextView textNoDataFound,
      TextView textSalesVsTarget,
      TextView textTotalSales) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewMore = btnViewMore;
    this.containerLoading = containerLoading;
    this.containerProgress = containerProgress;
    this.icPagerNext = icPagerNext;
    this.icPagerPrevious = icPagerPrevious;
    this.progressBar = progressBar;
    this.tabDots = tabDots;
    this.textCategory = textCategory;
    this.textDate = textDate;
    this.textNoDataFound = textNoDataFound;
    this.textSalesVsTarget = textSalesVsTarget;
    this.textTotalSales = textTotalSales;
  }

  @NonNull
  public static ControllerTargetForPeriodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_target_for_period, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ControllerTargetForPeriodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControllerTargetForPeriodBinding>inflateInternal(inflater, R.layout.controller_target_for_period, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerTargetForPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_target_for_period, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ControllerTargetForPeriodBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ControllerTargetForPeriodBinding>inflateInternal(inflater, R.layout.controller_target_for_period, null, false, component);
  }

  public static ControllerTargetForPeriodBinding bind(@NonNull View view) {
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
  public static ControllerTargetForPeriodBinding bind(@NonNull View view, @Nullable Object component) {
    return (ControllerTargetForPeriodBinding)bind(component, view, R.layout.controller_target_for_period);
  }
}
