/*
 * Declares the view fields and view model slot for the Vaof finalize screen. It also provides
 * static factories that inflate activity_upsell_vaof_finalize or bind to an existing view of it.
 * The subclass fills the fields through the protected constructor and implements setViewModel,
 * which stores into mViewModel; getViewModel simply returns that field. Two fields, action and
 * loading, are bindings of included layouts rather than views. Factories without a component
 * argument delegate to deprecated twins that use DataBindingUtil's default component.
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
import com.renbedor.android.upsell.view_model.UpsellVaofViewModel;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityUpsellVaofFinalizeBinding extends ViewDataBinding {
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

  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected UpsellVaofViewModel mViewModel;

  /**
   * The subclass passes views in this parameter order, so its argument list must change together
   * with this one.
   */
  protected ActivityUpsellVaofFinalizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ElementsFinalizingButtonsV3Binding action,
      TextInputEditText inputContactDetail, TextInputEditText inputCountSheetNumber,
      TextInputLayoutAction inputCustomerName, TextInputEditText inputPoNumber,
      TextInputEditText inputSalesInvoiceNumber, TextInputLayout layoutContactDetail,
      TextInputLayout layoutCountSheetNumber, TextInputLayout layoutPoNumber,
      TextInputLayout layoutSalesInvoiceNumber, LoadingLayoutBinding loading,
      ScrollView scrollView) {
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
   * The subclass stores the model, marks it dirty and requests a rebind. Passing null makes the
   * next pass write null into the bound fields.
   */
  public abstract void setViewModel(@Nullable UpsellVaofViewModel viewModel);

  /**
   * Returns null before setViewModel is called or after it has been given null.
   */
  @Nullable
  public UpsellVaofViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates into the given parent and adds the view to it only when attachToRoot is true.
   */
  public static ActivityUpsellVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpsellVaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_upsell_vaof_finalize, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching.
   */
  public static ActivityUpsellVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellVaofFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpsellVaofFinalizeBinding>inflateInternal(inflater, R.layout.activity_upsell_vaof_finalize, null, false, component);
  }

  /**
   * Attaches this binding type to a view already inflated from activity_upsell_vaof_finalize.
   */
  public static ActivityUpsellVaofFinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellVaofFinalizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityUpsellVaofFinalizeBinding)bind(component, view, R.layout.activity_upsell_vaof_finalize);
  }
}
