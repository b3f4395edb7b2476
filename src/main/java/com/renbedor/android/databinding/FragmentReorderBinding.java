/*
 * Declares the typed binding for the fragment_reorder layout. It exposes the included loading and
 * search toolbar bindings, the empty-state text view and the product list as final fields, each
 * set once by the constructor. The inflate and bind factories all end in inflateInternal or the
 * base bind with the fragment_reorder id, and differ only in parent, attach flag and component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class FragmentReorderBinding extends ViewDataBinding {
  /**
   * Holds an included-layout binding rather than a view; reach the inner views through its fields.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final TextView noProductsText;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final ElementsSearchToolbarBinding searchLayout;

  /**
   * Stores each argument unchanged; _localFieldCount is the number of observable slots the base
   * class allocates.
   */
  protected FragmentReorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayoutBinding loading, TextView noProductsText, RecyclerView productRecyclerView,
      ElementsSearchToolbarBinding searchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.noProductsText = noProductsText;
    this.productRecyclerView = productRecyclerView;
    this.searchLayout = searchLayout;
  }

  @NonNull
  public static FragmentReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root, and the binding is returned
    // either way.
    return ViewDataBinding.<FragmentReorderBinding>inflateInternal(inflater, R.layout.fragment_reorder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<FragmentReorderBinding>inflateInternal(inflater, R.layout.fragment_reorder, null, false, component);
  }

  public static FragmentReorderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReorderBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of a fragment_reorder inflation, and casts the result.
    return (FragmentReorderBinding)bind(component, view, R.layout.fragment_reorder);
  }
}
