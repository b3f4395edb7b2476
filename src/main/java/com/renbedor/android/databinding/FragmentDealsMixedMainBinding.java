/*
 * Abstract typed holder for the fragment_deals_mixed_main layout. It exposes the included search
 * toolbar binding and the table container. Every inflate overload ends in inflateInternal and
 * every bind overload in ViewDataBinding.bind, both keyed by R.layout.fragment_deals_mixed_main.
 * The short overloads fill in DataBindingUtil's default component and defer to the overloads that
 * take a component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class FragmentDealsMixedMainBinding extends ViewDataBinding {
  /**
   * This is the binding of the included toolbar layout, not a plain view; the concrete class
   * forwards invalidation, pending checks and the lifecycle owner to it.
   */
  @NonNull
  public final ElementsSearchToolbarBinding searchToolbar;

  /**
   * Plain view handle; no binding expression writes to it.
   */
  @NonNull
  public final FrameLayout tableContainer;

  /**
   * _localFieldCount is the number of observed fields the concrete class tracks;
   * FragmentDealsMixedMainBindingImpl passes 1, for the toolbar.
   */
  protected FragmentDealsMixedMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding searchToolbar, FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchToolbar = searchToolbar;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentDealsMixedMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_deals_mixed_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDealsMixedMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot has the usual LayoutInflater meaning: when true, the inflated layout is added
    // to root.
    return ViewDataBinding.<FragmentDealsMixedMainBinding>inflateInternal(inflater, R.layout.fragment_deals_mixed_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDealsMixedMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, so the root's layout parameters are not resolved
    // against any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_deals_mixed_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDealsMixedMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDealsMixedMainBinding>inflateInternal(inflater, R.layout.fragment_deals_mixed_main, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static FragmentDealsMixedMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentDealsMixedMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_deals_mixed_main, because the layout
    // id picks which binding class bind builds.
    return (FragmentDealsMixedMainBinding)bind(component, view, R.layout.fragment_deals_mixed_main);
  }
}
