/*
 * Exposes the work-plan layout's views as typed fields, together with a bindable WorkPlanMain. The
 * views are a progress container, a schedules RecyclerView, a card container, a spinner, month,
 * next and previous texts, and one more TextView. Callers obtain the binding through an inflate or
 * bind factory, then supply the WorkPlanMain through setMain, which a concrete subclass
 * implements. The overloads without a component forward to DataBindingUtil's default component,
 * and those that take one pass the layout id to the ViewDataBinding base.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.work_plan.WorkPlanMain;

public abstract class FragmentWorkPlanBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RecyclerView rvSchedules;

  @NonNull
  public final CardView schedulesMainContainer;

  @NonNull
  public final Spinner schedulesSpinner;

  @NonNull
  public final TextView textMonth;

  @NonNull
  public final TextView textNext;

  @NonNull
  public final TextView textPrevious;

  @NonNull
  public final TextView textView3;

  @Bindable
  protected WorkPlanMain mMain;

  /**
   * Each view parameter is stored in a final field, so these references stay fixed for the
   * binding's lifetime. _localFieldCount goes to the base, which sizes its observer slots from it.
   */
  protected FragmentWorkPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout progressContainer, RecyclerView rvSchedules, CardView schedulesMainContainer,
      Spinner schedulesSpinner, TextView textMonth, TextView textNext, TextView textPrevious,
      TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
    this.rvSchedules = rvSchedules;
    this.schedulesMainContainer = schedulesMainContainer;
    this.schedulesSpinner = schedulesSpinner;
    this.textMonth = textMonth;
    this.textNext = textNext;
    this.textPrevious = textPrevious;
    this.textView3 = textView3;
  }

  /**
   * Abstract, so the concrete binding decides how the value is stored and when the views are
   * rebound. Null is accepted.
   */
  public abstract void setMain(@Nullable WorkPlanMain main);

  /**
   * Returns the last stored WorkPlanMain, or null if none has been set.
   */
  @Nullable
  public WorkPlanMain getMain() {
    return mMain;
  }

  /**
   * When attachToRoot is true, the layout is added to root; when false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentWorkPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkPlanBinding>inflateInternal(inflater, R.layout.fragment_work_plan, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no layout parameters until a container adds it.
   */
  @NonNull
  public static FragmentWorkPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWorkPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWorkPlanBinding>inflateInternal(inflater, R.layout.fragment_work_plan, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_work_plan. The view must be that layout's root.
   */
  public static FragmentWorkPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component. The cast relies on the base returning a binding for this layout
   * id.
   */
  @Deprecated
  public static FragmentWorkPlanBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWorkPlanBinding)bind(component, view, R.layout.fragment_work_plan);
  }
}
