/*
 * Builds the tab binding from an inflated tree that includes the same placeholder-row layout five
 * times. sIncludes places those five included bindings in slots 2 through 6, all under the
 * LinearLayout in slot 1. sViewsWithIds maps three view ids to slots 7 through 9. The public
 * constructor has mapBindings fill a 10-slot array from these tables, and the private constructor
 * casts the slots into fields and registers each child binding. Invalidation, pending checks, the
 * lifecycle owner and binding execution are fanned out to all five child bindings, in the same
 * order each time. Nothing is observed, so the only dirty bit is the one set by invalidateAll.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class FragmentSfa2StockReturnsTabBindingImpl extends FragmentSfa2StockReturnsTabBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 10 is the slot count: slots 0 through 9.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The same layout name and id appear five times because each include gets its own binding
        // instance. For example, the third entry maps to slot 4, which becomes mboundView13.
        sIncludes.setIncludes(1,
                        new String[]{"shimmer_stock_returns_product", "shimmer_stock_returns_product", "shimmer_stock_returns_product", "shimmer_stock_returns_product", "shimmer_stock_returns_product"},
                        new int[]{2, 3, 4, 5, 6},
                        new int[]{com.renbedor.android.R.layout.shimmer_stock_returns_product, com.renbedor.android.R.layout.shimmer_stock_returns_product,
                                com.renbedor.android.R.layout.shimmer_stock_returns_product, com.renbedor.android.R.layout.shimmer_stock_returns_product, com.renbedor.android.R.layout.shimmer_stock_returns_product});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root LinearLayout and slot 1 is the include container; neither is listed
        // here.
        sViewsWithIds.put(R.id.shimmer_container, 7);
        sViewsWithIds.put(R.id.text_no_data_found, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * mboundView11 through mboundView15 hold slots 2 through 6 in order.
     */
    @NonNull
    private final com.renbedor.android.databinding.ShimmerStockReturnsProductBinding mboundView11;
    @NonNull
    private final com.renbedor.android.databinding.ShimmerStockReturnsProductBinding mboundView12;
    @NonNull
    private final com.renbedor.android.databinding.ShimmerStockReturnsProductBinding mboundView13;
    @NonNull
    private final com.renbedor.android.databinding.ShimmerStockReturnsProductBinding mboundView14;
    @NonNull
    private final com.renbedor.android.databinding.ShimmerStockReturnsProductBinding mboundView15;

    public FragmentSfa2StockReturnsTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must match the tables, or the casts below would read the wrong slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSfa2StockReturnsTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange never has anything to react to.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.renbedor.android.databinding.ShimmerStockReturnsProductBinding) bindings[2];
        // Each child binding is registered as contained, so its rebinding runs through this
        // binding's passes.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.renbedor.android.databinding.ShimmerStockReturnsProductBinding) bindings[3];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (com.renbedor.android.databinding.ShimmerStockReturnsProductBinding) bindings[4];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (com.renbedor.android.databinding.ShimmerStockReturnsProductBinding) bindings[5];
        setContainedBinding(this.mboundView14);
        this.mboundView15 = (com.renbedor.android.databinding.ShimmerStockReturnsProductBinding) bindings[6];
        setContainedBinding(this.mboundView15);
        // Stores this binding on the root view, so a lookup from that view returns it.
        setRootTag(root);
        // Replaces the all-ones initial flags and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no observed fields exist. The flags are 1 after
                // this call and 0 after executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Each of the five children is marked dirty as well, so all placeholder rows rebind in the
        // next pass.
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView14.invalidateAll();
        mboundView15.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The checks stop at the first child that has pending work, so later children are not
        // queried.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        if (mboundView15.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner goes to every child, so all five rows share one lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
        mboundView15.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change notification returns false and requests no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so changes that arrive during the
            // pass are not lost.
            mDirtyFlags = 0;
        }
        // This binding sets nothing itself; each pass just runs the five child bindings in place.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView14);
        executeBindingsOn(mboundView15);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
