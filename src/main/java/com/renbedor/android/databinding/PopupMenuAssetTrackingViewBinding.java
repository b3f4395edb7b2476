package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupMenuAssetTrackingViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RadioButton rdoManual;

  @NonNull
  public final RadioButton rdoNfc;

  protected PopupMenuAssetTrackingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue,
      RadioButton rdoManual,
      RadioButton rdoNfc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.rdoManual = rdoManual;
    this.rdoNfc = rdoNfc;
  }

  @NonNull
  public static PopupMenuAssetTrackingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_menu_asset_tracking_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupMenuAssetTrackingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupMenuAssetTrackingViewBinding>inflateInternal(inflater, R.layout.popup_menu_asset_tracking_view, root, attachToRoot, component);
  }

  @NonNull
  public static PopupMenuAssetTrackingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_menu_asset_tracking_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupMenuAssetTrackingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupMenuAssetTrackingViewBinding>inflateInternal(inflater, R.layout.popup_menu_asset_tracking_view, null, false, component);
  }

  public static PopupMenuAssetTrackingViewBinding bind(@NonNull View view) {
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
  public static PopupMenuAssetTrackingViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupMenuAssetTrackingViewBinding)bind(component, view, R.layout.popup_menu_asset_tracking_view);
  }
}
