/*
 * Exposes typed handles to the six id-bearing views of the activity_bomsummary layout and a
 * bindable BOMViewModel slot, and supplies static factories that either inflate that layout or
 * attach to a view already inflated from it. The factories without a component argument fill in
 * DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * R.layout.activity_bomsummary to ViewDataBinding.inflateInternal or ViewDataBinding.bind. A
 * concrete subclass supplies the view references and the body of setModel, so callers get
 * instances through these factories rather than a public constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

/**
 * Abstract because the subclass decides how views are located and what setModel does; the view
 * fields are final and set once in the constructor.
 */
public abstract class ActivityBomsummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView textNoDataFound;

  /**
   * Holds whatever the last setModel call stored; getModel returns it as is, and it is null until
   * a model is set.
   */
  @Bindable
  protected BOMViewModel mModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks
   * (ActivityBomsummaryBindingImpl passes 0); the view arguments are stored unchanged.
   */
  protected ActivityBomsummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton filterByButton, ProgressBar progressBar,
      RenbedorDropdownEditText searchAutoCompleteTextView, ImageButton searchButton,
      FrameLayout tableContainer, TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.progressBar = progressBar;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
    this.textNoDataFound = textNoDataFound;
  }

  public abstract void setModel(@Nullable BOMViewModel model);

  @Nullable
  public BOMViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityBomsummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself; with true, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBomsummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBomsummaryBinding>inflateInternal(inflater, R.layout.activity_bomsummary, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBomsummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBomsummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters and is not
    // attached anywhere.
    return ViewDataBinding.<ActivityBomsummaryBinding>inflateInternal(inflater, R.layout.activity_bomsummary, null, false, component);
  }

  public static ActivityBomsummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBomsummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_bomsummary; a view from another layout
    // will not yield this binding type.
    return (ActivityBomsummaryBinding)bind(component, view, R.layout.activity_bomsummary);
  }
}
