package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class ActivityShelfManagementSubordinateBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSearchToolbarBinding containerSearch;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RecyclerView rvShelfManagement;

  @NonNull
  public final TextView textNoDataFound;

  protected ActivityShelfManagementSubordinateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding containerSearch,
      LinearLayout progressContainer,
      RecyclerView rvShelfManagement,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerSearch = containerSearch;
    this.progressContainer = progressContainer;
    this.rvShelfManagement = rvShelfManagement;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static ActivityShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_shelf_management_subordinate, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShelfManagementSubordinateBinding>inflateInternal(inflater, R.layout.activity_shelf_management_subordinate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_shelf_management_subordinate, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityShelfManagementSubordinateBinding>inflateInternal(inflater, R.layout.activity_shelf_management_subordinate, null, false, component);
  }

  public static ActivityShelfManagementSubordinateBinding bind(@NonNull View view) {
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
  public static ActivityShelfManagementSubordinateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityShelfManagementSubordinateBinding)bind(component, view, R.layout.activity_shelf_management_subordinate);
  }
}
