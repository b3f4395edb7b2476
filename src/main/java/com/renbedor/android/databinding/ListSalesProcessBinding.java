/*
 * Holds typed references to the list_sales_process views and two bindable variables, a
 * SalesProcessModel and a SalesProcessAdapter, which a subclass turns into view content. Callers
 * inflate or bind through the static factories, then call setModel and setAdapter. The getters
 * return whatever was last stored in the protected fields, and only the subclass setters write
 * those fields.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sales_process_stage.adapter.SalesProcessAdapter;
import com.renbedor.android.sales_process_stage.model.SalesProcessModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ListSalesProcessBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView accountCodeName;

  @NonNull
  public final MaterialAutoCompleteTextView stageSpinner;

  @NonNull
  public final MaterialButton task;

  /**
   * Bindable gives the model a property id, so setters can announce changes to it by that id.
   */
  @Bindable
  protected SalesProcessModel mModel;

  @Bindable
  protected SalesProcessAdapter mAdapter;

  /**
   * The views must be passed in alphabetical field order: accountCodeName, then stageSpinner, then
   * task.
   */
  protected ListSalesProcessBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull MaterialTextView accountCodeName,
      @NonNull MaterialAutoCompleteTextView stageSpinner, @NonNull MaterialButton task) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCodeName = accountCodeName;
    this.stageSpinner = stageSpinner;
    this.task = task;
  }

  /**
   * Left abstract so the subclass can mark the model dirty and schedule a rebind when it changes.
   */
  public abstract void setModel(@Nullable SalesProcessModel model);

  @Nullable
  public SalesProcessModel getModel() {
    return mModel;
  }

  /**
   * Abstract as well, so each subclass chooses whether a new adapter triggers any view update.
   */
  public abstract void setAdapter(@Nullable SalesProcessAdapter adapter);

  @Nullable
  public SalesProcessAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Inflates with the default component. Passing a parent lets layout parameters resolve even when
   * attachToRoot is false.
   */
  @NonNull
  public static ListSalesProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListSalesProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument supplies instance binding adapters for this inflation only.
    return ViewDataBinding.<ListSalesProcessBinding>inflateInternal(inflater, R.layout.list_sales_process, root, attachToRoot, component);
  }

  @NonNull
  public static ListSalesProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListSalesProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListSalesProcessBinding>inflateInternal(inflater, R.layout.list_sales_process, null, false, component);
  }

  /**
   * Looks up or creates the binding for a view already inflated from list_sales_process, using the
   * default component.
   */
  public static ListSalesProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSalesProcessBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSalesProcessBinding)bind(component, view, R.layout.list_sales_process);
  }
}
