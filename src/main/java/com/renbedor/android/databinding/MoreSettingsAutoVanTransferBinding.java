package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class MoreSettingsAutoVanTransferBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSaveSetting;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final View collapsableContainerStockTransferSettings;

  @NonNull
  public final TextView expandAutoTransferSettings;

  protected MoreSettingsAutoVanTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSaveSetting,
      LinearLayout buttonContainer,
      CheckBox checkBox2,
      View collapsableContainerStockTransferSettings,
      TextView expandAutoTransferSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveSetting = btnSaveSetting;
    this.buttonContainer = buttonContainer;
    this.checkBox2 = checkBox2;
    this.collapsableContainerStockTransferSettings = collapsableContainerStockTransferSettings;
    this.expandAutoTransferSettings = expandAutoTransferSettings;
  }

  @NonNull
  public static MoreSettingsAutoVanTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_auto_van_transfer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsAutoVanTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsAutoVanTransferBinding>inflateInternal(inflater, R.layout.more_settings_auto_van_transfer, root, attachToRoot, component);
  }

  @NonNull
  public static MoreSettingsAutoVanTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_auto_van_transfer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsAutoVanTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsAutoVanTransferBinding>inflateInternal(inflater, R.layout.more_settings_auto_van_transfer, null, false, component);
  }

  public static MoreSettingsAutoVanTransferBinding bind(@NonNull View view) {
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
  public static MoreSettingsAutoVanTransferBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreSettingsAutoVanTransferBinding)bind(component, view, R.layout.more_settings_auto_van_transfer);
  }
}
