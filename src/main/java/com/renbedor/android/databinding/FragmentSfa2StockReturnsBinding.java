/*
 * Exposes the views of the stock-returns fragment layout as typed, final fields, so callers reach
 * each view directly instead of looking it up by id. Instances come either from the inflate
 * overloads, which build a new view tree from R.layout.fragment_sfa2_stock_returns, or from bind,
 * which wraps a tree that already exists. Every overload ends in one of two calls into
 * ViewDataBinding, using the app-wide default binding component when the caller gives none. The
 * class is abstract: a concrete subclass finds the views and passes them to the constructor. No
 * bindable variables are declared, so the binding carries views only.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorEditText;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentSfa2StockReturnsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final View bottomView;

    @NonNull
    public final LinearLayout boxCornerRadius;

    @NonNull
    public final Button btnClearStockReturns;

    @NonNull
    public final Button btnReview;

    @NonNull
    public final EditText currentDate;

    @NonNull
    public final RenbedorEditText documentNumberText;

    /**
     * A nested binding for an included layout rather than a View; the toolbar's own views are
     * reached through this object.
     */
    @NonNull
    public final ElementSearchToolbarSfa2Binding elementSearchToolbar;

    @NonNull
    public final TextView linesReturnedCount;

    @NonNull
    public final LinearLayout row2Bottom;

    @NonNull
    public final TextView runningTotalCount;

    @NonNull
    public final TextView runningTotalLbl;

    @NonNull
    public final LinearLayout sfaData;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * _localFieldCount tells ViewDataBinding how many observable local fields to track. The
     * stock-returns subclass passes 1, for the included toolbar binding. Each view argument is
     * stored once in a final field and never replaced.
     */
    protected FragmentSfa2StockReturnsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout bottomLayout, View bottomView,
            LinearLayout boxCornerRadius, Button btnClearStockReturns, Button btnReview,
            EditText currentDate, RenbedorEditText documentNumberText,
            ElementSearchToolbarSfa2Binding elementSearchToolbar, TextView linesReturnedCount,
            LinearLayout row2Bottom, TextView runningTotalCount, TextView runningTotalLbl,
            LinearLayout sfaData, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.bottomView = bottomView;
        this.boxCornerRadius = boxCornerRadius;
        this.btnClearStockReturns = btnClearStockReturns;
        this.btnReview = btnReview;
        this.currentDate = currentDate;
        this.documentNumberText = documentNumberText;
        this.elementSearchToolbar = elementSearchToolbar;
        this.linesReturnedCount = linesReturnedCount;
        this.row2Bottom = row2Bottom;
        this.runningTotalCount = runningTotalCount;
        this.runningTotalLbl = runningTotalLbl;
        this.sfaData = sfaData;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentSfa2StockReturnsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and uses the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSfa2StockReturnsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the new tree is not added
        // to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2StockReturnsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the concrete binding class is chosen from the layout id passed
        // here.
        return (FragmentSfa2StockReturnsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sfa2_stock_returns, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2StockReturnsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the returned root view has no parent layout params until someone
        // adds it to a container.
        return (FragmentSfa2StockReturnsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sfa2_stock_returns, null, false, component);
    }

    @NonNull
    public static FragmentSfa2StockReturnsBinding bind(@NonNull View view) {
        // The view is expected to be the root of an already inflated fragment_sfa2_stock_returns
        // tree.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSfa2StockReturnsBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding class to build for this view.
        return (FragmentSfa2StockReturnsBinding)bind(component, view, R.layout.fragment_sfa2_stock_returns);
    }
}
