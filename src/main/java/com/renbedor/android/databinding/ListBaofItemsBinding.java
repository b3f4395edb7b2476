/*
 * Binds the list_baof_items layout and exposes twenty-four views by field: the btnMore ImageView,
 * the inputOrder EditText, four LinearLayout containers and eighteen TextViews, among them
 * pastWeek1 to pastWeek8. No data variable is declared here, so callers fill the views directly
 * through these fields. The static factories inflate R.layout.list_baof_items or bind an existing
 * view from it. The overloads without a component pass DataBindingUtil.getDefaultComponent() on to
 * the ones that take one.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ListBaofItemsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final LinearLayout containerAverageSales;

  @NonNull
  public final LinearLayout containerCustStock;

  @NonNull
  public final LinearLayout containerPast8Orders;

  @NonNull
  public final LinearLayout containerWarehouseStock;

  /**
   * The one editable view; callers read and write its text themselves, since nothing in this
   * binding watches it.
   */
  @NonNull
  public final EditText inputOrder;

  /**
   * pastWeek1 to pastWeek8 are separate fields rather than an array, so code that walks the weeks
   * has to name each one.
   */
  @NonNull
  public final TextView pastWeek1;

  @NonNull
  public final TextView pastWeek2;

  @NonNull
  public final TextView pastWeek3;

  @NonNull
  public final TextView pastWeek4;

  @NonNull
  public final TextView pastWeek5;

  @NonNull
  public final TextView pastWeek6;

  @NonNull
  public final TextView pastWeek7;

  @NonNull
  public final TextView pastWeek8;

  @NonNull
  public final TextView suggestedOrder;

  @NonNull
  public final TextView textAverageSales;

  @NonNull
  public final TextView textCustStock;

  @NonNull
  public final TextView textLpat;

  @NonNull
  public final TextView textLsq;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textProductCode;

  @NonNull
  public final TextView textProductName;

  @NonNull
  public final TextView textTotalAmount;

  @NonNull
  public final TextView textWarehouseStock;

  /**
   * Parameters run in the same order as the fields, alphabetical by name. A subclass must pass
   * views in this order, not in layout order, or views land in the wrong fields, and the casts
   * only catch a wrong type.
   */
  protected ListBaofItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnMore, LinearLayout containerAverageSales, LinearLayout containerCustStock,
      LinearLayout containerPast8Orders, LinearLayout containerWarehouseStock,
      EditText inputOrder, TextView pastWeek1, TextView pastWeek2, TextView pastWeek3,
      TextView pastWeek4, TextView pastWeek5, TextView pastWeek6, TextView pastWeek7,
      TextView pastWeek8, TextView suggestedOrder, TextView textAverageSales,
      TextView textCustStock, TextView textLpat, TextView textLsq, TextView textPrice,
      TextView textProductCode, TextView textProductName, TextView textTotalAmount,
      TextView textWarehouseStock) {
    // The subclass passes 0 for _localFieldCount, since it tracks no observable field.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.containerAverageSales = containerAverageSales;
    this.containerCustStock = containerCustStock;
    this.containerPast8Orders = containerPast8Orders;
    this.containerWarehouseStock = containerWarehouseStock;
    this.inputOrder = inputOrder;
    this.pastWeek1 = pastWeek1;
    this.pastWeek2 = pastWeek2;
    this.pastWeek3 = pastWeek3;
    this.pastWeek4 = pastWeek4;
    this.pastWeek5 = pastWeek5;
    this.pastWeek6 = pastWeek6;
    this.pastWeek7 = pastWeek7;
    this.pastWeek8 = pastWeek8;
    this.suggestedOrder = suggestedOrder;
    this.textAverageSales = textAverageSales;
    this.textCustStock = textCustStock;
    this.textLpat = textLpat;
    this.textLsq = textLsq;
    this.textPrice = textPrice;
    this.textProductCode = textProductCode;
    this.textProductName = textProductName;
    this.textTotalAmount = textTotalAmount;
    this.textWarehouseStock = textWarehouseStock;
  }

  @NonNull
  public static ListBaofItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_items, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBaofItemsBinding>inflateInternal(inflater, R.layout.list_baof_items, root, attachToRoot, component);
  }

  @NonNull
  public static ListBaofItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_items, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: with no parent, the layout params declared on the root element are not
    // applied.
    return ViewDataBinding.<ListBaofItemsBinding>inflateInternal(inflater, R.layout.list_baof_items, null, false, component);
  }

  public static ListBaofItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ListBaofItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of list_baof_items.
    return (ListBaofItemsBinding)bind(component, view, R.layout.list_baof_items);
  }
}
