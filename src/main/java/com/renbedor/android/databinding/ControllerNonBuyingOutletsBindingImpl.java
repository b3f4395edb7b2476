/*
 * Concrete binding for controller_non_buying_outlets: it maps view ids to array slots, collects
 * the views through ViewDataBinding.mapBindings and passes them to the abstract parent. It keeps
 * no variables and observes no fields, so rebinding comes down to one dirty-flag word.
 * invalidateAll sets that word and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still nonzero.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ControllerNonBuyingOutletsBindingImpl extends ControllerNonBuyingOutletsBinding  {

    /**
     * No included layouts, so mapBindings has only plain views to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root, which is why numbering starts at 1 and mapBindings is
        // asked for 15 slots: 14 ids plus the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView25, 1);
        sViewsWithIds.put(R.id.text_date, 2);
        sViewsWithIds.put(R.id.container_progress, 3);
        sViewsWithIds.put(R.id.contents, 4);
        sViewsWithIds.put(R.id.btn_non_buying_outlets, 5);
        sViewsWithIds.put(R.id.non_buying_outlets_progress, 6);
        sViewsWithIds.put(R.id.non_buying_outlets, 7);
        sViewsWithIds.put(R.id.btn_unproductive_cde, 8);
        sViewsWithIds.put(R.id.unproductive_cde_progress, 9);
        sViewsWithIds.put(R.id.unproductive_cde, 10);
        sViewsWithIds.put(R.id.btn_credit_past_due, 11);
        sViewsWithIds.put(R.id.credit_past_due_progress, 12);
        sViewsWithIds.put(R.id.credit_past_due_outlets, 13);
        sViewsWithIds.put(R.id.credit_past_due_amount, 14);
    }
    /**
     * The root LinearLayout taken from slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ControllerNonBuyingOutletsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all views first, then delegates so the private constructor can cast each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ControllerNonBuyingOutletsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields since nothing is observed; arguments follow the parent's parameter
        // order, not slot order, so btnCreditPastDue comes first from slot 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Runs after the field initializer has set every flag bit, replacing that value with 1 and
        // scheduling the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same monitor as hasPendingBindings and executeBindings, so flag writes and
        // reads don't interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still owed; once executeBindings has run, this
            // returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, binding reduces to clearing the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
