package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentInventoryValuationMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  protected FragmentInventoryValuationMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton filterByButton,
      LinearLayout progressContainer,
      RenbedorDropdownEditText searchAutoCompleteTextView,
      ImageButton searchButton,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.progressContainer = progressContainer;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentInventoryValuationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_inventory_valuation_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentInventoryValuationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInventoryValuationMainBinding>inflateInternal(inflater, R.layout.fragment_inventory_valuation_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInventoryValuationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_inventory_valuation_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentInventoryValuationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInventoryValuationMainBinding>inflateInternal(inflater, R.layout.fragment_inventory_valuation_main, null, false, component);
  }

  public static FragmentInventoryValuationMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentInventoryValuationMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInventoryValuationMainBinding)bind(component, view, R.layout.fragment_inventory_valuation_main);
  }
}
