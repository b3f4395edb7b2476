/*
 * Declares typed handles for the fragment_suggested_order_main layout: a filter ImageButton, a
 * RenbedorDropdownEditText search field, a search ImageButton and a FrameLayout table container.
 * It also holds a bindable model of type SuggestedOrderViewModel. All inflate and bind overloads
 * resolve through the library with that layout id. Subclasses implement setModel, and getModel
 * reads back the stored mModel, which stays null until it is set.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentSuggestedOrderMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  @Bindable
  protected SuggestedOrderViewModel mModel;

  /**
   * The views are stored once; _localFieldCount is the number of observable fields the subclass
   * watches.
   */
  protected FragmentSuggestedOrderMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton filterByButton,
      RenbedorDropdownEditText searchAutoCompleteTextView, ImageButton searchButton,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
  }

  /**
   * Callers may pass null, which clears the stored model.
   */
  public abstract void setModel(@Nullable SuggestedOrderViewModel model);

  @Nullable
  public SuggestedOrderViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentSuggestedOrderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuggestedOrderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // params.
    return ViewDataBinding.<FragmentSuggestedOrderMainBinding>inflateInternal(inflater, R.layout.fragment_suggested_order_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuggestedOrderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuggestedOrderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no parent-derived LayoutParams.
    return ViewDataBinding.<FragmentSuggestedOrderMainBinding>inflateInternal(inflater, R.layout.fragment_suggested_order_main, null, false, component);
  }

  public static FragmentSuggestedOrderMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuggestedOrderMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_suggested_order_main.
    return (FragmentSuggestedOrderMainBinding)bind(component, view, R.layout.fragment_suggested_order_main);
  }
}
