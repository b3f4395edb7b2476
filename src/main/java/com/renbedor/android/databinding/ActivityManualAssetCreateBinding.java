package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.SignatureWidget;

public abstract class ActivityManualAssetCreateBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonAddLocation;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final MultipleImageWidget multipleImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SignatureWidget signatureWidget;

  @NonNull
  public final TextView textLatitude;

  @NonNull
  public final TextInputLayout textLayoutAssetName;

  @NonNull
  public final TextInputLayout textLayoutAssetNumber;

  @NonNull
  public final TextView textLongitude;

  @NonNull
  public final TextView textNoLocation;

  protected ActivityManualAssetCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonAddLocation,
      LinearLayout formContainer,
      MultipleImageWidget multipleImage,
      ProgressBar progressBar,
      SignatureWidget signatureWidget,
      TextView textLatitude,
      TextInputLayout textLayoutAssetName,
      TextInputLayout textLayoutAssetNumber,
      TextView textLongitude,
      TextView textNoLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAddLocation = buttonAddLocation;
    this.formContainer = formContainer;
    this.multipleImage = multipleImage;
    this.progressBar = progressBar;
    this.signatureWidget = signatureWidget;
    this.textLatitude = textLatitude;
    this.textLayoutAssetName = textLayoutAssetName;
    this.textLayoutAssetNumber = textLayoutAssetNumber;
    this.textLongitude = textLongitude;
    this.textNoLocation = textNoLocation;
  }

  @NonNull
  public static ActivityManualAssetCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_manual_asset_create, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityManualAssetCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityManualAssetCreateBinding>inflateInternal(inflater, R.layout.activity_manual_asset_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManualAssetCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_manual_asset_create, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityManualAssetCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityManualAssetCreateBinding>inflateInternal(inflater, R.layout.activity_manual_asset_create, null, false, component);
  }

  public static ActivityManualAssetCreateBinding bind(@NonNull View view) {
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
  public static ActivityManualAssetCreateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityManualAssetCreateBinding)bind(component, view, R.layout.activity_manual_asset_create);
  }
}
