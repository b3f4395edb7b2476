package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.asset_tracker.model.AssetTrackedData;

public abstract class ListTrackedAssetBinding extends ViewDataBinding {
  @Bindable
  protected AssetTrackedData mTrackedAsset;

  protected ListTrackedAssetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTrackedAsset(@Nullable AssetTrackedData TrackedAsset);

  @Nullable
  public AssetTrackedData getTrackedAsset() {
    return mTrackedAsset;
  }

  @NonNull
  public static ListTrackedAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_tracked_asset, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListTrackedAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListTrackedAssetBinding>inflateInternal(inflater, R.layout.list_tracked_asset, root, attachToRoot, component);
  }

  @NonNull
  public static ListTrackedAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_tracked_asset, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListTrackedAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListTrackedAssetBinding>inflateInternal(inflater, R.layout.list_tracked_asset, null, false, component);
  }

  public static ListTrackedAssetBinding bind(@NonNull View view) {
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
  public static ListTrackedAssetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListTrackedAssetBinding)bind(component, view, R.layout.list_tracked_asset);
  }
}
