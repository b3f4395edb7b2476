/*
 * Gives typed access to the six views with ids in the activity_sfa2_stock_returns_breakdown
 * layout: two buttons, two text fields, a product list and a total label. Instances come from the
 * inflate or bind factories. The overloads without a component use the default component, and the
 * others pass this layout's id to the data binding library, which builds the concrete subclass.
 * Each field is final and is set only in the protected constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class ActivitySfa2StockReturnsBreakdownBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnFinalize;

  @NonNull
  public final EditText date;

  @NonNull
  public final EditText documentNumber;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final TextView totalAmount;

  /**
   * Parameters follow the alphabetical order of the fields. For example, date comes before
   * documentNumber even though the subclass maps documentNumber to the earlier slot, 1, and date
   * to slot 2. Because both are EditTexts, swapping them would compile without error.
   */
  protected ActivitySfa2StockReturnsBreakdownBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBack, Button btnFinalize, EditText date,
      EditText documentNumber, RecyclerView recyclerViewProducts, TextView totalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnFinalize = btnFinalize;
    this.date = date;
    this.documentNumber = documentNumber;
    this.recyclerViewProducts = recyclerViewProducts;
    this.totalAmount = totalAmount;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters. A null root means there is no
   * parent.
   */
  @NonNull
  public static ActivitySfa2StockReturnsBreakdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySfa2StockReturnsBreakdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2StockReturnsBreakdownBinding>inflateInternal(inflater, R.layout.activity_sfa2_stock_returns_breakdown, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, as the component overload below passes null and
   * false.
   */
  @NonNull
  public static ActivitySfa2StockReturnsBreakdownBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySfa2StockReturnsBreakdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2StockReturnsBreakdownBinding>inflateInternal(inflater, R.layout.activity_sfa2_stock_returns_breakdown, null, false, component);
  }

  /**
   * The view must be the root inflated from this layout, since the lookup uses this layout's id.
   */
  public static ActivitySfa2StockReturnsBreakdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySfa2StockReturnsBreakdownBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySfa2StockReturnsBreakdownBinding)bind(component, view, R.layout.activity_sfa2_stock_returns_breakdown);
  }
}
