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
import com.renbedor.android.widgets.MultipleImageWidget;

public abstract class DialogViewMappedLocationDetailsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchNameTvRootLayout;

  @NonNull
  public final MultipleImageWidget imageContainerQm;

  @NonNull
  public final TextView otherDataTvRootLayout;

  @NonNull
  public final LinearLayout showFormsTvRootLayout;

  protected DialogViewMappedLocationDetailsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchNameTvRootLayout,
      MultipleImageWidget imageContainerQm,
      TextView otherDataTvRootLayout,
      LinearLayout showFormsTvRootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchNameTvRootLayout = branchNameTvRootLayout;
    this.imageContainerQm = imageContainerQm;
    this.otherDataTvRootLayout = otherDataTvRootLayout;
    this.showFormsTvRootLayout = showFormsTvRootLayout;
  }

  @NonNull
  public static DialogViewMappedLocationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_view_mapped_location_details_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogViewMappedLocationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogViewMappedLocationDetailsLayoutBinding>inflateInternal(inflater, R.layout.dialog_view_mapped_location_details_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogViewMappedLocationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_view_mapped_location_details_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogViewMappedLocationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogViewMappedLocationDetailsLayoutBinding>inflateInternal(inflater, R.layout.dialog_view_mapped_location_details_layout, null, false, component);
  }

  public static DialogViewMappedLocationDetailsLayoutBinding bind(@NonNull View view) {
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
  public static DialogViewMappedLocationDetailsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogViewMappedLocationDetailsLayoutBinding)bind(component, view, R.layout.dialog_view_mapped_location_details_layout);
  }
}
