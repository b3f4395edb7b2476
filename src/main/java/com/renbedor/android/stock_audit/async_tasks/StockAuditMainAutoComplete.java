/*
 * Loads autocomplete suggestions for one search key from the warehouse products table off the UI
 * thread, with a blocking progress dialog shown meanwhile. The list is passed to a
 * LoaderAutoCompleteTextView callback on the UI thread. The key is fixed at construction, so each
 * new search needs a new task. setLoaderAutoCompleteTextView must be called before execute.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.stock_audit.models.WarehouseProductsDb;

import java.util.List;

public class StockAuditMainAutoComplete extends AsyncTask<String, String, List<String>>{

    private WarehouseProductsDb warehouseProductsDb;
    private SQLiteDatabase mDb;
    private Context mContext;
    private LoaderAutoCompleteTextView loaderAutoCompleteTextView;
    private String searchKey;
    private ProgressDialog loading;

    public StockAuditMainAutoComplete(Context context, SQLiteDatabase db, String searchKey) {
        this.mContext = context;
        this.mDb = db;
        this.warehouseProductsDb = new WarehouseProductsDb(mContext, db);
        this.searchKey = searchKey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        loading = new ProgressDialog(mContext);
        loading.setMessage("Loading Contents");
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected void onPostExecute(List<String> o) {
        super.onPostExecute(o);

        // Suggestions are delivered before the dialog is dismissed.
        loaderAutoCompleteTextView.updateAutoCompleteTextView(o);
        loading.dismiss();
    }

    @Override
    protected List<String> doInBackground(String... strings) {
        // Uses the constructor's search key; the execute arguments are ignored.
        return warehouseProductsDb.loadAutoCompleteList(searchKey);
    }

    public void setLoaderAutoCompleteTextView(LoaderAutoCompleteTextView loaderAutoCompleteTextView) {
        this.loaderAutoCompleteTextView = loaderAutoCompleteTextView;
    }

    public interface LoaderAutoCompleteTextView {

        void updateAutoCompleteTextView(List<String> suggestions);
    }
}
