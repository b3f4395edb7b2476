/*
 * Declares the binding for the list_category_selector layout, which holds the row's CheckBox and a
 * bindable FdcCategory model. The static inflate overloads inflate that layout, either attached to
 * a parent or unattached. The bind overloads wrap an existing view of that layout. Overloads
 * without a component argument use DataBindingUtil's default component and delegate to those with
 * one. setModel is abstract, so the subclass decides how the category reaches the CheckBox.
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
import com.renbedor.android.field_data_capture2.model.FdcCategory;

public abstract class ListCategorySelectorBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the inflated layout and never changed afterwards.
   */
  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds the category given to setModel; it stays null until one is set.
   */
  @Bindable
  protected FdcCategory mModel;

  /**
   * The local field count is handed to ViewDataBinding before the CheckBox is stored.
   */
  protected ListCategorySelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcCategory model);

  @Nullable
  public FdcCategory getModel() {
    return mModel;
  }

  @NonNull
  public static ListCategorySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row joins root; otherwise root only guides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCategorySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListCategorySelectorBinding>inflateInternal(inflater, R.layout.list_category_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListCategorySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCategorySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<ListCategorySelectorBinding>inflateInternal(inflater, R.layout.list_category_selector, null, false, component);
  }

  public static ListCategorySelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCategorySelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from list_category_selector.
    return (ListCategorySelectorBinding)bind(component, view, R.layout.list_category_selector);
  }
}
