package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupBaofMenuBinding extends ViewDataBinding {
  @NonNull
  public final ElementsMenuButtonsV4Binding action;

  @NonNull
  public final LayoutDealsQualifiedCountBinding containerDeals;

  @NonNull
  public final View menuContainerItems;

  @NonNull
  public final CheckBox orderProtectionSwitch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAccountBranch;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtGrandTotal;

  @NonNull
  public final TextView txtGrandTotalWOTax;

  @NonNull
  public final TextView txtSourceWarehouse;

  @NonNull
  public final TextView txtTotalLessDiscount;

  @NonNull
  public final TextView txtVat;

  protected PopupBaofMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsMenuButtonsV4Binding action,
      LayoutDealsQualifiedCountBinding containerDeals,
      View menuContainerItems,
      CheckBox orderProtectionSwitch,
      ProgressBar progressBar,
      TextView txtAccountBranch,
      TextView txtDiscount,
      TextView txtGrandTotal,
      TextView txtGrandTotalWOTax,
      TextView txtSourceWarehouse,
      TextView txtTotalLessDiscount,
      TextView txtVat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.containerDeals = containerDeals;
    this.menuContainerItems = menuContainerItems;
    this.orderProtectionSwitch = orderProtectionSwitch;
    this.progressBar = progressBar;
    this.txtAccountBranch = txtAccountBranch;
    this.txtDiscount = txtDiscount;
    this.txtGrandTotal = txtGrandTotal;
    this.txtGrandTotalWOTax = txtGrandTotalWOTax;
    this.txtSourceWarehouse = txtSourceWarehouse;
    this.txtTotalLessDiscount = txtTotalLessDiscount;
    this.txtVat = txtVat;
  }

  @NonNull
  public static PopupBaofMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_baof_menu, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupBaofMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupBaofMenuBinding>inflateInternal(inflater, R.layout.popup_baof_menu, root, attachToRoot, component);
  }

  @NonNull
  public static PopupBaofMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_baof_menu, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupBaofMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupBaofMenuBinding>inflateInternal(inflater, R.layout.popup_baof_menu, null, false, component);
  }

  public static PopupBaofMenuBinding bind(@NonNull View view) {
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
  public static PopupBaofMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupBaofMenuBinding)bind(component, view, R.layout.popup_baof_menu);
  }
}
