/*
 * Connects the sales-volume performance layout to a PlanSalesVolumeViewModel through one shared
 * bitmask, mDirtyFlags, guarded by synchronized(this). The constructor maps the inflated tree into
 * nine slots, passes them to the superclass and marks everything dirty. Setting the view model, or
 * a change in its searchFilter or dateFilter LiveData, sets bits and asks for a rebind.
 * executeBindings later takes and clears the bits, recomputes only the branches those bits select,
 * re-registers the LiveData observers and writes the date text and the search hint.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.BR;
import com.renbedor.android.R;

public class FragmentSalesVolumePerformanceBindingImpl extends FragmentSalesVolumePerformanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots 3 to 8 are found only by id,
     * while slots 0 to 2 are the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.date_filter_button, 3);
        sViewsWithIds.put(R.id.plan_schedule_filter_by_container, 4);
        sViewsWithIds.put(R.id.search_filter_button, 5);
        sViewsWithIds.put(R.id.search_button, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.table_container, 8);
    }

    public FragmentSalesVolumePerformanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 9 because the highest slot used is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSalesVolumePerformanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching the two onFieldChange cases; the
        // casts must follow the superclass parameter order, so bindings[3] lands third as the date
        // filter ImageButton.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            );
        // Clears the tags that mapBindings used to find the bound views, so they do not stay on
        // the views.
        this.content.setTag(null);
        this.dateFilter.setTag(null);
        this.searchField.setTag(null);
        // Links root to this binding so the binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x8 sits in both masks 0xd and 0xe (0x8 & 0xd =
                // 0x8, 0x8 & 0xe = 0x8), so a full invalidation rewrites both the hint and the
                // date text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a bit set on another thread is not
            // missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 35 is the same id setViewmodel passes to notifyPropertyChanged; any other id returns
        // false, telling the caller this layout has no such variable.
        if (35 == variableId) {
            setViewmodel((com.renbedor.android.plan.plan_sales_volume.PlanSalesVolumeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.renbedor.android.plan.plan_sales_volume.PlanSalesVolumeViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new view model, including null, refreshes both views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 for the search filter,
        // 1 for the date filter.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelSearchFilter((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelDateFilter((androidx.lifecycle.MutableLiveData<java.util.Date>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelSearchFilter(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelSearchFilter, int fieldId) {
        // Only a change reported as BR._all sets the bit; returning true lets the base class
        // schedule a rebind, while false leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 is in 0xd but not in 0xe, so a search filter change redraws only the
                    // hint.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDateFilter(androidx.lifecycle.MutableLiveData<java.util.Date> ViewmodelDateFilter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is in 0xe but not in 0xd, so a date change redraws only the date text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock; a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewmodelSearchFilterGetValue = null;
        java.util.Date viewmodelDateFilterGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelSearchFilter = null;
        com.renbedor.android.plan.plan_sales_volume.PlanSalesVolumeViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelDateFilterCharSequencegetMonthgetYear = null;
        java.lang.String viewmodelSearchFilterContextgetStringRstringSearchValueJavaLangString = null;
        androidx.lifecycle.MutableLiveData<java.util.Date> viewmodelDateFilter = null;

        // 0xf covers all four flag bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is bits 0, 2 and 3: the search value, the view model and a full invalidation.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.searchFilter
                    viewmodelSearchFilter = viewmodel.getSearchFilter();
                }
                // Moves the observer to the current LiveData after a view model swap; passing
                // null, when there is no view model, removes the old registration.
                updateLiveDataRegistration(0, viewmodelSearchFilter);


                // With no value, an empty string takes its place, so the hint reads "Search ". A
                // value of "Store" gives the hint "Search Store".
                if (viewmodelSearchFilter != null) {
                    // read viewmodel.searchFilter.getValue()
                    viewmodelSearchFilterGetValue = viewmodelSearchFilter.getValue();
                }

                // read ("Search ") + (viewmodel.searchFilter.getValue() ?? "")
                viewmodelSearchFilterContextgetStringRstringSearchValueJavaLangString = ("Search ") + (viewmodelSearchFilterGetValue != null ? viewmodelSearchFilterGetValue : "");
            }
                // 0xe is bits 1, 2 and 3: the date value, the view model and a full invalidation.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewmodel != null) {
                            // read viewmodel.dateFilter
                            viewmodelDateFilter = viewmodel.getDateFilter();
                        }
                        updateLiveDataRegistration(1, viewmodelDateFilter);


                        // A missing view model or an unset value both leave the date null, and
                        // that null is passed to the formatter as it is.
                        if (viewmodelDateFilter != null) {
                            // read viewmodel.dateFilter.getValue()
                            viewmodelDateFilterGetValue = viewmodelDateFilter.getValue();
                        }


                        // read DateTimeUtils.parseMonthAndYearReadable(viewmodel.dateFilter.getValue())
                        viewmodelDateFilterCharSequencegetMonthgetYear = com.renbedor.android.util.DateTimeUtils.parseMonthAndYearReadable(viewmodelDateFilterGetValue);
                }
        }
        // The views are written outside the lock from the locals computed above, and each view is
        // touched only when its own mask matched.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateFilter, viewmodelDateFilterCharSequencegetMonthgetYear);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.searchField.setHint(viewmodelSearchFilterContextgetStringRstringSearchValueJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.searchFilter
        flag 1 (0x2L): viewmodel.dateFilter
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
