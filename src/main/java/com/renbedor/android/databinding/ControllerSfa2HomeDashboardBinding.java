/*
 * Exposes the views of the controller_sfa2_home_dashboard layout as public final fields and
 * carries one bindable variable, a Sfa2HomeDashboardViewModel. Callers get an instance through the
 * inflate or bind factories, which resolve the layout through ViewDataBinding, then hand in the
 * model with setViewmodel. getViewmodel returns whatever is in mViewmodel, and the abstract setter
 * leaves storing the model to the concrete subclass. Beyond that this type holds only view
 * references.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2HomeDashboardViewModel;
import com.renbedor.android.widgets.ProgressBarView;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Abstract because the subclass must supply the views and implement setViewmodel; this type adds
 * only the view fields, the model field and the factories.
 */
public abstract class ControllerSfa2HomeDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView achievement;

  @NonNull
  public final TextView actualVolume;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final TextView balanceToSell;

  @NonNull
  public final LinearLayout bottomSection;

  @NonNull
  public final TextView callIndex;

  @NonNull
  public final ProgressBarView callIndexProgress;

  @NonNull
  public final TextView callsCount;

  @NonNull
  public final LinearLayout centerSection;

  @NonNull
  public final TextView dateFilter;

  @NonNull
  public final ImageView dateRangeId;

  @NonNull
  public final TextView inventoryMcp;

  @NonNull
  public final ProgressBarView inventoryMcpProgress;

  @NonNull
  public final TextView lastSync;

  @NonNull
  public final TextView linesSoldCount;

  /**
   * Typed as plain View, as are the other two loading overlays, so only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View loadingOverlayBottom;

  @NonNull
  public final View loadingOverlayCenter;

  @NonNull
  public final View loadingOverlayTop;

  @NonNull
  public final TextView noFullSync;

  @NonNull
  public final ProgressBarView productIndexProgress;

  @NonNull
  public final TextView productiveIndex;

  @NonNull
  public final TextView returnsVsValue;

  @NonNull
  public final ScrollView sfaData;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final LinearLayout store1;

  @NonNull
  public final TextView store1Count;

  @NonNull
  public final ImageView store1Image;

  @NonNull
  public final TextView store1Name;

  @NonNull
  public final LinearLayout store2;

  @NonNull
  public final TextView store2Count;

  @NonNull
  public final ImageView store2Image;

  @NonNull
  public final TextView store2Name;

  @NonNull
  public final LinearLayout store3;

  @NonNull
  public final TextView store3Count;

  @NonNull
  public final ImageView store3Image;

  @NonNull
  public final TextView store3Name;

  @NonNull
  public final LinearLayout store4;

  @NonNull
  public final TextView store4Count;

  @NonNull
  public final ImageView store4Image;

  @NonNull
  public final TextView store4Name;

  @NonNull
  public final LinearLayout store5;

  @NonNull
  public final TextView store5Count;

  @NonNull
  public final ImageView store5Image;

  @NonNull
  public final TextView store5Name;

  @NonNull
  public final TextView targetVolume;

  @NonNull
  public final LinearLayout topSection;

  @NonNull
  public final TextView ubaCount;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ImageView userImageTemplate;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView volumeTarget;

  @NonNull
  public final ProgressBarView volumeTargetProgress;

  @Bindable
  protected Sfa2HomeDashboardViewModel mViewmodel;

  /**
   * Stores each resolved view; the parameter order must match the arguments exactly, since many
   * neighbours share a type (store1Count and store1Name are both TextView) and a swap would
   * compile but wire the wrong view.
   */
  protected ControllerSfa2HomeDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView achievement, TextView actualVolume, ImageView arrowDown,
      ImageView arrowUp, TextView balanceToSell, LinearLayout bottomSection, TextView callIndex,
      ProgressBarView callIndexProgress, TextView callsCount, LinearLayout centerSection,
      TextView dateFilter, ImageView dateRangeId, TextView inventoryMcp,
      ProgressBarView inventoryMcpProgress, TextView lastSync, TextView linesSoldCount,
      View loadingOverlayBottom, View loadingOverlayCenter, View loadingOverlayTop,
      TextView noFullSync, ProgressBarView productIndexProgress, TextView productiveIndex,
      TextView returnsVsValue, ScrollView sfaData, ShimmerFrameLayout shimmerViewContainer,
      LinearLayout store1, TextView store1Count, ImageView store1Image, TextView store1Name,
      LinearLayout store2, TextView store2Count, ImageView store2Image, TextView store2Name,
      LinearLayout store3, TextView store3Count, ImageView store3Image, TextView store3Name,
      LinearLayout store4, TextView store4Count, ImageView store4Image, TextView store4Name,
      LinearLayout store5, TextView store5Count, ImageView store5Image, TextView store5Name,
      TextView targetVolume, LinearLayout topSection, TextView ubaCount, ImageView userImage,
      ImageView userImageTemplate, TextView username, TextView volumeTarget,
      ProgressBarView volumeTargetProgress) {
    // _localFieldCount tells the superclass how many observed fields to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.achievement = achievement;
    this.actualVolume = actualVolume;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.balanceToSell = balanceToSell;
    this.bottomSection = bottomSection;
    this.callIndex = callIndex;
    this.callIndexProgress = callIndexProgress;
    this.callsCount = callsCount;
    this.centerSection = centerSection;
    this.dateFilter = dateFilter;
    this.dateRangeId = dateRangeId;
    this.inventoryMcp = inventoryMcp;
    this.inventoryMcpProgress = inventoryMcpProgress;
    this.lastSync = lastSync;
    this.linesSoldCount = linesSoldCount;
    this.loadingOverlayBottom = loadingOverlayBottom;
    this.loadingOverlayCenter = loadingOverlayCenter;
    this.loadingOverlayTop = loadingOverlayTop;
    this.noFullSync = noFullSync;
    this.productIndexProgress = productIndexProgress;
    this.productiveIndex = productiveIndex;
    this.returnsVsValue = returnsVsValue;
    this.sfaData = sfaData;
    this.shimmerViewContainer = shimmerViewContainer;
    this.store1 = store1;
    this.store1Count = store1Count;
    this.store1Image = store1Image;
    this.store1Name = store1Name;
    this.store2 = store2;
    this.store2Count = store2Count;
    this.store2Image = store2Image;
    this.store2Name = store2Name;
    this.store3 = store3;
    this.store3Count = store3Count;
    this.store3Image = store3Image;
    this.store3Name = store3Name;
    this.store4 = store4;
    this.store4Count = store4Count;
    this.store4Image = store4Image;
    this.store4Name = store4Name;
    this.store5 = store5;
    this.store5Count = store5Count;
    this.store5Image = store5Image;
    this.store5Name = store5Name;
    this.targetVolume = targetVolume;
    this.topSection = topSection;
    this.ubaCount = ubaCount;
    this.userImage = userImage;
    this.userImageTemplate = userImageTemplate;
    this.username = username;
    this.volumeTarget = volumeTarget;
    this.volumeTargetProgress = volumeTargetProgress;
  }

  /**
   * Declared abstract; the concrete subclass decides how the model is stored and when the layout
   * is refreshed. The annotation allows null.
   */
  public abstract void setViewmodel(@Nullable Sfa2HomeDashboardViewModel viewmodel);

  @Nullable
  public Sfa2HomeDashboardViewModel getViewmodel() {
    // Returns the stored model, or null when none has been set.
    return mViewmodel;
  }

  @NonNull
  public static ControllerSfa2HomeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout params and
    // the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerSfa2HomeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout through ViewDataBinding and casts the result, which holds because the
    // id is this binding's own layout.
    return ViewDataBinding.<ControllerSfa2HomeDashboardBinding>inflateInternal(inflater, R.layout.controller_sfa2_home_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerSfa2HomeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerSfa2HomeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the root detached, with no parent layout params,
    // until the caller adds it.
    return ViewDataBinding.<ControllerSfa2HomeDashboardBinding>inflateInternal(inflater, R.layout.controller_sfa2_home_dashboard, null, false, component);
  }

  public static ControllerSfa2HomeDashboardBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControllerSfa2HomeDashboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the binding up by this layout's id and casts it; the view must be the root of this
    // layout, or the cast fails.
    return (ControllerSfa2HomeDashboardBinding)bind(component, view, R.layout.controller_sfa2_home_dashboard);
  }
}
