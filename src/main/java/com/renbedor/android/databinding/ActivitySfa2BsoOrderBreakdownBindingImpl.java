package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class ActivitySfa2BsoOrderBreakdownBindingImpl extends ActivitySfa2BsoOrderBreakdownBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(43);
        sIncludes.setIncludes(0, 
            new String[] {"layout_deals_qualified_count"},
            new int[] {1},
            new int[] {com.renbedor.android.R.layout.layout_deals_qualified_count});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actual, 2);
        sViewsWithIds.put(R.id.additional_order_breakdown_page2, 3);
        sViewsWithIds.put(R.id.arrow_down, 4);
        sViewsWithIds.put(R.id.arrow_up, 5);
        sViewsWithIds.put(R.id.audience_name_container, 6);
        sViewsWithIds.put(R.id.btn_audience_name, 7);
        sViewsWithIds.put(R.id.btn_back, 8);
        sViewsWithIds.put(R.id.btn_discount, 9);
        sViewsWithIds.put(R.id.btn_done, 10);
        sViewsWithIds.put(R.id.btn_finalize, 11);
        sViewsWithIds.put(R.id.btn_notes, 12);
        sViewsWithIds.put(R.id.btn_print, 13);
        sViewsWithIds.put(R.id.btn_quick_upload, 14);
        sViewsWithIds.put(R.id.discount, 15);
        sViewsWithIds.put(R.id.discount_lbl, 16);
        sViewsWithIds.put(R.id.lines_sold, 17);
        sViewsWithIds.put(R.id.lines_sold_lbl, 18);
        sViewsWithIds.put(R.id.notes_container, 19);
        sViewsWithIds.put(R.id.order_breakdown_page1, 20);
        sViewsWithIds.put(R.id.order_breakdown_page2, 21);
        sViewsWithIds.put(R.id.po_text, 22);
        sViewsWithIds.put(R.id.post_ohd, 23);
        sViewsWithIds.put(R.id.post_ohd_lbl, 24);
        sViewsWithIds.put(R.id.pre_ohd, 25);
        sViewsWithIds.put(R.id.pre_ohd_lbl, 26);
        sViewsWithIds.put(R.id.progress_bar, 27);
        sViewsWithIds.put(R.id.rdd_text, 28);
        sViewsWithIds.put(R.id.recycler_view, 29);
        sViewsWithIds.put(R.id.revenue_metrics_container, 30);
        sViewsWithIds.put(R.id.sfa_data, 31);
        sViewsWithIds.put(R.id.subtotal, 32);
        sViewsWithIds.put(R.id.subtotal_lbl, 33);
        sViewsWithIds.put(R.id.target, 34);
        sViewsWithIds.put(R.id.time_in_layout, 35);
        sViewsWithIds.put(R.id.time_in_store, 36);
        sViewsWithIds.put(R.id.total, 37);
        sViewsWithIds.put(R.id.total_container, 38);
        sViewsWithIds.put(R.id.total_elapsed_time, 39);
        sViewsWithIds.put(R.id.total_lbl, 40);
        sViewsWithIds.put(R.id.vat, 41);
        sViewsWithIds.put(R.id.vat_lbl, 42);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySfa2BsoOrderBreakdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private ActivitySfa2BsoOrderBreakdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            );
        setContainedBinding(this.dealsContainer);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        dealsContainer.invalidateAll();
        requestRebind();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        dealsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDealsContainer((com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDealsContainer(com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding DealsContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(dealsContainer);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dealsContainer
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
