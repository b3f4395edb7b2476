/*
 * Typed access to four views of activity_booking_for_the_day (a content container, a date range
 * text field, its icon and a loading container) plus two bindable slots, one for a
 * BookingForTheDayViewModel and one for a BookingForTheDay. Static factories inflate the layout or
 * attach to a view already inflated from it; the overloads without a component fill in
 * DataBindingUtil's default component and forward to the deprecated ones, which supply this
 * layout's resource id. Both setters are abstract, so the subclass decides what setting a variable
 * does.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reports.booking_for_the_day.BookingForTheDay;
import com.renbedor.android.reports.booking_for_the_day.BookingForTheDayViewModel;

/**
 * The view fields are final and set once by the constructor; only the two bindable references can
 * change afterwards.
 */
public abstract class ActivityBookingForTheDayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText dateRangeFilter;

  @NonNull
  public final ImageView dateRangeId;

  /**
   * Declared as a LinearLayout, not a ProgressBar, so ProgressBar methods are not available on it.
   */
  @NonNull
  public final LinearLayout progressBar;

  /**
   * Null until setViewmodel stores one; getViewmodel returns it unchanged.
   */
  @Bindable
  protected BookingForTheDayViewModel mViewmodel;

  /**
   * Independent of mViewmodel: each has its own setter, and setting one leaves the other as it
   * was.
   */
  @Bindable
  protected BookingForTheDay mModel;

  /**
   * The four views are stored unchanged; _localFieldCount is the number of observable fields the
   * subclass tracks.
   */
  protected ActivityBookingForTheDayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout content, EditText dateRangeFilter, ImageView dateRangeId,
      LinearLayout progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateRangeFilter = dateRangeFilter;
    this.dateRangeId = dateRangeId;
    this.progressBar = progressBar;
  }

  /**
   * Whether setting this triggers a rebind depends on the subclass.
   */
  public abstract void setViewmodel(@Nullable BookingForTheDayViewModel viewmodel);

  @Nullable
  public BookingForTheDayViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setModel(@Nullable BookingForTheDay model);

  @Nullable
  public BookingForTheDay getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityBookingForTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBookingForTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<ActivityBookingForTheDayBinding>inflateInternal(inflater, R.layout.activity_booking_for_the_day, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookingForTheDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBookingForTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<ActivityBookingForTheDayBinding>inflateInternal(inflater, R.layout.activity_booking_for_the_day, null, false, component);
  }

  public static ActivityBookingForTheDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingForTheDayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from activity_booking_for_the_day.
    return (ActivityBookingForTheDayBinding)bind(component, view, R.layout.activity_booking_for_the_day);
  }
}
