/*
 * Gives typed access to the views of the subordinate schedule tracker layout and holds two
 * nullable data variables, a list model and a main object. Every static inflate and bind method
 * ends in a ViewDataBinding call for R.layout.activity_subordinate_schedule_tracker and casts the
 * result to this type. The subclass then stores the located views in the final fields through the
 * protected constructor. The setters are abstract, so the subclass decides what storing a new
 * value involves, while the getters read the protected fields that the subclass writes.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_schedule_tracker.SubordinateScheduleTrackerMain;
import com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList;

@SuppressWarnings("unchecked")
public abstract class ActivitySubordinateScheduleTrackerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout containerLoading;

    @NonNull
    public final LinearLayout linearLayoutDynamic;

    @NonNull
    public final RecyclerView rvSubordinateScheduleTracker;

    @NonNull
    public final TextView txtDateToday;

    @NonNull
    public final TextView txtDiserSchedule;

    @NonNull
    public final TextView txtNoDataFound;

    @Bindable
    protected SubordinateScheduleTrackerList mModel;

    @Bindable
    protected SubordinateScheduleTrackerMain mMain;

    /**
     * _localFieldCount tells ViewDataBinding how many observed fields to track; the subclass
     * passes 0. The view arguments arrive already cast, and their order fixes which view lands in
     * which field.
     */
    protected ActivitySubordinateScheduleTrackerBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout containerLoading, LinearLayout linearLayoutDynamic,
        RecyclerView rvSubordinateScheduleTracker, TextView txtDateToday, TextView txtDiserSchedule,
        TextView txtNoDataFound) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLoading = containerLoading;
        this.linearLayoutDynamic = linearLayoutDynamic;
        this.rvSubordinateScheduleTracker = rvSubordinateScheduleTracker;
        this.txtDateToday = txtDateToday;
        this.txtDiserSchedule = txtDiserSchedule;
        this.txtNoDataFound = txtNoDataFound;
    }

    public abstract void setModel(@Nullable SubordinateScheduleTrackerList model);

    @Nullable
    public SubordinateScheduleTrackerList getModel() {
        return mModel;
    }

    /**
     * Abstract like setModel, so the subclass decides how the value is recorded.
     */
    public abstract void setMain(@Nullable SubordinateScheduleTrackerMain main);

    @Nullable
    public SubordinateScheduleTrackerMain getMain() {
        return mMain;
    }

    @NonNull
    public static ActivitySubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil holds, which is null unless the app has
        // set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root, nothing is attached and no parent layout params apply. With
        // attachToRoot true and a non-null root, the inflated tree is added to root.
        return (ActivitySubordinateScheduleTrackerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subordinate_schedule_tracker, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Always inflates with no parent and attachToRoot false, so the caller must add the
        // returned root view to a hierarchy itself.
        return (ActivitySubordinateScheduleTrackerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subordinate_schedule_tracker, null, false, component);
    }

    @NonNull
    public static ActivitySubordinateScheduleTrackerBinding bind(@NonNull View view) {
        // For a view tree that is already inflated from this layout; it wraps the views instead of
        // creating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubordinateScheduleTrackerBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id passed here must match the layout the view came from for the cast to this
        // type to hold.
        return (ActivitySubordinateScheduleTrackerBinding)bind(component, view, R.layout.activity_subordinate_schedule_tracker);
    }
}
