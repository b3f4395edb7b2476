package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class WidgetMultipleAttachementsBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonAttachFile;

  @NonNull
  public final TextView buttonTakePicture;

  @NonNull
  public final LinearLayout fileContainerMultipleAttachmentsWidget;

  @NonNull
  public final TextView textNoFile;

  protected WidgetMultipleAttachementsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonAttachFile,
      TextView buttonTakePicture,
      LinearLayout fileContainerMultipleAttachmentsWidget,
      TextView textNoFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAttachFile = buttonAttachFile;
    this.buttonTakePicture = buttonTakePicture;
    this.fileContainerMultipleAttachmentsWidget = fileContainerMultipleAttachmentsWidget;
    this.textNoFile = textNoFile;
  }

  @NonNull
  public static WidgetMultipleAttachementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_multiple_attachements, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static WidgetMultipleAttachementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetMultipleAttachementsBinding>inflateInternal(inflater, R.layout.widget_multiple_attachements, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetMultipleAttachementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_multiple_attachements, null, false, component)
   */
  @NonNull
  @Deprecated
  public static WidgetMultipleAttachementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WidgetMultipleAttachementsBinding>inflateInternal(inflater, R.layout.widget_multiple_attachements, null, false, component);
  }

  public static WidgetMultipleAttachementsBinding bind(@NonNull View view) {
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
  public static WidgetMultipleAttachementsBinding bind(@NonNull View view, @Nullable Object component) {
    return (WidgetMultipleAttachementsBinding)bind(component, view, R.layout.widget_multiple_attachements);
  }
}
