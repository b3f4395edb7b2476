package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupWorkPlanBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddWorkplan;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final Spinner spinnerUser;

  protected PopupWorkPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddWorkplan,
      Button btnFilter,
      Spinner spinnerUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddWorkplan = btnAddWorkplan;
    this.btnFilter = btnFilter;
    this.spinnerUser = spinnerUser;
  }

  @NonNull
  public static PopupWorkPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_work_plan, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupWorkPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupWorkPlanBinding>inflateInternal(inflater, R.layout.popup_work_plan, root, attachToRoot, component);
  }

  @NonNull
  public static PopupWorkPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_work_plan, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupWorkPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupWorkPlanBinding>inflateInternal(inflater, R.layout.popup_work_plan, null, false, component);
  }

  public static PopupWorkPlanBinding bind(@NonNull View view) {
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
  public static PopupWorkPlanBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupWorkPlanBinding)bind(component, view, R.layout.popup_work_plan);
  }
}
