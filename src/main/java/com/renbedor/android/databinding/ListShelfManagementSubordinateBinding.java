/*
 * Typed handle for the list_shelf_management_subordinate layout. It exposes one ConstraintLayout,
 * one ImageView and seven TextViews as final fields, and holds a single bindable ShelfManagement
 * model. Instances come from the static inflate overloads or from bind on a view inflated from
 * this layout. Overloads without a component use DataBindingUtil's default one and forward to the
 * deprecated overloads that accept it. Whether a new model reaches any view is left to the
 * subclass's setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ShelfManagement;

public abstract class ListShelfManagementSubordinateBinding extends ViewDataBinding {
  /**
   * Filled from bindings slot 1 by the subclass; the row's root view is kept separately there and
   * is not exposed here.
   */
  @NonNull
  public final ConstraintLayout listItemContainer;

  /**
   * ImageView from slot 2. Its visibility or content is not set by any code shown for this
   * binding.
   */
  @NonNull
  public final ImageView listShelfEditedImage;

  @NonNull
  public final TextView listTxtBranchCode;

  @NonNull
  public final TextView listTxtBranchName;

  @NonNull
  public final TextView listTxtCategory;

  @NonNull
  public final TextView listTxtDateTime;

  @NonNull
  public final TextView listTxtProductBiggest2;

  @NonNull
  public final TextView listTxtProductBiggest4;

  @NonNull
  public final TextView listTxtTotalShelfPercentage;

  /**
   * Last ShelfManagement given to setModel, null until one is set; getModel returns exactly this
   * reference.
   */
  @Bindable
  protected ShelfManagement mModel;

  /**
   * Parameter order is the contract with the subclass. Swapping two TextView arguments would still
   * compile but wire each field to the wrong view.
   */
  protected ListShelfManagementSubordinateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout listItemContainer, ImageView listShelfEditedImage,
      TextView listTxtBranchCode, TextView listTxtBranchName, TextView listTxtCategory,
      TextView listTxtDateTime, TextView listTxtProductBiggest2, TextView listTxtProductBiggest4,
      TextView listTxtTotalShelfPercentage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemContainer = listItemContainer;
    this.listShelfEditedImage = listShelfEditedImage;
    this.listTxtBranchCode = listTxtBranchCode;
    this.listTxtBranchName = listTxtBranchName;
    this.listTxtCategory = listTxtCategory;
    this.listTxtDateTime = listTxtDateTime;
    this.listTxtProductBiggest2 = listTxtProductBiggest2;
    this.listTxtProductBiggest4 = listTxtProductBiggest4;
    this.listTxtTotalShelfPercentage = listTxtTotalShelfPercentage;
  }

  /**
   * Abstract so the subclass chooses whether setting a model marks dirty bits or requests a
   * rebind.
   */
  public abstract void setModel(@Nullable ShelfManagement model);

  @Nullable
  public ShelfManagement getModel() {
    return mModel;
  }

  @NonNull
  public static ListShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates, keeping the root and attachToRoot pair
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id selects the XML to inflate, and the type argument fixes the binding
    // type that is returned.
    return ViewDataBinding.<ListShelfManagementSubordinateBinding>inflateInternal(inflater, R.layout.list_shelf_management_subordinate, root, attachToRoot, component);
  }

  @NonNull
  public static ListShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated card has no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShelfManagementSubordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean no layout parameters come from a parent.
    return ViewDataBinding.<ListShelfManagementSubordinateBinding>inflateInternal(inflater, R.layout.list_shelf_management_subordinate, null, false, component);
  }

  public static ListShelfManagementSubordinateBinding bind(@NonNull View view) {
    // For a view that has already been inflated, this wraps it using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListShelfManagementSubordinateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id picks the binding class to construct for the view; the result is cast to this
    // type.
    return (ListShelfManagementSubordinateBinding)bind(component, view, R.layout.list_shelf_management_subordinate);
  }
}
