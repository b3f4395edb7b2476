/*
 * Concrete binding for the viewing form. A static table gives each view id a slot, mapBindings
 * fills an array by those slots with the root RelativeLayout in slot 0, and the constructor passes
 * the views up to the parent's fields. One dirty-flag word, always accessed under this object's
 * lock, records a pending rebind: invalidateAll sets it and executeBindings clears it. The model
 * is stored but never read here, so setting it leaves every view unchanged.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityCycleInitiativesViewingFormBindingImpl extends ActivityCycleInitiativesViewingFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is no include table.
        sIncludes = null;
        // Slot 0 is kept for the root, so the ids take slots 1 to 18; the private constructor
        // reads each view from the number given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.in_visit_layout, 1);
        sViewsWithIds.put(R.id.viewing_communicated_checkbox, 2);
        sViewsWithIds.put(R.id.viewing_communicated_date, 3);
        sViewsWithIds.put(R.id.viewing_communicated_sign_check, 4);
        sViewsWithIds.put(R.id.viewing_communicated_signature, 5);
        sViewsWithIds.put(R.id.viewing_communicated_pic_check, 6);
        sViewsWithIds.put(R.id.viewing_communicated_picture, 7);
        sViewsWithIds.put(R.id.viewing_communicated_notes, 8);
        sViewsWithIds.put(R.id.viewing_implemented_checkbox, 9);
        sViewsWithIds.put(R.id.viewing_implemented_date, 10);
        sViewsWithIds.put(R.id.viewing_implemented_sign_check, 11);
        sViewsWithIds.put(R.id.viewing_implemented_signature, 12);
        sViewsWithIds.put(R.id.viewing_implemented_pic_check, 13);
        sViewsWithIds.put(R.id.viewing_implemented_picture, 14);
        sViewsWithIds.put(R.id.viewing_implemented_quantity_achieved, 15);
        sViewsWithIds.put(R.id.viewing_quantity_achieved_target, 16);
        sViewsWithIds.put(R.id.viewing_implemented_notes, 17);
        sViewsWithIds.put(R.id.text, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityCycleInitiativesViewingFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: the root in slot 0 plus eighteen ids in slots 1 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityCycleInitiativesViewingFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order; for example, text is the
        // second argument but comes from slot 18, and viewingImplementedNotes comes from slot 17.
        // The 0 means no observable object is watched.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears any tag left on the root view after mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Called after every field is assigned, so a pending rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit, keeping hasPendingBindings
                // true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is pending; the word is zero only after
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts only the model id and returns false for any other id; a non-null value of
        // another type throws ClassCastException, and null clears the model.
        boolean variableSet = true;
        // 22 is the generated id of the "model" variable
        if (22 == variableId) {
            setModel((com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel Model) {
        // No rebind is requested, since executeBindings never reads the model.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the only work done; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
