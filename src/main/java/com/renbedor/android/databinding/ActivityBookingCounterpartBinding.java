/*
 * Gives typed access to three views of activity_booking_counterpart (a loading container, a
 * no-data text and a RecyclerView) and static factories that inflate that layout or attach to a
 * view already inflated from it. Unlike the other bindings here it declares no bindable variable,
 * so it carries view references only. Overloads without a component fill in DataBindingUtil's
 * default component and forward to the deprecated ones, which supply this layout's resource id.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

/**
 * Abstract so the subclass locates the views; each view field is final and set once.
 */
public abstract class ActivityBookingCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final RecyclerView rvInventories;

  /**
   * The views are stored unchanged; ActivityBookingCounterpartBindingImpl passes 0 for
   * _localFieldCount.
   */
  protected ActivityBookingCounterpartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerLoading, TextView noDataFound,
      RecyclerView rvInventories) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.noDataFound = noDataFound;
    this.rvInventories = rvInventories;
  }

  @NonNull
  public static ActivityBookingCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root provides only layout parameters and the caller attaches the
    // returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBookingCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBookingCounterpartBinding>inflateInternal(inflater, R.layout.activity_booking_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookingCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBookingCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is neither attached nor given parent layout
    // parameters.
    return ViewDataBinding.<ActivityBookingCounterpartBinding>inflateInternal(inflater, R.layout.activity_booking_counterpart, null, false, component);
  }

  public static ActivityBookingCounterpartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingCounterpartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_booking_counterpart.
    return (ActivityBookingCounterpartBinding)bind(component, view, R.layout.activity_booking_counterpart);
  }
}
