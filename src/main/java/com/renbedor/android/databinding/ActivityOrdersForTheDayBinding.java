package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.reports_vaof.model.OrdersForTheDay;
import com.renbedor.android.reports_vaof.viewmodel.OrdersForTheDayViewModel;

public abstract class ActivityOrdersForTheDayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText dateRangeFilter;

  @NonNull
  public final ImageView dateRangeId;

  @NonNull
  public final LinearLayout progressBar;

  @Bindable
  protected OrdersForTheDay mModel;

  @Bindable
  protected OrdersForTheDayViewModel mViewmodel;

  protected ActivityOrdersForTheDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content,
      EditText dateRangeFilter,
      ImageView dateRangeId,
      LinearLayout progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateRangeFilter = dateRangeFilter;
    this.dateRangeId = dateRangeId;
    this.progressBar = progressBar;
  }

  public abstract void setModel(@Nullable OrdersForTheDay Model);

  @Nullable
  public OrdersForTheDay getModel() {
    return mModel;
  }

  public abstract void setViewmodel(@Nullable OrdersForTheDayViewModel Viewmodel);

  @Nullable
  public OrdersForTheDayViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityOrdersForTheDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_orders_for_the_day, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOrdersForTheDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrdersForTheDayBinding>inflateInternal(inflater, R.layout.activity_orders_for_the_day, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrdersForTheDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_orders_for_the_day, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityOrdersForTheDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrdersForTheDayBinding>inflateInternal(inflater, R.layout.activity_orders_for_the_day, null, false, component);
  }

  public static ActivityOrdersForTheDayBinding bind(@NonNull View view) {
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
  public static ActivityOrdersForTheDayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOrdersForTheDayBinding)bind(component, view, R.layout.activity_orders_for_the_day);
  }
}
