/*
 * Concrete binding for list_vaof_items. At construction it collects the layout's views into a
 * 25-slot array via mapBindings, using sViewsWithIds to place each identified view, then hands
 * them to the parent constructor in that constructor's parameter order. Slot 0 is the root
 * CardView, which has no entry in the table. The layout binds no variables, so each rebind cycle
 * does nothing but clear the single flag that invalidateAll sets.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ListVaofItemsBindingImpl extends ListVaofItemsBinding  {

    /**
     * Null, so mapBindings has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view resource id to its index in the bindings array; indices run from 1 to 24
        // because index 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_more, 1);
        sViewsWithIds.put(R.id.text_product_code, 2);
        sViewsWithIds.put(R.id.text_product_name, 3);
        sViewsWithIds.put(R.id.suggested_order, 4);
        sViewsWithIds.put(R.id.input_order, 5);
        sViewsWithIds.put(R.id.text_price, 6);
        sViewsWithIds.put(R.id.text_total_amount, 7);
        sViewsWithIds.put(R.id.container_warehouse_stock, 8);
        sViewsWithIds.put(R.id.text_warehouse_stock, 9);
        sViewsWithIds.put(R.id.container_cust_stock, 10);
        sViewsWithIds.put(R.id.text_cust_stock, 11);
        sViewsWithIds.put(R.id.text_lpat, 12);
        sViewsWithIds.put(R.id.text_lsq, 13);
        sViewsWithIds.put(R.id.container_average_sales, 14);
        sViewsWithIds.put(R.id.text_average_sales, 15);
        sViewsWithIds.put(R.id.container_past_8_orders, 16);
        sViewsWithIds.put(R.id.past_week_1, 17);
        sViewsWithIds.put(R.id.past_week_2, 18);
        sViewsWithIds.put(R.id.past_week_3, 19);
        sViewsWithIds.put(R.id.past_week_4, 20);
        sViewsWithIds.put(R.id.past_week_5, 21);
        sViewsWithIds.put(R.id.past_week_6, 22);
        sViewsWithIds.put(R.id.past_week_7, 23);
        sViewsWithIds.put(R.id.past_week_8, 24);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ListVaofItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 slots are the root plus the 24 ids in sViewsWithIds, and the filled array feeds
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ListVaofItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot that matches the parent's parameter position; for example,
        // containerAverageSales is the second view parameter and comes from slot 14, the index
        // given to R.id.container_average_sales. A local field count of 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // The root CardView is kept privately because the parent exposes no field for it.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the plain tag that mapBindings read to find this view.
        this.mboundView0.setTag(null);
        // Associates this binding with its root view so it can be retrieved from that view later.
        setRootTag(root);
        // Sets the initial dirty flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag this binding defines, labeled null in the mapping below.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing; the flag mapping lists no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no field is observed, so no change can mark the binding
        // dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written; clearing the flags is what ends the pending state reported by
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
