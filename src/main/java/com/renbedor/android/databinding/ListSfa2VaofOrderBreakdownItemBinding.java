/*
 * Gives typed access to the 17 views of one order-breakdown row built from the
 * list_sfa2_vaof_order_breakdown_item layout, and holds an Sfa2VsoItem model. The static inflate
 * and bind factories pass that layout id to the ViewDataBinding helpers, which return a concrete
 * subclass. That subclass hands the located views to the protected constructor, which stores each
 * one in a final field. setModel is left abstract, and getModel returns the stored item.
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
import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem;

/**
 * The views are exposed as public final fields, so callers set the fg code, description, quantity
 * and total texts through them directly.
 */
public abstract class ListSfa2VaofOrderBreakdownItemBinding extends ViewDataBinding {
  /**
   * Declared as a plain View rather than a specific widget, so only View methods are available on
   * it without a cast.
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
  public final TextView total;

  @NonNull
  public final LinearLayout totalColumn;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final LinearLayout vaofItemColumn;

  /**
   * Written by the subclass's setModel and returned by getModel; it is null until a model is set.
   */
  @Bindable
  protected Sfa2VsoItem mModel;

  /**
   * The parameter order must match the subclass's super call position by position; for example,
   * bottomView receives slot 16 and vaofItemColumn receives the root in slot 0.
   */
  protected ListSfa2VaofOrderBreakdownItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomView, TextView description, LinearLayout descriptionColumn,
      TextView descriptionLabel, TextView fgCode, TextView fgCodeLabel, LinearLayout fgColumn,
      LinearLayout firstColumnLabel, LinearLayout productList, TextView quantity,
      LinearLayout quantityColumn, TextView quantityLabel, LinearLayout secondColumnLabel,
      TextView total, LinearLayout totalColumn, TextView totalLabel, LinearLayout vaofItemColumn) {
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
    this.total = total;
    this.totalColumn = totalColumn;
    this.totalLabel = totalLabel;
    this.vaofItemColumn = vaofItemColumn;
  }

  /**
   * The implementing subclass decides whether storing the item also triggers a view refresh.
   */
  public abstract void setModel(@Nullable Sfa2VsoItem model);

  @Nullable
  public Sfa2VsoItem getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the new row is added to root
   * or only takes its layout parameters.
   */
  @NonNull
  public static ListSfa2VaofOrderBreakdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSfa2VaofOrderBreakdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is what ties the returned binding to the breakdown row.
    return ViewDataBinding.<ListSfa2VaofOrderBreakdownItemBinding>inflateInternal(inflater, R.layout.list_sfa2_vaof_order_breakdown_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the row to a container
   * itself.
   */
  @NonNull
  public static ListSfa2VaofOrderBreakdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListSfa2VaofOrderBreakdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListSfa2VaofOrderBreakdownItemBinding>inflateInternal(inflater, R.layout.list_sfa2_vaof_order_breakdown_item, null, false, component);
  }

  /**
   * Binds a view that already exists, using the default component.
   */
  public static ListSfa2VaofOrderBreakdownItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2VaofOrderBreakdownItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of the base bind is cast to this type, so the view must come from the breakdown
    // row layout.
    return (ListSfa2VaofOrderBreakdownItemBinding)bind(component, view, R.layout.list_sfa2_vaof_order_breakdown_item);
  }
}
