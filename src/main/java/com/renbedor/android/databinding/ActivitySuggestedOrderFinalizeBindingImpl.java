/*
 * Concrete binding for the suggested order finalize layout. A static table maps eleven view ids to
 * slots 1 through 11, and slot 0 is the root RelativeLayout. mapBindings fills the twelve slots in
 * one walk of the tree, and the private constructor casts each slot to its view type before
 * handing them to the base constructor. Pending work lives in one synchronized long of dirty
 * flags: invalidateAll sets it to 0x2 and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivitySuggestedOrderFinalizeBindingImpl extends ActivitySuggestedOrderFinalizeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The constructor's arguments follow the base parameter order, not these slot numbers. The
        // save button in slot 11 is passed first, and the scroll view in slot 1 is passed eighth.
        sViewsWithIds.put(R.id.top_up_scroll_view, 1);
        sViewsWithIds.put(R.id.input_layout_customer_name, 2);
        sViewsWithIds.put(R.id.txt_customer_name, 3);
        sViewsWithIds.put(R.id.linearLayout3, 4);
        sViewsWithIds.put(R.id.menu_customer_name, 5);
        sViewsWithIds.put(R.id.txt_contact_detail, 6);
        sViewsWithIds.put(R.id.linearLayout2, 7);
        sViewsWithIds.put(R.id.menu_contact_detail, 8);
        sViewsWithIds.put(R.id.txt_notes, 9);
        sViewsWithIds.put(R.id.multiple_image_container, 10);
        sViewsWithIds.put(R.id.btn_save_transaction, 11);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivitySuggestedOrderFinalizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySuggestedOrderFinalizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (com.renbedor.android.widgets.MultipleImageWidget) bindings[10]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[9]
            );
        // Slot 0 is the root. It gets no public field, only this private reference.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view after its tag was cleared on the line above.
        setRootTag(root);
        // This replaces the all-ones value that the field initializer set when super returned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only a nonzero value matters to hasPendingBindings, so any single bit marks the
                // binding as stale.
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
        // Only id 22 is accepted. Any other id returns false and leaves mModel unchanged.
        if (22 == variableId) {
            setModel((com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel Model) {
        // Assigns the field only, without setting a dirty bit or requesting a rebind.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed a local field count of 0, so nothing is observed and every call
        // returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written. Clearing the flags is the whole rebind, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
