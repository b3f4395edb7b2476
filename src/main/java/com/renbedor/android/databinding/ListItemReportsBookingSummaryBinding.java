package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.reports.booking_summary.model.BookingSummaryPrintPreview;

public abstract class ListItemReportsBookingSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchCode;

  @NonNull
  public final TextView branchName;

  @NonNull
  public final TextView cases;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final TextView document;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView total;

  @Bindable
  protected BookingSummaryPrintPreview mModel;

  protected ListItemReportsBookingSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchCode,
      TextView branchName,
      TextView cases,
      TextView deliveryDate,
      TextView document,
      LinearLayout headerLayout,
      TextView hour,
      TextView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchCode = branchCode;
    this.branchName = branchName;
    this.cases = cases;
    this.deliveryDate = deliveryDate;
    this.document = document;
    this.headerLayout = headerLayout;
    this.hour = hour;
    this.total = total;
  }

  public abstract void setModel(@Nullable BookingSummaryPrintPreview Model);

  @Nullable
  public BookingSummaryPrintPreview getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemReportsBookingSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_reports_booking_summary, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemReportsBookingSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemReportsBookingSummaryBinding>inflateInternal(inflater, R.layout.list_item_reports_booking_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemReportsBookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_reports_booking_summary, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemReportsBookingSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemReportsBookingSummaryBinding>inflateInternal(inflater, R.layout.list_item_reports_booking_summary, null, false, component);
  }

  public static ListItemReportsBookingSummaryBinding bind(@NonNull View view) {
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
  public static ListItemReportsBookingSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemReportsBookingSummaryBinding)bind(component, view, R.layout.list_item_reports_booking_summary);
  }
}
