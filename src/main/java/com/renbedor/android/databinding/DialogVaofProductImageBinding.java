package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.products.Product;

public abstract class DialogVaofProductImageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnZoomIn;

  @NonNull
  public final Button btnZoomOut;

  @NonNull
  public final View layoutZoom;

  @NonNull
  public final ImageView noImg;

  @NonNull
  public final ImageView productImg;

  @NonNull
  public final TextView productPrice;

  @Bindable
  protected Product mProduct;

  protected DialogVaofProductImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnZoomIn,
      Button btnZoomOut,
      View layoutZoom,
      ImageView noImg,
      ImageView productImg,
      TextView productPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.layoutZoom = layoutZoom;
    this.noImg = noImg;
    this.productImg = productImg;
    this.productPrice = productPrice;
  }

  public abstract void setProduct(@Nullable Product Product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  @NonNull
  public static DialogVaofProductImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_product_image, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogVaofProductImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVaofProductImageBinding>inflateInternal(inflater, R.layout.dialog_vaof_product_image, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVaofProductImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_product_image, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogVaofProductImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogVaofProductImageBinding>inflateInternal(inflater, R.layout.dialog_vaof_product_image, null, false, component);
  }

  public static DialogVaofProductImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogVaofProductImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogVaofProductImageBinding)bind(component, view, R.layout.dialog_vaof_product_image);
  }
}
