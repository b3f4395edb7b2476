package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel;

public abstract class SalesSobPreviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView totalCategory;

  @Bindable
  protected ViewSalesByBranchPerCategoryModel mData;

  protected SalesSobPreviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView totalCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.totalCategory = totalCategory;
  }

  public abstract void setData(@Nullable ViewSalesByBranchPerCategoryModel Data);

  @Nullable
  public ViewSalesByBranchPerCategoryModel getData() {
    return mData;
  }

  @NonNull
  public static SalesSobPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.sales_sob_preview_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SalesSobPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesSobPreviewLayoutBinding>inflateInternal(inflater, R.layout.sales_sob_preview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SalesSobPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.sales_sob_preview_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SalesSobPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SalesSobPreviewLayoutBinding>inflateInternal(inflater, R.layout.sales_sob_preview_layout, null, false, component);
  }

  public static SalesSobPreviewLayoutBinding bind(@NonNull View view) {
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
  public static SalesSobPreviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (SalesSobPreviewLayoutBinding)bind(component, view, R.layout.sales_sob_preview_layout);
  }
}
