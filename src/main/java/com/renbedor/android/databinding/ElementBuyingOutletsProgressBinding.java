package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ElementBuyingOutletsProgressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textMustHaveCategory;

  @NonNull
  public final TextView textMustHavePercentage;

  @NonNull
  public final TextView textRemainingBranches;

  protected ElementBuyingOutletsProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar,
      TextView textMustHaveCategory,
      TextView textMustHavePercentage,
      TextView textRemainingBranches) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.textMustHaveCategory = textMustHaveCategory;
    this.textMustHavePercentage = textMustHavePercentage;
    this.textRemainingBranches = textRemainingBranches;
  }

  @NonNull
  public static ElementBuyingOutletsProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_buying_outlets_progress, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementBuyingOutletsProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementBuyingOutletsProgressBinding>inflateInternal(inflater, R.layout.element_buying_outlets_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ElementBuyingOutletsProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_buying_outlets_progress, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementBuyingOutletsProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementBuyingOutletsProgressBinding>inflateInternal(inflater, R.layout.element_buying_outlets_progress, null, false, component);
  }

  public static ElementBuyingOutletsProgressBinding bind(@NonNull View view) {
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
  public static ElementBuyingOutletsProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementBuyingOutletsProgressBinding)bind(component, view, R.layout.element_buying_outlets_progress);
  }
}
