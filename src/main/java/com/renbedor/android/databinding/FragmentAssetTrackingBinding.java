/*
 * Holds the views of the fragment_asset_tracking layout as final public fields. These are three
 * floating action buttons, a search field with its search and filter buttons and their container,
 * a list, a table container, a progress bar and an empty-list text. Static inflate overloads
 * create the layout, and bind wraps a view tree already inflated from it. Overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward it. The component-taking
 * versions pass R.layout.fragment_asset_tracking to ViewDataBinding, which builds the binding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentAssetTrackingBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabAssetDetails;

  @NonNull
  public final FloatingActionButton fabExpandAction;

  @NonNull
  public final FloatingActionButton fabTrackAsset;

  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAssets;

  @NonNull
  public final RelativeLayout searchAndFilterContainer;

  /**
   * The layout must declare this view as RenbedorDropdownEditText, because the implementation casts
   * the mapped view to that type.
   */
  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView txtEmptyList;

  /**
   * Parameters come in alphabetical order of field name, not in layout order, so a subclass must
   * pass each view in the matching position. Three parameters are FloatingActionButton and two are
   * ImageButton, so swapping two of the same type would still compile but give a field the wrong
   * button.
   */
  protected FragmentAssetTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabAssetDetails, FloatingActionButton fabExpandAction,
      FloatingActionButton fabTrackAsset, ImageButton filterByButton, ProgressBar progressBar,
      RecyclerView rvAssets, RelativeLayout searchAndFilterContainer,
      RenbedorDropdownEditText searchAutoCompleteTextView, ImageButton searchButton,
      FrameLayout tableContainer, TextView txtEmptyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabAssetDetails = fabAssetDetails;
    this.fabExpandAction = fabExpandAction;
    this.fabTrackAsset = fabTrackAsset;
    this.filterByButton = filterByButton;
    this.progressBar = progressBar;
    this.rvAssets = rvAssets;
    this.searchAndFilterContainer = searchAndFilterContainer;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
    this.txtEmptyList = txtEmptyList;
  }

  @NonNull
  public static FragmentAssetTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component, then inflates with a null parent and attachToRoot
    // false, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAssetTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAssetTrackingBinding>inflateInternal(inflater, R.layout.fragment_asset_tracking, null, false, component);
  }

  @NonNull
  public static FragmentAssetTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAssetTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters for
    // the inflated view. With attachToRoot true, the inflated view is added to the root.
    return ViewDataBinding.<FragmentAssetTrackingBinding>inflateInternal(inflater, R.layout.fragment_asset_tracking, root, attachToRoot, component);
  }

  public static FragmentAssetTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAssetTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_asset_tracking layout. Otherwise the
    // returned binding will not match this type.
    return (FragmentAssetTrackingBinding)bind(component, view, R.layout.fragment_asset_tracking);
  }
}
