/*
 * Declares typed, non-null references to the views of fragment_sfa2_daily_sales_report, plus one
 * bindable Sfa2DailySalesReportViewModel variable. The view model lives in the protected
 * mViewmodel field. Writing it is left to the abstract setViewmodel, and getViewmodel reads it
 * back. Static factories inflate the layout or bind an existing root. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones, and every path
 * resolves through R.layout.fragment_sfa2_daily_sales_report.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class FragmentSfa2DailySalesReportBinding extends ViewDataBinding {
  @NonNull
  public final TextView actCall;

  @NonNull
  public final TextView actualValue;

  @NonNull
  public final TextView actualVolume;

  @NonNull
  public final ImageView arrowDownCallIndex;

  @NonNull
  public final ImageView arrowDownProdCall;

  @NonNull
  public final ImageView arrowDownRps;

  @NonNull
  public final ImageView arrowUpCallIndex;

  @NonNull
  public final ImageView arrowUpProdCall;

  @NonNull
  public final ImageView arrowUpRps;

  @NonNull
  public final TextView callIndex;

  @NonNull
  public final ImageView circleGreenValue;

  @NonNull
  public final ImageView circleGreenVolume;

  @NonNull
  public final ImageView circleRedValue;

  @NonNull
  public final ImageView circleRedVolume;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView dateFilter;

  @NonNull
  public final ImageView dateRangeId;

  @NonNull
  public final LinearLayout dateTimeFilter;

  @NonNull
  public final TextView linesSold;

  @NonNull
  public final TextView postOhd;

  @NonNull
  public final TextView preOhd;

  @NonNull
  public final TextView prodCall;

  @NonNull
  public final TextView rps;

  @NonNull
  public final LinearLayout sfaData;

  /**
   * Its type comes from the Shimmer library, so this layout depends on that library being on the
   * classpath.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TableLayout tableLayout2;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView uba;

  @NonNull
  public final TextView volumeTarget;

  @NonNull
  public final TextView volumeTargetLabel;

  @Bindable
  protected Sfa2DailySalesReportViewModel mViewmodel;

  /**
   * The views arrive in the same order as the fields; a subclass must pass them in this order,
   * after the observed-field count.
   */
  protected FragmentSfa2DailySalesReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actCall, TextView actualValue, TextView actualVolume,
      ImageView arrowDownCallIndex, ImageView arrowDownProdCall, ImageView arrowDownRps,
      ImageView arrowUpCallIndex, ImageView arrowUpProdCall, ImageView arrowUpRps,
      TextView callIndex, ImageView circleGreenValue, ImageView circleGreenVolume,
      ImageView circleRedValue, ImageView circleRedVolume, LinearLayout container,
      TextView dateFilter, ImageView dateRangeId, LinearLayout dateTimeFilter, TextView linesSold,
      TextView postOhd, TextView preOhd, TextView prodCall, TextView rps, LinearLayout sfaData,
      ShimmerFrameLayout shimmerLayout, TableLayout tableLayout2, LinearLayout topLayout,
      TextView uba, TextView volumeTarget, TextView volumeTargetLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actCall = actCall;
    this.actualValue = actualValue;
    this.actualVolume = actualVolume;
    this.arrowDownCallIndex = arrowDownCallIndex;
    this.arrowDownProdCall = arrowDownProdCall;
    this.arrowDownRps = arrowDownRps;
    this.arrowUpCallIndex = arrowUpCallIndex;
    this.arrowUpProdCall = arrowUpProdCall;
    this.arrowUpRps = arrowUpRps;
    this.callIndex = callIndex;
    this.circleGreenValue = circleGreenValue;
    this.circleGreenVolume = circleGreenVolume;
    this.circleRedValue = circleRedValue;
    this.circleRedVolume = circleRedVolume;
    this.container = container;
    this.dateFilter = dateFilter;
    this.dateRangeId = dateRangeId;
    this.dateTimeFilter = dateTimeFilter;
    this.linesSold = linesSold;
    this.postOhd = postOhd;
    this.preOhd = preOhd;
    this.prodCall = prodCall;
    this.rps = rps;
    this.sfaData = sfaData;
    this.shimmerLayout = shimmerLayout;
    this.tableLayout2 = tableLayout2;
    this.topLayout = topLayout;
    this.uba = uba;
    this.volumeTarget = volumeTarget;
    this.volumeTargetLabel = volumeTargetLabel;
  }

  /**
   * Implemented by the concrete subclass; the getter below returns whatever was last stored.
   */
  public abstract void setViewmodel(@Nullable Sfa2DailySalesReportViewModel viewmodel);

  @Nullable
  public Sfa2DailySalesReportViewModel getViewmodel() {
    // Returns null until a view model has been set.
    return mViewmodel;
  }

  @NonNull
  public static FragmentSfa2DailySalesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot on unchanged, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2DailySalesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding registered for its layout id.
    return ViewDataBinding.<FragmentSfa2DailySalesReportBinding>inflateInternal(inflater, R.layout.fragment_sfa2_daily_sales_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSfa2DailySalesReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2DailySalesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must attach the returned root itself.
    return ViewDataBinding.<FragmentSfa2DailySalesReportBinding>inflateInternal(inflater, R.layout.fragment_sfa2_daily_sales_report, null, false, component);
  }

  @NonNull
  public static FragmentSfa2DailySalesReportBinding bind(@NonNull View view) {
    // Binds an already-inflated root using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2DailySalesReportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (FragmentSfa2DailySalesReportBinding)bind(component, view, R.layout.fragment_sfa2_daily_sales_report);
  }
}
