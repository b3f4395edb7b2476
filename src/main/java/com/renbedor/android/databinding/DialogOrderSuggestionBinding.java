package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.R;

public abstract class DialogOrderSuggestionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnFilterProduct;

  @NonNull
  public final TextView pagerNext;

  @NonNull
  public final TextView pagerPrevious;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final ViewPager2 viewPager;

  protected DialogOrderSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnExit,
      Button btnFilterProduct,
      TextView pagerNext,
      TextView pagerPrevious,
      TabLayout tabDots,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.btnFilterProduct = btnFilterProduct;
    this.pagerNext = pagerNext;
    this.pagerPrevious = pagerPrevious;
    this.tabDots = tabDots;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DialogOrderSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_order_suggestion, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogOrderSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOrderSuggestionBinding>inflateInternal(inflater, R.layout.dialog_order_suggestion, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOrderSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_order_suggestion, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogOrderSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogOrderSuggestionBinding>inflateInternal(inflater, R.layout.dialog_order_suggestion, null, false, component);
  }

  public static DialogOrderSuggestionBinding bind(@NonNull View view) {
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
  public static DialogOrderSuggestionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogOrderSuggestionBinding)bind(component, view, R.layout.dialog_order_suggestion);
  }
}
