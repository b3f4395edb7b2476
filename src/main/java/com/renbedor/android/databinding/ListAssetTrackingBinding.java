/*
 * Binds the list_asset_tracking layout to an Asset. It keeps the two ImageViews that callers reach
 * by field, buttonMoreOption and imageCheckBox, plus the current Asset in mAsset. Each static
 * factory either inflates R.layout.list_asset_tracking or binds a view already inflated from it,
 * and the overloads without a component pass DataBindingUtil.getDefaultComponent() on to the
 * overload that takes one. setAsset is abstract, so the concrete subclass decides how a new Asset
 * marks the views dirty and schedules a rebind.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.asset_tracker.model.Asset;

public abstract class ListAssetTrackingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonMoreOption;

  @NonNull
  public final ImageView imageCheckBox;

  /**
   * Written by the subclass's setAsset and read back by getAsset and by the subclass when it
   * copies fields into the views; null until an Asset is set.
   */
  @Bindable
  protected Asset mAsset;

  /**
   * The views arrive already located in the inflated hierarchy, and _localFieldCount is the number
   * of observable fields the subclass tracks.
   */
  protected ListAssetTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonMoreOption, ImageView imageCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonMoreOption = buttonMoreOption;
    this.imageCheckBox = imageCheckBox;
  }

  public abstract void setAsset(@Nullable Asset asset);

  @Nullable
  public Asset getAsset() {
    return mAsset;
  }

  @NonNull
  public static ListAssetTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_asset_tracking, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListAssetTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAssetTrackingBinding>inflateInternal(inflater, R.layout.list_asset_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ListAssetTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_asset_tracking, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListAssetTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is not attached and the layout params
    // declared on its root element are not applied.
    return ViewDataBinding.<ListAssetTrackingBinding>inflateInternal(inflater, R.layout.list_asset_tracking, null, false, component);
  }

  public static ListAssetTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ListAssetTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind, so the view must have been inflated from
    // list_asset_tracking for the cast to hold.
    return (ListAssetTrackingBinding)bind(component, view, R.layout.list_asset_tracking);
  }
}
