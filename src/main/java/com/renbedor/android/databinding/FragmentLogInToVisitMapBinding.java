package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.gms.maps.MapView;
import com.renbedor.android.R;

public abstract class FragmentLogInToVisitMapBinding extends ViewDataBinding {
  @NonNull
  public final MapView mapView;

  protected FragmentLogInToVisitMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
  }

  @NonNull
  public static FragmentLogInToVisitMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_log_in_to_visit_map, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLogInToVisitMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogInToVisitMapBinding>inflateInternal(inflater, R.layout.fragment_log_in_to_visit_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogInToVisitMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_log_in_to_visit_map, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLogInToVisitMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogInToVisitMapBinding>inflateInternal(inflater, R.layout.fragment_log_in_to_visit_map, null, false, component);
  }

  public static FragmentLogInToVisitMapBinding bind(@NonNull View view) {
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
  public static FragmentLogInToVisitMapBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLogInToVisitMapBinding)bind(component, view, R.layout.fragment_log_in_to_visit_map);
  }
}
