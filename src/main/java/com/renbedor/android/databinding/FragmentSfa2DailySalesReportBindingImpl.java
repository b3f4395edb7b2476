/*
 * Binds the daily sales report fragment layout to a Sfa2DailySalesReportViewModel, where
 * dateFilter is the only view whose content comes from the model: it shows the view model's
 * current month name. The constructor resolves thirty views into an array through the static id
 * table, hands them to the superclass fields and schedules a first bind. setViewmodel and
 * invalidateAll record what changed in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those flags and, if either bit is set, copies the month
 * name into the text view.
 */
package com.renbedor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.renbedor.android.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FragmentSfa2DailySalesReportBindingImpl extends FragmentSfa2DailySalesReportBinding  {

    /**
     * No included layouts, so mapBindings gets null and builds no nested bindings for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 (container) and 1
        // (dateFilter) have no entry because mapBindings finds them through their binding tags
        // rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_layout, 2);
        sViewsWithIds.put(R.id.sfa_data, 3);
        sViewsWithIds.put(R.id.top_layout, 4);
        sViewsWithIds.put(R.id.date_time_filter, 5);
        sViewsWithIds.put(R.id.date_range_id, 6);
        sViewsWithIds.put(R.id.volume_target_label, 7);
        sViewsWithIds.put(R.id.volume_target, 8);
        sViewsWithIds.put(R.id.act_call, 9);
        sViewsWithIds.put(R.id.call_index, 10);
        sViewsWithIds.put(R.id.arrow_down_call_index, 11);
        sViewsWithIds.put(R.id.arrow_up_call_index, 12);
        sViewsWithIds.put(R.id.prod_call, 13);
        sViewsWithIds.put(R.id.arrow_down_prod_call, 14);
        sViewsWithIds.put(R.id.arrow_up_prod_call, 15);
        sViewsWithIds.put(R.id.uba, 16);
        sViewsWithIds.put(R.id.pre_ohd, 17);
        sViewsWithIds.put(R.id.lines_sold, 18);
        sViewsWithIds.put(R.id.post_ohd, 19);
        sViewsWithIds.put(R.id.rps, 20);
        sViewsWithIds.put(R.id.arrow_down_rps, 21);
        sViewsWithIds.put(R.id.arrow_up_rps, 22);
        sViewsWithIds.put(R.id.circle_green_volume, 23);
        sViewsWithIds.put(R.id.circle_red_volume, 24);
        sViewsWithIds.put(R.id.actual_volume, 25);
        sViewsWithIds.put(R.id.circle_green_value, 26);
        sViewsWithIds.put(R.id.circle_red_value, 27);
        sViewsWithIds.put(R.id.actual_value, 28);
        sViewsWithIds.put(R.id.table_layout_2, 29);
    }

    /**
     * mapBindings walks the inflated tree once and fills a 30-slot array, indexes 0 to 29,
     * matching the highest slot in the id table plus one.
     */
    public FragmentSfa2DailySalesReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type of the matching superclass field, so slot order and the
     * argument order must agree. A localFieldCount of 0 means no observable fields are watched.
     */
    private FragmentSfa2DailySalesReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (TextView) bindings[28]
            , (TextView) bindings[25]
            , (ImageView) bindings[11]
            , (ImageView) bindings[14]
            , (ImageView) bindings[21]
            , (ImageView) bindings[12]
            , (ImageView) bindings[15]
            , (ImageView) bindings[22]
            , (TextView) bindings[10]
            , (ImageView) bindings[26]
            , (ImageView) bindings[23]
            , (ImageView) bindings[27]
            , (ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[17]
            , (TextView) bindings[13]
            , (TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[3]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[2]
            , (android.widget.TableLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[4]
            , (TextView) bindings[16]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        // The binding tags were only needed to locate these two views during mapping, so they are
        // cleared afterwards.
        this.container.setTag(null);
        this.dateFilter.setTag(null);
        // Stores this binding as the root view's tag so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first bind, so dateFilter gets its text even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag. It falls inside the 0x3 mask that executeBindings
                // tests, so the next pass rebinds everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the id of the "viewmodel" variable
        if (35 == variableId) {
            // A value of the wrong type throws ClassCastException here, and a null view model is
            // accepted.
            setViewmodel((com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel) variable);
        }
        else {
            // Unknown ids are reported as unhandled instead of being ignored silently.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Marks bit 0 so the next executeBindings reads the new view model. Setting the same
            // instance again still triggers a rebind.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 35 before the rebind is queued.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a later change to the month name inside the view model does not
        // refresh the view until setViewmodel or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setViewmodel arriving during the
            // pass sets fresh bits and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field viewmodel
        com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel viewmodel = mViewmodel;
        // field viewmodelCurrentMonthName
        java.lang.String viewmodelCurrentMonthName = null;

        // For example, after setViewmodel the flags are 0x1, 0x1 & 0x3 is non-zero, and the month
        // name is read. With flags 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model the name stays null, so the text is set from null.
                if (viewmodel != null) {
                    // read viewmodel.currentMonthName
                    viewmodelCurrentMonthName = viewmodel.getCurrentMonthName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on the same mask as the read, so a read value is always applied in the same
            // pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateFilter, viewmodelCurrentMonthName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
