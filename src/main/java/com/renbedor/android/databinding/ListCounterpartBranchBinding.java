/*
 * Declares the binding for the list_counterpart_branch layout, which exposes two TextViews from
 * that layout and a bindable Branch model. The static inflate overloads inflate the layout,
 * attached to a parent or not. The bind overloads wrap an existing view of that layout. The
 * variants without a component pass DataBindingUtil's default component to those that take one,
 * and these reach ViewDataBinding's inflateInternal or bind with the layout id. setBranch is
 * abstract, so a subclass decides how the Branch's values reach the two text views.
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
import com.renbedor.android.counterpart.model.Branch;

public abstract class ListCounterpartBranchBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the inflated layout.
   */
  @NonNull
  public final TextView textView19;

  /**
   * Also assigned only in the constructor.
   */
  @NonNull
  public final TextView textView20;

  /**
   * Holds the Branch given to setBranch; it stays null until one is set, and getBranch returns it
   * unchanged.
   */
  @Bindable
  protected Branch mBranch;

  /**
   * The two TextViews are positional, so they must be passed in this exact order to land in the
   * right fields.
   */
  protected ListCounterpartBranchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView19, TextView textView20) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView19 = textView19;
    this.textView20 = textView20;
  }

  public abstract void setBranch(@Nullable Branch branch);

  @Nullable
  public Branch getBranch() {
    return mBranch;
  }

  @NonNull
  public static ListCounterpartBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; when false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCounterpartBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListCounterpartBranchBinding>inflateInternal(inflater, R.layout.list_counterpart_branch, root, attachToRoot, component);
  }

  @NonNull
  public static ListCounterpartBranchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListCounterpartBranchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<ListCounterpartBranchBinding>inflateInternal(inflater, R.layout.list_counterpart_branch, null, false, component);
  }

  public static ListCounterpartBranchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListCounterpartBranchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's root came from list_counterpart_branch.
    return (ListCounterpartBranchBinding)bind(component, view, R.layout.list_counterpart_branch);
  }
}
