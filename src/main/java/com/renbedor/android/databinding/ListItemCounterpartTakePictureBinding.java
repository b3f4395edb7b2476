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
import com.renbedor.android.counterpart.model.TakePicture;

public abstract class ListItemCounterpartTakePictureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageVisit;

  @Bindable
  protected TakePicture mPicture;

  protected ListItemCounterpartTakePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageVisit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageVisit = imageVisit;
  }

  public abstract void setPicture(@Nullable TakePicture Picture);

  @Nullable
  public TakePicture getPicture() {
    return mPicture;
  }

  @NonNull
  public static ListItemCounterpartTakePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_counterpart_take_picture, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemCounterpartTakePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCounterpartTakePictureBinding>inflateInternal(inflater, R.layout.list_item_counterpart_take_picture, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCounterpartTakePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_counterpart_take_picture, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemCounterpartTakePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemCounterpartTakePictureBinding>inflateInternal(inflater, R.layout.list_item_counterpart_take_picture, null, false, component);
  }

  public static ListItemCounterpartTakePictureBinding bind(@NonNull View view) {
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
  public static ListItemCounterpartTakePictureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemCounterpartTakePictureBinding)bind(component, view, R.layout.list_item_counterpart_take_picture);
  }
}
