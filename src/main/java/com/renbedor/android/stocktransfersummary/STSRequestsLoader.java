/*
 * Background loader for one page of stock transfer requests, ten rows per page, filtered by the
 * column chosen in STSMain. On the worker thread it reads mSelectedFilter, mPageNumber and
 * mSearchTxtValue from STSMain and writes the computed mTotalPage back onto it. It then returns
 * the page to STSMain on the main thread through onRequestsLoaded. Each filter pairs a count
 * query, used for the page total, with a paged fetch from STSDbModelOfRequest.
 */
package com.renbedor.android.stocktransfersummary;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class STSRequestsLoader extends AsyncTask<String, List<?>, List<STSRequest>> {
    public interface STSRequestLoadedListener {
        void onRequestsLoaded(List<STSRequest> requests);
    }

    private STSRequestLoadedListener mListener;
    private STSMain mStsMain;
    private Context mContext;
    private STSDbModelOfRequest mDbModelOfTransaction;

    /**
     * Runs on the caller's thread and shows the loading dialog before any work.
     */
    public STSRequestsLoader(STSMain stsMain) {
        super();
        this.mStsMain = stsMain;
        mStsMain.showLoadingDialog();
        mContext = mStsMain.getContext();
        mListener = mStsMain;
        mDbModelOfTransaction = new STSDbModelOfRequest(mContext);
    }

    @Override
    protected List<STSRequest> doInBackground(String... strings) {
        // The filter must be non-null because a switch on a null String throws; "No Filter" and
        // any unknown value fall to the default and load all requests.
        String selectedFilter = mStsMain.mSelectedFilter;

        switch (selectedFilter) {
            case STSFilterDialog.FILTER_STATUS:
                return byStatus();

            case STSFilterDialog.FILTER_DATE_REQUESTED:
                return byDateRequested();

            case STSFilterDialog.FILTER_REQUESTED_BY:
                return byRequestedBy();

            case STSFilterDialog.FILTER_WAREHOUSE_FROM:
                return byWarehouseFrom();

            case STSFilterDialog.FILTER_WAREHOUSE_TO:
                return byWarehouseTo();

            default:
                return allTransaction();
        }
    }

    @Override
    protected void onPostExecute(List<STSRequest> ltRequests) {
        mListener.onRequestsLoaded(ltRequests);
    }

    private List<STSRequest> allTransaction() {
        List<STSRequest> ltRequest;

        // Page numbers start at 1, so page 1 gives offset 0 and page 3 gives offset 20.
        int offset = (mStsMain.mPageNumber - 1) * 10;
        // The page total is set here, before the fetch, so mTotalPage is already updated when
        // onPostExecute hands the list to the listener.
        int ttl = mDbModelOfTransaction.countAllNoFilter();
        mStsMain.mTotalPage = totalPage(ttl, 10);

        ltRequest = mDbModelOfTransaction.getAllRequests(offset);
        return ltRequest;
    }

    private List<STSRequest> byStatus() {
        List<STSRequest> ltRequest;

        int offset = (mStsMain.mPageNumber - 1) * 10;
        int ttl = mDbModelOfTransaction.countByStatus(mStsMain.mSearchTxtValue);
        mStsMain.mTotalPage = totalPage(ttl, 10);
        ltRequest = mDbModelOfTransaction.getRequestsByStatus(offset, mStsMain.mSearchTxtValue);
        return ltRequest;
    }

    private List<STSRequest> byRequestedBy() {
        List<STSRequest> ltRequest;

        int offset = (mStsMain.mPageNumber - 1) * 10;
        int ttl = mDbModelOfTransaction.countRequestByRequestedBy(mStsMain.mSearchTxtValue);
        mStsMain.mTotalPage = totalPage(ttl, 10);
        ltRequest = mDbModelOfTransaction.getRequestByRequestedBy(offset, mStsMain.mSearchTxtValue);
        return ltRequest;
    }

    private List<STSRequest> byWarehouseFrom() {
        List<STSRequest> ltRequest;

        int offset = (mStsMain.mPageNumber - 1) * 10;
        int ttl = mDbModelOfTransaction.countRequestByWarehouseFrom(mStsMain.mSearchTxtValue);
        mStsMain.mTotalPage = totalPage(ttl, 10);
        ltRequest = mDbModelOfTransaction.getRequestByWarehouseFrom(offset, mStsMain.mSearchTxtValue);
        return ltRequest;
    }

    private List<STSRequest> byWarehouseTo() {
        List<STSRequest> ltRequest;

        int offset = (mStsMain.mPageNumber - 1) * 10;
        int ttl = mDbModelOfTransaction.countRequestByWarehouseTo(mStsMain.mSearchTxtValue);
        mStsMain.mTotalPage = totalPage(ttl, 10);
        ltRequest = mDbModelOfTransaction.getRequestByWarehouseTo(offset, mStsMain.mSearchTxtValue);
        return ltRequest;
    }

    private List<STSRequest> byDateRequested() {
        List<STSRequest> ltRequest;

        int offset = (mStsMain.mPageNumber - 1) * 10;
        String dateFrom = "";
        String dateTo = "";

        // The search value holds the start date in characters 0 to 9, one separator character at
        // index 10, and the end date from index 11 on; an empty value leaves both dates empty.
        if (mStsMain.mSearchTxtValue.length() > 0) {
            dateFrom = mStsMain.mSearchTxtValue.substring(0, 10);
            dateTo = mStsMain.mSearchTxtValue.substring(11);
        }

        int ttl = mDbModelOfTransaction.countByDateRequested(dateFrom, dateTo);
        mStsMain.mTotalPage = totalPage(ttl, 10);
        ltRequest = mDbModelOfTransaction.getRequestByDateRequested(offset, dateFrom, dateTo);
        return ltRequest;
    }

    /**
     * Rounds up: 25 rows give 2 full pages plus 1 for the remaining 5, so 3 pages; 0 rows give 0
     * pages.
     */
    private int totalPage(int ttl, int rowPerPage) {
        int val = ttl / rowPerPage;
        if (ttl % 10 != 0) {
            val += 1;
        }
        return val;
    }


}
