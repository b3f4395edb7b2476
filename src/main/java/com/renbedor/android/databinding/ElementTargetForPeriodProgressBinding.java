/*
 * Holds typed references to the four views of element_target_for_period_progress: a ProgressBar
 * and three TextViews for the category, total sales and sales-versus-target text. The static
 * inflate methods inflate that resource, and the bind methods wrap a view already inflated from
 * it. Both routes end in the protected constructor, which fills the final fields.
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

import com.renbedor.android.R;

public abstract class ElementTargetForPeriodProgressBinding extends ViewDataBinding {
  /**
   * Final fields assigned once in the constructor. Callers set their text and progress directly,
   * since the binding holds no variables.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textSalesVsTarget;

  @NonNull
  public final TextView textTotalSales;

  /**
   * The parameters come in a fixed order: progressBar, textCategory, textSalesVsTarget,
   * textTotalSales. A subclass must match it, because swapping two TextViews still compiles.
   */
  protected ElementTargetForPeriodProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, TextView textCategory,
      TextView textSalesVsTarget, TextView textTotalSales) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.textCategory = textCategory;
    this.textSalesVsTarget = textSalesVsTarget;
    this.textTotalSales = textTotalSales;
  }

  /**
   * Uses the default component set through DataBindingUtil.
   */
  @NonNull
  public static ElementTargetForPeriodProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the view is not added to
   * it.
   */
  @Deprecated
  @NonNull
  public static ElementTargetForPeriodProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementTargetForPeriodProgressBinding>inflateInternal(inflater, R.layout.element_target_for_period_progress, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters are applied.
   */
  @NonNull
  public static ElementTargetForPeriodProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ElementTargetForPeriodProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false together.
    return ViewDataBinding.<ElementTargetForPeriodProgressBinding>inflateInternal(inflater, R.layout.element_target_for_period_progress, null, false, component);
  }

  /**
   * For a view already inflated from this layout.
   */
  public static ElementTargetForPeriodProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElementTargetForPeriodProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind is given the layout id, and its result is cast to this type.
    return (ElementTargetForPeriodProgressBinding)bind(component, view, R.layout.element_target_for_period_progress);
  }
}
