package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.ShelfManagementInfo;

public abstract class DialogShelfManagementCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final TextView listTxtTotalShelfPercentage;

  @NonNull
  public final RecyclerView recyclerViewShelfDetailsBrandList;

  @NonNull
  public final ImageView shelfDetailsImageTaken;

  @Bindable
  protected ShelfManagementInfo mModel;

  protected DialogShelfManagementCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView listTxtTotalShelfPercentage,
      RecyclerView recyclerViewShelfDetailsBrandList,
      ImageView shelfDetailsImageTaken) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listTxtTotalShelfPercentage = listTxtTotalShelfPercentage;
    this.recyclerViewShelfDetailsBrandList = recyclerViewShelfDetailsBrandList;
    this.shelfDetailsImageTaken = shelfDetailsImageTaken;
  }

  public abstract void setModel(@Nullable ShelfManagementInfo Model);

  @Nullable
  public ShelfManagementInfo getModel() {
    return mModel;
  }

  @NonNull
  public static DialogShelfManagementCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_shelf_management_counterpart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogShelfManagementCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogShelfManagementCounterpartBinding>inflateInternal(inflater, R.layout.dialog_shelf_management_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShelfManagementCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_shelf_management_counterpart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogShelfManagementCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogShelfManagementCounterpartBinding>inflateInternal(inflater, R.layout.dialog_shelf_management_counterpart, null, false, component);
  }

  public static DialogShelfManagementCounterpartBinding bind(@NonNull View view) {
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
  public static DialogShelfManagementCounterpartBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogShelfManagementCounterpartBinding)bind(component, view, R.layout.dialog_shelf_management_counterpart);
  }
}
