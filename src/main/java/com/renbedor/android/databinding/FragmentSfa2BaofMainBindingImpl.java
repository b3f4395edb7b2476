/*
 * Binds fragment_sfa2_baof_main, which has no variables of its own, so its work at bind time is to
 * drive the included search toolbar binding. The static tables tell mapBindings that slot 1 holds
 * an include of element_search_toolbar_sfa2 whose binding goes in slot 2. They also map 15 view
 * ids to slots 3 to 17. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each pass through to the toolbar binding. The toolbar is observed as local field 0, so its
 * changes mark this binding dirty.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.BR;
import com.renbedor.android.R;

public class FragmentSfa2BaofMainBindingImpl extends FragmentSfa2BaofMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 is the total slot count, 0 to 17, the same number the constructor passes to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The name, slot and layout arrays are parallel, with one entry for the single include
        // inside the LinearLayout at slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"element_search_toolbar_sfa2"},
            new int[] {2},
            new int[] {com.renbedor.android.R.layout.element_search_toolbar_sfa2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sfa_data, 3);
        sViewsWithIds.put(R.id.time_in_store, 4);
        sViewsWithIds.put(R.id.box_corner_radius, 5);
        sViewsWithIds.put(R.id.po_text, 6);
        sViewsWithIds.put(R.id.rdd_text, 7);
        sViewsWithIds.put(R.id.tabLayout, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
        sViewsWithIds.put(R.id.bottom_layout, 10);
        sViewsWithIds.put(R.id.lines_sold_count, 11);
        sViewsWithIds.put(R.id.btn_clear_sfa2, 12);
        sViewsWithIds.put(R.id.row_2_bottom, 13);
        sViewsWithIds.put(R.id.running_total_lbl, 14);
        sViewsWithIds.put(R.id.running_total_count, 15);
        sViewsWithIds.put(R.id.bottom_view, 16);
        sViewsWithIds.put(R.id.btn_submit, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentSfa2BaofMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSfa2BaofMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, the toolbar binding, which is handled as case 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[17]
            , (com.renbedor.android.databinding.ElementSearchToolbarSfa2Binding) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        // Makes this binding the toolbar's container, so the toolbar's rebind requests go through
        // this binding.
        setContainedBinding(this.elementSearchToolbar);
        // Slots 0 and 1 have no public field; they are kept privately so their tags can be
        // cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 only marks that a full pass is pending; the toolbar is invalidated
                // separately on the next line.
                mDirtyFlags = 0x2L;
        }
        elementSearchToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the toolbar still has some, even if this binding's own flags
        // are clear.
        if (elementSearchToolbar.hasPendingBindings()) {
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
        // Gives the toolbar the same lifecycle owner, so its LiveData observers follow the same
        // lifecycle as this binding's.
        elementSearchToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeElementSearchToolbar((com.renbedor.android.databinding.ElementSearchToolbarSfa2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeElementSearchToolbar(com.renbedor.android.databinding.ElementSearchToolbarSfa2Binding ElementSearchToolbar, int fieldId) {
        // As in the other bindings, only BR._all sets the bit, and returning true lets the base
        // class schedule a rebind.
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
        // There are no expressions to evaluate, so the pass clears the flags and then runs the
        // toolbar's pending bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(elementSearchToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): elementSearchToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
