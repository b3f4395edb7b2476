/*
 * Concrete binding for the branch row and the one shown subclass here that writes view text.
 * setModel stores the model, sets dirty bit 0x1, notifies property observers and requests a
 * rebind. executeBindings takes and clears the flags under the lock, then copies the model's
 * branch code and name into the two text views. invalidateAll sets bit 0x2 instead, and both bits
 * lead to the same full rewrite of both views.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListShopmetrixBranchBindingImpl extends ListShopmetrixBranchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListShopmetrixBranchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root LinearLayout in slot 0 and the two tagged text views in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListShopmetrixBranchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed as the code view and slot 1 as the name view, in the superclass's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags on the found views once they have been located.
        this.branchCode.setTag(null);
        this.branchName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first pass with only bit 0x2 set, so both text views are written even before
        // a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x2, which executeBindings treats like a model change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x1 or 0x2, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is handled. The value is cast to FdcBranch, so another type throws
        // ClassCastException; other ids return false.
        if (22 == variableId) {
            setModel((com.renbedor.android.field_data_capture2.model.FdcBranch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.field_data_capture2.model.FdcBranch Model) {
        // The field is assigned before the flag is set, so the pass triggered below reads the new
        // model.
        this.mModel = Model;
        synchronized(this) {
            // ORs in bit 0x1, so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers registered on this binding that the property with id 22 changed.
        notifyPropertyChanged(22);
        // Schedules executeBindings. Several setModel calls before it runs collapse into one pass
        // that reads the latest model.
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
            // Reads and clears the flags in one locked step. A setModel arriving mid-pass then
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelBranchName = null;
        java.lang.String modelBranchCode = null;

        com.renbedor.android.field_data_capture2.model.FdcBranch model = mModel;

        // The mask 0x3 covers both defined bits. For example, flags 0x1 give 0x1 & 0x3 = 1, which
        // is non-zero, so the model is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both strings stay null, and the views are set with null text.
                if (model != null) {
                    // read model.branchName
                    modelBranchName = model.getBranchName();
                    // read model.branchCode
                    modelBranchCode = model.getBranchCode();
                }
        }
        // The same mask decides whether views are written, so text is only touched when a bit was
        // set.
        if ((dirtyFlags & 0x3L) != 0) {

            // Each view gets its matching getter's value: code to branchCode and name to
            // branchName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchCode, modelBranchCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchName, modelBranchName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
