package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class MdSingleEntryEdittextBinding extends ViewDataBinding {
  @NonNull
  public final TextView erase;

  @NonNull
  public final AutoCompleteTextView text;

  @NonNull
  public final TextInputLayout textInputLayout;

  protected MdSingleEntryEdittextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView erase,
      AutoCompleteTextView text,
      TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.erase = erase;
    this.text = text;
    this.textInputLayout = textInputLayout;
  }

  @NonNull
  public static MdSingleEntryEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.md_single_entry_edittext, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MdSingleEntryEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MdSingleEntryEdittextBinding>inflateInternal(inflater, R.layout.md_single_entry_edittext, root, attachToRoot, component);
  }

  @NonNull
  public static MdSingleEntryEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.md_single_entry_edittext, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MdSingleEntryEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MdSingleEntryEdittextBinding>inflateInternal(inflater, R.layout.md_single_entry_edittext, null, false, component);
  }

  public static MdSingleEntryEdittextBinding bind(@NonNull View view) {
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
  public static MdSingleEntryEdittextBinding bind(@NonNull View view, @Nullable Object component) {
    return (MdSingleEntryEdittextBinding)bind(component, view, R.layout.md_single_entry_edittext);
  }
}
