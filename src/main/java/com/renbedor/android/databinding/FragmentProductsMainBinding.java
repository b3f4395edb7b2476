/*
 * Declares the six views of the products main layout as final fields: the filter and search
 * buttons, the search field, the table container and two total text views. Static inflate and bind
 * methods create an instance from R.layout.fragment_products_main. Each short form supplies
 * DataBindingUtil's default component and forwards to a deprecated overload. That overload takes
 * the component explicitly and calls ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentProductsMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView txtTotalProduct;

  @NonNull
  public final TextView txtTotalUom;

  /**
   * The two TextViews at the end share a type, so a caller that swapped txtTotalProduct and
   * txtTotalUom would still compile. Their views would then be wired to the wrong fields.
   */
  protected FragmentProductsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton filterByButton, RenbedorDropdownEditText searchAutoCompleteTextView,
      ImageButton searchButton, FrameLayout tableContainer, TextView txtTotalProduct,
      TextView txtTotalUom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
    this.txtTotalProduct = txtTotalProduct;
    this.txtTotalUom = txtTotalUom;
  }

  @NonNull
  public static FragmentProductsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root. Under LayoutInflater rules it
    // has no effect when root is null.
    return ViewDataBinding.<FragmentProductsMainBinding>inflateInternal(inflater, R.layout.fragment_products_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProductsMainBinding>inflateInternal(inflater, R.layout.fragment_products_main, null, false, component);
  }

  @NonNull
  public static FragmentProductsMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductsMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view, and the cast
    // assumes the view came from this layout.
    return (FragmentProductsMainBinding)bind(component, view, R.layout.fragment_products_main);
  }
}
