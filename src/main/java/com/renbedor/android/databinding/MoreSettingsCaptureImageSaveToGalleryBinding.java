package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class MoreSettingsCaptureImageSaveToGalleryBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSaveCaptureImageSetting;

  @NonNull
  public final View collapsableContainerCaptureImageSettings;

  @NonNull
  public final CheckBox enableDisableSettings;

  @NonNull
  public final ImageView imageSettings;

  protected MoreSettingsCaptureImageSaveToGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSaveCaptureImageSetting,
      View collapsableContainerCaptureImageSettings,
      CheckBox enableDisableSettings,
      ImageView imageSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveCaptureImageSetting = btnSaveCaptureImageSetting;
    this.collapsableContainerCaptureImageSettings = collapsableContainerCaptureImageSettings;
    this.enableDisableSettings = enableDisableSettings;
    this.imageSettings = imageSettings;
  }

  @NonNull
  public static MoreSettingsCaptureImageSaveToGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_capture_image_save_to_gallery, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsCaptureImageSaveToGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsCaptureImageSaveToGalleryBinding>inflateInternal(inflater, R.layout.more_settings_capture_image_save_to_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static MoreSettingsCaptureImageSaveToGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_capture_image_save_to_gallery, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsCaptureImageSaveToGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsCaptureImageSaveToGalleryBinding>inflateInternal(inflater, R.layout.more_settings_capture_image_save_to_gallery, null, false, component);
  }

  public static MoreSettingsCaptureImageSaveToGalleryBinding bind(@NonNull View view) {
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
  public static MoreSettingsCaptureImageSaveToGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreSettingsCaptureImageSaveToGalleryBinding)bind(component, view, R.layout.more_settings_capture_image_save_to_gallery);
  }
}
