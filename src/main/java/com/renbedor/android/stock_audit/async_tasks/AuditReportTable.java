/*
 * Loads the audit report rows off the UI thread and hands them to a table-building callback. Along
 * the way it writes paging and grand totals into static fields of AuditReport. onPostExecute
 * builds the table body while the dialog is still showing, then dismisses it and, if requested,
 * asks the report to show its product count. setSetupTableBody must be called before execute.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.stock_audit.objects.AuditReportTemp;
import com.renbedor.android.stock_audit.views.AuditReport;
import com.renbedor.android.stock_audit.views.Constants;
import com.renbedor.android.util.table.CustomTable;

import java.math.BigDecimal;
import java.util.List;

public class AuditReportTable extends AsyncTask{

    private ProgressDialog loading;
    private Context mContext;
    private AuditReportTempDb mAuditReportTempDb;
    private CustomTable mCustomTable;
    private LinearLayout auditReportFrameContainer;
    private SetupTableBody setupTableBody;

    private AuditReport mAuditReport;
    private boolean showProductCount;
    private SQLiteDatabase db;

    public AuditReportTable(AuditReport auditReport, boolean boolShowProductCount){
        this.mAuditReport = auditReport;
        this.mContext = mAuditReport.mContext;
        this.mAuditReportTempDb = new AuditReportTempDb(mContext, mAuditReport.mDb);
        this.mCustomTable = auditReport.mCustomTable;
        this.showProductCount = boolShowProductCount;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        loading = new ProgressDialog(mContext);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // This runs on the UI thread with the list returned by doInBackground.
        setupTableBody.setupTableBody((List) o);

        loading.dismiss();
        if(showProductCount) {
            mAuditReport.showProductCount();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        List<AuditReportTemp> listReport = mAuditReportTempDb.getAuditReportRecords();
        // AuditReport.totalCountProductWithVariance must already hold the count before this task
        // runs, since the page total is derived from it.
        AuditReport.totalPage = totalPage(AuditReport.totalCountProductWithVariance, Constants.PAGINATION_LIMIT);

        //get grand total per column
        AuditReport.bdUnderGrandTotal = mAuditReportTempDb.getGrandTotal(0).abs();
        AuditReport.bdOverGrandTotal = mAuditReportTempDb.getGrandTotal(1).abs();
        // Unlike the adjustment upload, this difference keeps its sign. For example, under 20 and
        // over 35.5 gives -15.50.
        AuditReport.bdAmountToBePaid = AuditReport.bdUnderGrandTotal.subtract(AuditReport.bdOverGrandTotal).setScale(2, BigDecimal.ROUND_HALF_UP);

        return listReport;
    }

    /**
     * Whole pages plus one for any remainder. With a limit of 20, 45 records give 2 + 1 = 3 pages,
     * 40 give 2 and 0 give 0.
     */
    private int totalPage(int totalRecord, int limit) {

        return (totalRecord / limit) + ((totalRecord % 20 ==0) ? 0 : 1);
    }

    public void setSetupTableBody(SetupTableBody setupTableBody) {
        this.setupTableBody = setupTableBody;
    }

    public interface SetupTableBody {
        void setupTableBody(List<AuditReportTemp> auditReportTemps);
    }
}
