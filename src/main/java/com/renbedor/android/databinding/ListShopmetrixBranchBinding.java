/*
 * Typed handle for the list_shopmetrix_branch layout. It exposes a branch code view and a branch
 * name view and holds one bindable FdcBranch model. Instances come from the static inflate
 * overloads or from bind on an inflated view; overloads without a component use DataBindingUtil's
 * default component and forward to the deprecated variants.
 */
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

import com.renbedor.android.R;
import com.renbedor.android.field_data_capture2.model.FdcBranch;

public abstract class ListShopmetrixBranchBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchCode;

  @NonNull
  public final TextView branchName;

  /**
   * Last FdcBranch passed to setModel, read by the subclass during each binding pass; getModel
   * returns it unchanged.
   */
  @Bindable
  protected FdcBranch mModel;

  /**
   * The subclass passes the code view first and the name view second; the superclass gets 0 as the
   * observable field count.
   */
  protected ListShopmetrixBranchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchCode, TextView branchName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchCode = branchCode;
    this.branchName = branchName;
  }

  /**
   * Implemented by the subclass, which stores the model and schedules a rebind.
   */
  public abstract void setModel(@Nullable FdcBranch model);

  @Nullable
  public FdcBranch getModel() {
    return mModel;
  }

  @NonNull
  public static ListShopmetrixBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps the caller's root and attachToRoot choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShopmetrixBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes the XML; inflateInternal returns the binding built for it, typed by the
    // explicit type argument.
    return ViewDataBinding.<ListShopmetrixBranchBinding>inflateInternal(inflater, R.layout.list_shopmetrix_branch, root, attachToRoot, component);
  }

  @NonNull
  public static ListShopmetrixBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListShopmetrixBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root view comes back detached.
    return ViewDataBinding.<ListShopmetrixBranchBinding>inflateInternal(inflater, R.layout.list_shopmetrix_branch, null, false, component);
  }

  public static ListShopmetrixBranchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListShopmetrixBranchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class for the view, and the result is cast to this type.
    return (ListShopmetrixBranchBinding)bind(component, view, R.layout.list_shopmetrix_branch);
  }
}
