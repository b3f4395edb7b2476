/*
 * Gives typed access to the views of one share-of-shelf list row built from the
 * list_share_of_shelf_subordinate layout, and holds a ShelfManagement model. The static inflate
 * and bind factories pass that layout id to the ViewDataBinding helpers, which return a concrete
 * subclass. That subclass finds the views and passes them to the protected constructor for storage
 * in final fields. setModel is abstract, and getModel returns the stored model.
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

/**
 * Callers fill the branch, date-time, product and score texts and the check mark through these
 * public fields.
 */
public abstract class ListShareOfShelfSubordinateBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout listItemContainer;

  @NonNull
  public final TextView listTxtBranchCode;

  @NonNull
  public final TextView listTxtBranchName;

  @NonNull
  public final TextView listTxtDateTime;

  @NonNull
  public final TextView listTxtProductBiggest4;

  @NonNull
  public final TextView listTxtTotalAverageScore;

  @NonNull
  public final ImageView listUploadedCheckMark;

  /**
   * Null until setModel is called; the subclass's setModel writes it.
   */
  @Bindable
  protected ShelfManagement mModel;

  /**
   * The view arguments must arrive in this order; for example, the subclass passes slot 1 as
   * listItemContainer and slot 2 as listUploadedCheckMark.
   */
  protected ListShareOfShelfSubordinateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout listItemContainer, TextView listTxtBranchCode,
      TextView listTxtBranchName, TextView listTxtDateTime, TextView listTxtProductBiggest4,
      TextView listTxtTotalAverageScore, ImageView listUploadedCheckMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemContainer = listItemContainer;
    this.listTxtBranchCode = listTxtBranchCode;
    this.listTxtBranchName = listTxtBranchName;
    this.listTxtDateTime = listTxtDateTime;
    this.listTxtProductBiggest4 = listTxtProductBiggest4;
    this.listTxtTotalAverageScore = listTxtTotalAverageScore;
    this.listUploadedCheckMark = listUploadedCheckMark;
  }

  /**
   * The concrete binding decides whether setting the model also refreshes any view.
   */
  public abstract void setModel(@Nullable ShelfManagement model);

  @Nullable
  public ShelfManagement getModel() {
    return mModel;
  }

  /**
   * attachToRoot true adds the row to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ListShareOfShelfSubordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShareOfShelfSubordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id given here ties the returned binding to the share-of-shelf row.
    return ViewDataBinding.<ListShareOfShelfSubordinateBinding>inflateInternal(inflater, R.layout.list_share_of_shelf_subordinate, root, attachToRoot, component);
  }

  @NonNull
  public static ListShareOfShelfSubordinateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShareOfShelfSubordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is detached and has no container layout parameters until the
    // caller adds it.
    return ViewDataBinding.<ListShareOfShelfSubordinateBinding>inflateInternal(inflater, R.layout.list_share_of_shelf_subordinate, null, false, component);
  }

  /**
   * Wraps an already inflated row using the default component.
   */
  public static ListShareOfShelfSubordinateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListShareOfShelfSubordinateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind result is cast to this type, so the view must come from the
    // list_share_of_shelf_subordinate layout.
    return (ListShareOfShelfSubordinateBinding)bind(component, view, R.layout.list_share_of_shelf_subordinate);
  }
}
