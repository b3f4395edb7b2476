/*
 * Connects the outlets-without-orders viewmodel to two text fields. The date range field is filled
 * from two LiveData date strings joined with " / ", and the visit status reason field from a third
 * LiveData string. Setters and LiveData callbacks set bits in mDirtyFlags and request a rebind;
 * executeBindings snapshots and clears the bits, then refreshes only the fields whose mask
 * matches. The three LiveData objects sit in local field slots 0 to 2, which
 * updateLiveDataRegistration fills and onFieldChange maps back to bits 0x1, 0x2 and 0x4.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityOutletWithoutOrdersBindingImpl extends ActivityOutletWithoutOrdersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The progress bar, content layout, date range icon and list get slots 3 to 6, after the
        // tagged views in slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.date_range_id, 5);
        sViewsWithIds.put(R.id.rv_outlets, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings fills a 7-entry array: slot 0 is the root RelativeLayout, 1 the date range
     * field, 2 the reason field, 3 to 6 the views in sViewsWithIds.
     */
    public ActivityOutletWithoutOrdersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityOutletWithoutOrdersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields match the three LiveData registration slots used in executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.EditText) bindings[2]
            );
        this.dateRangeFilter.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.visitStatusReasonFilter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Leaves only 0x10 set, which lies in 0x1f, 0x1d and 0x1a, so the next pass rewrites both
     * fields and renews all three registrations.
     */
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

    /**
     * Only id 35 is handled; any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 35 = viewmodel
        if (35 == variableId) {
            setViewmodel((com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 lies in both 0x1d and 0x1a, so a new viewmodel recomputes both fields and moves all
     * three LiveData registrations to its objects.
     */
    @Override
    public void setViewmodel(@Nullable com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Slot 0 is dateToFilterData, 1 visitStatusReasonFilterData and 2 dateFromFilterData, the same
     * slots given to updateLiveDataRegistration.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelVisitStatusReasonFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler marks its bit only for fieldId 0 and then returns true; other field ids are
     * ignored.
     */
    private boolean onChangeViewmodelDateToFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateToFilterData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelVisitStatusReasonFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelVisitStatusReasonFilterData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDateFromFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateFromFilterData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock so a bit set during this pass is kept for the
     * next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dateRangeText = null;
        java.lang.String viewmodelVisitStatusReasonFilterDataGetValue = null;
        java.lang.String viewmodelDateToFilterDataGetValue = null;
        java.lang.String viewmodelDateFromFilterDataGetValue = null;
        com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelVisitStatusReasonFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateToFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateFromFilterData = null;

        // 0x1f covers all five bits, so any pending change enters; the inner masks then decide
        // which field to rebuild.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1d is 0x10, 0x8, 0x4 and 0x1. A reason change sets only 0x2, and 0x2 & 0x1d is
            // zero, so the date text is not rebuilt then.
            if ((dirtyFlags & 0x1dL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.dateToFilterData
                    viewmodelDateToFilterData = viewmodel.getDateToFilterData();
                    // read viewmodel.dateFromFilterData
                    viewmodelDateFromFilterData = viewmodel.getDateFromFilterData();
                }
                // Runs even with a null viewmodel, so the old LiveData in slots 0 and 2 stop being
                // observed.
                updateLiveDataRegistration(0, viewmodelDateToFilterData);
                updateLiveDataRegistration(2, viewmodelDateFromFilterData);


                if (viewmodelDateToFilterData != null) {
                    // read viewmodel.dateToFilterData.getValue()
                    viewmodelDateToFilterDataGetValue = viewmodelDateToFilterData.getValue();
                }
                if (viewmodelDateFromFilterData != null) {
                    // read viewmodel.dateFromFilterData.getValue()
                    viewmodelDateFromFilterDataGetValue = viewmodelDateFromFilterData.getValue();
                }


                // read ((viewmodel.dateFromFilterData.getValue()) + (" / ")) + (viewmodel.dateToFilterData.getValue())
                dateRangeText = ((viewmodelDateFromFilterDataGetValue) + (" / ")) + (viewmodelDateToFilterDataGetValue);
            }
            // 0x1a is 0x10, 0x8 and 0x2, so a date change alone skips the reason field.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.visitStatusReasonFilterData
                    viewmodelVisitStatusReasonFilterData = viewmodel.getVisitStatusReasonFilterData();
                }
                // Slot 1 is renewed here, also when the LiveData is null, so a replaced reason
                // LiveData stops being observed.
                updateLiveDataRegistration(1, viewmodelVisitStatusReasonFilterData);


                if (viewmodelVisitStatusReasonFilterData != null) {
                    // read viewmodel.visitStatusReasonFilterData.getValue()
                    viewmodelVisitStatusReasonFilterDataGetValue = viewmodelVisitStatusReasonFilterData.getValue();
                }
            }
        }
        // With a null viewmodel or unset values the concatenation yields "null / null"; values "A"
        // and "B" give "A / B".
        if ((dirtyFlags & 0x1dL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateRangeFilter, dateRangeText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The reason value is passed as is, and it is null when the viewmodel or the LiveData
            // value is absent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitStatusReasonFilter, viewmodelVisitStatusReasonFilterDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.dateToFilterData
        flag 1 (0x2L): viewmodel.visitStatusReasonFilterData
        flag 2 (0x4L): viewmodel.dateFromFilterData
        flag 3 (0x8L): viewmodel
    flag mapping end*/
}
