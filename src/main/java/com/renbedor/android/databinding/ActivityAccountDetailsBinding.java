package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

/**
 * Abstract base class that holds a reference to the binding data used to access the UI elements.
 * Provides a public interface used to access the referenced UI elements.
 */
public abstract class ActivityAccountDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  /**
   * Constructor for the binding class.
   */
  protected ActivityAccountDetailsBinding(@Nullable final Object bindingComponent,
      @NonNull final View root, final int localFieldCount, final ListView listView) {
    // The shown subclass passes 0 for localFieldCount, so no observable fields are watched.
    super(bindingComponent, root, localFieldCount);
    this.listView = listView;
  }

  /**
   * Passes the default component from DataBindingUtil, which may be null.
   */
  public static ActivityAccountDetailsBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountDetailsBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final Object bindingComponent) {
    // With no parent, nothing is attached and the root's layout params are not resolved against a
    // container.
    return (ActivityAccountDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_details, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountDetailsBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object bindingComponent) {
    return (ActivityAccountDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_details, root, attachToRoot, bindingComponent);
  }

  public static ActivityAccountDetailsBinding bind(
      @NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The data binding component to use, may be null.
   * @return The concrete, generated, binding class associated with the specified view argument.
   */
  @Deprecated
  public static ActivityAccountDetailsBinding bind(
      @NonNull final View view, @Nullable final Object bindingComponent) {
    // The cast holds only for a view inflated from activity_account_details.
    return (ActivityAccountDetailsBinding)bind(bindingComponent, view, R.layout.activity_account_details);
  }
}
