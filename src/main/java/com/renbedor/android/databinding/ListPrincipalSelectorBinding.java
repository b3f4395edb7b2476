/*
 * Declares the typed handle for the list_principal_selector layout, pairing one check box with a
 * bindable FdcPrincipal model. Each static factory resolves to ViewDataBinding.inflateInternal or
 * bind with that layout id, and the concrete subclass created there implements setModel and the
 * rebinding. Callers inflate or bind a row, then call setModel so the check box text follows the
 * model.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.field_data_capture2.model.FdcPrincipal;

public abstract class ListPrincipalSelectorBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  /**
   * Read by getModel and written by the subclass in setModel; null until a model is set.
   */
  @Bindable
  protected FdcPrincipal mModel;

  protected ListPrincipalSelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  /**
   * A null model is accepted and leads to null text on the next rebind.
   */
  public abstract void setModel(@Nullable FdcPrincipal model);

  @Nullable
  public FdcPrincipal getModel() {
    return mModel;
  }

  @NonNull
  public static ListPrincipalSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPrincipalSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListPrincipalSelectorBinding>inflateInternal(inflater, R.layout.list_principal_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListPrincipalSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the root view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPrincipalSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListPrincipalSelectorBinding>inflateInternal(inflater, R.layout.list_principal_selector, null, false, component);
  }

  @NonNull
  public static ListPrincipalSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPrincipalSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because bind is given this layout id, so the view should be that layout's
    // root.
    return (ListPrincipalSelectorBinding)bind(component, view, R.layout.list_principal_selector);
  }
}
