/*
 * Implements the quick map binding: it finds the layout's views, pushes text from the view model's
 * current QuickMapSfa into eleven edit texts, gives six views a click listener that calls the
 * parent, and writes scheduleDate edits back. A long of dirty bits links the parts. setParent,
 * setViewModel, invalidateAll and changes to the observed quickMap LiveData only set bits and
 * request a rebind. executeBindings later takes all pending bits at once and refreshes only the
 * view groups whose mask they touch. The constructor sets bit 0x8 first, so the first pass binds
 * every group and installs the scheduleDate text watcher, which later passes do not add again.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class FragmentSfa2QuickMapMainBindingImpl extends FragmentSfa2QuickMapMainBinding  {

    /**
     * Null because the layout includes no other layouts that need their own binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 15 are not listed here; they are
     * the sixteen views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id mapped_locations goes into bindings[16], and the private
        // constructor passes bindings[16] as the mappedLocations argument.
        sViewsWithIds.put(R.id.mapped_locations, 16);
        sViewsWithIds.put(R.id.main_layout, 17);
        sViewsWithIds.put(R.id.main, 18);
        sViewsWithIds.put(R.id.topless_border_layout, 19);
        sViewsWithIds.put(R.id.contact_layout, 20);
        sViewsWithIds.put(R.id.multiple_image_container, 21);
        sViewsWithIds.put(R.id.type_of_account_layout, 22);
        sViewsWithIds.put(R.id.type_of_account, 23);
        sViewsWithIds.put(R.id.registered_trading_name_layout, 24);
        sViewsWithIds.put(R.id.contact_person_layout, 25);
        sViewsWithIds.put(R.id.contact_num_layout, 26);
        sViewsWithIds.put(R.id.remarks_layout, 27);
        sViewsWithIds.put(R.id.account_classification_layout, 28);
        sViewsWithIds.put(R.id.account_classification_group_layout, 29);
        sViewsWithIds.put(R.id.account_classification_group, 30);
        sViewsWithIds.put(R.id.account_classification_input_layout, 31);
        sViewsWithIds.put(R.id.account_classification, 32);
        sViewsWithIds.put(R.id.address_information_layout, 33);
        sViewsWithIds.put(R.id.areaProvince, 34);
        sViewsWithIds.put(R.id.city, 35);
        sViewsWithIds.put(R.id.brgy, 36);
        sViewsWithIds.put(R.id.street, 37);
        sViewsWithIds.put(R.id.account_name_signage_layout, 38);
        sViewsWithIds.put(R.id.schedule_date_layout, 39);
        sViewsWithIds.put(R.id.repeat_type_layout, 40);
        sViewsWithIds.put(R.id.repeat_type, 41);
        sViewsWithIds.put(R.id.location_name_layout, 42);
        sViewsWithIds.put(R.id.branch_name_layout, 43);
        sViewsWithIds.put(R.id.required_form_layout, 44);
        sViewsWithIds.put(R.id.form_layout, 45);
        sViewsWithIds.put(R.id.privacy_layout, 46);
        sViewsWithIds.put(R.id.privacy_introduction, 47);
        sViewsWithIds.put(R.id.sign_check_box, 48);
        sViewsWithIds.put(R.id.privacy_agreement, 49);
        sViewsWithIds.put(R.id.signature_widget, 50);
        sViewsWithIds.put(R.id.button_layout, 51);
        sViewsWithIds.put(R.id.container_loading, 52);
    }
    // variables
    private OnClickListenerImpl mParentOnClickedAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener scheduleDateandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getQuickMap().getValue().getScheduleDate()
            //         is viewModel.getQuickMap().getValue().setScheduleDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(scheduleDate);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getQuickMap()
            androidx.lifecycle.LiveData<com.renbedor.android.store_map.model.QuickMapSfa> viewModelQuickMap = null;
            // viewModel
            com.renbedor.android.store_map.view_model.QuickMapViewModel viewModel = mViewModel;
            // viewModel.getQuickMap().getValue()
            com.renbedor.android.store_map.model.QuickMapSfa viewModelQuickMapValue = null;
            // viewModel.getQuickMap() != null
            boolean viewModelQuickMapJavaLangObjectNull = false;



            // Each link of the chain is checked in turn, and the edit is dropped without error
            // when the view model, its LiveData or the LiveData's current value is null.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMap = viewModel.getQuickMap();

                viewModelQuickMapJavaLangObjectNull = (viewModelQuickMap) != (null);
                if (viewModelQuickMapJavaLangObjectNull) {


                    // The new text is written into the object returned by getValue; this listener
                    // sets no dirty bit and no new LiveData value.
                    viewModelQuickMapValue = viewModelQuickMap.getValue();

                    if (viewModelQuickMapValue != null) {
                        // write viewModel.getQuickMap().getValue().setScheduleDate()
                        viewModelQuickMapValue.setScheduleDate(callbackArg_0);
                    }
                }
            }
        }
    };

    /**
     * 53 is the size of the bindings array, one slot for each index 0 to 52 used by the tagged
     * views and by sViewsWithIds.
     */
    public FragmentSfa2QuickMapMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    /**
     * Converts index-ordered slots into the base constructor's parameter order. Example:
     * bindings[0] is the ScrollView root passed as scrollView, and bindings[10] is passed as
     * scheduleDate.
     */
    private FragmentSfa2QuickMapMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, is reserved for the quickMap LiveData that onFieldChange and
        // updateLiveDataRegistration use.
        super(bindingComponent, root, 1
            , (android.widget.AutoCompleteTextView) bindings[32]
            , (android.widget.AutoCompleteTextView) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[38]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.renbedor.android.widgets.MdSingleEntryAutoCompleteEditText) bindings[34]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[43]
            , (com.renbedor.android.widgets.MdSingleEntryAutoCompleteEditText) bindings[36]
            , (android.widget.LinearLayout) bindings[51]
            , (com.renbedor.android.widgets.MdSingleEntryAutoCompleteEditText) bindings[35]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[52]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.ImageView) bindings[1]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[21]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[13]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (android.widget.AutoCompleteTextView) bindings[41]
            , (com.google.android.material.textfield.TextInputLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[44]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[39]
            , (android.widget.ScrollView) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.renbedor.android.widgets.MdRenbedorEditText) bindings[5]
            , (android.widget.CheckBox) bindings[48]
            , (com.renbedor.android.widgets.SignatureWidgetV2) bindings[50]
            , (com.renbedor.android.widgets.MdSingleEntryAutoCompleteEditText) bindings[37]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.AutoCompleteTextView) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            );
        // Clears the tags on the sixteen views in slots 0 to 15, each of which later receives
        // text, a listener or both.
        this.accountNameSignage.setTag(null);
        this.addressInformation.setTag(null);
        this.branchName.setTag(null);
        this.clear.setTag(null);
        this.contactNum.setTag(null);
        this.contactPerson.setTag(null);
        this.coordinatesAndSubmit.setTag(null);
        this.imageView.setTag(null);
        this.locationName.setTag(null);
        this.privacyPolicy.setTag(null);
        this.registeredTradingName.setTag(null);
        this.remarks.setTag(null);
        this.scheduleDate.setTag(null);
        this.scrollView.setTag(null);
        this.secondaryContactNum.setTag(null);
        this.secondaryContactPerson.setTag(null);
        // Marks the root view as belonging to this binding, so it can be looked up from that view.
        setRootTag(root);
        // Runs after every view field is assigned, because the requested rebind reads those
        // fields.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing it in. Because 0x8 is in both masks, 0xd and 0xa, one pass
     * refreshes all text and listeners and, through the 0x8-only check, installs the text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, that is, from a setter, invalidateAll or LiveData
     * change until executeBindings takes the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry used by the data binding framework. Id 26 is routed to setParent and 34 to
     * setViewModel, and any other id returns false without changing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setParent((com.renbedor.android.store_map.StoreMapMain) variable);
        }
        else if (34 == variableId) {
            setViewModel((com.renbedor.android.store_map.view_model.QuickMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 lies only in the 0xa mask, so a new parent rebinds the six click listeners and
     * leaves the text fields alone.
     */
    public void setParent(@Nullable com.renbedor.android.store_map.StoreMapMain Parent) {
        this.mParent = Parent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners registered on this binding that variable 26, the same id setVariable
        // routes to setParent, has changed.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Bit 0x4 lies only in the 0xd mask, so a new view model rereads quickMap, moves the LiveData
     * registration and refreshes all eleven bound texts, but not the listeners.
     */
    public void setViewModel(@Nullable com.renbedor.android.store_map.view_model.QuickMapViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Called for changes to registered observables. Only local field id 0, the quickMap LiveData,
     * exists here, and any other id is ignored by returning false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuickMap((androidx.lifecycle.LiveData<com.renbedor.android.store_map.model.QuickMapSfa>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1 only for fieldId 0; returning true tells the caller the change needs a rebind.
     */
    private boolean onChangeViewModelQuickMap(androidx.lifecycle.LiveData<com.renbedor.android.store_map.model.QuickMapSfa> ViewModelQuickMap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pending rebind. Each group of views is refreshed only when the pending bits
     * intersect its mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the bits under the lock, so a setter that runs during the rest of this
        // pass sets fresh bits and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelQuickMapScheduleDate = null;
        java.lang.String viewModelQuickMapLocation = null;
        java.lang.String viewModelQuickMapAccountName = null;
        android.view.View.OnClickListener parentOnClickedAndroidViewViewOnClickListener = null;
        com.renbedor.android.store_map.model.QuickMapSfa viewModelQuickMapValue = null;
        java.lang.String viewModelQuickMapAddressInformation = null;
        java.lang.String viewModelQuickMapSecondaryContactNumber = null;
        com.renbedor.android.store_map.view_model.QuickMapViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.renbedor.android.store_map.model.QuickMapSfa> viewModelQuickMap = null;
        java.lang.String viewModelQuickMapSecondaryContactPerson = null;
        java.lang.String viewModelQuickMapRemarks = null;
        java.lang.String viewModelQuickMapBranchName = null;
        java.lang.String viewModelQuickMapContactPerson = null;
        java.lang.String viewModelQuickMapAccountNameSignage = null;
        java.lang.String viewModelQuickMapContactNumber = null;
        com.renbedor.android.store_map.StoreMapMain parent = mParent;

        // 0xd covers quickMap (0x1), viewModel (0x4) and the initial bit (0x8). Example: after
        // setViewModel alone the bits are 0x4, 0x4 & 0xd = 4, so texts refresh, while 0x4 & 0xa =
        // 0 skips listeners.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.getQuickMap()
                    viewModelQuickMap = viewModel.getQuickMap();
                }
                // Runs even when viewModelQuickMap is null, so the binding stops observing the
                // previous view model's LiveData when the view model is cleared or replaced.
                updateLiveDataRegistration(0, viewModelQuickMap);


                if (viewModelQuickMap != null) {
                    // read viewModel.getQuickMap().getValue()
                    viewModelQuickMapValue = viewModelQuickMap.getValue();
                }


                // With no current QuickMapSfa, every string stays null, and the setText calls
                // below empty all eleven fields.
                if (viewModelQuickMapValue != null) {
                    // read viewModel.getQuickMap().getValue().getScheduleDate()
                    viewModelQuickMapScheduleDate = viewModelQuickMapValue.getScheduleDate();
                    // read viewModel.getQuickMap().getValue().getLocation()
                    viewModelQuickMapLocation = viewModelQuickMapValue.getLocation();
                    // read viewModel.getQuickMap().getValue().getAccountName()
                    viewModelQuickMapAccountName = viewModelQuickMapValue.getAccountName();
                    // read viewModel.getQuickMap().getValue().getAddressInformation()
                    viewModelQuickMapAddressInformation = viewModelQuickMapValue.getAddressInformation();
                    // read viewModel.getQuickMap().getValue().getSecondaryContactNumber()
                    viewModelQuickMapSecondaryContactNumber = viewModelQuickMapValue.getSecondaryContactNumber();
                    // read viewModel.getQuickMap().getValue().getSecondaryContactPerson()
                    viewModelQuickMapSecondaryContactPerson = viewModelQuickMapValue.getSecondaryContactPerson();
                    // read viewModel.getQuickMap().getValue().getRemarks()
                    viewModelQuickMapRemarks = viewModelQuickMapValue.getRemarks();
                    // read viewModel.getQuickMap().getValue().getBranchName()
                    viewModelQuickMapBranchName = viewModelQuickMapValue.getBranchName();
                    // read viewModel.getQuickMap().getValue().getContactPerson()
                    viewModelQuickMapContactPerson = viewModelQuickMapValue.getContactPerson();
                    // read viewModel.getQuickMap().getValue().getAccountNameSignage()
                    viewModelQuickMapAccountNameSignage = viewModelQuickMapValue.getAccountNameSignage();
                    // read viewModel.getQuickMap().getValue().getContactNumber()
                    viewModelQuickMapContactNumber = viewModelQuickMapValue.getContactNumber();
                }
        }
        // 0xa covers parent (0x2) and the initial bit (0x8); a LiveData change alone (0x1) never
        // touches listeners.
        if ((dirtyFlags & 0xaL) != 0) {



                // When parent is null the listener stays null, so the setOnClickListener calls
                // below remove the existing listeners.
                if (parent != null) {
                    // read (parent)::onClicked
                    parentOnClickedAndroidViewViewOnClickListener = (((mParentOnClickedAndroidViewViewOnClickListener == null) ? (mParentOnClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mParentOnClickedAndroidViewViewOnClickListener).setValue(parent));
                }
        }
        // Same mask as the read block, so every string is freshly read or deliberately null when
        // it is applied.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountNameSignage, viewModelQuickMapAccountNameSignage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressInformation, viewModelQuickMapAddressInformation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchName, viewModelQuickMapBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactNum, viewModelQuickMapContactNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactPerson, viewModelQuickMapContactPerson);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationName, viewModelQuickMapLocation);
            // registeredTradingName shows getAccountName, and locationName shows getLocation.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registeredTradingName, viewModelQuickMapAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarks, viewModelQuickMapRemarks);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleDate, viewModelQuickMapScheduleDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryContactNum, viewModelQuickMapSecondaryContactNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryContactPerson, viewModelQuickMapSecondaryContactPerson);
        }
        // All six views get the same listener object, so the parent's onClicked is the single
        // entry for their clicks.
        if ((dirtyFlags & 0xaL) != 0) {

            this.clear.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.coordinatesAndSubmit.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.imageView.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.privacyPolicy.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.registeredTradingName.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.scheduleDate.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
        }
        // Only bit 0x8 reaches this block, and it is set by invalidateAll, so the watcher is
        // installed on the first pass and not again unless invalidateAll runs.
        if ((dirtyFlags & 0x8L) != 0) {

            // Passes null for the before, on and after callbacks and supplies only the inverse
            // listener, which fires when the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.scheduleDate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, scheduleDateandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The parent that clicks go to; it is replaced on each binding pass that has a non-null
         * parent.
         */
        private com.renbedor.android.store_map.StoreMapMain value;
        /**
         * Returns null for a null value, which lets the caller set a null listener and remove
         * clicks instead of keeping a listener with no target.
         */
        public OnClickListenerImpl setValue(com.renbedor.android.store_map.StoreMapMain value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to the parent's onClicked. It is only attached after setValue
         * has set a non-null parent.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.quickMap
        flag 1 (0x2L): parent
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
