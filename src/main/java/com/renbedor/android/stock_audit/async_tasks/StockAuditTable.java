/*
 * Loads the warehouse products matching the search state of a StockAuditMain screen on a
 * background thread, then hands them to a SetupTable callback that builds the table body. The
 * constructor copies the screen's keyword, search column index and short-name list. onPreExecute
 * shows a blocking dialog. doInBackground runs the row query and the matching count, and writes
 * the page total back into the screen. onPostExecute passes the rows on and closes the dialog, so
 * setSetupTable has to be called before the task finishes.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditTempDb;
import com.renbedor.android.stock_audit.models.WarehouseProductsDb;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;
import com.renbedor.android.stock_audit.views.Constants;
import com.renbedor.android.stock_audit.views.StockAuditMain;
import com.renbedor.android.util.table.CustomTable;

import java.util.List;

public class StockAuditTable extends AsyncTask {
    StockAuditMain mStockAuditMain;
    ProgressDialog loading;
    private Context mContext;
    private SQLiteDatabase db;
    private WarehouseProductsDb mWarehouseProductsDb;
    private AuditTempDb mAuditTempDb;
    private LinearLayout stockAuditMainFrameContainer;
    private CustomTable mCustomTable;
    private String searchKeyword;
    private int searchBy;
    private List<String> shortNameList;
    private SetupTable setupTable;

    /**
     * Search settings are read once here, so changes to the screen's keyword or search index after
     * construction do not affect this run; shortNameList is held by reference, not copied.
     */
    public StockAuditTable(StockAuditMain stockAuditMain) {
        mStockAuditMain = stockAuditMain;
        mContext = mStockAuditMain.getContext();
        db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mWarehouseProductsDb = new WarehouseProductsDb(mContext, db);
        mAuditTempDb = new AuditTempDb(mContext, db);
        stockAuditMainFrameContainer = mStockAuditMain.stockAuditMainFrameContainer;
        mCustomTable = mStockAuditMain.mCustomTable;
        searchKeyword = mStockAuditMain.searchKeyword;
        searchBy = mStockAuditMain.searchBy;
        shortNameList = mStockAuditMain.shortNameList;
    }

    //Return total page with resultsPerPage results
    private int totalPage(int totalNum, int resultsPerPage) {
        return (totalNum / resultsPerPage) + (totalNum % 20 == 0 ? 0 : 1);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loading = new ProgressDialog(mContext);
        loading.setMessage("Loading...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it after the table
        // body is built.
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String searchKeyword = this.searchKeyword;
        // Turns the chosen search label into a column name, so a label such as "Product Code"
        // would become "product_code".
        String searchByColumn = Constants.SEARCH_LIST[searchBy].toLowerCase().replace(" ", "_");
        List<WarehouseProduct> list = mWarehouseProductsDb.getAllWarehouseProducts(searchByColumn, searchKeyword, shortNameList);
        // The count uses the same column, keyword and name filter as the row query above, so the
        // page total is computed over the same set of products.
        mStockAuditMain.totalPage = totalPage(mWarehouseProductsDb.getWarehouseProductCount(searchByColumn, searchKeyword, shortNameList), Constants.PAGINATION_LIMIT);
        return list;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        List<WarehouseProduct> list = (List<WarehouseProduct>) o;
        setupTable.setupTableBody(list);
        loading.dismiss();
    }

    public void setSetupTable(SetupTable setupTable) {
        this.setupTable = setupTable;
    }

    public interface SetupTable {
        void setupTableBody(List<WarehouseProduct> list);
    }

}
