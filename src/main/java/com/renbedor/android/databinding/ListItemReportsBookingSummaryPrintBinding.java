package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class ListItemReportsBookingSummaryPrintBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView document;

  @NonNull
  public final TextView numberOfOutlets;

  @NonNull
  public final CheckBox preSeller;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView reportBookingSummaryRecyclerView;

  @NonNull
  public final TextView routeCode;

  @NonNull
  public final TextView routeGrandTotal;

  @NonNull
  public final TextView routeTotalCase;

  @NonNull
  public final TextView time;

  protected ListItemReportsBookingSummaryPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnExit,
      Button btnPrint,
      Button btnSelectPrinter,
      LinearLayout content,
      TextView date,
      TextView document,
      TextView numberOfOutlets,
      CheckBox preSeller,
      ProgressBar progressBar,
      RecyclerView reportBookingSummaryRecyclerView,
      TextView routeCode,
      TextView routeGrandTotal,
      TextView routeTotalCase,
      TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.content = content;
    this.date = date;
    this.document = document;
    this.numberOfOutlets = numberOfOutlets;
    this.preSeller = preSeller;
    this.progressBar = progressBar;
    this.reportBookingSummaryRecyclerView = reportBookingSummaryRecyclerView;
    this.routeCode = routeCode;
    this.routeGrandTotal = routeGrandTotal;
    this.routeTotalCase = routeTotalCase;
    this.time = time;
  }

  @NonNull
  public static ListItemReportsBookingSummaryPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_reports_booking_summary_print, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemReportsBookingSummaryPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemReportsBookingSummaryPrintBinding>inflateInternal(inflater, R.layout.list_item_reports_booking_summary_print, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemReportsBookingSummaryPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_reports_booking_summary_print, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemReportsBookingSummaryPrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemReportsBookingSummaryPrintBinding>inflateInternal(inflater, R.layout.list_item_reports_booking_summary_print, null, false, component);
  }

  public static ListItemReportsBookingSummaryPrintBinding bind(@NonNull View view) {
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
  public static ListItemReportsBookingSummaryPrintBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemReportsBookingSummaryPrintBinding)bind(component, view, R.layout.list_item_reports_booking_summary_print);
  }
}
