package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ListItemDealsMixedBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExpand;

  @NonNull
  public final CheckBox chkApplyDeal;

  @NonNull
  public final TextView txtAppliedProducts;

  @NonNull
  public final TextView txtDealName;

  protected ListItemDealsMixedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnExpand,
      CheckBox chkApplyDeal,
      TextView txtAppliedProducts,
      TextView txtDealName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExpand = btnExpand;
    this.chkApplyDeal = chkApplyDeal;
    this.txtAppliedProducts = txtAppliedProducts;
    this.txtDealName = txtDealName;
  }

  @NonNull
  public static ListItemDealsMixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_deals_mixed, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListItemDealsMixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDealsMixedBinding>inflateInternal(inflater, R.layout.list_item_deals_mixed, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDealsMixedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_item_deals_mixed, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListItemDealsMixedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemDealsMixedBinding>inflateInternal(inflater, R.layout.list_item_deals_mixed, null, false, component);
  }

  public static ListItemDealsMixedBinding bind(@NonNull View view) {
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
  public static ListItemDealsMixedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDealsMixedBinding)bind(component, view, R.layout.list_item_deals_mixed);
  }
}
