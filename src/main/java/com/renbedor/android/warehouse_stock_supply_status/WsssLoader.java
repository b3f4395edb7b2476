/*
 * Loads one page of stock rows for a warehouse off the UI thread and hands it back to the stock
 * screen. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground reads the
 * page number from the screen and queries the screen's database helper, filtered when both a
 * search column and a term were given. It also writes the total page count back onto the screen.
 * onPostExecute passes the list to the listener, which is the same screen, and then dismisses the
 * dialog.
 */
package com.renbedor.android.warehouse_stock_supply_status;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class WsssLoader extends AsyncTask<String, Void, List<WsssModel>> {

    private Context context;
    private WsssLoaderCompleteListener mListener;
    WarehouseStockSupplyStatusMain mWarehouseStockSupplyStatusMain;

    ProgressDialog progressDialog;
    List<WsssModel> wsssModels;
    String warehouseCode = "";

    String searchColumn, searchDetail;

    /**
     * Unfiltered load: the search column and term stay null, so doInBackground always takes the
     * plain branch.
     */
    protected WsssLoader(WarehouseStockSupplyStatusMain fragment, String warehouseCode) {
        this.context = fragment.getContext();
        this.mWarehouseStockSupplyStatusMain = fragment;
        this.mListener = fragment;
        this.warehouseCode = warehouseCode;
    }

    protected WsssLoader(WarehouseStockSupplyStatusMain fragment, String warehouseCode, String searchColumn, String searchDetail) {
        this.context = fragment.getContext();
        this.mWarehouseStockSupplyStatusMain = fragment;
        this.mListener = fragment;
        this.warehouseCode = warehouseCode;
        this.searchColumn = searchColumn;
        this.searchDetail = searchDetail;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected List<WsssModel> doInBackground(String... i) {
        try {
            // Pages hold 20 rows and are numbered from 1, so page 3 starts at row (3 - 1) * 20 =
            // 40.
            int start_index = (mWarehouseStockSupplyStatusMain.getPageNumber() - 1) * 20;

            // Both values must be non-null to filter; empty strings still take the filtered
            // branch.
            if (searchDetail != null && searchColumn != null) {
                wsssModels = mWarehouseStockSupplyStatusMain.wsssDbUtil.getWsssModels(warehouseCode, start_index, searchColumn, searchDetail);
                mWarehouseStockSupplyStatusMain.setTotalPage(
                        totalPage(mWarehouseStockSupplyStatusMain.wsssDbUtil.countAll(warehouseCode, searchColumn, searchDetail)));
            } else {
                wsssModels = mWarehouseStockSupplyStatusMain.wsssDbUtil.getWsssModels(warehouseCode, start_index);
                mWarehouseStockSupplyStatusMain.setTotalPage(
                        totalPage(mWarehouseStockSupplyStatusMain.wsssDbUtil.countAll(warehouseCode)));
            }
        } catch (Exception e) {
            // On any failure the field keeps its previous value, which is null on the first run,
            // and that value is what the listener receives.
            e.printStackTrace();
        }
        return wsssModels;
    }

    @Override
    protected void onPostExecute(List<WsssModel> wsssModels) {
        if (mListener != null) {
            mListener.onWsssLoaded(wsssModels);
        }
        progressDialog.dismiss();
    }

    protected List<WsssModel> getAllWsssModels() {
        return wsssModels;
    }

    /**
     * Example: 45 rows give 45 / 20 = 2, plus one for the 5 left over, so 3 pages; 40 rows give 2
     * pages and 0 rows give 0.
     */
    private int totalPage(int size) {
        int total_page = size / 20;

        // a partial last page still counts as a page
        if (size%20 != 0) {
            total_page += 1;
        }

        return total_page;
    }

    /**
     * Implemented by the screen that starts the loader; it is called from onPostExecute on the UI
     * thread, and the list may be null.
     */
    interface WsssLoaderCompleteListener {
        void onWsssLoaded(List<WsssModel> wsssModels);
    }
}
