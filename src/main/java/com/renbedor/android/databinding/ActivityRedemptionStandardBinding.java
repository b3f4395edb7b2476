/*
 * Exposes the views of the activity_redemption_standard layout as typed final fields and holds the
 * StandardViewModel that the layout shows. The static inflate methods build the view tree from
 * that layout, and the bind methods wrap a tree that is already inflated. Each path ends in a
 * ViewDataBinding helper given R.layout.activity_redemption_standard, and the binding mapper uses
 * that layout id to pick the concrete subclass. Callers hand over the model through the abstract
 * setViewModel, which the subclass implements to schedule a rebind.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.redemption_program.view_model.StandardViewModel;

public abstract class ActivityRedemptionStandardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutScore;

  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView standardRecyclerView;

  @Bindable
  protected StandardViewModel mViewModel;

  /**
   * Views arrive in alphabetical order of field name, and the subclass must follow that order when
   * it casts its bindings slots.
   */
  protected ActivityRedemptionStandardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutScore, LoadingLayoutBinding loading,
      SearchView searchView, RecyclerView standardRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutScore = layoutScore;
    this.loading = loading;
    this.searchView = searchView;
    this.standardRecyclerView = standardRecyclerView;
  }

  public abstract void setViewModel(@Nullable StandardViewModel viewModel);

  @Nullable
  public StandardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent has been called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRedemptionStandardBinding>inflateInternal(inflater, R.layout.activity_redemption_standard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRedemptionStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root is detached, and the caller must add it
    // or set it as content.
    return ViewDataBinding.<ActivityRedemptionStandardBinding>inflateInternal(inflater, R.layout.activity_redemption_standard, null, false, component);
  }

  public static ActivityRedemptionStandardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRedemptionStandardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the subclass, and the cast fails if the view is not the root of this
    // layout.
    return (ActivityRedemptionStandardBinding)bind(component, view, R.layout.activity_redemption_standard);
  }
}
