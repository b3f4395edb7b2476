/*
 * Loads one page of sold items, and the whole set, on a background thread while a progress dialog
 * is shown. It reads the query inputs straight from the parent activity's fields. Before
 * returning, it writes totalPage and mListOfAllData back into them. The requested page then goes
 * to the listener on the main thread, with pages of 20 rows.
 */
package com.renbedor.android.baof_summary.baof_summary_sold_items;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.baof_summary.BaofSummaryDbModelOfTransaction;

import java.util.ArrayList;
import java.util.List;

public class BaofSummarySoldItemsLoader extends AsyncTask<String, List<BaofSoldItemsObject>, List<BaofSoldItemsObject>> {

    public interface BaofSoldItemsListener {
        void onLoadFinished(List<BaofSoldItemsObject> soldItemsObjects);
    }

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private BaofSummarySoldItemsActivity mParent;
    private BaofSoldItemsListener mListener;

    public BaofSummarySoldItemsLoader(
            BaofSummarySoldItemsActivity parent,
            BaofSoldItemsListener listener,
            Context context) {
        mParent = parent;
        mListener = listener;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading... Please wait...");
    }

    @Override
    protected List<BaofSoldItemsObject> doInBackground(String... voids) {
        // Reuses the parent's list and clears and refills it on every load, so print-all reflects
        // the latest query.
        if (mParent.mListOfAllData == null) {
            mParent.mListOfAllData = new ArrayList<>();
        } else {
            mParent.mListOfAllData.clear();
        }

        BaofSummaryDbModelOfTransaction dbModelOfTransactions = new BaofSummaryDbModelOfTransaction();
        // Offset of the requested page; for example, page 3 starts at row 40.
        int startIndex = ((mParent.pageNumber - 1) * 20);
        mParent.totalPage = totalPage(dbModelOfTransactions.getSoldItemsCount(mParent.startDate, mParent.endDate, mParent.branchCode), 20);

        // Fetches each page in turn at offsets 0, 20, 40 and so on. With 0 rows, totalPage is 0,
        // so the loop never runs and the list stays empty.
        for (int i = 1; i <= mParent.totalPage; i++) {
            int startIndexForAll = ((i - 1) * 20);
            mParent.mListOfAllData.addAll(dbModelOfTransactions.getSoldItems(
                    mParent.startDate,
                    mParent.endDate,
                    mParent.branchCode,
                    startIndexForAll));
        }
        return dbModelOfTransactions.getSoldItems(
                mParent.startDate,
                mParent.endDate,
                mParent.branchCode,
                startIndex);
    }

    @Override
    protected void onPostExecute(List<BaofSoldItemsObject> itemsObjects) {
        super.onPostExecute(itemsObjects);
        if (mListener != null) {
            mListener.onLoadFinished(itemsObjects);
        }
        mProgressDialog.dismiss();
    }

    /**
     * Rounds the row count up to whole pages. 45 rows gives 45/20 = 2, plus 1 for the 5 left over,
     * so 3 pages; 40 rows gives exactly 2.
     */
    private int totalPage(int totalNumRows, int maxRows) {
        return ((totalNumRows / maxRows) + ((totalNumRows % 20 == 0 ? 0 : 1)));
    }
}
