package com.renbedor.android.vaofsummary.vaofsummary_route_sales_report;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.renbedor.android.vaofsummary.VaofSummaryDbModel;

import java.util.List;

/**
 * Loads the route sales report rows and the call counts of one branch for the chosen period
 * (0 all, 1 day, 2 week, 3 month) off the main thread.
 */
public class VaofSummaryRouteSalesReportLoader extends AsyncTask<Void, Void,
        Pair<List<VaofSummaryRouteSalesReportObject>, VaofSummaryRouteSalesReportCallsObject>> {

    public interface RouteSalesReportCallBack {
        void onRouteSalesReportLoadComplete(Pair<List<VaofSummaryRouteSalesReportObject>, VaofSummaryRouteSalesReportCallsObject> data);
    }

    private final Context mContext;
    private final String mBranchCode;
    private final int mSelectedPos;
    private final String mDate;
    private final RouteSalesReportCallBack mCallBack;
    private ProgressDialog mProgressDialog;

    public VaofSummaryRouteSalesReportLoader(Context context, String branchCode, int selectedPos, String date,
                                             RouteSalesReportCallBack callBack) {
        mContext = context;
        mBranchCode = branchCode == null ? "" : branchCode;
        mSelectedPos = selectedPos;
        mDate = date;
        mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading... Please wait...");
    }

    @Override
    protected Pair<List<VaofSummaryRouteSalesReportObject>, VaofSummaryRouteSalesReportCallsObject> doInBackground(Void... voids) {
        VaofSummaryDbModel dbModel = new VaofSummaryDbModel(mContext);
        List<VaofSummaryRouteSalesReportObject> items = dbModel.getRouteSaleReportItems(mBranchCode, mDate, mSelectedPos);
        // getCalls binds its first argument as the period date.
        VaofSummaryRouteSalesReportCallsObject calls = dbModel.getCalls(mDate, mSelectedPos);
        return new Pair<>(items, calls);
    }

    @Override
    protected void onPostExecute(Pair<List<VaofSummaryRouteSalesReportObject>, VaofSummaryRouteSalesReportCallsObject> data) {
        super.onPostExecute(data);
        mProgressDialog.dismiss();
        if (mCallBack != null) {
            mCallBack.onRouteSalesReportLoadComplete(data);
        }
    }
}
