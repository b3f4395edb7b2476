package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class TextInputLayoutWithActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView action;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final EditText inputText;

  protected TextInputLayoutWithActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView action,
      TextInputLayout inputLayout,
      EditText inputText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.inputLayout = inputLayout;
    this.inputText = inputText;
  }

  @NonNull
  public static TextInputLayoutWithActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.text_input_layout_with_action, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static TextInputLayoutWithActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextInputLayoutWithActionBinding>inflateInternal(inflater, R.layout.text_input_layout_with_action, root, attachToRoot, component);
  }

  @NonNull
  public static TextInputLayoutWithActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.text_input_layout_with_action, null, false, component)
   */
  @NonNull
  @Deprecated
  public static TextInputLayoutWithActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TextInputLayoutWithActionBinding>inflateInternal(inflater, R.layout.text_input_layout_with_action, null, false, component);
  }

  public static TextInputLayoutWithActionBinding bind(@NonNull View view) {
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
  public static TextInputLayoutWithActionBinding bind(@NonNull View view, @Nullable Object component) {
    return (TextInputLayoutWithActionBinding)bind(component, view, R.layout.text_input_layout_with_action);
  }
}
