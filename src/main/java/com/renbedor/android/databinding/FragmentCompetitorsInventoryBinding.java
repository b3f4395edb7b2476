package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class FragmentCompetitorsInventoryBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView textNoDataFound;

  protected FragmentCompetitorsInventoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding elementSearchToolbar,
      ProgressBar progressBar,
      FrameLayout tableContainer,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static FragmentCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_competitors_inventory, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCompetitorsInventoryBinding>inflateInternal(inflater, R.layout.fragment_competitors_inventory, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_competitors_inventory, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCompetitorsInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCompetitorsInventoryBinding>inflateInternal(inflater, R.layout.fragment_competitors_inventory, null, false, component);
  }

  public static FragmentCompetitorsInventoryBinding bind(@NonNull View view) {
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
  public static FragmentCompetitorsInventoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCompetitorsInventoryBinding)bind(component, view, R.layout.fragment_competitors_inventory);
  }
}
