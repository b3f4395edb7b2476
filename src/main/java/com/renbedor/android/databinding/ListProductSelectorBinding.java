/*
 * Declares the typed handle for the list_product_selector layout, whose CheckedTextView is exposed
 * as checkbox alongside a bindable FdcProduct model. The static factories all resolve to
 * ViewDataBinding.inflateInternal or bind with that layout id, and the concrete subclass created
 * there implements setModel and the rebind. Callers inflate or bind a row, then call setModel so
 * the text follows the product.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.field_data_capture2.model.FdcProduct;

public abstract class ListProductSelectorBinding extends ViewDataBinding {
  /**
   * A CheckedTextView, not a CheckBox, despite the field name.
   */
  @NonNull
  public final CheckedTextView checkbox;

  /**
   * Null until the subclass setModel runs; getModel only reads it.
   */
  @Bindable
  protected FdcProduct mModel;

  protected ListProductSelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckedTextView checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcProduct model);

  @Nullable
  public FdcProduct getModel() {
    return mModel;
  }

  @NonNull
  public static ListProductSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListProductSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListProductSelectorBinding>inflateInternal(inflater, R.layout.list_product_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListProductSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListProductSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListProductSelectorBinding>inflateInternal(inflater, R.layout.list_product_selector, null, false, component);
  }

  @NonNull
  public static ListProductSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListProductSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because bind is given this layout id, so the view should be that layout's
    // root.
    return (ListProductSelectorBinding)bind(component, view, R.layout.list_product_selector);
  }
}
