/*
 * Holds direct references to the nine views of the product info layout and offers static factories
 * that inflate that layout or attach to a view already inflated from it. Each factory without a
 * component argument forwards to its deprecated twin with DataBindingUtil's default component, and
 * that twin calls into ViewDataBinding. A concrete subclass supplies the views through the
 * protected constructor. The class exposes no view model variable.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ActivityUpsellProductInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityBadge;

  @NonNull
  public final ImageView activityImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final LinearLayout productInfoLayout;

  @NonNull
  public final TextView productName;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final LinearLayout uomLayout;

  /**
   * Stores the views it receives. The subclass passes them in this exact order, so reordering
   * these parameters means changing that call as well.
   */
  protected ActivityUpsellProductInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView activityBadge, ImageView activityImage,
      TextView description, ImageView imageProduct, LinearLayout productInfoLayout,
      TextView productName, ScrollView scrollView, TextView textTotal, LinearLayout uomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBadge = activityBadge;
    this.activityImage = activityImage;
    this.description = description;
    this.imageProduct = imageProduct;
    this.productInfoLayout = productInfoLayout;
    this.productName = productName;
    this.scrollView = scrollView;
    this.textTotal = textTotal;
    this.uomLayout = uomLayout;
  }

  /**
   * Inflates under the given parent; attachToRoot decides whether the new view is added to it.
   */
  public static ActivityUpsellProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpsellProductInfoBinding>inflateInternal(inflater, R.layout.activity_upsell_product_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the root view.
   */
  public static ActivityUpsellProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpsellProductInfoBinding>inflateInternal(inflater, R.layout.activity_upsell_product_info, null, false, component);
  }

  /**
   * Binds to a view that was inflated from activity_upsell_product_info, using the default
   * component.
   */
  public static ActivityUpsellProductInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpsellProductInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityUpsellProductInfoBinding)bind(component, view, R.layout.activity_upsell_product_info);
  }
}
