/*
 * Loads all the seller dashboard figures off the main thread and hands the filled
 * SellerDashboardObject back to the screen that started it. doInBackground creates a
 * SellerDashboardDbModel and copies each query result into a new object. onPostExecute then passes
 * that object to the OnLoadComplete listener. The same handler supplies the Context for the
 * database and receives the result.
 */
package com.renbedor.android.seller_dashboard;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.main.Visit;

public class SellerDashboardAsyncTask extends AsyncTask<Void,SellerDashboardObject,SellerDashboardObject> {
    /**
     * The handler is stored twice: its context opens the database, and the handler itself becomes
     * the listener that gets the result.
     */
    protected SellerDashboardAsyncTask(SellerDashboardMain handler,String username,Visit visitInfo){
        mContext = handler.getContext();
        mUserName = username;
        mVisit = visitInfo;
        mListener = handler;
    }

    /**
     * Runs on a worker thread because every model call is a blocking SQLite query. A null visit is
     * passed through unchanged, and the model then skips the branch filter for the target and
     * returns and leaves the location empty.
     */
    @Override
    protected SellerDashboardObject doInBackground(Void... notNeeded) {
        SellerDashboardDbModel model = new SellerDashboardDbModel(mContext);
        SellerDashboardObject dashboardObject = new SellerDashboardObject();

        double[] daysOfTheMonth = model.getDaysOfTheMonth();
        // Index 0 holds the summed perfect scores, used as the target, and index 1 holds the
        // summed total scores, used as the actual.
        double[] targetVsActualIsee = model.getISEETargetAndActual();
        dashboardObject.setTargetSales(model.getTargetValue(mUserName, mVisit));
        dashboardObject.setFirstDayOfMonth(daysOfTheMonth[0]);
        dashboardObject.setCurrentDayOfMonth(daysOfTheMonth[1]);
        dashboardObject.setTargetVisit(model.getTargetVisitForThisMonth());
        dashboardObject.setVisitedBranch(model.getCoverageCount());
        dashboardObject.setVisitWithSales(model.getVisitsWithSales());
        dashboardObject.setSales(model.getSales());
        dashboardObject.setTargetIsee(targetVsActualIsee[0]);
        dashboardObject.setActualIsee(targetVsActualIsee[1]);
        dashboardObject.setAssignedBranch(model.getAssignedBranchCount());
        dashboardObject.setL4LBranch(model.getL4LBranchCount());
        dashboardObject.setDoi(model.getDOI());
        dashboardObject.setLocation(model.getLocation(mVisit));
        dashboardObject.setTotalReturns(model.getTotalReturns(mVisit));

        return dashboardObject;
    }

    /**
     * Runs on the main thread after doInBackground returns, so the listener may update views
     * directly.
     */
    @Override
    protected void onPostExecute(SellerDashboardObject sellerDashboardObject) {
        super.onPostExecute(sellerDashboardObject);
        if(null != mListener){
            mListener.onLoadComplete(sellerDashboardObject);
        }
    }

    private Context mContext;
    private String mUserName = "";
    private Visit mVisit;
    private OnLoadComplete mListener;

    /**
     * Implemented by the dashboard screen to receive the finished object.
     */
    interface OnLoadComplete{
        void onLoadComplete(SellerDashboardObject dashboardObject);
    }
}
