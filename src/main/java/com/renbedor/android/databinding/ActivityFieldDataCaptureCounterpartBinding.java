/*
 * Declares typed handles for the activity_field_data_capture_counterpart layout: a LinearLayout, a
 * TextView and a RecyclerView. The public static inflate and bind methods create or wrap the
 * binding. The two overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_field_data_capture_counterpart.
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

public abstract class ActivityFieldDataCaptureCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final RecyclerView rvFdc;

  /**
   * The fields are final and assigned once here; the subclass passes a local field count of 0
   * because this binding observes nothing.
   */
  protected ActivityFieldDataCaptureCounterpartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerLoading, TextView noDataFound,
      RecyclerView rvFdc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.noDataFound = noDataFound;
    this.rvFdc = rvFdc;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets parent layout params only once
   * it is added to a view group.
   */
  @NonNull
  public static ActivityFieldDataCaptureCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFieldDataCaptureCounterpartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFieldDataCaptureCounterpartBinding>inflateInternal(inflater, R.layout.activity_field_data_capture_counterpart, null, false, component);
  }

  /**
   * root is the parent used for inflation, and the view is added to it only when attachToRoot is
   * true.
   */
  @NonNull
  public static ActivityFieldDataCaptureCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFieldDataCaptureCounterpartBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFieldDataCaptureCounterpartBinding>inflateInternal(inflater, R.layout.activity_field_data_capture_counterpart, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated view tree; the cast in the component overload assumes it came from
   * this layout.
   */
  @NonNull
  public static ActivityFieldDataCaptureCounterpartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFieldDataCaptureCounterpartBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityFieldDataCaptureCounterpartBinding)bind(component, view, R.layout.activity_field_data_capture_counterpart);
  }
}
