/*
 * Shows a sales dashboard for the branch of the current visit. When the creation arguments carry a
 * Visit under "visit_info", the layout is inflated and its text views and progress bars are bound.
 * A CustomerDashboardAsyncTask is then started with the decrypted stored username, and it hands a
 * CustomerDashboardObject back through onLoadComplete, which fills the bound widgets. Without a
 * Visit, a dialog that cannot be cancelled asks the user to log in to a visit, and its button
 * sends a back press to the host activity.
 */
package com.renbedor.android.customer_dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.widgets.ProgressBarView;

/**
 * Implements the task's OnLoadComplete so the task can pass its result straight back here; the
 * view fields below are bound by init and later written by that callback.
 */
public class CustomerDashboardMain extends RenbedorFunction implements CustomerDashboardAsyncTask.OnLoadComplete {
    private final String TAG = getClass().getSimpleName();
    
    private View mView;
    private Context mContext;
    private Visit mVisitObject;
    ProgressBarView mBarGrossSales, mBarNetSales, mBarIsee, mBarL4L, mBarRps;
    private TextView
            // branch information
            mAccountNameTv, mAccountCodeTv,
            
            // branch summary
            mAveSaleTv, mTargetTv, mGrossSalesTv, mL4LTv, mFrequencyTv,
            
            // monthly performance
            mMonthElapsedTv, mMtdActualTv,
            
            // your target
            mTargetGrossSalesTv, mTargetNetSalesTv, mTargetL4lTv, mTargetIseeTv, mTargetRpsTv, mDateTv,
            
            // inventory rate
            mInventoryValueNetTv, mTargetDoiTv, mAveOfftakeTv;
    
    /**
     * mView is assigned only in the visit branch, so without a Visit this returns whatever mView
     * already holds, which is null on a fresh instance, and the dialog is shown instead of a
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        Bundle arg = getArguments();
        mVisitObject = arg.getParcelable("visit_info");
        if (mVisitObject != null) {
            mView = inflater.inflate(R.layout.fragment_customer_dashboard, container, false);
            // init must run first: initInformation writes to the account text views and starts the
            // task whose callback writes to the rest of the bound views.
            init();
            initInformation();
        } else {
            // setCancelable(false) leaves the Dismiss button as the only way to close the dialog,
            // so the user cannot stay on a dashboard that has no view.
            new AlertDialog.Builder(mContext).setTitle("Renbedor").setMessage("Please log in to visit first")
                    .setCancelable(false)
                    .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Leaves this screen through the host activity's own back handling.
                            getActivity().onBackPressed();
                        }
                    }).show();
        }
        return mView;
    }
    
    /**
     * Every lookup goes through mView, so this needs the inflated layout and would throw on a null
     * mView.
     */
    private void init() {
        mAccountNameTv = mView.findViewById(R.id.text_account_name);
        mAccountCodeTv = mView.findViewById(R.id.text_account_code);
        mAveSaleTv = mView.findViewById(R.id.text_ave_sales);
        mTargetTv = mView.findViewById(R.id.text_target);
        mGrossSalesTv = mView.findViewById(R.id.text_gross_sales);
        mL4LTv = mView.findViewById(R.id.text_L4L);
        mFrequencyTv = mView.findViewById(R.id.text_frequency);
        mDateTv = mView.findViewById(R.id.text_date);
        mMonthElapsedTv = mView.findViewById(R.id.text_month_elapsed);
        mMtdActualTv = mView.findViewById(R.id.text_mtd_actual);
        mTargetGrossSalesTv = mView.findViewById(R.id.text_gross_sales_target);
        mTargetNetSalesTv = mView.findViewById(R.id.text_net_sales_target);
        mTargetIseeTv = mView.findViewById(R.id.text_isee_target);
        mTargetL4lTv = mView.findViewById(R.id.text_l4l_target);
        mTargetRpsTv = mView.findViewById(R.id.text_rps);
        mInventoryValueNetTv = mView.findViewById(R.id.text_inventory_value);
        mTargetDoiTv = mView.findViewById(R.id.text_doi);
        mAveOfftakeTv = mView.findViewById(R.id.text_ave_off_take);
        mBarGrossSales = mView.findViewById(R.id.bar_gross_sales);
        mBarNetSales = mView.findViewById(R.id.bar_net_sales);
        mBarIsee = mView.findViewById(R.id.bar_isee);
        mBarL4L = mView.findViewById(R.id.bar_like_for_like);
        mBarRps = mView.findViewById(R.id.bar_rps);
    }
    
