/*
 * Binds an FdcProductGroup to a layout whose root view is the CheckedTextView itself, showing the
 * group name as its text. setModel and invalidateAll set bits in mDirtyFlags under the object lock
 * and request a rebind; executeBindings reads and clears those bits together and writes the text
 * when either bit is set. Because the constructor ends with invalidateAll, a rebind is pending as
 * soon as the binding exists.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.field_data_capture2.model.FdcProductGroup;

public class ListProductGroupSelectorBindingImpl extends ListProductGroupSelectorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ListProductGroupSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot suffices because the root is the only view: slot 0 is both the root and the
        // checked text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListProductGroupSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckedTextView) bindings[0]
            );
        this.checkbox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 0x2, replacing the all-ones start value so later OR-ing by
                // setModel starts from a known state.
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
        // 22 is the only variable id accepted; other ids return false.
        if (22 == variableId) {
            setModel((FdcProductGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable FdcProductGroup Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps any pending 0x2 bit from invalidateAll so both reasons reach the next
            // rebind.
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
            // Taking and clearing the flags under one lock means a setModel arriving during the
            // bind triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FdcProductGroup Model = mModel;
        String modelGroupName = null;

        // Example: flags of 0x2 alone from the constructor pass the 0x3 mask; with no model set,
        // modelGroupName stays null and null is written.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Model != null) {
                    // read model.groupName
                    modelGroupName = Model.getGroupName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.checkbox, modelGroupName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
