/*
 * Binds the initiative list item layout by finding its views and handing them to the base class. A
 * static table maps 31 layout ids to slots 1 through 31, and slot 0 is the root LinearLayout. The
 * private constructor passes those slots to the base constructor in its parameter order, then
 * marks the binding dirty. The model can be set through setVariable or setModel and is only
 * stored. executeBindings writes no views; it just clears the flags, so hasPendingBindings then
 * returns false.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListCycleInitiativesBindingImpl extends ListCycleInitiativesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.list_cycle_card_view, 1);
        sViewsWithIds.put(R.id.initiative_name, 2);
        sViewsWithIds.put(R.id.initiative_account_branches_count_title, 3);
        sViewsWithIds.put(R.id.initiative_account_branches_count, 4);
        sViewsWithIds.put(R.id.initiative_type_title, 5);
        sViewsWithIds.put(R.id.initiative_type, 6);
        sViewsWithIds.put(R.id.initiative_number_title, 7);
        sViewsWithIds.put(R.id.initiative_number, 8);
        sViewsWithIds.put(R.id.initiative_desciption_title, 9);
        sViewsWithIds.put(R.id.initiative_desciption, 10);
        sViewsWithIds.put(R.id.initiative_date_title, 11);
        sViewsWithIds.put(R.id.initiative_validity_date, 12);
        sViewsWithIds.put(R.id.initiative_communication_percentage_title, 13);
        sViewsWithIds.put(R.id.initiative_communicated, 14);
        sViewsWithIds.put(R.id.communicated_date, 15);
        sViewsWithIds.put(R.id.initiative_communication_date_title, 16);
        sViewsWithIds.put(R.id.initiative_communication_date, 17);
        sViewsWithIds.put(R.id.communicated_notes, 18);
        sViewsWithIds.put(R.id.initiative_communication_notes_title, 19);
        sViewsWithIds.put(R.id.initiative_communication_notes, 20);
        sViewsWithIds.put(R.id.initiative_implementation_percentage_title, 21);
        sViewsWithIds.put(R.id.initiative_implemented, 22);
        sViewsWithIds.put(R.id.implemented_date, 23);
        sViewsWithIds.put(R.id.initiative_implementation_date_title, 24);
        sViewsWithIds.put(R.id.initiative_implementation_date, 25);
        sViewsWithIds.put(R.id.implemented_quantity_achieved, 26);
        sViewsWithIds.put(R.id.initiative_implementation_quantity_archived_title, 27);
        sViewsWithIds.put(R.id.initiative_implementation_quantity_archived, 28);
        sViewsWithIds.put(R.id.implemented_notes, 29);
        sViewsWithIds.put(R.id.initiative_implementation_notes_title, 30);
        sViewsWithIds.put(R.id.initiative_implementation_notes, 31);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListCycleInitiativesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots are needed: slot 0 for the root and slots 1 to 31 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ListCycleInitiativesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the argument order. For example, the first argument,
        // communicatedDate, is slot 15 because R.id.communicated_date maps to 15, and the last
        // argument, the CardView, is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[15]
            , (android.widget.TableRow) bindings[18]
            , (android.widget.TableRow) bindings[23]
            , (android.widget.TableRow) bindings[29]
            , (android.widget.TableRow) bindings[26]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, because every other view is found through the id table
        // and not through a tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x2, which leaves one pending pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 22 is accepted; for other ids the method returns false.
        if (22 == variableId) {
            setModel((com.renbedor.android.cycle_initiatives.data.ListOfInitiatives) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.cycle_initiatives.data.ListOfInitiatives Model) {
        // Only stores the reference; no flag is set and no rebind is requested, so getModel
        // returns this value while the views stay as they are.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (zero local fields), so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a pass does here; after the first pass, hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
