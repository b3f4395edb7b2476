/*
 * Concrete binding for the answer form. A static table gives each view id in the layout a slot
 * number, and mapBindings fills an array of views by those slots. The constructor then passes the
 * slots up to the parent's fields. One dirty-flag word, always read and written under this
 * object's lock, records whether a rebind is pending: invalidateAll sets it and executeBindings
 * clears it. The model variable is only stored, and no code here reads it, so setting it changes
 * no view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityCycleInitiativesAnswerFormBindingImpl extends ActivityCycleInitiativesAnswerFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is no include table.
        sIncludes = null;
        // Slot 0 is kept for the root RelativeLayout, so the ids take slots 1 to 20; the private
        // constructor reads each view back from the slot number given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.in_visit_layout, 1);
        sViewsWithIds.put(R.id.communicated_checkbox, 2);
        sViewsWithIds.put(R.id.communicated_date, 3);
        sViewsWithIds.put(R.id.communicated_sign_check, 4);
        sViewsWithIds.put(R.id.communicated_signature, 5);
        sViewsWithIds.put(R.id.communicated_pic_check, 6);
        sViewsWithIds.put(R.id.communicated_picture, 7);
        sViewsWithIds.put(R.id.communicated_notes, 8);
        sViewsWithIds.put(R.id.implemented_checkbox, 9);
        sViewsWithIds.put(R.id.implemented_container, 10);
        sViewsWithIds.put(R.id.implemented_date, 11);
        sViewsWithIds.put(R.id.implemented_sign_check, 12);
        sViewsWithIds.put(R.id.implemented_signature, 13);
        sViewsWithIds.put(R.id.implemented_pic_check, 14);
        sViewsWithIds.put(R.id.implemented_picture, 15);
        sViewsWithIds.put(R.id.implemented_quantity_achieved, 16);
        sViewsWithIds.put(R.id.quantity_achieved_target, 17);
        sViewsWithIds.put(R.id.implemented_notes, 18);
        sViewsWithIds.put(R.id.text, 19);
        sViewsWithIds.put(R.id.save_button, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityCycleInitiativesAnswerFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root in slot 0 plus twenty ids in slots 1 to 20; a smaller
        // size would leave the higher slots out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityCycleInitiativesAnswerFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot registered for that field's id, in the parent's parameter
        // order; for example, communicatedNotes is the third argument but comes from slot 8,
        // because communicated_notes was put at 8. The 0 is the local field count, since no
        // observable object is watched.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears any tag left on the root view after mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Called last, after every field is assigned, so a pending rebind only sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit, so hasPendingBindings
                // returns true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is pending; after executeBindings the word is zero
            // and this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // No rebind is requested, because executeBindings does not depend on the model.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, so this has no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only work done; no view is updated from the model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
