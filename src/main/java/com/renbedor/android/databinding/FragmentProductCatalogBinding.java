/*
 * Declares typed, non-null handles to seven views of the fragment_product_catalog layout, along
 * with static ways to get them. inflate builds the layout through inflateInternal, and bind wraps
 * an existing view. The overloads without a component pass DataBindingUtil.getDefaultComponent()
 * to the deprecated ones that take it. A subclass finds the views and passes them to the protected
 * constructor, which stores each one in its final field.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class FragmentProductCatalogBinding extends ViewDataBinding {
  @NonNull
  public final Spinner brandDropdown;

  @NonNull
  public final Spinner categoryDropdown;

  @NonNull
  public final LinearLayout filtersRow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView textNoDataFound;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The views must arrive in this parameter
   * order, because each is stored in the field of the same name and no type check separates the
   * two Spinners.
   */
  protected FragmentProductCatalogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner brandDropdown, Spinner categoryDropdown,
      LinearLayout filtersRow, RecyclerView recyclerView, SearchView searchView,
      ShimmerFrameLayout shimmerLayout, TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandDropdown = brandDropdown;
    this.categoryDropdown = categoryDropdown;
    this.filtersRow = filtersRow;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.shimmerLayout = shimmerLayout;
    this.textNoDataFound = textNoDataFound;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentProductCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProductCatalogBinding>inflateInternal(inflater, R.layout.fragment_product_catalog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes null and false, so the inflated view has no parent and is not attached.
   */
  @NonNull
  @Deprecated
  public static FragmentProductCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProductCatalogBinding>inflateInternal(inflater, R.layout.fragment_product_catalog, null, false, component);
  }

  public static FragmentProductCatalogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the binding made for fragment_product_catalog being of this type; the view
   * must come from that layout.
   */
  @Deprecated
  public static FragmentProductCatalogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentProductCatalogBinding)bind(component, view, R.layout.fragment_product_catalog);
  }
}
