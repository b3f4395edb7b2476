/*
 * Abstract binding for the mileage list layout, exposing its no-data text view and its
 * RecyclerView as public fields. Every inflate overload loads R.layout.activity_mileage_list. The
 * two-argument and three-argument overloads pass the default binding component. bind attaches to a
 * view that is already inflated, and a concrete subclass supplies the two views through the
 * constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class ActivityMileageListBinding extends ViewDataBinding {
  @NonNull
  public final TextView noMileageTracking;

  @NonNull
  public final RecyclerView rvMileageTracking;

  /**
   * Stores the views the subclass resolved. _localFieldCount is how many observable fields the
   * binding tracks.
   */
  protected ActivityMileageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noMileageTracking, RecyclerView rvMileageTracking) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noMileageTracking = noMileageTracking;
    this.rvMileageTracking = rvMileageTracking;
  }

  @NonNull
  public static ActivityMileageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMileageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityMileageListBinding>inflateInternal(inflater, R.layout.activity_mileage_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMileageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMileageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given and nothing is attached, so the root element's layout parameters are not
    // resolved against a parent.
    return ViewDataBinding.<ActivityMileageListBinding>inflateInternal(inflater, R.layout.activity_mileage_list, null, false, bindingComponent);
  }

  public static ActivityMileageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMileageListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when the view was inflated from activity_mileage_list.
    return (ActivityMileageListBinding)bind(bindingComponent, view, R.layout.activity_mileage_list);
  }
}
