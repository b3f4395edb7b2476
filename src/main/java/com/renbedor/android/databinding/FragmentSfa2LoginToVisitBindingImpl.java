/*
 * This binding for the login-to-visit layout only resolves views and carries the view model; no
 * view takes a value from it. The constructor fills a thirteen-slot array, hands twelve slots to
 * the superclass fields and keeps slot 0, the root LinearLayout, for itself. setViewModel only
 * stores the reference, and executeBindings just clears mDirtyFlags, so each binding pass ends
 * without touching a view.
 */
package com.renbedor.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.renbedor.android.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FragmentSfa2LoginToVisitBindingImpl extends FragmentSfa2LoginToVisitBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        // View ids map to slots 1 to 12. Slot 0 is the root, found through its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_no_data_found, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.unvisited, 3);
        sViewsWithIds.put(R.id.totalUnVisited, 4);
        sViewsWithIds.put(R.id.visited, 5);
        sViewsWithIds.put(R.id.totalVisited, 6);
        sViewsWithIds.put(R.id.total, 7);
        sViewsWithIds.put(R.id.totalVisitedUnvisited, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.progress_container, 10);
        sViewsWithIds.put(R.id.no_product_lbl, 11);
        sViewsWithIds.put(R.id.rv_sfa_login_to_visit, 12);
    }
    /**
     * The root view is held here because the superclass has no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSfa2LoginToVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the tagged root at 0 plus the twelve id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSfa2LoginToVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the superclass constructor's parameter order. A localFieldCount of 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ScrollView) bindings[9]
            , (androidx.appcompat.widget.SearchView) bindings[2]
            , (TextView) bindings[1]
            , (Button) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (Button) bindings[3]
            , (Button) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tag is cleared once the root has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues an initial pass, which here only clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag. Any non-zero value keeps hasPendingBindings true
                // until executeBindings runs.
                mDirtyFlags = 0x2L;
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
        // 34 is the id of the "viewModel" variable
        if (34 == variableId) {
            setViewModel((com.renbedor.android.sfa2_login_to_visit.view_model.Sfa2LoginToVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renbedor.android.sfa2_login_to_visit.view_model.Sfa2LoginToVisitViewModel ViewModel) {
        // Sets no dirty flag and requests no rebind, because no view depends on the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can reach this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no expression reads the view model.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
