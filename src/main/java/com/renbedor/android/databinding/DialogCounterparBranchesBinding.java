package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogCounterparBranchesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final RecyclerView rvBranches;

  @NonNull
  public final SearchView searchView;

  protected DialogCounterparBranchesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      TextView noDataFound,
      RecyclerView rvBranches,
      SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.noDataFound = noDataFound;
    this.rvBranches = rvBranches;
    this.searchView = searchView;
  }

  @NonNull
  public static DialogCounterparBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_counterpar_branches, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogCounterparBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCounterparBranchesBinding>inflateInternal(inflater, R.layout.dialog_counterpar_branches, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCounterparBranchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_counterpar_branches, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogCounterparBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCounterparBranchesBinding>inflateInternal(inflater, R.layout.dialog_counterpar_branches, null, false, component);
  }

  public static DialogCounterparBranchesBinding bind(@NonNull View view) {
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
  public static DialogCounterparBranchesBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCounterparBranchesBinding)bind(component, view, R.layout.dialog_counterpar_branches);
  }
}
