/*
 * Abstract typed holder for the fragment_field_data_archive layout, exposing its recycler view and
 * empty-list text. Every inflate overload ends in inflateInternal and every bind overload in
 * ViewDataBinding.bind, both keyed by R.layout.fragment_field_data_archive. The short overloads
 * add DataBindingUtil's default component and defer to the overloads that take a component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class FragmentFieldDataArchiveBinding extends ViewDataBinding {
  /**
   * Plain view handle; no expression here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView fdcArchiveRecyclerview;

  /**
   * Plain view handle; no expression here sets its text or visibility.
   */
  @NonNull
  public final TextView txtEmptyList;

  /**
   * FragmentFieldDataArchiveBindingImpl passes 0 as _localFieldCount, since it observes nothing.
   */
  protected FragmentFieldDataArchiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView fdcArchiveRecyclerview, TextView txtEmptyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fdcArchiveRecyclerview = fdcArchiveRecyclerview;
    this.txtEmptyList = txtEmptyList;
  }

  @NonNull
  public static FragmentFieldDataArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component from DataBindingUtil, which may be null, and defers to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_field_data_archive, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentFieldDataArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root, as with LayoutInflater.
    return ViewDataBinding.<FragmentFieldDataArchiveBinding>inflateInternal(inflater, R.layout.fragment_field_data_archive, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFieldDataArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters are not resolved against one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_field_data_archive, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentFieldDataArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFieldDataArchiveBinding>inflateInternal(inflater, R.layout.fragment_field_data_archive, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout, using the default component.
   */
  public static FragmentFieldDataArchiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentFieldDataArchiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_field_data_archive, because the layout
    // id picks which binding class bind builds.
    return (FragmentFieldDataArchiveBinding)bind(component, view, R.layout.fragment_field_data_archive);
  }
}
