/*
 * Exposes the views of the controller_schedule_call_list layout, a PieChart and several TextViews,
 * as public final fields set once by a protected constructor. Static inflate and bind factories
 * are the way in: the overloads without a component use DataBindingUtil.getDefaultComponent() and
 * forward to their component-taking twins, which pass this layout's id to ViewDataBinding to build
 * the concrete binding.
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

import com.renbedor.android.R;
import com.github.mikephil.charting.charts.PieChart;

public abstract class ControllerScheduleCallListBinding extends ViewDataBinding {
  @NonNull
  public final PieChart graphScheduleCall;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView textCallCompletion;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textStrikeRate;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textVisitToday;

  /**
   * Only stores the views a subclass supplies; several parameters in a row are TextView, so
   * passing two in swapped order would compile yet wire the wrong view.
   */
  protected ControllerScheduleCallListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PieChart graphScheduleCall, TextView progressText,
      TextView textCallCompletion, TextView textDate, TextView textStrikeRate, TextView textView25,
      TextView textVisitToday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.graphScheduleCall = graphScheduleCall;
    this.progressText = progressText;
    this.textCallCompletion = textCallCompletion;
    this.textDate = textDate;
    this.textStrikeRate = textStrikeRate;
    this.textView25 = textView25;
    this.textVisitToday = textVisitToday;
  }

  @NonNull
  public static ControllerScheduleCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether the inflated view is added
    // to root or root only lends layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerScheduleCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast to this type holds only because the layout id given is this binding's own layout.
    return ViewDataBinding.<ControllerScheduleCallListBinding>inflateInternal(inflater, R.layout.controller_schedule_call_list, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerScheduleCallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerScheduleCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the new view detached and without parent layout
    // params.
    return ViewDataBinding.<ControllerScheduleCallListBinding>inflateInternal(inflater, R.layout.controller_schedule_call_list, null, false, component);
  }

  public static ControllerScheduleCallListBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControllerScheduleCallListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the binding up by layout id and casts it, so the view must be this layout's root.
    return (ControllerScheduleCallListBinding)bind(component, view, R.layout.controller_schedule_call_list);
  }
}
