/*
 * Concrete binding for the brand competitor row. Its constructor finds the root LinearLayout and
 * the two text views, records itself on the root and marks itself dirty. Setting the model here
 * only stores the reference, and executeBindings only clears the flags, so this class writes no
 * view text. mDirtyFlags is the state shared by invalidateAll, hasPendingBindings and
 * executeBindings, and each of them reads or writes it under the instance lock.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListShelfManagementBrandCompetitorsBindingImpl extends ListShelfManagementBrandCompetitorsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the name
        // view lands in slot 1 and the description view in slot 2.
        sViewsWithIds.put(R.id.shelf_management_brand_competitor_name, 1);
        sViewsWithIds.put(R.id.shelf_management_brand_competitor_description, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListShelfManagementBrandCompetitorsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two id-mapped text views. sIncludes is null, so no
        // layouts are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListShelfManagementBrandCompetitorsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects description before name, so slot 2 is passed ahead of slot 1,
        // matching the id map above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root layout's tag; setRootTag then stores this binding on the root view so it
        // can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first binding pass is requested only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are dropped. The field starts with
                // all bits set and holds exactly 0x2 after this line.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; only executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted, and it is cast to the model type, so a value of another type
        // throws ClassCastException. Any other id returns false and changes nothing.
        if (5 == variableId) {
            setBrandCompetitors((com.renbedor.android.shelfmanagement.models.ShelfManagementBrandCompetitorModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBrandCompetitors(@Nullable com.renbedor.android.shelfmanagement.models.ShelfManagementBrandCompetitorModel BrandCompetitors) {
        // Only stores the reference: no dirty bit is set, no property change is sent and no rebind
        // is requested.
        this.mBrandCompetitors = BrandCompetitors;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the superclass was given a count of 0, so
        // there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every pending bit, so hasPendingBindings returns false afterwards; no view is
            // touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): brandCompetitors
        flag 1 (0x2L): null
    flag mapping end*/
}
