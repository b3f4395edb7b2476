/*
 * Declares the single view field of the activity_current_location layout, a floating action
 * button, along with the static ways to get a binding. The inflate overloads inflate the layout
 * and the bind overloads wrap a view already inflated from it. Each component-free overload passes
 * DataBindingUtil's default component to the deprecated form.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityCurrentLocationBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton branchesCurrentLocation;

  /**
   * The subclass passes the button it found in the layout, and it is stored unchanged.
   */
  protected ActivityCurrentLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton branchesCurrentLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchesCurrentLocation = branchesCurrentLocation;
  }

  @NonNull
  public static ActivityCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCurrentLocationBinding>inflateInternal(inflater, R.layout.activity_current_location, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent by delegating with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attach false, the caller has to place the returned root itself.
    return ViewDataBinding.<ActivityCurrentLocationBinding>inflateInternal(inflater, R.layout.activity_current_location, null, false, component);
  }

  public static ActivityCurrentLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCurrentLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must be the root of activity_current_location.
    return (ActivityCurrentLocationBinding)bind(component, view, R.layout.activity_current_location);
  }
}
