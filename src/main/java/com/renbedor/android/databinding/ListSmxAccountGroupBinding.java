/*
 * Typed handle for the list_smx_account_group layout. It exposes two text views, named branchCode
 * and branchName, and holds one bindable AccountGroup model. Instances come from the static
 * inflate overloads or from bind on an already inflated view. Overloads without a component fill
 * in DataBindingUtil's default one and forward to the deprecated variants.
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
import com.renbedor.android.shopmetrix_compliance_report.model.AccountGroup;

public abstract class ListSmxAccountGroupBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchCode;

  @NonNull
  public final TextView branchName;

  /**
   * Last AccountGroup given to setModel, null until one is set; the subclass reads it during each
   * binding pass.
   */
  @Bindable
  protected AccountGroup mModel;

  /**
   * View order is the contract with the subclass: the code view is passed first and the name view
   * second.
   */
  protected ListSmxAccountGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchCode, TextView branchName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchCode = branchCode;
    this.branchName = branchName;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setModel(@Nullable AccountGroup model);

  @Nullable
  public AccountGroup getModel() {
    return mModel;
  }

  @NonNull
  public static ListSmxAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the caller's root and attachToRoot arguments.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSmxAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id names the XML to inflate; the type argument fixes the returned binding type.
    return ViewDataBinding.<ListSmxAccountGroupBinding>inflateInternal(inflater, R.layout.list_smx_account_group, root, attachToRoot, component);
  }

  @NonNull
  public static ListSmxAccountGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSmxAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a root view that is not attached anywhere.
    return ViewDataBinding.<ListSmxAccountGroupBinding>inflateInternal(inflater, R.layout.list_smx_account_group, null, false, component);
  }

  public static ListSmxAccountGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSmxAccountGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding class for this layout id and casts the result to this type.
    return (ListSmxAccountGroupBinding)bind(component, view, R.layout.list_smx_account_group);
  }
}
