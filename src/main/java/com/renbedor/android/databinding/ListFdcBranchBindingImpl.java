/*
 * Concrete binding for the list_fdc_branch layout that fills two text views from an FdcBranch: the
 * code view shows getBranchCode() and the name view shows getBranchInfo(). setModel stores the
 * model, sets dirty bit 0x1, notifies observers and schedules a rebind. executeBindings later
 * takes and clears the flags under the lock, and if bit 0x1 or 0x2 is set, reads the model and
 * sets both texts.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListFdcBranchBindingImpl extends ListFdcBranchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map. mapBindings finds the views through the binding tags on them, so slot 0
     * holds the root, slot 1 branchName and slot 2 branchCode, as the casts below show.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    // bit 0x1: model changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ListFdcBranchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListFdcBranchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the tags mapBindings used to locate these views.
        this.branchCode.setTag(null);
        this.branchName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A full rebind is requested first, so both texts are set on the first pass even while the
        // model is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (22 == variableId) {
            setModel((com.renbedor.android.field_data_capture2.model.FdcBranch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.field_data_capture2.model.FdcBranch Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises a change for id 22, the same id setVariable routes here, so observers of the
        // model property hear about it before the views refresh.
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
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags in one locked step. A setModel that arrives while this
            // pass runs sets a fresh bit and requests another pass.
            mDirtyFlags = 0;
        }
        String modelBranchCode = null;
        com.renbedor.android.field_data_capture2.model.FdcBranch model = mModel;
        String modelBranchInfo = null;

        // 0x3 covers both a model change and a full rebind. For example, after only a setModel the
        // flags are 0x1, and 0x1 & 0x3 = 1, so the model is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both strings null, and both text views are then set with
                // null.
                if (model != null) {
                    // read model.branchCode
                    modelBranchCode = model.getBranchCode();
                    // read model.branchInfo
                    modelBranchInfo = model.getBranchInfo();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchCode, modelBranchCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchName, modelBranchInfo);
        }
    }
}
