package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogDealsMixedDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnJumpBaof;

  @NonNull
  public final Button btnJumpVaof;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView dealCode;

  @NonNull
  public final TextView dealDescription;

  @NonNull
  public final TextView dealEndDate;

  @NonNull
  public final TextView dealName;

  @NonNull
  public final TextView dealPurchaseConditions;

  @NonNull
  public final TextView dealRewards;

  @NonNull
  public final TextView dealStartDate;

  protected DialogDealsMixedDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnJumpBaof,
      Button btnJumpVaof,
      Button btnOk,
      TextView dealCode,
      TextView dealDescription,
      TextView dealEndDate,
      TextView dealName,
      TextView dealPurchaseConditions,
      TextView dealRewards,
      TextView dealStartDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnJumpBaof = btnJumpBaof;
    this.btnJumpVaof = btnJumpVaof;
    this.btnOk = btnOk;
    this.dealCode = dealCode;
    this.dealDescription = dealDescription;
    this.dealEndDate = dealEndDate;
    this.dealName = dealName;
    this.dealPurchaseConditions = dealPurchaseConditions;
    this.dealRewards = dealRewards;
    this.dealStartDate = dealStartDate;
  }

  @NonNull
  public static DialogDealsMixedDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_deals_mixed_details, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogDealsMixedDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDealsMixedDetailsBinding>inflateInternal(inflater, R.layout.dialog_deals_mixed_details, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDealsMixedDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_deals_mixed_details, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogDealsMixedDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogDealsMixedDetailsBinding>inflateInternal(inflater, R.layout.dialog_deals_mixed_details, null, false, component);
  }

  public static DialogDealsMixedDetailsBinding bind(@NonNull View view) {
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
  public static DialogDealsMixedDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDealsMixedDetailsBinding)bind(component, view, R.layout.dialog_deals_mixed_details);
  }
}
