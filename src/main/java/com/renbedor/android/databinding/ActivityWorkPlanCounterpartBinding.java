package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.counterpart.WorkPlanCounterpartActivity;

public abstract class ActivityWorkPlanCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RecyclerView rvSchedules;

  @NonNull
  public final Spinner schedulesSpinner;

  @NonNull
  public final TextView textMonth;

  @Bindable
  protected WorkPlanCounterpartActivity mMain;

  protected ActivityWorkPlanCounterpartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout progressContainer,
      RecyclerView rvSchedules,
      Spinner schedulesSpinner,
      TextView textMonth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
    this.rvSchedules = rvSchedules;
    this.schedulesSpinner = schedulesSpinner;
    this.textMonth = textMonth;
  }

  public abstract void setMain(@Nullable WorkPlanCounterpartActivity Main);

  @Nullable
  public WorkPlanCounterpartActivity getMain() {
    return mMain;
  }

  @NonNull
  public static ActivityWorkPlanCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_work_plan_counterpart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityWorkPlanCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWorkPlanCounterpartBinding>inflateInternal(inflater, R.layout.activity_work_plan_counterpart, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkPlanCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_work_plan_counterpart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityWorkPlanCounterpartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWorkPlanCounterpartBinding>inflateInternal(inflater, R.layout.activity_work_plan_counterpart, null, false, component);
  }

  public static ActivityWorkPlanCounterpartBinding bind(@NonNull View view) {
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
  public static ActivityWorkPlanCounterpartBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWorkPlanCounterpartBinding)bind(component, view, R.layout.activity_work_plan_counterpart);
  }
}
