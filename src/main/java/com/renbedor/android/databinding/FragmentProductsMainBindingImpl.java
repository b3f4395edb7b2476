/*
 * Binds the products main layout to its parent's six view fields and keeps a dirty flag, with no
 * variables or expressions to evaluate. mapBindings fills a seven-slot array from the root using
 * sViewsWithIds, leaving slot 0 for the id-less root LinearLayout. The private constructor casts
 * slots 1 to 6 into the parent. invalidateAll sets mDirtyFlags to 1 and requests a rebind, and
 * executeBindings clears it; that flag is all hasPendingBindings looks at.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class FragmentProductsMainBindingImpl extends FragmentProductsMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.filter_by_button, 1);
        sViewsWithIds.put(R.id.search_auto_complete_text_view, 2);
        sViewsWithIds.put(R.id.search_button, 3);
        sViewsWithIds.put(R.id.txt_total_product, 4);
        sViewsWithIds.put(R.id.txt_total_uom, 5);
        sViewsWithIds.put(R.id.table_container, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentProductsMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven covers slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentProductsMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tableContainer holds slot 6, but the parent expects it before the two text views. The
        // casts therefore read slots 1, 2, 3, 6, 4, 5 in that order.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (com.renbedor.android.widgets.RenbedorDropdownEditText) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
