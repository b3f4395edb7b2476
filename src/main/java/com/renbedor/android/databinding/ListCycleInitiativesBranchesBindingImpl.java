/*
 * Concrete binding for the list_cycle_initiatives_branches layout. Its constructor has the library
 * gather the layout's views into a 23-slot array using a static map from view id to slot, then
 * passes those slots to the parent's fields by index. No view reads the model, so setModel only
 * stores it and executeBindings just clears the dirty flags. mDirtyFlags is read and written under
 * the instance lock, so a check and a clear never interleave.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListCycleInitiativesBranchesBindingImpl extends ListCycleInitiativesBranchesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the 22
        // mapped views plus the root give the 23 passed to mapBindings.
        sViewsWithIds.put(R.id.list_cycle_card_view, 1);
        sViewsWithIds.put(R.id.initiative_branch_name, 2);
        sViewsWithIds.put(R.id.initiative_branch_code, 3);
        sViewsWithIds.put(R.id.initiative_communication_percentage_title, 4);
        sViewsWithIds.put(R.id.initiative_communicated, 5);
        sViewsWithIds.put(R.id.communicated_notes, 6);
        sViewsWithIds.put(R.id.initiative_communication_notes_title, 7);
        sViewsWithIds.put(R.id.initiative_communication_notes, 8);
        sViewsWithIds.put(R.id.communicated_date, 9);
        sViewsWithIds.put(R.id.initiative_communication_date_title, 10);
        sViewsWithIds.put(R.id.initiative_communication_date, 11);
        sViewsWithIds.put(R.id.initiative_implementation_percentage_title, 12);
        sViewsWithIds.put(R.id.initiative_implemented, 13);
        sViewsWithIds.put(R.id.implemented_quantity_achieved, 14);
        sViewsWithIds.put(R.id.initiative_implementation_quantity_archived_title, 15);
        sViewsWithIds.put(R.id.initiative_implementation_quantity_archived, 16);
        sViewsWithIds.put(R.id.implemented_notes, 17);
        sViewsWithIds.put(R.id.initiative_implementation_notes_title, 18);
        sViewsWithIds.put(R.id.initiative_implementation_notes, 19);
        sViewsWithIds.put(R.id.implemented_date, 20);
        sViewsWithIds.put(R.id.initiative_implementation_date_title, 21);
        sViewsWithIds.put(R.id.initiative_implementation_date, 22);
    }
    /**
     * The layout's root LinearLayout from slot 0, kept here because the parent class has no field
     * for it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // bit 0x1: model changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ListCycleInitiativesBranchesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills each slot that sViewsWithIds names. A
        // slot with no matching view stays null, and the cast below passes that null into the
        // field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ListCycleInitiativesBranchesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks its slot through the id map. For example, R.id.communicated_date
        // maps to 9, so bindings[9] becomes communicatedDate, the first TableRow parameter.
        // Reordering either the map or these arguments moves views into the wrong fields. The 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[9]
            , (android.widget.TableRow) bindings[6]
            , (android.widget.TableRow) bindings[20]
            , (android.widget.TableRow) bindings[17]
            , (android.widget.TableRow) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Starts with a full rebind request, so the first executeBindings pass runs even if no
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so any pending 0x1 bit is folded into the full-rebind
                // bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts. The field starts at -1, so a new binding reports pending
            // work until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the only variable id accepted here. A value of another type under it throws
        // ClassCastException at the cast, and any other id returns false without touching the
        // model.
        if (22 == variableId) {
            setModel((com.renbedor.android.cycle_initiatives.data.ListOfBranches) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.cycle_initiatives.data.ListOfBranches Model) {
        // Stores the reference only. Since no view reads the model, no dirty bit is set and no
        // rebind is requested.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no view changed; with zero local fields there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only clears the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
