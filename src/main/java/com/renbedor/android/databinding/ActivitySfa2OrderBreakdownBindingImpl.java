/*
 * Builds the order breakdown binding from an inflated view tree. Static tables give each view with
 * an id, and the included layout, a slot in a 45-entry array. mapBindings fills that array, and
 * the private constructor passes each slot to the matching parent field. The layout declares no
 * variables, so binding work is only forwarded to the included deals binding. One long of dirty
 * flags, read and written while synchronized on the instance, records pending work: 0x2 marks a
 * full invalidation and 0x1 a change reported by the included binding. executeBindings clears
 * these flags and then runs the included binding.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.BR;

public class ActivitySfa2OrderBreakdownBindingImpl extends ActivitySfa2OrderBreakdownBinding  {

    /**
     * Describes the single include this layout has. Layouts without includes leave this null,
     * which is why it is nullable.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 45 slots. Index 0 is the root and index 1 is the LinearLayout that hosts the include.
        // Index 2 holds the included layout_deals_qualified_count binding, and indices 3 to 44
        // hold the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(45);
        // The three arrays are parallel, one entry per include. Under parent slot 1, the include
        // tagged layout_deals_qualified_count is inflated from that layout, and its binding is
        // stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_deals_qualified_count"},
            new int[] {2},
            new int[] {com.renbedor.android.R.layout.layout_deals_qualified_count});
        // Maps each resource id to its slot. Here 42 ids fill slots 3 through 44, and together
        // with slots 0, 1 and 2 that makes 45. A new view with an id therefore needs slot 45, and
        // every 45 in this class must become 46.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbedor.android.R.id.progress_bar, 3);
        sViewsWithIds.put(com.renbedor.android.R.id.sfa_data, 4);
        sViewsWithIds.put(com.renbedor.android.R.id.time_in_layout, 5);
        sViewsWithIds.put(com.renbedor.android.R.id.time_in_store, 6);
        sViewsWithIds.put(com.renbedor.android.R.id.box_corner_radius, 7);
        sViewsWithIds.put(com.renbedor.android.R.id.po_text, 8);
        sViewsWithIds.put(com.renbedor.android.R.id.recyclerView, 9);
        sViewsWithIds.put(com.renbedor.android.R.id.total_container, 10);
        sViewsWithIds.put(com.renbedor.android.R.id.price_container, 11);
        sViewsWithIds.put(com.renbedor.android.R.id.subtotal_lbl, 12);
        sViewsWithIds.put(com.renbedor.android.R.id.subtotal, 13);
        sViewsWithIds.put(com.renbedor.android.R.id.discount_lbl, 14);
        sViewsWithIds.put(com.renbedor.android.R.id.discount, 15);
        sViewsWithIds.put(com.renbedor.android.R.id.vat_lbl, 16);
        sViewsWithIds.put(com.renbedor.android.R.id.vat, 17);
        sViewsWithIds.put(com.renbedor.android.R.id.total_lbl, 18);
        sViewsWithIds.put(com.renbedor.android.R.id.total, 19);
        sViewsWithIds.put(com.renbedor.android.R.id.pre_ohd_lbl, 20);
        sViewsWithIds.put(com.renbedor.android.R.id.pre_ohd, 21);
        sViewsWithIds.put(com.renbedor.android.R.id.lines_sold_lbl, 22);
        sViewsWithIds.put(com.renbedor.android.R.id.lines_sold, 23);
        sViewsWithIds.put(com.renbedor.android.R.id.post_ohd_lbl, 24);
        sViewsWithIds.put(com.renbedor.android.R.id.post_ohd, 25);
        sViewsWithIds.put(com.renbedor.android.R.id.additional_order_breakdown_page_2, 26);
        sViewsWithIds.put(com.renbedor.android.R.id.actual, 27);
        sViewsWithIds.put(com.renbedor.android.R.id.arrow_down, 28);
        sViewsWithIds.put(com.renbedor.android.R.id.arrow_up, 29);
        sViewsWithIds.put(com.renbedor.android.R.id.target, 30);
        sViewsWithIds.put(com.renbedor.android.R.id.total_elapsed_time, 31);
        sViewsWithIds.put(com.renbedor.android.R.id.bottom_layout, 32);
        sViewsWithIds.put(com.renbedor.android.R.id.additional_container, 33);
        sViewsWithIds.put(com.renbedor.android.R.id.sales_invoice, 34);
        sViewsWithIds.put(com.renbedor.android.R.id.signature_widget, 35);
        sViewsWithIds.put(com.renbedor.android.R.id.order_breakdown_page_1, 36);
        sViewsWithIds.put(com.renbedor.android.R.id.btn_discount, 37);
        sViewsWithIds.put(com.renbedor.android.R.id.btn_back, 38);
        sViewsWithIds.put(com.renbedor.android.R.id.btn_finalize, 39);
        sViewsWithIds.put(com.renbedor.android.R.id.order_breakdown_page_2, 40);
        sViewsWithIds.put(com.renbedor.android.R.id.btn_print, 41);
        sViewsWithIds.put(com.renbedor.android.R.id.btn_quick_upload, 42);
        sViewsWithIds.put(com.renbedor.android.R.id.btn_done, 43);
        sViewsWithIds.put(com.renbedor.android.R.id.sales_invoice_lbl, 44);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 0 and 1 have no ids, so they are kept in private fields here instead of public fields
     * on the parent.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivitySfa2OrderBreakdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 45 passed here must match the size given to sIncludes. Otherwise the includes and
        // ids index outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count because one observable slot, id 0, tracks the included
     * binding, which matches case 0 in onFieldChange. Each slot is cast to its parameter's type in
     * the parent's alphabetical order, so actual comes from slot 27 and additionalContainer from
     * slot 33. A view of the wrong type in a slot throws ClassCastException here.
     */
    private ActivitySfa2OrderBreakdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[42]
            , (com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[34]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[4]
            , (com.renbedor.android.widgets.SignatureWidget) bindings[35]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            );
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.dealsContainer);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag mapBindings read to find this view's slot.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because a full invalidation covers any earlier bits,
                // including 0x1.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        dealsContainer.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this instance's flags are set or the included binding has pending
     * work. The lock is released before the child is asked, so the locks of the two bindings are
     * never held together.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dealsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any id, although the value is discarded, because no variables are declared
     * for this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Passes the same owner on, so the included layout follows the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        dealsContainer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 is the only tracked slot, the included binding. Any other id returns false, which
     * means no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDealsContainer((com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDealsContainer(com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding DealsContainer, int fieldId) {
        // Only BR._all, meaning the whole included binding changed, sets bit 0x1. Specific field
        // ids return false because nothing here reads them. Returning true lets the base class
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are cleared under the lock before the child runs outside it, so a change reported
     * during executeBindingsOn stays set for the next pass. There are no expressions, so the
     * individual bits are never checked.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(dealsContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
