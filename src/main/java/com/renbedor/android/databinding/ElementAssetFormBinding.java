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

public abstract class ElementAssetFormBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerFormElement;

  @NonNull
  public final TextView textFormName;

  protected ElementAssetFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerFormElement,
      TextView textFormName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFormElement = containerFormElement;
    this.textFormName = textFormName;
  }

  @NonNull
  public static ElementAssetFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_asset_form, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementAssetFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementAssetFormBinding>inflateInternal(inflater, R.layout.element_asset_form, root, attachToRoot, component);
  }

  @NonNull
  public static ElementAssetFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_asset_form, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementAssetFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementAssetFormBinding>inflateInternal(inflater, R.layout.element_asset_form, null, false, component);
  }

  public static ElementAssetFormBinding bind(@NonNull View view) {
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
  public static ElementAssetFormBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementAssetFormBinding)bind(component, view, R.layout.element_asset_form);
  }
}
