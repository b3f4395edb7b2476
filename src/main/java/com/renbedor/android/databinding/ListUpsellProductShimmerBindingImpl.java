/*
 * Concrete binding for the shimmer placeholder row, whose root is a ShimmerFrameLayout from the
 * Facebook shimmer library. The constructor maps four ids to slots 1 to 4, casts each slot to the
 * view type the parent expects, tags the root and queues an initial rebind. No expressions or
 * variables exist, so the flag methods do nothing beyond setting, reading and clearing a single
 * bit under the instance lock.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListUpsellProductShimmerBindingImpl extends ListUpsellProductShimmerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The image id here is R.id.imageProduct, unlike image_product in the full row, so the two
        // layouts do not share that id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_name, 1);
        sViewsWithIds.put(R.id.imageProduct, 2);
        sViewsWithIds.put(R.id.uom_layout, 3);
        sViewsWithIds.put(R.id.text_total, 4);
    }
    // views
    @NonNull
    private final com.facebook.shimmer.ShimmerFrameLayout mboundView0;

    public ListUpsellProductShimmerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 5 slots: the root in slot 0 and the four ids above in slots 1
        // to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListUpsellProductShimmerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // imageProduct comes from slot 2, productName from 1, textTotal from 4 and uomLayout from
        // 3, so a layout whose views differ in type would fail these casts at construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The cast requires the layout's root to be a ShimmerFrameLayout; a plain layout root
        // would throw ClassCastException here.
        this.mboundView0 = (com.facebook.shimmer.ShimmerFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This sets the flags to 0x1, so hasPendingBindings is true until the queued
        // executeBindings runs.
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
            // No variable is kept; every id returns true.
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags change here, because no view content comes from bound expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
