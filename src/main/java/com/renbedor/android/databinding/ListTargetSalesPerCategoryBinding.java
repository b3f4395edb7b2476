package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ListTargetSalesPerCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView actualValueTv;

  @NonNull
  public final TextView percentValueTv;

  @NonNull
  public final TextView targetCategoryTv;

  @NonNull
  public final TextView targetValueTv;

  protected ListTargetSalesPerCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actualValueTv,
      TextView percentValueTv,
      TextView targetCategoryTv,
      TextView targetValueTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actualValueTv = actualValueTv;
    this.percentValueTv = percentValueTv;
    this.targetCategoryTv = targetCategoryTv;
    this.targetValueTv = targetValueTv;
  }

  @NonNull
  public static ListTargetSalesPerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_target_sales_per_category, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListTargetSalesPerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListTargetSalesPerCategoryBinding>inflateInternal(inflater, R.layout.list_target_sales_per_category, root, attachToRoot, component);
  }

  @NonNull
  public static ListTargetSalesPerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_target_sales_per_category, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListTargetSalesPerCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListTargetSalesPerCategoryBinding>inflateInternal(inflater, R.layout.list_target_sales_per_category, null, false, component);
  }

  public static ListTargetSalesPerCategoryBinding bind(@NonNull View view) {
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
  public static ListTargetSalesPerCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListTargetSalesPerCategoryBinding)bind(component, view, R.layout.list_target_sales_per_category);
  }
}
