/*
 * Typed handle for the list_smx_branch layout. It exposes a branch code view and a branch name
 * view and holds one bindable Branch model. Instances come from the static inflate overloads or
 * from bind on an inflated view. Overloads without a component fill in DataBindingUtil's default
 * one and forward to the deprecated variants.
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
import com.renbedor.android.shopmetrix_compliance_report.model.Branch;

public abstract class ListSmxBranchBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchCode;

  @NonNull
  public final TextView branchName;

  /**
   * Last Branch passed to setModel, null until one is set; getModel returns this same reference.
   */
  @Bindable
  protected Branch mModel;

  /**
   * The code view comes first and the name view second; a subclass must pass them in this order.
   */
  protected ListSmxBranchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchCode, TextView branchName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchCode = branchCode;
    this.branchName = branchName;
  }

  /**
   * Abstract, so the subclass decides whether a new model marks flags and requests a rebind.
   */
  public abstract void setModel(@Nullable Branch model);

  @Nullable
  public Branch getModel() {
    return mModel;
  }

  @NonNull
  public static ListSmxBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps the caller's root and attachToRoot arguments.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSmxBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses the XML; inflateInternal's result is typed by the explicit type
    // argument.
    return ViewDataBinding.<ListSmxBranchBinding>inflateInternal(inflater, R.layout.list_smx_branch, root, attachToRoot, component);
  }

  @NonNull
  public static ListSmxBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSmxBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view is returned detached.
    return ViewDataBinding.<ListSmxBranchBinding>inflateInternal(inflater, R.layout.list_smx_branch, null, false, component);
  }

  public static ListSmxBranchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSmxBranchBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id to pick the binding class for the view, then casts the result to this
    // type.
    return (ListSmxBranchBinding)bind(component, view, R.layout.list_smx_branch);
  }
}
