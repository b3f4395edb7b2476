package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ActivityQuickMapInputAddressBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSaveButtonBinding containerSaveButton;

  @NonNull
  public final ImageView ibClear;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final EditText txtNotes;

  protected ActivityQuickMapInputAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSaveButtonBinding containerSaveButton,
      ImageView ibClear,
      Toolbar mainToolbar,
      EditText txtNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerSaveButton = containerSaveButton;
    this.ibClear = ibClear;
    this.mainToolbar = mainToolbar;
    this.txtNotes = txtNotes;
  }

  @NonNull
  public static ActivityQuickMapInputAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_quick_map_input_address, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityQuickMapInputAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQuickMapInputAddressBinding>inflateInternal(inflater, R.layout.activity_quick_map_input_address, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuickMapInputAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_quick_map_input_address, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityQuickMapInputAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityQuickMapInputAddressBinding>inflateInternal(inflater, R.layout.activity_quick_map_input_address, null, false, component);
  }

  public static ActivityQuickMapInputAddressBinding bind(@NonNull View view) {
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
  public static ActivityQuickMapInputAddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityQuickMapInputAddressBinding)bind(component, view, R.layout.activity_quick_map_input_address);
  }
}
