package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ControllerBuyingOutletsBinding containerBuyingOutlets;

  @NonNull
  public final ControllerLandingPageBinding containerLandingPage;

  @NonNull
  public final ControllerNonBuyingOutletsBinding containerNonBuyingOutlets;

  @NonNull
  public final ControllerScheduleCallListBinding containerScheduleCalls;

  @NonNull
  public final ControllerSfa2HomeDashboardBinding containerSfa2HomeDashboard;

  @NonNull
  public final ControllerSfa2LoggedInDashboardBinding containerSfa2LoggedInDashboard;

  @NonNull
  public final ControllerStoreLandingPageBinding containerStoreLandingPage;

  @NonNull
  public final ElementHomeDashboardTargetBinding containerTarget;

  @NonNull
  public final ControllerTargetForPeriodBinding containerTargetForPeriod;

  @NonNull
  public final ContainerViewLogsChartBinding containerVisitLogsChartPage;

  @NonNull
  public final LinearLayout dashboardContainer;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final LinearLayout landingContainer;

  @NonNull
  public final LinearLayout layoutSkinContainer;

  @NonNull
  public final View sfa2Homedashboard;

  @NonNull
  public final View sfa2LoggedInDashboard;

  @NonNull
  public final LinearLayout visitLogsChartContainer;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ControllerBuyingOutletsBinding containerBuyingOutlets,
      ControllerLandingPageBinding containerLandingPage,
      ControllerNonBuyingOutletsBinding containerNonBuyingOutlets,
      ControllerScheduleCallListBinding containerScheduleCalls,
      ControllerSfa2HomeDashboardBinding containerSfa2HomeDashboard,
      ControllerSfa2LoggedInDashboardBinding containerSfa2LoggedInDashboard,
      ControllerStoreLandingPageBinding containerStoreLandingPage,
      ElementHomeDashboardTargetBinding containerTarget,
      ControllerTargetForPeriodBinding containerTargetForPeriod,
      ContainerViewLogsChartBinding containerVisitLogsChartPage,
      LinearLayout dashboardContainer,
      ImageView imgBg,
      LinearLayout landingContainer,
      LinearLayout layoutSkinContainer,
      View sfa2Homedashboard,
      View sfa2LoggedInDashboard,
      LinearLayout visitLogsChartContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerBuyingOutlets = containerBuyingOutlets;
    this.containerLandingPage = containerLandingPage;
    this.containerNonBuyingOutlets = containerNonBuyingOutlets;
    this.containerScheduleCalls = containerScheduleCalls;
    this.containerSfa2HomeDashboard = containerSfa2HomeDashboard;
    this.containerSfa2LoggedInDashboard = containerSfa2LoggedInDashboard;
    this.containerStoreLandingPage = containerStoreLandingPage;
    this.containerTarget = containerTarget;
    this.containerTargetForPeriod = containerTargetForPeriod;
    this.containerVisitLogsChartPage = containerVisitLogsChartPage;
    this.dashboardContainer = dashboardContainer;
    this.imgBg = imgBg;
    this.landingContainer = landingContainer;
    this.layoutSkinContainer = layoutSkinContainer;
    this.sfa2Homedashboard = sfa2Homedashboard;
    this.sfa2LoggedInDashboard = sfa2LoggedInDashboard;
    this.visitLogsChartContainer = visitLogsChartContainer;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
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
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
