/*
 * Gives typed access to the views with ids in the activity_sfa2_order_breakdown layout, plus the
 * nested binding of its included deals layout, so callers use fields instead of searching the view
 * tree. Instances come only from the static inflate and bind factories. The overloads without a
 * component pass DataBindingUtil's default component, and the overloads with one hand this
 * layout's resource id to the data binding library, which builds the concrete subclass registered
 * for that layout. That subclass maps the inflated views into an array and feeds each one to the
 * protected constructor, which fills the final fields once.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.renbedor.android.widgets.RenbedorEditText;
import com.renbedor.android.widgets.SignatureWidget;

public abstract class ActivitySfa2OrderBreakdownBinding extends ViewDataBinding {
  @NonNull
  public final TextView actual;

  @NonNull
  public final LinearLayout additionalContainer;

  @NonNull
  public final LinearLayout additionalOrderBreakdownPage2;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout boxCornerRadius;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDiscount;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnFinalize;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnQuickUpload;

  /**
   * A nested binding for the included layout, not a plain view, so that layout's own views are
   * reached through this object.
   */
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
  public final LinearLayout orderBreakdownPage1;

  @NonNull
  public final LinearLayout orderBreakdownPage2;

  @NonNull
  public final EditText poText;

  @NonNull
  public final TextView postOhd;

  @NonNull
  public final TextView postOhdLbl;

  @NonNull
  public final TextView preOhd;

  @NonNull
  public final TextView preOhdLbl;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RenbedorEditText salesInvoice;

  @NonNull
  public final TextView salesInvoiceLbl;

  @NonNull
  public final LinearLayout sfaData;

  @NonNull
  public final SignatureWidget signatureWidget;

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

  /**
   * Parameters follow the alphabetical order of the fields, not their order in the layout. A
   * caller must line each view up with its parameter. Swapping two views of the same type, such as
   * two TextViews, still compiles but binds the wrong view to the field.
   */
  protected ActivitySfa2OrderBreakdownBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actual, LinearLayout additionalContainer,
      LinearLayout additionalOrderBreakdownPage2, ImageView arrowDown, ImageView arrowUp,
      LinearLayout bottomLayout, LinearLayout boxCornerRadius, Button btnBack, Button btnDiscount,
      Button btnDone, Button btnFinalize, Button btnPrint, Button btnQuickUpload,
      LayoutDealsQualifiedCountBinding dealsContainer, TextView discount, TextView discountLbl,
      TextView linesSold, TextView linesSoldLbl, LinearLayout orderBreakdownPage1,
      LinearLayout orderBreakdownPage2, EditText poText, TextView postOhd, TextView postOhdLbl,
      TextView preOhd, TextView preOhdLbl, LinearLayout priceContainer, ProgressBar progressBar,
      RecyclerView recyclerView, RenbedorEditText salesInvoice, TextView salesInvoiceLbl,
      LinearLayout sfaData,
      SignatureWidget signatureWidget, TextView subtotal, TextView subtotalLbl, TextView target,
      LinearLayout timeInLayout, TextView timeInStore, TextView total, LinearLayout totalContainer,
      TextView totalElapsedTime, TextView totalLbl, TextView vat, TextView vatLbl) {
    // _localFieldCount tells the base class how many observable slots to track, and the subclass
    // passes 1 for the included deals binding. Java requires this call before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actual = actual;
    this.additionalContainer = additionalContainer;
    this.additionalOrderBreakdownPage2 = additionalOrderBreakdownPage2;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.bottomLayout = bottomLayout;
    this.boxCornerRadius = boxCornerRadius;
    this.btnBack = btnBack;
    this.btnDiscount = btnDiscount;
    this.btnDone = btnDone;
    this.btnFinalize = btnFinalize;
    this.btnPrint = btnPrint;
    this.btnQuickUpload = btnQuickUpload;
    this.dealsContainer = dealsContainer;
    this.discount = discount;
    this.discountLbl = discountLbl;
    this.linesSold = linesSold;
    this.linesSoldLbl = linesSoldLbl;
    this.orderBreakdownPage1 = orderBreakdownPage1;
    this.orderBreakdownPage2 = orderBreakdownPage2;
    this.poText = poText;
    this.postOhd = postOhd;
    this.postOhdLbl = postOhdLbl;
    this.preOhd = preOhd;
    this.preOhdLbl = preOhdLbl;
    this.priceContainer = priceContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.salesInvoice = salesInvoice;
    this.salesInvoiceLbl = salesInvoiceLbl;
    this.sfaData = sfaData;
    this.signatureWidget = signatureWidget;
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

  /**
   * With attachToRoot true the inflated layout is added to root. With false, root only supplies
   * layout parameters, and a null root means neither happens.
   */
  @NonNull
  public static ActivitySfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type without a cast.
    // The layout id is what selects the concrete class.
    return ViewDataBinding.<ActivitySfa2OrderBreakdownBinding>inflateInternal(inflater, R.layout.activity_sfa2_order_breakdown, root, attachToRoot, component);
  }

  /**
   * Same as passing a null root and false, as the component overload below does.
   */
  @NonNull
  public static ActivitySfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2OrderBreakdownBinding>inflateInternal(inflater, R.layout.activity_sfa2_order_breakdown, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view must be the root of this layout, since the
   * lookup is keyed by this layout's id.
   */
  public static ActivitySfa2OrderBreakdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySfa2OrderBreakdownBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (ActivitySfa2OrderBreakdownBinding)bind(component, view, R.layout.activity_sfa2_order_breakdown);
  }
}
