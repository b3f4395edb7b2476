package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentSoldItemsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView textNoData;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textTotal8Oz;

  protected FragmentSoldItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progress,
      RenbedorDropdownEditText searchAutoCompleteTextView,
      ImageButton searchButton,
      FrameLayout tableContainer,
      TextView textNoData,
      TextView textTotal,
      TextView textTotal8Oz) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
    this.textNoData = textNoData;
    this.textTotal = textTotal;
    this.textTotal8Oz = textTotal8Oz;
  }

  @NonNull
  public static FragmentSoldItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_sold_items, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSoldItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSoldItemsBinding>inflateInternal(inflater, R.layout.fragment_sold_items, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSoldItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_sold_items, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSoldItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSoldItemsBinding>inflateInternal(inflater, R.layout.fragment_sold_items, null, false, component);
  }

  public static FragmentSoldItemsBinding bind(@NonNull View view) {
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
  public static FragmentSoldItemsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSoldItemsBinding)bind(component, view, R.layout.fragment_sold_items);
  }
}
