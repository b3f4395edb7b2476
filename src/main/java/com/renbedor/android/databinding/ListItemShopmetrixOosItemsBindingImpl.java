/*
 * Concrete binding that writes an OutOfStockSummaryItems' code and name into two TextViews.
 * setViewModel and invalidateAll set bits in mDirtyFlags under a lock on the binding and request a
 * rebind. executeBindings then takes and clears those bits and reads both getters when the model
 * is non-null. It passes the raw strings to the views with no label prefix.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListItemShopmetrixOosItemsBindingImpl extends ListItemShopmetrixOosItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ListItemShopmetrixOosItemsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the LinearLayout root and two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemShopmetrixOosItemsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes textProductCode and slot 1 textProductName, following the superclass
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // mapBindings located these views by tag; the tags are cleared once the fields hold them.
        this.linearLayout4.setTag(null);
        this.textProductCode.setTag(null);
        this.textProductName.setTag(null);
        setRootTag(root);
        // Forces a first pass so both text views are set even with no model yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with the invalidate-all bit, which alone still passes the 0x3
            // mask.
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
        // 34 is the id of the viewModel variable
        if (34 == variableId) {
            setViewModel((com.renbedor.android.shopmetrix_report.model.OutOfStockSummaryItems) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renbedor.android.shopmetrix_report.model.OutOfStockSummaryItems ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Set under the lock so a running pass either takes this bit or leaves it for the pass
            // requested below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can trigger a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step so a setter racing this pass leaves a
            // new bit rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.shopmetrix_report.model.OutOfStockSummaryItems viewModel = mViewModel;
        java.lang.String viewModelCode = null;
        // Both stay null when the model is null, so setText receives null for each view.
        java.lang.String viewModelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                }
        }
        // 0x3 holds both the model bit and the invalidate-all bit, so either one refreshes both
        // views.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProductCode, viewModelCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProductName, viewModelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
