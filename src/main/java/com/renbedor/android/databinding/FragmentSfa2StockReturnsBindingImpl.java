/*
 * Builds the stock-returns binding from an inflated view tree and keeps the included
 * search-toolbar binding in step with it. Two static tables describe the tree. sIncludes puts one
 * included layout under slot 1, and its binding lands in slot 2. sViewsWithIds maps 14 view ids to
 * slots 3 through 16. The public constructor has mapBindings fill a 17-slot array from these
 * tables, and the private constructor casts each slot into the parent's fields. Invalidation,
 * pending-work checks, the lifecycle owner and binding execution are all forwarded to the toolbar
 * binding, while mDirtyFlags records this binding's own state.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class FragmentSfa2StockReturnsBindingImpl extends FragmentSfa2StockReturnsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 17 is the slot count, one more than the highest index (16), which covers slots 0 through
        // 16.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"element_search_toolbar_sfa2"},
            new int[] {2},
            new int[] {R.layout.element_search_toolbar_sfa2});
        // Slots 0 and 1 do not appear here: they hold the root ConstraintLayout and the
        // LinearLayout that contains the include. Both are kept in private fields because no
        // public field exposes them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sfa_data, 3);
        sViewsWithIds.put(R.id.box_corner_radius, 4);
        sViewsWithIds.put(R.id.documentNumberText, 5);
        sViewsWithIds.put(R.id.currentDate, 6);
        sViewsWithIds.put(R.id.tabLayout, 7);
        sViewsWithIds.put(R.id.viewPager, 8);
        sViewsWithIds.put(R.id.bottom_layout, 9);
        sViewsWithIds.put(R.id.linesReturnedCount, 10);
        sViewsWithIds.put(R.id.btnClearStockReturns, 11);
        sViewsWithIds.put(R.id.row_2_bottom, 12);
        sViewsWithIds.put(R.id.running_total_lbl, 13);
        sViewsWithIds.put(R.id.runningTotalCount, 14);
        sViewsWithIds.put(R.id.bottom_view, 15);
        sViewsWithIds.put(R.id.btnReview, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentSfa2StockReturnsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must match the tables above, or the casts in the private constructor
        // would read the wrong slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSfa2StockReturnsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument must follow the parent constructor's parameter order. For example, slot 9
        // becomes bottomLayout and slot 15 becomes bottomView. A local field count of 1 reserves
        // local field id 0 for the toolbar binding, which onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[16]
            , (android.widget.EditText) bindings[6]
            , (com.renbedor.android.widgets.RenbedorEditText) bindings[5]
            , (com.renbedor.android.databinding.ElementSearchToolbarSfa2Binding) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            );
        // Registers this binding as the toolbar binding's container, so the toolbar rebinds as
        // part of this binding's passes.
        setContainedBinding(this.elementSearchToolbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that marked the view for mapping; the view is now held in a field
        // instead.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view returns this same
        // object.
        setRootTag(root);
        // Replaces the all-ones initial flags and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 sits above the toolbar-change bit 0x1. After this call the flags are 2;
                // a later toolbar change ORs in 1 to give 3, and executeBindings resets them to 0.
                mDirtyFlags = 0x2L;
        }
        elementSearchToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that guards every write to them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending for this binding.
        if (elementSearchToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so observers in the toolbar binding follow the same
        // lifecycle.
        elementSearchToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar binding, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeElementSearchToolbar((com.renbedor.android.databinding.ElementSearchToolbarSfa2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeElementSearchToolbar(com.renbedor.android.databinding.ElementSearchToolbarSfa2Binding ElementSearchToolbar, int fieldId) {
        // Only fieldId 0 sets the dirty bit. Returning true lets the base class request a rebind;
        // other field ids return false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the work runs, so a change that arrives during the pass
            // sets a fresh bit and leads to another pass.
            mDirtyFlags = 0;
        }
        // No variables are declared, so the only work is running the toolbar binding's pending
        // bindings in place.
        executeBindingsOn(elementSearchToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
