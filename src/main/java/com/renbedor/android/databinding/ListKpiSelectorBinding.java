/*
 * Declares the single checkbox view and the FdcKpi model variable for the list_kpi_selector
 * layout, plus static inflate and bind entry points. Overloads without a component forward
 * DataBindingUtil's default component, and the subclass supplies setModel.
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
import com.renbedor.android.field_data_capture2.model.FdcKpi;

public abstract class ListKpiSelectorBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  /**
   * Last value passed to setModel; getModel returns it, and it is null until set.
   */
  @Bindable
  protected FdcKpi mModel;

  protected ListKpiSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcKpi Model);

  @Nullable
  public FdcKpi getModel() {
    return mModel;
  }

  @NonNull
  public static ListKpiSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static ListKpiSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.list_kpi_selector, attaching it to root only when attachToRoot is true,
    // and returns the binding for the new tree.
    return ViewDataBinding.<ListKpiSelectorBinding>inflateInternal(inflater, R.layout.list_kpi_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListKpiSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static ListKpiSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the inflated view is left detached.
    return ViewDataBinding.<ListKpiSelectorBinding>inflateInternal(inflater, R.layout.list_kpi_selector, null, false, component);
  }

  public static ListKpiSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind
   */
  @Deprecated
  public static ListKpiSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated list_kpi_selector view; the cast narrows the base result to this
    // type.
    return (ListKpiSelectorBinding)bind(component, view, R.layout.list_kpi_selector);
  }
}
