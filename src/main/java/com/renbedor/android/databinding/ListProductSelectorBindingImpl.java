/*
 * Binds an FdcProduct to a layout whose root is a single CheckedTextView, showing the product name
 * as its text. setModel stores the model, sets bit 0x1 in mDirtyFlags under the object lock and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings snapshots and clears those
 * bits together, reads the name only from a non-null model, and writes the text whenever either
 * bit is set.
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

import com.renbedor.android.field_data_capture2.model.FdcProduct;

public class ListProductSelectorBindingImpl extends ListProductSelectorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ListProductSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot holds the root, which is also the checked text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListProductSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckedTextView) bindings[0]
            );
        this.checkbox.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 pending so the first rebind sets the text even without a model.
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
        // Variable id 22 is the only one handled; any other id returns false.
        if (22 == variableId) {
            setModel((FdcProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable FdcProduct Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending 0x2 bit so neither change is dropped before the rebind.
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
            // Reading and clearing under one lock means a concurrent setModel sets its bit again
            // and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FdcProduct Model = mModel;
        String modelProductName = null;

        // Example: flags 0x3 after the constructor and one setModel pass the mask once; one rebind
        // reads the name and writes it, and null is written when the model is null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Model != null) {
                    // read model.productName
                    modelProductName = Model.getProductName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.checkbox, modelProductName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
}
