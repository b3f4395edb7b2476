package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class ControllerLandingPageBindingImpl extends ControllerLandingPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bar_collected_ar_var, 1);
        sViewsWithIds.put(R.id.bar_productivity_schedule, 2);
        sViewsWithIds.put(R.id.bar_productivity_total_visits, 3);
        sViewsWithIds.put(R.id.bar_sales_mtd, 4);
        sViewsWithIds.put(R.id.bar_trade_inventory_schedule, 5);
        sViewsWithIds.put(R.id.bar_trade_inventory_total_visits, 6);
        sViewsWithIds.put(R.id.bar_visit_compliance, 7);
        sViewsWithIds.put(R.id.collected_ar_var_target, 8);
        sViewsWithIds.put(R.id.container_progress_table, 9);
        sViewsWithIds.put(R.id.landing_page_container, 10);
        sViewsWithIds.put(R.id.productivity_schedule_target, 11);
        sViewsWithIds.put(R.id.productivity_total_visits_target, 12);
        sViewsWithIds.put(R.id.sales_mtd_target, 13);
        sViewsWithIds.put(R.id.table_cell, 14);
        sViewsWithIds.put(R.id.trade_inventory_schedule_target, 15);
        sViewsWithIds.put(R.id.trade_inventory_total_visits_target, 16);
        sViewsWithIds.put(R.id.visit_compliance_target, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ControllerLandingPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ControllerLandingPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renbedor.android.widgets.ProgressBarView) bindings[1]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[2]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[3]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[4]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[5]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[6]
            , (com.renbedor.android.widgets.ProgressBarView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.model == variableId) {
            setModel((com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageTable) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((com.renbedor.android.user_performance_dashboard.viewmodel.LandingPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageTable Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setViewmodel(@Nullable com.renbedor.android.user_performance_dashboard.viewmodel.LandingPageViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
