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
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;
import com.renbedor.android.redemption_program.view_model.HistoryLogsViewModel;

public abstract class ActivityHistoryLogsBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchName;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final LoadingLayoutBinding loading;

  @NonNull
  public final TextView pointsValue;

  @Bindable
  protected HistoryLogsViewModel mViewModel;

  protected ActivityHistoryLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchName,
      RecyclerView historyRecyclerView,
      LoadingLayoutBinding loading,
      TextView pointsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchName = branchName;
    this.historyRecyclerView = historyRecyclerView;
    this.loading = loading;
    this.pointsValue = pointsValue;
  }

  public abstract void setViewModel(@Nullable HistoryLogsViewModel ViewModel);

  @Nullable
  public HistoryLogsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityHistoryLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_history_logs, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHistoryLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHistoryLogsBinding>inflateInternal(inflater, R.layout.activity_history_logs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHistoryLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_history_logs, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHistoryLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityHistoryLogsBinding>inflateInternal(inflater, R.layout.activity_history_logs, null, false, component);
  }

  public static ActivityHistoryLogsBinding bind(@NonNull View view) {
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
  public static ActivityHistoryLogsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHistoryLogsBinding)bind(component, view, R.layout.activity_history_logs);
  }
}
