/*
 * Binds the Vaof finalize screen to an UpsellVaofViewModel by copying four strings from its
 * VaofFinalizeObject into the PO number, sales invoice number, contact detail and count sheet
 * number fields. The constructor fills a 13-slot array: root in slot 0, four bound fields in slots
 * 1 to 4, the included action and loading bindings in 5 and 6, and views found by id in 7 to 12.
 * setViewModel sets flag 0x4, invalidateAll sets 0x8, and the included bindings set 0x2 and 0x1.
 * executeBindings rewrites the fields only for 0x4 or 0x8 and runs the included bindings on every
 * pass.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityUpsellVaofFinalizeBindingImpl extends ActivityUpsellVaofFinalizeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both included layouts hang off the root in slot 0: the buttons go to slot 5 and the
        // loading overlay to slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"elements_finalizing_buttons_v3", "loading_layout"},
            new int[] {5, 6},
            new int[] {R.layout.elements_finalizing_buttons_v3, R.layout.loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.layout_po_number, 8);
        sViewsWithIds.put(R.id.layout_sales_invoice_number, 9);
        sViewsWithIds.put(R.id.input_customer_name, 10);
        sViewsWithIds.put(R.id.layout_contact_detail, 11);
        sViewsWithIds.put(R.id.layout_count_sheet_number, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityUpsellVaofFinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityUpsellVaofFinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are 0 for loading and 1 for action, as dispatched in onFieldChange.
        // Slot order follows the superclass constructor; for example, slot 1 becomes inputPoNumber
        // and slot 2 becomes inputSalesInvoiceNumber.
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
        // Registers the action binding as a child of this binding; loading is registered the same
        // way below.
        setContainedBinding(this.action);
        // Clears the tags on the four bound fields once mapBindings has located them.
        this.inputContactDetail.setTag(null);
        this.inputCountSheetNumber.setTag(null);
        this.inputPoNumber.setTag(null);
        this.inputSalesInvoiceNumber.setTag(null);
        setContainedBinding(this.loading);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first bind sees every field assigned. It also replaces the all-ones
        // initial flags with 0x8.
        invalidateAll();
    }

    /**
     * Forces a full rebind: 0x8 passes the mask in executeBindings just as a view model change
     * does. Both included bindings are invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        action.invalidateAll();
        loading.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while any own flag is set or while either child binding still has work.
     */
    @Override
    public boolean hasPendingBindings() {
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

    /**
     * Accepts only id 34 and hands it to setViewModel. Other ids return false, and a value of the
     * wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setViewModel((com.renbedor.android.upsell.view_model.UpsellVaofViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns the model before setting 0x4 so the pass requested below reads it. Observers of
     * property 34 are notified before the rebind is requested.
     */
    @Override
    public void setViewModel(@Nullable com.renbedor.android.upsell.view_model.UpsellVaofViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Shares the lifecycle owner with the two included bindings.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.action.setLifecycleOwner(lifecycleOwner);
        this.loading.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns true only for field 0 of a known child, after setting that child's flag (0x1 for
     * loading, 0x2 for action). Anything else needs no rebind.
     */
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
    private boolean onChangeLoading(com.renbedor.android.databinding.LoadingLayoutBinding LoadingBinding, int fieldId) {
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
    private boolean onChangeAction(com.renbedor.android.databinding.ElementsFinalizingButtonsV3Binding ActionBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and zeroes the flags under the lock, so changes arriving during this pass set
        // flags for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.upsell.view_model.UpsellVaofViewModel viewModel = mViewModel;
        com.renbedor.android.upsell.model.VaofFinalizeObject viewModelVaofFinalizeObject = null;
        java.lang.String viewModelVaofFinalizeObjectCountSheetNumber = null;
        java.lang.String viewModelVaofFinalizeObjectSalesInvoiceNumber = null;
        java.lang.String viewModelVaofFinalizeObjectContactDetail = null;
        java.lang.String viewModelVaofFinalizeObjectPoNumber = null;

        // Masks to 0x4 and 0x8. Example: after setViewModel the flags are 0x4, so the four fields
        // are rewritten. If only the action buttons changed (0x2), the mask gives 0 and just the
        // child bindings run.
        int dirtyFlagsOneTwo = (int) ((dirtyFlags) & ((0x4L) | (0x8L)));
        if (dirtyFlagsOneTwo != 0) {
            // A null view model or null finalize object leaves all four strings null, and those
            // nulls are still written to the fields.
            if (viewModel != null) {
                // read viewModel.vaofFinalizeObject
                viewModelVaofFinalizeObject = viewModel.getVaofFinalizeObject();
            }


            if (viewModelVaofFinalizeObject != null) {
                // read viewModel.vaofFinalizeObject.countSheetNumber
                viewModelVaofFinalizeObjectCountSheetNumber = viewModelVaofFinalizeObject.getCountSheetNumber();
                // read viewModel.vaofFinalizeObject.salesInvoiceNumber
                viewModelVaofFinalizeObjectSalesInvoiceNumber = viewModelVaofFinalizeObject.getSalesInvoiceNumber();
                // read viewModel.vaofFinalizeObject.contactDetail
                viewModelVaofFinalizeObjectContactDetail = viewModelVaofFinalizeObject.getContactDetail();
                // read viewModel.vaofFinalizeObject.poNumber
                viewModelVaofFinalizeObjectPoNumber = viewModelVaofFinalizeObject.getPoNumber();
            }
        }
        if ((dirtyFlagsOneTwo) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputContactDetail, viewModelVaofFinalizeObjectContactDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputCountSheetNumber, viewModelVaofFinalizeObjectCountSheetNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPoNumber, viewModelVaofFinalizeObjectPoNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputSalesInvoiceNumber, viewModelVaofFinalizeObjectSalesInvoiceNumber);
        }
        // The child bindings are executed on every pass, whatever the mask gives.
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
