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
import com.renbedor.android.R;

public abstract class LayoutDealsQualifiedCountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDealsMixedQualifiedMessage;

  @NonNull
  public final Button btnDealsQualifiedMessage;

  @NonNull
  public final TextView textDealsMixedQualifiedMessage;

  @NonNull
  public final TextView textDealsQualifiedMessage;

  protected LayoutDealsQualifiedCountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDealsMixedQualifiedMessage,
      Button btnDealsQualifiedMessage,
      TextView textDealsMixedQualifiedMessage,
      TextView textDealsQualifiedMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDealsMixedQualifiedMessage = btnDealsMixedQualifiedMessage;
    this.btnDealsQualifiedMessage = btnDealsQualifiedMessage;
    this.textDealsMixedQualifiedMessage = textDealsMixedQualifiedMessage;
    this.textDealsQualifiedMessage = textDealsQualifiedMessage;
  }

  @NonNull
  public static LayoutDealsQualifiedCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_deals_qualified_count, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutDealsQualifiedCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDealsQualifiedCountBinding>inflateInternal(inflater, R.layout.layout_deals_qualified_count, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDealsQualifiedCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_deals_qualified_count, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutDealsQualifiedCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutDealsQualifiedCountBinding>inflateInternal(inflater, R.layout.layout_deals_qualified_count, null, false, component);
  }

  public static LayoutDealsQualifiedCountBinding bind(@NonNull View view) {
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
  public static LayoutDealsQualifiedCountBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDealsQualifiedCountBinding)bind(component, view, R.layout.layout_deals_qualified_count);
  }
}
