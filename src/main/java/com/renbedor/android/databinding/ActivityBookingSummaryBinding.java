package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.reports.booking_summary.viewmodel.BookingSummaryViewModel;

public abstract class ActivityBookingSummaryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText dateRangeFilter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  @Bindable
  protected BookingSummaryViewModel mViewmodel;

  protected ActivityBookingSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content,
      EditText dateRangeFilter,
      ProgressBar progressBar,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateRangeFilter = dateRangeFilter;
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
  }

  public abstract void setViewmodel(@Nullable BookingSummaryViewModel Viewmodel);

  @Nullable
  public BookingSummaryViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityBookingSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_booking_summary, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBookingSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBookingSummaryBinding>inflateInternal(inflater, R.layout.activity_booking_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_booking_summary, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBookingSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBookingSummaryBinding>inflateInternal(inflater, R.layout.activity_booking_summary, null, false, component);
  }

  public static ActivityBookingSummaryBinding bind(@NonNull View view) {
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
  public static ActivityBookingSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBookingSummaryBinding)bind(component, view, R.layout.activity_booking_summary);
  }
}
