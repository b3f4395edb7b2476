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

public abstract class FragmentSfa2VaofTabBinding extends ViewDataBinding {
  @NonNull
  public final View isInitialized;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textNoDataFound;

  protected FragmentSfa2VaofTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View isInitialized,
      ProgressBar progressBar,
      RecyclerView recyclerView,
      TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.isInitialized = isInitialized;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static FragmentSfa2VaofTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_sfa2_vaof_tab, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSfa2VaofTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSfa2VaofTabBinding>inflateInternal(inflater, R.layout.fragment_sfa2_vaof_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSfa2VaofTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_sfa2_vaof_tab, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSfa2VaofTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSfa2VaofTabBinding>inflateInternal(inflater, R.layout.fragment_sfa2_vaof_tab, null, false, component);
  }

  public static FragmentSfa2VaofTabBinding bind(@NonNull View view) {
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
  public static FragmentSfa2VaofTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSfa2VaofTabBinding)bind(component, view, R.layout.fragment_sfa2_vaof_tab);
  }
}
