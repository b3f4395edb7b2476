package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class FragmentLoyaltyTabBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final FrameLayout tableContainer;

  protected FragmentLoyaltyTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayoutBinding loading,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentLoyaltyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_loyalty_tab, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLoyaltyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoyaltyTabBinding>inflateInternal(inflater, R.layout.fragment_loyalty_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoyaltyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_loyalty_tab, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLoyaltyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoyaltyTabBinding>inflateInternal(inflater, R.layout.fragment_loyalty_tab, null, false, component);
  }

  public static FragmentLoyaltyTabBinding bind(@NonNull View view) {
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
  public static FragmentLoyaltyTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoyaltyTabBinding)bind(component, view, R.layout.fragment_loyalty_tab);
  }
}
