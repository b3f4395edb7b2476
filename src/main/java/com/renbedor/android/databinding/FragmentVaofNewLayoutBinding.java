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
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class FragmentVaofNewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView textNoDataFound;

  protected FragmentVaofNewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding elementSearchToolbar,
      ProgressBar progressBar,
      RecyclerView rvProducts,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.progressBar = progressBar;
    this.rvProducts = rvProducts;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static FragmentVaofNewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_vaof_new_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVaofNewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVaofNewLayoutBinding>inflateInternal(inflater, R.layout.fragment_vaof_new_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVaofNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_vaof_new_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVaofNewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVaofNewLayoutBinding>inflateInternal(inflater, R.layout.fragment_vaof_new_layout, null, false, component);
  }

  public static FragmentVaofNewLayoutBinding bind(@NonNull View view) {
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
  public static FragmentVaofNewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVaofNewLayoutBinding)bind(component, view, R.layout.fragment_vaof_new_layout);
  }
}
