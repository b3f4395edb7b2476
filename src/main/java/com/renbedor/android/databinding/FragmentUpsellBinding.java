/*
 * Declares typed handles for the fragment_upsell layout: two included layout bindings, loading and
 * searchLayout, a TextView noProductsText and a RecyclerView. It also provides inflate and bind
 * factories that pass that layout id to the library. The fields are final and set once in the
 * protected constructor.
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

public abstract class FragmentUpsellBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final TextView noProductsText;

  @NonNull
  public final ElementsSearchToolbarBinding searchLayout;

  @NonNull
  public final RecyclerView upsellRecyclerView;

  /**
   * loading and searchLayout are bindings of included layouts rather than plain views, so callers
   * reach their views through them.
   */
  protected FragmentUpsellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayoutBinding loading, TextView noProductsText, ElementsSearchToolbarBinding searchLayout,
      RecyclerView upsellRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.noProductsText = noProductsText;
    this.searchLayout = searchLayout;
    this.upsellRecyclerView = upsellRecyclerView;
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // params.
    return ViewDataBinding.<FragmentUpsellBinding>inflateInternal(inflater, R.layout.fragment_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no parent-derived LayoutParams.
    return ViewDataBinding.<FragmentUpsellBinding>inflateInternal(inflater, R.layout.fragment_upsell, null, false, component);
  }

  public static FragmentUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpsellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_upsell.
    return (FragmentUpsellBinding)bind(component, view, R.layout.fragment_upsell);
  }
}
