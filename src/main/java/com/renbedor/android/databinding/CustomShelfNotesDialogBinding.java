package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class CustomShelfNotesDialogBinding extends ViewDataBinding {
  @NonNull
  public final EditText notesEt;

  protected CustomShelfNotesDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText notesEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notesEt = notesEt;
  }

  @NonNull
  public static CustomShelfNotesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_shelf_notes_dialog, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CustomShelfNotesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomShelfNotesDialogBinding>inflateInternal(inflater, R.layout.custom_shelf_notes_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CustomShelfNotesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_shelf_notes_dialog, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CustomShelfNotesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CustomShelfNotesDialogBinding>inflateInternal(inflater, R.layout.custom_shelf_notes_dialog, null, false, component);
  }

  public static CustomShelfNotesDialogBinding bind(@NonNull View view) {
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
  public static CustomShelfNotesDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomShelfNotesDialogBinding)bind(component, view, R.layout.custom_shelf_notes_dialog);
  }
}
