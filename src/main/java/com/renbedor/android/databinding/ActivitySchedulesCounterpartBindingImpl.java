/*
 * Concrete binding for the schedules layout: the constructor maps nine view slots, passes them to
 * the parent and schedules a first pass, and setMain stores the activity and flags it dirty. When
 * executeBindings runs and either the activity or the whole binding is dirty, it sets one shared
 * click listener on the previous, month and next texts. That listener forwards taps to the
 * activity's onHeaderClicked. Setters and the rebind pass change mDirtyFlags under this object's
 * lock.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.SchedulesCounterpartActivity;

public class ActivitySchedulesCounterpartBindingImpl extends ActivitySchedulesCounterpartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without binding expressions are found by id; slots 1 to 3, the three header
        // texts, are not listed here and are filled by mapBindings from the views' tags.
        sViewsWithIds.put(R.id.textView3, 4);
        sViewsWithIds.put(R.id.schedules_spinner, 5);
        sViewsWithIds.put(R.id.schedules_main_container, 6);
        sViewsWithIds.put(R.id.progress_container, 7);
        sViewsWithIds.put(R.id.rv_schedules, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mMainOnHeaderClickedAndroidViewViewOnClickListener;

    public ActivitySchedulesCounterpartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the header texts at 1 to 3, and the id'd views at 4 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySchedulesCounterpartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (RecyclerView) bindings[8]
            , (CardView) bindings[6]
            , (Spinner) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textMonth.setTag(null);
        this.textNext.setTag(null);
        this.textPrevious.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks invalidate-all and is separate from the 0x1 bit that setMain sets;
                // both fall inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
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
        // Only id 19, the one setMain announces, is handled; other ids return false.
        if (19 == variableId) {
            setMain((SchedulesCounterpartActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMain(@Nullable SchedulesCounterpartActivity main) {
        this.mMain = main;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under one lock, so a setter running during this pass sets a fresh
            // bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        SchedulesCounterpartActivity main = mMain;
        View.OnClickListener mainOnHeaderClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With main null the listener stays null, so the calls below clear any handler
                // left from an earlier activity.
                if (main != null) {
                    // read main::onHeaderClicked
                    mainOnHeaderClickedAndroidViewViewOnClickListener = (((mMainOnHeaderClickedAndroidViewViewOnClickListener == null) ? (mMainOnHeaderClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMainOnHeaderClickedAndroidViewViewOnClickListener).setValue(main));
                }
        }
        // Example: after setMain, dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so all three texts
        // get the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.textMonth.setOnClickListener(mainOnHeaderClickedAndroidViewViewOnClickListener);
            this.textNext.setOnClickListener(mainOnHeaderClickedAndroidViewViewOnClickListener);
            this.textPrevious.setOnClickListener(mainOnHeaderClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private SchedulesCounterpartActivity value;
        public OnClickListenerImpl setValue(SchedulesCounterpartActivity value) {
            this.value = value;
            // Returning null for a null activity lets the result go straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onHeaderClicked(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): main
        flag 1 (0x2L): null
    flag mapping end*/
}
