package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class ActivityInvoiceSummaryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextView txtNoDataFound;

  protected ActivityInvoiceSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      ImageButton filterByButton,
      RenbedorDropdownEditText searchAutoCompleteTextView,
      ImageButton searchButton,
      FrameLayout tableContainer,
      TextView txtNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.filterByButton = filterByButton;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
    this.txtNoDataFound = txtNoDataFound;
  }

  @NonNull
  public static ActivityInvoiceSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_invoice_summary, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityInvoiceSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInvoiceSummaryBinding>inflateInternal(inflater, R.layout.activity_invoice_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInvoiceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_invoice_summary, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityInvoiceSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityInvoiceSummaryBinding>inflateInternal(inflater, R.layout.activity_invoice_summary, null, false, component);
  }

  public static ActivityInvoiceSummaryBinding bind(@NonNull View view) {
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
  public static ActivityInvoiceSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityInvoiceSummaryBinding)bind(component, view, R.layout.activity_invoice_summary);
  }
}
