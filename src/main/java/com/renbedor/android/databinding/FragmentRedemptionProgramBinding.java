/*
 * Declares the typed binding for the fragment_redemption_program layout, with one final field per
 * view or included layout that the layout gives an id. The constructor fills each field once. The
 * static factories either inflate that layout or attach to a view already inflated from it. Each
 * factory ends in inflateInternal or the base bind with this layout's id, so callers only choose
 * the parent, whether to attach, and the component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.renbedor.android.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentRedemptionProgramBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView formRecyclerView;

  /**
   * Holds the binding of the included loading layout, not a view; reach the views inside it
   * through that binding's own fields.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout noVisitLayout;

  @NonNull
  public final ElementsSearchToolbarBinding searchLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout visitLayout;

  /**
   * _localFieldCount tells the base class how many observable slots to track; each view argument
   * is stored unchanged.
   */
  protected FragmentRedemptionProgramBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView formRecyclerView, LoadingLayoutBinding loading,
      LinearLayout mainLayout, LinearLayout noVisitLayout, ElementsSearchToolbarBinding searchLayout,
      SearchView searchView, TabLayout tabLayout, ViewPager2 viewPager,
      LinearLayout visitLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formRecyclerView = formRecyclerView;
    this.loading = loading;
    this.mainLayout = mainLayout;
    this.noVisitLayout = noVisitLayout;
    this.searchLayout = searchLayout;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.visitLayout = visitLayout;
  }

  @NonNull
  public static FragmentRedemptionProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component, which is null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRedemptionProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRedemptionProgramBinding>inflateInternal(inflater, R.layout.fragment_redemption_program, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRedemptionProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes take effect only once the caller
    // adds it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRedemptionProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRedemptionProgramBinding>inflateInternal(inflater, R.layout.fragment_redemption_program, null, false, component);
  }

  public static FragmentRedemptionProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRedemptionProgramBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_redemption_program inflation, and the result is cast
    // to this type.
    return (FragmentRedemptionProgramBinding)bind(component, view, R.layout.fragment_redemption_program);
  }
}
