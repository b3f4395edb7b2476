/*
 * Connects the product info layout's views to its binding. The constructor fills a 9-slot array
 * through mapBindings, with the root ScrollView in slot 0 and the product info LinearLayout in
 * slot 1, and finds the other seven views by id. There are no expressions or watched fields, so a
 * bind pass only clears the single dirty flag.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityUpsellProductInfoBindingImpl extends ActivityUpsellProductInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is nothing to describe.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_image, 2);
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.product_name, 4);
        sViewsWithIds.put(R.id.image_product, 5);
        sViewsWithIds.put(R.id.activity_badge, 6);
        sViewsWithIds.put(R.id.uom_layout, 7);
        sViewsWithIds.put(R.id.text_total, 8);
    }

    public ActivityUpsellProductInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityUpsellProductInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Clears the tags of the two views that are not in the id map and were located by tag.
        this.productInfoLayout.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one flag and requests a rebind. The constructor's call replaces the all-ones
     * initial flags with 0x1.
     */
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

    /**
     * Accepts any variable id and returns true without storing anything, because this binding
     * holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags, so hasPendingBindings reports false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
