/*
 * Defines the abstract binding type for the controller_sfa2_logged_in_dashboard layout. It holds a
 * final reference to each named view and a bindable Sfa2LoggedInDashboardViewModel. A subclass
 * such as ControllerSfa2LoggedInDashboardBindingImpl finds the views and passes them to the
 * protected constructor, and it implements setViewmodel. The static inflate overloads pass this
 * layout's resource id to ViewDataBinding.inflateInternal. The bind overloads pass an existing
 * view to ViewDataBinding.bind and cast the result. Each overload without a component argument
 * uses DataBindingUtil.getDefaultComponent().
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel;

public abstract class ControllerSfa2LoggedInDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountClassLbl;

  @NonNull
  public final TextView accountNameLbl;

  @NonNull
  public final TextView actualLinesSold;

  @NonNull
  public final TextView actualReturnsValue;

  @NonNull
  public final TextView actualValue;

  @NonNull
  public final TextView actualVolume;

  @NonNull
  public final TextView areaLbl;

  @NonNull
  public final ImageView arrowExpand;

  @NonNull
  public final ImageView arrowExpandCreateOrder;

  @NonNull
  public final LinearLayout boxFullSyncs;

  @NonNull
  public final TextView branchCodeLbl;

  @NonNull
  public final ImageView branchImage;

  @NonNull
  public final ImageView branchImageTemplate;

  @NonNull
  public final TextView createOrderBtn;

  @NonNull
  public final ConstraintLayout createOrderView;

  @NonNull
  public final TextView dateFilter;

  @NonNull
  public final ImageView dateRangeId;

  @NonNull
  public final LinearLayout dateTimeFilter;

  @NonNull
  public final TextView generateQrBtn;

  @NonNull
  public final TextView mustBillSellLbl;

  @NonNull
  public final TextView p3LinesSold;

  @NonNull
  public final TextView p3TransactAmountRow1;

  @NonNull
  public final TextView p3TransactAmountRow2;

  @NonNull
  public final TextView p3TransactAmountRow3;

  @NonNull
  public final TextView p3TransactDateRow1;

  @NonNull
  public final TextView p3TransactDateRow2;

  @NonNull
  public final TextView p3TransactDateRow3;

  @NonNull
  public final TextView p3TransactLinesSoldRow1;

  @NonNull
  public final TextView p3TransactLinesSoldRow2;

  @NonNull
  public final TextView p3TransactLinesSoldRow3;

  @NonNull
  public final TextView p3TransactPoNumberRow1;

  @NonNull
  public final TextView p3TransactPoNumberRow2;

  @NonNull
  public final TextView p3TransactPoNumberRow3;

  @NonNull
  public final TextView p3Value;

  @NonNull
  public final TextView p3Volume;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView sfaData;

  @NonNull
  public final TextView targetLinesSold;

  @NonNull
  public final TextView targetValue;

  @NonNull
  public final TextView targetVolume;

  @NonNull
  public final TextView timeLbl;

  @NonNull
  public final TextView visitStatusBtn;

  /**
   * Written by the subclass in setViewmodel and returned by getViewmodel. It is null until a model
   * is set.
   */
  @Bindable
  protected Sfa2LoggedInDashboardViewModel mViewmodel;

  /**
   * Parameters must arrive in exactly this order. Most of them are TextView, so two swapped
   * arguments still compile and only send text to the wrong view.
   */
  protected ControllerSfa2LoggedInDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountClassLbl, TextView accountNameLbl,
      TextView actualLinesSold, TextView actualReturnsValue, TextView actualValue,
      TextView actualVolume, TextView areaLbl, ImageView arrowExpand, ImageView arrowExpandCreateOrder,
      LinearLayout boxFullSyncs, TextView branchCodeLbl, ImageView branchImage,
      ImageView branchImageTemplate, TextView createOrderBtn, ConstraintLayout createOrderView,
      TextView dateFilter, ImageView dateRangeId, LinearLayout dateTimeFilter,
      TextView generateQrBtn, TextView mustBillSellLbl, TextView p3LinesSold,
      TextView p3TransactAmountRow1, TextView p3TransactAmountRow2, TextView p3TransactAmountRow3,
      TextView p3TransactDateRow1, TextView p3TransactDateRow2, TextView p3TransactDateRow3,
      TextView p3TransactLinesSoldRow1, TextView p3TransactLinesSoldRow2,
      TextView p3TransactLinesSoldRow3, TextView p3TransactPoNumberRow1,
      TextView p3TransactPoNumberRow2, TextView p3TransactPoNumberRow3, TextView p3Value,
      TextView p3Volume, ProgressBar progressBar, ScrollView sfaData, TextView targetLinesSold,
      TextView targetValue, TextView targetVolume, TextView timeLbl, TextView visitStatusBtn) {
    // _localFieldCount tells the superclass how many observable fields to track. The subclass in
    // this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountClassLbl = accountClassLbl;
    this.accountNameLbl = accountNameLbl;
    this.actualLinesSold = actualLinesSold;
    this.actualReturnsValue = actualReturnsValue;
    this.actualValue = actualValue;
    this.actualVolume = actualVolume;
    this.areaLbl = areaLbl;
    this.arrowExpand = arrowExpand;
    this.arrowExpandCreateOrder = arrowExpandCreateOrder;
    this.boxFullSyncs = boxFullSyncs;
    this.branchCodeLbl = branchCodeLbl;
    this.branchImage = branchImage;
    this.branchImageTemplate = branchImageTemplate;
    this.createOrderBtn = createOrderBtn;
    this.createOrderView = createOrderView;
    this.dateFilter = dateFilter;
    this.dateRangeId = dateRangeId;
    this.dateTimeFilter = dateTimeFilter;
    this.generateQrBtn = generateQrBtn;
    this.mustBillSellLbl = mustBillSellLbl;
    this.p3LinesSold = p3LinesSold;
    this.p3TransactAmountRow1 = p3TransactAmountRow1;
    this.p3TransactAmountRow2 = p3TransactAmountRow2;
    this.p3TransactAmountRow3 = p3TransactAmountRow3;
    this.p3TransactDateRow1 = p3TransactDateRow1;
    this.p3TransactDateRow2 = p3TransactDateRow2;
    this.p3TransactDateRow3 = p3TransactDateRow3;
    this.p3TransactLinesSoldRow1 = p3TransactLinesSoldRow1;
    this.p3TransactLinesSoldRow2 = p3TransactLinesSoldRow2;
    this.p3TransactLinesSoldRow3 = p3TransactLinesSoldRow3;
    this.p3TransactPoNumberRow1 = p3TransactPoNumberRow1;
    this.p3TransactPoNumberRow2 = p3TransactPoNumberRow2;
    this.p3TransactPoNumberRow3 = p3TransactPoNumberRow3;
    this.p3Value = p3Value;
    this.p3Volume = p3Volume;
    this.progressBar = progressBar;
    this.sfaData = sfaData;
    this.targetLinesSold = targetLinesSold;
    this.targetValue = targetValue;
    this.targetVolume = targetVolume;
    this.timeLbl = timeLbl;
    this.visitStatusBtn = visitStatusBtn;
  }

  /**
   * Implementations store the model and schedule a rebind, so callers get updated views after the
   * next binding pass.
   */
  public abstract void setViewmodel(@Nullable Sfa2LoggedInDashboardViewModel viewmodel);

  /**
   * Returns the model last passed to setViewmodel, which may be null.
   */
  @Nullable
  public Sfa2LoggedInDashboardViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Follows LayoutInflater semantics: root supplies layout parameters, and the view is added to
   * root only when attachToRoot is true.
   */
  @NonNull
  public static ControllerSfa2LoggedInDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so any adapters registered there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the overload above, but with an explicitly given component, which may be null.
   */
  @NonNull
  @Deprecated
  public static ControllerSfa2LoggedInDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControllerSfa2LoggedInDashboardBinding>inflateInternal(inflater, R.layout.controller_sfa2_logged_in_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerSfa2LoggedInDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is not attached and gets no layout parameters from
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerSfa2LoggedInDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false for parent and attach, matching the overload above.
    return ViewDataBinding.<ControllerSfa2LoggedInDashboardBinding>inflateInternal(inflater, R.layout.controller_sfa2_logged_in_dashboard, null, false, component);
  }

  /**
   * Wraps a view that already exists instead of inflating a new one, using the default component.
   */
  public static ControllerSfa2LoggedInDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControllerSfa2LoggedInDashboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of a controller_sfa2_logged_in_dashboard layout. A
    // binding of another type makes it throw ClassCastException.
    return (ControllerSfa2LoggedInDashboardBinding)bind(component, view, R.layout.controller_sfa2_logged_in_dashboard);
  }
}
