/*
 * Declares seventeen TextView fields for the activity_baof_summary_detailed_information layout and
 * the static entry points that inflate or attach a binding for it. The inflate overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and call the component form, which calls
 * inflateInternal with this layout id. bind follows the same path into the base bind. The concrete
 * subclass created there locates the views and passes them into the protected constructor.
 */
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

/**
 * Left abstract: inflate and bind return the subclass that maps the layout's views, typed as this
 * class.
 */
public abstract class ActivityBaofSummaryDetailedInformationBinding extends ViewDataBinding {
  /**
   * Every field is final and non-null, and each is set once by the constructor.
   */
  @NonNull
  public final TextView accountCode;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView actualDeliveryDate;

  @NonNull
  public final TextView branchCode;

  @NonNull
  public final TextView branchName;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView dateCreated;

  @NonNull
  public final TextView dateUploaded;

  @NonNull
  public final TextView grandTotalVat;

  @NonNull
  public final TextView grandTotalWithTaxLessDiscount;

  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView numberOfImage;

  @NonNull
  public final TextView poNumber;

  @NonNull
  public final TextView requestDeliveryDate;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView totalDiscount;

  @NonNull
  public final TextView uploaded;

  /**
   * Parameters run in alphabetical order of field name, not slot order, so a subclass must match
   * each view by name. accountCode comes first even though accountName has the lower slot in the
   * subclass.
   */
  protected ActivityBaofSummaryDetailedInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountCode, TextView accountName, TextView actualDeliveryDate,
      TextView branchCode, TextView branchName, TextView customerName, TextView dateCreated,
      TextView dateUploaded, TextView grandTotalVat, TextView grandTotalWithTaxLessDiscount,
      TextView notes, TextView numberOfImage, TextView poNumber, TextView requestDeliveryDate,
      TextView status, TextView totalDiscount, TextView uploaded) {
    // The base class records the component, the root and the observable field count before the
    // view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCode = accountCode;
    this.accountName = accountName;
    this.actualDeliveryDate = actualDeliveryDate;
    this.branchCode = branchCode;
    this.branchName = branchName;
    this.customerName = customerName;
    this.dateCreated = dateCreated;
    this.dateUploaded = dateUploaded;
    this.grandTotalVat = grandTotalVat;
    this.grandTotalWithTaxLessDiscount = grandTotalWithTaxLessDiscount;
    this.notes = notes;
    this.numberOfImage = numberOfImage;
    this.poNumber = poNumber;
    this.requestDeliveryDate = requestDeliveryDate;
    this.status = status;
    this.totalDiscount = totalDiscount;
    this.uploaded = uploaded;
  }

  /**
   * Uses the default component; with attachToRoot false, root only provides layout parameters.
   */
  @NonNull
  public static ActivityBaofSummaryDetailedInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_baof_summary_detailed_information, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBaofSummaryDetailedInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityBaofSummaryDetailedInformationBinding)ViewDataBinding.<ActivityBaofSummaryDetailedInformationBinding>inflateInternal(inflater, R.layout.activity_baof_summary_detailed_information, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, like calling the four-argument form with null and
   * false.
   */
  @NonNull
  public static ActivityBaofSummaryDetailedInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_baof_summary_detailed_information, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBaofSummaryDetailedInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityBaofSummaryDetailedInformationBinding)ViewDataBinding.<ActivityBaofSummaryDetailedInformationBinding>inflateInternal(inflater, R.layout.activity_baof_summary_detailed_information, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, using the default component.
   */
  public static ActivityBaofSummaryDetailedInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBaofSummaryDetailedInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityBaofSummaryDetailedInformationBinding)bind(component, view, R.layout.activity_baof_summary_detailed_information);
  }
}
