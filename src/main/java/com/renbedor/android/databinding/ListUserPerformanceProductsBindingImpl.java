/*
 * Concrete binding for the user performance product row. At construction it maps five ids to
 * slots, hands the views to the parent and queues a first rebind. setVariable routes variable id
 * 22 to setModel, and setModel only stores the model. executeBindings clears the flags without
 * writing any view, so the model does not reach the screen through this class.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListUserPerformanceProductsBindingImpl extends ListUserPerformanceProductsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 5 because slot 0 holds the root, which gives the array size of 6
        // below.
        sViewsWithIds.put(R.id.product_place_holder, 1);
        sViewsWithIds.put(R.id.product_name, 2);
        sViewsWithIds.put(R.id.target, 3);
        sViewsWithIds.put(R.id.elapse_for_the_month, 4);
        sViewsWithIds.put(R.id.sales_to_target, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListUserPerformanceProductsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListUserPerformanceProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments map elapseForTheMonth to slot 4, productName to 2, productPlaceHolder to
        // 1, salesToTarget to 5 and target to 3. A view of the wrong type in the layout fails
        // these casts when the binding is built.
        super(bindingComponent, root, 0
            , (com.renbedor.android.widgets.ProgressBarView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[5]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[3]
            );
        // The root must be a LinearLayout for this cast; its tag is then cleared before setRootTag
        // stores this binding on it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 where the variable-less bindings use 0x1; any nonzero value keeps
                // hasPendingBindings true until executeBindings clears it.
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
        // The id is matched first; any other id returns false, so generic callers can tell it was
        // not handled.
        boolean variableSet = true;
        // 22: binding variable id of "model"
        if (22 == variableId) {
            // A null variable still counts as set and clears the model; a variable of another type
            // throws ClassCastException here.
            setModel((com.renbedor.android.user_performance_dashboard.data.UserPerformanceData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.user_performance_dashboard.data.UserPerformanceData Model) {
        // Only the field is assigned: no dirty bit is set and no rebind is requested.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without reading mModel, so views keep whatever content the layout
            // or other code gave them.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this always reports no change.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
