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

public abstract class MoreSettingsVaofSalesInvoiceAutomationBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton chronological;

  @NonNull
  public final View collapsableContainerSalesInvoiceAutomationSettings;

  @NonNull
  public final RadioButton disable;

  @NonNull
  public final TextView expandSalesInvoiceAutomationSettings;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton seriesNumber;

  protected MoreSettingsVaofSalesInvoiceAutomationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton chronological,
      View collapsableContainerSalesInvoiceAutomationSettings,
      RadioButton disable,
      TextView expandSalesInvoiceAutomationSettings,
      RadioGroup radioGroup,
      RadioButton seriesNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chronological = chronological;
    this.collapsableContainerSalesInvoiceAutomationSettings = collapsableContainerSalesInvoiceAutomationSettings;
    this.disable = disable;
    this.expandSalesInvoiceAutomationSettings = expandSalesInvoiceAutomationSettings;
    this.radioGroup = radioGroup;
    this.seriesNumber = seriesNumber;
  }

  @NonNull
  public static MoreSettingsVaofSalesInvoiceAutomationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_vaof_sales_invoice_automation, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsVaofSalesInvoiceAutomationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsVaofSalesInvoiceAutomationBinding>inflateInternal(inflater, R.layout.more_settings_vaof_sales_invoice_automation, root, attachToRoot, component);
  }

  @NonNull
  public static MoreSettingsVaofSalesInvoiceAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.more_settings_vaof_sales_invoice_automation, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MoreSettingsVaofSalesInvoiceAutomationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingsVaofSalesInvoiceAutomationBinding>inflateInternal(inflater, R.layout.more_settings_vaof_sales_invoice_automation, null, false, component);
  }

  public static MoreSettingsVaofSalesInvoiceAutomationBinding bind(@NonNull View view) {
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
  public static MoreSettingsVaofSalesInvoiceAutomationBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreSettingsVaofSalesInvoiceAutomationBinding)bind(component, view, R.layout.more_settings_vaof_sales_invoice_automation);
  }
}
