/*
 * Gives non-null references to the progress bar, the recycler view and the no-data text of
 * fragment_sfa2_baof_tab. Static factories inflate the layout or bind an existing root. The
 * overloads without a component use DataBindingUtil's default component and pass it to the
 * deprecated ones.
 */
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

public abstract class FragmentSfa2BaofTabBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textNoDataFound;

  /**
   * The views arrive in the same order as the fields; the subclass passes 0 observed fields.
   */
  protected FragmentSfa2BaofTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerView, TextView textNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textNoDataFound = textNoDataFound;
  }

  @NonNull
  public static FragmentSfa2BaofTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot on unchanged, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2BaofTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSfa2BaofTabBinding>inflateInternal(inflater, R.layout.fragment_sfa2_baof_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSfa2BaofTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2BaofTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root itself.
    return ViewDataBinding.<FragmentSfa2BaofTabBinding>inflateInternal(inflater, R.layout.fragment_sfa2_baof_tab, null, false, component);
  }

  @NonNull
  public static FragmentSfa2BaofTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2BaofTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (FragmentSfa2BaofTabBinding)bind(component, view, R.layout.fragment_sfa2_baof_tab);
  }
}
