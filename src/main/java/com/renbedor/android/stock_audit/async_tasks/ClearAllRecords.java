/*
 * Empties the audit temp and audit report temp tables in the background, then refreshes the stock
 * audit screen. The context comes from the StockAuditMain passed in. On the UI thread,
 * onPostExecute resets the static page number to 1, shows a snackbar in the fragment container,
 * and starts a new StockAuditTable with StockAuditMain as its setup callback to rebuild the table.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.R;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.stock_audit.models.AuditTempDb;
import com.renbedor.android.stock_audit.views.StockAuditMain;
import com.google.android.material.snackbar.Snackbar;

public class ClearAllRecords extends AsyncTask{

    AuditTempDb auditTempDb;
    AuditReportTempDb auditReportTempDb;
    SQLiteDatabase db;
    Context mContext;
    ProgressDialog loading;
    StockAuditMain stockAuditMain;

    public ClearAllRecords(StockAuditMain stockAuditMain, SQLiteDatabase mDb){
        this.stockAuditMain = stockAuditMain;
        this.db = mDb;
        this.mContext = stockAuditMain.getContext();
        auditReportTempDb = new AuditReportTempDb(mContext, db);
        auditTempDb = new AuditTempDb(mContext, db);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        loading = new ProgressDialog(mContext);
        loading.setMessage("Clearing records . . .");
        loading.setCancelable(false);
        loading.show();

    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        loading.dismiss();
        // Reset before reloading so the rebuilt table starts on the first page instead of a page
        // index left over from before the wipe.
        StockAuditMain.currentPage = 1;
        Snackbar.make(stockAuditMain.getActivity().findViewById(R.id.fragment_container), "Actual Inventory and Audit Report Cleared!", Snackbar.LENGTH_LONG).show();

        StockAuditTable stockAuditTable = new StockAuditTable(stockAuditMain);
        stockAuditTable.setSetupTable(stockAuditMain);
        stockAuditTable.execute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Both wipes finish before onPostExecute runs, so the reload always sees empty tables.
        auditTempDb.emptyTable();
        auditReportTempDb.emptyTable();

        return null;
    }
}
