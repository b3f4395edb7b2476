/*
 * Loads one page of receivables for ARMain in the background, behind a modal progress dialog.
 * doInBackground reads ARMain's page number, column, search value, visit and invoice list, fetches
 * the rows and page count from ARDBModel, and writes the total back into ARMain. onPostExecute
 * then notifies ARMain, which gets the rows through getAccountReceivable.
 */
package com.renbedor.android.account_receivables;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class ARLoader extends AsyncTask<String, Void, List<ARObject>> {

    private Context mContext;
    private List<ARObject> mAccountReceivable;
    private OnLoadComplete mListener;
    private ARMain mARMain;

    interface OnLoadComplete {
        void onLoadComplete(ARLoader arLoader);
    }

    private ProgressDialog progressDialog;

    /**
     * ARMain serves as both the context source and the completion listener.
     */
    protected ARLoader(ARMain arMain) {
        this.mContext = arMain.mContext;
        this.mListener = arMain;
        this.mARMain = arMain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(mContext, "", "Loading... Please wait...");
    }

    @Override
    protected List<ARObject> doInBackground(String... strings) {
        ARDBModel arDBModel = new ARDBModel(mContext);

        // The offset is (page - 1) * 20, so page 1 starts at row 0 and page 3 at row 40.
        mAccountReceivable = arDBModel.getAllAccountReceivable(((mARMain.getPageNumber() - 1) * 20), mARMain.columnName,
                mARMain.searchValue, mARMain.mVisitObject, mARMain.invoiceList);
        mARMain.setTotalPage(arDBModel.getPageCount(mARMain.mVisitObject, mARMain.searchValue, mARMain.columnName,
                mARMain.invoiceList));
        // The invoice list is cleared only after both queries have used it.
        mARMain.invoiceList.clear();

        return mAccountReceivable;
    }

    @Override
    protected void onPostExecute(List<ARObject> arObject) {
        super.onPostExecute(arObject);

        if (mListener != null) {
            mListener.onLoadComplete(ARLoader.this);
        }

        // The dialog closes after the listener runs.
        progressDialog.dismiss();
    }

    protected List<ARObject> getAccountReceivable() {
        return mAccountReceivable;
    }
}
