/*
 * Abstract typed holder for the fragment_discount layout. It exposes the included search toolbar
 * binding, a progress bar, the table container and a no-data text view. Every inflate overload
 * ends in inflateInternal and every bind overload in ViewDataBinding.bind, both keyed by
 * R.layout.fragment_discount. The short overloads fill in DataBindingUtil's default component and
 * defer to the overloads that take a component. FragmentDiscountBindingImpl supplies the fields
 * from its binding slots.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class FragmentDiscountBinding extends ViewDataBinding {
  /**
   * Binding of the included toolbar layout rather than a view; the concrete class passes
   * invalidation, pending checks and the lifecycle owner on to it.
   */
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  /**
   * Plain view handle; no expression changes its visibility here.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  /**
   * Plain view handle for the no-data message; no expression in this binding sets its text.
   */
  @NonNull
  public final TextView textNoData;

  /**
   * FragmentDiscountBindingImpl passes 1 as _localFieldCount, the toolbar being its only observed
   * field.
   */
  protected FragmentDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding elementSearchToolbar, ProgressBar progressBar,
      FrameLayout tableContainer, TextView textNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
    this.textNoData = textNoData;
  }

  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component from DataBindingUtil, which may be null, and defers to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_discount, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root, as with LayoutInflater.
    return ViewDataBinding.<FragmentDiscountBinding>inflateInternal(inflater, R.layout.fragment_discount, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_discount, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDiscountBinding>inflateInternal(inflater, R.layout.fragment_discount, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout with the default component.
   */
  public static FragmentDiscountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentDiscountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from fragment_discount, because the layout id
    // picks which binding class bind builds.
    return (FragmentDiscountBinding)bind(component, view, R.layout.fragment_discount);
  }
}
