package com.renbedor.android.vaofsummary.vaofsummary_of_sold_items;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.renbedor.android.vaofsummary.VaofSummaryDbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the page of sold items the activity is on, and writes totalPage and the full list (for
 * print all) straight into the activity before the page is returned.
 */
public class VaofSummarySoldItemsLoader extends AsyncTask<Void, Void, List<VAOFSoldItemsObject>> {

    public interface OnLoadComplete {
        void onLoadComplete(List<VAOFSoldItemsObject> listOfVaofSummarySoldItems);
    }

    private static final int ROWS_PER_PAGE = 20;

    private final VaofSummarySoldItemsActivity mParent;
    private final String mBranchCode;
    private final String mDateFilter;
    private final int mFilterType;
    private ProgressDialog mProgressDialog;

    public VaofSummarySoldItemsLoader(VaofSummarySoldItemsActivity parent, String branchCode, String dateFilter, int filterType) {
        mParent = parent;
        mBranchCode = branchCode == null ? "" : branchCode;
        mDateFilter = dateFilter;
        mFilterType = filterType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mParent, "", "Loading... Please wait...");
    }

    @Override
    protected List<VAOFSoldItemsObject> doInBackground(Void... voids) {
        VaofSummaryDbModel dbModel = new VaofSummaryDbModel(mParent);

        if (mParent.mListOfAllData == null) {
            mParent.mListOfAllData = new ArrayList<>();
        } else {
            mParent.mListOfAllData.clear();
        }

        int count = dbModel.getSummarySoldItemsCount(mBranchCode, mDateFilter, mFilterType);
        mParent.totalPage = (count / ROWS_PER_PAGE) + (count % ROWS_PER_PAGE == 0 ? 0 : 1);

        for (int i = 1; i <= mParent.totalPage; i++) {
            mParent.mListOfAllData.addAll(dbModel.getSummarySoldItems((i - 1) * ROWS_PER_PAGE, mBranchCode, mDateFilter, mFilterType));
        }

        int offset = (mParent.pageNumber - 1) * ROWS_PER_PAGE;
        return dbModel.getSummarySoldItems(offset, mBranchCode, mDateFilter, mFilterType);
    }

    @Override
    protected void onPostExecute(List<VAOFSoldItemsObject> items) {
        super.onPostExecute(items);
        mProgressDialog.dismiss();
        mParent.onLoadComplete(items);
    }
}
