/*
 * Binds the order breakdown fragment layout, whose only dynamic part is the included deals layout
 * held as a nested binding. The constructor maps 32 slots, creates the nested binding for the
 * include and registers it as watched local field 0. Invalidation, pending checks and the
 * lifecycle owner are passed on to that nested binding. The model is stored but read by no binding
 * expression, so each pass only clears the flags and runs the nested binding's own pending
 * bindings.
 */
package com.renbedor.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.renbedor.android.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FragmentSfa2OrderBreakdownBindingImpl extends FragmentSfa2OrderBreakdownBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 32 slots: 0 is the root, 1 the container holding the include, 2 the included binding,
        // and 3 to 31 the id-mapped views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(32);
        // Declares that the view in slot 1 includes layout_deals_qualified_count, whose binding is
        // placed in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_deals_qualified_count"},
            new int[] {2},
            new int[] {com.renbedor.android.R.layout.layout_deals_qualified_count});
        // Views found by id, from slot 3 upward.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.sfa_data, 4);
        sViewsWithIds.put(R.id.time_in_layout, 5);
        sViewsWithIds.put(R.id.time_in_store, 6);
        sViewsWithIds.put(R.id.box_corner_radius, 7);
        sViewsWithIds.put(R.id.po_text, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.subtotal, 10);
        sViewsWithIds.put(R.id.discount, 11);
        sViewsWithIds.put(R.id.vat, 12);
        sViewsWithIds.put(R.id.total, 13);
        sViewsWithIds.put(R.id.pre_ohd, 14);
        sViewsWithIds.put(R.id.lines_sold, 15);
        sViewsWithIds.put(R.id.post_ohd, 16);
        sViewsWithIds.put(R.id.additional_order_breakdown_page_2, 17);
        sViewsWithIds.put(R.id.actual, 18);
        sViewsWithIds.put(R.id.arrow_down, 19);
        sViewsWithIds.put(R.id.arrow_up, 20);
        sViewsWithIds.put(R.id.target, 21);
        sViewsWithIds.put(R.id.total_elapsed_time, 22);
        sViewsWithIds.put(R.id.bottom_layout, 23);
        sViewsWithIds.put(R.id.order_breakdown_page_1, 24);
        sViewsWithIds.put(R.id.btn_discount, 25);
        sViewsWithIds.put(R.id.btn_back, 26);
        sViewsWithIds.put(R.id.btn_finalize, 27);
        sViewsWithIds.put(R.id.order_breakdown_page_2, 28);
        sViewsWithIds.put(R.id.btn_print, 29);
        sViewsWithIds.put(R.id.btn_quick_upload, 30);
        sViewsWithIds.put(R.id.btn_done, 31);
    }
    /**
     * The root and the include's parent have no superclass field, so they are kept here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentSfa2OrderBreakdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentSfa2OrderBreakdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field 0 for the nested dealsContainer binding.
        super(bindingComponent, root, 1
            , (TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (ImageView) bindings[19]
            , (ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[7]
            , (Button) bindings[26]
            , (Button) bindings[25]
            , (Button) bindings[31]
            , (Button) bindings[27]
            , (Button) bindings[29]
            , (Button) bindings[30]
            , (com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[28]
            , (EditText) bindings[8]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[13]
            , (TextView) bindings[22]
            , (TextView) bindings[12]
            );
        // Registers the nested binding with this one, so its change events arrive at onFieldChange
        // as local field 0.
        setContainedBinding(this.dealsContainer);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Binding tags are cleared once slots 0 and 1 have been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the first pass, which also flushes the nested binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all flag. Any non-zero value marks a pass as owed.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the nested binding as well, so both are rebound together.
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
        // A pass is owed if either this binding or the nested one has dirty flags.
        if (dealsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the id of the "model" variable
        if (22 == variableId) {
            // Only id 22 is handled. A wrong type throws ClassCastException, and any other id
            // makes this return false.
            setModel((com.renbedor.android.sfa2_vso.model.Sfa2VsoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.sfa2_vso.model.Sfa2VsoItem Model) {
        // Sets no dirty bit and requests no rebind, since no view reads the model.
        this.mModel = Model;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner, so it observes with the same lifecycle
        // as this one.
        this.dealsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is the only local field, the nested binding registered by setContainedBinding.
        switch (localFieldId) {
            case 0 :
                return onChangeDealsContainer((com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDealsContainer(com.renbedor.android.databinding.LayoutDealsQualifiedCountBinding DealsContainer, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    // Records that the nested binding changed. Returning true tells the base class
                    // the change mattered.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Changes to single properties of the nested binding are ignored here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are only cleared, because no expression in this layout reads the model or
            // the nested binding's state.
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work in the same pass, so its views update together
        // with this layout.
        executeBindingsOn(dealsContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dealsContainer
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
