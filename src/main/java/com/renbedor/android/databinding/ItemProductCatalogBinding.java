/*
 * Declares the eight views of the product catalog item layout (six text views and two image views)
 * and the Product model variable. It also provides static factories that inflate or bind
 * item_product_catalog. A subclass implements setModel and fills the text views from the model.
 * The image views are exposed here for direct use by callers.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.product_catalog.model.Product;

public abstract class ItemProductCatalogBinding extends ViewDataBinding {
  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemCode;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView productImagePlaceholder;

  @NonNull
  public final TextView uoms;

  /**
   * Read by getModel and written by the subclass setModel; null until a model is set.
   */
  @Bindable
  protected Product mModel;

  /**
   * Parameters follow the field names in alphabetical order, so a subclass must pass each mapped
   * slot in that order.
   */
  protected ItemProductCatalogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView brand, TextView category, TextView description, TextView itemCode, TextView itemName,
      ImageView productImage, ImageView productImagePlaceholder, TextView uoms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brand = brand;
    this.category = category;
    this.description = description;
    this.itemCode = itemCode;
    this.itemName = itemName;
    this.productImage = productImage;
    this.productImagePlaceholder = productImagePlaceholder;
    this.uoms = uoms;
  }

  public abstract void setModel(@Nullable Product model);

  @Nullable
  public Product getModel() {
    return mModel;
  }

  @NonNull
  public static ItemProductCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, null unless the app installs one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding registered for item_product_catalog is this class.
    return ViewDataBinding.<ItemProductCatalogBinding>inflateInternal(inflater, R.layout.item_product_catalog, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is returned detached and without parent layout
    // params.
    return ViewDataBinding.<ItemProductCatalogBinding>inflateInternal(inflater, R.layout.item_product_catalog, null, false, component);
  }

  public static ItemProductCatalogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProductCatalogBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from item_product_catalog; the cast assumes that layout.
    return (ItemProductCatalogBinding)bind(component, view, R.layout.item_product_catalog);
  }
}
