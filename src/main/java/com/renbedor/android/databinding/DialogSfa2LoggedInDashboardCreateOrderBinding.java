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

public abstract class DialogSfa2LoggedInDashboardCreateOrderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnProceed;

  @NonNull
  public final TextView textStatusBaof;

  @NonNull
  public final TextView textStatusVaof;

  protected DialogSfa2LoggedInDashboardCreateOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel,
      Button btnProceed,
      TextView textStatusBaof,
      TextView textStatusVaof) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnProceed = btnProceed;
    this.textStatusBaof = textStatusBaof;
    this.textStatusVaof = textStatusVaof;
  }

  @NonNull
  public static DialogSfa2LoggedInDashboardCreateOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sfa2_logged_in_dashboard_create_order, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSfa2LoggedInDashboardCreateOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSfa2LoggedInDashboardCreateOrderBinding>inflateInternal(inflater, R.layout.dialog_sfa2_logged_in_dashboard_create_order, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSfa2LoggedInDashboardCreateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_sfa2_logged_in_dashboard_create_order, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSfa2LoggedInDashboardCreateOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSfa2LoggedInDashboardCreateOrderBinding>inflateInternal(inflater, R.layout.dialog_sfa2_logged_in_dashboard_create_order, null, false, component);
  }

  public static DialogSfa2LoggedInDashboardCreateOrderBinding bind(@NonNull View view) {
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
  public static DialogSfa2LoggedInDashboardCreateOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSfa2LoggedInDashboardCreateOrderBinding)bind(component, view, R.layout.dialog_sfa2_logged_in_dashboard_create_order);
  }
}
