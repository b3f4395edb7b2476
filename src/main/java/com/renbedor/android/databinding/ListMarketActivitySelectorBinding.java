/*
 * Declares the typed handle for the list_market_activity_selector layout, which holds one check
 * box and one bindable FdcMarketActivity model. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the concrete subclass returned
 * there supplies setModel and the rebinding logic. Callers get an instance from a factory, then
 * call setModel so the check box text is refreshed on the next rebind.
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
import com.renbedor.android.field_data_capture2.model.FdcMarketActivity;

public abstract class ListMarketActivitySelectorBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  /**
   * Only getModel reads this here; the subclass writes it in setModel before scheduling a rebind,
   * so it stays null until a model is set.
   */
  @Bindable
  protected FdcMarketActivity mModel;

  protected ListMarketActivitySelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcMarketActivity model);

  @Nullable
  public FdcMarketActivity getModel() {
    return mModel;
  }

  @NonNull
  public static ListMarketActivitySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMarketActivitySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListMarketActivitySelectorBinding>inflateInternal(inflater, R.layout.list_market_activity_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListMarketActivitySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the returned root view is detached and the
    // caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMarketActivitySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListMarketActivitySelectorBinding>inflateInternal(inflater, R.layout.list_market_activity_selector, null, false, component);
  }

  @NonNull
  public static ListMarketActivitySelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMarketActivitySelectorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because bind is asked for this layout id, so the view should be that layout's
    // root.
    return (ListMarketActivitySelectorBinding)bind(component, view, R.layout.list_market_activity_selector);
  }
}
