/*
 * Exposes the visit-summary layout's table, expand icon and table frame as typed fields, plus a
 * bindable VisitSummaryViewModel whose LiveData drives the remaining views. Callers create the
 * binding through an inflate or bind factory and then call setViewModel; the concrete subclass
 * observes the model and fills in the texts. The overloads without a component forward to
 * DataBindingUtil's default component, and those with one hand the layout id to the
 * ViewDataBinding base.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.visit_summary.VisitSummaryViewModel;

public abstract class FragmentVisitSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TableLayout containerData;

  @NonNull
  public final ImageView expandMore;

  @NonNull
  public final FrameLayout tableContainer;

  @Bindable
  protected VisitSummaryViewModel mViewModel;

  protected FragmentVisitSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TableLayout containerData, ImageView expandMore,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerData = containerData;
    this.expandMore = expandMore;
    this.tableContainer = tableContainer;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is accepted and unbinds the
   * model's values from the views.
   */
  public abstract void setViewModel(@Nullable VisitSummaryViewModel viewModel);

  /**
   * Returns the last model passed to setViewModel, or null if none has been passed.
   */
  @Nullable
  public VisitSummaryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true, the layout is added to root; when false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentVisitSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitSummaryBinding>inflateInternal(inflater, R.layout.fragment_visit_summary, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no layout parameters until a container adds it.
   */
  @NonNull
  public static FragmentVisitSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitSummaryBinding>inflateInternal(inflater, R.layout.fragment_visit_summary, null, false, component);
  }

  /**
   * Wraps a fragment_visit_summary root that is already inflated, without inflating it again.
   */
  public static FragmentVisitSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVisitSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVisitSummaryBinding)bind(component, view, R.layout.fragment_visit_summary);
  }
}
