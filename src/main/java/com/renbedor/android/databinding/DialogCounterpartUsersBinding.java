package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class DialogCounterpartUsersBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final RecyclerView rvUsers;

  protected DialogCounterpartUsersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      TextView noDataFound,
      RecyclerView rvUsers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.noDataFound = noDataFound;
    this.rvUsers = rvUsers;
  }

  @NonNull
  public static DialogCounterpartUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_counterpart_users, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogCounterpartUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCounterpartUsersBinding>inflateInternal(inflater, R.layout.dialog_counterpart_users, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCounterpartUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_counterpart_users, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogCounterpartUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCounterpartUsersBinding>inflateInternal(inflater, R.layout.dialog_counterpart_users, null, false, component);
  }

  public static DialogCounterpartUsersBinding bind(@NonNull View view) {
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
  public static DialogCounterpartUsersBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCounterpartUsersBinding)bind(component, view, R.layout.dialog_counterpart_users);
  }
}
