package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ActivityAssetTrackingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnPictureAfter;

  @NonNull
  public final LinearLayout btnPictureBefore;

  @NonNull
  public final Button buttonAddLocation;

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
  public final SwitchCompat switchAssetAtTheOutlet;

  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final TextView textLatitude;

  @NonNull
  public final TextView textLongitude;

  @NonNull
  public final TextView textNoLocation;

  protected ActivityAssetTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnPictureAfter,
      LinearLayout btnPictureBefore,
      Button buttonAddLocation,
      ScrollView containerAssetChecker,
      LinearLayout formContainer,
      ImageView imgTakePicCheckAfter,
      ImageView imgTakePicCheckBefore,
      ProgressBar progressBar,
      SwitchCompat switchAssetAtTheOutlet,
      LinearLayout switchLayout,
      TextView textLatitude,
      TextView textLongitude,
      TextView textNoLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPictureAfter = btnPictureAfter;
    this.btnPictureBefore = btnPictureBefore;
    this.buttonAddLocation = buttonAddLocation;
    this.containerAssetChecker = containerAssetChecker;
    this.formContainer = formContainer;
    this.imgTakePicCheckAfter = imgTakePicCheckAfter;
    this.imgTakePicCheckBefore = imgTakePicCheckBefore;
    this.progressBar = progressBar;
    this.switchAssetAtTheOutlet = switchAssetAtTheOutlet;
    this.switchLayout = switchLayout;
    this.textLatitude = textLatitude;
    this.textLongitude = textLongitude;
    this.textNoLocation = textNoLocation;
  }

  @NonNull
  public static ActivityAssetTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_asset_tracking, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAssetTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetTrackingBinding>inflateInternal(inflater, R.layout.activity_asset_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssetTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_asset_tracking, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAssetTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssetTrackingBinding>inflateInternal(inflater, R.layout.activity_asset_tracking, null, false, component);
  }

  public static ActivityAssetTrackingBinding bind(@NonNull View view) {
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
  public static ActivityAssetTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAssetTrackingBinding)bind(component, view, R.layout.activity_asset_tracking);
  }
}
