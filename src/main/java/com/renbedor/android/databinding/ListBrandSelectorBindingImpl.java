/*
 * Shows an FdcBrand's brand text as the label of the row's CheckBox. setModel and invalidateAll
 * set bits in mDirtyFlags and request a rebind. Later, executeBindings copies and clears those
 * bits under the object's lock, reads the brand once, and writes it to the CheckBox. Changes
 * inside the model are not observed, because onFieldChange always returns false. A new brand
 * therefore appears only after setModel or invalidateAll runs again.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListBrandSelectorBindingImpl extends ListBrandSelectorBinding {

    /**
     * Both tables are null because the layout has no included layouts and no views located only by
     * id, so mapBindings uses tagged views alone.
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

    public ListBrandSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root LinearLayout and slot 1 is the
        // CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListBrandSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            );
        // Clears the tag on each located view.
        this.checkbox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the first executeBindings call writes the CheckBox text even if no
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones start value with flag 1;
                // that still falls inside the 0x3 mask checked in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit is set, including the all-ones value a fresh instance
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; for any other id the binding is left as it was and
        // false is returned.
        if (22 == variableId) {
            setModel((com.renbedor.android.field_data_capture2.model.FdcBrand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.field_data_capture2.model.FdcBrand Model) {
        this.mModel = Model;
        synchronized(this) {
            // ORs in flag 0 so that a pending invalidateAll bit is kept rather than lost.
            mDirtyFlags |= 0x1L;
        }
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
            // Copying and clearing under the lock means a setModel call made during binding marks
            // a new pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.field_data_capture2.model.FdcBrand model = mModel;
        java.lang.String modelBrand = null;

        // For example, after setModel the flags are 0x1, and 0x1 & 0x3 = 1, so the brand is read
        // again.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves modelBrand null, and that null is what gets passed to
                // setText.
                if (model != null) {
                    // read model.brand
                    modelBrand = model.getBrand();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkbox, modelBrand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
