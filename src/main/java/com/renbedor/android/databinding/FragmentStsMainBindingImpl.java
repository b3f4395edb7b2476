/*
 * Connects an inflated view tree to the typed fields of FragmentStsMainBinding; that tree holds an
 * included search toolbar, a swipe-refresh layout and a frame container. The static tables tell
 * mapBindings which view goes into which slot: the root LinearLayout goes to slot 0, the included
 * toolbar binding to slot 1, and the two views found by id to slots 2 and 3. The constructor hands
 * those slots to the superclass, links the toolbar as a contained binding and marks everything
 * dirty. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also act on
 * the toolbar binding, so the two refresh together. mDirtyFlags is read and written under
 * synchronized(this).
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentStsMainBindingImpl extends FragmentStsMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots in total; setIncludes(0, ...) says the root view at index 0 contains the
        // elements_search_toolbar layout, whose binding is placed in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"elements_search_toolbar"},
            new int[] {1},
            new int[] {com.renbedor.android.R.layout.elements_search_toolbar});
        // Views that have ids but no expressions: swipe_refresh_layout is stored in slot 2 and
        // table_container in slot 3, the indexes read back by the casts in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(com.renbedor.android.R.id.table_container, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentStsMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 must equal the slot count given to IncludedLayouts, or the slot indexes
        // used below would not line up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentStsMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the included toolbar binding,
        // which onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.renbedor.android.databinding.ElementsSearchToolbarBinding) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Makes this binding the toolbar binding's container, so the toolbar's rebind requests are
        // routed through this one.
        setContainedBinding(this.elementSearchToolbar);
        this.mboundView0 =  (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that the layout placed on the root view, now that the view has
        // been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the catch-all bit 0x2 replaces any pending toolbar
                // bit 0x1.
                mDirtyFlags = 0x2L;
        }
        elementSearchToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding has any dirty bit, or else if the included
            // toolbar has its own pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (elementSearchToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner as this one.
        elementSearchToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is handled; any other id returns false, which means no
        // change was recorded.
        switch (localFieldId) {
            case 0 :
                return onChangeElementSearchToolbar((com.renbedor.android.databinding.ElementsSearchToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeElementSearchToolbar(com.renbedor.android.databinding.ElementsSearchToolbarBinding ElementSearchToolbar, int fieldId) {
        // Only property id 0, the whole-object change, sets bit 0x1 and returns true; every other
        // property of the toolbar is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // Clearing the bits before the toolbar rebinds means that a change raised during that
            // pass sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work now, as part of this binding's pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(elementSearchToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): elementSearchToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
