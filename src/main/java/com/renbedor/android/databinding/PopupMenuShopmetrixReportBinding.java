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
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class PopupMenuShopmetrixReportBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextInputLayout inputLayoutBranch;

  @NonNull
  public final TextView textBranch;

  @NonNull
  public final TextView textDate;

  protected PopupMenuShopmetrixReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue,
      TextInputLayout inputLayoutBranch,
      TextView textBranch,
      TextView textDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.inputLayoutBranch = inputLayoutBranch;
    this.textBranch = textBranch;
    this.textDate = textDate;
  }

  @NonNull
  public static PopupMenuShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_menu_shopmetrix_report, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupMenuShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupMenuShopmetrixReportBinding>inflateInternal(inflater, R.layout.popup_menu_shopmetrix_report, root, attachToRoot, component);
  }

  @NonNull
  public static PopupMenuShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_menu_shopmetrix_report, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupMenuShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupMenuShopmetrixReportBinding>inflateInternal(inflater, R.layout.popup_menu_shopmetrix_report, null, false, component);
  }

  public static PopupMenuShopmetrixReportBinding bind(@NonNull View view) {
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
  public static PopupMenuShopmetrixReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupMenuShopmetrixReportBinding)bind(component, view, R.layout.popup_menu_shopmetrix_report);
  }
}
