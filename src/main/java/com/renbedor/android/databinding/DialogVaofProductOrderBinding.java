package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogVaofProductOrderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final TextView date;

  @NonNull
  public final ScrollView preview;

  @NonNull
  public final TextView username;

  protected DialogVaofProductOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bodyContainer,
      Button btnBack,
      Button btnPrint,
      Button btnSelectPrinter,
      TextView date,
      ScrollView preview,
      TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyContainer = bodyContainer;
    this.btnBack = btnBack;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.date = date;
    this.preview = preview;
    this.username = username;
  }

  @NonNull
  public static DialogVaofProductOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_product_order, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogVaofProductOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVaofProductOrderBinding>inflateInternal(inflater, R.layout.dialog_vaof_product_order, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVaofProductOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_product_order, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogVaofProductOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogVaofProductOrderBinding>inflateInternal(inflater, R.layout.dialog_vaof_product_order, null, false, component);
  }

  public static DialogVaofProductOrderBinding bind(@NonNull View view) {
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
  public static DialogVaofProductOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogVaofProductOrderBinding)bind(component, view, R.layout.dialog_vaof_product_order);
  }
}
