package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupSubordinateScheduleTrackerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  protected PopupSubordinateScheduleTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
  }

  @NonNull
  public static PopupSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_subordinate_schedule_tracker, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupSubordinateScheduleTrackerBinding>inflateInternal(inflater, R.layout.popup_subordinate_schedule_tracker, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_subordinate_schedule_tracker, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupSubordinateScheduleTrackerBinding>inflateInternal(inflater, R.layout.popup_subordinate_schedule_tracker, null, false, component);
  }

  public static PopupSubordinateScheduleTrackerBinding bind(@NonNull View view) {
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
  public static PopupSubordinateScheduleTrackerBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupSubordinateScheduleTrackerBinding)bind(component, view, R.layout.popup_subordinate_schedule_tracker);
  }
}
