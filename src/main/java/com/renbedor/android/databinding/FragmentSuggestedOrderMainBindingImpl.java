/*
 * Maps a LinearLayout-rooted view tree with four views found by id onto
 * FragmentSuggestedOrderMainBinding, and accepts the model variable. mapBindings fills a 5-slot
 * array, with the root in slot 0 and the id'd views in slots 1 to 4, and the constructor passes
 * those slots to the superclass. The model is only stored: setModel sets no dirty bit, and
 * executeBindings writes nothing to the views.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel;

public class FragmentSuggestedOrderMainBindingImpl extends FragmentSuggestedOrderMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no child bindings are created.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.filter_by_button, 1);
        sViewsWithIds.put(com.renbedor.android.R.id.search_auto_complete_text_view, 2);
        sViewsWithIds.put(com.renbedor.android.R.id.search_button, 3);
        sViewsWithIds.put(com.renbedor.android.R.id.table_container, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSuggestedOrderMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is the root slot plus four id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSuggestedOrderMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; the casts follow the slot numbers given in the static table.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (com.renbedor.android.widgets.RenbedorDropdownEditText) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 =  (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a full rebind as pending; requestRebind then schedules executeBindings.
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
        // Id 22 is the one this class routes to setModel; for any other id it returns false, which
        // tells the caller the variable was not accepted.
        if (22 == variableId) {
            setModel((com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SuggestedOrderViewModel Model) {
        // Only the field is written; no dirty bit is set and no rebind is requested here.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view expressions exist, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change report returns false.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
