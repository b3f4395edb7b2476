/*
 * Declares typed, non-null handles to eleven TextInputLayoutAction views of the
 * fragment_subordinate_main layout, together with the static factories that produce them. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_subordinate_main. Each bind overload ends in the library's bind call with the
 * same layout id, so the library chooses the concrete subclass from that id. The fields are final
 * and set once in the protected constructor. No bindable variables are declared, so the binding
 * only gives access to views.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.TextInputLayoutAction;

public abstract class FragmentSubordinateMainBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayoutAction textActionLocation;

  @NonNull
  public final TextInputLayoutAction textActionRequestedSchedule;

  @NonNull
  public final TextInputLayoutAction textActionSchedule;

  @NonNull
  public final TextInputLayoutAction textActionSyncLogs;

  @NonNull
  public final TextInputLayoutAction textActionTeam;

  @NonNull
  public final TextInputLayoutAction textActionUser;

  @NonNull
  public final TextInputLayoutAction textActionVisitLogs;

  @NonNull
  public final TextInputLayoutAction textCurrentLocation;

  @NonNull
  public final TextInputLayoutAction textFieldExecution;

  @NonNull
  public final TextInputLayoutAction textNotesAndTask;

  @NonNull
  public final TextInputLayoutAction textShelfManagement;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the subclass in this
   * document passes 0. The eleven views arrive in this parameter order, so the subclass's casts
   * must follow it exactly.
   */
  protected FragmentSubordinateMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputLayoutAction textActionLocation,
      TextInputLayoutAction textActionRequestedSchedule, TextInputLayoutAction textActionSchedule,
      TextInputLayoutAction textActionSyncLogs, TextInputLayoutAction textActionTeam,
      TextInputLayoutAction textActionUser, TextInputLayoutAction textActionVisitLogs,
      TextInputLayoutAction textCurrentLocation, TextInputLayoutAction textFieldExecution,
      TextInputLayoutAction textNotesAndTask, TextInputLayoutAction textShelfManagement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textActionLocation = textActionLocation;
    this.textActionRequestedSchedule = textActionRequestedSchedule;
    this.textActionSchedule = textActionSchedule;
    this.textActionSyncLogs = textActionSyncLogs;
    this.textActionTeam = textActionTeam;
    this.textActionUser = textActionUser;
    this.textActionVisitLogs = textActionVisitLogs;
    this.textCurrentLocation = textCurrentLocation;
    this.textFieldExecution = textFieldExecution;
    this.textNotesAndTask = textNotesAndTask;
    this.textShelfManagement = textShelfManagement;
  }

  @NonNull
  public static FragmentSubordinateMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubordinateMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is not added to
    // it; with true, the view is attached to root.
    return ViewDataBinding.<FragmentSubordinateMainBinding>inflateInternal(inflater, R.layout.fragment_subordinate_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubordinateMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, so no container layout params are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubordinateMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root has no parent and gets no parent-derived
    // LayoutParams.
    return ViewDataBinding.<FragmentSubordinateMainBinding>inflateInternal(inflater, R.layout.fragment_subordinate_main, null, false, component);
  }

  public static FragmentSubordinateMainBinding bind(@NonNull View view) {
    // Binds a view tree that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubordinateMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from fragment_subordinate_main; the layout id
    // lets the library pick the matching subclass.
    return (FragmentSubordinateMainBinding)bind(component, view, R.layout.fragment_subordinate_main);
  }
}
