package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ElementHomeDashboardTargetBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView textActual;

  @NonNull
  public final TextView textActualValue;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textSellingDays;

  @NonNull
  public final TextView textTargetToday;

  @NonNull
  public final TextView textTotalTarget;

  @NonNull
  public final TextView textTrendPercent;

  @NonNull
  public final TextView textTrendValue;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView trendIn;

  protected ElementHomeDashboardTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressView,
      TextView textActual,
      TextView textActualValue,
      TextView textDate,
      TextView textSellingDays,
      TextView textTargetToday,
      TextView textTotalTarget,
      TextView textTrendPercent,
      TextView textTrendValue,
      TextView textView25,
      TextView trendIn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
    this.textActual = textActual;
    this.textActualValue = textActualValue;
    this.textDate = textDate;
    this.textSellingDays = textSellingDays;
    this.textTargetToday = textTargetToday;
    this.textTotalTarget = textTotalTarget;
    this.textTrendPercent = textTrendPercent;
    this.textTrendValue = textTrendValue;
    this.textView25 = textView25;
    this.trendIn = trendIn;
  }

  @NonNull
  public static ElementHomeDashboardTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_home_dashboard_target, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementHomeDashboardTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementHomeDashboardTargetBinding>inflateInternal(inflater, R.layout.element_home_dashboard_target, root, attachToRoot, component);
  }

  @NonNull
  public static ElementHomeDashboardTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_home_dashboard_target, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementHomeDashboardTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementHomeDashboardTargetBinding>inflateInternal(inflater, R.layout.element_home_dashboard_target, null, false, component);
  }

  public static ElementHomeDashboardTargetBinding bind(@NonNull View view) {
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
  public static ElementHomeDashboardTargetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementHomeDashboardTargetBinding)bind(component, view, R.layout.element_home_dashboard_target);
  }
}
