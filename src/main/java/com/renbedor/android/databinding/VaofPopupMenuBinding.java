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

public abstract class VaofPopupMenuBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnFinalize;

  @NonNull
  public final Button btnOrderSuggestion;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnSalesmanDiscount;

  @NonNull
  public final LayoutDealsQualifiedCountBinding dealsContainer;

  @NonNull
  public final TextView txtAccountName;

  @NonNull
  public final TextView txtBranchName;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtGrandTotal;

  @NonNull
  public final TextView txtGrandTotalWOTax;

  @NonNull
  public final TextView txtReturnFromTradeTotal;

  @NonNull
  public final TextView txtTotalAmountLessDiscount;

  @NonNull
  public final TextView txtVat;

  protected VaofPopupMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClear,
      Button btnFinalize,
      Button btnOrderSuggestion,
      Button btnPreview,
      Button btnSalesmanDiscount,
      LayoutDealsQualifiedCountBinding dealsContainer,
      TextView txtAccountName,
      TextView txtBranchName,
      TextView txtDiscount,
      TextView txtGrandTotal,
      TextView txtGrandTotalWOTax,
      TextView txtReturnFromTradeTotal,
      TextView txtTotalAmountLessDiscount,
      TextView txtVat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.btnFinalize = btnFinalize;
    this.btnOrderSuggestion = btnOrderSuggestion;
    this.btnPreview = btnPreview;
    this.btnSalesmanDiscount = btnSalesmanDiscount;
    this.dealsContainer = dealsContainer;
    this.txtAccountName = txtAccountName;
    this.txtBranchName = txtBranchName;
    this.txtDiscount = txtDiscount;
    this.txtGrandTotal = txtGrandTotal;
    this.txtGrandTotalWOTax = txtGrandTotalWOTax;
    this.txtReturnFromTradeTotal = txtReturnFromTradeTotal;
    this.txtTotalAmountLessDiscount = txtTotalAmountLessDiscount;
    this.txtVat = txtVat;
  }

  @NonNull
  public static VaofPopupMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.vaof_popup_menu, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static VaofPopupMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VaofPopupMenuBinding>inflateInternal(inflater, R.layout.vaof_popup_menu, root, attachToRoot, component);
  }

  @NonNull
  public static VaofPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.vaof_popup_menu, null, false, component)
   */
  @NonNull
  @Deprecated
  public static VaofPopupMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VaofPopupMenuBinding>inflateInternal(inflater, R.layout.vaof_popup_menu, null, false, component);
  }

  public static VaofPopupMenuBinding bind(@NonNull View view) {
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
  public static VaofPopupMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (VaofPopupMenuBinding)bind(component, view, R.layout.vaof_popup_menu);
  }
}
