/*
 * Declares the typed binding for the fragment_reports_vaof_main layout: six CardView fields and
 * one bindable variable, main, of type ReportsVaofMain. setMain is abstract here, while getMain
 * just returns the stored field. The subclass implements setMain and turns main into a click
 * listener shared by the cards. The static inflate and bind factories all route to inflateInternal
 * or the base bind with this layout's id.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.reports_vaof.ReportsVaofMain;

public abstract class FragmentReportsVaofMainBinding extends ViewDataBinding {
  @NonNull
  public final CardView itemCallCompletion;

  @NonNull
  public final CardView itemNewlyOpenedAccount;

  @NonNull
  public final CardView itemOrdersForTheDay;

  @NonNull
  public final CardView itemOutletWithoutOrders;

  @NonNull
  public final CardView itemSkuSold;

  @NonNull
  public final CardView itemVaofSummary;

  /**
   * Written only by setMain in the subclass, which also schedules a rebind; null is allowed, and
   * the next pass then clears the cards' click listeners.
   */
  @Bindable
  protected ReportsVaofMain mMain;

  protected FragmentReportsVaofMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView itemCallCompletion, CardView itemNewlyOpenedAccount,
      CardView itemOrdersForTheDay, CardView itemOutletWithoutOrders, CardView itemSkuSold,
      CardView itemVaofSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCallCompletion = itemCallCompletion;
    this.itemNewlyOpenedAccount = itemNewlyOpenedAccount;
    this.itemOrdersForTheDay = itemOrdersForTheDay;
    this.itemOutletWithoutOrders = itemOutletWithoutOrders;
    this.itemSkuSold = itemSkuSold;
    this.itemVaofSummary = itemVaofSummary;
  }

  /**
   * Implementations store the value and request a rebind, so the cards pick up the new listener.
   */
  public abstract void setMain(@Nullable ReportsVaofMain Main);

  @Nullable
  public ReportsVaofMain getMain() {
    // Returns what setMain last stored, or null before the first call.
    return mMain;
  }

  @NonNull
  public static FragmentReportsVaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportsVaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReportsVaofMainBinding>inflateInternal(inflater, R.layout.fragment_reports_vaof_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportsVaofMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportsVaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReportsVaofMainBinding>inflateInternal(inflater, R.layout.fragment_reports_vaof_main, null, false, component);
  }

  public static FragmentReportsVaofMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportsVaofMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_reports_vaof_main inflation, and the result is cast.
    return (FragmentReportsVaofMainBinding)bind(component, view, R.layout.fragment_reports_vaof_main);
  }
}
