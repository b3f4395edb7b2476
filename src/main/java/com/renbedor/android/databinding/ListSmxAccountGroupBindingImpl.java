/*
 * Concrete binding for the account group row. It reuses the branchCode and branchName views to
 * show the group's code and name. setModel stores the model, sets dirty bit 0x1, notifies
 * observers and requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings takes and
 * clears both bits under the instance lock, then writes both texts whenever either bit was set.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListSmxAccountGroupBindingImpl extends ListSmxAccountGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListSmxAccountGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root LinearLayout in slot 0 and the two tagged text views in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListSmxAccountGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed as branchCode and slot 1 as branchName, following the superclass's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.branchCode.setTag(null);
        this.branchName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2 set, so the first pass writes both views even while the model is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright, dropping any other bits, and still forces a full rewrite
                // on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean executeBindings has not yet consumed a pending change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is accepted, with a cast to AccountGroup; other ids return false and leave
        // state alone.
        if (22 == variableId) {
            setModel((com.renbedor.android.shopmetrix_compliance_report.model.AccountGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.shopmetrix_compliance_report.model.AccountGroup Model) {
        // Assigned before the flag is raised, so the scheduled pass sees this model.
        this.mModel = Model;
        synchronized(this) {
            // ORs in 0x1 so that a pending 0x2 is preserved.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property id 22 changed.
        notifyPropertyChanged(22);
        // Repeated calls before the pass runs produce one pass that reads the newest model.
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
            // Copying and zeroing under the lock means a change made during the pass sets a new
            // bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelAccountGroupName = null;
        java.lang.String modelAccountGroupCode = null;

        com.renbedor.android.shopmetrix_compliance_report.model.AccountGroup model = mModel;

        // The mask 0x3 spans both bits. For example, after the constructor the flags are 0x2, and
        // 0x2 & 0x3 = 2, so the pass runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // If the model is null, both strings stay null and the views are set with null
                // text.
                if (model != null) {
                    // read model.accountGroupName
                    modelAccountGroupName = model.getAccountGroupName();
                    // read model.accountGroupCode
                    modelAccountGroupCode = model.getAccountGroupCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The group code goes into the view named branchCode and the group name into
            // branchName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchCode, modelAccountGroupCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchName, modelAccountGroupName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
