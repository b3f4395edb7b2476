/*
 * Gives typed access to the branch dialog's RecyclerView and filter EditText. Static factories
 * inflate R.layout.dialog_fdc_branch or wrap a view already built from it. No data variable is
 * declared, so filling the list and reading the filter text are left to code holding these fields.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

/**
 * Abstract so a subclass supplies the view mapping and dirty-flag bookkeeping.
 */
public abstract class DialogFdcBranchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvBranch;

  @NonNull
  public final EditText textFilter;

  /**
   * Both views arrive resolved and stay fixed in final fields.
   */
  protected DialogFdcBranchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvBranch, EditText textFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBranch = rvBranch;
    this.textFilter = textFilter;
  }

  @NonNull
  public static DialogFdcBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdcBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<DialogFdcBranchBinding>inflateInternal(inflater, R.layout.dialog_fdc_branch, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFdcBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdcBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is unattached, so the caller must place the root view itself.
    return ViewDataBinding.<DialogFdcBranchBinding>inflateInternal(inflater, R.layout.dialog_fdc_branch, null, false, component);
  }

  @NonNull
  public static DialogFdcBranchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdcBranchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from dialog_fdc_branch.
    return (DialogFdcBranchBinding)bind(component, view, R.layout.dialog_fdc_branch);
  }
}
