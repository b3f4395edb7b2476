/*
 * Gives typed access to the eleven TextViews of the discount-details dialog layout and to the
 * DiscountData shown in it. Each static factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.dialog_discount_details. The short overloads pass the default DataBindingComponent
 * to the longer ones. The view fields are final and set once in the constructor, while mDiscount
 * changes only through the abstract setDiscount, which a subclass implements.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.discounts.viewing_function.DiscountData;

/**
 * Fixes the view set and the layout id used by the factories; storing the variable and running the
 * rebind are left to a subclass.
 */
public abstract class DialogDiscountDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignedAccountClassificationLabel;

  @NonNull
  public final TextView assignedAccountClassificationValue;

  @NonNull
  public final TextView assignedAccountsLabel;

  @NonNull
  public final TextView assignedAccountsValue;

  @NonNull
  public final TextView assignedBranchLabel;

  @NonNull
  public final TextView assignedBranchValue;

  @NonNull
  public final TextView dealAllocation;

  @NonNull
  public final TextView dealAllocationTitle;

  @NonNull
  public final TextView dealCode;

  @NonNull
  public final TextView textAdditionalConditionLabel;

  @NonNull
  public final TextView textAdditionalConditionValue;

  @Bindable
  protected DiscountData mDiscount;

  /**
   * The TextViews arrive already resolved from the inflated layout, and _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected DialogDiscountDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assignedAccountClassificationLabel, TextView assignedAccountClassificationValue,
      TextView assignedAccountsLabel, TextView assignedAccountsValue,
      TextView assignedBranchLabel, TextView assignedBranchValue, TextView dealAllocation,
      TextView dealAllocationTitle, TextView dealCode, TextView textAdditionalConditionLabel,
      TextView textAdditionalConditionValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignedAccountClassificationLabel = assignedAccountClassificationLabel;
    this.assignedAccountClassificationValue = assignedAccountClassificationValue;
    this.assignedAccountsLabel = assignedAccountsLabel;
    this.assignedAccountsValue = assignedAccountsValue;
    this.assignedBranchLabel = assignedBranchLabel;
    this.assignedBranchValue = assignedBranchValue;
    this.dealAllocation = dealAllocation;
    this.dealAllocationTitle = dealAllocationTitle;
    this.dealCode = dealCode;
    this.textAdditionalConditionLabel = textAdditionalConditionLabel;
    this.textAdditionalConditionValue = textAdditionalConditionValue;
  }

  /**
   * The subclass stores the value in mDiscount; the annotation allows null.
   */
  public abstract void setDiscount(@Nullable DiscountData discount);

  @Nullable
  public DiscountData getDiscount() {
    // Returns the stored reference as it is, null before any setDiscount call.
    return mDiscount;
  }

  @NonNull
  public static DialogDiscountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers need no component of their own because the process-wide default is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDiscountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogDiscountDetailsBinding>inflateInternal(inflater, R.layout.dialog_discount_details, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDiscountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDiscountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree has no parent and is not attached, so the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<DialogDiscountDetailsBinding>inflateInternal(inflater, R.layout.dialog_discount_details, null, false, component);
  }

  @NonNull
  public static DialogDiscountDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDiscountDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already holds this layout instead of inflating a new one; the cast relies
    // on the view coming from dialog_discount_details.
    return (DialogDiscountDetailsBinding)bind(component, view, R.layout.dialog_discount_details);
  }
}
