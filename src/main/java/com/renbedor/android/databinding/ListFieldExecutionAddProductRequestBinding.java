/*
 * Declares the list_field_execution_add_product_request row: a name text view and a description
 * text view, plus a slot for a FieldExecutionAddProductModel item. Instances come from the inflate
 * overloads, which inflate that layout, or from bind, which wraps an existing view. setMyItem is
 * left to the concrete subclass.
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
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionAddProductModel;

public abstract class ListFieldExecutionAddProductRequestBinding extends ViewDataBinding {
  @NonNull
  public final TextView fieldExecutionAddProductRequestDescription;

  @NonNull
  public final TextView fieldExecutionAddProductRequestName;

  /**
   * Item last handed to setMyItem; getMyItem returns it as it is, possibly null.
   */
  @Bindable
  protected FieldExecutionAddProductModel mMyItem;

  protected ListFieldExecutionAddProductRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView fieldExecutionAddProductRequestDescription,
      TextView fieldExecutionAddProductRequestName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldExecutionAddProductRequestDescription = fieldExecutionAddProductRequestDescription;
    this.fieldExecutionAddProductRequestName = fieldExecutionAddProductRequestName;
  }

  /**
   * In the subclass, setVariable routes variable id 23 to this setter.
   */
  public abstract void setMyItem(@Nullable FieldExecutionAddProductModel myItem);

  @Nullable
  public FieldExecutionAddProductModel getMyItem() {
    return mMyItem;
  }

  @NonNull
  public static ListFieldExecutionAddProductRequestBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Uses the default component and the no-parent overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFieldExecutionAddProductRequestBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final Object component) {
    // Inflates with no parent and attachToRoot false.
    return ViewDataBinding.<ListFieldExecutionAddProductRequestBinding>inflateInternal(inflater, R.layout.list_field_execution_add_product_request, null, false, component);
  }

  @NonNull
  public static ListFieldExecutionAddProductRequestBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; otherwise root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFieldExecutionAddProductRequestBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.<ListFieldExecutionAddProductRequestBinding>inflateInternal(inflater, R.layout.list_field_execution_add_product_request, root, attachToRoot, component);
  }

  @NonNull
  public static ListFieldExecutionAddProductRequestBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFieldExecutionAddProductRequestBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Binds against this row's layout id, so the view must be the root of that layout.
    return (ListFieldExecutionAddProductRequestBinding)bind(component, view, R.layout.list_field_execution_add_product_request);
  }
}
