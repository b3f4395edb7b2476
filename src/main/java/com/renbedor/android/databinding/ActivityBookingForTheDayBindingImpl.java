package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class ActivityBookingForTheDayBindingImpl extends ActivityBookingForTheDayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.date_range_id, 16);
        sViewsWithIds.put(R.id.progress_bar, 17);
        sViewsWithIds.put(R.id.content, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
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
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityBookingForTheDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityBookingForTheDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            );
        this.dateRangeFilter.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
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
            setViewmodel((com.renbedor.android.reports.booking_for_the_day.BookingForTheDayViewModel) variable);
        }
        else if (BR.model == variableId) {
            setModel((com.renbedor.android.reports.booking_for_the_day.BookingForTheDay) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.renbedor.android.reports.booking_for_the_day.BookingForTheDayViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    public void setModel(@Nullable com.renbedor.android.reports.booking_for_the_day.BookingForTheDay Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelDateFromFilterDataGetValue = null;
        java.lang.String viewmodelDateToFilterDataGetValue = null;
        java.lang.String viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateToFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateFromFilterData = null;
        com.renbedor.android.reports.booking_for_the_day.BookingForTheDayViewModel viewmodel = mViewmodel;
        com.renbedor.android.reports.booking_for_the_day.BookingForTheDay model = mModel;
        java.lang.String modelTotalOutletsScheduled = null;
        java.lang.String modelTotalOutletsVisited = null;
        java.lang.String modelOutletsWithProductsOrder = null;
        java.lang.String modelBookingAmount = null;
        java.lang.String modelProductsCount = null;
        java.lang.String modelOutletsWithProductsBasedVolumeDiscount = null;
        java.lang.String modelProductsBasedVolumeDiscountBookingAmount = null;
        java.lang.String modelPbvdCount = null;
        java.lang.String modelOutletsWithAlternateProductsOrder = null;
        java.lang.String modelAlternateProductsBookingAmount = null;
        java.lang.String modelAlternateProductsCount = null;
        java.lang.String modelTotalOutletsWithBooking = null;
        java.lang.String modelTotalBookingAmount = null;
        java.lang.String modelTotalProductsCount = null;

        if ((dirtyFlags & 0x17L) != 0) {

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
        if ((dirtyFlags & 0x18L) != 0) {

                if (model != null) {
                    // read model.totalOutletsScheduled
                    modelTotalOutletsScheduled = java.lang.String.valueOf(model.getTotalOutletsScheduled());
                    // read model.totalOutletsVisited
                    modelTotalOutletsVisited = java.lang.String.valueOf(model.getTotalOutletsVisited());
                    // read model.outletsWithProductsOrder
                    modelOutletsWithProductsOrder = java.lang.String.valueOf(model.getOutletsWithProductsOrder());
                    // read model.bookingAmount
                    modelBookingAmount = model.getBookingAmount();
                    // read model.productsCount
                    modelProductsCount = model.getProductsCount();
                    // read model.outletsWithProductsBasedVolumeDiscount
                    modelOutletsWithProductsBasedVolumeDiscount = java.lang.String.valueOf(model.getOutletsWithProductsBasedVolumeDiscount());
                    // read model.productsBasedVolumeDiscountBookingAmount
                    modelProductsBasedVolumeDiscountBookingAmount = model.getProductsBasedVolumeDiscountBookingAmount();
                    // read model.pbvdCount
                    modelPbvdCount = model.getPbvdCount();
                    // read model.outletsWithAlternateProductsOrder
                    modelOutletsWithAlternateProductsOrder = java.lang.String.valueOf(model.getOutletsWithAlternateProductsOrder());
                    // read model.alternateProductsBookingAmount
                    modelAlternateProductsBookingAmount = model.getAlternateProductsBookingAmount();
                    // read model.alternateProductsCount
                    modelAlternateProductsCount = model.getAlternateProductsCount();
                    // read model.totalOutletsWithBooking
                    modelTotalOutletsWithBooking = model.getTotalOutletsWithBooking();
                    // read model.totalBookingAmount
                    modelTotalBookingAmount = model.getTotalBookingAmount();
                    // read model.totalProductsCount
                    modelTotalProductsCount = model.getTotalProductsCount();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x17L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateRangeFilter, viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelTotalOutletsScheduled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelTotalOutletsVisited);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelOutletsWithProductsOrder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelBookingAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelProductsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelOutletsWithProductsBasedVolumeDiscount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelProductsBasedVolumeDiscountBookingAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelPbvdCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, modelOutletsWithAlternateProductsOrder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, modelAlternateProductsBookingAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelAlternateProductsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, modelTotalOutletsWithBooking);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, modelTotalBookingAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, modelTotalProductsCount);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.dateToFilterData
        flag 1 (0x2L): viewmodel.dateFromFilterData
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): model
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
