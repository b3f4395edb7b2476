package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

/**
 * Typed binding for R.layout.activity_branch_map. It has no view fields and no variables, so it
 * offers only the inflate and bind entry points.
 */
public abstract class ActivityBranchMapBinding extends ViewDataBinding {
  protected ActivityBranchMapBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBranchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default DataBindingComponent, so adapters set through
    // DataBindingUtil also apply here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_branch_map, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBranchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attachToRoot behave as in LayoutInflater.inflate. The result is cast to this
    // layout's binding type.
    return ViewDataBinding.<ActivityBranchMapBinding>inflateInternal(inflater, R.layout.activity_branch_map, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBranchMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_branch_map, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBranchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned detached.
    return ViewDataBinding.<ActivityBranchMapBinding>inflateInternal(inflater, R.layout.activity_branch_map, null, false, component);
  }

  public static ActivityBranchMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBranchMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_branch_map.
    return (ActivityBranchMapBinding)bind(component, view, R.layout.activity_branch_map);
  }
}
