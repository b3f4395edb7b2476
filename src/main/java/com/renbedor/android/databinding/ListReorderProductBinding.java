/*
 * Declares view-only bindings for the list_reorder_product layout: thirteen public references to
 * its containers, image and text views, with no bindable variables, so these fields and the
 * factories are the whole public surface. The inflate and bind factories default the binding
 * component and hand the list_reorder_product resource to ViewDataBinding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ListReorderProductBinding extends ViewDataBinding {
  /**
   * Located by id at slot 11 of the subclass's bindings array; every field here is found by id,
   * since none carries a binding expression.
   */
  @NonNull
  public final ConstraintLayout footerRow;

  @NonNull
  public final LinearLayout imageAndUoms;

  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final TextView lastOrderDate;

  @NonNull
  public final LinearLayout productAndSuggestedContainer;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final LinearLayout productInfo;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView suggestedLabel;

  @NonNull
  public final LinearLayout suggestedOrder;

  @NonNull
  public final TextView suggestedOrderInfo;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final LinearLayout uomLayout;

  /**
   * Parameters follow the fields in alphabetical order, not the order of views in the layout, so
   * the subclass must line up each argument with the right slot of its bindings array.
   */
  protected ListReorderProductBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ConstraintLayout footerRow,
      @NonNull LinearLayout imageAndUoms, @NonNull ImageView imageProduct,
      @NonNull TextView lastOrderDate, @NonNull LinearLayout productAndSuggestedContainer,
      @NonNull TextView productCode, @NonNull LinearLayout productInfo,
      @NonNull TextView productName, @NonNull TextView suggestedLabel,
      @NonNull LinearLayout suggestedOrder, @NonNull TextView suggestedOrderInfo,
      @NonNull TextView textTotal, @NonNull LinearLayout uomLayout) {
    // The subclass passes 0 for _localFieldCount, as it watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.footerRow = footerRow;
    this.imageAndUoms = imageAndUoms;
    this.imageProduct = imageProduct;
    this.lastOrderDate = lastOrderDate;
    this.productAndSuggestedContainer = productAndSuggestedContainer;
    this.productCode = productCode;
    this.productInfo = productInfo;
    this.productName = productName;
    this.suggestedLabel = suggestedLabel;
    this.suggestedOrder = suggestedOrder;
    this.suggestedOrderInfo = suggestedOrderInfo;
    this.textTotal = textTotal;
    this.uomLayout = uomLayout;
  }

  @NonNull
  public static ListReorderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReorderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let a caller supply a specific binding component; the others
    // substitute the default one.
    return ViewDataBinding.<ListReorderProductBinding>inflateInternal(inflater, R.layout.list_reorder_product, root, attachToRoot, component);
  }

  @NonNull
  public static ListReorderProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReorderProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout root's size attributes are not turned into layout parameters,
    // following LayoutInflater's rules.
    return ViewDataBinding.<ListReorderProductBinding>inflateInternal(inflater, R.layout.list_reorder_product, null, false, component);
  }

  @NonNull
  public static ListReorderProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReorderProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListReorderProductBinding)bind(component, view, R.layout.list_reorder_product);
  }
}
