/*
 * Declares typed, non-null handles to the views of the fragment_plan_subordinate_plan layout and
 * the static ways to obtain them. The inflate overloads build the layout through inflateInternal,
 * and the bind overloads wrap a view that is already inflated. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated ones that take it. A subclass
 * locates the views and hands them to the protected constructor, which stores each one in its
 * final field.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class FragmentPlanSubordinatePlanBinding extends ViewDataBinding {
  /**
   * Each view field is set once, in the constructor, and never reassigned.
   */
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final Spinner planSubordinateNameSpinner;

  @NonNull
  public final Spinner planSubordinateTimeFrameSpinner;

  @NonNull
  public final ImageView subordinateNameSpinnerMenuIcon;

  @NonNull
  public final ImageView timeframeSpinnerMenuIcon;

  @NonNull
  public final TextView tvSubordinateSalesLabel;

  @NonNull
  public final TextView tvSubordinateSchedLabel;

  @NonNull
  public final WebView wVSalesGraph;

  @NonNull
  public final WebView wVSalesTable;

  @NonNull
  public final WebView wVSchedGraph;

  @NonNull
  public final WebView wVSchedTable;

  @NonNull
  public final LinearLayout webviewContainer;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Every other argument is stored in the field
   * of the same name, so the subclass must pass the views in this parameter order.
   */
  protected FragmentPlanSubordinatePlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerLoading, Spinner planSubordinateNameSpinner,
      Spinner planSubordinateTimeFrameSpinner, ImageView subordinateNameSpinnerMenuIcon,
      ImageView timeframeSpinnerMenuIcon, TextView tvSubordinateSalesLabel,
      TextView tvSubordinateSchedLabel, WebView wVSalesGraph, WebView wVSalesTable,
      WebView wVSchedGraph, WebView wVSchedTable, LinearLayout webviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.planSubordinateNameSpinner = planSubordinateNameSpinner;
    this.planSubordinateTimeFrameSpinner = planSubordinateTimeFrameSpinner;
    this.subordinateNameSpinnerMenuIcon = subordinateNameSpinnerMenuIcon;
    this.timeframeSpinnerMenuIcon = timeframeSpinnerMenuIcon;
    this.tvSubordinateSalesLabel = tvSubordinateSalesLabel;
    this.tvSubordinateSchedLabel = tvSubordinateSchedLabel;
    this.wVSalesGraph = wVSalesGraph;
    this.wVSalesTable = wVSalesTable;
    this.wVSchedGraph = wVSchedGraph;
    this.wVSchedTable = wVSchedTable;
    this.webviewContainer = webviewContainer;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; otherwise root only supplies
   * layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static FragmentPlanSubordinatePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlanSubordinatePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlanSubordinatePlanBinding>inflateInternal(inflater, R.layout.fragment_plan_subordinate_plan, root, attachToRoot, component);
  }

  /**
   * Passes null and false, so the inflated view has no parent and is not attached anywhere.
   */
  @NonNull
  public static FragmentPlanSubordinatePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlanSubordinatePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPlanSubordinatePlanBinding>inflateInternal(inflater, R.layout.fragment_plan_subordinate_plan, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_plan_subordinate_plan; the cast in the overload below
   * relies on the binding created for that layout id being of this type.
   */
  public static FragmentPlanSubordinatePlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlanSubordinatePlanBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPlanSubordinatePlanBinding)bind(component, view, R.layout.fragment_plan_subordinate_plan);
  }
}
