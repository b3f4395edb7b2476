/*
 * Looks up one product by item code in the warehouse products table off the UI thread. It returns
 * the product to a Result callback together with the table cell it was created for. The item code
 * and cell are fixed at construction, so arguments passed to execute are ignored. setResult must
 * be called before execute, since onPostExecute uses it without a null check.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.stock_audit.models.WarehouseProductsDb;
import com.renbedor.android.stock_audit.objects.Product;
import com.renbedor.android.util.table.DataCell;

public class GetProductInfoForDisplay extends AsyncTask<String, String, Product> {

    private String itemCode;
    private Context mContext;
    private WarehouseProductsDb warehouseProductsDb;
    private SQLiteDatabase mDb;
    private ProgressDialog loading;
    private Result result;
    private DataCell cell;

    public GetProductInfoForDisplay(Context context, SQLiteDatabase db, String itemCode, DataCell cell) {
        this.itemCode = itemCode;
        this.mContext = context;
        this.mDb = db;
        this.warehouseProductsDb = new WarehouseProductsDb(mContext, db);
        this.cell = cell;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        loading = new ProgressDialog(mContext);
        loading.setMessage("Getting product info . . .");
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected void onPostExecute(Product product) {
        super.onPostExecute(product);

        // The cell stored at construction is passed back unchanged so the receiver can update that
        // cell. The callback runs before the dialog closes.
        result.showProductInfo(product, cell);
        loading.dismiss();
    }

    @Override
    protected Product doInBackground(String... strings) {
        // Uses the constructor's item code, not the execute arguments.
        return warehouseProductsDb.getProductInfoForDisplay(itemCode);
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public interface Result {

        void showProductInfo(Product product, DataCell cell);
    }
}
