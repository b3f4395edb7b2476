package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogComputeAndSaveBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView text;

  protected DialogComputeAndSaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout loadingContainer,
      TextView loadingText,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingContainer = loadingContainer;
    this.loadingText = loadingText;
    this.text = text;
  }

  @NonNull
  public static DialogComputeAndSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_compute_and_save, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogComputeAndSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogComputeAndSaveBinding>inflateInternal(inflater, R.layout.dialog_compute_and_save, root, attachToRoot, component);
  }

  @NonNull
  public static DialogComputeAndSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_compute_and_save, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogComputeAndSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogComputeAndSaveBinding>inflateInternal(inflater, R.layout.dialog_compute_and_save, null, false, component);
  }

  public static DialogComputeAndSaveBinding bind(@NonNull View view) {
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
  public static DialogComputeAndSaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogComputeAndSaveBinding)bind(component, view, R.layout.dialog_compute_and_save);
  }
}
