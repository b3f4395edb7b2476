/*
 * Declares the view fields and the bindable BOMViewModel slot for the activity_bomfinalize layout,
 * plus static entry points that inflate or attach a binding for it. Each inflate or bind overload
 * without a component supplies DataBindingUtil.getDefaultComponent() and ends in inflateInternal
 * or the base bind with this layout id. There the subclass builds the binding and hands the ten
 * views to the constructor. The model is read through getModel and written through the subclass's
 * setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Left abstract; inflate and bind return the subclass under this type.
 */
public abstract class ActivityBomfinalizeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSaveTransaction;

  @NonNull
  public final AutoCompleteTextView companyAndTin;

  @NonNull
  public final TextInputLayout inputLayoutCompanyTin;

  @NonNull
  public final MultipleImageWidget multipleImageContainer;

  @NonNull
  public final TextInputLayoutAction textPickupDate;

  @NonNull
  public final ScrollView topUpScrollView;

  @NonNull
  public final EditText txtCustomerName;

  @NonNull
  public final EditText txtRtvRsDocument;

  @NonNull
  public final EditText txtSoldToCode;

  @NonNull
  public final EditText txtSporNumber;

  @Bindable
  protected BOMViewModel mModel;

  /**
   * Views arrive in alphabetical order of field name and the subclass maps slots to these
   * positions, so inserting a parameter shifts every later argument.
   */
  protected ActivityBomfinalizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSaveTransaction, AutoCompleteTextView companyAndTin, TextInputLayout inputLayoutCompanyTin,
      MultipleImageWidget multipleImageContainer, TextInputLayoutAction textPickupDate,
      ScrollView topUpScrollView, EditText txtCustomerName, EditText txtRtvRsDocument, EditText txtSoldToCode,
      EditText txtSporNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveTransaction = btnSaveTransaction;
    this.companyAndTin = companyAndTin;
    this.inputLayoutCompanyTin = inputLayoutCompanyTin;
    this.multipleImageContainer = multipleImageContainer;
    this.textPickupDate = textPickupDate;
    this.topUpScrollView = topUpScrollView;
    this.txtCustomerName = txtCustomerName;
    this.txtRtvRsDocument = txtRtvRsDocument;
    this.txtSoldToCode = txtSoldToCode;
    this.txtSporNumber = txtSporNumber;
  }

  /**
   * Abstract so the subclass decides what storing a model does; setVariable routes the model id
   * here.
   */
  public abstract void setModel(@Nullable BOMViewModel model);

  /**
   * Returns whatever setModel last stored, or null before any call.
   */
  @Nullable
  public BOMViewModel getModel() {
    return mModel;
  }

  /**
   * Uses the default component; with attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityBomfinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_bomfinalize, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBomfinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityBomfinalizeBinding)ViewDataBinding.<ActivityBomfinalizeBinding>inflateInternal(inflater, R.layout.activity_bomfinalize, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ActivityBomfinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_bomfinalize, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBomfinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityBomfinalizeBinding)ViewDataBinding.<ActivityBomfinalizeBinding>inflateInternal(inflater, R.layout.activity_bomfinalize, null, false, component);
  }

  /**
   * Takes a view already inflated from activity_bomfinalize.
   */
  public static ActivityBomfinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBomfinalizeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBomfinalizeBinding)bind(component, view, R.layout.activity_bomfinalize);
  }
}
