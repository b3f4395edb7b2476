/*
 * Unpacks the activity_bomfinalize layout's views into the parent's fields and handles its one
 * variable, model. mapBindings fills 11 slots: the root RelativeLayout goes at 0 and the id'd
 * views at 1 to 10. The private constructor casts each slot into the parent's parameter order.
 * setVariable routes the model id to setModel, which only stores the reference. The dirty flags
 * are set by invalidateAll and cleared by executeBindings, which assigns nothing to the views.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ActivityBomfinalizeBindingImpl extends ActivityBomfinalizeBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes, so all ten views are looked up through sViewsWithIds.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_up_scroll_view, 1);
        sViewsWithIds.put(R.id.txt_sold_to_code, 2);
        sViewsWithIds.put(R.id.txt_customer_name, 3);
        sViewsWithIds.put(R.id.txt_spor_number, 4);
        sViewsWithIds.put(R.id.input_layout_company_tin, 5);
        sViewsWithIds.put(R.id.company_and_tin, 6);
        sViewsWithIds.put(R.id.txt_rtv_rs_document, 7);
        sViewsWithIds.put(R.id.multiple_image_container, 8);
        sViewsWithIds.put(R.id.text_pickup_date, 9);
        sViewsWithIds.put(R.id.btn_save_transaction, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityBomfinalizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityBomfinalizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observed fields. Slot order differs from argument order: btn_save_transaction is
        // slot 10 but the first view argument.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.AutoCompleteTextView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[8]
            , (com.renbedor.android.widgets.TextInputLayoutAction) bindings[9]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, the flag that has no variable behind it, and drops 0x1, the model
                // flag.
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
        // Returns true only for the model id; any other id is reported as not set.
        boolean variableSet = true;
        // 22 is the generated variable id of "model"
        if (22 == variableId) {
            setModel((com.renbedor.android.bad_order_management.viewmodel.BOMViewModel) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference without setting the model flag or requesting a rebind, so the views do
     * not change when a model is set.
     */
    public void setModel(@Nullable com.renbedor.android.bad_order_management.viewmodel.BOMViewModel Model) {
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
