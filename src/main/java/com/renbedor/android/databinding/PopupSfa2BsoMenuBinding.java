package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupSfa2BsoMenuBinding extends ViewDataBinding {
  @NonNull
  public final ElementSearchToolbarSfa2Binding elementSearchToolbar;

  @NonNull
  public final EditText poText;

  @NonNull
  public final EditText rddText;

  @NonNull
  public final LinearLayout row2Bottom;

  @NonNull
  public final TextView txtAccountBranch;

  protected PopupSfa2BsoMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementSearchToolbarSfa2Binding elementSearchToolbar,
      EditText poText,
      EditText rddText,
      LinearLayout row2Bottom,
      TextView txtAccountBranch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.poText = poText;
    this.rddText = rddText;
    this.row2Bottom = row2Bottom;
    this.txtAccountBranch = txtAccountBranch;
  }

  @NonNull
  public static PopupSfa2BsoMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_sfa2_bso_menu, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupSfa2BsoMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupSfa2BsoMenuBinding>inflateInternal(inflater, R.layout.popup_sfa2_bso_menu, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSfa2BsoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_sfa2_bso_menu, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupSfa2BsoMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupSfa2BsoMenuBinding>inflateInternal(inflater, R.layout.popup_sfa2_bso_menu, null, false, component);
  }

  public static PopupSfa2BsoMenuBinding bind(@NonNull View view) {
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
  public static PopupSfa2BsoMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupSfa2BsoMenuBinding)bind(component, view, R.layout.popup_sfa2_bso_menu);
  }
}
