/*
 * Holds direct references to the views of the controller_non_buying_outlets layout, so callers
 * reach them without view lookups, and offers static entry points that either inflate that layout
 * or wrap a view already inflated from it. Each factory without a component argument forwards to
 * its component-taking overload with DataBindingUtil.getDefaultComponent(), and that overload
 * hands the layout id to ViewDataBinding, which builds the concrete binding. The constructor is
 * protected, so instances come from a subclass that supplies every view, and each field is final
 * and set once there.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * Abstract because a subclass must locate the views and drive rebinding; this type only exposes
 * them.
 */
public abstract class ControllerNonBuyingOutletsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnCreditPastDue;

  @NonNull
  public final ImageButton btnNonBuyingOutlets;

  @NonNull
  public final ImageButton btnUnproductiveCde;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final LinearLayout contents;

  @NonNull
  public final TextView creditPastDueAmount;

  @NonNull
  public final TextView creditPastDueOutlets;

  @NonNull
  public final DonutProgress creditPastDueProgress;

  @NonNull
  public final TextView nonBuyingOutlets;

  @NonNull
  public final DonutProgress nonBuyingOutletsProgress;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView unproductiveCde;

  @NonNull
  public final DonutProgress unproductiveCdeProgress;

  /**
   * Stores each view it is given without looking anything up; _localFieldCount goes to the
   * superclass, which sizes its observed-field tracking by it.
   */
  protected ControllerNonBuyingOutletsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnCreditPastDue, ImageButton btnNonBuyingOutlets,
      ImageButton btnUnproductiveCde, LinearLayout containerProgress, LinearLayout contents,
      TextView creditPastDueAmount, TextView creditPastDueOutlets,
      DonutProgress creditPastDueProgress, TextView nonBuyingOutlets,
      DonutProgress nonBuyingOutletsProgress, TextView textDate, TextView textView25,
      TextView unproductiveCde, DonutProgress unproductiveCdeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreditPastDue = btnCreditPastDue;
    this.btnNonBuyingOutlets = btnNonBuyingOutlets;
    this.btnUnproductiveCde = btnUnproductiveCde;
    this.containerProgress = containerProgress;
    this.contents = contents;
    this.creditPastDueAmount = creditPastDueAmount;
    this.creditPastDueOutlets = creditPastDueOutlets;
    this.creditPastDueProgress = creditPastDueProgress;
    this.nonBuyingOutlets = nonBuyingOutlets;
    this.nonBuyingOutletsProgress = nonBuyingOutletsProgress;
    this.textDate = textDate;
    this.textView25 = textView25;
    this.unproductiveCde = unproductiveCde;
    this.unproductiveCdeProgress = unproductiveCdeProgress;
  }

  @NonNull
  public static ControllerNonBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerNonBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so the layout id passed here must be the one whose binding
    // class is this type.
    return ViewDataBinding.<ControllerNonBuyingOutletsBinding>inflateInternal(inflater, R.layout.controller_non_buying_outlets, root, attachToRoot, component);
  }

  @NonNull
  public static ControllerNonBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControllerNonBuyingOutletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root gets no parent layout
    // params and stays detached until the caller adds it.
    return ViewDataBinding.<ControllerNonBuyingOutletsBinding>inflateInternal(inflater, R.layout.controller_non_buying_outlets, null, false, component);
  }

  public static ControllerNonBuyingOutletsBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControllerNonBuyingOutletsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a controller_non_buying_outlets inflation; the lookup by layout
    // id yields the binding, and the cast relies on that id mapping to this type.
    return (ControllerNonBuyingOutletsBinding)bind(component, view, R.layout.controller_non_buying_outlets);
  }
}
