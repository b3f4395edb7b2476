/*
 * Keeps the SKUs sold filter fields in step with the view model. The date range field shows the
 * from and to dates as from / to, and the product filter field shows the product filter value.
 * Three LiveData objects are watched in local slots: 0 for product, 1 for date to and 2 for date
 * from. When one changes, onFieldChange sets its dirty bit and executeBindings refreshes only the
 * field that depends on it. setViewmodel and invalidateAll set bits that refresh both fields.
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
import com.renbedor.android.reports_vaof.viewmodel.SkuSoldViewModel;

public class ActivityVaofSkusSoldBindingImpl extends ActivityVaofSkusSoldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 3 to 6, after the three tagged views in slots 0 to 2, which
        // gives the 7 slots passed to mapBindings.
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.date_range_id, 5);
        sViewsWithIds.put(R.id.table_container, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityVaofSkusSoldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityVaofSkusSoldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots observed. Bindings 1 and 2 are the date range and
        // product filter fields, and the rest come from the id-only slots.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Each tag that mapBindings read is cleared once its view is placed.
        this.dateRangeFilter.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.productFilter.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with the full-refresh bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls in both field masks, 0x19 and 0x1e, so it refreshes both fields.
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

    // 35 is the generated variable id of "viewmodel"
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel id is known here; any other id returns false. A value that is not a
        // SkuSoldViewModel fails at the cast.
        if (35 == variableId) {
            setViewmodel((SkuSoldViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable SkuSoldViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x8 is in both field masks, so a new view model re-fetches all three LiveData
            // objects and moves their observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings. A slot
        // outside 0 to 2 changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelProductFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelProductFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelProductFilterData, int fieldId) {
        // Only a whole-value change, fieldId 0, sets a bit. Returning true makes the binding
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDateToFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateToFilterData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDateFromFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateFromFilterData, int fieldId) {
        // Marks bit 0x4. The date text uses both dates, so this bit and the date to bit are tested
        // by the same mask.
        if (fieldId == 0) {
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
            // Clearing under the lock keeps any bit set during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelDateFromFilterDataGetValue = null;
        java.lang.String viewmodelProductFilterDataGetValue = null;
        com.renbedor.android.reports_vaof.viewmodel.SkuSoldViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelProductFilterData = null;
        java.lang.String viewmodelDateToFilterDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateToFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateFromFilterData = null;

        // 0x1f is the union of all five bits, so the outer block runs whenever anything is dirty.
        boolean viewmodelDirtyFlags = (dirtyFlags & 0x1fL) != 0;

        if (viewmodelDirtyFlags) {

            // 0x19 is product 0x1, viewmodel 0x8 and full refresh 0x10. A date change alone skips
            // this block: dirty 0x2 gives 0x2 & 0x19 = 0.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.productFilterData
                        viewmodelProductFilterData = viewmodel.getProductFilterData();
                    }

                    // Registers slot 0 on the current product LiveData, or drops the old observer
                    // when there is none.
                    updateLiveDataRegistration(0, viewmodelProductFilterData);

                    if (viewmodelProductFilterData != null) {
                        // read viewmodel.productFilterData.getValue()
                        viewmodelProductFilterDataGetValue = viewmodelProductFilterData.getValue();
                    }
            }
            // 0x1e is date to 0x2, date from 0x4, viewmodel 0x8 and full refresh 0x10. A product
            // change alone, dirty 0x1, leaves the date text as it is.
            if ((dirtyFlags & 0x1eL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.dateToFilterData
                        viewmodelDateToFilterData = viewmodel.getDateToFilterData();
                        // read viewmodel.dateFromFilterData
                        viewmodelDateFromFilterData = viewmodel.getDateFromFilterData();
                    }

                    updateLiveDataRegistration(1, viewmodelDateToFilterData);
                    updateLiveDataRegistration(2, viewmodelDateFromFilterData);

                    if (viewmodelDateToFilterData != null) {
                        // read viewmodel.dateToFilterData.getValue()
                        viewmodelDateToFilterDataGetValue = viewmodelDateToFilterData.getValue();
                    }
                    if (viewmodelDateFromFilterData != null) {
                        // read viewmodel.dateFromFilterData.getValue()
                        viewmodelDateFromFilterDataGetValue = viewmodelDateFromFilterData.getValue();
                    }
                    // read viewmodel.dateFromFilterData.getValue() + " / " + viewmodel.dateToFilterData.getValue()
                    viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue = viewmodelDateFromFilterDataGetValue + " / " + viewmodelDateToFilterDataGetValue;
            }
        }

        // Uses the same mask as the block that builds the date text, so the null default is never
        // written from a pass that skipped building it.
        if ((dirtyFlags & 0x1eL) != 0) {
            TextViewBindingAdapter.setText(this.dateRangeFilter, viewmodelDateFromFilterDataViewmodelDateToFilterDataGetValue);
        }
        // A null from a missing view model or LiveData value is passed straight to setText.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.productFilter, viewmodelProductFilterDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.productFilterData
        flag 1 (0x2L): viewmodel.dateToFilterData
        flag 2 (0x4L): viewmodel.dateFromFilterData
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): null
    flag mapping end*/
}
