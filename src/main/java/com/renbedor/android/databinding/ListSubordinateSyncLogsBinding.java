package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.SyncLog;

public abstract class ListSubordinateSyncLogsBinding extends ViewDataBinding {
  @Bindable
  protected SyncLog mLog;

  protected ListSubordinateSyncLogsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLog(@Nullable SyncLog Log);

  @Nullable
  public SyncLog getLog() {
    return mLog;
  }

  @NonNull
  public static ListSubordinateSyncLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_sync_logs, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateSyncLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateSyncLogsBinding>inflateInternal(inflater, R.layout.list_subordinate_sync_logs, root, attachToRoot, component);
  }

  @NonNull
  public static ListSubordinateSyncLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_sync_logs, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateSyncLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateSyncLogsBinding>inflateInternal(inflater, R.layout.list_subordinate_sync_logs, null, false, component);
  }

  public static ListSubordinateSyncLogsBinding bind(@NonNull View view) {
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
  public static ListSubordinateSyncLogsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSubordinateSyncLogsBinding)bind(component, view, R.layout.list_subordinate_sync_logs);
  }
}
