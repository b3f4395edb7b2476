/*
 * Binds the orders-for-the-day screen. A model of daily order figures and a viewmodel holding two
 * LiveData date strings are written into fourteen text views and the date range field. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and ask for a rebind; executeBindings later
 * snapshots and clears those bits and updates only the views whose mask matches. Bit 0x10, set by
 * invalidateAll, is part of every mask tested there, so a full invalidation refreshes everything.
 * The viewmodel's two LiveData objects are held under local field slots 0 and 1, which
 * onFieldChange maps back to flag bits.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public class ActivityOrdersForTheDayBindingImpl extends ActivityOrdersForTheDayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no included layouts. This map gives the progress bar, content layout and date
        // range icon the array slots 16, 17 and 18, after the tagged views in slots 0 to 15, so
        // mapBindings can find them by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 16);
        sViewsWithIds.put(R.id.content, 17);
        sViewsWithIds.put(R.id.date_range_id, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Text views in slots 2 to 15 of the bindings array, written only by executeBindings when the
     * model bit 0x4 or the invalidation bit 0x10 is set.
     */
    @NonNull
    private final android.widget.TextView textView10;
    @NonNull
    private final android.widget.TextView textView11;
    @NonNull
    private final android.widget.TextView textView12;
    @NonNull
    private final android.widget.TextView textView13;
    @NonNull
    private final android.widget.TextView textView14;
    @NonNull
    private final android.widget.TextView textView15;
    @NonNull
    private final android.widget.TextView textView2;
    @NonNull
    private final android.widget.TextView textView3;
    @NonNull
    private final android.widget.TextView textView4;
    @NonNull
    private final android.widget.TextView textView5;
    @NonNull
    private final android.widget.TextView textView6;
    @NonNull
    private final android.widget.TextView textView7;
    @NonNull
    private final android.widget.TextView textView8;
    @NonNull
    private final android.widget.TextView textView9;

    /**
     * mapBindings scans the inflated tree into a 19-entry array: slot 0 is the root LinearLayout,
     * 1 the date range field, 2 to 15 the text views, and 16 to 18 the views listed in
     * sViewsWithIds.
     */
    public ActivityOrdersForTheDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityOrdersForTheDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, one per LiveData registration slot used
        // below; slots 17, 1, 18 and 16 become the content layout, date range field, date range
        // icon and progress bar held by the superclass.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            );
        // Each stored view has its tag cleared once its reference is kept in a field.
        this.dateRangeFilter.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView10 = (android.widget.TextView) bindings[10];
        this.textView10.setTag(null);
        this.textView11 = (android.widget.TextView) bindings[11];
        this.textView11.setTag(null);
        this.textView12 = (android.widget.TextView) bindings[12];
        this.textView12.setTag(null);
        this.textView13 = (android.widget.TextView) bindings[13];
        this.textView13.setTag(null);
        this.textView14 = (android.widget.TextView) bindings[14];
        this.textView14.setTag(null);
        this.textView15 = (android.widget.TextView) bindings[15];
        this.textView15.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[2];
        this.textView2.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[3];
        this.textView3.setTag(null);
        this.textView4 = (android.widget.TextView) bindings[4];
        this.textView4.setTag(null);
        this.textView5 = (android.widget.TextView) bindings[5];
        this.textView5.setTag(null);
        this.textView6 = (android.widget.TextView) bindings[6];
        this.textView6.setTag(null);
        this.textView7 = (android.widget.TextView) bindings[7];
        this.textView7.setTag(null);
        this.textView8 = (android.widget.TextView) bindings[8];
        this.textView8.setTag(null);
        this.textView9 = (android.widget.TextView) bindings[9];
        this.textView9.setTag(null);
        // Links this binding to the root view, and only then does invalidateAll schedule the first
        // full bind, after every view field has been assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, leaving just 0x10 set; that bit is part of both masks 0x14 and 0x1b
     * in executeBindings, so the next pass rewrites all views and renews both LiveData
     * registrations. In the constructor it also replaces the all-ones starting value of
     * mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit, including the invalidation bit, is still waiting for
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 22 and 35 are cast to the model or viewmodel type, so an object of another type throws
     * ClassCastException while null is accepted; any other id leaves state unchanged and returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 22 = model, 35 = viewmodel
        if (22 == variableId) {
            setModel((com.renbedor.android.reports_vaof.model.OrdersForTheDay) variable);
        }
        else if (35 == variableId) {
            setViewmodel((com.renbedor.android.reports_vaof.viewmodel.OrdersForTheDayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4: since 0x4 & 0x14 is nonzero the fourteen text views are refreshed, while 0x4 &
     * 0x1b is zero so the date range field is left alone.
     */
    @Override
    public void setModel(@Nullable com.renbedor.android.reports_vaof.model.OrdersForTheDay Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * Sets bit 0x8, which is only in mask 0x1b: the next pass re-reads both LiveData from the new
     * viewmodel, moves the registrations to them and rebuilds the date range text, leaving the
     * model views untouched.
     */
    @Override
    public void setViewmodel(@Nullable com.renbedor.android.reports_vaof.viewmodel.OrdersForTheDayViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 is dateToFilterData and 1 is
     * dateFromFilterData; any other slot is reported as not handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelDateToFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelDateFromFilterData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1 and returns true; 0x1 falls in mask 0x1b alone, so just the
     * date range text is rebuilt.
     */
    private boolean onChangeViewmodelDateToFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateToFilterData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as above for bit 0x2, which also rebuilds only the date range text.
     */
    private boolean onChangeViewmodelDateFromFilterData(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDateFromFilterData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock, so a bit set by a setter or LiveData callback
     * while views are being written survives for the next pass instead of being wiped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model and viewmodel are read once, so every view in this pass is filled from the
        // same two objects.
        com.renbedor.android.reports_vaof.model.OrdersForTheDay model = mModel;
        com.renbedor.android.reports_vaof.viewmodel.OrdersForTheDayViewModel viewmodel = mViewmodel;
        java.lang.Integer modelEmptiesOrdered = null;
        java.lang.Integer modelPromotionsOrders = null;
        java.lang.Integer modelTotalOutlets = null;
        java.lang.Integer modelOrderedSales = null;
        java.lang.Integer modelTotalVisited = null;
        java.lang.String modelPromotionsUcs = null;
        java.lang.String modelPromotionsUcsBiggestUom = null;
        java.lang.String modelTotalUcs = null;
        java.lang.String modelTotalBiggestUom = null;
        java.lang.String modelEmptiesUcs = null;
        java.lang.String modelEmptiesUcsBiggestUom = null;
        java.lang.String modelTotalOrders = null;
        java.lang.String modelOrderedSalesUcs = null;
        java.lang.String modelOrderedSalesUcsBiggestUom = null;
        java.lang.String stringValueOfEmptiesOrdered = null;
        java.lang.String stringValueOfPromotionsOrders = null;
        java.lang.String stringValueOfTotalOutlets = null;
        java.lang.String stringValueOfOrderedSales = null;
        java.lang.String stringValueOfTotalVisited = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateToFilterData = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDateFromFilterData = null;
        java.lang.String viewmodelDateToFilterDataGetValue = null;
        java.lang.String viewmodelDateFromFilterDataGetValue = null;
        java.lang.String dateRangeText = null;

        // Runs for the model bit 0x4 or invalidation 0x10; with a null model every getter result
        // stays null.
        if ((dirtyFlags & 0x14L) != 0) {

                if (model != null) {
                    // read model.emptiesOrdered
                    modelEmptiesOrdered = model.getEmptiesOrdered();
                    // read model.promotionsUcs
                    modelPromotionsUcs = model.getPromotionsUcs();
                    // read model.promotionsUcsBiggestUom
                    modelPromotionsUcsBiggestUom = model.getPromotionsUcsBiggestUom();
                    // read model.totalUcs
                    modelTotalUcs = model.getTotalUcs();
                    // read model.promotionsOrders
                    modelPromotionsOrders = model.getPromotionsOrders();
                    // read model.totalBiggestUom
                    modelTotalBiggestUom = model.getTotalBiggestUom();
                    // read model.emptiesUcs
                    modelEmptiesUcs = model.getEmptiesUcs();
                    // read model.totalOutlets
                    modelTotalOutlets = model.getTotalOutlets();
                    // read model.emptiesUcsBiggestUom
                    modelEmptiesUcsBiggestUom = model.getEmptiesUcsBiggestUom();
                    // read model.orderedSales
                    modelOrderedSales = model.getOrderedSales();
                    // read model.totalVisited
                    modelTotalVisited = model.getTotalVisited();
                    // read model.totalOrders
                    modelTotalOrders = model.getTotalOrders();
                    // read model.orderedSalesUcs
                    modelOrderedSalesUcs = model.getOrderedSalesUcs();
                    // read model.orderedSalesUcsBiggestUom
                    modelOrderedSalesUcsBiggestUom = model.getOrderedSalesUcsBiggestUom();
                }


                // read String.valueOf(safeUnbox(model.emptiesOrdered))
                stringValueOfEmptiesOrdered = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelEmptiesOrdered));
                // read String.valueOf(safeUnbox(model.promotionsOrders))
                stringValueOfPromotionsOrders = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelPromotionsOrders));
                // read String.valueOf(safeUnbox(model.totalOutlets))
                stringValueOfTotalOutlets = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalOutlets));
                // read String.valueOf(safeUnbox(model.orderedSales))
                stringValueOfOrderedSales = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelOrderedSales));
                // read String.valueOf(safeUnbox(model.totalVisited))
                stringValueOfTotalVisited = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(modelTotalVisited));
        }
        // 0x1b covers both LiveData bits, the viewmodel bit and invalidation, so a change to
        // either date or to the viewmodel recomputes the text.
        if ((dirtyFlags & 0x1bL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.dateToFilterData
                    viewmodelDateToFilterData = viewmodel.getDateToFilterData();
                    // read viewmodel.dateFromFilterData
                    viewmodelDateFromFilterData = viewmodel.getDateFromFilterData();
                }
                // Called even when the viewmodel is null: a null argument drops the observer on
                // the old LiveData in that slot, and a new one is observed so its changes come
                // back through onFieldChange with the same slot id.
                updateLiveDataRegistration(0, viewmodelDateToFilterData);
                updateLiveDataRegistration(1, viewmodelDateFromFilterData);


                // getValue may still return null if no value has been set yet.
                if (viewmodelDateToFilterData != null) {
                    // read viewmodel.dateToFilterData.getValue()
                    viewmodelDateToFilterDataGetValue = viewmodelDateToFilterData.getValue();
                }
                if (viewmodelDateFromFilterData != null) {
                    // read viewmodel.dateFromFilterData.getValue()
                    viewmodelDateFromFilterDataGetValue = viewmodelDateFromFilterData.getValue();
                }


                // read ((viewmodel.dateFromFilterData.getValue()) + (" / ")) + (viewmodel.dateToFilterData.getValue())
                dateRangeText = ((viewmodelDateFromFilterDataGetValue) + (" / ")) + (viewmodelDateToFilterDataGetValue);
        }
        // With values "A" and "B" the field shows "A / B"; a null value, or a null viewmodel, is
        // concatenated as the word null, giving "null / null".
        if ((dirtyFlags & 0x1bL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateRangeFilter, dateRangeText);
        }
        // Counts go through safeUnbox, so a null count, or a null model, shows as "0" in those
        // views, while String fields such as totalUcs reach setText as they are, null included.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, modelEmptiesUcsBiggestUom);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, modelTotalOrders);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, modelTotalUcs);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView13, modelTotalBiggestUom);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView14, stringValueOfTotalOutlets);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView15, stringValueOfTotalVisited);
            // Views 2 to 4 show ordered sales, 5 to 7 promotions, 8 to 10 empties, 11 to 13
            // totals, and 14 and 15 the outlet and visited counts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, stringValueOfOrderedSales);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, modelOrderedSalesUcs);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, modelOrderedSalesUcsBiggestUom);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView5, stringValueOfPromotionsOrders);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView6, modelPromotionsUcs);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView7, modelPromotionsUcsBiggestUom);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView8, stringValueOfEmptiesOrdered);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, modelEmptiesUcs);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.dateToFilterData
        flag 1 (0x2L): viewmodel.dateFromFilterData
        flag 2 (0x4L): model
        flag 3 (0x8L): viewmodel
    flag mapping end*/
}