    private void initInformation() {
        final SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The username is stored encrypted in the "renbedor" preferences and is decrypted before it
        // goes to the load task.
        final String strUsername = AesHelper.decrypt(preferences.getString("username", ""));
        // load the dashboard figures for the visited branch
        new CustomerDashboardAsyncTask(this, strUsername, mVisitObject).execute();
        mAccountNameTv.setText("Account Name: " + mVisitObject.getBranchName());
        // The class code line is written only when the visit has a classification name; otherwise
        // the layout's own text stays.
        if (mVisitObject.getAccountClassificationName() != null)
            mAccountCodeTv.setText("Class Code: " + mVisitObject.getAccountClassificationName());
    }
    
    /**
     * Returning false reports that there is no function menu, and showFunctionMenu below does
     * nothing to match.
     */
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }
    
    @Override
    public void showFunctionMenu(View view) {
    }
    
    /**
     * Uses branchTarget > 0 as the switch for the target-based values: with a target of 0 or less,
     * the gross sales text and both sales bars show "No target set" and the bars get 0.
     */
    @Override
    public void onLoadComplete(CustomerDashboardObject dashboardObject) {
        mAveSaleTv.setText("Ave. Sales: " + dashboardObject.getAverageSalesP3());
        mTargetTv.setText("Target: " + dashboardObject.getBranchTargetInMoneyFormat());
        // With a positive target and an achieved figure formatted as "85", the text reads "85%".
        mGrossSalesTv.setText(dashboardObject.getBranchTarget() > 0 ? (dashboardObject.getGrossSalesAchieved() + "%") :
                "No target set");
        mL4LTv.setText("Tagged Branch for Inventory: ".concat(dashboardObject.isL4L() ? "Yes" : "No"));
        mFrequencyTv.setText("Frequency: " + dashboardObject.getFrequency());
        // The date comes from DateTimeUtils.getDate() when the load completes, not from the loaded
        // object.
        mDateTv.setText(String.format("Date: %s", DateTimeUtils.getDate()));
        // %s takes the int percentage and %% prints a literal percent sign, so 40 gives "Time
        // Elapsed: 40%".
        mMonthElapsedTv.setText(String.format("Time Elapsed: %s%%", dashboardObject.getElapsedTimePercentage()));
        mMtdActualTv.setText("MTD Actual: " + dashboardObject.getTotalSalesOfTheMonth());
        // The gross and net target lines both show the branch target in money format.
        mTargetGrossSalesTv.setText(dashboardObject.getBranchTargetInMoneyFormat());
        mTargetNetSalesTv.setText(dashboardObject.getBranchTargetInMoneyFormat());
        mTargetIseeTv.setText(dashboardObject.getTargetIsee());
        mTargetL4lTv.setText(dashboardObject.isL4L() ? "HIT" : "");
        mInventoryValueNetTv.setText(dashboardObject.getInventoryValueMoneyFormat());
        mAveOfftakeTv.setText(dashboardObject.getOffTakeMoneyFormat());
        
        // Integer.parseInt runs only when the target is positive, and the formatted string must
        // then parse as a whole number or this callback throws NumberFormatException.
        mBarGrossSales
                .setValue(100, dashboardObject.getBranchTarget() > 0 ? Integer.parseInt(dashboardObject.getGrossSalesAchieved()) : 0, true);
        if (!(dashboardObject.getBranchTarget() > 0))
            mBarGrossSales.setLabel("No target set");
        mBarNetSales
                .setValue(100, dashboardObject.getBranchTarget() > 0 ? Integer.parseInt(dashboardObject.getNetSalesPercentage()) : 0, true);
        if (!(dashboardObject.getBranchTarget() > 0))
            mBarNetSales.setLabel("No target set");
        // The percentage comes from actual/target iSee in CustomerDashboardObject.
        boolean hasIseeTarget = dashboardObject.getRawTargetIsee() > 0;
        // Testing the raw target first keeps the actual/target division from running with a target
        // of 0; actual 30 against target 40 gives 75.
        mBarIsee.setValue(100, hasIseeTarget ? dashboardObject.getISeePercentage() : 0, true);
        if (!hasIseeTarget)
            mBarIsee.setLabel("No target set");
        
        // The like-for-like bar is all or nothing: 100 with "HIT" when the branch is tagged,
        // otherwise 0 with a single-space label. The third argument here is false, unlike the true
        // passed for the sales and iSee bars.
        if (dashboardObject.isL4L()) {
            mBarL4L.setValue(100, 100, false);
            mBarL4L.setLabel("HIT");
        } else {
            mBarL4L.setValue(100, 0, false);
            mBarL4L.setLabel(" ");
        }
        // getDoi also goes through the money formatter.
        mTargetDoiTv.setText(dashboardObject.getDoi());
    }
}
