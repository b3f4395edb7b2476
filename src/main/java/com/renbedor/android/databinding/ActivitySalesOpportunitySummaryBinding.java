/*
 * Typed handle for the activity_sales_opportunity_summary layout: it exposes the toolbar, the
 * loading container with its progress bar, and the table container as final fields. Its static
 * entry points either inflate the layout or wrap a view that already holds it. Every inflate and
 * bind overload goes through ViewDataBinding, and the shorter overloads fill in the default
 * binding component. The concrete subclass finds the views and hands them to the protected
 * constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ActivitySalesOpportunitySummaryBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout loadingContainer;

    @NonNull
    public final Toolbar mToolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout tableContainer;

    /**
     * Subclasses pass views already found in the layout; _localFieldCount sizes the superclass's
     * table of observed fields, and the final fields are set only here.
     */
    protected ActivitySalesOpportunitySummaryBinding(Object _bindingComponent, View _root,
                                                     int _localFieldCount, ConstraintLayout loadingContainer, Toolbar mToolbar, ProgressBar progressBar,
                                                     FrameLayout tableContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingContainer = loadingContainer;
        this.mToolbar = mToolbar;
        this.progressBar = progressBar;
        this.tableContainer = tableContainer;
    }

    @NonNull
    public static ActivitySalesOpportunitySummaryBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component so callers need not pass one; root and
        // attachToRoot follow LayoutInflater rules, so a non-null root with attachToRoot false
        // only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySalesOpportunitySummaryBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySalesOpportunitySummaryBinding>inflateInternal(inflater, R.layout.activity_sales_opportunity_summary, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySalesOpportunitySummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySalesOpportunitySummaryBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable Object component) {
        // Inflates with no parent and detached, so the caller must add the returned root view to a
        // hierarchy itself.
        return ViewDataBinding.<ActivitySalesOpportunitySummaryBinding>inflateInternal(inflater,
                R.layout.activity_sales_opportunity_summary, null, false, component);
    }

    public static ActivitySalesOpportunitySummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySalesOpportunitySummaryBinding bind(@NonNull View view,
                                                              @Nullable Object component) {
        return (ActivitySalesOpportunitySummaryBinding)bind(component, view, R.layout.activity_sales_opportunity_summary);
    }
}
