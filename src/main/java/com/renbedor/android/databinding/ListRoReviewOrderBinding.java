/*
 * Gives typed access to the views of the list_ro_review_order layout. The constructor receives
 * each view already located, and the static inflate and bind methods create or find an instance
 * through ViewDataBinding, so callers reach views as fields instead of searching the tree. No
 * bindable variable is declared, so these view fields are all the class offers; a concrete
 * subclass decides which node of the tree fills each one.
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

public abstract class ListRoReviewOrderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout footerRow;

  @NonNull
  public final LinearLayout imageAndUoms;

  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final TextView lastOrderDate;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final LinearLayout productInfo;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final LinearLayout uomLayout;

  /**
   * The views arrive in alphabetical field order, and a subclass must pass each one in exactly
   * this position. _localFieldCount tells the base class how many observable fields it may have to
   * watch.
   */
  protected ListRoReviewOrderBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ConstraintLayout footerRow, @NonNull LinearLayout imageAndUoms,
      @NonNull ImageView imageProduct, @NonNull TextView lastOrderDate,
      @NonNull TextView productCode, @NonNull LinearLayout productInfo,
      @NonNull TextView productName, @NonNull TextView textTotal, @NonNull LinearLayout uomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerRow = footerRow;
    this.imageAndUoms = imageAndUoms;
    this.imageProduct = imageProduct;
    this.lastOrderDate = lastOrderDate;
    this.productCode = productCode;
    this.productInfo = productInfo;
    this.productName = productName;
    this.textTotal = textTotal;
    this.uomLayout = uomLayout;
  }

  /**
   * Inflates under an optional parent with the app-wide default DataBindingComponent, which is
   * null when none was registered. With attachToRoot false, the parent only supplies layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static ListRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument supplies instance binding adapters for this one inflation only.
   */
  @Deprecated
  @NonNull
  public static ListRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListRoReviewOrderBinding>inflateInternal(inflater, R.layout.list_ro_review_order, root, attachToRoot, component);
  }

  /**
   * With no parent, the layout's root attributes are not resolved against any container, and the
   * view is left detached.
   */
  @NonNull
  public static ListRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListRoReviewOrderBinding>inflateInternal(inflater, R.layout.list_ro_review_order, null, false, component);
  }

  /**
   * Returns the binding for a view that was already inflated from list_ro_review_order, using the
   * default component.
   */
  public static ListRoReviewOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListRoReviewOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout really is list_ro_review_order, which is the id
    // passed along here.
    return (ListRoReviewOrderBinding)bind(component, view, R.layout.list_ro_review_order);
  }
}
