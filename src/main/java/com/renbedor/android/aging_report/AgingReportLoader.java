/*
 * Loads one page of aging report rows on a background thread for an AgingReportMain, showing a
 * progress dialog while it runs. doInBackground reads the page number, visit, column and search
 * value from the main object, writes the total page count back into it, and then fetches the page.
 * onPostExecute hands the list to the main object through Callback and closes the dialog.
 */
package com.renbedor.android.aging_report;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class AgingReportLoader extends AsyncTask<Void, List<AgingReportObject>, List<AgingReportObject>> {

    private Callback mListener;
    private Context mContext;
    AgingReportMain mMain;
    private ProgressDialog mDialog;

    /**
     * main serves both as the source of query parameters and as the listener, so AgingReportMain
     * must implement Callback.
     */
    protected AgingReportLoader(AgingReportMain main){
        this.mContext = main.getContext();
        this.mListener = main;
        mMain = main;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mContext,
                                                "",
                                                "Loading... Please wait...");
    }

    @Override
    protected List<AgingReportObject> doInBackground(Void... voids) {
        // Converts the 1-based page number into a row offset; for example, page 3 gives (3 - 1) *
        // 20 = 40.
        int pager = (mMain.getPageNumber() - 1) * AgingReportConstant.PAGINATION;
        AgingReportDbModel model = new AgingReportDbModel(mContext);

        // The total page count is set on the main object from the background thread, before the
        // rows are fetched.
        mMain.setTotalPage(model.getPageCount(mMain.getVisit(),
                pager,
                mMain.getColumnName(),
                mMain.getSearchValue()));

        return model.getAllReports(mMain.getVisit(),
                        pager,
                        mMain.getColumnName(),
                        mMain.getSearchValue());
    }

    @Override
    protected void onPostExecute(List<AgingReportObject> list) {
        super.onPostExecute(list);
        if(mListener != null){
            mListener.onAgingReportLoaded(list);
        }
        // The dialog is dismissed only after the callback has run.
        mDialog.dismiss();
    }

    interface Callback {
        void onAgingReportLoaded(List<AgingReportObject> list);
    }

}
