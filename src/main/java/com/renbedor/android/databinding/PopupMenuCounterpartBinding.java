package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.widgets.TextInputLayoutAction;

public abstract class PopupMenuCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextInputLayoutAction textBranch;

  @NonNull
  public final TextInputLayoutAction textDate;

  @NonNull
  public final TextInputLayoutAction textUser;

  protected PopupMenuCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue,
      TextInputLayoutAction textBranch,
      TextInputLayoutAction textDate,
      TextInputLayoutAction textUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.textBranch = textBranch;
    this.textDate = textDate;
    this.textUser = textUser;
  }

  @NonNull
  public static PopupMenuCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_menu_counterpart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupMenuCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupMenuCounterpartBinding>inflateInternal(inflater, R.layout.popup_menu_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static PopupMenuCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_menu_counterpart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupMenuCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupMenuCounterpartBinding>inflateInternal(inflater, R.layout.popup_menu_counterpart, null, false, component);
  }

  public static PopupMenuCounterpartBinding bind(@NonNull View view) {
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
  public static PopupMenuCounterpartBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupMenuCounterpartBinding)bind(component, view, R.layout.popup_menu_counterpart);
  }
}
