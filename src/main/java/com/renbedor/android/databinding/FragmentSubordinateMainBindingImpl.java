/*
 * Fills the eleven TextInputLayoutAction fields of FragmentSubordinateMainBinding from a view
 * tree. The static id table gives each view id a slot from 1 to 11, and mapBindings collects the
 * views into a 12-slot array with the root ScrollView in slot 0. The private constructor then
 * casts each slot into its superclass parameter. Nothing is observed and no variable is bound, so
 * the dirty flag only records that a rebind was requested, and executeBindings just clears it.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSubordinateMainBindingImpl extends FragmentSubordinateMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings creates no child bindings.
        sIncludes = null;
        // These slot numbers are the indexes read back by the casts in the private constructor;
        // changing one side means changing the other.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_team, 1);
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_user, 2);
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_schedule, 3);
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_requested_schedule, 4);
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_visit_logs, 5);
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_location, 6);
        sViewsWithIds.put(com.renbedor.android.R.id.text_action_sync_logs, 7);
        sViewsWithIds.put(com.renbedor.android.R.id.text_current_location, 8);
        sViewsWithIds.put(com.renbedor.android.R.id.text_field_execution, 9);
        sViewsWithIds.put(com.renbedor.android.R.id.text_shelf_management, 10);
        sViewsWithIds.put(com.renbedor.android.R.id.text_notes_and_task, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSubordinateMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is slot 0 for the root plus the eleven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSubordinateMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields. The casts are not in slot order: the first parameter,
        // textActionLocation, takes slot 6 (text_action_location), while textActionTeam takes slot
        // 1.
        super(bindingComponent, root, 0
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[6]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[4]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[3]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[7]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[1]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[2]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[5]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[8]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[9]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[11]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[10]
            );
        this.mboundView0 =  (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it keeps hasPendingBindings true until executeBindings
                // runs.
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
    protected void executeBindings() {
        synchronized(this) {
            // No view is written here, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so every change report returns false.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
