/*
 * Declares the view fields of the activity_baof_summary_delivery_status layout and the static ways
 * to get a binding for it. Every inflate overload ends in inflateInternal with that layout id, and
 * each bind ends in the base bind with the same id. The concrete subclass built there finds the
 * four views and hands them to the constructor. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ActivityBaofSummaryDeliveryStatusBinding extends ViewDataBinding {
  @NonNull
  public final TextView baofAmountBooked;

  @NonNull
  public final TextView baofAmountCollected;

  @NonNull
  public final LinearLayout linearLayoutDynamic;

  @NonNull
  public final FrameLayout tableContainer;

  /**
   * The fields are final, so each view reference is fixed here for the binding's life.
   * _localFieldCount tells the base class how many observable fields it must track.
   */
  protected ActivityBaofSummaryDeliveryStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView baofAmountBooked, TextView baofAmountCollected,
      LinearLayout linearLayoutDynamic, FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baofAmountBooked = baofAmountBooked;
    this.baofAmountCollected = baofAmountCollected;
    this.linearLayoutDynamic = linearLayoutDynamic;
    this.tableContainer = tableContainer;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only lends its
   * layout parameters.
   */
  @NonNull
  public static ActivityBaofSummaryDeliveryStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_baof_summary_delivery_status, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBaofSummaryDeliveryStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityBaofSummaryDeliveryStatusBinding)ViewDataBinding.<ActivityBaofSummaryDeliveryStatusBinding>inflateInternal(inflater, R.layout.activity_baof_summary_delivery_status, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, the same as passing null and false to the
   * four-argument form.
   */
  @NonNull
  public static ActivityBaofSummaryDeliveryStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_baof_summary_delivery_status, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBaofSummaryDeliveryStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityBaofSummaryDeliveryStatusBinding)ViewDataBinding.<ActivityBaofSummaryDeliveryStatusBinding>inflateInternal(inflater, R.layout.activity_baof_summary_delivery_status, null, false, component);
  }

  /**
   * Takes a view already inflated from this layout and matches the binding to it by the layout id.
   */
  public static ActivityBaofSummaryDeliveryStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBaofSummaryDeliveryStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityBaofSummaryDeliveryStatusBinding)bind(component, view, R.layout.activity_baof_summary_delivery_status);
  }
}
