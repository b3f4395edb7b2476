/*
 * Copies values from an FdcViewModel into the field capture form: ten LiveData strings become the
 * hints of the TextInputLayouts, and the fields of the current Fdc value become the text of ten
 * edit fields. A 13-bit dirty mask in mDirtyFlags tracks what is stale: bits 0–9 are the hint
 * LiveData, bit 10 is the Fdc LiveData, bit 11 is the view model itself, and bit 12 is a full
 * refresh. setViewModel, invalidateAll and the LiveData callbacks routed through onFieldChange set
 * bits and ask for a rebind, and executeBindings later takes and clears the mask, re-reads only
 * the affected values and pushes them into the views. Every read and write of the mask happens
 * under the instance lock, because change callbacks can set bits while a pass is taking them.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class FragmentFieldDataCaptureBindingImpl extends FragmentFieldDataCaptureBinding {

    /**
     * Null because this layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have an id but no binding expression to their slots in the bindings
     * array (21–25), after slot 0 for the root and slots 1–20 for the views that carry
     * expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnTakePic, 21);
        sViewsWithIds.put(R.id.btnSave, 22);
        sViewsWithIds.put(R.id.scrollView, 23);
        sViewsWithIds.put(R.id.layout_to_edit, 24);
        sViewsWithIds.put(R.id.multiple_image_container, 25);
    }
    /**
     * Root LinearLayout from slot 0, kept only so its layout tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and fills an array of 26 slots; the size must be
     * at least the highest slot index used (25) plus one.
     */
    public FragmentFieldDataCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 11 as the local field count, one per LiveData observed under ids 0–10. Each array
     * index pairs a slot with a superclass parameter, so the order is set by slot number rather
     * than by layout position: btnSave takes slot 22 and btnTakePic slot 21, matching
     * sViewsWithIds.
     */
    private FragmentFieldDataCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[24]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[25]
            , (android.widget.ScrollView) bindings[23]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            );
        // Views with expressions carry layout tags that mapBindings used to find them; once the
        // references are held, the tags are cleared.
        this.inputLayoutAccountbranch.setTag(null);
        this.inputLayoutBrand.setTag(null);
        this.inputLayoutCategory.setTag(null);
        this.inputLayoutCompetitors.setTag(null);
        this.inputLayoutKpi.setTag(null);
        this.inputLayoutMarketactivity.setTag(null);
        this.inputLayoutPrincipal.setTag(null);
        this.inputLayoutProductgroup.setTag(null);
        this.inputLayoutTextnote.setTag(null);
        this.inputLayoutType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textAccountBranch.setTag(null);
        this.textBrand.setTag(null);
        this.textCategory.setTag(null);
        this.textCompetitor.setTag(null);
        this.textKpi.setTag(null);
        this.textMarketActivity.setTag(null);
        this.textNotes.setTag(null);
        this.textPrincipal.setTag(null);
        this.textProductGroup.setTag(null);
        this.textType.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) and a
        // later bind call on the same view return this instance.
        setRootTag(root);
        // Schedules the first pass, so the views get their hints and text even if setViewModel is
        // never called; in that case all of them resolve to null.
        invalidateAll();
    }

    /**
     * Sets only bit 12 (0x1000) rather than every bit, which is enough because each section mask
     * in executeBindings includes 0x1000; for example, 0x1000 & 0x1801 is nonzero, so the
     * principal hint section runs. Assigning instead of OR-ing drops any bits already set, and bit
     * 12 covers them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, meaning a pass is still owed; this binding has no child
        // bindings to ask.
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
        // 34 is the variable id this binding uses for its view model, the same id it notifies in
        // setViewModel. Any other id leaves state unchanged and returns false, and a value that is
        // neither null nor an FdcViewModel fails the cast with ClassCastException.
        if (34 == variableId) {
            setViewModel((com.renbedor.android.field_data_capture2.FdcViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renbedor.android.field_data_capture2.FdcViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 11 (0x800) appears in every section mask, so a new view model makes the next
            // pass re-read all eleven LiveData and move each observer registration to the new
            // instances.
            mDirtyFlags |= 0x800L;
        }
        // Tells anyone observing this binding's own properties that the viewModel property
        // changed.
        notifyPropertyChanged(34);
        // Only schedules the pass; the views change later, when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHintPrincipal((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelHintProductGroup((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelHintBrand((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHintKpi((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelHintType((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelHintCategory((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelHintNote((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelHintCompetitors((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelHintBranch((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelHintMarketActivity((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelFdc((androidx.lifecycle.MutableLiveData<com.renbedor.android.field_data_capture2.model.Fdc>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHintPrincipal(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintPrincipal, int fieldId) {
        // fieldId 0 means the whole observed object changed, which is how LiveData changes arrive.
        // Only bit 0 is set, so the next pass re-reads and re-applies just the principal hint; for
        // example, a dirty mask of 0x1 matches the 0x1801 sections and no others.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for each remaining hint handler, with the bit matching the flag table: product
     * group 0x2, brand 0x4, kpi 0x8, type 0x10, category 0x20, note 0x40, competitors 0x80, branch
     * 0x100, market activity 0x200.
     */
    private boolean onChangeViewModelHintProductGroup(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintProductGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintBrand(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintBrand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintKpi(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintKpi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintType(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintCategory(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintCategory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintNote(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintCompetitors(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintCompetitors, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintBranch(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintBranch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintMarketActivity(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintMarketActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFdc(androidx.lifecycle.MutableLiveData<com.renbedor.android.field_data_capture2.model.Fdc> ViewModelFdc, int fieldId) {
        // Bit 10 (0x400) drives all ten edit-field texts together, so any new Fdc value rewrites
        // every field, not only the ones whose values differ.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask in one locked step means a change that arrives during the
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works against one view model even if setViewModel runs
        // partway through.
        com.renbedor.android.field_data_capture2.FdcViewModel viewModel = mViewModel;
        // Defaults stay null when a section is skipped; that is harmless because each view setter
        // below uses the same mask as the section that computes its value.
        java.lang.String hintPrincipal = null;
        java.lang.String hintProductGroup = null;
        java.lang.String hintBrand = null;
        java.lang.String hintKpi = null;
        java.lang.String hintType = null;
        java.lang.String hintCategory = null;
        java.lang.String hintNote = null;
        java.lang.String hintCompetitors = null;
        java.lang.String hintBranch = null;
        java.lang.String hintMarketActivity = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintPrincipal = null;
        java.lang.String viewModelFdcBrand = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintProductGroup = null;
        java.lang.String viewModelFdcType = null;
        com.renbedor.android.field_data_capture2.model.Fdc viewModelFdcGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintBrand = null;
        java.lang.String viewModelFdcProductGroups = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintKpi = null;
        java.lang.String viewModelFdcKpi = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintType = null;
        java.lang.String viewModelFdcMarketActivity = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintCategory = null;
        java.lang.String viewModelFdcNoteTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintNote = null;
        java.lang.String viewModelFdcBranchName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintCompetitors = null;
        java.lang.String viewModelFdcCompetitor = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintBranch = null;
        java.lang.String viewModelFdcCategory = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHintMarketActivity = null;
        java.lang.String viewModelFdcPrincipal = null;
        androidx.lifecycle.MutableLiveData<com.renbedor.android.field_data_capture2.model.Fdc> viewModelFdc = null;

        // 0x1fff is all 13 flags. When no bit is set, none of the reads run, and the setters below
        // are skipped as well because each of their masks is a subset.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x1801 is bit 0 plus bits 11 and 12. After setViewModel the mask is 0x800, and 0x800
            // & 0x1801 is nonzero, so this runs; after only the brand hint changes the mask is
            // 0x4, and 0x4 & 0x1801 is 0, so it is skipped.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintPrincipal
                        viewModelHintPrincipal = viewModel.getHintPrincipal();
                    }
                    // Called even when the LiveData is null: it drops any observer held under id 0
                    // and observes the new instance, so a swapped view model stops feeding the old
                    // LiveData into this binding.
                    updateLiveDataRegistration(0, viewModelHintPrincipal);


                    // A null view model or a null LiveData leaves the hint null, and that null is
                    // still passed to setHint below.
                    if (viewModelHintPrincipal != null) {
                        // read viewModel.hintPrincipal.getValue()
                        hintPrincipal = viewModelHintPrincipal.getValue();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintProductGroup
                        viewModelHintProductGroup = viewModel.getHintProductGroup();
                    }
                    updateLiveDataRegistration(1, viewModelHintProductGroup);


                    if (viewModelHintProductGroup != null) {
                        // read viewModel.hintProductGroup.getValue()
                        hintProductGroup = viewModelHintProductGroup.getValue();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintBrand
                        viewModelHintBrand = viewModel.getHintBrand();
                    }
                    updateLiveDataRegistration(2, viewModelHintBrand);


                    if (viewModelHintBrand != null) {
                        // read viewModel.hintBrand.getValue()
                        hintBrand = viewModelHintBrand.getValue();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintKpi
                        viewModelHintKpi = viewModel.getHintKpi();
                    }
                    updateLiveDataRegistration(3, viewModelHintKpi);


                    if (viewModelHintKpi != null) {
                        // read viewModel.hintKpi.getValue()
                        hintKpi = viewModelHintKpi.getValue();
                    }
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintType
                        viewModelHintType = viewModel.getHintType();
                    }
                    updateLiveDataRegistration(4, viewModelHintType);


                    if (viewModelHintType != null) {
                        // read viewModel.hintType.getValue()
                        hintType = viewModelHintType.getValue();
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintCategory
                        viewModelHintCategory = viewModel.getHintCategory();
                    }
                    updateLiveDataRegistration(5, viewModelHintCategory);


                    if (viewModelHintCategory != null) {
                        // read viewModel.hintCategory.getValue()
                        hintCategory = viewModelHintCategory.getValue();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintNote
                        viewModelHintNote = viewModel.getHintNote();
                    }
                    updateLiveDataRegistration(6, viewModelHintNote);


                    if (viewModelHintNote != null) {
                        // read viewModel.hintNote.getValue()
                        hintNote = viewModelHintNote.getValue();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintCompetitors
                        viewModelHintCompetitors = viewModel.getHintCompetitors();
                    }
                    updateLiveDataRegistration(7, viewModelHintCompetitors);


                    if (viewModelHintCompetitors != null) {
                        // read viewModel.hintCompetitors.getValue()
                        hintCompetitors = viewModelHintCompetitors.getValue();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintBranch
                        viewModelHintBranch = viewModel.getHintBranch();
                    }
                    updateLiveDataRegistration(8, viewModelHintBranch);


                    if (viewModelHintBranch != null) {
                        // read viewModel.hintBranch.getValue()
                        hintBranch = viewModelHintBranch.getValue();
                    }
            }
            // 0x1a00 is bit 9 (0x200) plus bits 11 and 12, following the same one-bit-plus-refresh
            // pattern as the sections above.
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintMarketActivity
                        viewModelHintMarketActivity = viewModel.getHintMarketActivity();
                    }
                    updateLiveDataRegistration(9, viewModelHintMarketActivity);


                    if (viewModelHintMarketActivity != null) {
                        // read viewModel.hintMarketActivity.getValue()
                        hintMarketActivity = viewModelHintMarketActivity.getValue();
                    }
            }
            // 0x1c00 is bit 10 plus bits 11 and 12, so a new Fdc, a new view model or a full
            // refresh re-reads every text field at once.
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fdc
                        viewModelFdc = viewModel.getFdc();
                    }
                    // Registered under id 10, which onFieldChange maps back to bit 10.
                    updateLiveDataRegistration(10, viewModelFdc);


                    if (viewModelFdc != null) {
                        // read viewModel.fdc.getValue()
                        viewModelFdcGetValue = viewModelFdc.getValue();
                    }


                    // When the LiveData holds no Fdc, all ten text values stay null and every edit
                    // field is given null text.
                    if (viewModelFdcGetValue != null) {
                        // read viewModel.fdc.getValue().getBrand()
                        viewModelFdcBrand = viewModelFdcGetValue.getBrand();
                        // read viewModel.fdc.getValue().getType()
                        viewModelFdcType = viewModelFdcGetValue.getType();
                        // read viewModel.fdc.getValue().getProductGroups()
                        viewModelFdcProductGroups = viewModelFdcGetValue.getProductGroups();
                        // read viewModel.fdc.getValue().getKpi()
                        viewModelFdcKpi = viewModelFdcGetValue.getKpi();
                        // read viewModel.fdc.getValue().getMarketActivity()
                        viewModelFdcMarketActivity = viewModelFdcGetValue.getMarketActivity();
                        // read viewModel.fdc.getValue().getNoteTitle()
                        viewModelFdcNoteTitle = viewModelFdcGetValue.getNoteTitle();
                        // read viewModel.fdc.getValue().getBranchName()
                        viewModelFdcBranchName = viewModelFdcGetValue.getBranchName();
                        // read viewModel.fdc.getValue().getCompetitor()
                        viewModelFdcCompetitor = viewModelFdcGetValue.getCompetitor();
                        // read viewModel.fdc.getValue().getCategory()
                        viewModelFdcCategory = viewModelFdcGetValue.getCategory();
                        // read viewModel.fdc.getValue().getPrincipal()
                        viewModelFdcPrincipal = viewModelFdcGetValue.getPrincipal();
                    }
            }
        }
        // Each hint setter repeats its section's mask, so it only runs in a pass that has just
        // computed that hint.
        if ((dirtyFlags & 0x1900L) != 0) {
            this.inputLayoutAccountbranch.setHint(hintBranch);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.inputLayoutBrand.setHint(hintBrand);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            this.inputLayoutCategory.setHint(hintCategory);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.inputLayoutCompetitors.setHint(hintCompetitors);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.inputLayoutKpi.setHint(hintKpi);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.inputLayoutMarketactivity.setHint(hintMarketActivity);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.inputLayoutPrincipal.setHint(hintPrincipal);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.inputLayoutProductgroup.setHint(hintProductGroup);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            this.inputLayoutTextnote.setHint(hintNote);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            this.inputLayoutType.setHint(hintType);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // TextViewBindingAdapter.setText compares the new value with the view's current text
            // and skips the write when they are equal, so re-applying an unchanged Fdc field
            // leaves that view untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAccountBranch, viewModelFdcBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBrand, viewModelFdcBrand);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCategory, viewModelFdcCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCompetitor, viewModelFdcCompetitor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textKpi, viewModelFdcKpi);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMarketActivity, viewModelFdcMarketActivity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNotes, viewModelFdcNoteTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPrincipal, viewModelFdcPrincipal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProductGroup, viewModelFdcProductGroups);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textType, viewModelFdcType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hintPrincipal
        flag 1 (0x2L): viewModel.hintProductGroup
        flag 2 (0x4L): viewModel.hintBrand
        flag 3 (0x8L): viewModel.hintKpi
        flag 4 (0x10L): viewModel.hintType
        flag 5 (0x20L): viewModel.hintCategory
        flag 6 (0x40L): viewModel.hintNote
        flag 7 (0x80L): viewModel.hintCompetitors
        flag 8 (0x100L): viewModel.hintBranch
        flag 9 (0x200L): viewModel.hintMarketActivity
        flag 10 (0x400L): viewModel.fdc
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): null
    flag mapping end*/
}
