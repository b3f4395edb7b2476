/*
 * Exposes the views of list_schedule_agenda_counterpart, a check box, a linear container and three
 * text views, plus one bindable ScheduleAgenda model that a subclass renders into the texts.
 * Instances come from the static inflate and bind factories, which hand this layout's id to
 * ViewDataBinding. setModel is abstract so the subclass can flag the change and schedule a rebind,
 * while getModel returns the last stored value, which is null until one is set.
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
import com.renbedor.android.counterpart.model.ScheduleAgenda;

public abstract class ListScheduleAgendaCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkSelectedRequest;

  @NonNull
  public final LinearLayout linearList;

  @NonNull
  public final TextView listSchedulesAgendaBranchCode;

  @NonNull
  public final TextView listSchedulesAgendaBranchName;

  @NonNull
  public final TextView listSchedulesAgendaDescription;

  /**
   * Written only through the subclass setModel. Bindable gives it a property id that change
   * notifications use.
   */
  @Bindable
  protected ScheduleAgenda mModel;

  /**
   * Parameters follow alphabetical field order, not layout order, so a subclass must supply each
   * view in exactly this position.
   */
  protected ListScheduleAgendaCounterpartBinding(@NonNull Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull CheckBox checkSelectedRequest,
      @NonNull LinearLayout linearList, @NonNull TextView listSchedulesAgendaBranchCode,
      @NonNull TextView listSchedulesAgendaBranchName,
      @NonNull TextView listSchedulesAgendaDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkSelectedRequest = checkSelectedRequest;
    this.linearList = linearList;
    this.listSchedulesAgendaBranchCode = listSchedulesAgendaBranchCode;
    this.listSchedulesAgendaBranchName = listSchedulesAgendaBranchName;
    this.listSchedulesAgendaDescription = listSchedulesAgendaDescription;
  }

  public abstract void setModel(@Nullable ScheduleAgenda model);

  @Nullable
  public ScheduleAgenda getModel() {
    return mModel;
  }

  /**
   * Inflates with the default component. The parent, when given, supplies layout parameters;
   * attachToRoot decides whether the new view is also added to that parent.
   */
  @NonNull
  public static ListScheduleAgendaCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument supplies instance binding adapters for this inflation alone.
   */
  @Deprecated
  @NonNull
  public static ListScheduleAgendaCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListScheduleAgendaCounterpartBinding>inflateInternal(inflater, R.layout.list_schedule_agenda_counterpart, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new view is detached and its root layout attributes are not
   * resolved against any container.
   */
  @NonNull
  public static ListScheduleAgendaCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListScheduleAgendaCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListScheduleAgendaCounterpartBinding>inflateInternal(inflater, R.layout.list_schedule_agenda_counterpart, null, false, component);
  }

  /**
   * Returns the binding for a view already inflated from list_schedule_agenda_counterpart.
   */
  public static ListScheduleAgendaCounterpartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListScheduleAgendaCounterpartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id passed here matching the view's layout.
    return (ListScheduleAgendaCounterpartBinding)bind(component, view, R.layout.list_schedule_agenda_counterpart);
  }
}
