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
import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.R;

public abstract class ControllerBuyingOutletsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final ImageView icPagerNext;

  @NonNull
  public final ImageView icPagerPrevious;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textNoDataFound;

  protected ControllerBuyingOutletsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      LinearLayout containerProgress,
      ImageView icPagerNext,
      ImageView icPagerPrevious,
      TabLayout tabDots,
      TextView textDate,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.containerProgress = containerProgress;
    this.icPagerNext = icPagerNext;
    this.icPagerPrevious = icPagerPrevious;
    this.tabDots = tabDots;
    this.textDate = textDate;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static ControllerBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_buying_outlets, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ControllerBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControllerBuyingOutletsBinding>inflateInternal(inflater, R.layout.controller_buying_outlets, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_buying_outlets, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ControllerBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ControllerBuyingOutletsBinding>inflateInternal(inflater, R.layout.controller_buying_outlets, null, false, component);
  }

  public static ControllerBuyingOutletsBinding bind(@NonNull View view) {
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
  public static ControllerBuyingOutletsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ControllerBuyingOutletsBinding)bind(component, view, R.layout.controller_buying_outlets);
  }
}
