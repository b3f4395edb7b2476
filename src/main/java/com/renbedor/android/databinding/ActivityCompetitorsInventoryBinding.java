/*
 * Declares the fields of the activity_competitors_inventory layout: the binding of the included
 * search toolbar, a progress bar, a RecyclerView and a no-data text view. The inflate overloads
 * inflate the layout and the bind overloads wrap an existing root, with the component-free forms
 * filling in DataBindingUtil's default component. A concrete subclass supplies the pieces through
 * the protected constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class ActivityCompetitorsInventoryBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView tableContainer;

  @NonNull
  public final TextView textNoDataFound;

  /**
   * elementSearchToolbar is a binding object, not a view, so callers reach the toolbar's views
   * through its own fields.
   */
  protected ActivityCompetitorsInventoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsSearchToolbarBinding elementSearchToolbar,
      ProgressBar progressBar, RecyclerView tableContainer, TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static ActivityCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompetitorsInventoryBinding>inflateInternal(inflater, R.layout.activity_competitors_inventory, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached by delegating with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach mean the returned root is not yet in any container.
    return ViewDataBinding.<ActivityCompetitorsInventoryBinding>inflateInternal(inflater, R.layout.activity_competitors_inventory, null, false, component);
  }

  public static ActivityCompetitorsInventoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompetitorsInventoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of activity_competitors_inventory, because the result is cast to
    // this type.
    return (ActivityCompetitorsInventoryBinding)bind(component, view, R.layout.activity_competitors_inventory);
  }
}
