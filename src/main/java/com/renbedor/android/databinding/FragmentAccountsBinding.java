package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class FragmentAccountsBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  @NonNull
  public final View layoutQuickMapSummary;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RecyclerView rvAccounts;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView txtThreshold;

  @NonNull
  public final TextView txtTotalBranch;

  @NonNull
  public final TextView txtTotalMappedStores;

  @NonNull
  public final TextView txtTotalPotential;

  @NonNull
  public final TextView txtTotalUnmappedStores;

  protected FragmentAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding elementSearchToolbar,
      View layoutQuickMapSummary,
      LinearLayout progressContainer,
      RecyclerView rvAccounts,
      FrameLayout tableContainer,
      TextView txtThreshold,
      TextView txtTotalBranch,
      TextView txtTotalMappedStores,
      TextView txtTotalPotential,
      TextView txtTotalUnmappedStores) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.layoutQuickMapSummary = layoutQuickMapSummary;
    this.progressContainer = progressContainer;
    this.rvAccounts = rvAccounts;
    this.tableContainer = tableContainer;
    this.txtThreshold = txtThreshold;
    this.txtTotalBranch = txtTotalBranch;
    this.txtTotalMappedStores = txtTotalMappedStores;
    this.txtTotalPotential = txtTotalPotential;
    this.txtTotalUnmappedStores = txtTotalUnmappedStores;
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_accounts, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountsBinding>inflateInternal(inflater, R.layout.fragment_accounts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_accounts, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountsBinding>inflateInternal(inflater, R.layout.fragment_accounts, null, false, component);
  }

  public static FragmentAccountsBinding bind(@NonNull View view) {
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
  public static FragmentAccountsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAccountsBinding)bind(component, view, R.layout.fragment_accounts);
  }
}
