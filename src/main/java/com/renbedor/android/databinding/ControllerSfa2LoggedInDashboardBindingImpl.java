/*
 * Implements the logged-in dashboard binding. The public constructor gathers the layout's views
 * into a 43-slot array with mapBindings. The private constructor passes them in superclass
 * parameter order and then schedules a first pass with invalidateAll. setViewmodel stores the
 * model and sets dirty bit 0x1. executeBindings clears the bits under the lock and, when either
 * known bit is set, fills six text views. Four come from the view model directly: month name,
 * must-bill text, branch area and visit. The account classification, account name and branch code
 * come from the model's Visit. All other views are only handed to the superclass.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ControllerSfa2LoggedInDashboardBindingImpl extends ControllerSfa2LoggedInDashboardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings gets no table of included layouts to walk.
        sIncludes = null;
        // Lists slots 7 to 42. Slots 0 to 6 hold the views the constructor clears the tags of: the
        // root, accountNameLbl, branchCodeLbl, accountClassLbl, areaLbl, mustBillSellLbl and
        // dateFilter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.sfa_data, 8);
        sViewsWithIds.put(R.id.branch_image_template, 9);
        sViewsWithIds.put(R.id.branch_image, 10);
        sViewsWithIds.put(R.id.visit_status_btn, 11);
        sViewsWithIds.put(R.id.arrow_expand, 12);
        sViewsWithIds.put(R.id.time_lbl, 13);
        sViewsWithIds.put(R.id.date_time_filter, 14);
        sViewsWithIds.put(R.id.date_range_id, 15);
        sViewsWithIds.put(R.id.box_full_syncs, 16);
        sViewsWithIds.put(R.id.p3_volume, 17);
        sViewsWithIds.put(R.id.p3_value, 18);
        sViewsWithIds.put(R.id.p3_lines_sold, 19);
        sViewsWithIds.put(R.id.p3_transact_date_row_1, 20);
        sViewsWithIds.put(R.id.p3_transact_po_number_row_1, 21);
        sViewsWithIds.put(R.id.p3_transact_amount_row_1, 22);
        sViewsWithIds.put(R.id.p3_transact_lines_sold_row_1, 23);
        sViewsWithIds.put(R.id.p3_transact_date_row_2, 24);
        sViewsWithIds.put(R.id.p3_transact_po_number_row_2, 25);
        sViewsWithIds.put(R.id.p3_transact_amount_row_2, 26);
        sViewsWithIds.put(R.id.p3_transact_lines_sold_row_2, 27);
        sViewsWithIds.put(R.id.p3_transact_date_row_3, 28);
        sViewsWithIds.put(R.id.p3_transact_po_number_row_3, 29);
        sViewsWithIds.put(R.id.p3_transact_amount_row_3, 30);
        sViewsWithIds.put(R.id.p3_transact_lines_sold_row_3, 31);
        sViewsWithIds.put(R.id.target_volume, 32);
        sViewsWithIds.put(R.id.target_value, 33);
        sViewsWithIds.put(R.id.target_lines_sold, 34);
        sViewsWithIds.put(R.id.actual_volume, 35);
        sViewsWithIds.put(R.id.actual_lines_sold, 36);
        sViewsWithIds.put(R.id.actual_value, 37);
        sViewsWithIds.put(R.id.actual_returns_value, 38);
        sViewsWithIds.put(R.id.generate_qr_btn, 39);
        sViewsWithIds.put(R.id.create_order_view, 40);
        sViewsWithIds.put(R.id.create_order_btn, 41);
        sViewsWithIds.put(R.id.arrow_expand_create_order, 42);
    }
    /**
     * Root LinearLayout at slot 0, kept here because the superclass constructor has no parameter
     * for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ControllerSfa2LoggedInDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 is one more than the highest slot, 42. A new view entry needs a new slot, and this
        // count must grow with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The order follows the superclass parameters, not the slots. For example, the first argument
     * is slot 3 (accountClassLbl) and the second is slot 1 (accountNameLbl). A view of the wrong
     * type makes its cast throw ClassCastException.
     */
    private ControllerSfa2LoggedInDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags on the six text views that executeBindings writes, and on the root, once
        // the views have been found.
        this.accountClassLbl.setTag(null);
        this.accountNameLbl.setTag(null);
        this.areaLbl.setTag(null);
        this.branchCodeLbl.setTag(null);
        this.dateFilter.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mustBillSellLbl.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view finds this
        // instance.
        setRootTag(root);
        // This must follow the field assignments, because the pass it schedules writes to six of
        // those views. It also replaces the all-ones starting value of mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with flag 1 (0x2). This is enough for the 0x3 test in
                // executeBindings to refresh all six texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the writers of mDirtyFlags, so the answer reflects a complete
        // update.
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
        // Uses the same variable id 35 as the home dashboard binding, because both bind a variable
        // named viewmodel. Any other id is ignored and returns false.
        if (35 == variableId) {
            setViewmodel((com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel Viewmodel) {
        // The model is stored before the bit is set, so any pass that sees 0x1 reads the new
        // model.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the viewmodel variable changed, and then
        // schedules the rebind.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the model or its Visit reach the
        // views only through another setViewmodel or invalidateAll call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together lets a setViewmodel made during this pass schedule
        // another pass, instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelVisitAccountClassificationName = null;
        java.lang.String viewmodelVisitAccountName = null;
        java.lang.String viewmodelCurrentMonthName = null;
        java.lang.String viewmodelMustBillMustSell = null;
        com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel viewmodel = mViewmodel;
        com.renbedor.android.main.Visit viewmodelVisit = null;
        java.lang.String viewmodelVisitBranchCode = null;
        java.lang.String viewmodelBranchArea = null;

        // Either bit triggers a full refresh. For example, after setViewmodel(m) the flags are
        // 0x1, and 0x1 & 0x3 = 0x1, so every value is read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, every local stays null, including the visit, so all six views
                // get null text.
                if (viewmodel != null) {
                    // read viewmodel.getVisit()
                    viewmodelVisit = viewmodel.getVisit();
                    // read viewmodel.getCurrentMonthName()
                    viewmodelCurrentMonthName = viewmodel.getCurrentMonthName();
                    // read viewmodel.getMustBillMustSell()
                    viewmodelMustBillMustSell = viewmodel.getMustBillMustSell();
                    // read viewmodel.getBranchArea()
                    viewmodelBranchArea = viewmodel.getBranchArea();
                }


                // For example, a model whose getVisit() returns null still supplies area, month
                // and must-bill text, while the classification, account name and branch code views
                // get null.
                if (viewmodelVisit != null) {
                    // read viewmodel.visit.accountClassificationName
                    viewmodelVisitAccountClassificationName = viewmodelVisit.getAccountClassificationName();
                    // read viewmodel.visit.accountName
                    viewmodelVisitAccountName = viewmodelVisit.getAccountName();
                    // read viewmodel.visit.branchCode
                    viewmodelVisitBranchCode = viewmodelVisit.getBranchCode();
                }
        }
        // Uses the same mask as the read step, so the six texts always change together in one
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountClassLbl, viewmodelVisitAccountClassificationName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountNameLbl, viewmodelVisitAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.areaLbl, viewmodelBranchArea);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchCodeLbl, viewmodelVisitBranchCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateFilter, viewmodelCurrentMonthName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mustBillSellLbl, viewmodelMustBillMustSell);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
