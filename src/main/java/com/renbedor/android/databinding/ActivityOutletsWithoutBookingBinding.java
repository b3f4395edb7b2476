package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.reports.outlets_without_booking.OutletsWithoutBookingViewModel;

public abstract class ActivityOutletsWithoutBookingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText dateRangeFilter;

  @NonNull
  public final RecyclerView outletsWOutBookingRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText visitStatusReasonFilter;

  @Bindable
  protected OutletsWithoutBookingViewModel mViewmodel;

  protected ActivityOutletsWithoutBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content,
      EditText dateRangeFilter,
      RecyclerView outletsWOutBookingRecyclerview,
      ProgressBar progressBar,
      EditText visitStatusReasonFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateRangeFilter = dateRangeFilter;
    this.outletsWOutBookingRecyclerview = outletsWOutBookingRecyclerview;
    this.progressBar = progressBar;
    this.visitStatusReasonFilter = visitStatusReasonFilter;
  }

  public abstract void setViewmodel(@Nullable OutletsWithoutBookingViewModel Viewmodel);

  @Nullable
  public OutletsWithoutBookingViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_outlets_without_booking, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOutletsWithoutBookingBinding>inflateInternal(inflater, R.layout.activity_outlets_without_booking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_outlets_without_booking, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOutletsWithoutBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOutletsWithoutBookingBinding>inflateInternal(inflater, R.layout.activity_outlets_without_booking, null, false, component);
  }

  public static ActivityOutletsWithoutBookingBinding bind(@NonNull View view) {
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
  public static ActivityOutletsWithoutBookingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOutletsWithoutBookingBinding)bind(component, view, R.layout.activity_outlets_without_booking);
  }
}
