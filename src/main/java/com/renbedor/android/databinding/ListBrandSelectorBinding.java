/*
 * Declares the binding for the list_brand_selector layout, which holds the layout's CheckBox and a
 * bindable FdcBrand model. The inflate and bind overloads without a component argument pass
 * DataBindingUtil's default component on to the overloads that take one. Those overloads reach
 * ViewDataBinding's inflateInternal or bind with this layout's id. setModel is abstract, so each
 * concrete subclass decides how a new model reaches the view.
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
import com.renbedor.android.field_data_capture2.model.FdcBrand;

public abstract class ListBrandSelectorBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view found in the inflated layout, and never reassigned.
   */
  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds the model given to setModel; it stays null until a model is set, and getModel returns it
   * unchanged.
   */
  @Bindable
  protected FdcBrand mModel;

  /**
   * The local field count goes to ViewDataBinding; the CheckBox must already be the one taken from
   * this layout.
   */
  protected ListBrandSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcBrand model);

  @Nullable
  public FdcBrand getModel() {
    return mModel;
  }

  @NonNull
  public static ListBrandSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated row is added to root; when false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListBrandSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBrandSelectorBinding>inflateInternal(inflater, R.layout.list_brand_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListBrandSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListBrandSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<ListBrandSelectorBinding>inflateInternal(inflater, R.layout.list_brand_selector, null, false, component);
  }

  public static ListBrandSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListBrandSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's root was inflated from list_brand_selector.
    return (ListBrandSelectorBinding)bind(component, view, R.layout.list_brand_selector);
  }
}
