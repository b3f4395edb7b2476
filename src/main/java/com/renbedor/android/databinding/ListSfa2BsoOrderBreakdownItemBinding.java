/*
 * Declares the abstract view holder for an order breakdown row: final references to the row's
 * views, a bindable Sfa2BsoItem model slot, and static factories. The inflate overloads inflate
 * the breakdown item layout, and bind wraps a view already inflated from it. The overloads without
 * a component pass DataBindingUtil's default component to the deprecated overloads that take one
 * explicitly. Subclasses decide what setModel does with the model.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem;

public abstract class ListSfa2BsoOrderBreakdownItemBinding extends ViewDataBinding {
  /**
   * Marked bindable so the model can be observed as a property; only a subclass's setModel fills
   * it.
   */
  @Bindable
  protected Sfa2BsoItem mModel;

  public final View bottomView;

  public final TextView description;

  public final LinearLayout descriptionColumn;

  public final TextView descriptionLabel;

  public final TextView fgCode;

  public final TextView fgCodeLabel;

  public final LinearLayout fgColumn;

  public final LinearLayout firstColumnLabel;

  public final LinearLayout productList;

  public final TextView quantity;

  public final LinearLayout quantityColumn;

  public final TextView quantityLabel;

  public final LinearLayout secondColumnLabel;

  public final TextView total;

  public final LinearLayout totalColumn;

  public final TextView totalLabel;

  public final LinearLayout vaofItemColumn;

  /**
   * Each view is assigned once here. A subclass passes them in from its mapped bindings array, so
   * its argument order must match these parameters.
   */
  protected ListSfa2BsoOrderBreakdownItemBinding(Object _bindingComponent, View _root,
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

  public abstract void setModel(Sfa2BsoItem model);

  /**
   * Returns what setModel last stored, or null if setModel was never called.
   */
  public Sfa2BsoItem getModel() {
    return mModel;
  }

  /**
   * With attachToRoot true the inflated row is added to root. With false, root only supplies
   * layout parameters.
   */
  public static ListSfa2BsoOrderBreakdownItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2BsoOrderBreakdownItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the breakdown item layout through the given component and returns
    // the binding typed as this class.
    return ViewDataBinding.<ListSfa2BsoOrderBreakdownItemBinding>inflateInternal(inflater, R.layout.list_sfa2_bso_order_breakdown_item, root, attachToRoot, bindingComponent);
  }

  public static ListSfa2BsoOrderBreakdownItemBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the row is unattached and gets no layout parameters from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2BsoOrderBreakdownItemBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Passing a null root and false means the result must be added to a parent by the caller.
    return ViewDataBinding.<ListSfa2BsoOrderBreakdownItemBinding>inflateInternal(inflater, R.layout.list_sfa2_bso_order_breakdown_item, null, false, bindingComponent);
  }

  public static ListSfa2BsoOrderBreakdownItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2BsoOrderBreakdownItemBinding bind(View view, Object bindingComponent) {
    // The layout id tells the framework which binding class to build, so the view must come from
    // the breakdown item layout for the cast to hold.
    return (ListSfa2BsoOrderBreakdownItemBinding)bind(bindingComponent, view, R.layout.list_sfa2_bso_order_breakdown_item);
  }
}
