package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupRouteSourceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFilter;

  @NonNull
  public final RadioGroup radioGroupFilter;

  @NonNull
  public final RadioButton radioSchedule;

  @NonNull
  public final RadioButton radioUnschedule;

  protected PopupRouteSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFilter,
      RadioGroup radioGroupFilter,
      RadioButton radioSchedule,
      RadioButton radioUnschedule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.radioGroupFilter = radioGroupFilter;
    this.radioSchedule = radioSchedule;
    this.radioUnschedule = radioUnschedule;
  }

  @NonNull
  public static PopupRouteSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_route_source, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupRouteSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupRouteSourceBinding>inflateInternal(inflater, R.layout.popup_route_source, root, attachToRoot, component);
  }

  @NonNull
  public static PopupRouteSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_route_source, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupRouteSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupRouteSourceBinding>inflateInternal(inflater, R.layout.popup_route_source, null, false, component);
  }

  public static PopupRouteSourceBinding bind(@NonNull View view) {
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
  public static PopupRouteSourceBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupRouteSourceBinding)bind(component, view, R.layout.popup_route_source);
  }
}
