/*
 * Declares the binding for the list_work_plan_agenda layout. It exposes a CheckBox, a LinearLayout
 * and two TextViews, plus a bindable WorkPlanAgenda variable held in mModel. The protected
 * constructor fixes the view references once, and a subclass calls it with views resolved from the
 * layout. setModel is left abstract for that subclass, and getModel returns the field. The static
 * inflate and bind factories route to inflateInternal or bind with R.layout.list_work_plan_agenda,
 * using DataBindingUtil.getDefaultComponent() when no component is supplied.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.work_plan.model.WorkPlanAgenda;

public abstract class ListWorkPlanAgendaBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkSelectedRequest;

  @NonNull
  public final LinearLayout linearList;

  @NonNull
  public final TextView listSchedulesAgendaBranchCode;

  @NonNull
  public final TextView listSchedulesAgendaBranchName;

  /**
   * Written by the subclass's setModel, and null until a model is set.
   */
  @Bindable
  protected WorkPlanAgenda mModel;

  /**
   * Views are passed positionally, and the two TextView parameters share a type, so swapping them
   * at the call site would compile but exchange the branch code and branch name views.
   */
  protected ListWorkPlanAgendaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkSelectedRequest, LinearLayout linearList,
      TextView listSchedulesAgendaBranchCode, TextView listSchedulesAgendaBranchName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkSelectedRequest = checkSelectedRequest;
    this.linearList = linearList;
    this.listSchedulesAgendaBranchCode = listSchedulesAgendaBranchCode;
    this.listSchedulesAgendaBranchName = listSchedulesAgendaBranchName;
  }

  /**
   * Implemented by the subclass, which decides how setting the model updates the views.
   */
  public abstract void setModel(@Nullable WorkPlanAgenda model);

  @Nullable
  public WorkPlanAgenda getModel() {
    return mModel;
  }

  @NonNull
  public static ListWorkPlanAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListWorkPlanAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListWorkPlanAgendaBinding>inflateInternal(inflater, R.layout.list_work_plan_agenda, root, attachToRoot, component);
  }

  @NonNull
  public static ListWorkPlanAgendaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListWorkPlanAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns the view detached.
    return ViewDataBinding.<ListWorkPlanAgendaBinding>inflateInternal(inflater, R.layout.list_work_plan_agenda, null, false, component);
  }

  public static ListWorkPlanAgendaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListWorkPlanAgendaBinding bind(@NonNull View view, @Nullable Object component) {
    // Downcast because the base bind returns a ViewDataBinding.
    return (ListWorkPlanAgendaBinding)bind(component, view, R.layout.list_work_plan_agenda);
  }
}
