/*
 * Declares the four views of the product servicing layout as final fields and offers static ways
 * to obtain an instance. An instance comes either from inflating
 * R.layout.fragment_product_servicing or from binding a view already inflated from it. Each short
 * form fills in the default component from DataBindingUtil and forwards to its deprecated
 * counterpart, which hands the layout id to ViewDataBinding. The constructor is protected, so an
 * instance reaches callers through these factories as a subclass.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentProductServicingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  /**
   * The views arrive already cast, and the constructor only stores them. The local field count is
   * forwarded unchanged to ViewDataBinding.
   */
  protected FragmentProductServicingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton filterByButton, RenbedorDropdownEditText searchAutoCompleteTextView,
      ImageButton searchButton, FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentProductServicingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductServicingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProductServicingBinding>inflateInternal(inflater, R.layout.fragment_product_servicing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductServicingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductServicingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root passed is null and attachToRoot is false, so the inflated view is
    // returned unattached.
    return ViewDataBinding.<FragmentProductServicingBinding>inflateInternal(inflater, R.layout.fragment_product_servicing, null, false, component);
  }

  @NonNull
  public static FragmentProductServicingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductServicingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout id.
    return (FragmentProductServicingBinding)bind(component, view, R.layout.fragment_product_servicing);
  }
}
