package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class ActivityCallCompletionAndStrikeRateBindingImpl extends ActivityCallCompletionAndStrikeRateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.date_range_id, 12);
        sViewsWithIds.put(R.id.progress_bar, 13);
        sViewsWithIds.put(R.id.content, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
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
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityCallCompletionAndStrikeRateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityCallCompletionAndStrikeRateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ScrollView) bindings[14]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.dateRangeFilter.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (BR.model == variableId) {
            setModel((com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRate) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRate Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDateToFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewModelDateToFilterData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateFromFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewModelDateFromFilterData, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDateFromFilterDataGetValue = null;
        com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRate model = mModel;
        java.lang.String modelTotalStrikeRate = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDateFromFilterData = null;
        java.lang.String modelTotalOutletsVisitedToString = null;
        com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRateViewModel viewModel = mViewModel;
        java.lang.String viewModelDateToFilterDataGetValue = null;
        java.lang.String modelTotalOutletsWithoutBookingToString = null;
        java.lang.String modelTotalOutletsWithBookingToString = null;
        java.lang.Integer modelTotalOutletsVisited = null;
        java.lang.String modelTotalCallCompletion = null;
        java.lang.String modelTotalUcsConversion = null;
        java.lang.String modelTotalBookedOrderWithoutScl = null;
        java.lang.String modelTotalSCLToString = null;
        java.lang.String viewModelDateFromFilterDataViewModelDateToFilterDataGetValue = null;
        java.lang.String modelTotalCasesSold = null;
        java.lang.Integer modelTotalUnscheduledVisited = null;
        java.lang.Integer modelTotalOutletsWithBooking = null;
        java.lang.String modelTotalUnscheduledVisitedToString = null;
        java.lang.Integer modelTotalOutletsWithoutBooking = null;
        java.lang.Integer modelTotalSCL = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDateToFilterData = null;

        if ((dirtyFlags & 0x14L) != 0) {

                if (model != null) {
                    // read model.totalStrikeRate
                    modelTotalStrikeRate = model.getTotalStrikeRate();
                    // read model.totalOutletsVisited
                    modelTotalOutletsVisited = model.getTotalOutletsVisited();
                    // read model.totalOutletsWithBooking
                    modelTotalOutletsWithBooking = model.getTotalOutletsWithBooking();
                    // read model.totalOutletsWithoutBooking
                    modelTotalOutletsWithoutBooking = model.getTotalOutletsWithoutBooking();
                    // read model.totalCallCompletion
                    modelTotalCallCompletion = model.getTotalCallCompletion();
                    // read model.totalSCL
                    modelTotalSCL = model.getTotalSCL();
                    // read model.totalCasesSold
                    modelTotalCasesSold = model.getTotalCasesSold();
                    // read model.totalBookedOrderWithoutScl
                    modelTotalBookedOrderWithoutScl = model.getTotalBookedOrderWithoutScl();
                    // read model.totalUnscheduledVisited
                    modelTotalUnscheduledVisited = model.getTotalUnscheduledVisited();
                    // read model.totalUcsConversion
                    modelTotalUcsConversion = model.getTotalUcsConversion();
                }


                // read String.valueOf(model.totalOutletsVisited)
                modelTotalOutletsVisitedToString = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalOutletsVisited));
                // read String.valueOf(model.totalOutletsWithBooking)
                modelTotalOutletsWithBookingToString = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalOutletsWithBooking));
                // read String.valueOf(model.totalOutletsWithoutBooking)
                modelTotalOutletsWithoutBookingToString = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalOutletsWithoutBooking));
                // read String.valueOf(model.totalSCL)
                modelTotalSCLToString = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalSCL));
                // read String.valueOf(model.totalUnscheduledVisited)
                modelTotalUnscheduledVisitedToString = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalUnscheduledVisited));
        }
        if ((dirtyFlags & 0x1bL) != 0) {

                if (viewModel != null) {
                    // read viewModel.dateToFilterData
                    viewModelDateToFilterData = viewModel.getDateToFilterData();
                    // read viewModel.dateFromFilterData
                    viewModelDateFromFilterData = viewModel.getDateFromFilterData();
                }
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
        // batch finished
        if ((dirtyFlags & 0x1bL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateRangeFilter, viewModelDateFromFilterDataViewModelDateToFilterDataGetValue);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, modelTotalCasesSold);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, modelTotalUcsConversion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelTotalSCLToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelTotalOutletsVisitedToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelTotalOutletsWithBookingToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelTotalOutletsWithoutBookingToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelTotalCallCompletion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelTotalStrikeRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelTotalUnscheduledVisitedToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelTotalBookedOrderWithoutScl);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dateToFilterData
        flag 1 (0x2L): viewModel.dateFromFilterData
        flag 2 (0x4L): model
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
