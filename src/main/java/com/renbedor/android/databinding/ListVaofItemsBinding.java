/*
 * Declares the typed view holder for the list_vaof_items layout. It keeps one final reference per
 * identified view and offers static factories that either inflate that layout or wrap a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.list_vaof_items. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The constructor is protected, so the instance comes
 * from a subclass that resolves the views and passes them in, and since no bindable variable is
 * declared, callers work with the views directly.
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

public abstract class ListVaofItemsBinding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once in the constructor, and the NonNull annotation
   * records that the subclass supplies a resolved view for every one of them.
   */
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

  @NonNull
  public final EditText inputOrder;

  /**
   * pastWeek1 through pastWeek8 are eight separate TextViews, received by the constructor in that
   * numeric order.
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
   * The parameter order is a contract with the subclass, which casts its resolved views
   * positionally into these slots; swapping two TextView parameters would still compile but would
   * bind each field to the other's view.
   */
  protected ListVaofItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnMore, LinearLayout containerAverageSales, LinearLayout containerCustStock,
      LinearLayout containerPast8Orders, LinearLayout containerWarehouseStock,
      EditText inputOrder, TextView pastWeek1, TextView pastWeek2, TextView pastWeek3,
      TextView pastWeek4, TextView pastWeek5, TextView pastWeek6, TextView pastWeek7,
      TextView pastWeek8, TextView suggestedOrder, TextView textAverageSales, TextView textCustStock,
      TextView textLpat, TextView textLsq, TextView textPrice, TextView textProductCode,
      TextView textProductName, TextView textTotalAmount, TextView textWarehouseStock) {
    // _localFieldCount tells the base class how many observable fields it must track, and it must
    // be passed before any field here is assigned because Java requires super to run first.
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
  public static ListVaofItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so callers need not supply one; with attachToRoot true
    // the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListVaofItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListVaofItemsBinding>inflateInternal(inflater, R.layout.list_vaof_items, root, attachToRoot, component);
  }

  @NonNull
  public static ListVaofItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the form with a parent, but with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListVaofItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the view detached, so the root's layout
    // parameters from XML are not applied and the caller must add it to a parent itself.
    return ViewDataBinding.<ListVaofItemsBinding>inflateInternal(inflater, R.layout.list_vaof_items, null, false, component);
  }

  public static ListVaofItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListVaofItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding built for the given layout id, hence the downcast to
    // this type.
    return (ListVaofItemsBinding)bind(component, view, R.layout.list_vaof_items);
  }
}
