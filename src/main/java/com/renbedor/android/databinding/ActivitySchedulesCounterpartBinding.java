/*
 * Typed handle for the activity_schedules_counterpart layout: final fields give direct access to
 * the month header texts, spinner, card container, progress container and schedule list. A single
 * bindable variable, mMain, holds the SchedulesCounterpartActivity that the layout's expressions
 * read. Callers get an instance through the static inflate or bind overloads, which all go through
 * ViewDataBinding and use the default component unless one is given. They then call setMain so the
 * concrete subclass can rebind the views that depend on it.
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
import com.renbedor.android.counterpart.SchedulesCounterpartActivity;

public abstract class ActivitySchedulesCounterpartBinding extends ViewDataBinding {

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
    protected SchedulesCounterpartActivity mMain;

    protected ActivitySchedulesCounterpartBinding(Object _bindingComponent, View _root,
                                                  int _localFieldCount, LinearLayout progressContainer, RecyclerView rvSchedules,
                                                  CardView schedulesMainContainer, Spinner schedulesSpinner, TextView textMonth,
                                                  TextView textNext, TextView textPrevious, TextView textView3) {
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
     * Implementations store the activity and schedule a rebind; null is accepted.
     */
    public abstract void setMain(@Nullable SchedulesCounterpartActivity main);

    @Nullable
    public SchedulesCounterpartActivity getMain() {
        return mMain;
    }

    @NonNull
    public static ActivitySchedulesCounterpartBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySchedulesCounterpartBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Resolves the layout by its resource id; with attachToRoot true the inflated view is also
        // added to root.
        return ViewDataBinding.<ActivitySchedulesCounterpartBinding>inflateInternal(inflater, R.layout.activity_schedules_counterpart, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySchedulesCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySchedulesCounterpartBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable Object component) {
        // With a null root and no attach, the returned root has no parent until the caller adds
        // it, and it gets no layout params from a parent.
        return ViewDataBinding.<ActivitySchedulesCounterpartBinding>inflateInternal(inflater,
                R.layout.activity_schedules_counterpart, null, false, component);
    }

    public static ActivitySchedulesCounterpartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySchedulesCounterpartBinding bind(@NonNull View view,
                                                           @Nullable Object component) {
        // The view must be the root of this layout; the cast narrows the generic binding the
        // superclass returns.
        return (ActivitySchedulesCounterpartBinding)bind(component, view, R.layout.activity_schedules_counterpart);
    }
}
