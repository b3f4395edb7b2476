/*
 * Loads one page of product rows off the UI thread and reports it back together with the total
 * page count. The constructor captures every query parameter. doInBackground turns the 1-based
 * currentPage into a row offset, asks the db util for that page, then asks for the matching row
 * count and rounds it up to pages. onPostExecute hands both results to the listener on the UI
 * thread.
 */
package com.renbedor.android.retail_price_monitoring;

import android.os.AsyncTask;

import java.util.List;

public class RetailPriceMonitoringDataLoader extends AsyncTask<String, Void, List<RetailPriceMonitoringProductModel>> {
    private RetailPriceMonitoringDbUtil mDbUtil;
    private RetailPriceMonitoringLoaderCompleteListener mListener;
    private int selectedSearchColumnIndex;
    private String searchDetail;
    private int currentPage;
    private int totalPage;
    /**
     * Set only in doInBackground, so it stays null until a query returns.
     */
    private List<RetailPriceMonitoringProductModel> productModels;
    private int accountClassificationId;
    private String accountClassificationCode;
    private String branchCode;
    private boolean ascUom;
    private int productFilterIndex;

    private int multiAccountPricingSchemeId;
    private String productFilterDetail;
    private int displayMode;

    private String accountCode;

    private List<String> productCodeList;

    private boolean skuMasterFileMode;

    protected RetailPriceMonitoringDataLoader(RetailPriceMonitoringDbUtil dbUtil,
                                              RetailPriceMonitoringLoaderCompleteListener listener,
                                              int selectedSearchColumnIndex,
                                              String searchDetail,
                                              int currentPage,
                                              int accountClassificationId,
                                              String accountClassificationCode,
                                              String branchCode,
                                              boolean ascUom,
                                              int productFilterIndex,
                                              int multiAccountPricingSchemeId,
                                              String productFilterDetail,
                                              int displayMode,
                                              String accountCode,
                                              List<String> productCodeList,
                                              boolean skuMasterFileMode) {
        mDbUtil = dbUtil;
        mListener = listener;
        this.selectedSearchColumnIndex = selectedSearchColumnIndex;
        this.searchDetail = searchDetail;
        this.currentPage = currentPage;
        this.accountClassificationId = accountClassificationId;
        this.accountClassificationCode = accountClassificationCode;
        this.branchCode = branchCode;
        this.ascUom = ascUom;
        this.productFilterIndex = productFilterIndex;

        this.multiAccountPricingSchemeId = multiAccountPricingSchemeId;
        this.productFilterDetail = productFilterDetail;
        this.displayMode = displayMode;
        this.accountCode = accountCode;

        this.productCodeList = productCodeList;

        this.skuMasterFileMode = skuMasterFileMode;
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
    protected List<RetailPriceMonitoringProductModel> doInBackground(String... params) {
        try {
            // currentPage is 1-based: page 1 gives offset 0 and page 2 gives offset 20. Page 0
            // would give a negative offset.
            int offset = (currentPage - 1) * RetailPriceMonitoringConstants.PAGINATION_SET_COUNT;
            productModels = mDbUtil.getProductModels(offset,ascUom,selectedSearchColumnIndex, searchDetail,productFilterIndex,accountClassificationId,accountClassificationCode,branchCode,multiAccountPricingSchemeId,
                    productFilterDetail, displayMode,accountCode,productCodeList,skuMasterFileMode);
            // countAll receives the same filters as the page query except accountCode, so the page
            // count reflects every match and not just the current page.
            totalPage = totalPage(mDbUtil.countAll(offset,ascUom,selectedSearchColumnIndex,searchDetail,productFilterIndex,accountClassificationId,accountClassificationCode,branchCode,multiAccountPricingSchemeId,
                    productFilterDetail,displayMode,productCodeList,skuMasterFileMode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return productModels;
    }

    @Override
    protected void onPostExecute(List<RetailPriceMonitoringProductModel> models) {
        // The listener is optional; without one, the loaded page is simply dropped.
        if (mListener != null) {
            mListener.onProductsLoaded(models, totalPage);
        }
    }

    /**
     * Returns the last loaded page. It is null before doInBackground finishes or when the query
     * threw.
     */
    protected List<RetailPriceMonitoringProductModel> getProductModels() {
        return productModels;
    }

    /**
     * Ceiling division by the page size: 45 items gives 2 + 1 = 3 pages, 40 gives exactly 2, and 0
     * gives 0.
     */
    private int totalPage (int totalItem) {
        int totalPage = totalItem / RetailPriceMonitoringConstants.PAGINATION_SET_COUNT +
                (totalItem % RetailPriceMonitoringConstants.PAGINATION_SET_COUNT == 0 ? 0 : 1);
        return totalPage;
    }

    /**
     * Callback invoked on the UI thread with the page rows (possibly null) and the rounded-up page
     * total.
     */
    interface RetailPriceMonitoringLoaderCompleteListener {
        void onProductsLoaded(List<RetailPriceMonitoringProductModel> productModels, int totalPage);
    }
}
