/*
 * Concrete binding for the mileage tracking form, which has no bound variables. The constructor
 * maps six slots, passes the plate field and the four text inputs to the superclass and keeps the
 * root LinearLayout. invalidateAll sets one dirty bit, and executeBindings clears it without
 * touching any view.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityMileageTrackingBindingImpl extends ActivityMileageTrackingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 are found by id. Slot 0 is the root layout.
        sViewsWithIds.put(R.id.text_start_of_day, 1);
        sViewsWithIds.put(R.id.mileage_tracking_start_date, 2);
        sViewsWithIds.put(R.id.text_end_of_day, 3);
        sViewsWithIds.put(R.id.mileage_tracking_end_date, 4);
        sViewsWithIds.put(R.id.mileage_plate_number, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityMileageTrackingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root plus five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMileageTrackingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is the plate field, 4 the end date, 2 the start date, 3 end of day and 1 start of
        // day, matching the superclass parameter order.
        super(bindingComponent, root, 0
            , (AutoCompleteTextView) bindings[5]
            , (TextInputEditText) bindings[4]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only marks a pending pass, so hasPendingBindings returns true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and ignores the object, so true does not mean anything was stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending mark. There are no views to update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Stays all ones until the constructor's invalidateAll replaces it with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
