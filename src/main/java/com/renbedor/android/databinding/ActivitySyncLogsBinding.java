/*
 * Exposes the views of the sync logs layout: a nested binding for an included search toolbar, a
 * progress container, a RecyclerView of log rows and an empty-state text. It declares no data
 * variables, so everything is reached through the four final fields set by the protected
 * constructor. Instances come from the static inflate overloads or from bind on an existing view,
 * each resolving R.layout.activity_sync_logs and casting the result.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

@SuppressWarnings("unchecked")
public abstract class ActivitySyncLogsBinding extends ViewDataBinding {
    /**
     * This is a binding, not a View. The included layout keeps its own binding object, so its
     * views are reached through containerSearch's fields.
     */
    @NonNull
    public final ElementsSearchToolbarBinding containerSearch;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final RecyclerView rvSyncLogs;

    @NonNull
    public final TextView textNoDataFound;

    /**
     * The subclass passes 1 as _localFieldCount, reserving observed field 0 for containerSearch.
     */
    protected ActivitySyncLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ElementsSearchToolbarBinding containerSearch, LinearLayout progressContainer,
        RecyclerView rvSyncLogs, TextView textNoDataFound) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerSearch = containerSearch;
        this.progressContainer = progressContainer;
        this.rvSyncLogs = rvSyncLogs;
        this.textNoDataFound = textNoDataFound;
    }

    @NonNull
    public static ActivitySyncLogsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySyncLogsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A null root attaches nothing and applies no parent layout params.
        return (ActivitySyncLogsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sync_logs, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySyncLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySyncLogsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Always detached, so the caller must add the returned root to a hierarchy.
        return (ActivitySyncLogsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sync_logs, null, false, component);
    }

    @NonNull
    public static ActivitySyncLogsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySyncLogsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from R.layout.activity_sync_logs for the cast to hold.
        return (ActivitySyncLogsBinding)bind(component, view, R.layout.activity_sync_logs);
    }
}
