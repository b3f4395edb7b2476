package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ListSummaryOfCallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerSteps;

  @NonNull
  public final TextView textOpName;

  protected ListSummaryOfCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerSteps,
      TextView textOpName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerSteps = containerSteps;
    this.textOpName = textOpName;
  }

  @NonNull
  public static ListSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_summary_of_call, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSummaryOfCallBinding>inflateInternal(inflater, R.layout.list_summary_of_call, root, attachToRoot, component);
  }

  @NonNull
  public static ListSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_summary_of_call, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListSummaryOfCallBinding>inflateInternal(inflater, R.layout.list_summary_of_call, null, false, component);
  }

  public static ListSummaryOfCallBinding bind(@NonNull View view) {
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
  public static ListSummaryOfCallBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSummaryOfCallBinding)bind(component, view, R.layout.list_summary_of_call);
  }
}
