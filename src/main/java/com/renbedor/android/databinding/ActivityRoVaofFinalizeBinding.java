/*
 * Abstract binding for the Vaof finalize screen of activity_ro_vaof_finalize. It exposes the
 * screen's inputs, text input layouts, scroll view and two included layouts as final fields, and
 * holds the RoVaofViewModel bound to them. A subclass fills the fields through the constructor and
 * implements setViewModel. The static inflate and bind methods create the concrete binding, and
 * the overloads without a component argument pass the default binding component to the deprecated
 * ones.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reorder.view_model.RoVaofViewModel;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityRoVaofFinalizeBinding extends ViewDataBinding {
  /**
   * Binding of the included finalizing buttons layout rather than a plain view.
   */
  @NonNull
  public final ElementsFinalizingButtonsV3Binding action;

  @NonNull
  public final TextInputEditText inputContactDetail;

  @NonNull
  public final TextInputEditText inputCountSheetNumber;

  @NonNull
  public final TextInputLayoutAction inputCustomerName;

  @NonNull
  public final TextInputEditText inputPoNumber;

  @NonNull
  public final TextInputEditText inputSalesInvoiceNumber;

  @NonNull
  public final TextInputLayout layoutContactDetail;

  @NonNull
  public final TextInputLayout layoutCountSheetNumber;

  @NonNull
  public final TextInputLayout layoutPoNumber;

  @NonNull
  public final TextInputLayout layoutSalesInvoiceNumber;

  /**
   * Binding of the included loading layout.
   */
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected RoVaofViewModel mViewModel;

  /**
   * Each argument is stored as given; the subclass passes them from its mapped slot array.
   */
  protected ActivityRoVaofFinalizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsFinalizingButtonsV3Binding action, TextInputEditText inputContactDetail,
      TextInputEditText inputCountSheetNumber, TextInputLayoutAction inputCustomerName,
      TextInputEditText inputPoNumber, TextInputEditText inputSalesInvoiceNumber,
      TextInputLayout layoutContactDetail, TextInputLayout layoutCountSheetNumber,
      TextInputLayout layoutPoNumber, TextInputLayout layoutSalesInvoiceNumber,
      LoadingLayoutBinding loading, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.inputContactDetail = inputContactDetail;
    this.inputCountSheetNumber = inputCountSheetNumber;
    this.inputCustomerName = inputCustomerName;
    this.inputPoNumber = inputPoNumber;
    this.inputSalesInvoiceNumber = inputSalesInvoiceNumber;
    this.layoutContactDetail = layoutContactDetail;
    this.layoutCountSheetNumber = layoutCountSheetNumber;
    this.layoutPoNumber = layoutPoNumber;
    this.layoutSalesInvoiceNumber = layoutSalesInvoiceNumber;
    this.loading = loading;
    this.scrollView = scrollView;
  }

  /**
   * ActivityRoVaofFinalizeBindingImpl stores the model, marks it dirty and schedules a rebind, so
   * the views update on the next pass rather than at once.
   */
  public abstract void setViewModel(@Nullable RoVaofViewModel viewModel);

  @Nullable
  public RoVaofViewModel getViewModel() {
    // Returns whatever was last set, possibly null.
    return mViewModel;
  }

  @NonNull
  public static ActivityRoVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityRoVaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_ro_vaof_finalize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRoVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached.
    return ViewDataBinding.<ActivityRoVaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_ro_vaof_finalize, null, false, component);
  }

  public static ActivityRoVaofFinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRoVaofFinalizeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_ro_vaof_finalize layout; the result is
    // cast to this type.
    return (ActivityRoVaofFinalizeBinding)bind(component, view, R.layout.activity_ro_vaof_finalize);
  }
}
