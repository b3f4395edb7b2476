/*
 * Maps the fragment_reorder view tree into its typed fields and keeps the two included bindings,
 * search toolbar and loading, in step with this one. Static tables tell mapBindings that both
 * includes sit inside the root LinearLayout at slots 1 and 2, and that two ids go to slots 3 and
 * 4. The binding has no variables, so its flag word only tracks changes reported by the includes
 * and full invalidation. Each rebind pass clears the flags and runs the includes' pending work,
 * search toolbar first.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class FragmentReorderBindingImpl extends FragmentReorderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both includes share parent slot 0, the root. The three arrays are parallel, so
        // elements_search_toolbar goes to slot 1 and loading_layout to slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"elements_search_toolbar", "loading_layout"},
            new int[] {1, 2},
            new int[] {com.renbedor.android.R.layout.elements_search_toolbar, com.renbedor.android.R.layout.loading_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_recycler_view, 3);
        sViewsWithIds.put(R.id.no_products_text, 4);
    }
    /**
     * The root LinearLayout has no public field; it is held here so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    public FragmentReorderBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the root, the two includes and the two id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentReorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 matches the two observed slots handled in onFieldChange: 0 for loading and 1 for
        // searchLayout.
        super(bindingComponent, root, 2
            , (com.renbedor.android.databinding.LoadingLayoutBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.renbedor.android.databinding.ElementsSearchToolbarBinding) bindings[1]
            );
        // Registers this binding as the container, so the included binding forwards its rebind
        // requests here.
        setContainedBinding(this.loading);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.searchLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 replaces any earlier bits rather than adding to them.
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
        if (searchLayout.hasPendingBindings()) {
            return true;
        }
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored and any id returns true.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both includes, so they observe under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        searchLayout.setLifecycleOwner(lifecycleOwner);
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 and 1 return false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.renbedor.android.databinding.LoadingLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSearchLayout((com.renbedor.android.databinding.ElementsSearchToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchLayout(com.renbedor.android.databinding.ElementsSearchToolbarBinding SearchLayout, int fieldId) {
        // Bit 0x2 marks the search toolbar, and any field id other than 0 is ignored.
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
            // The flags are reset before the includes run, so a change reported during the pass
            // marks them again and leads to another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchLayout);
        executeBindingsOn(loading);
    }
}
