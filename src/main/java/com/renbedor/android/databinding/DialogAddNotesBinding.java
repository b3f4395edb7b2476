package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.R;

public abstract class DialogAddNotesBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout inputLayoutTitle;

  @NonNull
  public final TextView textNoteBody;

  @NonNull
  public final TextView textNoteTitle;

  protected DialogAddNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout inputLayoutTitle,
      TextView textNoteBody,
      TextView textNoteTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputLayoutTitle = inputLayoutTitle;
    this.textNoteBody = textNoteBody;
    this.textNoteTitle = textNoteTitle;
  }

  @NonNull
  public static DialogAddNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_add_notes, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogAddNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddNotesBinding>inflateInternal(inflater, R.layout.dialog_add_notes, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_add_notes, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogAddNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogAddNotesBinding>inflateInternal(inflater, R.layout.dialog_add_notes, null, false, component);
  }

  public static DialogAddNotesBinding bind(@NonNull View view) {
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
  public static DialogAddNotesBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAddNotesBinding)bind(component, view, R.layout.dialog_add_notes);
  }
}
