package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;
import com.renbedor.android.shopmetrix_report.ShopmetrixReportMain;

public abstract class ActivityShopmetrixReportBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextInputLayout inputLayoutBranch;

  @NonNull
  public final Spinner schedulesSpinner;

  @NonNull
  public final TextView textBranch;

  @NonNull
  public final TextView textDate;

  @Bindable
  protected ShopmetrixReportMain mMain;

  protected ActivityShopmetrixReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue,
      TextInputLayout inputLayoutBranch,
      Spinner schedulesSpinner,
      TextView textBranch,
      TextView textDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.inputLayoutBranch = inputLayoutBranch;
    this.schedulesSpinner = schedulesSpinner;
    this.textBranch = textBranch;
    this.textDate = textDate;
  }

  public abstract void setMain(@Nullable ShopmetrixReportMain main);

  @Nullable
  public ShopmetrixReportMain getMain() {
    return mMain;
  }

  @NonNull
  public static ActivityShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_shopmetrix_report, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShopmetrixReportBinding>inflateInternal(inflater, R.layout.activity_shopmetrix_report, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_shopmetrix_report, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityShopmetrixReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityShopmetrixReportBinding>inflateInternal(inflater, R.layout.activity_shopmetrix_report, null, false, component);
  }

  public static ActivityShopmetrixReportBinding bind(@NonNull View view) {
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
  public static ActivityShopmetrixReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityShopmetrixReportBinding)bind(component, view, R.layout.activity_shopmetrix_report);
  }
}
