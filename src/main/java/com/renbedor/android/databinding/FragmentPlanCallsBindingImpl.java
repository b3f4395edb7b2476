/*
 * Binds ten string LiveData properties of a CallsViewModel to the ten TextViews of a TableLayout,
 * and adds a percent sign to the four percentage values. Changes come in through setViewModel,
 * which marks flag 10, or through onFieldChange, which marks the bit of the one LiveData that
 * fired. Both paths end in a rebind request. executeBindings then takes and clears the dirty bits,
 * re-reads and re-observes each LiveData whose mask matches, and writes only the affected
 * TextViews. The long mDirtyFlags is the state every method here shares, and it is read and
 * written under synchronized(this).
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.BR;

public class FragmentPlanCallsBindingImpl extends FragmentPlanCallsBinding  {

    // variable id of viewModel
    private static final int VIEW_MODEL_VARIABLE_ID = 34;

    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-to-slot table for
     * this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TableLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks root and fills an array of 11 views in slots 0 to 10, which the private
     * constructor unpacks.
     */
    public FragmentPlanCallsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPlanCallsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 given to the base class is the number of observed local fields: one per LiveData
        // slot 0 to 9, as used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 10
            );
        this.mDirtyFlags = -1;

        // Each field takes the view from the slot with the same number, so the order of these
        // pairs does not matter. setTag(null) wipes the tag each view carried in the inflated
        // layout.
        this.mboundView0 = (android.widget.TableLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Ties the root view to this binding so the binding can be found again from that view.
        setRootTag(root);
        // Runs last, after every view field is set, because the rebind it requests writes into
        // those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns flag 11 (0x800) instead of OR-ing it, so it replaces the constructor's -1
        // and any earlier bits. Every section mask in executeBindings includes 0x800, so this one
        // bit is enough to refresh all ten texts.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from invalidateAll, setViewModel or a LiveData change, counts as
        // pending; only executeBindings sets the field back to zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only VIEW_MODEL_VARIABLE_ID is accepted; any other id leaves the binding unchanged and
        // returns false. With that id, an object that is not a CallsViewModel makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (VIEW_MODEL_VARIABLE_ID == variableId) {
            setViewModel((com.renbedor.android.plan.plan_calls.view_model.CallsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.renbedor.android.plan.plan_calls.view_model.CallsViewModel ViewModel) {
        // The field is written before the flag is set, so the rebind requested here reads the new
        // view model. Flag 10 (0x400) is in every section mask, so a new view model makes
        // executeBindings fetch and register all ten LiveData again. With null, every registration
        // is cleared and every text becomes null, or "null%" for the four percentages.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(VIEW_MODEL_VARIABLE_ID);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // and slot n maps to dirty bit 1 << n. For example, slot 6 (totalCalls) sets 0x40. An
        // unknown slot returns false, so no rebind follows. The unchecked cast assumes every slot
        // holds a String LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUnplannedCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelActualCallPercentage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMissedCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelProductiveCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelProductiveCallPercentage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMissedCallPercentage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelTotalCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelTotalCallPercentage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelPlanCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelActualCalls((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * The ten handlers below differ only in the bit they set. A LiveData change arrives with
     * BR._all, and returning true lets the base class request the rebind; any other fieldId sets
     * nothing and returns false.
     */
    private boolean onChangeViewModelUnplannedCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUnplannedCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActualCallPercentage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelActualCallPercentage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMissedCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMissedCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProductiveCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelProductiveCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProductiveCallPercentage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelProductiveCallPercentage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMissedCallPercentage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMissedCallPercentage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalCallPercentage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTotalCallPercentage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlanCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPlanCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActualCalls(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelActualCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared inside one lock. A change that arrives while the views
        // are being written then sets new bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The MutableLiveData locals hold the objects fetched from the view model, and the String
        // locals hold their current values or the percent texts. All start as null.
        java.lang.String viewModelUnplannedCallsViewModel = null;
        java.lang.String viewModelActualCallPercentage = null;
        java.lang.String viewModelMissedCalls = null;
        java.lang.String viewModelProductiveCalls = null;
        java.lang.String viewModelTotalCallsStr = null;
        java.lang.String viewModelActualCalls = null;
        java.lang.String viewModelPlanCallsValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProductiveCallPercentage = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMissedCallPercentage = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUnplannedCalls = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelActualCallPercentage1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProductiveCalls1 = null;
        com.renbedor.android.plan.plan_calls.view_model.CallsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMissedCalls1 = null;
        java.lang.String viewModelProductiveCallPercentage1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalCalls1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotalCallPercentage = null;
        java.lang.String viewModelMissedCallPercentageViewModel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPlanCalls = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelActualCalls1 = null;
        java.lang.String viewModelTotalCallPercentageViewModel = null;

        // 0xfff covers all twelve flags. Each nested test below is 0xc00 (flags 10 and 11) plus
        // one property bit: for example, 0xc01 for unplannedCalls, or 0xd00 = 0x800 | 0x400 |
        // 0x100 for planCalls. A new view model or a full invalidate therefore refreshes every
        // row, while a single LiveData change refreshes only its own row.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.unplannedCalls
                        viewModelUnplannedCalls = viewModel.getUnplannedCalls();
                    }
                    // The registration runs even when the LiveData is null. Slot 0 then follows
                    // the current object or nothing at all, so a LiveData from an earlier view
                    // model no longer marks slot 0 dirty.
                    updateLiveDataRegistration(0, viewModelUnplannedCalls);


                    if (viewModelUnplannedCalls != null) {
                        // read viewModel.unplannedCalls.getValue()
                        viewModelUnplannedCallsViewModel = viewModelUnplannedCalls.getValue();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actualCallPercentage
                        viewModelActualCallPercentage1 = viewModel.getActualCallPercentage();
                    }
                    updateLiveDataRegistration(1, viewModelActualCallPercentage1);


                    // read (viewModel.actualCallPercentage.getValue()) + ("%")
                    viewModelActualCallPercentage = (viewModelActualCallPercentage1!=null?viewModelActualCallPercentage1.getValue():null) + ("%");
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.missedCalls
                        viewModelMissedCalls1 = viewModel.getMissedCalls();
                    }
                    updateLiveDataRegistration(2, viewModelMissedCalls1);


                    if (viewModelMissedCalls1 != null) {
                        // read viewModel.missedCalls.getValue()
                        viewModelMissedCalls = viewModelMissedCalls1.getValue();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.productiveCalls
                        viewModelProductiveCalls1 = viewModel.getProductiveCalls();
                    }
                    updateLiveDataRegistration(3, viewModelProductiveCalls1);


                    if (viewModelProductiveCalls1 != null) {
                        // read viewModel.productiveCalls.getValue()
                        viewModelProductiveCalls = viewModelProductiveCalls1.getValue();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.productiveCallPercentage
                        viewModelProductiveCallPercentage = viewModel.getProductiveCallPercentage();
                    }
                    updateLiveDataRegistration(4, viewModelProductiveCallPercentage);


                    // read (viewModel.productiveCallPercentage.getValue()) + ("%")
                    viewModelProductiveCallPercentage1 = ((viewModelProductiveCallPercentage!=null?viewModelProductiveCallPercentage.getValue():null) + ("%"));
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.missedCallPercentage
                        viewModelMissedCallPercentage = viewModel.getMissedCallPercentage();
                    }
                    updateLiveDataRegistration(5, viewModelMissedCallPercentage);


                    // read (viewModel.missedCallPercentage.getValue()) + ("%")
                    viewModelMissedCallPercentageViewModel = ((viewModelMissedCallPercentage!=null?viewModelMissedCallPercentage.getValue():null) + ("%"));
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalCalls
                        viewModelTotalCalls1 = viewModel.getTotalCalls();
                    }
                    updateLiveDataRegistration(6, viewModelTotalCalls1);


                    if (viewModelTotalCalls1 != null) {
                        // read viewModel.totalCalls.getValue()
                        viewModelTotalCallsStr = viewModelTotalCalls1.getValue();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalCallPercentage
                        viewModelTotalCallPercentage = viewModel.getTotalCallPercentage();
                    }
                    updateLiveDataRegistration(7, viewModelTotalCallPercentage);


                    // read (viewModel.totalCallPercentage.getValue()) + ("%")
                    viewModelTotalCallPercentageViewModel = ((viewModelTotalCallPercentage!=null?viewModelTotalCallPercentage.getValue():null) + ("%"));
            }
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.planCalls
                        viewModelPlanCalls = viewModel.getPlanCalls();
                    }
                    updateLiveDataRegistration(8, viewModelPlanCalls);


                    if (viewModelPlanCalls != null) {
                        // read viewModel.planCalls.getValue()
                        viewModelPlanCallsValue = viewModelPlanCalls.getValue();
                    }
            }
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actualCalls
                        viewModelActualCalls1 = viewModel.getActualCalls();
                    }
                    updateLiveDataRegistration(9, viewModelActualCalls1);


                    if (viewModelActualCalls1 != null) {
                        // read viewModel.actualCalls.getValue()
                        viewModelActualCalls = viewModelActualCalls1.getValue();
                    }
            }
        }
        // Each setText mask equals the mask of the section that computed its value, and each mask
        // lies within 0xfff. So any text written here was computed in this same pass.
        if ((dirtyFlags & 0xd00L) != 0) {

            // planCalls goes to mboundView1; the other views follow below, in an order that
            // differs from the flag numbers.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelPlanCallsValue);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelProductiveCallPercentage1);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelMissedCalls);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelMissedCallPercentageViewModel);
        }
        // mboundView4 shows actualCalls and mboundView5 shows its percentage, while flags 9 and 1
        // track them.
        if ((dirtyFlags & 0xe00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelActualCalls);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelActualCallPercentage);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelUnplannedCallsViewModel);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelTotalCallsStr);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelTotalCallPercentageViewModel);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // The last row: productiveCalls goes to mboundView9, and its percentage went to
            // mboundView10 above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelProductiveCalls);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.unplannedCalls
        flag 1 (0x2L): viewModel.actualCallPercentage
        flag 2 (0x4L): viewModel.missedCalls
        flag 3 (0x8L): viewModel.productiveCalls
        flag 4 (0x10L): viewModel.productiveCallPercentage
        flag 5 (0x20L): viewModel.missedCallPercentage
        flag 6 (0x40L): viewModel.totalCalls
        flag 7 (0x80L): viewModel.totalCallPercentage
        flag 8 (0x100L): viewModel.planCalls
        flag 9 (0x200L): viewModel.actualCalls
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}
