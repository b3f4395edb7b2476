/*
 * Fills the call completion and strike rate screen from its two variables. Ten text views show the
 * model's counts and figures, and the date range field shows the view model's from and to dates
 * joined as from / to. A set of dirty bits links the parts: the setters, the LiveData callbacks in
 * onFieldChange and invalidateAll each set a bit and ask for a rebind. executeBindings then takes
 * and clears the bits and refreshes only the views whose bits are set. The two date LiveData
 * objects are watched in local slots 0 and 1, so the slot numbers in onFieldChange and
 * executeBindings must match.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.reports_vaof.model.CallCompletionAndStrikeRate;
import com.renbedor.android.reports_vaof.viewmodel.CallCompletionAndStrikeRateViewModel;

public class ActivityVaofCallCompletionAndStrikeRateBindingImpl extends ActivityVaofCallCompletionAndStrikeRateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that have an id but no expression go into the slots after the tagged ones. The 12
        // tagged views fill slots 0 to 11, so these take 12 to 14, which is why mapBindings is
        // given 15 slots.
        sViewsWithIds.put(R.id.progress_bar, 12);
        sViewsWithIds.put(R.id.content, 13);
        sViewsWithIds.put(R.id.date_range_id, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The text views map to model values by slot: 2 SCL, 3 outlets visited, 4 with van, 5 without
     * van, 6 call completion, 7 strike rate, 8 unscheduled visited, 9 van order without SCL, 10
     * cases sold, 11 UCS conversion.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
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

    public ActivityVaofCallCompletionAndStrikeRateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and puts each bound view into its slot of a
        // 15-entry array, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityVaofCallCompletionAndStrikeRateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots this binding observes: the date to and date from
        // filters. The ScrollView, ImageView and progress LinearLayout come from the id-only slots
        // 13, 14 and 12.
        super(bindingComponent, root, 2
            , (android.widget.ScrollView) bindings[13]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Clears the tag that mapBindings read to place this view; the same is done for every
        // tagged view below.
        this.dateRangeFilter.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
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
        // Stores this binding on the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // Replaces the all-ones starting flags with the single full-refresh bit and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies inside both masks tested in executeBindings, 0x14 and 0x1b, so
                // this one bit refreshes every bound view. It replaces the existing bits rather
                // than adding to them.
                mDirtyFlags = 0x10L;
        }
        // Only schedules the work; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set by a LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 22 and 34 are the generated variable ids of "model" and "viewModel"
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id that matches neither variable returns false, so the caller can tell the variable
        // does not belong to this layout. A value of the wrong type throws ClassCastException at
        // the cast.
        if (22 == variableId) {
            setModel((CallCompletionAndStrikeRate) variable);
        }
        else if (34 == variableId) {
            setViewModel((CallCompletionAndStrikeRateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CallCompletionAndStrikeRate Model) {
        // The field must hold the new model before the rebind runs, because executeBindings reads
        // mModel rather than the argument.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that the model property changed; it does not update any
        // view by itself.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CallCompletionAndStrikeRateViewModel ViewModel) {
        // Bit 0x8 makes executeBindings fetch the two date LiveData objects again and move its
        // observers from the old view model's LiveData to the new one's.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the date to
        // LiveData and 1 for date from. Any other slot returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDateToFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewModelDateToFilterData, int fieldId) {
        // fieldId 0 is the whole-value change that a LiveData reports. Only then is bit 0x1 set
        // and true returned, and the true return makes the binding request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateFromFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewModelDateFromFilterData, int fieldId) {
        // Same rule for the date from slot, which marks bit 0x2. Both date bits feed the same
        // text, so a change to either one rebuilds it.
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
        // Copies and clears the bits under the lock. A bit set while the views are being updated
        // lands in the cleared field and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDateFromFilterDataGetValue = null;
        com.renbedor.android.reports_vaof.model.CallCompletionAndStrikeRate model = mModel;
        java.lang.String modelTotalStrikeRate = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDateFromFilterData = null;
        java.lang.String modelTotalOutletsVisitedToString = null;
        com.renbedor.android.reports_vaof.viewmodel.CallCompletionAndStrikeRateViewModel viewModel = mViewModel;
        java.lang.String viewModelDateToFilterDataGetValue = null;
        java.lang.String modelTotalOutletsWithoutVanToString = null;
        java.lang.String modelTotalOutletsWithVanToString = null;
        java.lang.Integer modelTotalOutletsVisited = null;
        java.lang.String modelTotalCallCompletion = null;
        java.lang.String modelTotalUcsConversion = null;
        java.lang.String modelTotalVanOrderWithoutScl = null;
        java.lang.String modelTotalSCLToString = null;
        java.lang.String viewModelDateFromFilterDataViewModelDateToFilterDataGetValue = null;
        java.lang.String modelTotalCasesSold = null;
        java.lang.String modelTotalVanOrderWithoutSclToString = null;
        java.lang.Integer modelTotalUnscheduledVisited = null;
        java.lang.Integer modelTotalOutletsWithVan = null;
        java.lang.String modelTotalUnscheduledVisitedToString = null;
        java.lang.Integer modelTotalOutletsWithoutVan = null;
        java.lang.Integer modelTotalSCL = null;

        // 0x14 is the model bit 0x4 plus the full-refresh bit 0x10. A date change alone, dirty 0x1
        // or 0x2, gives 0 here and leaves the ten model views untouched.
        boolean modelDirtyFlags = (dirtyFlags & 0x14L) != 0;
        if (modelDirtyFlags) {

                // With a null model every getter is skipped. The strings and boxed counts stay
                // null, and safeUnbox turns the null counts into 0.
                if (model != null) {
                    // read model.totalStrikeRate
                    modelTotalStrikeRate = model.getTotalStrikeRate();
                    // read model.totalOutletsVisited
                    modelTotalOutletsVisited = model.getTotalOutletsVisited();
                    // read model.totalOutletsWithVan
                    modelTotalOutletsWithVan = model.getTotalOutletsWithVan();
                    // read model.totalOutletsWithoutVan
                    modelTotalOutletsWithoutVan = model.getTotalOutletsWithoutVan();
                    // read model.totalCallCompletion
                    modelTotalCallCompletion = model.getTotalCallCompletion();
                    // read model.totalSCL
                    modelTotalSCL = model.getTotalSCL();
                    // read model.totalCasesSold
                    modelTotalCasesSold = model.getTotalCasesSold();
                    // read model.totalVanOrderWithoutScl
                    modelTotalVanOrderWithoutScl = model.getTotalVanOrderWithoutScl();
                    // read model.totalUnscheduledVisited
                    modelTotalUnscheduledVisited = model.getTotalUnscheduledVisited();
                    // read model.totalUcsConversion
                    modelTotalUcsConversion = model.getTotalUcsConversion();
                }

                // missing counts are shown as 0
                modelTotalOutletsVisitedToString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(modelTotalOutletsVisited));
                modelTotalOutletsWithVanToString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(modelTotalOutletsWithVan));
                modelTotalOutletsWithoutVanToString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(modelTotalOutletsWithoutVan));
                modelTotalSCLToString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(modelTotalSCL));
                modelTotalVanOrderWithoutSclToString = java.lang.String.valueOf(modelTotalVanOrderWithoutScl);
                modelTotalUnscheduledVisitedToString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(modelTotalUnscheduledVisited));
        }
        // read viewModel.dateToFilterData
        androidx.lifecycle.LiveData<java.lang.String> viewModelDateToFilterData = null;

        // 0x1b is 0x1, 0x2, 0x8 and 0x10, so either date change, a new view model or a full
        // refresh rebuilds the date text. A model change alone, dirty 0x4, gives 0 here.
        boolean viewModelDirtyFlags = (dirtyFlags & 0x1bL) != 0;

        if (viewModelDirtyFlags) {

            // With a null view model both LiveData references stay null.
            if (viewModel != null) {
                // read viewModel.dateToFilterData
                viewModelDateToFilterData = viewModel.getDateToFilterData();
                // read viewModel.dateFromFilterData
                viewModelDateFromFilterData = viewModel.getDateFromFilterData();
            }

            // Registering in slots 0 and 1 routes later changes of these LiveData objects to
            // onFieldChange. Registering null drops any earlier observer in that slot.
            updateLiveDataRegistration(0, viewModelDateToFilterData);
            updateLiveDataRegistration(1, viewModelDateFromFilterData);

                if (viewModelDateToFilterData != null) {
                    // read viewModel.dateToFilterData.getValue()
                    viewModelDateToFilterDataGetValue = viewModelDateToFilterData.getValue();
                }
                if (viewModelDateFromFilterData != null) {
                    // read viewModel.dateFromFilterData.getValue()
                    viewModelDateFromFilterDataGetValue = viewModelDateFromFilterData.getValue();
                }
                // read ((viewModel.dateFromFilterData.getValue()) + (" / ")) + (viewModel.dateToFilterData.getValue())
                viewModelDateFromFilterDataViewModelDateToFilterDataGetValue = viewModelDateFromFilterDataGetValue + " / "
                    + viewModelDateToFilterDataGetValue;
        }

        // Uses the same mask as the block that builds the text, so setText never receives the
        // unbuilt null from a pass that skipped that block.
        if ((dirtyFlags & 0x1bL) != 0) {
            TextViewBindingAdapter.setText(this.dateRangeFilter, viewModelDateFromFilterDataViewModelDateToFilterDataGetValue);
        }
        // All ten views are set together whenever the model bits are dirty. Counts arrive already
        // turned into strings, and the other values are passed as the model returns them.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, modelTotalCasesSold);
            TextViewBindingAdapter.setText(this.mboundView11, modelTotalUcsConversion);
            TextViewBindingAdapter.setText(this.mboundView2, modelTotalSCLToString);
            TextViewBindingAdapter.setText(this.mboundView3, modelTotalOutletsVisitedToString);
            TextViewBindingAdapter.setText(this.mboundView4, modelTotalOutletsWithVanToString);
            TextViewBindingAdapter.setText(this.mboundView5, modelTotalOutletsWithoutVanToString);
            TextViewBindingAdapter.setText(this.mboundView6, modelTotalCallCompletion);
            TextViewBindingAdapter.setText(this.mboundView7, modelTotalStrikeRate);
            TextViewBindingAdapter.setText(this.mboundView8, modelTotalUnscheduledVisitedToString);
            TextViewBindingAdapter.setText(this.mboundView9, modelTotalVanOrderWithoutSclToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dateToFilterData
        flag 1 (0x2L): viewModel.dateFromFilterData
        flag 2 (0x4L): model
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
