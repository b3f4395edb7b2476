/*
 * Exposes the fragment_baof_main layout's progress bar, product RecyclerView and no-data TextView
 * as final fields, plus a nested ElementsSearchToolbarBinding for its search toolbar. Static
 * inflate overloads create the layout, and bind wraps a view tree already inflated from it.
 * Overloads without a component fetch DataBindingUtil.getDefaultComponent() and forward it to the
 * deprecated versions, which pass R.layout.fragment_baof_main to ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class FragmentBaofMainBinding extends ViewDataBinding {
  /**
   * Holds an ElementsSearchToolbarBinding object rather than a plain view. Toolbar views are
   * reached through that object.
   */
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView textNoDataFound;

  /**
   * Only a subclass or a class in this package can call this. Each field is assigned once here, in
   * field-name order, and never reassigned.
   */
  protected FragmentBaofMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding elementSearchToolbar, ProgressBar progressBar,
      RecyclerView rvProducts, TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.progressBar = progressBar;
    this.rvProducts = rvProducts;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static FragmentBaofMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component, then inflates with a null parent and attachToRoot
    // false, so the returned root is unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBaofMainBinding>inflateInternal(inflater, R.layout.fragment_baof_main, null, false, component);
  }

  @NonNull
  public static FragmentBaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters. With
    // attachToRoot true, the inflated view is added to the root.
    return ViewDataBinding.<FragmentBaofMainBinding>inflateInternal(inflater, R.layout.fragment_baof_main, root, attachToRoot, component);
  }

  public static FragmentBaofMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaofMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_baof_main layout, because the cast assumes
    // ViewDataBinding.bind returns a binding of this type for that layout id.
    return (FragmentBaofMainBinding)bind(component, view, R.layout.fragment_baof_main);
  }
}
