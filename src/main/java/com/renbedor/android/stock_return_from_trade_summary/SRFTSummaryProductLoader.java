/*
 * Loads one 20-row page of returned products off the main thread and hands it back to the summary
 * screen. It reads the activity's view type, page number and return key, and writes the activity's
 * total page count during the background step. That count is set before the page list is
 * delivered, so the activity sees the new value when it redraws its arrows. A progress dialog
 * covers the screen from start to delivery.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.List;

public class SRFTSummaryProductLoader extends AsyncTask<String, List<SRFTObjectOfProduct>, List<SRFTObjectOfProduct>> {

    /**
     * Unused tag; holds the runtime simple class name.
     */
    private final String TAG = getClass().getSimpleName();
    private OnLoadComplete mListener;
    private ProgressDialog mDialog;
    private SRFTSummaryProductsActivity mSrftSummaryProductsActivity;

    protected SRFTSummaryProductLoader(SRFTSummaryProductsActivity srftSummaryProductsActivity) {
        mSrftSummaryProductsActivity = srftSummaryProductsActivity;
        // The activity is both the data source and the result receiver.
        mListener = srftSummaryProductsActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Empty title; the dialog is dismissed only in onPostExecute after the listener has run.
        mDialog = ProgressDialog.show(mSrftSummaryProductsActivity, "", "Loading... Please wait...");
    }

    @Override
    protected List<SRFTObjectOfProduct> doInBackground(String... strings) {
        DbModelOfSummaryProduct summaryProduct = new DbModelOfSummaryProduct(mSrftSummaryProductsActivity);
        // Only "trade_key" and "van_key" are queried, case-insensitively.
        if (mSrftSummaryProductsActivity.mViewType.equalsIgnoreCase("trade_key")) {
            // Page numbers start at 1, so page 3 skips 40 rows: (3 - 1) * 20 = 40.
            int offset = (mSrftSummaryProductsActivity.pageNumber - 1) * 20;
            mSrftSummaryProductsActivity.totalPage = totalPage(summaryProduct.countTrade(mSrftSummaryProductsActivity.mReturnUnique), 20);
            return summaryProduct.getAllProductsTrade(offset, mSrftSummaryProductsActivity.mReturnUnique);
        } else if (mSrftSummaryProductsActivity.mViewType.equalsIgnoreCase("van_key")) {
            int offset = (mSrftSummaryProductsActivity.pageNumber - 1) * 20;
            mSrftSummaryProductsActivity.totalPage = totalPage(summaryProduct.countVan(mSrftSummaryProductsActivity.mReturnUnique), 20);
            return summaryProduct.getAllProductsVan(offset, mSrftSummaryProductsActivity.mReturnUnique);
        } else {
            // Any other view type yields null, which onLoadComplete treats as "leave the table
            // unchanged".
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<SRFTObjectOfProduct> orderOfProducts) {
        super.onPostExecute(orderOfProducts);
        if (mListener != null) {
            mListener.onLoadComplete(orderOfProducts);
        }
        mDialog.dismiss();
    }

    //Converter
    private int totalPage(int recordCount, int recordPerPage) {
        // This is a ceiling division: 45 records give 45/20 = 2 plus 1 for the remainder, so 3
        // pages. 40 give exactly 2, and 0 records give 0 pages.
        return (recordCount / recordPerPage) + ((recordCount % 20 == 0) ? 0 : 1);
    }

    //Interface
    interface OnLoadComplete {
        void onLoadComplete(List<SRFTObjectOfProduct> orderOfProductList);
    }

}
