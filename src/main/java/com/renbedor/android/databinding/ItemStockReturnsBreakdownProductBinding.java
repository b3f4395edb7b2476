/*
 * Holds direct references to the views of the stock-returns breakdown row layout. These are a
 * bottom view, several LinearLayout containers for columns and labels, and label and value text
 * views for description, fgCode, quantity and total. The binding also carries a StockReturnProduct
 * model. Static factories inflate or bind item_stock_returns_breakdown_product. Every view field
 * is final and is assigned once in the constructor, which a subclass calls with the mapped views.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct;

public abstract class ItemStockReturnsBreakdownProductBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so callers get only the base View methods on it.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionColumn;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView fgCode;

  @NonNull
  public final TextView fgCodeLabel;

  @NonNull
  public final LinearLayout fgColumn;

  @NonNull
  public final LinearLayout firstColumnLabel;

  @NonNull
  public final LinearLayout productList;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final LinearLayout quantityColumn;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final LinearLayout secondColumnLabel;

  @NonNull
  public final LinearLayout stockReturnItemColumn;

  @NonNull
  public final TextView total;

  @NonNull
  public final LinearLayout totalColumn;

  @NonNull
  public final TextView totalLabel;

  /**
   * Read by getModel and written by the subclass setModel; null until a model is set.
   */
  @Bindable
  protected StockReturnProduct mModel;

  /**
   * Takes seventeen views in alphabetical order of field name, so a subclass must pass its mapped
   * slots in exactly this order or views would land in the wrong fields.
   */
  protected ItemStockReturnsBreakdownProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomView, TextView description, LinearLayout descriptionColumn,
      TextView descriptionLabel, TextView fgCode, TextView fgCodeLabel, LinearLayout fgColumn,
      LinearLayout firstColumnLabel, LinearLayout productList, TextView quantity,
      LinearLayout quantityColumn, TextView quantityLabel, LinearLayout secondColumnLabel,
      LinearLayout stockReturnItemColumn, TextView total, LinearLayout totalColumn,
      TextView totalLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.description = description;
    this.descriptionColumn = descriptionColumn;
    this.descriptionLabel = descriptionLabel;
    this.fgCode = fgCode;
    this.fgCodeLabel = fgCodeLabel;
    this.fgColumn = fgColumn;
    this.firstColumnLabel = firstColumnLabel;
    this.productList = productList;
    this.quantity = quantity;
    this.quantityColumn = quantityColumn;
    this.quantityLabel = quantityLabel;
    this.secondColumnLabel = secondColumnLabel;
    this.stockReturnItemColumn = stockReturnItemColumn;
    this.total = total;
    this.totalColumn = totalColumn;
    this.totalLabel = totalLabel;
  }

  /**
   * The subclass stores the model here and schedules a rebind that updates the bound views.
   */
  public abstract void setModel(@Nullable StockReturnProduct model);

  @Nullable
  public StockReturnProduct getModel() {
    return mModel;
  }

  @NonNull
  public static ItemStockReturnsBreakdownProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, null unless the app installs one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStockReturnsBreakdownProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast through the type parameter assumes the binding registered for
    // item_stock_returns_breakdown_product is this class.
    return ViewDataBinding.<ItemStockReturnsBreakdownProductBinding>inflateInternal(inflater, R.layout.item_stock_returns_breakdown_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStockReturnsBreakdownProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStockReturnsBreakdownProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root comes back detached and without
    // parent layout params.
    return ViewDataBinding.<ItemStockReturnsBreakdownProductBinding>inflateInternal(inflater, R.layout.item_stock_returns_breakdown_product, null, false, component);
  }

  public static ItemStockReturnsBreakdownProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStockReturnsBreakdownProductBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view already inflated from item_stock_returns_breakdown_product; the cast assumes
    // that layout.
    return (ItemStockReturnsBreakdownProductBinding)bind(component, view, R.layout.item_stock_returns_breakdown_product);
  }
}
