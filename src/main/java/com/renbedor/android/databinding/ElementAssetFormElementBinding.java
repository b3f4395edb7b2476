package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;
import com.renbedor.android.widgets.TextInputLayoutAction;

public abstract class ElementAssetFormElementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout formElementContainer;

  @NonNull
  public final RadioGroup rdoGroup;

  @NonNull
  public final RadioButton rdoNo;

  @NonNull
  public final RadioButton rdoYes;

  @NonNull
  public final TextInputLayoutAction textInputAction;

  @NonNull
  public final EditText textInputQuestion;

  @NonNull
  public final TextInputLayout textLayoutQuestion;

  @NonNull
  public final TextView textQuestionRadio;

  protected ElementAssetFormElementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout formElementContainer,
      RadioGroup rdoGroup,
      RadioButton rdoNo,
      RadioButton rdoYes,
      TextInputLayoutAction textInputAction,
      EditText textInputQuestion,
      TextInputLayout textLayoutQuestion,
      TextView textQuestionRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formElementContainer = formElementContainer;
    this.rdoGroup = rdoGroup;
    this.rdoNo = rdoNo;
    this.rdoYes = rdoYes;
    this.textInputAction = textInputAction;
    this.textInputQuestion = textInputQuestion;
    this.textLayoutQuestion = textLayoutQuestion;
    this.textQuestionRadio = textQuestionRadio;
  }

  @NonNull
  public static ElementAssetFormElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_asset_form_element, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementAssetFormElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementAssetFormElementBinding>inflateInternal(inflater, R.layout.element_asset_form_element, root, attachToRoot, component);
  }

  @NonNull
  public static ElementAssetFormElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_asset_form_element, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementAssetFormElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementAssetFormElementBinding>inflateInternal(inflater, R.layout.element_asset_form_element, null, false, component);
  }

  public static ElementAssetFormElementBinding bind(@NonNull View view) {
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
  public static ElementAssetFormElementBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementAssetFormElementBinding)bind(component, view, R.layout.element_asset_form_element);
  }
}
