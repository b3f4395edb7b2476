/*
 * Holds view references and the viewmodel slot for the outlets-to-open layout, with static
 * factories that inflate R.layout.activity_outlets_to_open or bind an existing view to it. The
 * inflate and bind overloads without a component argument forward to the deprecated ones with
 * DataBindingUtil.getDefaultComponent(), and those reach ViewDataBinding.inflateInternal or bind.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ActivityOutletsToOpenBinding extends ViewDataBinding {

    @NonNull
    public final EditText dateRangeFilter;
    @NonNull
    public final android.widget.ImageView dateRangeId;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView textNewlyOpenedAccounts;
    @NonNull
    public final android.widget.TextView textOutletsToOpen;
    /**
     * Set through the subclass's setViewmodel and returned by getViewmodel; null until then.
     */
    @Bindable
    protected com.renbedor.android.reports_vaof.viewmodel.OutletsToOpenViewModel mViewmodel;

    /**
     * The views are stored as given; _localFieldCount is passed to the base class to size its
     * observable slots.
     */
    protected ActivityOutletsToOpenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText dateRangeFilter
        , android.widget.ImageView dateRangeId
        , android.widget.ProgressBar progressBar
        , android.widget.TextView textNewlyOpenedAccounts
        , android.widget.TextView textOutletsToOpen
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateRangeFilter = dateRangeFilter;
        this.dateRangeId = dateRangeId;
        this.progressBar = progressBar;
        this.textNewlyOpenedAccounts = textNewlyOpenedAccounts;
        this.textOutletsToOpen = textOutletsToOpen;
    }
    /**
     * A concrete subclass must store the viewmodel and arrange for the views to be rebound.
     */
    public abstract void setViewmodel(@Nullable com.renbedor.android.reports_vaof.viewmodel.OutletsToOpenViewModel viewmodel);
    @Nullable
    public com.renbedor.android.reports_vaof.viewmodel.OutletsToOpenViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * root supplies layout parameters; with attachToRoot true the new view is also added to root.
     */
    @NonNull
    public static ActivityOutletsToOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOutletsToOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityOutletsToOpenBinding>inflateInternal(inflater, R.layout.activity_outlets_to_open, root, attachToRoot, component);
    }
    /**
     * Inflates with a null parent and no attaching, so the caller adds the root view itself.
     */
    @NonNull
    public static ActivityOutletsToOpenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOutletsToOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityOutletsToOpenBinding>inflateInternal(inflater, R.layout.activity_outlets_to_open, null, false, component);
    }
    /**
     * Wraps an existing view; the cast below only holds if the view is the root of this layout.
     */
    public static ActivityOutletsToOpenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityOutletsToOpenBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOutletsToOpenBinding)bind(component, view, R.layout.activity_outlets_to_open);
    }
}
