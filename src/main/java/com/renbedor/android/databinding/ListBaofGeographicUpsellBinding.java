/*
 * Binds the list_baof_geographic_upsell layout to a BaofGeographicUpsell held in mViewmodel and
 * exposes the two TextViews that have ids, lastPurchaseDate and productName. The static factories
 * inflate R.layout.list_baof_geographic_upsell or bind an existing view from it. The overloads
 * without a component forward DataBindingUtil.getDefaultComponent() to the overloads that take
 * one. setViewmodel is abstract, so what a new value does to the views is left to the subclass.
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
import com.renbedor.android.baof.model.BaofGeographicUpsell;

public abstract class ListBaofGeographicUpsellBinding extends ViewDataBinding {
  @NonNull
  public final TextView lastPurchaseDate;

  @NonNull
  public final TextView productName;

  /**
   * Set by the subclass's setViewmodel and returned as is by getViewmodel; null until a value is
   * set.
   */
  @Bindable
  protected BaofGeographicUpsell mViewmodel;

  /**
   * The TextViews are passed in already found in the inflated hierarchy and are final, so they
   * cannot be swapped after construction.
   */
  protected ListBaofGeographicUpsellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView lastPurchaseDate, TextView productName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lastPurchaseDate = lastPurchaseDate;
    this.productName = productName;
  }

  public abstract void setViewmodel(@Nullable BaofGeographicUpsell viewmodel);

  @Nullable
  public BaofGeographicUpsell getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ListBaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_geographic_upsell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBaofGeographicUpsellBinding>inflateInternal(inflater, R.layout.list_baof_geographic_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static ListBaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_geographic_upsell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofGeographicUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned root has no parent and its declared layout
    // params are not applied.
    return ViewDataBinding.<ListBaofGeographicUpsellBinding>inflateInternal(inflater, R.layout.list_baof_geographic_upsell, null, false, component);
  }

  public static ListBaofGeographicUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ListBaofGeographicUpsellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind, so the view must come from
    // list_baof_geographic_upsell.
    return (ListBaofGeographicUpsellBinding)bind(component, view, R.layout.list_baof_geographic_upsell);
  }
}
