package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogMustSellReminderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnFilterProduct;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View noProductFound;

  protected DialogMustSellReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnExit,
      Button btnFilterProduct,
      LinearLayout containerLoading,
      LinearLayout content,
      RecyclerView list,
      View noProductFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.btnFilterProduct = btnFilterProduct;
    this.containerLoading = containerLoading;
    this.content = content;
    this.list = list;
    this.noProductFound = noProductFound;
  }

  @NonNull
  public static DialogMustSellReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_must_sell_reminder, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogMustSellReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMustSellReminderBinding>inflateInternal(inflater, R.layout.dialog_must_sell_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMustSellReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_must_sell_reminder, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogMustSellReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogMustSellReminderBinding>inflateInternal(inflater, R.layout.dialog_must_sell_reminder, null, false, component);
  }

  public static DialogMustSellReminderBinding bind(@NonNull View view) {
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
  public static DialogMustSellReminderBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMustSellReminderBinding)bind(component, view, R.layout.dialog_must_sell_reminder);
  }
}
