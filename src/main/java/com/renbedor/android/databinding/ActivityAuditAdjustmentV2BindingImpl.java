/*
 * Binds an audit adjustment screen's views to an AdjustmentV2ViewModel in both directions. Eleven
 * observables on the view model drive texts, enabled states, alpha and one section's visibility:
 * auditor and guard credentials, agent and guard names, and three enabled or visible switches.
 * Four text watchers write typed credentials back into their observables. Each observable owns one
 * bit in mDirtyFlags, which onFieldChange sets when it fires; setViewModel sets bit 0x800 and
 * invalidateAll sets 0x1000. executeBindings takes and clears those bits under the object lock,
 * re-reads only the observables whose own bit, the view-model bit or the full bit is set, and then
 * updates only the matching views.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityAuditAdjustmentV2BindingImpl extends ActivityAuditAdjustmentV2Binding  {

    /**
     * Null, so mapBindings resolves no included layouts for this screen.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views found by id rather than by binding tag, with their slots in the bindings array:
     * the toolbar goes to 14 and the check button to 15, the last two of the 16 slots the public
     * constructor asks for.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_toolbar, 14);
        sViewsWithIds.put(R.id.fabCheck, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Slot 7 of the bindings array, held here with the root from slot 0; its visibility follows
     * isGuardInformationVisible in executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etGuardPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of etGuardPassword and stores the current text in
        // viewModel.guardPassword. Nothing happens when the view model or that field is null. The
        // store fires that observable, which sets bit 0x4 and leads to a rebind that writes the
        // same text back into the field.
        @Override
        public void onChange() {
            // Inverse of viewModel.guardPassword.value
            //         is viewModel.guardPassword.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etGuardPassword);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel viewModel = mViewModel;
            // viewModel.guardPassword
            androidx.databinding.ObservableField<java.lang.String> guardPasswordandroidTextAttrChanged = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.guardPassword != null
            boolean viewModelGuardPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                guardPasswordandroidTextAttrChanged = viewModel.getGuardPassword();

                viewModelGuardPasswordJavaLangObjectNull = (guardPasswordandroidTextAttrChanged) != (null);
                if (viewModelGuardPasswordJavaLangObjectNull) {




                    guardPasswordandroidTextAttrChanged.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as the guard password listener, for etGuardUsername into
     * viewModel.guardUsername; the resulting change sets bit 0x200.
     */
    private androidx.databinding.InverseBindingListener etGuardUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.guardUsername.value
            //         is viewModel.guardUsername.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etGuardUsername);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel viewModel = mViewModel;
            // viewModel.guardUsername
            androidx.databinding.ObservableField<java.lang.String> guardUsernameandroidTextAttrChanged = null;
            // viewModel.guardUsername != null
            boolean viewModelGuardUsernameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                guardUsernameandroidTextAttrChanged = viewModel.getGuardUsername();

                viewModelGuardUsernameJavaLangObjectNull = (guardUsernameandroidTextAttrChanged) != (null);
                if (viewModelGuardUsernameJavaLangObjectNull) {




                    guardUsernameandroidTextAttrChanged.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for etPassword into viewModel.auditorPassword; with a null view model or field
     * the typed text is not stored, and a stored change sets bit 0x80.
     */
    private androidx.databinding.InverseBindingListener etPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.auditorPassword.value
            //         is viewModel.auditorPassword.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel viewModel = mViewModel;
            // viewModel.auditorPassword
            androidx.databinding.ObservableField<java.lang.String> auditorPasswordandroidTextAttrChanged = null;
            // viewModel.auditorPassword != null
            boolean viewModelAuditorPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                auditorPasswordandroidTextAttrChanged = viewModel.getAuditorPassword();

                viewModelAuditorPasswordJavaLangObjectNull = (auditorPasswordandroidTextAttrChanged) != (null);
                if (viewModelAuditorPasswordJavaLangObjectNull) {




                    auditorPasswordandroidTextAttrChanged.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for etUsername into viewModel.auditorUsername, the observable whose change sets
     * bit 0x1.
     */
    private androidx.databinding.InverseBindingListener etUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.auditorUsername.value
            //         is viewModel.auditorUsername.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etUsername);
            // localize variables for thread safety
            // viewModel
            com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.auditorUsername
            androidx.databinding.ObservableField<java.lang.String> auditorUsernameandroidTextAttrChanged = null;
            // viewModel.auditorUsername != null
            boolean viewModelAuditorUsernameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                auditorUsernameandroidTextAttrChanged = viewModel.getAuditorUsername();

                viewModelAuditorUsernameJavaLangObjectNull = (auditorUsernameandroidTextAttrChanged) != (null);
                if (viewModelAuditorUsernameJavaLangObjectNull) {




                    auditorUsernameandroidTextAttrChanged.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 16-slot array with the views it finds by binding tag or
     * by the ids in sViewsWithIds, then hands the array to the private constructor.
     */
    public ActivityAuditAdjustmentV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAuditAdjustmentV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 11 as the local field count, one slot for each observable tracked through
        // updateRegistration under ids 0 to 10, and the fourteen views the base class keeps as
        // fields, each taken from its fixed slot.
        super(bindingComponent, root, 11
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            );
        // The tags only served to locate the views during mapping; clearing them leaves each bound
        // view's tag unset once the binding exists.
        this.etGuardPassword.setTag(null);
        this.etGuardUsername.setTag(null);
        this.etPassword.setTag(null);
        this.etUsername.setTag(null);
        this.guardPasswordLayout.setTag(null);
        this.guardUsernameLayout.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.passwordLayout.setTag(null);
        this.tvAgentFirstName.setTag(null);
        this.tvAgentLastName.setTag(null);
        this.tvGuardFirstName.setTag(null);
        this.tvGuardLastName.setTag(null);
        this.usernameLayout.setTag(null);
        // Stores this binding on the root view so a later lookup on the same root finds it.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views show view-model values
        // before any observable fires.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is the full-refresh bit: every mask in executeBindings includes it, and
                // it alone causes the text watchers to be attached.
                mDirtyFlags = 0x1000L;
        }
        // Queues a rebind instead of binding at once; executeBindings later applies all bits
        // gathered until then.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one from an observable that fired since the last pass, means the
        // views lag behind the view model.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 34 is the only one this binding accepts, and setViewModel notifies with the
        // same id. Any other id returns false so the caller can tell the variable was not applied.
        if (34 == variableId) {
            setViewModel((com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel ViewModel) {
        // Assigned before the dirty bit is set, so the next executeBindings reads the new view
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x800 is part of every per-observable mask, so a new view model re-reads and
            // re-registers all eleven observables. A null one unregisters them and resets the
            // bound views to null text, disabled inputs, 0.5 alpha on the guard layouts and a GONE
            // guard section.
            mDirtyFlags |= 0x800L;
        }
        // Tells listeners watching this binding that its view model changed.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings, so case n must
        // match the observable registered under n; otherwise the change would flag the wrong
        // views.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAuditorUsername((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsAuditorFieldsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelGuardPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsGuardInformationEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelGuardLastName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelGuardFirstName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelAgentFirstName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelAuditorPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelIsGuardInformationVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelGuardUsername((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelAgentLastName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown id reports no change, so no rebind is requested.
        return false;
    }
    private boolean onChangeViewModelAuditorUsername(androidx.databinding.ObservableField<java.lang.String> ViewModelAuditorUsername, int fieldId) {
        // Field id 0 is what ObservableField and ObservableBoolean report from set, meaning the
        // whole value changed; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 selects the auditorUsername read and the etUsername text update.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAuditorFieldsEnabled(androidx.databinding.ObservableBoolean ViewModelIsAuditorFieldsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 drives the enabled state of both auditor inputs and their layouts.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGuardPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelGuardPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 refreshes the text of etGuardPassword.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGuardInformationEnabled(androidx.databinding.ObservableBoolean ViewModelIsGuardInformationEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 drives the enabled state and alpha of the guard inputs and layouts.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGuardLastName(androidx.databinding.ObservableField<java.lang.String> ViewModelGuardLastName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 refreshes tvGuardLastName.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGuardFirstName(androidx.databinding.ObservableField<java.lang.String> ViewModelGuardFirstName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20 refreshes tvGuardFirstName.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAgentFirstName(androidx.databinding.ObservableField<java.lang.String> ViewModelAgentFirstName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x40 refreshes tvAgentFirstName.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAuditorPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelAuditorPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x80 refreshes the text of etPassword.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGuardInformationVisible(androidx.databinding.ObservableBoolean ViewModelIsGuardInformationVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x100 drives the visibility of the guard section in mboundView7.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGuardUsername(androidx.databinding.ObservableField<java.lang.String> ViewModelGuardUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x200 refreshes the text of etGuardUsername.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAgentLastName(androidx.databinding.ObservableField<java.lang.String> ViewModelAgentLastName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x400 refreshes tvAgentLastName.
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing mDirtyFlags under the lock means a change that arrives while
        // the views are updated sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay when the view model or an observable is null: null text, and false
        // for enabled and visible.
        java.lang.String ViewModelAuditorUsernameViewModelGet = null;
        boolean viewModelIsAuditorFieldsEnabledGet = false;
        java.lang.String ViewModelGuardPasswordViewModelGet = null;
        boolean viewModelIsGuardInformationEnabledGet = false;
        java.lang.String ViewModelGuardLastNameViewModelGet = null;
        java.lang.String ViewModelGuardFirstNameViewModelGet = null;
        java.lang.String ViewModelAgentFirstNameViewModelGet = null;
        java.lang.String ViewModelAuditorPasswordViewModelGet = null;
        com.renbedor.android.stock_audit.views.AdjustmentV2ViewModel viewModel = mViewModel;
        int viewModelIsGuardInformationVisibleViewVISIBLEViewGONE = 0;
        java.lang.String ViewModelGuardUsernameViewModelGet = null;
        java.lang.String ViewModelAgentLastNameViewModelGet = null;

        // 0x1fff is the union of all thirteen dirty bits (eleven observables, the view model and
        // full refresh), so this read phase is skipped only when nothing is flagged.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each block tests its observable's bit together with 0x800 and 0x1000. For example,
            // after guardPassword.set the flags are 0x4, so only the 0x1804 block and the
            // etGuardPassword update run.
            if ((dirtyFlags & 0x1801L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelAuditorUsername = null;

                    if (viewModel != null) {
                        // read viewModel.auditorUsername
                        viewModelAuditorUsername = viewModel.getAuditorUsername();
                    }
                    // updateRegistration moves the slot 0 listener to the current observable and
                    // drops the old one when the view model changed; passing null only
                    // unregisters.
                    updateRegistration(0, viewModelAuditorUsername);


                    if (viewModelAuditorUsername != null) {
                        // read viewModel.auditorUsername.get()
                        ViewModelAuditorUsernameViewModelGet = viewModelAuditorUsername.get();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsAuditorFieldsEnabled = null;

                    if (viewModel != null) {
                        // read viewModel.isAuditorFieldsEnabled
                        viewModelIsAuditorFieldsEnabled = viewModel.isAuditorFieldsEnabled();
                    }
                    updateRegistration(1, viewModelIsAuditorFieldsEnabled);


                    if (viewModelIsAuditorFieldsEnabled != null) {
                        // read viewModel.isAuditorFieldsEnabled.get()
                        viewModelIsAuditorFieldsEnabledGet = viewModelIsAuditorFieldsEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelGuardPassword = null;

                    if (viewModel != null) {
                        // read viewModel.guardPassword
                        viewModelGuardPassword = viewModel.getGuardPassword();
                    }
                    updateRegistration(2, viewModelGuardPassword);


                    if (viewModelGuardPassword != null) {
                        // read viewModel.guardPassword.get()
                        ViewModelGuardPasswordViewModelGet = viewModelGuardPassword.get();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsGuardInformationEnabled = null;

                    if (viewModel != null) {
                        // read viewModel.isGuardInformationEnabled
                        viewModelIsGuardInformationEnabled = viewModel.isGuardInformationEnabled();
                    }
                    updateRegistration(3, viewModelIsGuardInformationEnabled);


                    if (viewModelIsGuardInformationEnabled != null) {
                        // read viewModel.isGuardInformationEnabled.get()
                        viewModelIsGuardInformationEnabledGet = viewModelIsGuardInformationEnabled.get();
                    }
                if((dirtyFlags & 0x1808L) != 0) {
                    if(viewModelIsGuardInformationEnabledGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelGuardLastName = null;

                    if (viewModel != null) {
                        // read viewModel.guardLastName
                        viewModelGuardLastName = viewModel.getGuardLastName();
                    }
                    updateRegistration(4, viewModelGuardLastName);


                    if (viewModelGuardLastName != null) {
                        // read viewModel.guardLastName.get()
                        ViewModelGuardLastNameViewModelGet = viewModelGuardLastName.get();
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelGuardFirstName = null;

                    if (viewModel != null) {
                        // read viewModel.guardFirstName
                        viewModelGuardFirstName = viewModel.getGuardFirstName();
                    }
                    updateRegistration(5, viewModelGuardFirstName);


                    if (viewModelGuardFirstName != null) {
                        // read viewModel.guardFirstName.get()
                        ViewModelGuardFirstNameViewModelGet = viewModelGuardFirstName.get();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelAgentFirstName = null;

                    if (viewModel != null) {
                        // read viewModel.agentFirstName
                        viewModelAgentFirstName = viewModel.getAgentFirstName();
                    }
                    updateRegistration(6, viewModelAgentFirstName);


                    if (viewModelAgentFirstName != null) {
                        // read viewModel.agentFirstName.get()
                        ViewModelAgentFirstNameViewModelGet = viewModelAgentFirstName.get();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelAuditorPassword = null;

                    if (viewModel != null) {
                        // read viewModel.auditorPassword
                        viewModelAuditorPassword = viewModel.getAuditorPassword();
                    }
                    updateRegistration(7, viewModelAuditorPassword);


                    if (viewModelAuditorPassword != null) {
                        // read viewModel.auditorPassword.get()
                        ViewModelAuditorPasswordViewModelGet = viewModelAuditorPassword.get();
                    }
            }
            // Visibility is computed here so the view step only applies it. True gives
            // View.VISIBLE; false or a missing observable gives View.GONE, which takes the guard
            // section out of the layout.
            if ((dirtyFlags & 0x1900L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsGuardInformationVisible = null;
                    boolean viewModelIsGuardInformationVisibleGet = false;

                    if (viewModel != null) {
                        // read viewModel.isGuardInformationVisible
                        viewModelIsGuardInformationVisible = viewModel.isGuardInformationVisible();
                    }
                    updateRegistration(8, viewModelIsGuardInformationVisible);


                    if (viewModelIsGuardInformationVisible != null) {
                        // read viewModel.isGuardInformationVisible.get()
                        viewModelIsGuardInformationVisibleGet = viewModelIsGuardInformationVisible.get();
                    }
                if((dirtyFlags & 0x1900L) != 0) {
                    if(viewModelIsGuardInformationVisibleGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.isGuardInformationVisible.get() ? View.VISIBLE : View.GONE
                    viewModelIsGuardInformationVisibleViewVISIBLEViewGONE = ((viewModelIsGuardInformationVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelGuardUsername = null;

                    if (viewModel != null) {
                        // read viewModel.guardUsername
                        viewModelGuardUsername = viewModel.getGuardUsername();
                    }
                    updateRegistration(9, viewModelGuardUsername);


                    if (viewModelGuardUsername != null) {
                        // read viewModel.guardUsername.get()
                        ViewModelGuardUsernameViewModelGet = viewModelGuardUsername.get();
                    }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelAgentLastName = null;

                    if (viewModel != null) {
                        // read viewModel.agentLastName
                        viewModelAgentLastName = viewModel.getAgentLastName();
                    }
                    updateRegistration(10, viewModelAgentLastName);


                    if (viewModelAgentLastName != null) {
                        // read viewModel.agentLastName.get()
                        ViewModelAgentLastNameViewModelGet = viewModelAgentLastName.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1804L) != 0) {

            // Writes view-model text into the field. The adapter leaves the field alone when the
            // text is already equal, so the inverse listener's write-back does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etGuardPassword, ViewModelGuardPasswordViewModelGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            this.etGuardPassword.setEnabled(viewModelIsGuardInformationEnabledGet);
            this.etGuardUsername.setEnabled(viewModelIsGuardInformationEnabledGet);
            this.guardPasswordLayout.setEnabled(viewModelIsGuardInformationEnabledGet);
            this.guardUsernameLayout.setEnabled(viewModelIsGuardInformationEnabledGet);
            // setAlpha needs API level 11, and older builds change only the enabled state. Enabled
            // true gives alpha 1.0 and false dims the guard layouts to 0.5.
            if(getBuildSdkInt() >= 11) {

                this.guardPasswordLayout.setAlpha((viewModelIsGuardInformationEnabledGet) ? 1.0f : 0.5f);
                this.guardUsernameLayout.setAlpha((viewModelIsGuardInformationEnabledGet) ? 1.0f : 0.5f);
            }
        }
        // Only the full-refresh bit attaches the four text watchers, so they are installed once
        // after invalidateAll rather than on every change. Each one routes edits to its inverse
        // listener above.
        if ((dirtyFlags & 0x1000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etGuardPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etGuardPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etGuardUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etGuardUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etUsernameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etGuardUsername, ViewModelGuardUsernameViewModelGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, ViewModelAuditorPasswordViewModelGet);
        }
        // The auditor inputs follow isAuditorFieldsEnabled but, unlike the guard inputs, get no
        // alpha change.
        if ((dirtyFlags & 0x1802L) != 0) {

            this.etPassword.setEnabled(viewModelIsAuditorFieldsEnabledGet);
            this.etUsername.setEnabled(viewModelIsAuditorFieldsEnabledGet);
            this.passwordLayout.setEnabled(viewModelIsAuditorFieldsEnabledGet);
            this.usernameLayout.setEnabled(viewModelIsAuditorFieldsEnabledGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etUsername, ViewModelAuditorUsernameViewModelGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.mboundView7.setVisibility(viewModelIsGuardInformationVisibleViewVISIBLEViewGONE);
        }
        // The name fields are one-way: these TextViews get no watcher, so they only mirror the
        // view model.
        if ((dirtyFlags & 0x1840L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgentFirstName, ViewModelAgentFirstNameViewModelGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgentLastName, ViewModelAgentLastNameViewModelGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGuardFirstName, ViewModelGuardFirstNameViewModelGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGuardLastName, ViewModelGuardLastNameViewModelGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.auditorUsername
        flag 1 (0x2L): viewModel.isAuditorFieldsEnabled
        flag 2 (0x3L): viewModel.guardPassword
        flag 3 (0x4L): viewModel.isGuardInformationEnabled
        flag 4 (0x5L): viewModel.guardLastName
        flag 5 (0x6L): viewModel.guardFirstName
        flag 6 (0x7L): viewModel.agentFirstName
        flag 7 (0x8L): viewModel.auditorPassword
        flag 8 (0x9L): viewModel.isGuardInformationVisible
        flag 9 (0xaL): viewModel.guardUsername
        flag 10 (0xbL): viewModel.agentLastName
        flag 11 (0xcL): viewModel
        flag 12 (0xdL): null
        flag 13 (0xeL): viewModel.isGuardInformationVisible.get() ? View.VISIBLE : View.GONE
        flag 14 (0xfL): viewModel.isGuardInformationVisible.get() ? View.VISIBLE : View.GONE
        flag 15 (0x10L): viewModel.isGuardInformationEnabled.get() ? 1.0f : 0.5f
        flag 16 (0x11L): viewModel.isGuardInformationEnabled.get() ? 1.0f : 0.5f
      flag mapping end*/
}
