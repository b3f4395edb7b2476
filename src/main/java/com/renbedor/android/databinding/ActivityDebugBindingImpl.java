/*
 * Fills the activity_debug binding with its views and keeps five included settings bindings in
 * step with the outer one. Construction runs mapBindings over the view tree with two static tables
 * and passes the resulting 27-slot array to the parent constructor. It then registers the includes
 * as contained bindings, tags the root and calls invalidateAll. After that, invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each repeat their work on all five
 * includes. The shared mDirtyFlags word, read and written under synchronized(this), records which
 * parts need a rebind.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.BR;
import com.renbedor.android.R;

public class ActivityDebugBindingImpl extends ActivityDebugBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 27 is the size of the bindings array, the same count given to mapBindings.
        // setIncludes(1, ...) marks the view in slot 1 as holding five includes; name, slot and
        // layout id line up by position, so more_settings_auto_van_transfer lands in slot 2 and
        // more_settings_capture_image_save_to_gallery in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(1, 
            new String[] {"more_settings_auto_van_transfer", "more_settings_vaof_sales_invoice_automation", "more_settings_baof_purchase_order_number_automation", "more_settings_vaof_purchase_order_number_automation", "more_settings_capture_image_save_to_gallery"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {com.renbedor.android.R.layout.more_settings_auto_van_transfer,
                com.renbedor.android.R.layout.more_settings_vaof_sales_invoice_automation,
                com.renbedor.android.R.layout.more_settings_baof_purchase_order_number_automation,
                com.renbedor.android.R.layout.more_settings_vaof_purchase_order_number_automation,
                com.renbedor.android.R.layout.more_settings_capture_image_save_to_gallery});
        // Maps each view id to its slot; slots 7 to 26 follow directly after the includes. For
        // example, R.id.btn_debug maps to 26, which is why the constructor passes bindings[26] as
        // btnDebug.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.expand_reset_data, 7);
        sViewsWithIds.put(R.id.collapsable_container_reset_data, 8);
        sViewsWithIds.put(R.id.spinner_renbedor_functions, 9);
        sViewsWithIds.put(R.id.container_checkbox, 10);
        sViewsWithIds.put(R.id.container_sync, 11);
        sViewsWithIds.put(R.id.progress_overall, 12);
        sViewsWithIds.put(R.id.progress_per_item, 13);
        sViewsWithIds.put(R.id.text_sync_message, 14);
        sViewsWithIds.put(R.id.textView2, 15);
        sViewsWithIds.put(R.id.text_overall_progress_percentage, 16);
        sViewsWithIds.put(R.id.text_overall_progress_count, 17);
        sViewsWithIds.put(R.id.text_item_progress_percentage, 18);
        sViewsWithIds.put(R.id.text_item_progress_count, 19);
        sViewsWithIds.put(R.id.container_sync_status, 20);
        sViewsWithIds.put(R.id.image_sync_status, 21);
        sViewsWithIds.put(R.id.text_sync_status, 22);
        sViewsWithIds.put(R.id.text_list_failed_syncs, 23);
        sViewsWithIds.put(R.id.button_container, 24);
        sViewsWithIds.put(R.id.btn_reset, 25);
        sViewsWithIds.put(R.id.btn_debug, 26);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 1, the container that holds all five includes; it is kept so its tag can be cleared in
     * the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityDebugBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the array that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityDebugBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the local field count, matching the ids 0 to 4 that onFieldChange handles. The
        // casts index the array by slot, not by field order, so each index must agree with the two
        // static tables.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (com.renbedor.android.databinding.MoreSettingsCaptureImageSaveToGalleryBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (com.renbedor.android.databinding.MoreSettingsAutoVanTransferBinding) bindings[2]
            , (com.renbedor.android.databinding.MoreSettingsBaofPurchaseOrderNumberAutomationBinding) bindings[4]
            , (com.renbedor.android.databinding.MoreSettingsVaofSalesInvoiceAutomationBinding) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (com.renbedor.android.databinding.MoreSettingsVaofPurchaseOrderNumberAutomationBinding) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (fr.ganfra.materialspinner.MaterialSpinner) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[15]
            );
        // Marks each include as contained by this binding, so a rebind the include requests is
        // routed through this outer binding.
        setContainedBinding(this.captureImageMoreSettings);
        setContainedBinding(this.containerMoreSettings);
        setContainedBinding(this.containerPurchaseOrderNumberAutomation);
        setContainedBinding(this.containerSalesInvoiceAutomation);
        setContainedBinding(this.containerVaofPurchaseOrderNumberAutomation);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag that mapBindings matched on, which leaves the plain tag free for
        // other code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the root view back to this instance so later lookups from the root find it;
        // invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 5 (0x20), which stands for the binding as a whole, and replaces
                // the field's all-ones starting value on construction. The include bits 0 to 4
                // stay clear because each include is invalidated directly below.
                mDirtyFlags = 0x20L;
        }
        containerMoreSettings.invalidateAll();
        containerSalesInvoiceAutomation.invalidateAll();
        containerPurchaseOrderNumberAutomation.invalidateAll();
        containerVaofPurchaseOrderNumberAutomation.invalidateAll();
        captureImageMoreSettings.invalidateAll();
        // Schedules a pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag of its own, or pending work in any include, counts as pending; the
            // lock covers only the read of this binding's own flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (containerMoreSettings.hasPendingBindings()) {
            return true;
        }
        if (containerSalesInvoiceAutomation.hasPendingBindings()) {
            return true;
        }
        if (containerPurchaseOrderNumberAutomation.hasPendingBindings()) {
            return true;
        }
        if (containerVaofPurchaseOrderNumberAutomation.hasPendingBindings()) {
            return true;
        }
        if (captureImageMoreSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored, and every id, known or unknown,
        // is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Hands the same owner to each include, so any lifecycle-aware bindings inside them follow
        // this owner.
        super.setLifecycleOwner(lifecycleOwner);
        containerMoreSettings.setLifecycleOwner(lifecycleOwner);
        containerSalesInvoiceAutomation.setLifecycleOwner(lifecycleOwner);
        containerPurchaseOrderNumberAutomation.setLifecycleOwner(lifecycleOwner);
        containerVaofPurchaseOrderNumberAutomation.setLifecycleOwner(lifecycleOwner);
        captureImageMoreSettings.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the include: 0 containerVaofPurchaseOrderNumberAutomation, 1
        // containerPurchaseOrderNumberAutomation, 2 captureImageMoreSettings, 3
        // containerMoreSettings, 4 containerSalesInvoiceAutomation. Any other id returns false and
        // is ignored. A true result lets the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeContainerVaofPurchaseOrderNumberAutomation((com.renbedor.android.databinding.MoreSettingsVaofPurchaseOrderNumberAutomationBinding) object, fieldId);
            case 1 :
                return onChangeContainerPurchaseOrderNumberAutomation((com.renbedor.android.databinding.MoreSettingsBaofPurchaseOrderNumberAutomationBinding) object, fieldId);
            case 2 :
                return onChangeCaptureImageMoreSettings((com.renbedor.android.databinding.MoreSettingsCaptureImageSaveToGalleryBinding) object, fieldId);
            case 3 :
                return onChangeContainerMoreSettings((com.renbedor.android.databinding.MoreSettingsAutoVanTransferBinding) object, fieldId);
            case 4 :
                return onChangeContainerSalesInvoiceAutomation((com.renbedor.android.databinding.MoreSettingsVaofSalesInvoiceAutomationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContainerVaofPurchaseOrderNumberAutomation(com.renbedor.android.databinding.MoreSettingsVaofPurchaseOrderNumberAutomationBinding ContainerVaofPurchaseOrderNumberAutomation, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit, here 0x1, flag 0. A notice about a
        // single property of the include returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerPurchaseOrderNumberAutomation(com.renbedor.android.databinding.MoreSettingsBaofPurchaseOrderNumberAutomationBinding ContainerPurchaseOrderNumberAutomation, int fieldId) {
        // Same rule as above, setting 0x2 (flag 1); the handlers that follow use 0x4, 0x8 and 0x10
        // for flags 2 to 4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureImageMoreSettings(com.renbedor.android.databinding.MoreSettingsCaptureImageSaveToGalleryBinding CaptureImageMoreSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerMoreSettings(com.renbedor.android.databinding.MoreSettingsAutoVanTransferBinding ContainerMoreSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerSalesInvoiceAutomation(com.renbedor.android.databinding.MoreSettingsVaofSalesInvoiceAutomationBinding ContainerSalesInvoiceAutomation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before any work. A change that arrives while
            // the includes run then sets fresh bits and causes another pass instead of being
            // wiped.
            mDirtyFlags = 0;
        }
        // Brings each include up to date as part of this pass. The layout has no expressions of
        // its own, so this is all the work done.
        executeBindingsOn(containerMoreSettings);
        executeBindingsOn(containerSalesInvoiceAutomation);
        executeBindingsOn(containerPurchaseOrderNumberAutomation);
        executeBindingsOn(containerVaofPurchaseOrderNumberAutomation);
        executeBindingsOn(captureImageMoreSettings);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): containerVaofPurchaseOrderNumberAutomation
        flag 1 (0x2L): containerPurchaseOrderNumberAutomation
        flag 2 (0x4L): captureImageMoreSettings
        flag 3 (0x8L): containerMoreSettings
        flag 4 (0x10L): containerSalesInvoiceAutomation
        flag 5 (0x20L): null
    flag mapping end*/
}
