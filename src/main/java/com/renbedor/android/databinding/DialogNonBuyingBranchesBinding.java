package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class DialogNonBuyingBranchesBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressNonBuying;

  @NonNull
  public final FrameLayout tableContainer;

  protected DialogNonBuyingBranchesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressNonBuying,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressNonBuying = progressNonBuying;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static DialogNonBuyingBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_non_buying_branches, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogNonBuyingBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNonBuyingBranchesBinding>inflateInternal(inflater, R.layout.dialog_non_buying_branches, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNonBuyingBranchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_non_buying_branches, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogNonBuyingBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogNonBuyingBranchesBinding>inflateInternal(inflater, R.layout.dialog_non_buying_branches, null, false, component);
  }

  public static DialogNonBuyingBranchesBinding bind(@NonNull View view) {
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
  public static DialogNonBuyingBranchesBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogNonBuyingBranchesBinding)bind(component, view, R.layout.dialog_non_buying_branches);
  }
}
