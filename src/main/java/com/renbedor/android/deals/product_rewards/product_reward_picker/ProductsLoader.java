/*
 * Loads one page of products for the picker activity on a background thread while a progress
 * dialog is shown. It reads the deal, page number, column and search value directly from the
 * activity's fields when it runs, fetches the total page count with the same filters, then the
 * rows starting at (pageNumber - 1) * 20. onPostExecute delivers the rows before the page count
 * and then closes the dialog.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.List;

public class ProductsLoader extends AsyncTask<Void, List<Product>, List<Product>> {

    interface OnProductsLoaded {
        void onProductsLoaded(List<Product> products);

        void onPageCountUpdate(int count);
    }

    private ProgressDialog mDialog;
    /**
     * Both fields hold the same activity: one for its state, one for its callbacks.
     */
    private ProductRewardsPickerActivity mActivity;
    private OnProductsLoaded mListener;

    private int totalPageCount;
    /**
     * Set only by the constructor used in onCreate; reloads leave it false.
     */
    private boolean isFirstTime;

    public ProductsLoader(ProductRewardsPickerActivity activity) {
        this.mListener = activity;
        this.mActivity = activity;
    }

    public ProductsLoader(ProductRewardsPickerActivity activity, boolean isFirstTime) {
        this.mListener = activity;
        this.mActivity = activity;
        this.isFirstTime = isFirstTime;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mActivity, "", "Loading... Please wait...");
    }

    @Override
    protected List<Product> doInBackground(Void... voids) {

        DbModelProducts db = new DbModelProducts(mActivity);

        if (isFirstTime) {

            // Replays the previously saved selections through onOrder so the transaction map and
            // total reflect them before the first page is drawn.
            for (Product product : mActivity.mProductDeal.selectedProducts) {
                mActivity.onOrder(product);
            }

        }

        // Counted with the same brand, column and search value as the rows, so the arrows match
        // the results.
        totalPageCount = db.getPageCount(mActivity.mProductDeal.brandRewards, mActivity.columnName, mActivity.searchValue);
        int startIndex = (mActivity.pageNumber - 1) * 20;
        return db.getProducts(mActivity.mProductDeal.brandRewards, mActivity.columnName, mActivity.searchValue, startIndex);
    }

    @Override
    protected void onPostExecute(List<Product> products) {
        super.onPostExecute(products);
        if (mListener != null) {
            mListener.onProductsLoaded(products);
            mListener.onPageCountUpdate(totalPageCount);
        }
        // The dialog closes only after both callbacks have run.
        mDialog.dismiss();
    }
}
