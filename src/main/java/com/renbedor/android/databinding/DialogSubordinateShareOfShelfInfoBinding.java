package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.ShelfManagement;

public abstract class DialogSubordinateShareOfShelfInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView listTxtTotalShelfPercentage;

  @NonNull
  public final RecyclerView recyclerViewShelfDetailsCategoryList;

  @Bindable
  protected ShelfManagement mModel;

  protected DialogSubordinateShareOfShelfInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView listTxtTotalShelfPercentage,
      RecyclerView recyclerViewShelfDetailsCategoryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listTxtTotalShelfPercentage = listTxtTotalShelfPercentage;
    this.recyclerViewShelfDetailsCategoryList = recyclerViewShelfDetailsCategoryList;
  }

  public abstract void setModel(@Nullable ShelfManagement Model);

  @Nullable
  public ShelfManagement getModel() {
    return mModel;
  }

  @NonNull
  public static DialogSubordinateShareOfShelfInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_subordinate_share_of_shelf_info, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSubordinateShareOfShelfInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSubordinateShareOfShelfInfoBinding>inflateInternal(inflater, R.layout.dialog_subordinate_share_of_shelf_info, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSubordinateShareOfShelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_subordinate_share_of_shelf_info, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSubordinateShareOfShelfInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSubordinateShareOfShelfInfoBinding>inflateInternal(inflater, R.layout.dialog_subordinate_share_of_shelf_info, null, false, component);
  }

  public static DialogSubordinateShareOfShelfInfoBinding bind(@NonNull View view) {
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
  public static DialogSubordinateShareOfShelfInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSubordinateShareOfShelfInfoBinding)bind(component, view, R.layout.dialog_subordinate_share_of_shelf_info);
  }
}
