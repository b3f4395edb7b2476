/*
 * Unpacks the detailed information layout into its seventeen TextView fields. mapBindings fills 18
 * slots: the root LinearLayout goes in slot 0 and the id'd views in slots 1 to 17. The private
 * constructor casts each slot into the parent's parameter order. A single dirty flag, locked on
 * this, is set by invalidateAll and cleared by executeBindings, and no variable or observed field
 * ever adds to it.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityBaofSummaryDetailedInformationBindingImpl extends ActivityBaofSummaryDetailedInformationBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes, so every view is found through sViewsWithIds.
        sIncludes = null;
        // Slots follow this list, not field names: accountName gets 1 and accountCode gets 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountName, 1);
        sViewsWithIds.put(R.id.accountCode, 2);
        sViewsWithIds.put(R.id.branchName, 3);
        sViewsWithIds.put(R.id.branchCode, 4);
        sViewsWithIds.put(R.id.customerName, 5);
        sViewsWithIds.put(R.id.poNumber, 6);
        sViewsWithIds.put(R.id.totalDiscount, 7);
        sViewsWithIds.put(R.id.grandTotalWithTaxLessDiscount, 8);
        sViewsWithIds.put(R.id.grandTotalVat, 9);
        sViewsWithIds.put(R.id.requestDeliveryDate, 10);
        sViewsWithIds.put(R.id.actualDeliveryDate, 11);
        sViewsWithIds.put(R.id.notes, 12);
        sViewsWithIds.put(R.id.dateCreated, 13);
        sViewsWithIds.put(R.id.uploaded, 14);
        sViewsWithIds.put(R.id.dateUploaded, 15);
        sViewsWithIds.put(R.id.status, 16);
        sViewsWithIds.put(R.id.numberOfImage, 17);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityBaofSummaryDetailedInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityBaofSummaryDetailedInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observed fields. The casts pair slots with the alphabetical parameters, so
        // accountCode takes bindings[2] and accountName takes bindings[1]. Swapping two indices
        // would give a field the wrong view with no cast error, because every view here is a
        // TextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id is accepted and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; every view keeps whatever text it already has.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits stay set until invalidateAll in the constructor replaces them with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
