/*
 * Declares typed fields for the views of the activity_ro_baof_finalize layout and holds the
 * RoBaofViewModel it binds. Two of the fields, action and loading, are bindings of included
 * layouts rather than views. Their inner views are therefore reached through those child bindings.
 * All of the inflate and bind factories resolve R.layout.activity_ro_baof_finalize, which selects
 * the subclass that fills the fields and implements setViewModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reorder.view_model.RoBaofViewModel;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityRoBaofFinalizeBinding extends ViewDataBinding {
  /**
   * Child binding of an included layout, whose views are reached through its own fields rather
   * than directly.
   */
  @NonNull
  public final ElementsFinalizingButtonsV3Binding action;

  @NonNull
  public final CheckBox checkPrintForDelivery;

  /**
   * One of three fields typed as TextInputLayoutAction from the app's widgets package, a type
   * distinct from the plain TextInputLayout fields below.
   */
  @NonNull
  public final TextInputLayoutAction contactDetail;

  @NonNull
  public final TextInputEditText inputCountSheetNumber;

  @NonNull
  public final TextInputLayoutAction inputCustomerName;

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

  /**
   * The layout-prefixed TextInputLayout fields are separate views from the input-prefixed edit
   * texts with similar names, and each is passed in on its own.
   */
  @NonNull
  public final TextInputLayout layoutCountSheetNumber;

  @NonNull
  public final TextInputLayout layoutLocation;

  @NonNull
  public final TextInputLayout layoutNotes;

  @NonNull
  public final TextInputLayout layoutPoCancelDate;

  @NonNull
  public final TextInputLayout layoutPoNumber;

  @NonNull
  public final TextInputLayout layoutRequestDeliveryDate;

  /**
   * Second child binding, which keeps its own views and pending state apart from this binding's
   * fields.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final MultipleImageWidget multipleImage;

  @NonNull
  public final LinearLayout printForDelivery;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Set only through the subclass's setViewModel, and may be null.
   */
  @Bindable
  protected RoBaofViewModel mViewModel;

  /**
   * Takes twenty-one views and child bindings in alphabetical order of field name. Six
   * TextInputEditText, six TextInputLayout and three TextInputLayoutAction parameters share types,
   * so a misordered argument within one of those groups would still compile but would bind the
   * wrong view.
   */
  protected ActivityRoBaofFinalizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsFinalizingButtonsV3Binding action,
      CheckBox checkPrintForDelivery, TextInputLayoutAction contactDetail,
      TextInputEditText inputCountSheetNumber, TextInputLayoutAction inputCustomerName,
      TextInputEditText inputLocation, TextInputEditText inputNotes,
      TextInputEditText inputPoCancelDate, TextInputEditText inputPoNumber,
      TextInputEditText inputRequestDeliveryDate, TextInputLayoutAction inputWarehouse,
      TextInputLayout layoutCountSheetNumber, TextInputLayout layoutLocation,
      TextInputLayout layoutNotes, TextInputLayout layoutPoCancelDate,
      TextInputLayout layoutPoNumber, TextInputLayout layoutRequestDeliveryDate,
      LoadingLayoutBinding loading, MultipleImageWidget multipleImage, LinearLayout printForDelivery,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.checkPrintForDelivery = checkPrintForDelivery;
    this.contactDetail = contactDetail;
    this.inputCountSheetNumber = inputCountSheetNumber;
    this.inputCustomerName = inputCustomerName;
    this.inputLocation = inputLocation;
    this.inputNotes = inputNotes;
    this.inputPoCancelDate = inputPoCancelDate;
    this.inputPoNumber = inputPoNumber;
    this.inputRequestDeliveryDate = inputRequestDeliveryDate;
    this.inputWarehouse = inputWarehouse;
    this.layoutCountSheetNumber = layoutCountSheetNumber;
    this.layoutLocation = layoutLocation;
    this.layoutNotes = layoutNotes;
    this.layoutPoCancelDate = layoutPoCancelDate;
    this.layoutPoNumber = layoutPoNumber;
    this.layoutRequestDeliveryDate = layoutRequestDeliveryDate;
    this.loading = loading;
    this.multipleImage = multipleImage;
    this.printForDelivery = printForDelivery;
    this.scrollView = scrollView;
  }

  /**
   * Abstract: the concrete subclass defines how the model is stored and rebound, and the parameter
   * accepts null.
   */
  public abstract void setViewModel(@Nullable RoBaofViewModel viewModel);

  @Nullable
  public RoBaofViewModel getViewModel() {
    // Returns the model last set, or null before any call to setViewModel.
    return mViewModel;
  }

  @NonNull
  public static ActivityRoBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRoBaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_ro_baof_finalize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRoBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoBaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add the returned root to a container
    // itself.
    return ViewDataBinding.<ActivityRoBaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_ro_baof_finalize, null, false, component);
  }

  public static ActivityRoBaofFinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRoBaofFinalizeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the subclass, and the cast fails if the view is not this layout's root.
    return (ActivityRoBaofFinalizeBinding)bind(component, view, R.layout.activity_ro_baof_finalize);
  }
}
