/*
 * Unpacks the delivery status layout's views into the parent's fields and keeps the base class's
 * dirty-flag protocol with a single flag. The layout has no includes, no variables and no observed
 * fields. After the constructor's invalidateAll, the only work executeBindings does is clear that
 * flag.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityBaofSummaryDeliveryStatusBindingImpl extends ActivityBaofSummaryDeliveryStatusBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings finds views by id alone.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayoutDynamic, 1);
        sViewsWithIds.put(R.id.baof_amount_booked, 2);
        sViewsWithIds.put(R.id.baof_amount_collected, 3);
        sViewsWithIds.put(R.id.table_container, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityBaofSummaryDeliveryStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Five slots: the root at 0 and the four id'd views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBaofSummaryDeliveryStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observed fields. Slot 1, linearLayoutDynamic, is the third view argument because
        // the arguments follow the parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the one that has no variable behind it.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass; no view receives a value.
            mDirtyFlags = 0;
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
