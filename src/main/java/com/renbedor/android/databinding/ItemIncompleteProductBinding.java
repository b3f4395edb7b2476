/*
 * Declares the two text views and the IncompleteProduct variable of the item_incomplete_product
 * layout. It also offers static inflate and bind factories that all end in ViewDataBinding's
 * inflateInternal or bind with that layout id. A subclass implements setIncompleteProduct, which
 * is the route by which the variable reaches the views.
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
import com.renbedor.android.sfa2_stock_returns.model.IncompleteProduct;

public abstract class ItemIncompleteProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMissingFields;

  @NonNull
  public final TextView tvProductCode;

  /**
   * Written by the subclass setter and read back by getIncompleteProduct; null until a product is
   * set.
   */
  @Bindable
  protected IncompleteProduct mIncompleteProduct;

  /**
   * The subclass passes the mapped views in this parameter order; both are kept as final
   * references for direct access.
   */
  protected ItemIncompleteProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMissingFields, TextView tvProductCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMissingFields = tvMissingFields;
    this.tvProductCode = tvProductCode;
  }

  public abstract void setIncompleteProduct(@Nullable IncompleteProduct incompleteProduct);

  @Nullable
  public IncompleteProduct getIncompleteProduct() {
    return mIncompleteProduct;
  }

  @NonNull
  public static ItemIncompleteProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which stays null unless the app installs one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncompleteProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast through the type parameter assumes the binding registered for
    // item_incomplete_product is this class.
    return ViewDataBinding.<ItemIncompleteProductBinding>inflateInternal(inflater, R.layout.item_incomplete_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIncompleteProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncompleteProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view that has no layout params
    // from a parent.
    return ViewDataBinding.<ItemIncompleteProductBinding>inflateInternal(inflater, R.layout.item_incomplete_product, null, false, component);
  }

  public static ItemIncompleteProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIncompleteProductBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from item_incomplete_product; the cast assumes the view
    // came from that layout.
    return (ItemIncompleteProductBinding)bind(component, view, R.layout.item_incomplete_product);
  }
}
