package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogPictureTakenBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxSaveGallery;

  @NonNull
  public final ImageView imageRotateLeft;

  @NonNull
  public final ImageView imageRotateRight;

  @NonNull
  public final ImageView imageTakePicture;

  protected DialogPictureTakenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxSaveGallery,
      ImageView imageRotateLeft,
      ImageView imageRotateRight,
      ImageView imageTakePicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxSaveGallery = checkboxSaveGallery;
    this.imageRotateLeft = imageRotateLeft;
    this.imageRotateRight = imageRotateRight;
    this.imageTakePicture = imageTakePicture;
  }

  @NonNull
  public static DialogPictureTakenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_picture_taken, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogPictureTakenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPictureTakenBinding>inflateInternal(inflater, R.layout.dialog_picture_taken, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPictureTakenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_picture_taken, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogPictureTakenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogPictureTakenBinding>inflateInternal(inflater, R.layout.dialog_picture_taken, null, false, component);
  }

  public static DialogPictureTakenBinding bind(@NonNull View view) {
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
  public static DialogPictureTakenBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPictureTakenBinding)bind(component, view, R.layout.dialog_picture_taken);
  }
}
