/*
 * Concrete binding for activity_competitors_inventory that has no expressions of its own and
 * exists to wire the included search toolbar in as a child binding. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the toolbar binding,
 * which keeps the child's rebinds in step with this one. Toolbar changes reported through
 * onFieldChange only mark this binding dirty.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.renbedor.android.R;

public class ActivityCompetitorsInventoryBindingImpl extends ActivityCompetitorsInventoryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, in slot 0, holds one include, elements_search_toolbar, and its binding is
        // placed in slot 1 of the 5-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"elements_search_toolbar"},
            new int[] {1},
            new int[] {com.renbedor.android.R.layout.elements_search_toolbar});
        // Slots 2 to 4 hold views with ids and no expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.text_no_data_found, 3);
        sViewsWithIds.put(R.id.table_container, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    public ActivityCompetitorsInventoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCompetitorsInventoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed field is the toolbar binding, which appears as local field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.renbedor.android.databinding.ElementsSearchToolbarBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Makes this binding the toolbar's container, so the toolbar's rebind requests go through
        // this binding.
        setContainedBinding(this.elementSearchToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Also invalidating the toolbar means a full rebind here refreshes the child as
                // well.
                mDirtyFlags = 0x2L;
        }
        elementSearchToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, because executeBindings runs the
        // toolbar's bindings.
        if (elementSearchToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar has to get the same owner as this binding, or the two would follow different
        // lifecycles.
        elementSearchToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeElementSearchToolbar((com.renbedor.android.databinding.ElementsSearchToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeElementSearchToolbar(com.renbedor.android.databinding.ElementsSearchToolbarBinding ElementSearchToolbar, int fieldId) {
        // This sets bit 0x1, but executeBindings never reads individual bits, so the only effect
        // is that a rebind gets requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings inside this pass.
        executeBindingsOn(elementSearchToolbar);
    }
}
