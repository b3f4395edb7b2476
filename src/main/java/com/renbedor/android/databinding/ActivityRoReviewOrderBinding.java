/*
 * Abstract binding for the review order screen. It holds typed, non-null references to six views
 * of activity_ro_review_order and offers inflate and bind factories that return a concrete binding
 * through the data binding library. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads that take one.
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
import com.google.android.material.button.MaterialButton;

public abstract class ActivityRoReviewOrderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton finalizeBtn;

  @NonNull
  public final TextView grandTotalText;

  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final View mainToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass supplies each view from its mapped slot array. _localFieldCount is the number of
   * observed fields, which is 0 for this layout.
   */
  protected ActivityRoReviewOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton finalizeBtn, TextView grandTotalText, View loadingOverlay, View mainToolbar,
      ProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finalizeBtn = finalizeBtn;
    this.grandTotalText = grandTotalText;
    this.loadingOverlay = loadingOverlay;
    this.mainToolbar = mainToolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityRoReviewOrderBinding>inflateInternal(inflater, R.layout.activity_ro_review_order, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRoReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached.
    return ViewDataBinding.<ActivityRoReviewOrderBinding>inflateInternal(inflater, R.layout.activity_ro_review_order, null, false, component);
  }

  public static ActivityRoReviewOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRoReviewOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_ro_review_order layout; the result is cast
    // to this type.
    return (ActivityRoReviewOrderBinding)bind(component, view, R.layout.activity_ro_review_order);
  }
}
