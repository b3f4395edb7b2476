package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.asset_tracker.model.Asset;

public abstract class ActivityAssetTrackingHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvTrackedAssets;

  @NonNull
  public final TextView textNoDataFound;

  @Bindable
  protected Asset mAsset;

  protected ActivityAssetTrackingHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar,
      RecyclerView rvTrackedAssets,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rvTrackedAssets = rvTrackedAssets;
    this.textNoDataFound = textNoDataFound;
  }

  public abstract void setAsset(@Nullable Asset Asset);

  @Nullable
  public Asset getAsset() {
    return mAsset;
  }

  @NonNull
  public static ActivityAssetTrackingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_asset_tracking_history, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAssetTrackingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetTrackingHistoryBinding>inflateInternal(inflater, R.layout.activity_asset_tracking_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssetTrackingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_asset_tracking_history, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAssetTrackingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetTrackingHistoryBinding>inflateInternal(inflater, R.layout.activity_asset_tracking_history, null, false, component);
  }

  public static ActivityAssetTrackingHistoryBinding bind(@NonNull View view) {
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
  public static ActivityAssetTrackingHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAssetTrackingHistoryBinding)bind(component, view, R.layout.activity_asset_tracking_history);
  }
}
