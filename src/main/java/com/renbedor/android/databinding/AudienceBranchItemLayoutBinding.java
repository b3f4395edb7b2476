package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.field_process_observation.objects.AudienceAssignedBranches;

public abstract class AudienceBranchItemLayoutBinding extends ViewDataBinding {
  @Bindable
  protected AudienceAssignedBranches mModel;

  protected AudienceBranchItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable AudienceAssignedBranches Model);

  @Nullable
  public AudienceAssignedBranches getModel() {
    return mModel;
  }

  @NonNull
  public static AudienceBranchItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.audience_branch_item_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AudienceBranchItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AudienceBranchItemLayoutBinding>inflateInternal(inflater, R.layout.audience_branch_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AudienceBranchItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.audience_branch_item_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AudienceBranchItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AudienceBranchItemLayoutBinding>inflateInternal(inflater, R.layout.audience_branch_item_layout, null, false, component);
  }

  public static AudienceBranchItemLayoutBinding bind(@NonNull View view) {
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
  public static AudienceBranchItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (AudienceBranchItemLayoutBinding)bind(component, view, R.layout.audience_branch_item_layout);
  }
}
