/*
 * Gives typed access to the add-product request dialog's RecyclerView and search EditText. Static
 * factories inflate R.layout.dialog_field_execution_add_product_request or wrap a view built from
 * it, and the short overloads pass the default DataBindingComponent to the longer ones. No data
 * variable is declared, so list contents and search handling are left to code holding these public
 * fields.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

/**
 * Fixes the two views and the layout id; the rebind bookkeeping belongs to a subclass.
 */
public abstract class DialogFieldExecutionAddProductRequestBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSelector;

  @NonNull
  public final EditText searchField;

  /**
   * Both views arrive resolved and are kept in final fields for the binding's life.
   */
  protected DialogFieldExecutionAddProductRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvSelector, EditText searchField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSelector = rvSelector;
    this.searchField = searchField;
  }

  @NonNull
  public static DialogFieldExecutionAddProductRequestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The process-wide default component stands in for a caller-supplied one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFieldExecutionAddProductRequestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<DialogFieldExecutionAddProductRequestBinding>inflateInternal(inflater, R.layout.dialog_field_execution_add_product_request, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFieldExecutionAddProductRequestBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFieldExecutionAddProductRequestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The tree has no parent and is not attached, so the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<DialogFieldExecutionAddProductRequestBinding>inflateInternal(inflater, R.layout.dialog_field_execution_add_product_request, null, false, component);
  }

  @NonNull
  public static DialogFieldExecutionAddProductRequestBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFieldExecutionAddProductRequestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from
    // dialog_field_execution_add_product_request.
    return (DialogFieldExecutionAddProductRequestBinding)bind(component, view, R.layout.dialog_field_execution_add_product_request);
  }
}
