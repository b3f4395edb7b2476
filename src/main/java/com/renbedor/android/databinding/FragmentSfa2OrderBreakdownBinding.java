/*
 * Declares the typed binding for the order breakdown fragment layout. It holds thirty view fields,
 * one of them the nested binding of an included deals layout, plus a bindable Sfa2VsoItem model.
 * Subclasses supply the views through the constructor and implement setModel. The static inflate
 * and bind overloads create a binding for fragment_sfa2_order_breakdown or attach one to it, and
 * the shorter overloads delegate to the longer ones using the default binding component.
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
import androidx.annotation.RestrictTo;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FragmentSfa2OrderBreakdownBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never reassigned.
     */
    @NonNull
    public final TextView actual;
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
     * A whole binding rather than a view. Its own views are reached through it, and its root sits
     * inside this layout.
     */
    @NonNull
    public final LayoutDealsQualifiedCountBinding dealsContainer;
    @NonNull
    public final TextView discount;
    @NonNull
    public final TextView linesSold;
    @NonNull
    public final LinearLayout orderBreakdownPage1;
    @NonNull
    public final LinearLayout orderBreakdownPage2;
    /**
     * The only editable view in the layout. Its text is not bound to the model, so it is read and
     * written by code that holds this binding.
     */
    @NonNull
    public final EditText poText;
    @NonNull
    public final TextView postOhd;
    @NonNull
    public final TextView preOhd;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout sfaData;
    @NonNull
    public final TextView subtotal;
    @NonNull
    public final TextView target;
    @NonNull
    public final LinearLayout timeInLayout;
    @NonNull
    public final TextView timeInStore;
    @NonNull
    public final TextView total;
    @NonNull
    public final TextView totalElapsedTime;
    @NonNull
    public final TextView vat;
    @Bindable
    protected Sfa2VsoItem mModel;

    /**
     * The subclass passes views already cast to these types, in this exact order. _localFieldCount
     * tells the base class how many observable fields, such as the nested binding, it tracks.
     */
    protected FragmentSfa2OrderBreakdownBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView actual
        , LinearLayout additionalOrderBreakdownPage2
        , ImageView arrowDown
        , ImageView arrowUp
        , LinearLayout bottomLayout
        , LinearLayout boxCornerRadius
        , Button btnBack
        , Button btnDiscount
        , Button btnDone
        , Button btnFinalize
        , Button btnPrint
        , Button btnQuickUpload
        , LayoutDealsQualifiedCountBinding dealsContainer
        , TextView discount
        , TextView linesSold
        , LinearLayout orderBreakdownPage1
        , LinearLayout orderBreakdownPage2
        , EditText poText
        , TextView postOhd
        , TextView preOhd
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , LinearLayout sfaData
        , TextView subtotal
        , TextView target
        , LinearLayout timeInLayout
        , TextView timeInStore
        , TextView total
        , TextView totalElapsedTime
        , TextView vat
    ) {
        // The base class must be set up before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.actual = actual;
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
        this.linesSold = linesSold;
        this.orderBreakdownPage1 = orderBreakdownPage1;
        this.orderBreakdownPage2 = orderBreakdownPage2;
        this.poText = poText;
        this.postOhd = postOhd;
        this.preOhd = preOhd;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.sfaData = sfaData;
        this.subtotal = subtotal;
        this.target = target;
        this.timeInLayout = timeInLayout;
        this.timeInStore = timeInStore;
        this.total = total;
        this.totalElapsedTime = totalElapsedTime;
        this.vat = vat;
    }

    /**
     * The subclass decides whether a new model triggers a rebind.
     */
    public abstract void setModel(@Nullable Sfa2VsoItem model);
    @Nullable
    public Sfa2VsoItem getModel() {
        return mModel;
    }
    @NonNull
    public static FragmentSfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The bindingComponent argument selects the component used for binding adapters.
        return (FragmentSfa2OrderBreakdownBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.renbedor.android.R.layout.fragment_sfa2_order_breakdown, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentSfa2OrderBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The same inflation as above, with no parent and no attaching.
        return (FragmentSfa2OrderBreakdownBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.renbedor.android.R.layout.fragment_sfa2_order_breakdown, null, false, bindingComponent);
    }
    public static FragmentSfa2OrderBreakdownBinding bind(@NonNull View view) {
        // Uses the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSfa2OrderBreakdownBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from fragment_sfa2_order_breakdown, since the result is cast to this
        // class.
        return (FragmentSfa2OrderBreakdownBinding)bind(bindingComponent, view, com.renbedor.android.R.layout.fragment_sfa2_order_breakdown);
    }
}
