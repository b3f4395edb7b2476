/*
 * Loads one page of summary transactions for ICSummaryActivity in the background. A blocking
 * progress dialog is shown meanwhile. Each page has 20 rows, and the offset comes from the
 * activity's page number. The total page count is set back on the activity before onPostExecute
 * passes this loader to the listener, which reads the list through getmTransactions.
 */
package com.renbedor.android.ic_summary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class ICTransactionLoader extends AsyncTask<String, Void, List<ICSummaryObjectsOfTransaction>> {

    private Context mContext;
    private ICSummaryActivity mIcSummaryMain;
    private ProgressDialog progressDialog;
    private ICLoadCompleteListener mListener;
    private List<ICSummaryObjectsOfTransaction> transactions;
    String searchText = "";
    String fieldToSearch = "";


    interface ICLoadCompleteListener {
        void onICSummaryLoaded(ICTransactionLoader icSTransactionsLoader);
    }

    public ICTransactionLoader(ICSummaryActivity icSummaryMain) {
        mContext = icSummaryMain;
        mIcSummaryMain = icSummaryMain;
        // The search text and column are copied at construction. Later changes to the activity's
        // fields do not affect a task that is already running.
        searchText = icSummaryMain.mSearchData;
        fieldToSearch = icSummaryMain.mColumnName;
        this.mListener = icSummaryMain;
    }

    public ICTransactionLoader(ICSummaryActivity icSummaryMain, String searchData, String colName) {
        mContext = icSummaryMain;
        mIcSummaryMain = icSummaryMain;
        searchText = icSummaryMain.mSearchData;
        fieldToSearch = icSummaryMain.mColumnName;
        this.mListener = icSummaryMain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading... Please wait...");
        // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected List<ICSummaryObjectsOfTransaction> doInBackground(String... params) {
        transactions = getICSummary();
        return transactions;
    }

    @Override
    protected void onPostExecute(List<ICSummaryObjectsOfTransaction> iCSTransactionList) {

        if (mListener != null) {
            mListener.onICSummaryLoaded(this);
        }

        progressDialog.dismiss();
    }


    private List<ICSummaryObjectsOfTransaction> getICSummary() {

        // Without a visit, an empty branch code is passed to both queries.
        String branchId = mIcSummaryMain.mVisit != null ?  mIcSummaryMain.mVisit.getBranchCode() : "";

        ICSummaryDbModel icsDbModel = new ICSummaryDbModel();
        // The static init runs before getTransactions and countAll use the model.
        ICSummaryDbModel.init(mContext);
        // Page 3 gives offset (3 - 1) * 20 = 40.
        List<ICSummaryObjectsOfTransaction> transactionList = icsDbModel.getTransactions((mIcSummaryMain.getPageNumber() - 1)*20, branchId,searchText,fieldToSearch);

        // Runs on the background thread, before the listener reads the page count.
        mIcSummaryMain.setTotalPage(totalPage(icsDbModel.countAll(branchId,searchText,fieldToSearch),20));
        return transactionList;
    }

    private int totalPage(int count, int dataPerPage) {

        // 45 rows give 2 + 1 = 3 pages, 40 rows give 2, and 0 rows give 0.
        return (count / dataPerPage) + ((count % 20 == 0) ? 0 : 1);
    }

    /**
     * Null until doInBackground has finished.
     */
    public List<ICSummaryObjectsOfTransaction> getmTransactions() {
        return transactions;
    }
}
