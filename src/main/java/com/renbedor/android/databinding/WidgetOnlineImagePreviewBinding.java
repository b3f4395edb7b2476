package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class WidgetOnlineImagePreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textLoading;

  protected WidgetOnlineImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageContainer,
      ProgressBar progressBar,
      TextView textLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageContainer = imageContainer;
    this.progressBar = progressBar;
    this.textLoading = textLoading;
  }

  @NonNull
  public static WidgetOnlineImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_online_image_preview, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static WidgetOnlineImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetOnlineImagePreviewBinding>inflateInternal(inflater, R.layout.widget_online_image_preview, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetOnlineImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_online_image_preview, null, false, component)
   */
  @NonNull
  @Deprecated
  public static WidgetOnlineImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WidgetOnlineImagePreviewBinding>inflateInternal(inflater, R.layout.widget_online_image_preview, null, false, component);
  }

  public static WidgetOnlineImagePreviewBinding bind(@NonNull View view) {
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
  public static WidgetOnlineImagePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (WidgetOnlineImagePreviewBinding)bind(component, view, R.layout.widget_online_image_preview);
  }
}
