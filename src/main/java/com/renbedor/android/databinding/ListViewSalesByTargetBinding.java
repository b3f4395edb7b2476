/*
 * Declares the binding for the list_view_sales_by_target layout. It exposes the
 * HorizontalScrollView scroll and a bindable ViewSalesByBranchPerCategoryModel variable. A
 * subclass implements setModel and fills its text views from the model, and getModel returns the
 * stored field. The static inflate and bind factories route to inflateInternal or bind with this
 * layout id, using the default component when none is given.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel;

public abstract class ListViewSalesByTargetBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView scroll;

  /**
   * Set through the subclass's setModel, then read back by getModel and by the subclass's
   * executeBindings.
   */
  @Bindable
  protected ViewSalesByBranchPerCategoryModel mModel;

  protected ListViewSalesByTargetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HorizontalScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scroll = scroll;
  }

  /**
   * The implementing subclass stores the model, marks it dirty and schedules a rebind.
   */
  public abstract void setModel(@Nullable ViewSalesByBranchPerCategoryModel model);

  @Nullable
  public ViewSalesByBranchPerCategoryModel getModel() {
    return mModel;
  }

  @NonNull
  public static ListViewSalesByTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListViewSalesByTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListViewSalesByTargetBinding>inflateInternal(inflater, R.layout.list_view_sales_by_target, root, attachToRoot, component);
  }

  @NonNull
  public static ListViewSalesByTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListViewSalesByTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns the view detached.
    return ViewDataBinding.<ListViewSalesByTargetBinding>inflateInternal(inflater, R.layout.list_view_sales_by_target, null, false, component);
  }

  public static ListViewSalesByTargetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListViewSalesByTargetBinding bind(@NonNull View view, @Nullable Object component) {
    // Downcast because the base bind returns a ViewDataBinding.
    return (ListViewSalesByTargetBinding)bind(component, view, R.layout.list_view_sales_by_target);
  }
}
