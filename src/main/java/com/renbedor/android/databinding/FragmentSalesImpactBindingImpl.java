/*
 * Concrete binding for the sales impact layout. The constructor maps the inflated tree into an
 * array indexed by view id, passes the chart to the parent and keeps the root LinearLayout. Only
 * one variable id is accepted, and setVariable routes it to setModel. Rebind state lives in
 * mDirtyFlags under this object's lock: invalidateAll sets it and requests a rebind,
 * executeBindings clears it and hasPendingBindings reads it. No view property is written while
 * binding.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class FragmentSalesImpactBindingImpl extends FragmentSalesImpactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // single mapped chart takes slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sales_impact_main_chart, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentSalesImpactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has two slots, the root at index 0 and the chart at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentSalesImpactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.LineChart) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done, then setRootTag records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending. The lock orders this write with the
                // reads in hasPendingBindings and the reset in executeBindings.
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
        boolean variableSet = true;
        // Only id 22 is recognised and forwarded to setModel. Any other id leaves the binding
        // untouched and returns false, so the caller knows the value was not applied.
        if (22 == variableId) {
            setModel((com.renbedor.android.sales_impact.viewmodel.SalesImpactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.sales_impact.viewmodel.SalesImpactViewModel Model) {
        // Only stores the reference that getModel reads back.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing in this layout is bound to data, so a rebind only resets the flags to zero.
        // After that, hasPendingBindings reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
