/*
 * Connects a dashboard layout's views to a Sfa2HomeDashboardViewModel. The public constructor
 * collects the layout's views into a 57-slot array with mapBindings. The private constructor hands
 * most of those views to the superclass, keeps four containers itself, and calls invalidateAll to
 * schedule the first pass. setViewmodel stores the model, sets dirty bit 0x1 and requests a
 * rebind. executeBindings later takes and clears the dirty bits under the object lock, and when
 * either known bit is set it writes the model's current month name and styled sync text into
 * dateFilter and lastSync; it writes to no other view.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ControllerSfa2HomeDashboardBindingImpl extends ControllerSfa2HomeDashboardBinding  {

    /**
     * Null, so mapBindings gets no table of included layouts to walk.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array. Slots 0 to 5 are not
        // listed here; the constructor reads those views from the array and clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 6 to 56 with no gaps, so the count of 57 given to mapBindings is one more
        // than the highest slot. A new entry needs a new slot, and that count must grow with it.
        sViewsWithIds.put(R.id.loading_overlay_top, 6);
        sViewsWithIds.put(R.id.loading_overlay_center, 7);
        sViewsWithIds.put(R.id.loading_overlay_bottom, 8);
        sViewsWithIds.put(R.id.shimmer_view_container, 9);
        sViewsWithIds.put(R.id.sfa_data, 10);
        sViewsWithIds.put(R.id.top_section, 11);
        sViewsWithIds.put(R.id.user_image_template, 12);
        sViewsWithIds.put(R.id.user_image, 13);
        sViewsWithIds.put(R.id.username, 14);
        sViewsWithIds.put(R.id.actual_volume, 15);
        sViewsWithIds.put(R.id.target_volume, 16);
        sViewsWithIds.put(R.id.balance_to_sell, 17);
        sViewsWithIds.put(R.id.achievement, 18);
        sViewsWithIds.put(R.id.arrow_down, 19);
        sViewsWithIds.put(R.id.arrow_up, 20);
        sViewsWithIds.put(R.id.returns_vs_value, 21);
        sViewsWithIds.put(R.id.date_range_id, 22);
        sViewsWithIds.put(R.id.no_full_sync, 23);
        sViewsWithIds.put(R.id.center_section, 24);
        sViewsWithIds.put(R.id.call_index, 25);
        sViewsWithIds.put(R.id.call_index_progress, 26);
        sViewsWithIds.put(R.id.productive_index, 27);
        sViewsWithIds.put(R.id.product_index_progress, 28);
        sViewsWithIds.put(R.id.volume_target, 29);
        sViewsWithIds.put(R.id.volume_target_progress, 30);
        sViewsWithIds.put(R.id.inventory_mcp, 31);
        sViewsWithIds.put(R.id.inventory_mcp_progress, 32);
        sViewsWithIds.put(R.id.bottom_section, 33);
        sViewsWithIds.put(R.id.store1, 34);
        sViewsWithIds.put(R.id.store1_image, 35);
        sViewsWithIds.put(R.id.store1_name, 36);
        sViewsWithIds.put(R.id.store1_count, 37);
        sViewsWithIds.put(R.id.store2, 38);
        sViewsWithIds.put(R.id.store2_image, 39);
        sViewsWithIds.put(R.id.store2_name, 40);
        sViewsWithIds.put(R.id.store2_count, 41);
        sViewsWithIds.put(R.id.store3, 42);
        sViewsWithIds.put(R.id.store3_image, 43);
        sViewsWithIds.put(R.id.store3_name, 44);
        sViewsWithIds.put(R.id.store3_count, 45);
        sViewsWithIds.put(R.id.store4, 46);
        sViewsWithIds.put(R.id.store4_image, 47);
        sViewsWithIds.put(R.id.store4_name, 48);
        sViewsWithIds.put(R.id.store4_count, 49);
        sViewsWithIds.put(R.id.store5, 50);
        sViewsWithIds.put(R.id.store5_image, 51);
        sViewsWithIds.put(R.id.store5_name, 52);
        sViewsWithIds.put(R.id.store5_count, 53);
        sViewsWithIds.put(R.id.calls_count, 54);
        sViewsWithIds.put(R.id.lines_sold_count, 55);
        sViewsWithIds.put(R.id.uba_count, 56);
    }
    /**
     * Root LinearLayout at slot 0, kept here because the superclass constructor takes no parameter
     * for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * FrameLayouts at slots 1, 4 and 5 are held only to clear their tags.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;

    public ControllerSfa2HomeDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills one array element per slot, and the private constructor reads that
        // array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass parameter order, not slot order. For example, the first
     * argument is slot 18 (achievement) and the second is slot 15 (actual_volume). A slot whose
     * view has a different type makes its cast throw ClassCastException.
     */
    private ControllerSfa2HomeDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[26]
            , (android.widget.TextView) bindings[54]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[31]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[32]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[55]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ScrollView) bindings[10]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[37]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[41]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.TextView) bindings[53]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[56]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[29]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[30]
            );
        // dateFilter is slot 3 and lastSync is slot 2, the two views that executeBindings writes.
        // Their tags, like those of the slot 0, 1, 4 and 5 containers, are cleared once the views
        // have been found.
        this.dateFilter.setTag(null);
        this.lastSync.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view finds this
        // instance.
        setRootTag(root);
        // This must run last, after every view field is assigned, because the pass it schedules
        // writes to dateFilter and lastSync. It also replaces the all-ones starting value of
        // mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites any pending bits with 0x2, flag 1. Because executeBindings tests against 0x3,
        // this bit alone forces the month name and sync text to be read again.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that executeBindings and setViewmodel use, so a
        // half-finished update is never seen.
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
        // 35 is the variable id for viewmodel, the same id passed to notifyPropertyChanged. Any
        // other id leaves the binding unchanged and returns false. An object of another type makes
        // the cast throw ClassCastException.
        if (35 == variableId) {
            setViewmodel((com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2HomeDashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2HomeDashboardViewModel Viewmodel) {
        // The field is assigned before the dirty bit is set, so the pass that sees bit 0x1 reads
        // the new model.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means changes made inside the view model never trigger a rebind by
        // themselves. Refreshing the texts needs another setViewmodel or invalidateAll call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step lets a setViewmodel made during this
        // pass set a fresh bit and schedule another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelCurrentMonthName = null;
        com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2HomeDashboardViewModel viewmodel = mViewmodel;
        android.text.SpannableString viewmodelStyledSyncText = null;

        // For example, after setViewmodel alone the flags are 0x1, and 0x1 & 0x3 = 0x1 is nonzero,
        // so both values are read. After invalidateAll they are 0x2, and 0x2 & 0x3 is nonzero as
        // well.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, and setText receives null for both
                // views.
                if (viewmodel != null) {
                    // read viewmodel.getCurrentMonthName()
                    viewmodelCurrentMonthName = viewmodel.getCurrentMonthName();
                    // read viewmodel.getStyledSyncText()
                    viewmodelStyledSyncText = viewmodel.getStyledSyncText();
                }
        }
        // Uses the same mask as the read step, so both texts are set together or not at all.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateFilter, viewmodelCurrentMonthName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastSync, viewmodelStyledSyncText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
