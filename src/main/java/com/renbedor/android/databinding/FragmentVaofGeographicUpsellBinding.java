/*
 * Declares typed handles for the fragment_vaof_geographic_upsell layout: a LinearLayout content, a
 * TextView emptyMessage, a RecyclerView list and a LinearLayout named progressBar. It also holds a
 * bindable viewmodel of type VaofOrderSuggestionViewModel. All inflate and bind overloads go
 * through the library with that layout id. A subclass supplies setViewmodel, and getViewmodel
 * returns whatever it last stored.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.vaof.viewmodel.VaofOrderSuggestionViewModel;

public abstract class FragmentVaofGeographicUpsellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout progressBar;

  @Bindable
  protected VaofOrderSuggestionViewModel mViewmodel;

  /**
   * The four views are stored once; _localFieldCount is the number of observed fields the subclass
   * tracks.
   */
  protected FragmentVaofGeographicUpsellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout content, TextView emptyMessage, RecyclerView list,
      LinearLayout progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.emptyMessage = emptyMessage;
    this.list = list;
    this.progressBar = progressBar;
  }

  /**
   * Callers may pass null, which clears the stored view model.
   */
  public abstract void setViewmodel(@Nullable VaofOrderSuggestionViewModel viewmodel);

  @Nullable
  public VaofOrderSuggestionViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // params.
    return ViewDataBinding.<FragmentVaofGeographicUpsellBinding>inflateInternal(inflater, R.layout.fragment_vaof_geographic_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no parent-derived LayoutParams.
    return ViewDataBinding.<FragmentVaofGeographicUpsellBinding>inflateInternal(inflater, R.layout.fragment_vaof_geographic_upsell, null, false, component);
  }

  public static FragmentVaofGeographicUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVaofGeographicUpsellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_vaof_geographic_upsell.
    return (FragmentVaofGeographicUpsellBinding)bind(component, view, R.layout.fragment_vaof_geographic_upsell);
  }
}
