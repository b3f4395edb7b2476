package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ShareOfShelfCategory;

public abstract class ListSubordinateItemShelfCategoriesBinding extends ViewDataBinding {
  @Bindable
  protected ShareOfShelfCategory mCategories;

  protected ListSubordinateItemShelfCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCategories(@Nullable ShareOfShelfCategory Categories);

  @Nullable
  public ShareOfShelfCategory getCategories() {
    return mCategories;
  }

  @NonNull
  public static ListSubordinateItemShelfCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_item_shelf_categories, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateItemShelfCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateItemShelfCategoriesBinding>inflateInternal(inflater, R.layout.list_subordinate_item_shelf_categories, root, attachToRoot, component);
  }

  @NonNull
  public static ListSubordinateItemShelfCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_item_shelf_categories, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateItemShelfCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateItemShelfCategoriesBinding>inflateInternal(inflater, R.layout.list_subordinate_item_shelf_categories, null, false, component);
  }

  public static ListSubordinateItemShelfCategoriesBinding bind(@NonNull View view) {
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
  public static ListSubordinateItemShelfCategoriesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSubordinateItemShelfCategoriesBinding)bind(component, view, R.layout.list_subordinate_item_shelf_categories);
  }
}
