package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class FragmentVisitPassBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final ElementsSearchToolbarBinding searchToolbar;

  @NonNull
  public final FrameLayout tableContainer;

  protected FragmentVisitPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout loadingContainer,
      ElementsSearchToolbarBinding searchToolbar,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingContainer = loadingContainer;
    this.searchToolbar = searchToolbar;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentVisitPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_visit_pass, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVisitPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitPassBinding>inflateInternal(inflater, R.layout.fragment_visit_pass, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVisitPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_visit_pass, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentVisitPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitPassBinding>inflateInternal(inflater, R.layout.fragment_visit_pass, null, false, component);
  }

  public static FragmentVisitPassBinding bind(@NonNull View view) {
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
  public static FragmentVisitPassBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVisitPassBinding)bind(component, view, R.layout.fragment_visit_pass);
  }
}
