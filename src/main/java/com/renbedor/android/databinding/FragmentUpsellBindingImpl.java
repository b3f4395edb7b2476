/*
 * Builds FragmentUpsellBinding from a view tree with two included layouts and keeps this binding
 * and both child bindings in step. mapBindings fills a 5-slot array: the root LinearLayout in slot
 * 0, the search toolbar binding in 1, the loading binding in 2, the RecyclerView in 3 and the
 * noProductsText view in 4. Two local fields are observed: field 0 is loading with bit 0x1, field
 * 1 is searchLayout with bit 0x2, and 0x4 marks a full invalidation. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also act on both children, so a
 * rebind of this binding runs theirs too.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentUpsellBindingImpl extends FragmentUpsellBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots; the root at index 0 includes elements_search_toolbar into slot 1 and
        // loading_layout into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"elements_search_toolbar", "loading_layout"},
            new int[] {1, 2},
            new int[] {com.renbedor.android.R.layout.elements_search_toolbar,
                com.renbedor.android.R.layout.loading_layout});
        // upsell_recycler_view goes to slot 3 and no_products_text to slot 4; the private
        // constructor reads these indexes back.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.upsell_recycler_view, 3);
        sViewsWithIds.put(com.renbedor.android.R.id.no_products_text, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentUpsellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUpsellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields. The casts follow the superclass parameter order,
        // so slot 2 (loading) is passed before slot 1 (searchLayout).
        super(bindingComponent, root, 2
            , (com.renbedor.android.databinding.LoadingLayoutBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.renbedor.android.databinding.ElementsSearchToolbarBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Both children become contained bindings, so their rebind requests go through this one.
        setContainedBinding(this.loading);
        this.mboundView0 =  (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.searchLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so 0x4 replaces any pending child bits before both
                // children are invalidated as well.
                mDirtyFlags = 0x4L;
        }
        searchLayout.invalidateAll();
        loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked in order: this binding's bits, then the search toolbar, then loading; the first
        // one with pending work returns true.
        if (searchLayout.hasPendingBindings()) {
            return true;
        }
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        searchLayout.setLifecycleOwner(lifecycleOwner);
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is loading and field 1 is searchLayout; each handler sets the dirty bit
        // that matches its field number.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.renbedor.android.databinding.LoadingLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSearchLayout((com.renbedor.android.databinding.ElementsSearchToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding Loading, int fieldId) {
        switch (fieldId) {
            // Only property id 0, the whole-object change, sets bit 0x1 and returns true; other
            // ids return false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearchLayout(com.renbedor.android.databinding.ElementsSearchToolbarBinding SearchLayout, int fieldId) {
        switch (fieldId) {
            // The same rule as for loading, but it sets bit 0x2.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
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
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bits before the children rebind means a change raised during that pass
            // sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the search toolbar first and then loading, the same order used in invalidateAll.
        androidx.databinding.ViewDataBinding.executeBindingsOn(searchLayout);
        androidx.databinding.ViewDataBinding.executeBindingsOn(loading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): searchLayout
    flag mapping end*/
}
