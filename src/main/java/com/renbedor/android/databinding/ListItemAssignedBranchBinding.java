package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ListItemAssignedBranchBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox chkBranchSelect;

  @NonNull
  public final CardView cvAssignedBranch;

  @NonNull
  public final TextView txtAccountCode;

  @NonNull
  public final TextView txtAccountName;

  @NonNull
  public final TextView txtBranchCode;

  @NonNull
  public final TextView txtBranchName;

  protected ListItemAssignedBranchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox chkBranchSelect,
      CardView cvAssignedBranch,
      TextView txtAccountCode,
      TextView txtAccountName,
      TextView txtBranchCode,
      TextView txtBranchName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkBranchSelect = chkBranchSelect;
    this.cvAssignedBranch = cvAssignedBranch;
    this.txtAccountCode = txtAccountCode;
    this.txtAccountName = txtAccountName;
    this.txtBranchCode = txtBranchCode;
    this.txtBranchName = txtBranchName;
  }

  @NonNull
  public static ListItemAssignedBranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_assigned_branch, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemAssignedBranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemAssignedBranchBinding>inflateInternal(inflater, R.layout.list_item_assigned_branch, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAssignedBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_assigned_branch, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemAssignedBranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemAssignedBranchBinding>inflateInternal(inflater, R.layout.list_item_assigned_branch, null, false, component);
  }

  public static ListItemAssignedBranchBinding bind(@NonNull View view) {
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
  public static ListItemAssignedBranchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemAssignedBranchBinding)bind(component, view, R.layout.list_item_assigned_branch);
  }
}
