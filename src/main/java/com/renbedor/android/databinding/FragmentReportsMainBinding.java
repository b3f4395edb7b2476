/*
 * Declares the typed binding for the fragment_reports_main layout, whose only exposed view is the
 * reports menu RecyclerView. Its inflate and bind factories all route to inflateInternal or the
 * base bind with the fragment_reports_main id. The deprecated overloads only let the caller pass
 * an explicit component in place of the default one.
 */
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

public abstract class FragmentReportsMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView reportsMenuRecyclerView;

  /**
   * _localFieldCount is the number of observable slots, and the subclass passes 0 for this layout.
   */
  protected FragmentReportsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView reportsMenuRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reportsMenuRecyclerView = reportsMenuRecyclerView;
  }

  @NonNull
  public static FragmentReportsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; the binding is returned in
    // both cases.
    return ViewDataBinding.<FragmentReportsMainBinding>inflateInternal(inflater, R.layout.fragment_reports_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportsMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes apply only once the caller adds
    // it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReportsMainBinding>inflateInternal(inflater, R.layout.fragment_reports_main, null, false, component);
  }

  public static FragmentReportsMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportsMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_reports_main inflation.
    return (FragmentReportsMainBinding)bind(component, view, R.layout.fragment_reports_main);
  }
}
