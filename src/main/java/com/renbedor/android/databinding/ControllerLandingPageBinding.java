package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageTable;
import com.renbedor.android.user_performance_dashboard.viewmodel.LandingPageViewModel;
import com.renbedor.android.widgets.ProgressBarView;

public abstract class ControllerLandingPageBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBarView barCollectedArVar;

  @NonNull
  public final ProgressBarView barProductivitySchedule;

  @NonNull
  public final ProgressBarView barProductivityTotalVisits;

  @NonNull
  public final ProgressBarView barSalesMtd;

  @NonNull
  public final ProgressBarView barTradeInventorySchedule;

  @NonNull
  public final ProgressBarView barTradeInventoryTotalVisits;

  @NonNull
  public final ProgressBarView barVisitCompliance;

  @NonNull
  public final TextView collectedArVarTarget;

  @NonNull
  public final ProgressBar containerProgressTable;

  @NonNull
  public final LinearLayout landingPageContainer;

  @NonNull
  public final TextView productivityScheduleTarget;

  @NonNull
  public final TextView productivityTotalVisitsTarget;

  @NonNull
  public final TextView salesMtdTarget;

  @NonNull
  public final View tableCell;

  @NonNull
  public final TextView tradeInventoryScheduleTarget;

  @NonNull
  public final TextView tradeInventoryTotalVisitsTarget;

  @NonNull
  public final TextView visitComplianceTarget;

  @Bindable
  protected LandingPageTable mModel;

  @Bindable
  protected LandingPageViewModel mViewmodel;

  protected ControllerLandingPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBarView barCollectedArVar,
      ProgressBarView barProductivitySchedule,
      ProgressBarView barProductivityTotalVisits,
      ProgressBarView barSalesMtd,
      ProgressBarView barTradeInventorySchedule,
      ProgressBarView barTradeInventoryTotalVisits,
      ProgressBarView barVisitCompliance,
      TextView collectedArVarTarget,
      ProgressBar containerProgressTable,
      LinearLayout landingPageContainer,
      TextView productivityScheduleTarget,
      TextView productivityTotalVisitsTarget,
      TextView salesMtdTarget,
      View tableCell,
      TextView tradeInventoryScheduleTarget,
      TextView tradeInventoryTotalVisitsTarget,
      TextView visitComplianceTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barCollectedArVar = barCollectedArVar;
    this.barProductivitySchedule = barProductivitySchedule;
    this.barProductivityTotalVisits = barProductivityTotalVisits;
    this.barSalesMtd = barSalesMtd;
    this.barTradeInventorySchedule = barTradeInventorySchedule;
    this.barTradeInventoryTotalVisits = barTradeInventoryTotalVisits;
    this.barVisitCompliance = barVisitCompliance;
    this.collectedArVarTarget = collectedArVarTarget;
    this.containerProgressTable = containerProgressTable;
    this.landingPageContainer = landingPageContainer;
    this.productivityScheduleTarget = productivityScheduleTarget;
    this.productivityTotalVisitsTarget = productivityTotalVisitsTarget;
    this.salesMtdTarget = salesMtdTarget;
    this.tableCell = tableCell;
    this.tradeInventoryScheduleTarget = tradeInventoryScheduleTarget;
    this.tradeInventoryTotalVisitsTarget = tradeInventoryTotalVisitsTarget;
    this.visitComplianceTarget = visitComplianceTarget;
  }

  public abstract void setModel(@Nullable LandingPageTable Model);

  @Nullable
  public LandingPageTable getModel() {
    return mModel;
  }

  public abstract void setViewmodel(@Nullable LandingPageViewModel Viewmodel);

  @Nullable
  public LandingPageViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ControllerLandingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_landing_page, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ControllerLandingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControllerLandingPageBinding>inflateInternal(inflater, R.layout.controller_landing_page, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.controller_landing_page, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ControllerLandingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ControllerLandingPageBinding>inflateInternal(inflater, R.layout.controller_landing_page, null, false, component);
  }

  public static ControllerLandingPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ControllerLandingPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ControllerLandingPageBinding)bind(component, view, R.layout.controller_landing_page);
  }
}
