/*
 * Binds the Vaof finalize screen. It maps the inflated view tree into 13 numbered slots, passes
 * them to the base binding's fields, and writes four fields of the view model's VaofFinalizeObject
 * into four text inputs. setViewModel and invalidateAll set bits in mDirtyFlags and schedule a
 * pass. executeBindings takes and clears those bits, refreshes the inputs only for a view model or
 * full-refresh bit, and then runs both included bindings. The action and loading includes are
 * child bindings, and invalidation, lifecycle owner and pending checks are passed down to them.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRoVaofFinalizeBindingImpl extends ActivityRoVaofFinalizeBinding  {

    /**
     * Slot 0 owns two includes placed in slots 5 and 6, and the table covers all 13 slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 7 to 12. Slots 1 to 4 hold the four bound text inputs.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"elements_finalizing_buttons_v3", "loading_layout"},
            new int[] {5, 6},
            new int[] {com.renbedor.android.R.layout.elements_finalizing_buttons_v3,
                com.renbedor.android.R.layout.loading_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.scroll_view, 7);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_po_number, 8);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_sales_invoice_number, 9);
        sViewsWithIds.put(com.renbedor.android.R.id.input_customer_name, 10);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_contact_detail, 11);
        sViewsWithIds.put(com.renbedor.android.R.id.layout_count_sheet_number, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRoVaofFinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 13 slots, which the private constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityRoVaofFinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot layout: 1 is the PO number input, 2 sales invoice number, 3 contact detail, 4 count
        // sheet number, 5 the action include, 6 the loading include, and 7 to 12 follow
        // sViewsWithIds. The 2 is the count of observed fields, loading and action, numbered as
        // onFieldChange expects.
        super(bindingComponent, root, 2
            , (com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.renbedor.android.databinding.LoadingLayoutBinding) bindings[6]
            , (android.widget.ScrollView) bindings[7]
            );
        // Registers the included bindings as children, so their rebind requests go through this
        // binding.
        setContainedBinding(this.action);
        // Clears the tags mapBindings used to find the bound inputs in slots 1 to 4.
        this.inputContactDetail.setTag(null);
        this.inputCountSheetNumber.setTag(null);
        this.inputPoNumber.setTag(null);
        this.inputSalesInvoiceNumber.setTag(null);
        setContainedBinding(this.loading);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Called last, once every field is set, to mark everything dirty and schedule the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 replaces the flags and lies inside the 0xc mask, so the next pass rewrites
                // all four inputs even without a view model.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated before scheduling, so the same pass refreshes the included
        // layouts.
        action.invalidateAll();
        loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock, then each child; any pending work makes the result
        // true.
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
        // Only variable id 34 is accepted, the id setViewModel reports. The value is cast to
        // RoVaofViewModel, so another type throws ClassCastException; any other id returns false.
        if (34 == variableId) {
            setViewModel((com.renbedor.android.reorder.view_model.RoVaofViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renbedor.android.reorder.view_model.RoVaofViewModel ViewModel) {
        // The model, which may be null, is stored and bit 0x4 is set; then observers are notified
        // and a pass is scheduled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is also passed to both includes, so they follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        action.setLifecycleOwner(lifecycleOwner);
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the loading include and 1 the action include; any other number returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((com.renbedor.android.databinding.LoadingLayoutBinding) object, fieldId);
            case 1 :
                return onChangeAction((com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding Loading, int fieldId) {
        // Only fieldId 0, a change of the whole included binding, sets bit 0x1. That bit is
        // outside 0xc, so the inputs are not rewritten for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAction(com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding Action, int fieldId) {
        // Same rule, with bit 0x2 for the action include.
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
        long dirtyFlags = 0;
        // Flags are copied and zeroed in one locked step, so bits set during the write go to the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVaofFinalizeObjectSalesInvoiceNumber = null;
        java.lang.String viewModelVaofFinalizeObjectCountSheetNumber = null;
        com.renbedor.android.reorder.view_model.RoVaofViewModel viewModel = mViewModel;
        java.lang.String viewModelVaofFinalizeObjectContactDetail = null;
        java.lang.String viewModelVaofFinalizeObjectPoNumber = null;
        com.renbedor.android.upsell.model.VaofFinalizeObject viewModelVaofFinalizeObject = null;

        // Example: flags 0xa (action change plus full refresh) give 0xa & 0xc = 0x8, so values are
        // read; flags 0x2 alone give 0, and the inputs are left as they are.
        if ((dirtyFlags & 0xcL) != 0) {


                if (viewModel != null) {
                    // read viewModel.vaofFinalizeObject
                    viewModelVaofFinalizeObject = viewModel.getVaofFinalizeObject();
                }


                // A null view model or finalize object leaves all four strings null, and the
                // inputs below still receive null text.
                if (viewModelVaofFinalizeObject != null) {
                    // read viewModel.vaofFinalizeObject.salesInvoiceNumber
                    viewModelVaofFinalizeObjectSalesInvoiceNumber = viewModelVaofFinalizeObject.getSalesInvoiceNumber();
                    // read viewModel.vaofFinalizeObject.countSheetNumber
                    viewModelVaofFinalizeObjectCountSheetNumber = viewModelVaofFinalizeObject.getCountSheetNumber();
                    // read viewModel.vaofFinalizeObject.contactDetail
                    viewModelVaofFinalizeObjectContactDetail = viewModelVaofFinalizeObject.getContactDetail();
                    // read viewModel.vaofFinalizeObject.poNumber
                    viewModelVaofFinalizeObjectPoNumber = viewModelVaofFinalizeObject.getPoNumber();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputContactDetail, viewModelVaofFinalizeObjectContactDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputCountSheetNumber, viewModelVaofFinalizeObjectCountSheetNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPoNumber, viewModelVaofFinalizeObjectPoNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputSalesInvoiceNumber, viewModelVaofFinalizeObjectSalesInvoiceNumber);
        }
        // Both includes are asked to run on every pass, regardless of this binding's own bits.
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
