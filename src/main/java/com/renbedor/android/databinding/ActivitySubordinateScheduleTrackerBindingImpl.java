/*
 * Concrete binding for the schedule tracker layout. A static table maps six view ids to slots 1
 * through 6 of a bindings array, and slot 0 holds the root RelativeLayout. The public constructor
 * has mapBindings walk the view tree once to fill seven slots, then passes the views in the base
 * constructor's parameter order. Pending work is recorded in one long of dirty flags, always read
 * and written inside synchronized(this): invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivitySubordinateScheduleTrackerBindingImpl extends ActivitySubordinateScheduleTrackerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No include tags exist in this layout (sIncludes is null), so every slot is a plain View.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are array indices for mapBindings. For example,
        // rv_subordinate_schedule_tracker goes to slot 6, which the private constructor casts to
        // RecyclerView and passes third.
        sViewsWithIds.put(R.id.container_loading, 1);
        sViewsWithIds.put(R.id.linearLayoutDynamic, 2);
        sViewsWithIds.put(R.id.txt_diser_schedule, 3);
        sViewsWithIds.put(R.id.txt_date_today, 4);
        sViewsWithIds.put(R.id.txt_no_data_found, 5);
        sViewsWithIds.put(R.id.rv_subordinate_schedule_tracker, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivitySubordinateScheduleTrackerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root in slot 0 plus the six ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySubordinateScheduleTrackerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer runs as soon as super returns, so the all-ones start value
        // is already set and is replaced by 0x4 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are dropped. requestRebind then
                // schedules executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than 22 and 19 fall through to false, which tells the caller that the variable
        // does not belong to this layout.
        if (22 == variableId) {
            setModel((com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList) variable);
        }
        else if (19 == variableId) {
            setMain((com.renbedor.android.subordinate_schedule_tracker.SubordinateScheduleTrackerMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList Model) {
        // Stores the reference only. No dirty bit is set and no rebind is requested.
        this.mModel = Model;
    }
    @Override
    public void setMain(@Nullable com.renbedor.android.subordinate_schedule_tracker.SubordinateScheduleTrackerMain Main) {
        this.mMain = Main;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are registered, so there is never a
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does here, because no view is written. After a
            // rebind, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
