package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class MoreSettingsBaofPurchaseOrderNumberAutomationBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton chronological;

  @NonNull
  public final View collapsableContainerPurchaseOrderNumberAutomationSettings;

  @NonNull
  public final RadioButton disable;

  @NonNull
  public final TextView expandPurchaseOrderNumberAutomationSettings;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton seriesNumber;

  protected MoreSettingsBaofPurchaseOrderNumberAutomationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton chronological,
      View collapsableContainerPurchaseOrderNumberAutomationSettings,
      RadioButton disable,
      TextView expandPurchaseOrderNumberAutomationSettings,
      RadioGroup radioGroup,
      RadioButton seriesNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chronological = chronological;
    this.collapsableContainerPurchaseOrderNumberAutomationSettings = collapsableContainerPurchaseOrderNumberAutomationSettings;
    this.disable = disable;
    this.expandPurchaseOrderNumberAutomationSettings = expandPurchaseOrderNumberAutomationSettings;
    this.radioGroup = radioGroup;
    this.seriesNumber = seriesNumber;
  }

  @NonNull
  public static MoreSettingsBaofPurchaseOrderNumberAutomationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_baof_purchase_order_number_automation, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsBaofPurchaseOrderNumberAutomationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsBaofPurchaseOrderNumberAutomationBinding>inflateInternal(inflater, R.layout.more_settings_baof_purchase_order_number_automation, root, attachToRoot, component);
  }

  @NonNull
  public static MoreSettingsBaofPurchaseOrderNumberAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_baof_purchase_order_number_automation, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsBaofPurchaseOrderNumberAutomationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsBaofPurchaseOrderNumberAutomationBinding>inflateInternal(inflater, R.layout.more_settings_baof_purchase_order_number_automation, null, false, component);
  }

  public static MoreSettingsBaofPurchaseOrderNumberAutomationBinding bind(@NonNull View view) {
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
  public static MoreSettingsBaofPurchaseOrderNumberAutomationBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreSettingsBaofPurchaseOrderNumberAutomationBinding)bind(component, view, R.layout.more_settings_baof_purchase_order_number_automation);
  }
}
