/*
 * Declares the binding for the list_reorder_product_shimmer layout, a row with four view
 * references and no bindable variables. Its inflate and bind factories default the binding
 * component and give ViewDataBinding the list_reorder_product_shimmer resource.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ListReorderProductShimmerBinding extends ViewDataBinding {
  /**
   * These fields share names with fields on the full reorder product binding, but the two classes
   * are unrelated types, so a binding of one cannot be used as the other.
   */
  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final LinearLayout uomLayout;

  /**
   * Arguments arrive in alphabetical order of the fields; the subclass picks each from its own
   * slot, so changing the layout ids needs matching changes there.
   */
  protected ListReorderProductShimmerBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageView imageProduct, @NonNull TextView productName,
      @NonNull TextView textTotal, @NonNull LinearLayout uomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageProduct = imageProduct;
    this.productName = productName;
    this.textTotal = textTotal;
    this.uomLayout = uomLayout;
  }

  @NonNull
  public static ListReorderProductShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReorderProductShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ListReorderProductShimmerBinding>inflateInternal(inflater, R.layout.list_reorder_product_shimmer, root, attachToRoot, component);
  }

  @NonNull
  public static ListReorderProductShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReorderProductShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListReorderProductShimmerBinding>inflateInternal(inflater, R.layout.list_reorder_product_shimmer, null, false, component);
  }

  @NonNull
  public static ListReorderProductShimmerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListReorderProductShimmerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from this layout instead of inflating a new one.
    return (ListReorderProductShimmerBinding)bind(component, view, R.layout.list_reorder_product_shimmer);
  }
}
