package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.widgets.SignatureWidget;

public abstract class CustomBomSignatureDialogBinding extends ViewDataBinding {
  @NonNull
  public final View fieldsRequired;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SignatureWidget signatureWidget;

  @NonNull
  public final EditText textInputFullName;

  protected CustomBomSignatureDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View fieldsRequired,
      ProgressBar progressBar,
      SignatureWidget signatureWidget,
      EditText textInputFullName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldsRequired = fieldsRequired;
    this.progressBar = progressBar;
    this.signatureWidget = signatureWidget;
    this.textInputFullName = textInputFullName;
  }

  @NonNull
  public static CustomBomSignatureDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_bom_signature_dialog, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CustomBomSignatureDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomBomSignatureDialogBinding>inflateInternal(inflater, R.layout.custom_bom_signature_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CustomBomSignatureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_bom_signature_dialog, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CustomBomSignatureDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CustomBomSignatureDialogBinding>inflateInternal(inflater, R.layout.custom_bom_signature_dialog, null, false, component);
  }

  public static CustomBomSignatureDialogBinding bind(@NonNull View view) {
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
  public static CustomBomSignatureDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomBomSignatureDialogBinding)bind(component, view, R.layout.custom_bom_signature_dialog);
  }
}
