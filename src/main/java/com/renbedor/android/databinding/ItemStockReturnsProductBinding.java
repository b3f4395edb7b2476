package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ItemStockReturnsProductBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxItemReturn;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView productImagePlaceholder;

  @NonNull
  public final Spinner spinnerReturnReason;

  @NonNull
  public final Spinner spinnerUom;

  @NonNull
  public final TextView tvProductBrand;

  @NonNull
  public final TextView tvProductCategory;

  @NonNull
  public final TextView tvProductCode;

  @NonNull
  public final TextView tvProductDescription;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalAmount;

  protected ItemStockReturnsProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxItemReturn,
      EditText etQuantity,
      ImageView productImage,
      ImageView productImagePlaceholder,
      Spinner spinnerReturnReason,
      Spinner spinnerUom,
      TextView tvProductBrand,
      TextView tvProductCategory,
      TextView tvProductCode,
      TextView tvProductDescription,
      TextView tvTotal,
      TextView tvTotalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxItemReturn = checkboxItemReturn;
    this.etQuantity = etQuantity;
    this.productImage = productImage;
    this.productImagePlaceholder = productImagePlaceholder;
    this.spinnerReturnReason = spinnerReturnReason;
    this.spinnerUom = spinnerUom;
    this.tvProductBrand = tvProductBrand;
    this.tvProductCategory = tvProductCategory;
    this.tvProductCode = tvProductCode;
    this.tvProductDescription = tvProductDescription;
    this.tvTotal = tvTotal;
    this.tvTotalAmount = tvTotalAmount;
  }

  @NonNull
  public static ItemStockReturnsProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_stock_returns_product, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemStockReturnsProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStockReturnsProductBinding>inflateInternal(inflater, R.layout.item_stock_returns_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStockReturnsProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_stock_returns_product, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemStockReturnsProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemStockReturnsProductBinding>inflateInternal(inflater, R.layout.item_stock_returns_product, null, false, component);
  }

  public static ItemStockReturnsProductBinding bind(@NonNull View view) {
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
  public static ItemStockReturnsProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemStockReturnsProductBinding)bind(component, view, R.layout.item_stock_returns_product);
  }
}
