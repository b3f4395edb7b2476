package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ActivityVaofSummaryDetailedInformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountCode;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView autoInvoice;

  @NonNull
  public final TextView branchCode;

  @NonNull
  public final TextView branchName;

  @NonNull
  public final TextView columnCountSheet;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView grandTotalWithDiscountAndDeduction;

  @NonNull
  public final TextView grandTotalWithTax;

  @NonNull
  public final TextView invoiceDate;

  @NonNull
  public final TextView poNumber;

  @NonNull
  public final TextView siNumber;

  @NonNull
  public final TextView uploaded;

  protected ActivityVaofSummaryDetailedInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountCode,
      TextView accountName,
      TextView autoInvoice,
      TextView branchCode,
      TextView branchName,
      TextView columnCountSheet,
      TextView customerName,
      TextView discount,
      TextView grandTotalWithDiscountAndDeduction,
      TextView grandTotalWithTax,
      TextView invoiceDate,
      TextView poNumber,
      TextView siNumber,
      TextView uploaded) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCode = accountCode;
    this.accountName = accountName;
    this.autoInvoice = autoInvoice;
    this.branchCode = branchCode;
    this.branchName = branchName;
    this.columnCountSheet = columnCountSheet;
    this.customerName = customerName;
    this.discount = discount;
    this.grandTotalWithDiscountAndDeduction = grandTotalWithDiscountAndDeduction;
    this.grandTotalWithTax = grandTotalWithTax;
    this.invoiceDate = invoiceDate;
    this.poNumber = poNumber;
    this.siNumber = siNumber;
    this.uploaded = uploaded;
  }

  @NonNull
  public static ActivityVaofSummaryDetailedInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_vaof_summary_detailed_information, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityVaofSummaryDetailedInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVaofSummaryDetailedInformationBinding>inflateInternal(inflater, R.layout.activity_vaof_summary_detailed_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVaofSummaryDetailedInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_vaof_summary_detailed_information, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityVaofSummaryDetailedInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVaofSummaryDetailedInformationBinding>inflateInternal(inflater, R.layout.activity_vaof_summary_detailed_information, null, false, component);
  }

  public static ActivityVaofSummaryDetailedInformationBinding bind(@NonNull View view) {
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
  public static ActivityVaofSummaryDetailedInformationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVaofSummaryDetailedInformationBinding)bind(component, view, R.layout.activity_vaof_summary_detailed_information);
  }
}
