package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ActivityOrdersForDeliverySummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dateRangeId;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView txtDateFromDateTo;

  protected ActivityOrdersForDeliverySummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dateRangeId,
      FrameLayout tableContainer,
      TextView txtDateFromDateTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateRangeId = dateRangeId;
    this.tableContainer = tableContainer;
    this.txtDateFromDateTo = txtDateFromDateTo;
  }

  @NonNull
  public static ActivityOrdersForDeliverySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_orders_for_delivery_summary, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOrdersForDeliverySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrdersForDeliverySummaryBinding>inflateInternal(inflater, R.layout.activity_orders_for_delivery_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrdersForDeliverySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_orders_for_delivery_summary, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOrdersForDeliverySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrdersForDeliverySummaryBinding>inflateInternal(inflater, R.layout.activity_orders_for_delivery_summary, null, false, component);
  }

  public static ActivityOrdersForDeliverySummaryBinding bind(@NonNull View view) {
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
  public static ActivityOrdersForDeliverySummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOrdersForDeliverySummaryBinding)bind(component, view, R.layout.activity_orders_for_delivery_summary);
  }
}
