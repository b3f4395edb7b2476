/*
 * Gives typed access to the views of one order-entry list row built from the
 * list_sfa2_vaof_item_order_2 layout, and holds the VaofProduct shown in it. The static inflate
 * and bind factories pass that layout id to the ViewDataBinding helpers, which return a concrete
 * subclass such as ListSfa2VaofItemOrder2BindingImpl. The subclass locates each view and hands it
 * to the protected constructor, which stores it in a final field. Callers then call setModel,
 * which the subclass implements, and read the product back through getModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.vaof.VaofProduct;

/**
 * Every view field is final and marked non-null, so each must be present in the layout for the
 * subclass to pass it in; a layout change that removes one of these views breaks construction.
 */
public abstract class ListSfa2VaofItemOrder2Binding extends ViewDataBinding {
  @NonNull
  public final TextView aveOrder;

  @NonNull
  public final LinearLayout aveOrderAvailabilityRow;

  @NonNull
  public final LinearLayout bottomOrderTotal;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout createOrderView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView fgcode;

  @NonNull
  public final LinearLayout inventoryAvailRow;

  @NonNull
  public final TextView inventoryAvailability;

  @NonNull
  public final TextView inventoryAvailabilityLbl;

  @NonNull
  public final RadioGroup inventoryStatusGroup;

  @NonNull
  public final TextView orderQuantityLbl;

  @NonNull
  public final LinearLayout orderRow;

  @NonNull
  public final LinearLayout orderUomsQtyContainer;

  @NonNull
  public final LinearLayout productColumn;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView productImagePlaceholder;

  @NonNull
  public final TextView totalLbl;

  @NonNull
  public final TextView totalOrder;

  @NonNull
  public final LinearLayout vaofItemColumn;

  @NonNull
  public final RadioButton withInventoryNo;

  @NonNull
  public final Spinner withInventoryUom;

  @NonNull
  public final TextView withInventoryUomCount;

  @NonNull
  public final RadioButton withInventoryYes;

  /**
   * Protected so the subclass's setModel can write it; it stays null until setModel is called with
   * a product, and getModel returns whatever was last stored, including null.
   */
  @Bindable
  protected VaofProduct mModel;

  /**
   * The argument order must match the subclass's super call position by position: for example, the
   * first view argument becomes aveOrder, and the subclass fills it from slot 16 of its bindings
   * array. The super call must come first, and _localFieldCount is passed through to the base
   * class unchanged.
   */
  protected ListSfa2VaofItemOrder2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aveOrder, LinearLayout aveOrderAvailabilityRow, LinearLayout bottomOrderTotal,
      TextView brand, TextView category, LinearLayout createOrderView, TextView desc,
      TextView fgcode, LinearLayout inventoryAvailRow, TextView inventoryAvailability,
      TextView inventoryAvailabilityLbl, RadioGroup inventoryStatusGroup, TextView orderQuantityLbl,
      LinearLayout orderRow, LinearLayout orderUomsQtyContainer, LinearLayout productColumn,
      ImageView productImage, ImageView productImagePlaceholder, TextView totalLbl,
      TextView totalOrder, LinearLayout vaofItemColumn, RadioButton withInventoryNo,
      Spinner withInventoryUom, TextView withInventoryUomCount, RadioButton withInventoryYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aveOrder = aveOrder;
    this.aveOrderAvailabilityRow = aveOrderAvailabilityRow;
    this.bottomOrderTotal = bottomOrderTotal;
    this.brand = brand;
    this.category = category;
    this.createOrderView = createOrderView;
    this.desc = desc;
    this.fgcode = fgcode;
    this.inventoryAvailRow = inventoryAvailRow;
    this.inventoryAvailability = inventoryAvailability;
    this.inventoryAvailabilityLbl = inventoryAvailabilityLbl;
    this.inventoryStatusGroup = inventoryStatusGroup;
    this.orderQuantityLbl = orderQuantityLbl;
    this.orderRow = orderRow;
    this.orderUomsQtyContainer = orderUomsQtyContainer;
    this.productColumn = productColumn;
    this.productImage = productImage;
    this.productImagePlaceholder = productImagePlaceholder;
    this.totalLbl = totalLbl;
    this.totalOrder = totalOrder;
    this.vaofItemColumn = vaofItemColumn;
    this.withInventoryNo = withInventoryNo;
    this.withInventoryUom = withInventoryUom;
    this.withInventoryUomCount = withInventoryUomCount;
    this.withInventoryYes = withInventoryYes;
  }

  /**
   * Left abstract so the concrete binding decides how storing a new product also schedules the
   * row's views to be refreshed.
   */
  public abstract void setModel(@Nullable VaofProduct model);

  @Nullable
  public VaofProduct getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated row is also added to
   * root, and with false root only supplies layout parameters.
   */
  @NonNull
  public static ListSfa2VaofItemOrder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed straight to inflateInternal together with this class's layout
   * id, so the returned object is bound to list_sfa2_vaof_item_order_2.
   */
  @NonNull
  @Deprecated
  public static ListSfa2VaofItemOrder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSfa2VaofItemOrder2Binding>inflateInternal(inflater, R.layout.list_sfa2_vaof_item_order_2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is not attached anywhere and gets no layout parameters
   * from a container until the caller adds it.
   */
  @NonNull
  public static ListSfa2VaofItemOrder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSfa2VaofItemOrder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListSfa2VaofItemOrder2Binding>inflateInternal(inflater, R.layout.list_sfa2_vaof_item_order_2, null, false, component);
  }

  /**
   * Wraps a view that has already been inflated from this layout instead of inflating a new one.
   */
  public static ListSfa2VaofItemOrder2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2VaofItemOrder2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call receives the layout id, and its result is cast to this type; the view
    // passed in must come from list_sfa2_vaof_item_order_2.
    return (ListSfa2VaofItemOrder2Binding)bind(component, view, R.layout.list_sfa2_vaof_item_order_2);
  }
}
