/*
 * Wires the add-product request row's root layout and its two text views to the abstract binding.
 * The two text views are located by id into slots 1 and 2. setMyItem stores the row's item, but
 * executeBindings only clears the dirty flags and writes nothing to the views, so the texts keep
 * what the layout gives them unless they are set elsewhere.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ListFieldExecutionAddProductRequestBindingImpl extends ListFieldExecutionAddProductRequestBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Both text views are found by id; only the root in slot 0 comes from a tag.
        sViewsWithIds.put(R.id.field_execution_add_product_request_name, 1);
        sViewsWithIds.put(R.id.field_execution_add_product_request_description, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListFieldExecutionAddProductRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListFieldExecutionAddProductRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 23; any other id returns false.
        if (23 == variableId) {
            setMyItem((com.renbedor.android.fieldexecutionv2.model.FieldExecutionAddProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyItem(@Nullable com.renbedor.android.fieldexecutionv2.model.FieldExecutionAddProductModel MyItem) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, so
        // hasPendingBindings is unaffected.
        this.mMyItem = MyItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit, so hasPendingBindings returns false after the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myItem
        flag 1 (0x2L): null
    flag mapping end*/
}
