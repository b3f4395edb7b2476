/*
 * Exposes the five views of activity_add_work_plan_request as final fields and offers static
 * inflate and bind factories for that layout. Calls without a component use
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads. Those overloads hand
 * the layout id to ViewDataBinding and cast the returned binding.
 * ActivityAddWorkPlanRequestBindingImpl builds the instances, taking each field's view from the
 * array that mapBindings fills.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityAddWorkPlanRequestBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText textArea;

  @NonNull
  public final TextInputEditText textObjective;

  @NonNull
  public final TextView workplanRequestCancelBtn;

  @NonNull
  public final DatePicker workplanRequestDatePicker;

  @NonNull
  public final TextView workplanRequestSaveBtn;

  /**
   * The parameters follow field order, not the layout's id slots. For example, the Impl passes
   * views[2] as textArea and views[1] as workplanRequestDatePicker.
   */
  protected ActivityAddWorkPlanRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText textArea, TextInputEditText textObjective,
      TextView workplanRequestCancelBtn, DatePicker workplanRequestDatePicker,
      TextView workplanRequestSaveBtn) {
    // The Impl passes 0 here, since this layout declares no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.textArea = textArea;
    this.textObjective = textObjective;
    this.workplanRequestCancelBtn = workplanRequestCancelBtn;
    this.workplanRequestDatePicker = workplanRequestDatePicker;
    this.workplanRequestSaveBtn = workplanRequestSaveBtn;
  }

  @NonNull
  public static ActivityAddWorkPlanRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated root view.
   */
  @NonNull
  @Deprecated
  public static ActivityAddWorkPlanRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAddWorkPlanRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_work_plan_request, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddWorkPlanRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddWorkPlanRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag inflate the hierarchy unattached, leaving the caller to add
    // binding.getRoot() to a parent or window.
    return (ActivityAddWorkPlanRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_work_plan_request, null, false, component);
  }

  public static ActivityAddWorkPlanRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddWorkPlanRequestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated view of this layout, then casts it
    // to this type.
    return (ActivityAddWorkPlanRequestBinding)bind(component, view, R.layout.activity_add_work_plan_request);
  }
}
