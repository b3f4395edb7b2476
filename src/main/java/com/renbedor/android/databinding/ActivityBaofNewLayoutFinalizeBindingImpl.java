/*
 * Connects an inflated finalize screen to its view fields. mapBindings fills 19 slots: the root
 * RelativeLayout goes in slot 0, the binding of the included elements_finalizing_buttons_v2 layout
 * in slot 1, and the views listed in sViewsWithIds in slots 2 to 18. The private constructor then
 * casts each slot into the parent's fields. A long of dirty bits, locked on this, tracks pending
 * work: invalidateAll and onChangeAction set bits, hasPendingBindings reads them and
 * executeBindings clears them. Invalidation, pending checks, the lifecycle owner and execution are
 * each passed on to the included binding, because executeBindings sets no value on this layout's
 * own views.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityBaofNewLayoutFinalizeBindingImpl extends ActivityBaofNewLayoutFinalizeBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 19 matches the slot count given to mapBindings in the public constructor, since the
        // highest slot used is 18.
        sIncludes = new IncludedLayouts(19);
        // The include sits under slot 0 and its binding goes to slot 1, which the constructor
        // casts to ElementsFinalizingButtonsV2Binding.
        sIncludes.setIncludes(0, 
            new String[] {"elements_finalizing_buttons_v2"},
            new int[] {1},
            new int[] {R.layout.elements_finalizing_buttons_v2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_customer_name, 2);
        sViewsWithIds.put(R.id.contact_detail, 3);
        sViewsWithIds.put(R.id.input_po_number, 4);
        sViewsWithIds.put(R.id.input_request_delivery_date, 5);
        sViewsWithIds.put(R.id.input_layout_notes, 6);
        sViewsWithIds.put(R.id.input_location, 7);
        sViewsWithIds.put(R.id.input_notes, 8);
        sViewsWithIds.put(R.id.input_layout_po_cancel_date, 9);
        sViewsWithIds.put(R.id.input_po_cancel_date, 10);
        sViewsWithIds.put(R.id.input_layout_count_sheet_number, 11);
        sViewsWithIds.put(R.id.input_count_sheet_number, 12);
        sViewsWithIds.put(R.id.input_warehouse, 13);
        sViewsWithIds.put(R.id.print_for_delivery, 14);
        sViewsWithIds.put(R.id.check_print_for_delivery, 15);
        sViewsWithIds.put(R.id.multiple_image, 16);
        sViewsWithIds.put(R.id.multiple_attachments, 17);
        sViewsWithIds.put(R.id.signature_widget, 18);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityBaofNewLayoutFinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityBaofNewLayoutFinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 declares one observed local field, id 0, which onFieldChange routes to the
        // included binding. Views are taken by slot, not by list order: the third view argument is
        // slot 3, contact_detail.
        super(bindingComponent, root, 1
            , (com.renbedor.android.databinding.ElementsFinalizingButtonsV2Binding) bindings[1]
            , (android.widget.CheckBox) bindings[15]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[13]
            , (com.renbedor.android.widgets.MultipleAttachmentsWidget) bindings[17]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.renbedor.android.widgets.SignatureWidget) bindings[18]
            );
        // Makes the included binding forward its rebind requests to this binding.
        setContainedBinding(this.action);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first bind pass for both this binding and the included one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, the flag that has no variable behind it.
                mDirtyFlags = 0x2L;
        }
        action.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (action.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without keeping the value, and executeBindings reads no variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same owner, so both observe with one lifecycle.
        action.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAction((com.renbedor.android.databinding.ElementsFinalizingButtonsV2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAction(com.renbedor.android.databinding.ElementsFinalizingButtonsV2Binding Action, int fieldId) {
        // Field id 0 ORs in 0x1, so after invalidateAll's 0x2 the flags read 0x3. Returning true
        // makes the base class request a rebind.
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
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the included binding runs means a change that arrives during that
            // run sets a fresh bit instead of being wiped out.
            mDirtyFlags = 0;
        }
        executeBindingsOn(action);
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): action
        flag 1 (0x2L): null
    flag mapping end*/
}
