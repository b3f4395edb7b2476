/*
 * Runs the suggested-load computation off the main thread and reports progress and outcome to a
 * ComputationListener. doInBackground resolves the schedule date and returns early when that date
 * is today or no branches are scheduled. Otherwise, inside one database transaction, it clears the
 * table and saves a suggested load for each product code, publishing progress after each one.
 * onProgressUpdate counts those publishes, and onPostExecute treats a null result as success and
 * any non-null string as failure.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;

public class STRComputationLoader extends AsyncTask<String, String, String> {

    interface ComputationListener {
        void onComputationProgressUpdate(int currentCount, int totalProductCount);
        void onComputationCompleted();
        void onComputationFailed();
    }

    /**
     * Set in doInBackground on the worker thread and read in onProgressUpdate on the main thread.
     */
    private int mTotalProductCount = 0;
    /**
     * Advanced only on the main thread, by one for each publishProgress call.
     */
    private int mCurrentCount = 0;
    private ComputationListener mListener;
    private Context mContext;

    STRComputationLoader(Context context, ComputationListener listener){
        mContext = context;
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        STRDbModelOfSuggestedLoad dbModel = new STRDbModelOfSuggestedLoad(mContext);

        try {
            String nextLoadingSched = DateTimeUtils.getDate();
            // A null or empty parameter leaves the date as today, which the next check then
            // returns early on.
            if(params[0] != null && !params[0].equalsIgnoreCase(""))
                nextLoadingSched = params[0];

            // Nothing to compute for today or when no branches are scheduled
            if(nextLoadingSched.equalsIgnoreCase(DateTimeUtils.getDate()))
                return null;

            int schedBranchCount = dbModel.getScheduledBranches(nextLoadingSched).size();
            if(schedBranchCount <= 0)
                return null;

            // The reset and every save share this transaction, and it is marked successful only
            // after the loop. If a JSONException occurs, endTransaction rolls it back and the
            // previous table contents remain.
            dbModel.getDatabase().beginTransaction();
            dbModel.resetTable();

            mTotalProductCount = dbModel.getTotalProductCountForComputation();
            for(String productCode : dbModel.getAllItemCodesForComputation()){

                HashMap<String, BigDecimal> computations = dbModel.getComputationsPerProduct(productCode, nextLoadingSched);

                dbModel.saveSuggestedLoad(productCode,
                        computations.get("suggested_load"),
                        computations.get("avg_3_visit_key"));

                // Carries no values; onProgressUpdate only counts the calls.
                publishProgress();
            }

            dbModel.getDatabase().setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            // Any non-null result makes onPostExecute report a failure.
            return e.toString();
        } finally {
            // Checked because the early returns happen before beginTransaction, so in those cases
            // there is no transaction to end.
            if(dbModel.getDatabase().inTransaction())
                dbModel.getDatabase().endTransaction();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // For example, with 5 products the listener receives 1/5, 2/5, and so on up to 5/5.
        mCurrentCount++;
        mListener.onComputationProgressUpdate(mCurrentCount, mTotalProductCount);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(s == null)
            mListener.onComputationCompleted();
        else
            mListener.onComputationFailed();
    }
}
