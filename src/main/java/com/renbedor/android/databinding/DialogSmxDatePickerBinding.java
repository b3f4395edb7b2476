package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogSmxDatePickerBinding extends ViewDataBinding {
  @NonNull
  public final DatePicker calendar;

  @NonNull
  public final View containerWeeklyPicker;

  @NonNull
  public final NumberPicker npWeekNumber;

  @NonNull
  public final Spinner spinnerDateMode;

  @NonNull
  public final Spinner spinnerMonth;

  @NonNull
  public final TextView textLabel;

  protected DialogSmxDatePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DatePicker calendar,
      View containerWeeklyPicker,
      NumberPicker npWeekNumber,
      Spinner spinnerDateMode,
      Spinner spinnerMonth,
      TextView textLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendar = calendar;
    this.containerWeeklyPicker = containerWeeklyPicker;
    this.npWeekNumber = npWeekNumber;
    this.spinnerDateMode = spinnerDateMode;
    this.spinnerMonth = spinnerMonth;
    this.textLabel = textLabel;
  }

  @NonNull
  public static DialogSmxDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_smx_date_picker, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSmxDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSmxDatePickerBinding>inflateInternal(inflater, R.layout.dialog_smx_date_picker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSmxDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_smx_date_picker, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSmxDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSmxDatePickerBinding>inflateInternal(inflater, R.layout.dialog_smx_date_picker, null, false, component);
  }

  public static DialogSmxDatePickerBinding bind(@NonNull View view) {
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
  public static DialogSmxDatePickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSmxDatePickerBinding)bind(component, view, R.layout.dialog_smx_date_picker);
  }
}
