/*
 * Shows an FdcCompetitor's name as the CheckBox text of a selector row. setModel and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings then copies and clears those bits
 * under the object's lock, reads the competitor name once, and sets it on the CheckBox. Changes
 * inside the model go unnoticed, because onFieldChange always returns false. A new name therefore
 * appears only after setModel or invalidateAll runs again.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListCompetitorSelectorBindingImpl extends ListCompetitorSelectorBinding {

    /**
     * Both are null because the layout uses no included layouts and no views located only by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListCompetitorSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is filled with two slots: 0 is the root LinearLayout and 1 is the CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListCompetitorSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            );
        // Clears the tag on each located view.
        this.checkbox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the first pass writes the CheckBox text even if no model is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with flag 1, which still sits inside the 0x3 mask checked by
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any set bit, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is applied; any other id returns false and leaves the binding
        // unchanged.
        if (22 == variableId) {
            setModel((com.renbedor.android.field_data_capture2.model.FdcCompetitor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.field_data_capture2.model.FdcCompetitor Model) {
        this.mModel = Model;
        synchronized(this) {
            // ORs in flag 0 so that a pending invalidateAll bit survives.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of property 22 before the rebind is requested.
        notifyPropertyChanged(22);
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
            // The snapshot and clear happen under the lock, so a setModel call made during binding
            // schedules a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.field_data_capture2.model.FdcCompetitor model = mModel;
        java.lang.String modelCompetitorName = null;

        // For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the name is
        // read again.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, modelCompetitorName stays null and setText receives null.
                if (model != null) {
                    // read model.competitorName
                    modelCompetitorName = model.getCompetitorName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkbox, modelCompetitorName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
