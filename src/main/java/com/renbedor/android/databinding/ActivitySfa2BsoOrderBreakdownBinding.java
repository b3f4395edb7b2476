package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class ActivitySfa2BsoOrderBreakdownBinding extends ViewDataBinding {
  @NonNull
  public final TextView actual;

  @NonNull
  public final LinearLayout additionalOrderBreakdownPage2;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final LinearLayout audienceNameContainer;

  @NonNull
  public final Button btnAudienceName;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDiscount;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnFinalize;

  @NonNull
  public final Button btnNotes;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnQuickUpload;

  @NonNull
  public final LayoutDealsQualifiedCountBinding dealsContainer;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView discountLbl;

  @NonNull
  public final TextView linesSold;

  @NonNull
  public final TextView linesSoldLbl;

  @NonNull
  public final LinearLayout notesContainer;

  @NonNull
  public final LinearLayout orderBreakdownPage1;

  @NonNull
  public final LinearLayout orderBreakdownPage2;

  @NonNull
  public final TextView poText;

  @NonNull
  public final TextView postOhd;

  @NonNull
  public final TextView postOhdLbl;

  @NonNull
  public final TextView preOhd;

  @NonNull
  public final TextView preOhdLbl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView rddText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout revenueMetricsContainer;

  @NonNull
  public final LinearLayout sfaData;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final TextView subtotalLbl;

  @NonNull
  public final TextView target;

  @NonNull
  public final LinearLayout timeInLayout;

  @NonNull
  public final TextView timeInStore;

  @NonNull
  public final TextView total;

  @NonNull
  public final LinearLayout totalContainer;

  @NonNull
  public final TextView totalElapsedTime;

  @NonNull
  public final TextView totalLbl;

  @NonNull
  public final TextView vat;

  @NonNull
  public final TextView vatLbl;

  protected ActivitySfa2BsoOrderBreakdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actual,
      LinearLayout additionalOrderBreakdownPage2,
      ImageView arrowDown,
      ImageView arrowUp,
      LinearLayout audienceNameContainer,
      Button btnAudienceName,
      Button btnBack,
      Button btnDiscount,
      Button btnDone,
      Button btnFinalize,
      Button btnNotes,
      Button btnPrint,
      Button btnQuickUpload,
      LayoutDealsQualifiedCountBinding dealsContainer,
      TextView discount,
      TextView discountLbl,
      TextView linesSold,
      TextView linesSoldLbl,
      LinearLayout notesContainer,
      LinearLayout orderBreakdownPage1,
      LinearLayout orderBreakdownPage2,
      TextView poText,
      TextView postOhd,
      TextView postOhdLbl,
      TextView preOhd,
      TextView preOhdLbl,
      ProgressBar progressBar,
      TextView rddText,
      RecyclerView recyclerView,
      LinearLayout revenueMetricsContainer,
      LinearLayout sfaData,
      TextView subtotal,
      TextView subtotalLbl,
      TextView target,
      LinearLayout timeInLayout,
      TextView timeInStore,
      TextView total,
      LinearLayout totalContainer,
      TextView totalElapsedTime,
      TextView totalLbl,
      TextView vat,
      TextView vatLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actual = actual;
    this.additionalOrderBreakdownPage2 = additionalOrderBreakdownPage2;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.audienceNameContainer = audienceNameContainer;
    this.btnAudienceName = btnAudienceName;
    this.btnBack = btnBack;
    this.btnDiscount = btnDiscount;
    this.btnDone = btnDone;
    this.btnFinalize = btnFinalize;
    this.btnNotes = btnNotes;
    this.btnPrint = btnPrint;
    this.btnQuickUpload = btnQuickUpload;
    this.dealsContainer = dealsContainer;
    this.discount = discount;
    this.discountLbl = discountLbl;
    this.linesSold = linesSold;
    this.linesSoldLbl = linesSoldLbl;
    this.notesContainer = notesContainer;
    this.orderBreakdownPage1 = orderBreakdownPage1;
    this.orderBreakdownPage2 = orderBreakdownPage2;
    this.poText = poText;
    this.postOhd = postOhd;
    this.postOhdLbl = postOhdLbl;
    this.preOhd = preOhd;
    this.preOhdLbl = preOhdLbl;
    this.progressBar = progressBar;
    this.rddText = rddText;
    this.recyclerView = recyclerView;
    this.revenueMetricsContainer = revenueMetricsContainer;
    this.sfaData = sfaData;
    this.subtotal = subtotal;
    this.subtotalLbl = subtotalLbl;
    this.target = target;
    this.timeInLayout = timeInLayout;
    this.timeInStore = timeInStore;
    this.total = total;
    this.totalContainer = totalContainer;
    this.totalElapsedTime = totalElapsedTime;
    this.totalLbl = totalLbl;
    this.vat = vat;
    this.vatLbl = vatLbl;
  }

  @NonNull
  public static ActivitySfa2BsoOrderBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sfa2_bso_order_breakdown, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySfa2BsoOrderBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2BsoOrderBreakdownBinding>inflateInternal(inflater, R.layout.activity_sfa2_bso_order_breakdown, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySfa2BsoOrderBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sfa2_bso_order_breakdown, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySfa2BsoOrderBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2BsoOrderBreakdownBinding>inflateInternal(inflater, R.layout.activity_sfa2_bso_order_breakdown, null, false, component);
  }

  public static ActivitySfa2BsoOrderBreakdownBinding bind(@NonNull View view) {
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
  public static ActivitySfa2BsoOrderBreakdownBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySfa2BsoOrderBreakdownBinding)bind(component, view, R.layout.activity_sfa2_bso_order_breakdown);
  }
}
