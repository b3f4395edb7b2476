/*
 * Binds the quick map form layout to a QuickMapViewModel and a QuickMapMain parent. Values from
 * the view model's current QuickMap are pushed into three checkboxes and thirteen text fields,
 * edits to eleven of those views are written back into that same QuickMap, and clicks on eleven
 * views are routed to the parent's onClicked. Setters and the LiveData observer only raise bits in
 * mDirtyFlags and request a rebind. executeBindings later consumes those bits and refreshes just
 * the groups whose inputs changed. The constructor must run invalidateAll once so that the first
 * pass also installs the write-back listeners, which are attached only under the full-invalidation
 * bit.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.renbedor.android.R;

/**
 * Holds two bound variables, mParent and mViewModel, which live in the superclass, plus one
 * observed LiveData slot and a single cached click adapter. Every view field touched here is
 * handed up through the superclass constructor. The write-back listeners read mViewModel at the
 * moment of each edit, so swapping the view model needs no reattachment.
 */
@SuppressWarnings("all")
public class FragmentQuickMap2BindingImpl extends FragmentQuickMap2Binding {

    /**
     * Null because the layout declares no included layouts with bindings of their own, so
     * mapBindings creates no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array.
     * Slots 21 to 47 come from here, while slots 0 to 20 are found through layout tags on views
     * that do carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each index here must match the cast at the same index in the private constructor. If a
        // view is renamed or its type is changed in the layout without keeping this table aligned,
        // the cast fails when the binding is built.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mapped_locations_fragment_container, 21);
        sViewsWithIds.put(R.id.quick_map_inner_container, 22);
        sViewsWithIds.put(R.id.quick_map_scroll_view, 23);
        sViewsWithIds.put(R.id.text_province, 24);
        sViewsWithIds.put(R.id.text_city, 25);
        sViewsWithIds.put(R.id.text_barangay, 26);
        sViewsWithIds.put(R.id.text_street, 27);
        sViewsWithIds.put(R.id.text_layout_location_group, 28);
        sViewsWithIds.put(R.id.text_layout_location, 29);
        sViewsWithIds.put(R.id.qmAccountSubClassHead, 30);
        sViewsWithIds.put(R.id.text_layout_branch_description, 31);
        sViewsWithIds.put(R.id.text_layout_account_group_code, 32);
        sViewsWithIds.put(R.id.text_layout_account_group_name, 33);
        sViewsWithIds.put(R.id.text_layout_distributor_name, 34);
        sViewsWithIds.put(R.id.text_layout_contact_number, 35);
        sViewsWithIds.put(R.id.schedule_form_container, 36);
        sViewsWithIds.put(R.id.spinner_repeat_type, 37);
        sViewsWithIds.put(R.id.required_forms_container, 38);
        sViewsWithIds.put(R.id.multiple_image_container, 39);
        sViewsWithIds.put(R.id.listview_required_form, 40);
        sViewsWithIds.put(R.id.list_view_forms, 41);
        sViewsWithIds.put(R.id.privacy_policy_layout, 42);
        sViewsWithIds.put(R.id.privacy_introduction, 43);
        sViewsWithIds.put(R.id.privacy_policy, 44);
        sViewsWithIds.put(R.id.sign_check_box, 45);
        sViewsWithIds.put(R.id.privacy_agreement, 46);
        sViewsWithIds.put(R.id.signature_widget, 47);
    }
    /**
     * Created lazily on the first non-null parent and then reused, so binding a new parent only
     * retargets this one object instead of allocating a new listener each pass.
     */
    @Nullable
    private OnClickListenerImpl mParentOnClickedAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root hierarchy once and returns an array of 48 slots. The count must
     * exceed the highest index used, which is 47 for the signature widget.
     */
    public FragmentQuickMap2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to the superclass is the number of observable field slots. Only slot 0, the
     * view model's quickMapData LiveData, is used, as onFieldChange and updateLiveDataRegistration
     * show. Each cast relies on mapBindings having placed a view of that type at that index. Index
     * 0 is the root container.
     */
    private FragmentQuickMap2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[7]
            , (com.renbedor.android.util.NonScrollListView) bindings[41]
            , (com.renbedor.android.util.NonScrollListView) bindings[40]
            , (android.widget.FrameLayout) bindings[21]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[39]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[42]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[23]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.CheckBox) bindings[45]
            , (com.renbedor.android.widgets.SignatureWidget) bindings[47]
            , (android.widget.Spinner) bindings[37]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[10]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[16]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[17]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[13]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[11]
            , (com.renbedor.android.widgets.SingleEntryAutoCompleteEditText) bindings[26]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[12]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[15]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[14]
            , (com.renbedor.android.widgets.SingleEntryAutoCompleteEditText) bindings[25]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[32]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[35]
            , (com.google.android.material.textfield.TextInputLayout) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.google.android.material.textfield.TextInputLayout) bindings[28]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[9]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[8]
            , (com.renbedor.android.widgets.SingleEntryAutoCompleteEditText) bindings[24]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[20]
            , (com.renbedor.android.widgets.SingleEntryAutoCompleteEditText) bindings[27]
            );
        // Clears the tags that mapBindings used to locate the 21 expression-bearing views in slots
        // 0 to 20, so those markers do not linger on the views. setRootTag then stores this
        // binding on the root so it can be looked up from that view.
        this.buttonClear.setTag(null);
        this.buttonForm.setTag(null);
        this.buttonSave.setTag(null);
        this.buttonTakePicture.setTag(null);
        this.checkPotential.setTag(null);
        this.checkSameLocation.setTag(null);
        this.checkSingleBranch.setTag(null);
        this.quickMapMainContainer.setTag(null);
        this.textAccountClassification.setTag(null);
        this.textAccountGroupCode.setTag(null);
        this.textAccountGroupName.setTag(null);
        this.textAccountName.setTag(null);
        this.textAccountSubClassification.setTag(null);
        this.textBranchClassification.setTag(null);
        this.textBranchDescription.setTag(null);
        this.textBranchName.setTag(null);
        this.textContactNumber.setTag(null);
        this.textDistributorName.setTag(null);
        this.textLocation.setTag(null);
        this.textLocationGroup.setTag(null);
        this.textScheduleDate.setTag(null);
        setRootTag(root);
        // Nothing from the model reaches the views until this first rebind runs executeBindings
        // with the full-invalidation bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x8 instead of OR-ing it in, which also replaces the all-ones starting value.
        // Every group still refreshes, because 0x8 is contained in both masks 0xd and 0xa and by
        // itself gates listener installation.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings rather than running it here, so several setter calls in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still owes the views an update. The lock matches the
        // one used by every writer of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for ids 26 and 34, the same ids the setters report through
        // notifyPropertyChanged. For any other id nothing is stored and false tells the caller the
        // variable was not consumed. An object of the wrong type for either id fails at the cast.
        boolean variableSet = true;
        // 26: parent, 34: viewModel
        if (26 == variableId) {
            // Routed through setParent so the dirty bit and change notification are raised exactly
            // as for a direct call.
            setParent((com.renbedor.android.quickmap_2.QuickMapMain) variable);
        }
        else if (34 == variableId) {
            setViewModel((com.renbedor.android.quickmap_2.QuickMapViewModel) variable);
        }
        else {
            // An unknown id leaves both bound variables and the dirty flags untouched.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParent(@Nullable com.renbedor.android.quickmap_2.QuickMapMain Parent) {
        // The field is written before bit 0x2 is raised, so the pass that the bit triggers sees
        // the new parent. A null parent removes the click listeners on that pass.
        this.mParent = Parent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells anyone observing this binding that variable 26 changed; the views themselves are
        // refreshed only by the rebind requested next.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.renbedor.android.quickmap_2.QuickMapViewModel ViewModel) {
        // Bit 0x4 belongs to mask 0xd only. A new view model therefore refreshes the displayed
        // values and moves the LiveData observation, but leaves the click listeners as they are.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Reports variable 34 as changed before the rebind is requested.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. Any other slot returns false, which means no rebind
        // is scheduled.
        switch (localFieldId) {
            case 0 :
                // The unchecked cast holds because slot 0 is only ever registered with the view
                // model's quickMapData LiveData.
                return onChangeViewModelQuickMapData((LiveData<com.renbedor.android.quickmap_2.model.QuickMap>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole value, raises bit 0x1. The true result asks the base
     * class to schedule a rebind, while other field ids return false and are ignored.
     */
    private boolean onChangeViewModelQuickMapData(LiveData<com.renbedor.android.quickmap_2.model.QuickMap> ViewModelQuickMapData, int fieldId) {
        switch (fieldId) {
            // 0: the whole object changed
            case 0: {
                synchronized(this) {
                        // Bit 0x1 is in mask 0xd, so the next pass re-reads every QuickMap
                        // property but skips the click listener group.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in three groups gated by masks. Mask 0xd covers model values, mask 0xa covers click
     * listeners, and bit 0x8 alone installs the write-back listeners. A pass triggered only by a
     * LiveData emission (0x1) touches just the first group.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A setter or LiveData change that
        // arrives while views are being updated then raises fresh bits and triggers another pass
        // instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or false. When the view model, its LiveData, or its current
        // value is null, these defaults are what reach the views, so the three checkboxes are
        // unchecked and the thirteen text fields receive null.
        java.lang.String viewModelQuickMapDataAccountGroupCode = null;
        boolean viewModelQuickMapDataPotential = false;
        androidx.lifecycle.LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData1 = null;
        com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
        boolean viewModelQuickMapDataSameLocationAsAccount = false;
        java.lang.String viewModelQuickMapDataDistributorName = null;
        java.lang.String viewModelQuickMapDataBranchName = null;
        java.lang.String viewModelQuickMapDataAccountGroupName = null;
        java.lang.String viewModelQuickMapDataAccountName = null;
        java.lang.String viewModelQuickMapDataBranchDescription = null;
        java.lang.String viewModelQuickMapDataLocation = null;
        java.lang.String viewModelQuickMapDataScheduleDate = null;
        java.lang.String viewModelQuickMapDataBranchClassificationName = null;
        boolean viewModelQuickMapDataSingleBranch = false;
        java.lang.String viewModelQuickMapDataAccountSubClassificationName = null;
        java.lang.String viewModelQuickMapDataAccountClassificationName = null;
        java.lang.String viewModelQuickMapDataContactNumber = null;
        java.lang.String viewModelQuickMapDataLocationGroupName = null;
        // Reads each bound variable once, so the whole pass works with one parent and one view
        // model even if a setter runs meanwhile.
        com.renbedor.android.quickmap_2.QuickMapMain parent = mParent;
        com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
        android.view.View.OnClickListener parentOnClickedAndroidViewViewOnClickListener = null;

        // Mask 0xd is 0x1 or 0x4 or 0x8, meaning a LiveData emission, a new view model, or full
        // invalidation. For example, setViewModel alone leaves dirtyFlags at 0x4. Then 0x4 & 0xd
        // is 0x4, so this block runs, while 0x4 & 0xa is 0, so the listener block is skipped.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.quickMapData
                    viewModelQuickMapData1 = viewModel.getQuickMapData();
                }
                // Registration happens before the value is read and even when the LiveData is
                // null. Passing null drops the observer on any earlier LiveData, and passing a
                // different one moves it, so only the current view model's LiveData can raise bit
                // 0x1.
                updateLiveDataRegistration(0, viewModelQuickMapData1);


                // getValue can be null if the LiveData holds no value yet. In that case all
                // sixteen locals keep their defaults.
                if (viewModelQuickMapData1 != null) {
                    // read viewModel.quickMapData.getValue()
                    viewModelQuickMapDataGetValue = viewModelQuickMapData1.getValue();
                }


                // All sixteen properties, three booleans and thirteen strings, are taken from this
                // one QuickMap object, so the views always show a single consistent snapshot.
                if (viewModelQuickMapDataGetValue != null) {
                    // read viewModel.quickMapData.getValue().accountGroupCode
                    viewModelQuickMapDataAccountGroupCode = viewModelQuickMapDataGetValue.getAccountGroupCode();
                    // read viewModel.quickMapData.getValue().distributorName
                    viewModelQuickMapDataDistributorName = viewModelQuickMapDataGetValue.getDistributorName();
                    // read viewModel.quickMapData.getValue().potential
                    viewModelQuickMapDataPotential = viewModelQuickMapDataGetValue.isPotential();
                    // read viewModel.quickMapData.getValue().sameLocationAsAccount
                    viewModelQuickMapDataSameLocationAsAccount = viewModelQuickMapDataGetValue.isSameLocationAsAccount();
                    // read viewModel.quickMapData.getValue().branchName
                    viewModelQuickMapDataBranchName = viewModelQuickMapDataGetValue.getBranchName();
                    // read viewModel.quickMapData.getValue().accountGroupName
                    viewModelQuickMapDataAccountGroupName = viewModelQuickMapDataGetValue.getAccountGroupName();
                    // read viewModel.quickMapData.getValue().accountName
                    viewModelQuickMapDataAccountName = viewModelQuickMapDataGetValue.getAccountName();
                    // read viewModel.quickMapData.getValue().branchDescription
                    viewModelQuickMapDataBranchDescription = viewModelQuickMapDataGetValue.getBranchDescription();
                    // read viewModel.quickMapData.getValue().location
                    viewModelQuickMapDataLocation = viewModelQuickMapDataGetValue.getLocation();
                    // read viewModel.quickMapData.getValue().scheduleDate
                    viewModelQuickMapDataScheduleDate = viewModelQuickMapDataGetValue.getScheduleDate();
                    // read viewModel.quickMapData.getValue().branchClassificationName
                    viewModelQuickMapDataBranchClassificationName = viewModelQuickMapDataGetValue.getBranchClassificationName();
                    // read viewModel.quickMapData.getValue().singleBranch
                    viewModelQuickMapDataSingleBranch = viewModelQuickMapDataGetValue.isSingleBranch();
                    // read viewModel.quickMapData.getValue().accountSubClassificationName
                    viewModelQuickMapDataAccountSubClassificationName = viewModelQuickMapDataGetValue.getAccountSubClassificationName();
                    // read viewModel.quickMapData.getValue().accountClassificationName
                    viewModelQuickMapDataAccountClassificationName = viewModelQuickMapDataGetValue.getAccountClassificationName();
                    // read viewModel.quickMapData.getValue().contactNumber
                    viewModelQuickMapDataContactNumber = viewModelQuickMapDataGetValue.getContactNumber();
                    // read viewModel.quickMapData.getValue().locationGroupName
                    viewModelQuickMapDataLocationGroupName = viewModelQuickMapDataGetValue.getLocationGroupName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

                // Mask 0xa is 0x2 or 0x8, meaning a new parent or full invalidation. Here parent
                // is non-null, so setValue returns the adapter itself, which the local receives.
                // With a null parent the local stays null and the next block removes every click
                // listener.
                if (parent != null) {
                    // read parent::onClicked
                    parentOnClickedAndroidViewViewOnClickListener = (((mParentOnClickedAndroidViewViewOnClickListener == null) ? (mParentOnClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mParentOnClickedAndroidViewViewOnClickListener).setValue(parent));
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // The same adapter instance serves all eleven views. QuickMapMain.onClicked receives
            // the clicked view, which is its only way to tell them apart. Android's
            // setOnClickListener also makes a view clickable; clearing it with null does not undo
            // that.
            this.buttonClear.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.buttonForm.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.buttonSave.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.buttonTakePicture.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textAccountClassification.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textAccountName.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textBranchClassification.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textDistributorName.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textLocation.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textLocationGroup.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
            this.textScheduleDate.setOnClickListener(parentOnClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // CompoundButtonBindingAdapter.setChecked only changes the box when its state differs.
            // A push of an unchanged value therefore does not fire the write-back listener, which
            // stops a loop between model and view.
            CompoundButtonBindingAdapter.setChecked(this.checkPotential, viewModelQuickMapDataPotential);
            CompoundButtonBindingAdapter.setChecked(this.checkSameLocation, viewModelQuickMapDataSameLocationAsAccount);
            CompoundButtonBindingAdapter.setChecked(this.checkSingleBranch, viewModelQuickMapDataSingleBranch);
            // TextViewBindingAdapter.setText skips the update when the content is unchanged, which
            // keeps the cursor in place while a user types and the write-back listeners echo each
            // edit into the model. Account classification, sub-classification, branch
            // classification and location group are display-only: they have no write-back watcher.
            TextViewBindingAdapter.setText(this.textAccountClassification, viewModelQuickMapDataAccountClassificationName);
            TextViewBindingAdapter.setText(this.textAccountGroupCode, viewModelQuickMapDataAccountGroupCode);
            TextViewBindingAdapter.setText(this.textAccountGroupName, viewModelQuickMapDataAccountGroupName);
            TextViewBindingAdapter.setText(this.textAccountName, viewModelQuickMapDataAccountName);
            TextViewBindingAdapter.setText(this.textAccountSubClassification, viewModelQuickMapDataAccountSubClassificationName);
            TextViewBindingAdapter.setText(this.textBranchClassification, viewModelQuickMapDataBranchClassificationName);
            TextViewBindingAdapter.setText(this.textBranchDescription, viewModelQuickMapDataBranchDescription);
            TextViewBindingAdapter.setText(this.textBranchName, viewModelQuickMapDataBranchName);
            TextViewBindingAdapter.setText(this.textContactNumber, viewModelQuickMapDataContactNumber);
            TextViewBindingAdapter.setText(this.textDistributorName, viewModelQuickMapDataDistributorName);
            TextViewBindingAdapter.setText(this.textLocation, viewModelQuickMapDataLocation);
            TextViewBindingAdapter.setText(this.textLocationGroup, viewModelQuickMapDataLocationGroupName);
            TextViewBindingAdapter.setText(this.textScheduleDate, viewModelQuickMapDataScheduleDate);
        }
        // Runs only on full invalidation, which in practice is the first pass after construction.
        // The listeners fetch mViewModel on each change, so attaching them once keeps them working
        // across view model swaps.
        if ((dirtyFlags & 0x8L) != 0) {

            // The null middle argument means no user OnCheckedChangeListener is attached; each box
            // carries only its write-back hook.
            CompoundButtonBindingAdapter.setListeners(this.checkPotential, null, checkPotentialandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.checkSameLocation, null, checkSameLocationandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.checkSingleBranch, null, checkSingleBranchandroidCheckedAttrChanged);
            // The three null arguments leave out before, on and after text-change callbacks, so
            // each watcher serves only to write the edited text back into the model.
            TextViewBindingAdapter.setTextWatcher(this.textAccountGroupCode, null, null, null, textAccountGroupCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textAccountGroupName, null, null, null, textAccountGroupNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textBranchDescription, null, null, null, textBranchDescriptionandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textBranchName, null, null, null, textBranchNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textContactNumber, null, null, null, textContactNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textDistributorName, null, null, null, textDistributorNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textLocation, null, null, null, textLocationandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.textScheduleDate, null, null, null, textScheduleDateandroidTextAttrChanged);
        }
    }
    /**
     * Fires whenever the potential checkbox changes state and copies it into the potential
     * property of the current QuickMap. The change is dropped without error if there is no view
     * model, no LiveData, or no value. The object is changed in place and setValue is not called
     * on the LiveData, so this path raises no dirty bit of its own.
     */
    private InverseBindingListener checkPotentialandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().potential
            //         is viewModel.quickMapData.getValue().setPotential((potential))
            boolean potential = checkPotential.isChecked();
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Each link in the chain view model, LiveData, value is checked before it is used, so
            // an edit made before the model is ready simply has no effect.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Writes into the very object the last pass read from, so the model and
                        // checkbox agree without a further rebind.
                        viewModelQuickMapDataGetValue.setPotential(potential);
                    }
                }
            }
        }
    };
    /**
     * Copies the same-location checkbox state into the current QuickMap's sameLocationAsAccount
     * property, with the same chain of null checks. If the chain breaks, the checkbox keeps its
     * new state while the model keeps the old one until the next push overwrites the box.
     */
    private InverseBindingListener checkSameLocationandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().sameLocationAsAccount
            //         is viewModel.quickMapData.getValue().setSameLocationAsAccount((sameLocation))
            boolean sameLocation = checkSameLocation.isChecked();
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // A null view model stops the chain at once, so no LiveData is fetched.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // The boolean is read from the checkbox at the start of onChange, so the
                        // model gets the state after the toggle, not before.
                        viewModelQuickMapDataGetValue.setSameLocationAsAccount(sameLocation);
                    }
                }
            }
        }
    };
    /**
     * Copies the single-branch checkbox state into the current QuickMap's singleBranch property.
     * Like the other two checkbox listeners it is installed once and looks up mViewModel on every
     * change.
     */
    private InverseBindingListener checkSingleBranchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().singleBranch
            //         is viewModel.quickMapData.getValue().setSingleBranch((isChecked))
            boolean isChecked = checkSingleBranch.isChecked();
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Skips everything when no view model is bound, which happens before setViewModel is
            // called or after it is given null.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // In-place mutation; observers of the LiveData are not told about this
                        // change through this listener.
                        viewModelQuickMapDataGetValue.setSingleBranch(isChecked);
                    }
                }
            }
        }
    };
    /**
     * Runs on each text change of the account group code field and stores the text as a String on
     * the current QuickMap. getTextString turns the view's text into a String, so formatting spans
     * are not kept. A model push that changes the text also fires this, writing the pushed value
     * straight back.
     */
    private InverseBindingListener textAccountGroupCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().accountGroupCode
            //         is viewModel.quickMapData.getValue().setAccountGroupCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textAccountGroupCode);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Drops the edit when no view model is bound.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Called once per change, so typing five characters makes five setter
                        // calls, one per intermediate string.
                        viewModelQuickMapDataGetValue.setAccountGroupCode(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes the account group name field's text into accountGroupName on the current QuickMap,
     * under the same null checks as the other text listeners.
     */
    private InverseBindingListener textAccountGroupNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().accountGroupName
            //         is viewModel.quickMapData.getValue().setAccountGroupName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textAccountGroupName);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // The view model is read at edit time, so the write goes to whichever view model is
            // bound at that moment.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Stores the latest full text, not the difference from the previous value.
                        viewModelQuickMapDataGetValue.setAccountGroupName(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Copies the branch description text into branchDescription on the current QuickMap. This one
     * declares its locals in a different order from its siblings, but it follows the same null
     * chain.
     */
    private InverseBindingListener textBranchDescriptionandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().branchDescription
            //         is viewModel.quickMapData.getValue().setBranchDescription((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textBranchDescription);
            // localize variables for thread safety
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // No view model means the description edit stays only in the view.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // The model holds exactly what the field shows after this change.
                        viewModelQuickMapDataGetValue.setBranchDescription(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes the branch name text into branchName on the current QuickMap after each change.
     */
    private InverseBindingListener textBranchNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().branchName
            //         is viewModel.quickMapData.getValue().setBranchName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textBranchName);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Guards the chain at its first link.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // After this call, a later push of the same string is skipped by setText,
                        // so the cursor is not reset.
                        viewModelQuickMapDataGetValue.setBranchName(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes the contact number text into contactNumber on the current QuickMap. Whatever is typed
     * is stored as the field's String.
     */
    private InverseBindingListener textContactNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().contactNumber
            //         is viewModel.quickMapData.getValue().setContactNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textContactNumber);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Without a view model the typed number never reaches any QuickMap.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Last step of the chain; reached only when all three links are non-null.
                        viewModelQuickMapDataGetValue.setContactNumber(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes the distributor name text into distributorName. This view also carries the parent
     * click listener, so it both reports clicks and pushes text edits into the model.
     */
    private InverseBindingListener textDistributorNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().distributorName
            //         is viewModel.quickMapData.getValue().setDistributorName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textDistributorName);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Same null guard as the other write-back listeners.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Stores the text whether it came from typing or from a model push.
                        viewModelQuickMapDataGetValue.setDistributorName(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes the location text into location on the current QuickMap. The location view is also
     * clickable through the parent, so text placed there by code rather than typing is written
     * back as well.
     */
    private InverseBindingListener textLocationandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().location
            //         is viewModel.quickMapData.getValue().setLocation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textLocation);
            // localize variables for thread safety
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // A missing view model ends the chain before any lookup.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Updates the same object that the display pass read location from.
                        viewModelQuickMapDataGetValue.setLocation(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes the schedule date text into scheduleDate as a plain String. The view also forwards
     * clicks to the parent, so any text the parent sets there is copied into the model this way.
     */
    private InverseBindingListener textScheduleDateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.quickMapData.getValue().scheduleDate
            //         is viewModel.quickMapData.getValue().setScheduleDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(textScheduleDate);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.quickMapData
            LiveData<com.renbedor.android.quickmap_2.model.QuickMap> viewModelQuickMapData = null;
            // viewModel
            com.renbedor.android.quickmap_2.QuickMapViewModel viewModel = mViewModel;
            // viewModel.quickMapData.getValue()
            com.renbedor.android.quickmap_2.model.QuickMap viewModelQuickMapDataGetValue = null;
            // viewModel.quickMapData != null
            boolean viewModelQuickMapDataJavaLangObjectNull = false;
            // viewModel.quickMapData.getValue() != null
            boolean viewModelQuickMapDataGetValueJavaLangObjectNull = false;



            // Checked first, although its declaration sits after the flag in this listener.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelQuickMapData = viewModel.getQuickMapData();

                viewModelQuickMapDataJavaLangObjectNull = (viewModelQuickMapData) != (null);
                if (viewModelQuickMapDataJavaLangObjectNull) {


                    viewModelQuickMapDataGetValue = viewModelQuickMapData.getValue();

                    viewModelQuickMapDataGetValueJavaLangObjectNull = (viewModelQuickMapDataGetValue) != (null);
                    if (viewModelQuickMapDataGetValueJavaLangObjectNull) {




                        // Stores the field's text as-is.
                        viewModelQuickMapDataGetValue.setScheduleDate(callbackArg_0);
                    }
                }
            }
        }
    };
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The parent that clicks are forwarded to. The binding swaps it through setValue instead
         * of building a new adapter.
         */
        private com.renbedor.android.quickmap_2.QuickMapMain value;
        /**
         * Returns null for a null parent and itself otherwise, so the caller can hand the result
         * straight to setOnClickListener and clear the listeners in the null case.
         */
        public OnClickListenerImpl setValue(com.renbedor.android.quickmap_2.QuickMapMain value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view unchanged, so one parent method handles all eleven bound
         * views.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.quickMapData
        flag 1 (0x2L): parent
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
