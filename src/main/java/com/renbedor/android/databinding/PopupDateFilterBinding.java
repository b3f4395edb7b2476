package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.renbedor.android.R;

public abstract class PopupDateFilterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFilter;

  @NonNull
  public final ViewPager2 fragmentSalesPerformanceMainViewPager;

  @NonNull
  public final Spinner spinnerFilter;

  @NonNull
  public final Spinner spinnerUom;

  @NonNull
  public final TextView textFilterTitle;

  @NonNull
  public final TextView txtDateFrom;

  @NonNull
  public final TextView txtDateTo;

  protected PopupDateFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFilter,
      ViewPager2 fragmentSalesPerformanceMainViewPager,
      Spinner spinnerFilter,
      Spinner spinnerUom,
      TextView textFilterTitle,
      TextView txtDateFrom,
      TextView txtDateTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.fragmentSalesPerformanceMainViewPager = fragmentSalesPerformanceMainViewPager;
    this.spinnerFilter = spinnerFilter;
    this.spinnerUom = spinnerUom;
    this.textFilterTitle = textFilterTitle;
    this.txtDateFrom = txtDateFrom;
    this.txtDateTo = txtDateTo;
  }

  @NonNull
  public static PopupDateFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_date_filter, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupDateFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupDateFilterBinding>inflateInternal(inflater, R.layout.popup_date_filter, root, attachToRoot, component);
  }

  @NonNull
  public static PopupDateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_date_filter, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupDateFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupDateFilterBinding>inflateInternal(inflater, R.layout.popup_date_filter, null, false, component);
  }

  public static PopupDateFilterBinding bind(@NonNull View view) {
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
  public static PopupDateFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupDateFilterBinding)bind(component, view, R.layout.popup_date_filter);
  }
}
