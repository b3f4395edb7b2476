/*
 * Shows the seller dashboard screen. onCreateView inflates the layout, gets the visit from the
 * arguments, binds the views and starts loading. initInformation reads the user from the
 * "renbedor" preferences, decrypts the stored username and starts SellerDashboardAsyncTask with
 * this screen as its listener. When the task finishes, onLoadComplete fills the texts and progress
 * bars. Views must be bound before loading starts, because the callback writes to them.
 */
package com.renbedor.android.seller_dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.widgets.ProgressBarView;

public class SellerDashboardMain extends RenbedorFunction implements SellerDashboardAsyncTask.OnLoadComplete{
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private View mView;
    private TextView
            mUserName,
            mDate,
            mLocation,
            mTimeElapsed,
            mTargetL4l,
            mTargetGrossSales,
            mGrossSales,
            mTargetNetSales,
            mTargetProductivity,
            mTargetIsee,
            mTargetTotalDoi,
            mTargetCoverage,
            mActualAmount,
            mTargetAmount,
            mTargetL4lRps
                    ;

    ProgressBarView
            mBarGrossSales,
            mBarNetSales,
            mBarCoverage,
            mBarProductivity,
            mBarIsee,
            mBarL4L,
            mBarL4lRps
            ;

    /**
     * May be null when the arguments carry no "visit_info". The data layer then skips the branch
     * filters and shows an empty location.
     */
    private Visit mVisitObject;

    /**
     * getArguments() must return a Bundle here, or the call below throws a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIpnstanceState){
        mView = inflater.inflate(R.layout.fragment_seller_dashboard, container, false);
        mContext = getContext();
        mVisitObject = getArguments().getParcelable("visit_info");

        // init must run first, because initInformation and the later callback both use the bound
        // views.
        init();
        initInformation();
        
        return mView;
    }

    /**
     * Binds the views from the inflated layout. Fields that are not bound here stay null.
     */
    private void init() {
        // SF INFO
        mUserName   = mView.findViewById(R.id.text_user_name);
        mDate       = mView.findViewById(R.id.text_date);
        mLocation   = mView.findViewById(R.id.text_area);
        mTimeElapsed = mView.findViewById(R.id.text_month_elapsed);
        mTargetAmount  = mView.findViewById(R.id.text_target);
        mActualAmount  = mView.findViewById(R.id.text_actual);
        mGrossSales  = mView.findViewById(R.id.text_gross_sales);

        // TARGETS
        mTargetCoverage = mView.findViewById(R.id.text_coverage_target);
        mTargetProductivity = mView.findViewById(R.id.text_productivity_target);
        mTargetIsee = mView.findViewById(R.id.text_isee_target);
        mTargetGrossSales = mView.findViewById(R.id.text_gross_sales_target);
        mTargetL4l = mView.findViewById(R.id.text_l4l_target);
        mTargetTotalDoi = mView.findViewById(R.id.text_doi);
        mTargetNetSales = mView.findViewById(R.id.text_net_sales_target);

        // BARS
        mBarGrossSales = mView.findViewById(R.id.bar_gross_sales);
        mBarNetSales = mView.findViewById(R.id.bar_net_sales);
        mBarCoverage = mView.findViewById(R.id.bar_coverage);
        mBarProductivity = mView.findViewById(R.id.bar_productivity);
        mBarIsee = mView.findViewById(R.id.bar_isee);
        mBarL4L = mView.findViewById(R.id.bar_like_for_like);
        mBarL4lRps = mView.findViewById(R.id.bar_l4l_rps);

    }

    private void initInformation() {
        // The username is stored encrypted, and it is decrypted before being matched against
        // sales_targets.username.
        SharedPreferences preference = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String sUserName = preference.getString("username", "");

        // execute is called from the main thread, and the result comes back later through
        // onLoadComplete. Setting the name below afterwards is therefore fine.
        new SellerDashboardAsyncTask(this,AesHelper.decrypt(sUserName),mVisitObject).execute();

        // Shows "last, first". Missing keys fall back to "", which leaves only ", ".
        mUserName.setText(String.format("%s, %s",
                preference.getString("user_last_name", ""),
                preference.getString("user_first_name", "")));
    }

    /**
     * Called on the main thread from the task's onPostExecute, once for each load.
     */
    @Override
    public void onLoadComplete(SellerDashboardObject sellerDashboardObject){
        mDate.setText(String.format("Date: %s",DateTimeUtils.getDate()));
        // In the format string, %% prints a literal percent sign after the value.
        mTimeElapsed.setText(String.format("Time Elapsed: %s%%",sellerDashboardObject.getElapsedTimePercentage()));
        mTargetAmount.setText(String.format("Target : %s", sellerDashboardObject.getTargetSales()));
        mActualAmount.setText(String.format("Actual: %s", sellerDashboardObject.getSales()));
        mGrossSales.setText(String.format("%s%%",sellerDashboardObject.getGrossSalesPercentage()));
        mLocation.setText(sellerDashboardObject.getLocation());

        mTargetCoverage.setText(sellerDashboardObject.getTargetVisit());
        mTargetProductivity.setText(sellerDashboardObject.getTargetVisit());
        mTargetIsee.setText(sellerDashboardObject.getTargetIsee());
        mTargetGrossSales.setText(sellerDashboardObject.getTargetSales());
        mTargetL4l.setText(sellerDashboardObject.getL4lTarget());
        mTargetNetSales.setText(sellerDashboardObject.getTargetSales());

        // BARS
        mBarCoverage.setValue(100, sellerDashboardObject.getCoveragePercentage(), true);
        mBarProductivity.setValue(100, sellerDashboardObject.getProductivityPercentage(), true);
        mBarIsee.setValue(100,sellerDashboardObject.getISeePercentage(), true);
        mBarGrossSales.setValue(100, sellerDashboardObject.getGrossSalesPercentage(), true);
        mBarL4L.setValue(100, sellerDashboardObject.getL4lPercentage(),true);
        mTargetTotalDoi.setText(sellerDashboardObject.getDoi());
        mBarNetSales.setValue(100, sellerDashboardObject.getNetSales(), true);

    }

    /**
     * This screen offers no function menu, so showFunctionMenu below does nothing.
     */
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View parent) {

    }
}
