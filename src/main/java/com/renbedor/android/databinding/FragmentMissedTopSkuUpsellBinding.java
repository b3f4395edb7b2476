package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class FragmentMissedTopSkuUpsellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  protected FragmentMissedTopSkuUpsellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content,
      TextView emptyMessage,
      RecyclerView list,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.emptyMessage = emptyMessage;
    this.list = list;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentMissedTopSkuUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_missed_top_sku_upsell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMissedTopSkuUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMissedTopSkuUpsellBinding>inflateInternal(inflater, R.layout.fragment_missed_top_sku_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMissedTopSkuUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_missed_top_sku_upsell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMissedTopSkuUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMissedTopSkuUpsellBinding>inflateInternal(inflater, R.layout.fragment_missed_top_sku_upsell, null, false, component);
  }

  public static FragmentMissedTopSkuUpsellBinding bind(@NonNull View view) {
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
  public static FragmentMissedTopSkuUpsellBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMissedTopSkuUpsellBinding)bind(component, view, R.layout.fragment_missed_top_sku_upsell);
  }
}
