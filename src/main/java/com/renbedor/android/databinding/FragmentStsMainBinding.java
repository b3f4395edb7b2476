package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.renbedor.android.R;

public abstract class FragmentStsMainBinding extends ViewDataBinding {
  @NonNull
  public final ElementsSearchToolbarBinding elementSearchToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout tableContainer;

  protected FragmentStsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElementsSearchToolbarBinding elementSearchToolbar,
      SwipeRefreshLayout swipeRefreshLayout,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elementSearchToolbar = elementSearchToolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentStsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_sts_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentStsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStsMainBinding>inflateInternal(inflater, R.layout.fragment_sts_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_sts_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentStsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentStsMainBinding>inflateInternal(inflater, R.layout.fragment_sts_main, null, false, component);
  }

  public static FragmentStsMainBinding bind(@NonNull View view) {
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
  public static FragmentStsMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStsMainBinding)bind(component, view, R.layout.fragment_sts_main);
  }
}
