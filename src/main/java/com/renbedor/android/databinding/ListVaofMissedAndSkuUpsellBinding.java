/*
 * Declares the binding for the list_vaof_missed_and_sku_upsell layout. It exposes the productName
 * TextView and one bindable variable of type VaofMissedTopSkuAndSkuUpsell. The setter is abstract
 * and implemented by a subclass, while the getter reads the shared protected field. The static
 * inflate and bind factories route to inflateInternal or bind with this layout id, using the
 * default component when none is given.
 */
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
import com.renbedor.android.vaof.model.VaofMissedTopSkuAndSkuUpsell;

public abstract class ListVaofMissedAndSkuUpsellBinding extends ViewDataBinding {
  @NonNull
  public final TextView productName;

  /**
   * Written by the subclass's setViewmodel; the Bindable annotation lets it be referenced as a
   * notifiable property.
   */
  @Bindable
  protected VaofMissedTopSkuAndSkuUpsell mViewmodel;

  protected ListVaofMissedAndSkuUpsellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView productName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productName = productName;
  }

  /**
   * Callers can also reach it through setVariable with the variable's id.
   */
  public abstract void setViewmodel(@Nullable VaofMissedTopSkuAndSkuUpsell viewmodel);

  @Nullable
  public VaofMissedTopSkuAndSkuUpsell getViewmodel() {
    // Returns null until a value has been set.
    return mViewmodel;
  }

  @NonNull
  public static ListVaofMissedAndSkuUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListVaofMissedAndSkuUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListVaofMissedAndSkuUpsellBinding>inflateInternal(inflater, R.layout.list_vaof_missed_and_sku_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static ListVaofMissedAndSkuUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListVaofMissedAndSkuUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns the view detached.
    return ViewDataBinding.<ListVaofMissedAndSkuUpsellBinding>inflateInternal(inflater, R.layout.list_vaof_missed_and_sku_upsell, null, false, component);
  }

  public static ListVaofMissedAndSkuUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListVaofMissedAndSkuUpsellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Downcast because the base bind returns a ViewDataBinding.
    return (ListVaofMissedAndSkuUpsellBinding)bind(component, view, R.layout.list_vaof_missed_and_sku_upsell);
  }
}
