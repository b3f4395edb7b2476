package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupVaofSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView loadSummaryPrint;

  @NonNull
  public final TextView productOrder;

  @NonNull
  public final TextView routeSalesReport;

  @NonNull
  public final TextView soldItemsSummary;

  @NonNull
  public final TextView textDeletePast3;

  protected PopupVaofSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView loadSummaryPrint,
      TextView productOrder,
      TextView routeSalesReport,
      TextView soldItemsSummary,
      TextView textDeletePast3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadSummaryPrint = loadSummaryPrint;
    this.productOrder = productOrder;
    this.routeSalesReport = routeSalesReport;
    this.soldItemsSummary = soldItemsSummary;
    this.textDeletePast3 = textDeletePast3;
  }

  @NonNull
  public static PopupVaofSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_vaof_summary, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupVaofSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupVaofSummaryBinding>inflateInternal(inflater, R.layout.popup_vaof_summary, root, attachToRoot, component);
  }

  @NonNull
  public static PopupVaofSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_vaof_summary, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupVaofSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupVaofSummaryBinding>inflateInternal(inflater, R.layout.popup_vaof_summary, null, false, component);
  }

  public static PopupVaofSummaryBinding bind(@NonNull View view) {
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
  public static PopupVaofSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupVaofSummaryBinding)bind(component, view, R.layout.popup_vaof_summary);
  }
}
