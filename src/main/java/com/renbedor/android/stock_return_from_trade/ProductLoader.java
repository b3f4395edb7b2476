/*
 * Loads one page of products off the main thread. It reads the search text, column, filter, page
 * number and van list from StockReturnMain and writes back its totalPage. doInBackground picks one
 * of three ModelProduct count-and-query pairs by filter type: brand or product group, the two
 * inventory filters, or anything else. It counts the matches to set the page total, then fetches
 * the page. onPostExecute hands the list to OnLoadComplete, which the constructor sets to the
 * StockReturnMain itself, so callers set the filter and page fields before execute.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class ProductLoader extends AsyncTask<String, List<ObjectProduct>, List<ObjectProduct>> {
    private final String TAG = getClass().getSimpleName();

    private StockReturnMain mStockReturnMain;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private OnLoadComplete mListener;

    protected ProductLoader(StockReturnMain stockReturnMain){
        this.mStockReturnMain = stockReturnMain;
        this.mContext = stockReturnMain.mContext;
        this.mListener = stockReturnMain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<ObjectProduct> doInBackground(String... params) {
        ModelProduct mProduct = new ModelProduct(mContext);
        List<ObjectProduct> products;
        // Number of rows skipped. With pageNumber 3 it is (3 - 1) * 20 = 40, so the page starts at
        // the 41st product.
        int SKIP_VALUE;

        // The pricing scheme id for the current visit is passed to every product query below.
        int multiAccountPricingSchemeId = mProduct.getMultiAccountPricingSchemeId(mStockReturnMain.mVisitObject);

        // Pages hold 20 products each
        if(mStockReturnMain.mFilterInformation.equalsIgnoreCase("Brand")||mStockReturnMain.mFilterInformation.equalsIgnoreCase("Product Group")){
            SKIP_VALUE = ((mStockReturnMain.pageNumber - 1) * 20);
            int listCount = mProduct.getCountProductInformation(mStockReturnMain.searchValue, mStockReturnMain.columnName, mStockReturnMain.mFilterInformation, mStockReturnMain.mFilterValue);
            mStockReturnMain.totalPage = totalPage(listCount,20);
            products = mProduct.getProductInformation(SKIP_VALUE, mStockReturnMain.columnName, mStockReturnMain.searchValue, mStockReturnMain.mVanList, mStockReturnMain.mFilterInformation, mStockReturnMain.mFilterValue,multiAccountPricingSchemeId);
        } else if(mStockReturnMain.mFilterInformation.equalsIgnoreCase("Inventory = 0")||mStockReturnMain.mFilterInformation.equalsIgnoreCase("Inventory > 0")){
            SKIP_VALUE = ((mStockReturnMain.pageNumber - 1) * 20);
            int listCount = mProduct.getCountByInformationFilter(mStockReturnMain.searchValue, mStockReturnMain.columnName, mStockReturnMain.mFilterInformation, mStockReturnMain.mFilterValue);
            mStockReturnMain.totalPage = totalPage(listCount,20);
            products = mProduct.getProductInformationFilter(SKIP_VALUE, mStockReturnMain.columnName, mStockReturnMain.searchValue, mStockReturnMain.mVanList, mStockReturnMain.mFilterInformation, mStockReturnMain.mFilterValue, multiAccountPricingSchemeId);
        }else {
            SKIP_VALUE = ((mStockReturnMain.pageNumber - 1) * 20);
            int listCount = mProduct.getCount(mStockReturnMain.searchValue, mStockReturnMain.columnName);
            mStockReturnMain.totalPage = totalPage(listCount,20);
            products = mProduct.getAllProductsV2(SKIP_VALUE, mStockReturnMain.columnName, mStockReturnMain.searchValue, mStockReturnMain.mVanList, multiAccountPricingSchemeId);
        }

        return products;
    }

    @Override
    protected void onPostExecute(List<ObjectProduct> objectProducts) {
        super.onPostExecute(objectProducts);
        // onPostExecute runs on the main thread, so the listener can update the screen directly.
        if(mListener != null) mListener.onLoadComplete(objectProducts);
    }

    /**
     * Rounds the count up to whole pages. 45 products give 45 / 20 = 2 with remainder 5, so 3
     * pages; 40 products give exactly 2; 0 products give 0. Every call here passes 20 as the
     * limit.
     */
    private int totalPage(int aInt, int limit) {
        int totalpage;
        totalpage = aInt / limit;
        if (aInt % 20 == 0) {

            return totalpage;
        }
        return totalpage + 1;
    }

    interface OnLoadComplete {
        void onLoadComplete(List<ObjectProduct> products);
    }
}
