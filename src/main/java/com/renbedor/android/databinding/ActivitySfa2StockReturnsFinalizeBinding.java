/*
 * Gives typed access to the views with ids in the activity_sfa2_stock_returns_finalize layout.
 * Four field names are the same as in the stock returns breakdown binding, but this is a separate
 * class tied to its own layout. It has done, print and quick upload buttons in place of back and
 * finalize, and adds an sfaData container. Callers get instances from inflate or bind. The
 * overloads without a component use the default component, and the others pass this layout's id to
 * the data binding library, which creates the concrete subclass. Every field is final and is set
 * once in the protected constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class ActivitySfa2StockReturnsFinalizeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnQuickUpload;

  @NonNull
  public final EditText date;

  @NonNull
  public final EditText documentNumber;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final LinearLayout sfaData;

  @NonNull
  public final TextView totalAmount;

  /**
   * Parameters follow the alphabetical order of the fields. A subclass must pass each view to its
   * matching position, because views of the same type, such as the three buttons or the two
   * EditTexts, could be swapped without any compile error.
   */
  protected ActivitySfa2StockReturnsFinalizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDone, Button btnPrint, Button btnQuickUpload, EditText date,
      EditText documentNumber, RecyclerView recyclerViewProducts, LinearLayout sfaData,
      TextView totalAmount) {
    // Must come before the fields are assigned. The base class records the component, the root and
    // the observable-slot count.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.btnPrint = btnPrint;
    this.btnQuickUpload = btnQuickUpload;
    this.date = date;
    this.documentNumber = documentNumber;
    this.recyclerViewProducts = recyclerViewProducts;
    this.sfaData = sfaData;
    this.totalAmount = totalAmount;
  }

  /**
   * With attachToRoot true the layout is added to root. With false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivitySfa2StockReturnsFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySfa2StockReturnsFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2StockReturnsFinalizeBinding>inflateInternal(inflater, R.layout.activity_sfa2_stock_returns_finalize, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, as the component overload below passes null and false.
   */
  @NonNull
  public static ActivitySfa2StockReturnsFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySfa2StockReturnsFinalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2StockReturnsFinalizeBinding>inflateInternal(inflater, R.layout.activity_sfa2_stock_returns_finalize, null, false, component);
  }

  /**
   * The view must be the root inflated from this layout, since the lookup uses this layout's id.
   */
  public static ActivitySfa2StockReturnsFinalizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySfa2StockReturnsFinalizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (ActivitySfa2StockReturnsFinalizeBinding)bind(component, view, R.layout.activity_sfa2_stock_returns_finalize);
  }
}
