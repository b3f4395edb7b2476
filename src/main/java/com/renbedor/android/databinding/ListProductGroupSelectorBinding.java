/*
 * Declares the typed handle for the list_product_group_selector layout, whose single
 * CheckedTextView is exposed as checkbox and is paired with a bindable FdcProductGroup model. Each
 * static factory resolves to ViewDataBinding.inflateInternal or bind with that layout id, and the
 * concrete subclass created there supplies setModel and the rebind logic. Callers inflate or bind,
 * then call setModel to refresh the text.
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
import com.renbedor.android.field_data_capture2.model.FdcProductGroup;

public abstract class ListProductGroupSelectorBinding extends ViewDataBinding {
  /**
   * Despite the field name, this is a CheckedTextView, so checked state is set on it directly
   * rather than through a CheckBox.
   */
  @NonNull
  public final CheckedTextView checkbox;

  /**
   * Null until the subclass setModel stores a value; getModel only reads it.
   */
  @Bindable
  protected FdcProductGroup mModel;

  protected ListProductGroupSelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckedTextView checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcProductGroup model);

  @Nullable
  public FdcProductGroup getModel() {
    return mModel;
  }

  @NonNull
  public static ListProductGroupSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListProductGroupSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListProductGroupSelectorBinding>inflateInternal(inflater, R.layout.list_product_group_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListProductGroupSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and attachToRoot false mean the root view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListProductGroupSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListProductGroupSelectorBinding>inflateInternal(inflater, R.layout.list_product_group_selector, null, false, component);
  }

  @NonNull
  public static ListProductGroupSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListProductGroupSelectorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on bind receiving this layout id, so the view should be that layout's root.
    return (ListProductGroupSelectorBinding)bind(component, view, R.layout.list_product_group_selector);
  }
}
