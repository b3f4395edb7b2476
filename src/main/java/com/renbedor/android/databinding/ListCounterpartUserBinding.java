/*
 * Declares the binding type for the user list item layout: two public TextView references and a
 * bindable Users model. The static inflate and bind methods all lead to ViewDataBinding calls for
 * R.layout.list_counterpart_user. The overloads without a component pass DataBindingUtil's default
 * component. setUser is left to a subclass, which decides how a new user reaches the views, while
 * getUser only returns the stored reference.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.Users;

public abstract class ListCounterpartUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  /**
   * Holds the last user given to setUser; it is read by getUser and by the subclass when it binds.
   */
  @Bindable
  protected Users mUser;

  /**
   * Only stores the view references it receives. The subclass must pass the TextViews that belong
   * to the inflated layout.
   */
  protected ListCounterpartUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView19, TextView textView20) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView19 = textView19;
    this.textView20 = textView20;
  }

  public abstract void setUser(@Nullable Users User);

  @Nullable
  public Users getUser() {
    return mUser;
  }

  @NonNull
  public static ListCounterpartUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not supply one; attachToRoot is passed
    // through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ListCounterpartUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListCounterpartUserBinding>inflateInternal(inflater, R.layout.list_counterpart_user, root, attachToRoot, component);
  }

  @NonNull
  public static ListCounterpartUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a parent (null root, attachToRoot false), so the caller must add
    // the root view to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ListCounterpartUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListCounterpartUserBinding>inflateInternal(inflater, R.layout.list_counterpart_user, null, false, component);
  }

  public static ListCounterpartUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ListCounterpartUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a list_counterpart_user layout; the result of the library call
    // is cast to this type.
    return (ListCounterpartUserBinding)bind(component, view, R.layout.list_counterpart_user);
  }
}
