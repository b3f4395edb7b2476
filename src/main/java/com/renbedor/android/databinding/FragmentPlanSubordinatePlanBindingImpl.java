/*
 * Concrete binding for the subordinate plan layout, with no variables and no observed fields. Its
 * static table gives twelve views the array slots 1 to 12, and mapBindings fills a 13-slot array
 * with the root at slot 0. The private constructor then passes those slots to the base class in
 * its parameter order. Dirty tracking is a single bit that invalidateAll sets and executeBindings
 * clears without touching any view.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class FragmentPlanSubordinatePlanBindingImpl extends FragmentPlanSubordinatePlanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Each R.id below maps to the array slot the constructor
        // reads; for example, plan_subordinate_name_spinner maps to slot 4.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_loading, 1);
        sViewsWithIds.put(R.id.plan_subordinate_time_frame_spinner, 2);
        sViewsWithIds.put(R.id.timeframe_spinner_menu_icon, 3);
        sViewsWithIds.put(R.id.plan_subordinate_name_spinner, 4);
        sViewsWithIds.put(R.id.subordinate_name_spinner_menu_icon, 5);
        sViewsWithIds.put(R.id.webview_container, 6);
        sViewsWithIds.put(R.id.tv_subordinate_sales_label, 7);
        sViewsWithIds.put(R.id.wV_sales_graph, 8);
        sViewsWithIds.put(R.id.wV_sales_table, 9);
        sViewsWithIds.put(R.id.tv_subordinate_sched_label, 10);
        sViewsWithIds.put(R.id.wV_sched_graph, 11);
        sViewsWithIds.put(R.id.wV_sched_table, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPlanSubordinatePlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentPlanSubordinatePlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, and the argument order follows the base constructor, not the
        // slot numbers. The name spinner comes from slot 4 and the time-frame spinner from slot 2,
        // so any change to the id table must be mirrored here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.webkit.WebView) bindings[8]
            , (android.webkit.WebView) bindings[9]
            , (android.webkit.WebView) bindings[11]
            , (android.webkit.WebView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mDirtyFlags = -1;

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only bit, and hasPendingBindings reports it until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so every call falls through and returns false, and nothing
        // is rebound.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply; clearing the flags under the lock only ends the
        // pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
