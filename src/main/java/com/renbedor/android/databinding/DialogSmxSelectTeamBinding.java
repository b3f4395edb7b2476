package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.shopmetrix_compliance_report.ShopmetrixComplianceViewModel;

public abstract class DialogSmxSelectTeamBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final RecyclerView rvTeams;

  @Bindable
  protected ShopmetrixComplianceViewModel mViewModel;

  protected DialogSmxSelectTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      RecyclerView rvTeams) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.rvTeams = rvTeams;
  }

  public abstract void setViewModel(@Nullable ShopmetrixComplianceViewModel ViewModel);

  @Nullable
  public ShopmetrixComplianceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogSmxSelectTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_smx_select_team, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogSmxSelectTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSmxSelectTeamBinding>inflateInternal(inflater, R.layout.dialog_smx_select_team, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSmxSelectTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_smx_select_team, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogSmxSelectTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSmxSelectTeamBinding>inflateInternal(inflater, R.layout.dialog_smx_select_team, null, false, component);
  }

  public static DialogSmxSelectTeamBinding bind(@NonNull View view) {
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
  public static DialogSmxSelectTeamBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSmxSelectTeamBinding)bind(component, view, R.layout.dialog_smx_select_team);
  }
}
