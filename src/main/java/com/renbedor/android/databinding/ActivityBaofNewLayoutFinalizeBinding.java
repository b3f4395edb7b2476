/*
 * Declares the typed handle for the activity_baof_new_layout_finalize layout. Public final fields
 * hold its views and the nested binding for the finalizing buttons, and static inflate and bind
 * methods create the binding or attach it to an existing view. Every path ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.MultipleAttachmentsWidget;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.SignatureWidget;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so inflate and bind return the concrete binding the data binding runtime creates for
 * this layout.
 */
public abstract class ActivityBaofNewLayoutFinalizeBinding extends ViewDataBinding {
  /**
   * Binding of an included layout rather than a view; its views are reached through its own
   * fields.
   */
  @NonNull
  public final ElementsFinalizingButtonsV2Binding action;

  @NonNull
  public final CheckBox checkPrintForDelivery;

  @NonNull
  public final TextInputLayoutAction contactDetail;

  @NonNull
  public final TextInputEditText inputCountSheetNumber;

  @NonNull
  public final TextInputLayoutAction inputCustomerName;

  @NonNull
  public final TextInputLayout inputLayoutCountSheetNumber;

  @NonNull
  public final TextInputLayout inputLayoutNotes;

  @NonNull
  public final TextInputLayout inputLayoutPoCancelDate;

  @NonNull
  public final TextInputEditText inputLocation;

  @NonNull
  public final TextInputEditText inputNotes;

  @NonNull
  public final TextInputEditText inputPoCancelDate;

  @NonNull
  public final TextInputEditText inputPoNumber;

  @NonNull
  public final TextInputEditText inputRequestDeliveryDate;

  @NonNull
  public final TextInputLayoutAction inputWarehouse;

  @NonNull
  public final MultipleAttachmentsWidget multipleAttachments;

  @NonNull
  public final MultipleImageWidget multipleImage;

  @NonNull
  public final LinearLayout printForDelivery;

  @NonNull
  public final SignatureWidget signatureWidget;

  /**
   * Subclasses pass the views found in the inflated tree; _localFieldCount sizes the base class's
   * table of observable registrations.
   */
  protected ActivityBaofNewLayoutFinalizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsFinalizingButtonsV2Binding action,
      CheckBox checkPrintForDelivery, TextInputLayoutAction contactDetail,
      TextInputEditText inputCountSheetNumber, TextInputLayoutAction inputCustomerName,
      TextInputLayout inputLayoutCountSheetNumber, TextInputLayout inputLayoutNotes,
      TextInputLayout inputLayoutPoCancelDate, TextInputEditText inputLocation,
      TextInputEditText inputNotes, TextInputEditText inputPoCancelDate,
      TextInputEditText inputPoNumber, TextInputEditText inputRequestDeliveryDate,
      TextInputLayoutAction inputWarehouse, MultipleAttachmentsWidget multipleAttachments,
      MultipleImageWidget multipleImage, LinearLayout printForDelivery,
      SignatureWidget signatureWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.checkPrintForDelivery = checkPrintForDelivery;
    this.contactDetail = contactDetail;
    this.inputCountSheetNumber = inputCountSheetNumber;
    this.inputCustomerName = inputCustomerName;
    this.inputLayoutCountSheetNumber = inputLayoutCountSheetNumber;
    this.inputLayoutNotes = inputLayoutNotes;
    this.inputLayoutPoCancelDate = inputLayoutPoCancelDate;
    this.inputLocation = inputLocation;
    this.inputNotes = inputNotes;
    this.inputPoCancelDate = inputPoCancelDate;
    this.inputPoNumber = inputPoNumber;
    this.inputRequestDeliveryDate = inputRequestDeliveryDate;
    this.inputWarehouse = inputWarehouse;
    this.multipleAttachments = multipleAttachments;
    this.multipleImage = multipleImage;
    this.printForDelivery = printForDelivery;
    this.signatureWidget = signatureWidget;
  }

  /**
   * Inflates without a parent container, using the default component.
   */
  @NonNull
  public static ActivityBaofNewLayoutFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityBaofNewLayoutFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component, which the runtime uses when applying binding adapters.
   */
  @NonNull
  @Deprecated
  public static ActivityBaofNewLayoutFinalizeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBaofNewLayoutFinalizeBinding>inflateInternal(inflater, R.layout.activity_baof_new_layout_finalize, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityBaofNewLayoutFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBaofNewLayoutFinalizeBinding>inflateInternal(inflater, R.layout.activity_baof_new_layout_finalize, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, using the default component.
   */
  public static ActivityBaofNewLayoutFinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaofNewLayoutFinalizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the runtime builds the binding that matches this layout before the
    // cast.
    return (ActivityBaofNewLayoutFinalizeBinding)bind(component, view, R.layout.activity_baof_new_layout_finalize);
  }
}
