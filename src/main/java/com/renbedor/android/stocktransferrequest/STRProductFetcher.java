/*
 * Loads one page of stock transfer request products off the main thread, choosing the query from
 * the filter, search and page fields held on the STRMain fragment. The constructor shows the
 * loading dialog and clears the fragment's current products, doInBackground picks one of seven
 * query methods, and each method writes the fragment's mTotalPage before returning its page.
 * onPostExecute hands the list to the fragment as listener, then either opens the suggested-load
 * computation dialog or reports that loading is complete. The filter strings set by
 * STRProductFilter and STRProductFilterValue must match the cases tested here.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The String parameters given to execute are never read and no progress is published; every input
 * comes from fields of the fragment.
 */
public class STRProductFetcher extends AsyncTask<String, List<?>, List<STRProductObject>> {

    private STRMain mStrMain;

    private Context mContext;
    private STROnProductLoadListener mListener;

    /**
     * Runs on the thread that creates the task, before execute, so the loading dialog shows and
     * the old product list is cleared before any query starts; the fragment serves as both data
     * source and listener.
     */
    STRProductFetcher(STRMain fragment) {
        mStrMain = fragment;
        mStrMain.showLoadingDialog();
        mStrMain.mCurrentProducts = null;
        mContext = mStrMain.getContext();
        mListener = mStrMain;
    }


    @Override
    protected List<STRProductObject> doInBackground(String... params) {

        // Only the Information Filter and Product Filter modes pick a special query; any other
        // mode, such as the No Filter set by STRProductFilter, or a secondary value matching no
        // case, falls through to allProducts.
        if (mStrMain.mSelectedFilter.equalsIgnoreCase("Information Filter")){
            switch (mStrMain.mSecondaryFilter){
                case "With inventory":
                    return withInventoryProducts();
                case "Without inventory":
                    return withoutInventoryProducts();
                case "With Suggested Load":
                    return withSuggestedLoad();
            }
        }else if (mStrMain.mSelectedFilter.equalsIgnoreCase("Product Filter")){
            switch (mStrMain.mSecondaryFilter){
                // These constants are the strings STRProductFilterValue stores in
                // mSecondaryFilter, so both sides must stay identical.
                case STRProductFilter.PRODUCT_GROUP:
                    return productGroupProducts();
                case STRProductFilter.BRAND:
                    return brandProducts();
                case STRProductFilter.DOCUMENT_SEQUENCE:
                    return documentSequenceProducts();
            }
        }
        return allProducts();
    }

    @Override
    protected void onPostExecute(List<STRProductObject> strProductObjects) {
        // Products are delivered first, so the page is shown even while the suggested-load
        // computation below is still pending.
        mListener.onProductsLoaded(strProductObjects);
        //Compute the suggested load if it still needs computation
        STRDbModelOfSuggestedLoad dbModelOfSuggestedLoad = new STRDbModelOfSuggestedLoad(mContext);
        // When the dialog is shown this method does not call onLoadComplete; if the fragment is no
        // longer added, neither the dialog nor onLoadComplete runs.
        if(dbModelOfSuggestedLoad.doNeedComputation()){
            if(mStrMain.isAdded()) {
                try {
                    computeSuggestedLoad();
                } catch (IllegalStateException e){
                    mListener.onLoadComplete();
                }
            }
        } else {
            mListener.onLoadComplete();
        }
    }

    private void computeSuggestedLoad() throws IllegalStateException {
        SharedPreferences sharePref = mStrMain.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The dialog's start date is the saved next loading schedule from the renbedor
        // preferences, or the value DateTimeUtils.getDate() returns when that key is absent.
        String dateStarted = sharePref.getString("next_loading_schedule", DateTimeUtils.getDate());
        STRComputationDialog.newInstance(mStrMain.mContext, dateStarted ,mStrMain).show(mStrMain.getChildFragmentManager(),STRComputationDialog.TAG);
    }

