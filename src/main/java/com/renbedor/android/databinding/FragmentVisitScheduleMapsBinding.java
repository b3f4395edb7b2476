/*
 * Gives typed access to three views of the visit-schedule map layout (a text selector, its
 * container row and a floating action button) and offers static factories that either inflate that
 * layout or wrap a view that is already inflated. The overloads without a component argument
 * forward to their counterparts with DataBindingUtil's default component. Those counterparts pass
 * the layout id to the ViewDataBinding base, which returns the concrete binding. No variables are
 * exposed, so the three view fields are the whole surface callers use.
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

import com.renbedor.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentVisitScheduleMapsBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchSelector;

  @NonNull
  public final LinearLayout branchSelectorMain;

  @NonNull
  public final FloatingActionButton branchesCurrentLocation;

  /**
   * The concrete binding calls this once the base class has located the views. _localFieldCount is
   * the number of observer slots the base reserves for observable fields.
   */
  protected FragmentVisitScheduleMapsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView branchSelector, LinearLayout branchSelectorMain,
      FloatingActionButton branchesCurrentLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchSelector = branchSelector;
    this.branchSelectorMain = branchSelectorMain;
    this.branchesCurrentLocation = branchesCurrentLocation;
  }

  /**
   * attachToRoot follows LayoutInflater rules: when true, the inflated layout is added to root;
   * when false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentVisitScheduleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitScheduleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitScheduleMapsBinding>inflateInternal(inflater, R.layout.fragment_visit_schedule_maps, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view carries no layout parameters until a container adds
   * it.
   */
  @NonNull
  public static FragmentVisitScheduleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitScheduleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitScheduleMapsBinding>inflateInternal(inflater, R.layout.fragment_visit_schedule_maps, null, false, component);
  }

  /**
   * The view must be the root of a fragment_visit_schedule_maps layout, because the base bind is
   * asked for that layout id and the result is cast to this type.
   */
  public static FragmentVisitScheduleMapsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVisitScheduleMapsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVisitScheduleMapsBinding)bind(component, view, R.layout.fragment_visit_schedule_maps);
  }
}
