package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;

public abstract class ListItemDealsMixedAppliedRewardsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rgRewards;

  @NonNull
  public final TextView textDealName;

  @Bindable
  protected AppliedDealsMixed mModel;

  protected ListItemDealsMixedAppliedRewardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rgRewards,
      TextView textDealName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgRewards = rgRewards;
    this.textDealName = textDealName;
  }

  public abstract void setModel(@Nullable AppliedDealsMixed Model);

  @Nullable
  public AppliedDealsMixed getModel() {
    return mModel;
  }

  @NonNull
  public static ListItemDealsMixedAppliedRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_deals_mixed_applied_rewards, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemDealsMixedAppliedRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDealsMixedAppliedRewardsBinding>inflateInternal(inflater, R.layout.list_item_deals_mixed_applied_rewards, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDealsMixedAppliedRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_deals_mixed_applied_rewards, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemDealsMixedAppliedRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemDealsMixedAppliedRewardsBinding>inflateInternal(inflater, R.layout.list_item_deals_mixed_applied_rewards, null, false, component);
  }

  public static ListItemDealsMixedAppliedRewardsBinding bind(@NonNull View view) {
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
  public static ListItemDealsMixedAppliedRewardsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDealsMixedAppliedRewardsBinding)bind(component, view, R.layout.list_item_deals_mixed_applied_rewards);
  }
}
