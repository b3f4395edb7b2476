/*
 * Fills the ListRoReviewOrderBinding fields by walking the inflated tree once and placing each
 * view in a numbered array slot, then hands those slots to the parent constructor. No view in this
 * layout depends on an expression, so the dirty-flag cycle still runs, but executeBindings only
 * clears the flags.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListRoReviewOrderBindingImpl extends ListRoReviewOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 9 for mapBindings, and slot 0 is kept for the root. That is why
        // the array is sized 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_info, 1);
        sViewsWithIds.put(R.id.product_name, 2);
        sViewsWithIds.put(R.id.product_code, 3);
        sViewsWithIds.put(R.id.image_and_uoms, 4);
        sViewsWithIds.put(R.id.image_product, 5);
        sViewsWithIds.put(R.id.uom_layout, 6);
        sViewsWithIds.put(R.id.footer_row, 7);
        sViewsWithIds.put(R.id.last_order_date, 8);
        sViewsWithIds.put(R.id.text_total, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListRoReviewOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListRoReviewOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is registered, which matches onFieldChange
        // always returning false. Each cast reads its slot from the table above: footerRow comes
        // from 7 and textTotal from 9.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag so it no longer marks a view to bind. setRootTag then
        // stores this binding on the root, so a later bind call on that view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set every flag bit; invalidateAll narrows that to 0x1
        // and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0, the only flag in use, makes hasPendingBindings report true until
                // executeBindings runs.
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
            // The lock pairs with invalidateAll, so a flag set from another thread is either
            // cleared here or set afterwards together with a new rebind request.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
