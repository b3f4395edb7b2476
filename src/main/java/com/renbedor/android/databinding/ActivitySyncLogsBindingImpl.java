/*
 * Concrete sync logs binding that nests the search toolbar's binding and keeps it in step with its
 * own. The static tables tell mapBindings that the root LinearLayout in slot 0 contains an include
 * placed in slot 1, and that three plain views fill slots 2 to 4. Invalidation, the pending check,
 * the lifecycle owner and each rebind are forwarded to the toolbar binding. A change reported by
 * the toolbar sets bit 0x1 in this binding's synchronized dirty flags.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivitySyncLogsBindingImpl extends ActivitySyncLogsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 5 is the total slot count, matching the 5 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Index 0 is the slot whose view contains the include. The arrays give the include's tag
        // name, its target slot 1 and the layout to bind it with, so bindings[1] holds an
        // ElementsSearchToolbarBinding rather than a View.
        sIncludes.setIncludes(0, 
            new String[] {"elements_search_toolbar"},
            new int[] {1},
            new int[] {com.renbedor.android.R.layout.elements_search_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_container, 2);
        sViewsWithIds.put(R.id.text_no_data_found, 3);
        sViewsWithIds.put(R.id.rv_sync_logs, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySyncLogsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySyncLogsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is why onFieldChange has a case for field 0: that field is the
        // included binding.
        super(bindingComponent, root, 1
            , (com.renbedor.android.databinding.ElementsSearchToolbarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Links the included binding to this one as its container. It must run after super, which
        // is what assigns containerSearch.
        setContainedBinding(this.containerSearch);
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
        // The child is invalidated as well, so a full refresh also reaches the toolbar's views.
        containerSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the toolbar even when this binding's own flags are 0.
        if (containerSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes lifecycle-aware data with the same owner as
        // this one.
        containerSearch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is containerSearch. Any other id falls through to false.
                return onChangeContainerSearch((com.renbedor.android.databinding.ElementsSearchToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContainerSearch(com.renbedor.android.databinding.ElementsSearchToolbarBinding ContainerSearch, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1 and returns true, which lets the base class schedule a
            // rebind. Other ids return false.
            case 0 :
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
            // Flags are cleared before the child runs, so a change reported during the child's
            // pass sets a fresh bit.
            mDirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work in the same pass as this binding's.
        executeBindingsOn(containerSearch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
