/*
 * Binds the Baof finalize screen. It maps the inflated view tree into 22 numbered slots, hands
 * those slots to the base binding's view fields, and writes the view model's BaofFinalizeObject
 * into a checkbox and five text inputs. Changes are recorded as bits in mDirtyFlags: setViewModel
 * and invalidateAll set bits, requestRebind schedules a pass, and executeBindings reads and clears
 * the bits before touching any view. The two included layouts, the action buttons and the loading
 * layout, are child bindings. Their invalidation, lifecycle owner, pending state and binding pass
 * are all driven from this binding.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRoBaofFinalizeBindingImpl extends ActivityRoBaofFinalizeBinding  {

    /**
     * Describes the layouts included under the root: slot 0 owns two includes placed in slots 7
     * and 8, and the table is sized for all 22 slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots 9 to 21. Slots 1 to 6 hold the six views whose tags the
     * constructor clears after mapping.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        // The names, slot indexes and layout resources are parallel arrays, so the first entry of
        // each belongs to the action buttons and the second to the loading layout. Reordering one
        // array without the others would make the constructor cast the wrong binding.
        sIncludes.setIncludes(0, 
            new String[] {"elements_finalizing_buttons_v3", "loading_layout"},
            new int[] {7, 8},
            new int[] {com.renbedor.android.R.layout.elements_finalizing_buttons_v3,
                com.renbedor.android.R.layout.loading_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.scroll_view, 9);
        sViewsWithIds.put(com.renbedor.android.R.id.input_customer_name, 10);
        sViewsWithIds.put(com.renbedor.android.R.id.contact_detail, 11);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_po_number, 12);
        sViewsWithIds.put(com.renbedor.android.R.id.input_po_number, 13);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_request_delivery_date, 14);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_location, 15);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_notes, 16);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_po_cancel_date, 17);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_count_sheet_number, 18);
        sViewsWithIds.put(com.renbedor.android.R.id.input_warehouse, 19);
        sViewsWithIds.put(com.renbedor.android.R.id.print_for_delivery, 20);
        sViewsWithIds.put(com.renbedor.android.R.id.multiple_image, 21);
    }
    /**
     * Root RelativeLayout taken from slot 0; its tag is cleared once mapping is done.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks root and fills an array of 22 slots using sIncludes and sViewsWithIds, and
     * the private constructor then reads that array by index.
     */
    public ActivityRoBaofFinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 given to super is the number of observed local fields: loading as field 0 and action
     * as field 1, the same numbering onFieldChange switches on. Each cast must agree with the
     * static tables: slot 7 is the action include, slot 8 the loading include, and slots 9 to 21
     * follow sViewsWithIds.
     */
    private ActivityRoBaofFinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding) bindings[7]
            , (android.widget.CheckBox) bindings[6]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.renbedor.android.databinding.LoadingLayoutBinding) bindings[8]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ScrollView) bindings[9]
            );
        // Registers the included bindings as children of this one, so their rebind requests go
        // through this binding and its pass covers them.
        setContainedBinding(this.action);
        // Clears the tags mapBindings used to find the six bound views in slots 1 to 6.
        this.checkPrintForDelivery.setTag(null);
        this.inputCountSheetNumber.setTag(null);
        this.inputLocation.setTag(null);
        this.inputNotes.setTag(null);
        this.inputPoCancelDate.setTag(null);
        this.inputRequestDeliveryDate.setTag(null);
        setContainedBinding(this.loading);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Called after every field is assigned. It marks the whole layout dirty and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x8, the full-refresh bit, rather than OR-ing it in. 0x8 falls
        // inside the 0xc mask in executeBindings, so the next pass rewrites every bound view even
        // if no view model has been set.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated before requestRebind, so the scheduled pass also refreshes
        // both included layouts.
        action.invalidateAll();
        loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags under the lock first, then each child. Any one of them
        // with work pending makes the result true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (action.hasPendingBindings()) {
            return true;
        }
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setViewModel((com.renbedor.android.reorder.view_model.RoBaofViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renbedor.android.reorder.view_model.RoBaofViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is also passed to both child bindings, so the included layouts follow the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        action.setLifecycleOwner(lifecycleOwner);
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.renbedor.android.databinding.LoadingLayoutBinding) object, fieldId);
            case 1 :
                return onChangeAction((com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole included binding, sets bit 0x1; any other property id
     * returns false and schedules nothing. Bit 0x1 lies outside the 0xc mask, so it never rewrites
     * this screen's own views.
     */
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeLoading, but it sets bit 0x2 for the action include.
     */
    private boolean onChangeAction(com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding Action, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives while views
        // are being written then sets fresh bits and is handled by the next pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBaofFinalizeObjectLocation = null;
        java.lang.String viewModelBaofFinalizeObjectNotes = null;
        java.lang.String viewModelBaofFinalizeObjectCountSheetNumber = null;
        java.lang.String viewModelBaofFinalizeObjectRequestDeliveryDate = null;
        com.renbedor.android.baof_new_layout.model.BaofFinalizeObject viewModelBaofFinalizeObject = null;
        boolean viewModelBaofFinalizeObjectIsPrintForDelivery = false;
        com.renbedor.android.reorder.view_model.RoBaofViewModel viewModel = mViewModel;
        java.lang.String viewModelBaofFinalizeObjectCancelDate = null;

        // 0xc is bit 0x4 (view model set) plus bit 0x8 (full refresh). After setViewModel the
        // flags are 0x4, and 0x4 & 0xc = 0x4, so the values are read. After only a loading change
        // the flags are 0x1, 0x1 & 0xc = 0, and this block is skipped.
        if ((dirtyFlags & 0xcL) != 0) {


                if (viewModel != null) {
                    // read viewModel.baofFinalizeObject
                    viewModelBaofFinalizeObject = viewModel.getBaofFinalizeObject();
                }


                // With no view model or no finalize object, every string stays null and the
                // checkbox value stays false. The views below are then given null text and an
                // unchecked box rather than being skipped.
                if (viewModelBaofFinalizeObject != null) {
                    // read viewModel.baofFinalizeObject.location
                    viewModelBaofFinalizeObjectLocation = viewModelBaofFinalizeObject.getLocation();
                    // read viewModel.baofFinalizeObject.requestDeliveryDate
                    viewModelBaofFinalizeObjectRequestDeliveryDate = viewModelBaofFinalizeObject.getRequestDeliveryDate();
                    // read viewModel.baofFinalizeObject.cancelDate
                    viewModelBaofFinalizeObjectCancelDate = viewModelBaofFinalizeObject.getCancelDate();
                    // read viewModel.baofFinalizeObject.countSheetNumber
                    viewModelBaofFinalizeObjectCountSheetNumber = viewModelBaofFinalizeObject.getCountSheetNumber();
                    // read viewModel.baofFinalizeObject.notes
                    viewModelBaofFinalizeObjectNotes = viewModelBaofFinalizeObject.getNotes();
                    // read viewModel.baofFinalizeObject.isPrintForDelivery
                    viewModelBaofFinalizeObjectIsPrintForDelivery = viewModelBaofFinalizeObject.isPrintForDelivery();
                }
        }
        // Uses the same mask as the read step, so views are written only in passes where fresh
        // values were read.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkPrintForDelivery, viewModelBaofFinalizeObjectIsPrintForDelivery);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputCountSheetNumber, viewModelBaofFinalizeObjectCountSheetNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputLocation, viewModelBaofFinalizeObjectLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputNotes, viewModelBaofFinalizeObjectNotes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPoCancelDate, viewModelBaofFinalizeObjectCancelDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputRequestDeliveryDate, viewModelBaofFinalizeObjectRequestDeliveryDate);
        }
        // Both included bindings are asked to run on every pass, whatever bits were set here.
        executeBindingsOn(action);
        executeBindingsOn(loading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): action
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
