package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class DialogMarketActivityFieldBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout inputLayoutBrand;

  @NonNull
  public final TextInputLayout inputLayoutCategory;

  @NonNull
  public final TextInputLayout inputLayoutMarketActivity;

  @NonNull
  public final TextInputLayout inputLayoutType;

  @NonNull
  public final TextInputEditText textBrand;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextInputEditText textMarketActivity;

  @NonNull
  public final TextInputEditText textType;

  protected DialogMarketActivityFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout inputLayoutBrand,
      TextInputLayout inputLayoutCategory,
      TextInputLayout inputLayoutMarketActivity,
      TextInputLayout inputLayoutType,
      TextInputEditText textBrand,
      TextView textCategory,
      TextInputEditText textMarketActivity,
      TextInputEditText textType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputLayoutBrand = inputLayoutBrand;
    this.inputLayoutCategory = inputLayoutCategory;
    this.inputLayoutMarketActivity = inputLayoutMarketActivity;
    this.inputLayoutType = inputLayoutType;
    this.textBrand = textBrand;
    this.textCategory = textCategory;
    this.textMarketActivity = textMarketActivity;
    this.textType = textType;
  }

  @NonNull
  public static DialogMarketActivityFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_market_activity_field, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogMarketActivityFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMarketActivityFieldBinding>inflateInternal(inflater, R.layout.dialog_market_activity_field, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMarketActivityFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_market_activity_field, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogMarketActivityFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogMarketActivityFieldBinding>inflateInternal(inflater, R.layout.dialog_market_activity_field, null, false, component);
  }

  public static DialogMarketActivityFieldBinding bind(@NonNull View view) {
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
  public static DialogMarketActivityFieldBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMarketActivityFieldBinding)bind(component, view, R.layout.dialog_market_activity_field);
  }
}
