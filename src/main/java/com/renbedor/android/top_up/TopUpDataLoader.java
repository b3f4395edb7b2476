/*
 * Loads one page of top-up product rows on a background thread and hands them to TopUpMain. The
 * constructor copies the search and filter choices from TopUpMain and shows its loading dialog.
 * doInBackground reads the page number, visit, branch and warehouse, queries mTopUpDbUtil for the
 * rows and a total count, and stores the page count on TopUpMain. onPostExecute passes the list to
 * the listener and closes the dialog. The dialog opens at construction rather than in
 * onPreExecute, so a loader that is built but never executed leaves it showing.
 */
package com.renbedor.android.top_up;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * TopUp type of Async Task
 */
class TopUpDataLoader extends AsyncTask<String, Void, List<TopUpProductModel>> {
    private Context context;

    TopUpMain mTopUpMain;

    /**
     * These are copied in the constructor, so later changes on TopUpMain do not affect this load.
     * Page, branch and warehouse are read later, in doInBackground.
     */
    String selectedFilter, searchColumn, searchDetail, selectedSecondaryFilter, selectedTernaryFilter;

    /**
     * This stays null if getTopUpModels throws, and onPostExecute then hands null to the listener.
     */
    List<TopUpProductModel> topUpProductModels;


    private TopUpLoaderCompleteListener mListener;

    /**
     * TopUpDataLoader constructor
     *
     * @param mTopUpMain   TopUpMain
     * @param searchColumn   Search Column Values
     * @param searchDetail  Search Details
     */
    protected TopUpDataLoader(TopUpMain mTopUpMain, String searchColumn, String searchDetail) {
        this.context = mTopUpMain.getContext();
        this.mTopUpMain = mTopUpMain;
        // The listener is TopUpMain itself, so results always go back to the screen that started
        // the load.
        this.mListener = this.mTopUpMain;

        this.searchColumn = searchColumn;
        this.searchDetail = searchDetail;

        // Maps the stored filter index back to its FILTER_LIST text, such as 1 to "Product".
        this.selectedFilter = TopUpConstants.FILTER_LIST[this.mTopUpMain.filterColumnIndex];
        this.selectedSecondaryFilter = this.mTopUpMain.selectedSecondaryFilter;
        this.selectedTernaryFilter = this.mTopUpMain.selectedTernaryFilter;

        this.mTopUpMain.showLoadingDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected List<TopUpProductModel> doInBackground(String... args) {
        try {
            // For example, page 1 gives offset 0 and page 3 gives offset 40 when
            // PAGINATION_SET_COUNT is 20.
            int offset = (this.mTopUpMain.getPageNumber() - 1) * TopUpConstants.PAGINATION_SET_COUNT;

            // With no visit, the classification id, code and pricing scheme id become 0, "" and 0.
            int visitedAccountClassificationId = this.mTopUpMain.mVisit != null ? this.mTopUpMain.mVisit.getAccountClassificationId() : 0;
            String visitedAccountClassificationCode = this.mTopUpMain.mVisit != null ? this.mTopUpMain.mVisit.getAccountClassificationCode() : "";

            int multiAccountPricingSchemeId = (this.mTopUpMain.mVisit != null) ? TopUpDbUtil.getMultiAccountPricingSchemeId(this.mTopUpMain.mVisit) : 0;
            // Row 0 of branchesList supplies the value. A negative selection, or an empty
            // warehouse row, sends "".
            String selectedBranch = (this.mTopUpMain.selectedBranch < 0)? "" : this.mTopUpMain.branchesList[0][this.mTopUpMain.selectedBranch];
            String selectedWarehouse = (this.mTopUpMain.selectedWarehouse < 0 || this.mTopUpMain.warehouseList[0].length <= 0)? "" : this.mTopUpMain.warehouseList[0][this.mTopUpMain.selectedWarehouse];

            topUpProductModels = this.mTopUpMain.mTopUpDbUtil.getTopUpModels(offset, this.mTopUpMain.ascUom, searchColumn, searchDetail, selectedFilter, selectedSecondaryFilter, selectedTernaryFilter, multiAccountPricingSchemeId, visitedAccountClassificationId, visitedAccountClassificationCode, selectedBranch, this.mTopUpMain.ifVisited, selectedWarehouse);

            // The total is counted from the search column and text alone; no filter arguments are
            // passed.
            int totalItems = this.mTopUpMain.mTopUpDbUtil.countAll(searchColumn, searchDetail);

            this.mTopUpMain.setTotalPage(totalPage(totalItems));

        } catch (Exception e) {
            // Any failure is only logged. If countAll fails after the rows loaded, they are still
            // returned and the page count is left unchanged.
            e.printStackTrace();
        }
        return topUpProductModels;

    }

    @Override
    protected void onPostExecute(List<TopUpProductModel> topUpProductModels) {
        if (this.mListener != null) {
            this.mListener.onTopUpLoaded(topUpProductModels);
        }

        try {
            // A failure while closing the loading dialog is only logged.
            this.mTopUpMain.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This returns null until doInBackground has set the list.
     */
    protected List<TopUpProductModel> getTopUpProductModels() {
        return topUpProductModels;
    }

    private int totalPage(int totalItems) {
        // This is ceiling division by 20: 45 items give 2 + 1 = 3 pages, 40 give 2, and 0 give 0.
        return (totalItems / 20) + (totalItems % 20 == 0 ? 0 : 1);
    }

    interface TopUpLoaderCompleteListener {

        void onTopUpLoaded(List<TopUpProductModel> topUpProductModels);

    }
}
