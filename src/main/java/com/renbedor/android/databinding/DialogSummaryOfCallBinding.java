package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogSummaryOfCallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final RecyclerView rvOperationalProcess;

  protected DialogSummaryOfCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      RecyclerView rvOperationalProcess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.rvOperationalProcess = rvOperationalProcess;
  }

  @NonNull
  public static DialogSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_summary_of_call, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSummaryOfCallBinding>inflateInternal(inflater, R.layout.dialog_summary_of_call, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_summary_of_call, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSummaryOfCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSummaryOfCallBinding>inflateInternal(inflater, R.layout.dialog_summary_of_call, null, false, component);
  }

  public static DialogSummaryOfCallBinding bind(@NonNull View view) {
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
  public static DialogSummaryOfCallBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSummaryOfCallBinding)bind(component, view, R.layout.dialog_summary_of_call);
  }
}
