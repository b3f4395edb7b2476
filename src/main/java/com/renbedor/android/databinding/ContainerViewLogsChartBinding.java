package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class ContainerViewLogsChartBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView horizontalView;

  @NonNull
  public final LoadingLayoutBinding loadingContainer;

  @NonNull
  public final TableLayout tableLayoutContainer;

  protected ContainerViewLogsChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView horizontalView,
      LoadingLayoutBinding loadingContainer,
      TableLayout tableLayoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalView = horizontalView;
    this.loadingContainer = loadingContainer;
    this.tableLayoutContainer = tableLayoutContainer;
  }

  @NonNull
  public static ContainerViewLogsChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.container_view_logs_chart, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ContainerViewLogsChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContainerViewLogsChartBinding>inflateInternal(inflater, R.layout.container_view_logs_chart, root, attachToRoot, component);
  }

  @NonNull
  public static ContainerViewLogsChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.container_view_logs_chart, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ContainerViewLogsChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ContainerViewLogsChartBinding>inflateInternal(inflater, R.layout.container_view_logs_chart, null, false, component);
  }

  public static ContainerViewLogsChartBinding bind(@NonNull View view) {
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
  public static ContainerViewLogsChartBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContainerViewLogsChartBinding)bind(component, view, R.layout.container_view_logs_chart);
  }
}
