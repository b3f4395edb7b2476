package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.renbedor.android.R;
import com.renbedor.android.products.ProductsViewModel;
import me.relex.circleindicator.CircleIndicator3;

public abstract class DialogVaofProductViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final TextView pagerNext;

  @NonNull
  public final TextView pagerPrevious;

  @NonNull
  public final CircleIndicator3 tabDots;

  @NonNull
  public final ViewPager2 viewpager;

  @Bindable
  protected ProductsViewModel mViewModel;

  protected DialogVaofProductViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pagerNext,
      TextView pagerPrevious,
      CircleIndicator3 tabDots,
      ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerNext = pagerNext;
    this.pagerPrevious = pagerPrevious;
    this.tabDots = tabDots;
    this.viewpager = viewpager;
  }

  public abstract void setViewModel(@Nullable ProductsViewModel ViewModel);

  @Nullable
  public ProductsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogVaofProductViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_product_view_pager, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogVaofProductViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVaofProductViewPagerBinding>inflateInternal(inflater, R.layout.dialog_vaof_product_view_pager, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVaofProductViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_product_view_pager, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogVaofProductViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogVaofProductViewPagerBinding>inflateInternal(inflater, R.layout.dialog_vaof_product_view_pager, null, false, component);
  }

  public static DialogVaofProductViewPagerBinding bind(@NonNull View view) {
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
  public static DialogVaofProductViewPagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogVaofProductViewPagerBinding)bind(component, view, R.layout.dialog_vaof_product_view_pager);
  }
}
