/*
 * Concrete binding for the geographic upsell row. Construction maps the product name and last
 * purchase date ids to slots 1 and 2, passes them to the parent, tags the LinearLayout root and
 * queues a first rebind. setVariable accepts only variable id 35, and that value is stored in the
 * field alone. executeBindings clears the flags but writes no text, so neither view is filled from
 * the viewmodel here.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListVaofGeographicUpsellBindingImpl extends ListVaofGeographicUpsellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so these two ids take slots 1 and 2 in an array of size 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_name, 1);
        sViewsWithIds.put(R.id.last_purchase_date, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListVaofGeographicUpsellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListVaofGeographicUpsellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // lastPurchaseDate comes from slot 2 and productName from slot 1, in the order the
        // parent's parameters expect.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x2 and requests a rebind, so
        // hasPendingBindings is true right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only the matching id sets the variable; every other id returns false and leaves the
        // viewmodel as it was.
        boolean variableSet = true;
        // 35: binding variable id of "viewmodel"
        if (35 == variableId) {
            // A value of another type throws ClassCastException here, while null is accepted and
            // clears the viewmodel.
            setViewmodel((com.renbedor.android.vaof.model.VaofGeographicUpsell) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.renbedor.android.vaof.model.VaofGeographicUpsell Viewmodel) {
        // The assignment neither sets a dirty bit nor requests a rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all this does; mViewmodel is never read, so the text views are
            // left untouched.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports no change.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
