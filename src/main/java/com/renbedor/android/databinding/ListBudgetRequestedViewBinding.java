/*
 * Declares the binding for the card layout list_budget_requested_view. It exposes one ImageView
 * and four TextViews, plus a bindable ActivityBudgetRequested model. Static inflate overloads
 * build the layout with or without a parent. bind overloads wrap a view that has already been
 * inflated, and the short forms of both use DataBindingUtil's default component. setModel is
 * abstract, so the subclass controls how the model's values reach the text views.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudgetRequested;

public abstract class ListBudgetRequestedViewBinding extends ViewDataBinding {
  /**
   * The ImageView is exposed for callers; the implementation's binding pass never writes to it.
   */
  @NonNull
  public final ImageView imgRequestImage;

  /**
   * In the implementation this view receives the model's branch details, not an account code.
   */
  @NonNull
  public final TextView textAccountCode;

  /**
   * Receives the formatted requested budget string.
   */
  @NonNull
  public final TextView textBudget;

  /**
   * Receives the model's activity name.
   */
  @NonNull
  public final TextView textBudgetName;

  /**
   * Receives the model's notes.
   */
  @NonNull
  public final TextView textNotes;

  /**
   * Holds the model from setModel; it is null until one is set.
   */
  @Bindable
  protected ActivityBudgetRequested mModel;

  /**
   * The view parameters are positional, so the implementation must pass views in exactly this
   * order or the fields will point at the wrong widgets.
   */
  protected ListBudgetRequestedViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgRequestImage, TextView textAccountCode, TextView textBudget,
      TextView textBudgetName, TextView textNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRequestImage = imgRequestImage;
    this.textAccountCode = textAccountCode;
    this.textBudget = textBudget;
    this.textBudgetName = textBudgetName;
    this.textNotes = textNotes;
  }

  public abstract void setModel(@Nullable ActivityBudgetRequested model);

  @Nullable
  public ActivityBudgetRequested getModel() {
    return mModel;
  }

  @NonNull
  public static ListBudgetRequestedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListBudgetRequestedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the card is added
    // to root as well.
    return ViewDataBinding.<ListBudgetRequestedViewBinding>inflateInternal(inflater, R.layout.list_budget_requested_view, root, attachToRoot, component);
  }

  @NonNull
  public static ListBudgetRequestedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListBudgetRequestedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must place the returned root view.
    return ViewDataBinding.<ListBudgetRequestedViewBinding>inflateInternal(inflater, R.layout.list_budget_requested_view, null, false, component);
  }

  public static ListBudgetRequestedViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListBudgetRequestedViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from list_budget_requested_view.
    return (ListBudgetRequestedViewBinding)bind(component, view, R.layout.list_budget_requested_view);
  }
}
