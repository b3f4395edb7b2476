/*
 * Declares the binding for the list_competitor_selector layout, which exposes the row's CheckBox
 * and a bindable FdcCompetitor model. Callers create the binding through the static inflate
 * overloads, with or without a parent view. They can also use bind on a view already inflated from
 * that layout. The component-free overloads pass DataBindingUtil's default component to the
 * component-taking ones. setModel is abstract, so the concrete subclass decides how a competitor
 * reaches the CheckBox.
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
import com.renbedor.android.field_data_capture2.model.FdcCompetitor;

public abstract class ListCompetitorSelectorBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the inflated layout and never reassigned.
   */
  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds the competitor passed to setModel; it stays null until one is set, and getModel returns
   * it as is.
   */
  @Bindable
  protected FdcCompetitor mModel;

  /**
   * Hands the component, root and local field count to ViewDataBinding, then stores the CheckBox.
   */
  protected ListCompetitorSelectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setModel(@Nullable FdcCompetitor model);

  @Nullable
  public FdcCompetitor getModel() {
    return mModel;
  }

  @NonNull
  public static ListCompetitorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; when false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCompetitorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListCompetitorSelectorBinding>inflateInternal(inflater, R.layout.list_competitor_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListCompetitorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCompetitorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view.
    return ViewDataBinding.<ListCompetitorSelectorBinding>inflateInternal(inflater, R.layout.list_competitor_selector, null, false, component);
  }

  public static ListCompetitorSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCompetitorSelectorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from list_competitor_selector.
    return (ListCompetitorSelectorBinding)bind(component, view, R.layout.list_competitor_selector);
  }
}
