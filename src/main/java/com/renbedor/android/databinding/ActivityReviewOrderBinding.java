/*
 * Gives typed access to four views of the activity_review_order layout: a MaterialButton, a
 * TextView, a RecyclerView and a plain View in the toolbar slot, with no bound variable. The
 * inflate methods build the tree from R.layout.activity_review_order, and the bind methods wrap an
 * existing one. Either way, the layout id picks the concrete subclass that fills these fields.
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
import com.google.android.material.button.MaterialButton;

public abstract class ActivityReviewOrderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton finalizeBtn;

  @NonNull
  public final TextView grandTotalText;

  /**
   * Typed only as View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View mainToolbar;

  @NonNull
  public final RecyclerView upsellRecyclerView;

  /**
   * Views come in field-name order, which the subclass follows when it casts its bindings slots.
   */
  protected ActivityReviewOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton finalizeBtn, TextView grandTotalText, View mainToolbar,
      RecyclerView upsellRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finalizeBtn = finalizeBtn;
    this.grandTotalText = grandTotalText;
    this.mainToolbar = mainToolbar;
    this.upsellRecyclerView = upsellRecyclerView;
  }

  @NonNull
  public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReviewOrderBinding>inflateInternal(inflater, R.layout.activity_review_order, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach or set the returned root itself.
    return ViewDataBinding.<ActivityReviewOrderBinding>inflateInternal(inflater, R.layout.activity_review_order, null, false, component);
  }

  public static ActivityReviewOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReviewOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the view is not the root of this layout.
    return (ActivityReviewOrderBinding)bind(component, view, R.layout.activity_review_order);
  }
}
