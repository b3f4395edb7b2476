/*
 * Exposes the call completion and strike rate layout as four typed views and two bindable
 * variables, a CallCompletionAndStrikeRate model and a CallCompletionAndStrikeRateViewModel. The
 * setters are abstract, so storing a value and triggering a rebind is left to a subclass, while
 * the getters return the stored fields directly. The static inflate and bind methods all reach
 * ViewDataBinding with the activity_call_completion_and_strike_rate layout id, the shorter
 * overloads first filling in DataBindingUtil's default component.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRate;
import com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRateViewModel;

public abstract class ActivityCallCompletionAndStrikeRateBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView content;

  @NonNull
  public final EditText dateRangeFilter;

  @NonNull
  public final ImageView dateRangeId;

  @NonNull
  public final LinearLayout progressBar;

  /**
   * Both variables start null and stay so until their setters run, so either getter may return
   * null.
   */
  @Bindable
  protected CallCompletionAndStrikeRate mModel;

  @Bindable
  protected CallCompletionAndStrikeRateViewModel mViewModel;

  /**
   * Receives views already located in the inflated hierarchy and stores them in final fields;
   * _localFieldCount is the number of observable fields the base class tracks for this layout.
   */
  protected ActivityCallCompletionAndStrikeRateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView content, EditText dateRangeFilter,
      ImageView dateRangeId, LinearLayout progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dateRangeFilter = dateRangeFilter;
    this.dateRangeId = dateRangeId;
    this.progressBar = progressBar;
  }

  /**
   * Implemented by a subclass; the model and view model are set independently of each other, and
   * either may be null.
   */
  public abstract void setModel(@Nullable CallCompletionAndStrikeRate model);

  @Nullable
  public CallCompletionAndStrikeRate getModel() {
    return mModel;
  }

  public abstract void setViewModel(@Nullable CallCompletionAndStrikeRateViewModel viewModel);

  @Nullable
  public CallCompletionAndStrikeRateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCallCompletionAndStrikeRateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component; with attachToRoot false the
    // caller must add the returned root to a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_call_completion_and_strike_rate, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCallCompletionAndStrikeRateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallCompletionAndStrikeRateBinding>inflateInternal(inflater, R.layout.activity_call_completion_and_strike_rate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCallCompletionAndStrikeRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_call_completion_and_strike_rate, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCallCompletionAndStrikeRateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root comes back unattached.
    return ViewDataBinding.<ActivityCallCompletionAndStrikeRateBinding>inflateInternal(inflater, R.layout.activity_call_completion_and_strike_rate, null, false, component);
  }

  public static ActivityCallCompletionAndStrikeRateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityCallCompletionAndStrikeRateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base result is cast to this type, so the view is expected to come from the
    // activity_call_completion_and_strike_rate layout.
    return (ActivityCallCompletionAndStrikeRateBinding)bind(component, view, R.layout.activity_call_completion_and_strike_rate);
  }
}
