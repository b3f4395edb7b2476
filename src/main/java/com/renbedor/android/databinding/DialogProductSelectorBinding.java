package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogProductSelectorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvProductGroup;

  protected DialogProductSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvProductGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvProductGroup = rvProductGroup;
  }

  @NonNull
  public static DialogProductSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_product_selector, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogProductSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogProductSelectorBinding>inflateInternal(inflater, R.layout.dialog_product_selector, root, attachToRoot, component);
  }

  @NonNull
  public static DialogProductSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_product_selector, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogProductSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogProductSelectorBinding>inflateInternal(inflater, R.layout.dialog_product_selector, null, false, component);
  }

  public static DialogProductSelectorBinding bind(@NonNull View view) {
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
  public static DialogProductSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogProductSelectorBinding)bind(component, view, R.layout.dialog_product_selector);
  }
}
