package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.widgets.MultipleImageWidget;

public abstract class DialogMultipleImageWidgetBinding extends ViewDataBinding {
  @NonNull
  public final MultipleImageWidget multipleImageContainer;

  protected DialogMultipleImageWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MultipleImageWidget multipleImageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multipleImageContainer = multipleImageContainer;
  }

  @NonNull
  public static DialogMultipleImageWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_multiple_image_widget, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogMultipleImageWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMultipleImageWidgetBinding>inflateInternal(inflater, R.layout.dialog_multiple_image_widget, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMultipleImageWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_multiple_image_widget, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogMultipleImageWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogMultipleImageWidgetBinding>inflateInternal(inflater, R.layout.dialog_multiple_image_widget, null, false, component);
  }

  public static DialogMultipleImageWidgetBinding bind(@NonNull View view) {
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
  public static DialogMultipleImageWidgetBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMultipleImageWidgetBinding)bind(component, view, R.layout.dialog_multiple_image_widget);
  }
}
