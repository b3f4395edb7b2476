package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ElementSearchToolbarSfa2Binding extends ViewDataBinding {
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final SearchView searchView;

  protected ElementSearchToolbarSfa2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton filterByButton,
      SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.searchView = searchView;
  }

  @NonNull
  public static ElementSearchToolbarSfa2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_search_toolbar_sfa2, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ElementSearchToolbarSfa2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementSearchToolbarSfa2Binding>inflateInternal(inflater, R.layout.element_search_toolbar_sfa2, root, attachToRoot, component);
  }

  @NonNull
  public static ElementSearchToolbarSfa2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.element_search_toolbar_sfa2, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ElementSearchToolbarSfa2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ElementSearchToolbarSfa2Binding>inflateInternal(inflater, R.layout.element_search_toolbar_sfa2, null, false, component);
  }

  public static ElementSearchToolbarSfa2Binding bind(@NonNull View view) {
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
  public static ElementSearchToolbarSfa2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ElementSearchToolbarSfa2Binding)bind(component, view, R.layout.element_search_toolbar_sfa2);
  }
}
