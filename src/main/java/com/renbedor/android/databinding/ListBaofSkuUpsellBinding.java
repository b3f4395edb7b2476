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
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell;

public abstract class ListBaofSkuUpsellBinding extends ViewDataBinding {
  @NonNull
  public final TextView productName;

  @Bindable
  protected BaofMissedTopAndSkuUpsell mViewmodel;

  protected ListBaofSkuUpsellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView productName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productName = productName;
  }

  public abstract void setViewmodel(@Nullable BaofMissedTopAndSkuUpsell Viewmodel);

  @Nullable
  public BaofMissedTopAndSkuUpsell getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ListBaofSkuUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_sku_upsell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofSkuUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBaofSkuUpsellBinding>inflateInternal(inflater, R.layout.list_baof_sku_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static ListBaofSkuUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_sku_upsell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofSkuUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListBaofSkuUpsellBinding>inflateInternal(inflater, R.layout.list_baof_sku_upsell, null, false, component);
  }

  public static ListBaofSkuUpsellBinding bind(@NonNull View view) {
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
  public static ListBaofSkuUpsellBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListBaofSkuUpsellBinding)bind(component, view, R.layout.list_baof_sku_upsell);
  }
}
