package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class ActivityBookingSummaryBindingImpl extends ActivityBookingSummaryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.table_container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityBookingSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBookingSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.dateRangeFilter.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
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
        if (BR.viewmodel == variableId) {
            setViewmodel((com.renbedor.android.reports.booking_summary.viewmodel.BookingSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.renbedor.android.reports.booking_summary.viewmodel.BookingSummaryViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelTotalWithTaxData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelDateToFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateToFilterData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDateFromFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateFromFilterData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelTotalWithTaxData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelTotalWithTaxData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        java.lang.String viewmodelDateFromFilterDataGetValue = null;
        java.lang.String viewmodelDateToFilterDataGetValue = null;
        java.lang.String viewmodelTotalWithTaxDataGetValue = null;
        java.lang.String viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateToFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateFromFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelTotalWithTaxData = null;
        com.renbedor.android.reports.booking_summary.viewmodel.BookingSummaryViewModel viewmodel = mViewmodel;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x1bL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.dateToFilterData
                        viewmodelDateToFilterData = viewmodel.getDateToFilterData();
                        // read viewmodel.dateFromFilterData
                        viewmodelDateFromFilterData = viewmodel.getDateFromFilterData();
                    }
                    updateLiveDataRegistration(0, viewmodelDateToFilterData);
                    updateLiveDataRegistration(1, viewmodelDateFromFilterData);


                    if (viewmodelDateToFilterData != null) {
                        // read viewmodel.dateToFilterData.getValue()
                        viewmodelDateToFilterDataGetValue = viewmodelDateToFilterData.getValue();
                    }
                    if (viewmodelDateFromFilterData != null) {
                        // read viewmodel.dateFromFilterData.getValue()
                        viewmodelDateFromFilterDataGetValue = viewmodelDateFromFilterData.getValue();
                    }


                    // read ((viewmodel.dateFromFilterData.getValue()) + (" / ")) + (viewmodel.dateToFilterData.getValue())
                    viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue = viewmodelDateFromFilterDataGetValue + " / "
                        + viewmodelDateToFilterDataGetValue;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.totalWithTaxData
                        viewmodelTotalWithTaxData = viewmodel.getTotalWithTaxData();
                    }
                    updateLiveDataRegistration(2, viewmodelTotalWithTaxData);


                    if (viewmodelTotalWithTaxData != null) {
                        // read viewmodel.totalWithTaxData.getValue()
                        viewmodelTotalWithTaxDataGetValue = viewmodelTotalWithTaxData.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1bL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateRangeFilter, viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewmodelTotalWithTaxDataGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.dateToFilterData
        flag 1 (0x2L): viewmodel.dateFromFilterData
        flag 2 (0x4L): viewmodel.totalWithTaxData
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
