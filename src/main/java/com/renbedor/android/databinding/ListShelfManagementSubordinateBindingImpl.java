/*
 * Concrete binding for the subordinate shelf row. Its constructor maps nine id-tagged views plus
 * the root CardView into a ten-slot array, passes them to the superclass, records itself on the
 * root and marks itself dirty. setModel only stores the model, and executeBindings only clears
 * mDirtyFlags, so no view content is written here. The dirty flag field is read and written under
 * the instance lock by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListShelfManagementSubordinateBindingImpl extends ListShelfManagementSubordinateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are positions in the bindings array, with 0 reserved for the root CardView.
        // For example, the branch code view is placed in slot 5.
        sViewsWithIds.put(R.id.list_item_container, 1);
        sViewsWithIds.put(R.id.list_shelf_edited_image, 2);
        sViewsWithIds.put(R.id.list_txt_date_time, 3);
        sViewsWithIds.put(R.id.list_txt_branch_name, 4);
        sViewsWithIds.put(R.id.list_txt_branch_code, 5);
        sViewsWithIds.put(R.id.list_txt_product_biggest2, 6);
        sViewsWithIds.put(R.id.list_txt_category, 7);
        sViewsWithIds.put(R.id.list_txt_product_biggest4, 8);
        sViewsWithIds.put(R.id.list_txt_total_shelf_percentage, 9);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ListShelfManagementSubordinateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine id-mapped views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListShelfManagementSubordinateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's parameter order, not slot order. For example,
        // branch code comes third but is read from slot 5, and date-time comes sixth but is read
        // from slot 3.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root card's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the rebind it requests sees a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 rather than adding to them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, which holds from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is handled and the value is cast to ShelfManagement, so a wrong type throws
        // ClassCastException. Other ids return false and change nothing.
        if (22 == variableId) {
            setModel((com.renbedor.android.subordinate_view.model.ShelfManagement) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbedor.android.subordinate_view.model.ShelfManagement Model) {
        // Stores the reference only; no dirty bit, property notification or rebind request
        // follows.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the superclass was told to track 0 observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets every pending bit without updating any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
