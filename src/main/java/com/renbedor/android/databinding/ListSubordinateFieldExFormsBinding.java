package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionForm;

public abstract class ListSubordinateFieldExFormsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listFieldExecutionPerformanceContainer;

  @Bindable
  protected FieldExecutionForm mModel;

  protected ListSubordinateFieldExFormsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listFieldExecutionPerformanceContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listFieldExecutionPerformanceContainer = listFieldExecutionPerformanceContainer;
  }

  public abstract void setModel(@Nullable FieldExecutionForm Model);

  @Nullable
  public FieldExecutionForm getModel() {
    return mModel;
  }

  @NonNull
  public static ListSubordinateFieldExFormsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_field_ex_forms, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateFieldExFormsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateFieldExFormsBinding>inflateInternal(inflater, R.layout.list_subordinate_field_ex_forms, root, attachToRoot, component);
  }

  @NonNull
  public static ListSubordinateFieldExFormsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_field_ex_forms, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateFieldExFormsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateFieldExFormsBinding>inflateInternal(inflater, R.layout.list_subordinate_field_ex_forms, null, false, component);
  }

  public static ListSubordinateFieldExFormsBinding bind(@NonNull View view) {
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
  public static ListSubordinateFieldExFormsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSubordinateFieldExFormsBinding)bind(component, view, R.layout.list_subordinate_field_ex_forms);
  }
}
