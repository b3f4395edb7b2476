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

public abstract class ElementsMenuButtonsV4Binding extends ViewDataBinding {
  @NonNull
  public final Button txtClearAllBtn;

  @NonNull
  public final Button txtFinalizeBtn;

  @NonNull
  public final Button txtOrderSuggestionBtn;

  protected ElementsMenuButtonsV4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button txtClearAllBtn,
      Button txtFinalizeBtn,
      Button txtOrderSuggestionBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtClearAllBtn = txtClearAllBtn;
    this.txtFinalizeBtn = txtFinalizeBtn;
    this.txtOrderSuggestionBtn = txtOrderSuggestionBtn;
  }

  @NonNull
  public static ElementsMenuButtonsV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.elements_menu_buttons_v4, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementsMenuButtonsV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementsMenuButtonsV4Binding>inflateInternal(inflater, R.layout.elements_menu_buttons_v4, root, attachToRoot, component);
  }

  @NonNull
  public static ElementsMenuButtonsV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.elements_menu_buttons_v4, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementsMenuButtonsV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementsMenuButtonsV4Binding>inflateInternal(inflater, R.layout.elements_menu_buttons_v4, null, false, component);
  }

  public static ElementsMenuButtonsV4Binding bind(@NonNull View view) {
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
  public static ElementsMenuButtonsV4Binding bind(@NonNull View view, @Nullable Object component) {
    return (ElementsMenuButtonsV4Binding)bind(component, view, R.layout.elements_menu_buttons_v4);
  }
}
