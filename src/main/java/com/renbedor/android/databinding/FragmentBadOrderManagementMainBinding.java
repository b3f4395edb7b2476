/*
 * Holds five views of the fragment_bad_order_management_main layout as final fields: filter and
 * search ImageButtons, a RenbedorDropdownEditText search field, a ProgressBar and a FrameLayout
 * table container. Static inflate overloads create the layout, and bind wraps an existing view
 * tree of it. Overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * forward it. The component-taking versions pass R.layout.fragment_bad_order_management_main to
 * ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentBadOrderManagementMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The concrete binding casts the mapped view to RenbedorDropdownEditText, so the layout must
   * declare this view with that type or binding fails.
   */
  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  /**
   * Parameters follow alphabetical field-name order. filterByButton and searchButton are both
   * ImageButton, so passing them in swapped order would compile but give each field the other
   * button.
   */
  protected FragmentBadOrderManagementMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton filterByButton, ProgressBar progressBar,
      RenbedorDropdownEditText searchAutoCompleteTextView, ImageButton searchButton,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.progressBar = progressBar;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentBadOrderManagementMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component, then inflates with a null parent and attachToRoot
    // false, leaving the caller to attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBadOrderManagementMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBadOrderManagementMainBinding>inflateInternal(inflater, R.layout.fragment_bad_order_management_main, null, false, component);
  }

  @NonNull
  public static FragmentBadOrderManagementMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBadOrderManagementMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters. With
    // attachToRoot true, the inflated view is added to the root.
    return ViewDataBinding.<FragmentBadOrderManagementMainBinding>inflateInternal(inflater, R.layout.fragment_bad_order_management_main, root, attachToRoot, component);
  }

  public static FragmentBadOrderManagementMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBadOrderManagementMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_bad_order_management_main layout, because
    // the cast assumes ViewDataBinding.bind returns a binding of this type for that layout id.
    return (FragmentBadOrderManagementMainBinding)bind(component, view, R.layout.fragment_bad_order_management_main);
  }
}
