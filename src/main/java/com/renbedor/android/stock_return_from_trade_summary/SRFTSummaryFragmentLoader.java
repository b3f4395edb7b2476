/*
 * Loads a page of summary rows for SRFTSummaryMain on a background thread, behind a progress
 * dialog. doInBackground reads the screen's pageNumber, columnName, searchValue and filterType,
 * stores the page count back on the screen, then fetches the rows. onPostExecute hands them to the
 * screen as its OnLoadComplete listener.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.main.Visit;

import java.util.List;

public class SRFTSummaryFragmentLoader extends AsyncTask<String, List<SRFTObject>, List<SRFTObject>> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private OnLoadComplete mListener;
    private SRFTSummaryMain mSrftSummaryMain;
    private Visit mVisitObject;

    protected SRFTSummaryFragmentLoader(SRFTSummaryMain activity, Visit Object) {
        mSrftSummaryMain = activity;
        // Context comes from the screen's mContext field, so the screen must have it set before
        // the loader is built.
        mContext = mSrftSummaryMain.mContext;
        mListener = mSrftSummaryMain;
        mVisitObject = Object;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = ProgressDialog.show(mContext,
                "",
                "Loading... Please wait...");
    }

    @Override
    protected List<SRFTObject> doInBackground(String... params) {
        DbModelOfSummary summaryDB = new DbModelOfSummary(mContext);

        // 1. Calculate limit and offset to select data
        int limit = 20;
        // pageNumber is 1-based: page 3 skips (3 - 1) * 20 = 40 rows.
        int offset = (mSrftSummaryMain.pageNumber - 1) * limit;

        // 2. Total rows is got
        int rowTotal = summaryDB.count(mSrftSummaryMain.columnName, mSrftSummaryMain.searchValue, mSrftSummaryMain.filterType);
        // Written from the background thread before the rows are fetched, so the screen has the
        // new total by the time onLoadComplete runs.
        mSrftSummaryMain.totalPage = totalPage(rowTotal, limit);

        // 3. Data is got
        return summaryDB.getAllTransactions(mVisitObject, offset, mSrftSummaryMain.columnName, mSrftSummaryMain.searchValue, mSrftSummaryMain.filterType);
    }

    @Override
    protected void onPostExecute(List<SRFTObject> srfts) {
        super.onPostExecute(srfts);

        // send data to interface method
        if (mListener != null) {
            mListener.onLoadComplete(srfts);
        }
        mProgressDialog.dismiss();
    }

    /**
     * Callback the screen implements; it receives the fetched rows on the UI thread.
     */
    interface OnLoadComplete {
        void onLoadComplete(List<SRFTObject> items);
    }

    private int totalPage(int rowTotal, int lenghPerPage) {
        // Rounds up: 45 rows give 45 / 20 = 2 plus 1 for the remainder 5, so 3 pages; 40 rows give
        // exactly 2 and 0 rows give 0.
        return (rowTotal / lenghPerPage) + ((rowTotal % lenghPerPage == 0) ? 0 : 1);
    }
}
