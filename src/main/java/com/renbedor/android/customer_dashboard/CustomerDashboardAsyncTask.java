/*
 * Loads one branch's dashboard figures off the main thread and hands them to the fragment that
 * started the task. doInBackground queries CustomerDashboardDbModel by branch code and derives
 * ratios from those figures in plain double arithmetic. onPostExecute then passes the filled
 * object to the OnLoadComplete listener on the UI thread.
 */
package com.renbedor.android.customer_dashboard;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.main.Visit;

public class CustomerDashboardAsyncTask extends AsyncTask<Void, CustomerDashboardObject, CustomerDashboardObject> {
    private Context mContext;
    private String mUserName = "";
    private Visit mVisit;
    private OnLoadComplete mListener;

    interface OnLoadComplete {
        void onLoadComplete(CustomerDashboardObject result);
    }

    /**
     * The fragment supplies both the Context for the database model and the callback, so its type
     * must implement OnLoadComplete.
     */
    protected CustomerDashboardAsyncTask(CustomerDashboardMain customerRetailAuditFragment, String userName, Visit visit) {
        mContext = customerRetailAuditFragment.getContext();
        mUserName = userName;
        mVisit = visit;
        mListener = customerRetailAuditFragment;
    }

    @Override
    protected CustomerDashboardObject doInBackground(Void... params) {
        CustomerDashboardDbModel model = new CustomerDashboardDbModel(mContext);
        CustomerDashboardObject result = new CustomerDashboardObject(mVisit.getBranchName(), mVisit.getBranchCode());
        double averageSalesP3month;

        result.setTotalSalesOfTheMonth(model.getSales(mVisit.getBranchCode()));
        result.setNumberOfVisitsForTheMonth(model.getNumberOfVisits(mVisit.getBranchCode()));

        // This is double division, so zero visits gives Infinity or NaN rather than an exception;
        // the same holds for the target and off-take divisions below.
        averageSalesP3month = result.getTotalSalesOfTheMonth() / result.getNumberOfVisitsForTheMonth();
        result.setAverageSalesP3(averageSalesP3month);

        result.setBranchTarget(model.getTargetValue(mVisit.getBranchCode(), mUserName));

        // Percent of target: sales of 50,000 against a target of 200,000 give 25.0.
        result.setGrossSalesAchieved((result.getTotalSalesOfTheMonth() / result.getBranchTarget()) * 100.0d);

        result.setL4L(model.checkIfL4LBranch(mVisit.getBranchCode()));
        result.setFrequency(model.getBranchFrequency(String.valueOf(mVisit.getBranchCode())));

        double[] days = model.getDaysOfTheMonth();

        result.setFirstDayOfMonth(days[0]);

        result.setCurrentDayOfMonth(days[1]);

        //NET SALES
        result.setTotalBranchReturns(model.getTotalReturns(mVisit.getBranchCode()));

        // Returns are taken off sales before dividing by target, so (50,000 - 5,000) / 200,000 x
        // 100 = 22.5.
        result.setNetSales(((result.getTotalSalesOfTheMonth() - result.getTotalBranchReturns()) / result.getBranchTarget()) * 100.0d);

        //ISEE TARGET & ACTUAL
        double[] iseeInfo = model.getISEETargetAndActual(mVisit.getBranchCode());
        // The model's array holds actual at index 0 and target at index 1.
        result.setTargetIsee(iseeInfo[1]);
        result.setActualIsee(iseeInfo[0]);

        //DOI
        result.setInventoryValue(model.getInventoryValue(mVisit.getBranchCode()));

        result.setOffTake(model.getOffTake(mVisit.getBranchCode()));

        // Inventory value divided by off-take, so 30,000 / 1,000 gives 30.0.
        result.setDoi(result.getInventoryValue() / result.getOffTake());

        return result;
    }

    @Override
    protected void onPostExecute(CustomerDashboardObject result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onLoadComplete(result);
        }
    }
}
