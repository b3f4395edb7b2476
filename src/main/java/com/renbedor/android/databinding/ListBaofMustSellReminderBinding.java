/*
 * Binds the list_baof_must_sell_reminder layout to a MustSellReminder held in mViewmodel and
 * exposes its one TextView with an id, productName. The static factories inflate
 * R.layout.list_baof_must_sell_reminder or bind an existing view from it. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the ones that take a component, which
 * call ViewDataBinding.inflateInternal or bind. setViewmodel is abstract, so how a new value
 * reaches the views is up to the subclass.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.model.MustSellReminder;

public abstract class ListBaofMustSellReminderBinding extends ViewDataBinding {
  @NonNull
  public final TextView productName;

  /**
   * Written by the subclass's setViewmodel and returned by getViewmodel; null until a value is
   * set.
   */
  @Bindable
  protected MustSellReminder mViewmodel;

  /**
   * productName arrives already found in the inflated hierarchy and stays fixed afterward, since
   * the field is final.
   */
  protected ListBaofMustSellReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView productName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productName = productName;
  }

  public abstract void setViewmodel(@Nullable MustSellReminder viewmodel);

  @Nullable
  public MustSellReminder getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ListBaofMustSellReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_must_sell_reminder, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofMustSellReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListBaofMustSellReminderBinding>inflateInternal(inflater, R.layout.list_baof_must_sell_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static ListBaofMustSellReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_baof_must_sell_reminder, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListBaofMustSellReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and its declared
    // layout params are not applied.
    return ViewDataBinding.<ListBaofMustSellReminderBinding>inflateInternal(inflater, R.layout.list_baof_must_sell_reminder, null, false, component);
  }

  public static ListBaofMustSellReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ListBaofMustSellReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of list_baof_must_sell_reminder.
    return (ListBaofMustSellReminderBinding)bind(component, view, R.layout.list_baof_must_sell_reminder);
  }
}
