package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupVisitPassBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGo;

  @NonNull
  public final CheckBox rbOfficial;

  @NonNull
  public final CheckBox rbPotential;

  protected PopupVisitPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGo,
      CheckBox rbOfficial,
      CheckBox rbPotential) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGo = btnGo;
    this.rbOfficial = rbOfficial;
    this.rbPotential = rbPotential;
  }

  @NonNull
  public static PopupVisitPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_visit_pass, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupVisitPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupVisitPassBinding>inflateInternal(inflater, R.layout.popup_visit_pass, root, attachToRoot, component);
  }

  @NonNull
  public static PopupVisitPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_visit_pass, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupVisitPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupVisitPassBinding>inflateInternal(inflater, R.layout.popup_visit_pass, null, false, component);
  }

  public static PopupVisitPassBinding bind(@NonNull View view) {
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
  public static PopupVisitPassBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupVisitPassBinding)bind(component, view, R.layout.popup_visit_pass);
  }
}