    private List<STRProductObject> allProducts(){
        List<STRProductObject> products = new ArrayList<>();
        try {
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            // The offset is zero-based: page 1 gives 0 and page 3 gives 2 *
            // STRConstants.PAGINATION, so mPageNumber must be at least 1.
            int offset = (mStrMain.mPageNumber -1)*STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countAll(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn);
            mStrMain.mTotalPage = totalPage(totalProduct,STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            products = dbModelOfProduct.getAllProducts(offset,mStrMain.mSearchBySelectedColumn,mStrMain.mProductDetailToBeSearch,
                    buildStockInfo);
        } catch (JSONException e) {
            // A JSONException from the count or the query is only logged; the empty list created
            // above is returned, while mTotalPage may already hold the new count.
            e.printStackTrace();
        }

       return products;
    }

    /**
     * Same paging and stock rules as allProducts, but the count and the page both come from the
     * with-inventory queries, so mTotalPage covers only that subset.
     */
    private List<STRProductObject> withInventoryProducts(){
        List<STRProductObject> products = new ArrayList<>();
        try {
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            int offset = (mStrMain.mPageNumber -1)* STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countAllWithInventory(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn);
            mStrMain.mTotalPage = totalPage(totalProduct, STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            products = dbModelOfProduct.getAllProductsWithInventory(offset,mStrMain.mSearchBySelectedColumn,
                    mStrMain.mProductDetailToBeSearch,
                    buildStockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Mirrors withInventoryProducts with the without-inventory count and query.
     */
    private List<STRProductObject> withoutInventoryProducts(){
        List<STRProductObject> products = new ArrayList<>();
        try {
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            int offset = (mStrMain.mPageNumber -1)* STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countAllWithoutInventory(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn);
            mStrMain.mTotalPage = totalPage(totalProduct, STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            products = dbModelOfProduct.getAllProductsWithoutInventory(offset,mStrMain.mSearchBySelectedColumn,
                    mStrMain.mProductDetailToBeSearch, buildStockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Counts and pages only the products whose suggested load is greater than zero.
     */
    private List<STRProductObject> withSuggestedLoad(){
        List<STRProductObject> products = new ArrayList<>();
        try {
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            int offset = (mStrMain.mPageNumber -1)* STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countAllSuggestedLoadGreaterThan0(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn);
            mStrMain.mTotalPage = totalPage(totalProduct, STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            products = dbModelOfProduct.getAllProductsWithSuggestedLoad(offset,mStrMain.mSearchBySelectedColumn,
                    mStrMain.mProductDetailToBeSearch, buildStockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Filters by brand name, passing mTernaryFilter, while the product group and document sequence
     * queries pass mTernaryFilterId; search text comes before the search column in these three
     * queries.
     */
    private List<STRProductObject> brandProducts(){
        List<STRProductObject> productList = new ArrayList<>();
        try{
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            int offset = (mStrMain.mPageNumber -1)* STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countByBrand(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn, mStrMain.mTernaryFilter);
            mStrMain.mTotalPage = totalPage(totalProduct, STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            productList = dbModelOfProduct.getProductsByBrand(offset,mStrMain.mProductDetailToBeSearch,
                    mStrMain.mSearchBySelectedColumn, mStrMain.mTernaryFilter, buildStockInfo );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Filters by the online id of the chosen product group, held in mTernaryFilterId.
     */
    private List<STRProductObject> productGroupProducts(){
        List<STRProductObject> productList = new ArrayList<>();
        try{
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            int offset = (mStrMain.mPageNumber -1)* STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countByProductGroup(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn, mStrMain.mTernaryFilterId);
            mStrMain.mTotalPage = totalPage(totalProduct, STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            productList = dbModelOfProduct.getProductsByProductGroup(offset,mStrMain.mProductDetailToBeSearch,
                    mStrMain.mSearchBySelectedColumn, mStrMain.mTernaryFilterId, buildStockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Like productGroupProducts, but keyed by the chosen document sequence's online id.
     */
    private List<STRProductObject> documentSequenceProducts(){
        List<STRProductObject> productList = new ArrayList<>();
        try{
            STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mContext);
            int offset = (mStrMain.mPageNumber -1)* STRConstants.PAGINATION;
            int totalProduct = dbModelOfProduct.countByDocumentSequence(mStrMain.mProductDetailToBeSearch,mStrMain.mSearchBySelectedColumn, mStrMain.mTernaryFilterId);
            mStrMain.mTotalPage = totalPage(totalProduct, STRConstants.PAGINATION);

            /*
             * If selected from warehouse is equal to the user warehouse, compute with inventory
             * */
            boolean buildStockInfo = mStrMain.mFromWarehouse != null &&
                    (mStrMain.mFromWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode));

            productList = dbModelOfProduct.getProductsWithDocumentSequence(offset,mStrMain.mProductDetailToBeSearch,
                    mStrMain.mSearchBySelectedColumn, mStrMain.mTernaryFilterId, buildStockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Integer division gives the full pages and one more is added when the remainder by 20 is not
     * zero; with pageSize 20, 45 items give 2 + 1 = 3 pages, 40 give 2 and 0 give 0.
     */
    private int totalPage(int totalItem, int pageSize){
        return ((totalItem/pageSize) + ((totalItem % 20) == 0? 0 : 1));
    }

    /**
     * Called on the main thread: onProductsLoaded always comes first with the page, possibly
     * empty, and onLoadComplete follows only when no suggested-load dialog is opened.
     */
    public interface STROnProductLoadListener{

        void onProductsLoaded(List<STRProductObject> products);

        void onLoadComplete();
    }
}
