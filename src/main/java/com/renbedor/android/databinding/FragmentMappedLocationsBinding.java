package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class FragmentMappedLocationsBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayoutBinding loadingContainer;

  @NonNull
  public final View noMappedLocationsTv;

  @NonNull
  public final SearchView quickMappedLocationsSearchview;

  @NonNull
  public final RecyclerView rvMappedLocation;

  protected FragmentMappedLocationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayoutBinding loadingContainer,
      View noMappedLocationsTv,
      SearchView quickMappedLocationsSearchview,
      RecyclerView rvMappedLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingContainer = loadingContainer;
    this.noMappedLocationsTv = noMappedLocationsTv;
    this.quickMappedLocationsSearchview = quickMappedLocationsSearchview;
    this.rvMappedLocation = rvMappedLocation;
  }

  @NonNull
  public static FragmentMappedLocationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mapped_locations, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMappedLocationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMappedLocationsBinding>inflateInternal(inflater, R.layout.fragment_mapped_locations, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMappedLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mapped_locations, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMappedLocationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMappedLocationsBinding>inflateInternal(inflater, R.layout.fragment_mapped_locations, null, false, component);
  }

  public static FragmentMappedLocationsBinding bind(@NonNull View view) {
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
  public static FragmentMappedLocationsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMappedLocationsBinding)bind(component, view, R.layout.fragment_mapped_locations);
  }
}
