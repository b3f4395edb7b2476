/*
 * Wires the fragment_redemption_program view tree into its typed fields. Static tables tell
 * mapBindings where the two included layouts and the id-bearing views sit in a nine-slot array,
 * and the private constructor takes the fields from that array. The binding has no variables of
 * its own. Its dirty-flag word only records that an included binding changed or that everything
 * was invalidated, and each rebind pass clears it and runs the pending work of both included
 * bindings.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class FragmentRedemptionProgramBindingImpl extends FragmentRedemptionProgramBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (mainLayout) holds loading_layout in slot 2, and slot 1 (noVisitLayout) holds
        // elements_search_toolbar in slot 3; nine slots cover indices 0 to 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"loading_layout"},
            new int[] {2},
            new int[] {com.renbedor.android.R.layout.loading_layout});
        sIncludes.setIncludes(1, 
            new String[] {"elements_search_toolbar"},
            new int[] {3},
            new int[] {com.renbedor.android.R.layout.elements_search_toolbar});
        // Maps view ids to array slots: for example R.id.tab_layout lands in slot 4, which the
        // constructor casts to TabLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.visit_layout, 6);
        sViewsWithIds.put(R.id.search_view, 7);
        sViewsWithIds.put(R.id.form_recycler_view, 8);
    }

    /**
     * -1L sets every bit, so the binding counts as pending until the first pass; the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    public FragmentRedemptionProgramBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRedemptionProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 declares two observed slots, 0 for loading and 1 for searchLayout, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.renbedor.android.databinding.LoadingLayoutBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (com.renbedor.android.databinding.ElementsSearchToolbarBinding) bindings[3]
            , (androidx.appcompat.widget.SearchView) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Makes this binding the container of the included one, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.loading);
        // Clears the tags that were used to find these views during mapping.
        this.mainLayout.setTag(null);
        this.noVisitLayout.setTag(null);
        setContainedBinding(this.searchLayout);
        // Stores this binding on the root view, so a later bind of the same root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, while 0x1 and 0x2 come from onChangeLoading and
                // onChangeSearchLayout.
                mDirtyFlags = 0x4L;
        }
        loading.invalidateAll();
        searchLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit here, or pending work in either included binding, makes the answer
            // true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loading.hasPendingBindings()) {
            return true;
        }
        if (searchLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the call stores nothing and returns true for any id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives the same owner to both included bindings, so they observe under the same lifecycle
        // as this one.
        super.setLifecycleOwner(lifecycleOwner);
        loading.setLifecycleOwner(lifecycleOwner);
        searchLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids outside 0 and 1 return false and leave the flags untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.renbedor.android.databinding.LoadingLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSearchLayout((com.renbedor.android.databinding.ElementsSearchToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding Loading, int fieldId) {
        // Only field id 0 sets bit 0x1; returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchLayout(com.renbedor.android.databinding.ElementsSearchToolbarBinding SearchLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the work runs, so a change reported during the pass
            // marks the flags again.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work inside this pass instead of waiting for a
        // separate one.
        executeBindingsOn(loading);
        executeBindingsOn(searchLayout);
    }
}
