/*
 * Typed access to three views of activity_bomsummary_of_product (a progress bar, a table container
 * frame and a no-data text) plus a bindable BOMViewModel slot, with static factories that inflate
 * the layout or attach to a view already inflated from it. Each factory lacking a component
 * argument fills in DataBindingUtil's default component and forwards to its deprecated
 * counterpart, which names this layout's resource id. The concrete subclass supplies the views and
 * setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel;

/**
 * Abstract because locating the views and handling setModel are left to the subclass; the view
 * fields are final once constructed.
 */
public abstract class ActivityBomsummaryOfProductBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView textNoDataFound;

  /**
   * Null until setModel stores a model; getModel returns this reference unchanged.
   */
  @Bindable
  protected BOMViewModel mModel;

  /**
   * The three views are stored exactly as given; ActivityBomsummaryOfProductBindingImpl passes 0
   * for _localFieldCount.
   */
  protected ActivityBomsummaryOfProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, FrameLayout tableContainer,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
    this.textNoDataFound = textNoDataFound;
  }

  public abstract void setModel(@Nullable BOMViewModel model);

  @Nullable
  public BOMViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityBomsummaryOfProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters, leaving attachment to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBomsummaryOfProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBomsummaryOfProductBinding>inflateInternal(inflater, R.layout.activity_bomsummary_of_product, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBomsummaryOfProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBomsummaryOfProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<ActivityBomsummaryOfProductBinding>inflateInternal(inflater, R.layout.activity_bomsummary_of_product, null, false, component);
  }

  public static ActivityBomsummaryOfProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBomsummaryOfProductBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from activity_bomsummary_of_product; views from any other
    // layout do not produce this type.
    return (ActivityBomsummaryOfProductBinding)bind(component, view, R.layout.activity_bomsummary_of_product);
  }
}
