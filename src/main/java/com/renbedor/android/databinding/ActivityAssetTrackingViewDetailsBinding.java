package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbedor.android.R;
import com.renbedor.android.asset_tracker.model.Asset;
import com.renbedor.android.asset_tracker.view_model.AssetHistoryViewModel;

public abstract class ActivityAssetTrackingViewDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnPictureAfter;

  @NonNull
  public final LinearLayout btnPictureBefore;

  @NonNull
  public final ScrollView containerAssetChecker;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ImageView imgTakePicCheckAfter;

  @NonNull
  public final ImageView imgTakePicCheckBefore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchMaterial switchAssetAtTheOutlet;

  @NonNull
  public final LinearLayout switchLayout;

  @Bindable
  protected AssetHistoryViewModel mModel;

  @Bindable
  protected Asset mAsset;

  protected ActivityAssetTrackingViewDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnPictureAfter,
      LinearLayout btnPictureBefore,
      ScrollView containerAssetChecker,
      LinearLayout formContainer,
      ImageView imgTakePicCheckAfter,
      ImageView imgTakePicCheckBefore,
      ProgressBar progressBar,
      SwitchMaterial switchAssetAtTheOutlet,
      LinearLayout switchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPictureAfter = btnPictureAfter;
    this.btnPictureBefore = btnPictureBefore;
    this.containerAssetChecker = containerAssetChecker;
    this.formContainer = formContainer;
    this.imgTakePicCheckAfter = imgTakePicCheckAfter;
    this.imgTakePicCheckBefore = imgTakePicCheckBefore;
    this.progressBar = progressBar;
    this.switchAssetAtTheOutlet = switchAssetAtTheOutlet;
    this.switchLayout = switchLayout;
  }

  public abstract void setModel(@Nullable AssetHistoryViewModel Model);

  @Nullable
  public AssetHistoryViewModel getModel() {
    return mModel;
  }

  public abstract void setAsset(@Nullable Asset Asset);

  @Nullable
  public Asset getAsset() {
    return mAsset;
  }

  @NonNull
  public static ActivityAssetTrackingViewDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_asset_tracking_view_details, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAssetTrackingViewDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetTrackingViewDetailsBinding>inflateInternal(inflater, R.layout.activity_asset_tracking_view_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssetTrackingViewDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_asset_tracking_view_details, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAssetTrackingViewDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetTrackingViewDetailsBinding>inflateInternal(inflater, R.layout.activity_asset_tracking_view_details, null, false, component);
  }

  public static ActivityAssetTrackingViewDetailsBinding bind(@NonNull View view) {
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
  public static ActivityAssetTrackingViewDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAssetTrackingViewDetailsBinding)bind(component, view, R.layout.activity_asset_tracking_view_details);
  }
}
