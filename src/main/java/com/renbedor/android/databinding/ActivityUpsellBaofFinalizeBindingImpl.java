/*
 * Binds a finalize screen's views to an UpsellBaofViewModel. The constructor fills a 22-slot array
 * with views and two included layout bindings. Each later change is recorded as a bit in
 * mDirtyFlags and applied in executeBindings: setViewModel sets 0x4, invalidateAll sets 0x8, and
 * changes reported by the included loading and action bindings set 0x1 and 0x2. executeBindings
 * copies six values from the view model's BaofFinalizeObject into five text fields and a checkbox
 * only when 0x4 or 0x8 is set, and it runs the two included bindings on every pass. The flags are
 * read and written under this object's lock.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityUpsellBaofFinalizeBindingImpl extends ActivityUpsellBaofFinalizeBinding  {

    /**
     * Describes the two layouts included under the root in slot 0: the action buttons go to
     * binding slot 7 and the loading overlay to slot 8. The size 22 matches the slot count passed
     * to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to slots 9 to 21, so mapBindings can
     * find them by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"elements_finalizing_buttons_v3", "loading_layout"},
            new int[] {7, 8},
            new int[] {R.layout.elements_finalizing_buttons_v3, R.layout.loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.input_customer_name, 10);
        sViewsWithIds.put(R.id.contact_detail, 11);
        sViewsWithIds.put(R.id.layout_po_number, 12);
        sViewsWithIds.put(R.id.input_po_number, 13);
        sViewsWithIds.put(R.id.layout_request_delivery_date, 14);
        sViewsWithIds.put(R.id.layout_location, 15);
        sViewsWithIds.put(R.id.layout_notes, 16);
        sViewsWithIds.put(R.id.layout_po_cancel_date, 17);
        sViewsWithIds.put(R.id.layout_count_sheet_number, 18);
        sViewsWithIds.put(R.id.input_warehouse, 19);
        sViewsWithIds.put(R.id.print_for_delivery, 20);
        sViewsWithIds.put(R.id.multiple_image, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Walks the inflated tree once to fill a 22-slot array and hands it to the private
     * constructor. Slot 0 is the root, slots 1 to 6 hold the views with bindings, 7 and 8 the
     * included bindings, and 9 to 21 the views found by id.
     */
    public ActivityUpsellBaofFinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityUpsellBaofFinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, one per included binding that is watched through
        // onFieldChange (0 loading, 1 action). Each cast expects its slot to hold the type the
        // layout declares, so this argument order must follow the superclass constructor's
        // parameters.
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
        // Registers the included action binding as a child of this binding; loading is registered
        // the same way below.
        setContainedBinding(this.action);
        // Clears the tags on the bound views once mapBindings has used them to locate those views.
        this.checkPrintForDelivery.setTag(null);
        this.inputCountSheetNumber.setTag(null);
        this.inputLocation.setTag(null);
        this.inputNotes.setTag(null);
        this.inputPoCancelDate.setTag(null);
        this.inputRequestDeliveryDate.setTag(null);
        setContainedBinding(this.loading);
        // Slot 0 is the root RelativeLayout; in this class it is kept only so its tag can be
        // cleared.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Comes last because the rebind it schedules reads every field assigned above.
        invalidateAll();
    }

    /**
     * Replaces all pending flags with 0x8, which executeBindings treats like a view model change,
     * and invalidates both included bindings before asking for a rebind. When the constructor
     * calls it, it also overwrites the all-ones initial value of mDirtyFlags.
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
     * Reports pending work when any own flag is set or when either included binding still has
     * work. The own flags are checked under the lock and the children outside it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 34 is recognised, and it goes to setViewModel. A value of another type
        // fails the cast, and any other id changes nothing and returns false.
        if (34 == variableId) {
            setViewModel((com.renbedor.android.upsell.view_model.UpsellBaofViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model before setting flag 0x4 so the next executeBindings reads the new
     * value. A null model is allowed: on the next pass the text fields get null and the checkbox
     * gets false. Observers of property 34 are notified before the rebind is requested.
     */
    @Override
    public void setViewModel(@Nullable com.renbedor.android.upsell.view_model.UpsellBaofViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Passes the same lifecycle owner on to both included bindings.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.action.setLifecycleOwner(lifecycleOwner);
        this.loading.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by local field: 0 is the loading binding and 1 the action binding, matching the
     * count of 2 given to the superclass. Returning true asks for a rebind.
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
    /**
     * Only field id 0 of the loading binding sets flag 0x1. Other ids return false and schedule
     * nothing.
     */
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
    /**
     * Works like onChangeLoading but for the action binding, using flag 0x2.
     */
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
        long dirtyFlags = 0;
        // Takes the flags and clears them in one locked step. A change that arrives during this
        // pass then sets fresh flags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once into a local so a concurrent setViewModel cannot swap objects
        // partway through the pass.
        com.renbedor.android.upsell.view_model.UpsellBaofViewModel viewModel = mViewModel;
        java.lang.String viewModelBaofFinalizeObjectLocation = null;
        java.lang.String viewModelBaofFinalizeObjectRequestDeliveryDate = null;
        java.lang.String viewModelBaofFinalizeObjectCancelDate = null;
        java.lang.String viewModelBaofFinalizeObjectNotes = null;
        boolean viewModelBaofFinalizeObjectPrintForDelivery = false;
        java.lang.String viewModelBaofFinalizeObjectCountSheetNumber = null;
        com.renbedor.android.baof_new_layout.model.BaofFinalizeObject viewModelBaofFinalizeObject = null;

        // Keeps only the view model (0x4) and full invalidation (0x8) bits; the int cast loses
        // nothing because both bits are low. Example: flags 0x1 from a loading change give 0, so
        // the fields are left alone and only the included bindings run. Flags 0x5 give 0x4, so the
        // fields are rewritten.
        int dirtyFlagsOneTwo = (int) ((dirtyFlags) & ((0x4L) | (0x8L)));
        if (dirtyFlagsOneTwo != 0) {
            // If the view model or its finalize object is null, the locals keep their defaults and
            // the views receive null strings and false.
            if (viewModel != null) {
                // read viewModel.baofFinalizeObject
                viewModelBaofFinalizeObject = viewModel.getBaofFinalizeObject();
            }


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
                // read viewModel.baofFinalizeObject.printForDelivery
                viewModelBaofFinalizeObjectPrintForDelivery = viewModelBaofFinalizeObject.isPrintForDelivery();
            }
        }
        // All five text fields and the checkbox are written whenever either bit is set, even if
        // only one value changed.
        if ((dirtyFlagsOneTwo) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkPrintForDelivery, viewModelBaofFinalizeObjectPrintForDelivery);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputCountSheetNumber, viewModelBaofFinalizeObjectCountSheetNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputLocation, viewModelBaofFinalizeObjectLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputNotes, viewModelBaofFinalizeObjectNotes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPoCancelDate, viewModelBaofFinalizeObjectCancelDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputRequestDeliveryDate, viewModelBaofFinalizeObjectRequestDeliveryDate);
        }
        // The included bindings run on every pass, including passes where this binding's own
        // fields were skipped.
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
