/*
 * Gives typed access to the views of the list_sfa2_bso_item_order layout: text views, linear rows,
 * two image views, a radio group with yes and no buttons, and a spinner. A bindable
 * BookingObjectOfProduct model is held for a subclass, whose setModel decides how changes reach
 * those views. Instances are created by the static inflate overloads, or found for an existing
 * view by bind; each passes this layout's id to ViewDataBinding, which builds the concrete
 * subclass and returns it cast to this type.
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
import com.renbedor.android.baof.BookingObjectOfProduct;

public abstract class ListSfa2BsoItemOrderBinding extends ViewDataBinding {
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
   * Written only through the subclass setModel. Bindable gives the property an id for change
   * notification, and getModel returns null until a model has been stored.
   */
  @Bindable
  protected BookingObjectOfProduct mModel;

  /**
   * Views arrive in alphabetical field order. A subclass building this from a mapped view array
   * must cast each slot to the type at that position; for example, withInventoryUom must be a
   * Spinner and inventoryStatusGroup a RadioGroup, or the cast fails with ClassCastException.
   */
  protected ListSfa2BsoItemOrderBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull TextView aveOrder,
      @NonNull LinearLayout aveOrderAvailabilityRow, @NonNull LinearLayout bottomOrderTotal,
      @NonNull TextView brand, @NonNull TextView category, @NonNull LinearLayout createOrderView,
      @NonNull TextView desc, @NonNull TextView fgcode, @NonNull RadioGroup inventoryStatusGroup,
      @NonNull TextView orderQuantityLbl, @NonNull LinearLayout orderRow,
      @NonNull LinearLayout orderUomsQtyContainer, @NonNull LinearLayout productColumn,
      @NonNull ImageView productImage, @NonNull ImageView productImagePlaceholder,
      @NonNull TextView totalLbl, @NonNull TextView totalOrder,
      @NonNull LinearLayout vaofItemColumn, @NonNull RadioButton withInventoryNo,
      @NonNull Spinner withInventoryUom, @NonNull TextView withInventoryUomCount,
      @NonNull RadioButton withInventoryYes) {
    // _localFieldCount tells the base class how many observable fields a subclass may register for
    // change tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.aveOrder = aveOrder;
    this.aveOrderAvailabilityRow = aveOrderAvailabilityRow;
    this.bottomOrderTotal = bottomOrderTotal;
    this.brand = brand;
    this.category = category;
    this.createOrderView = createOrderView;
    this.desc = desc;
    this.fgcode = fgcode;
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
   * Abstract so the subclass controls the dirty flags and the rebind that follow a new model.
   */
  public abstract void setModel(@Nullable BookingObjectOfProduct model);

  @Nullable
  public BookingObjectOfProduct getModel() {
    return mModel;
  }

  /**
   * Inflates with the app-wide default component, which is null when none was registered. A parent
   * lets layout parameters resolve even when attachToRoot is false.
   */
  @NonNull
  public static ListSfa2BsoItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument supplies instance binding adapters for this inflation only.
   */
  @Deprecated
  @NonNull
  public static ListSfa2BsoItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSfa2BsoItemOrderBinding>inflateInternal(inflater, R.layout.list_sfa2_bso_item_order, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and its layout attributes are not
   * resolved against a container.
   */
  @NonNull
  public static ListSfa2BsoItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListSfa2BsoItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false is what keeps the new view out of any hierarchy until the
    // caller adds it.
    return ViewDataBinding.<ListSfa2BsoItemOrderBinding>inflateInternal(inflater, R.layout.list_sfa2_bso_item_order, null, false, component);
  }

  /**
   * Returns the binding for a view already inflated from list_sfa2_bso_item_order, using the
   * default component.
   */
  public static ListSfa2BsoItemOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2BsoItemOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from list_sfa2_bso_item_order, the layout id passed
    // here.
    return (ListSfa2BsoItemOrderBinding)bind(component, view, R.layout.list_sfa2_bso_item_order);
  }
}
