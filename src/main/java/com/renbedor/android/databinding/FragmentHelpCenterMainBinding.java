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

public abstract class FragmentHelpCenterMainBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonReportIssue;

  @NonNull
  public final Button buttonTicketList;

  protected FragmentHelpCenterMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonReportIssue,
      Button buttonTicketList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonReportIssue = buttonReportIssue;
    this.buttonTicketList = buttonTicketList;
  }

  @NonNull
  public static FragmentHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_help_center_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHelpCenterMainBinding>inflateInternal(inflater, R.layout.fragment_help_center_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_help_center_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHelpCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHelpCenterMainBinding>inflateInternal(inflater, R.layout.fragment_help_center_main, null, false, component);
  }

  public static FragmentHelpCenterMainBinding bind(@NonNull View view) {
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
  public static FragmentHelpCenterMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHelpCenterMainBinding)bind(component, view, R.layout.fragment_help_center_main);
  }
}
