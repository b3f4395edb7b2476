package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.reports.sku_sold.SkuSoldViewModel;

public abstract class ActivitySkusSoldBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText dateRangeFilter;

  @NonNull
  public final EditText productFilter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  @Bindable
  protected SkuSoldViewModel mViewmodel;

  protected ActivitySkusSoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content,
      EditText dateRangeFilter,
      EditText productFilter,
      ProgressBar progressBar,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateRangeFilter = dateRangeFilter;
    this.productFilter = productFilter;
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
  }

  public abstract void setViewmodel(@Nullable SkuSoldViewModel Viewmodel);

  @Nullable
  public SkuSoldViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivitySkusSoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_skus_sold, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySkusSoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySkusSoldBinding>inflateInternal(inflater, R.layout.activity_skus_sold, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySkusSoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_skus_sold, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySkusSoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySkusSoldBinding>inflateInternal(inflater, R.layout.activity_skus_sold, null, false, component);
  }

  public static ActivitySkusSoldBinding bind(@NonNull View view) {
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
  public static ActivitySkusSoldBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySkusSoldBinding)bind(component, view, R.layout.activity_skus_sold);
  }
}
