package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ShelfManagementBrand;

public abstract class ListSubordinateItemShelfBrandsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageBrandColorCircle;

  @Bindable
  protected ShelfManagementBrand mBrands;

  protected ListSubordinateItemShelfBrandsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBrandColorCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBrandColorCircle = imageBrandColorCircle;
  }

  public abstract void setBrands(@Nullable ShelfManagementBrand Brands);

  @Nullable
  public ShelfManagementBrand getBrands() {
    return mBrands;
  }

  @NonNull
  public static ListSubordinateItemShelfBrandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_item_shelf_brands, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateItemShelfBrandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateItemShelfBrandsBinding>inflateInternal(inflater, R.layout.list_subordinate_item_shelf_brands, root, attachToRoot, component);
  }

  @NonNull
  public static ListSubordinateItemShelfBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_item_shelf_brands, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateItemShelfBrandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateItemShelfBrandsBinding>inflateInternal(inflater, R.layout.list_subordinate_item_shelf_brands, null, false, component);
  }

  public static ListSubordinateItemShelfBrandsBinding bind(@NonNull View view) {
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
  public static ListSubordinateItemShelfBrandsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSubordinateItemShelfBrandsBinding)bind(component, view, R.layout.list_subordinate_item_shelf_brands);
  }
}
