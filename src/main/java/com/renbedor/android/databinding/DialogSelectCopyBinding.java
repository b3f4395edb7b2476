package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogSelectCopyBinding extends ViewDataBinding {
  @NonNull
  public final TextView customers;

  @NonNull
  public final TextView logisticsPartner;

  @NonNull
  public final CheckBox preSeller;

  @NonNull
  public final RadioGroup radioGroup;

  protected DialogSelectCopyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView customers,
      TextView logisticsPartner,
      CheckBox preSeller,
      RadioGroup radioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customers = customers;
    this.logisticsPartner = logisticsPartner;
    this.preSeller = preSeller;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public static DialogSelectCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_select_copy, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSelectCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectCopyBinding>inflateInternal(inflater, R.layout.dialog_select_copy, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_select_copy, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSelectCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectCopyBinding>inflateInternal(inflater, R.layout.dialog_select_copy, null, false, component);
  }

  public static DialogSelectCopyBinding bind(@NonNull View view) {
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
  public static DialogSelectCopyBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSelectCopyBinding)bind(component, view, R.layout.dialog_select_copy);
  }
}
