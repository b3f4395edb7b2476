/*
 * Loads the field process reports for one visit and date range off the main thread and hands them
 * back to FieldProcessMain. The context, visit and dates are read from FieldProcessMain once, in
 * the constructor, so later changes there do not reach a task already built. A progress dialog is
 * shown in onPreExecute, FPOModel.getAllReports runs in doInBackground, and onPostExecute passes
 * the list to the ReportCallback before dismissing the dialog.
 */
package com.renbedor.android.field_process_observation.background_process;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.field_process_observation.FPOModel;
import com.renbedor.android.field_process_observation.FieldProcessMain;
import com.renbedor.android.field_process_observation.objects.FieldProcessReport;
import com.renbedor.android.main.Visit;

import java.util.List;

public class FieldProcessReportLoading extends AsyncTask<Void,List<FieldProcessReport>,List<FieldProcessReport>> {

    private Context mContext;
    private ReportCallback mListener;
    private ProgressDialog mLoadingDialog;
    private Visit mVisit;
    private String mDateFrom;
    private String mDateTo;

    public interface ReportCallback{
        void onFieldProcessReportLoaded(List<FieldProcessReport> reportList);
    }

    public FieldProcessReportLoading(FieldProcessMain fieldProcessMain){
        mContext = fieldProcessMain.getContext();
        mVisit = fieldProcessMain.getVisit();
        mDateFrom = fieldProcessMain.getDateFrom();
        mDateTo = fieldProcessMain.getDateTo();
        // FieldProcessMain itself serves as the callback, so it must implement ReportCallback.
        mListener = fieldProcessMain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mLoadingDialog = ProgressDialog.show(mContext, "",
                "Loading...Please wait...");
    }

    @Override
    protected List<FieldProcessReport> doInBackground(Void... params) {
        FPOModel fpoModel = new FPOModel(mContext);
        return fpoModel.getAllReports(mVisit,mDateFrom,mDateTo);
    }

    @Override
    protected void onPostExecute(List<FieldProcessReport> reportList) {
        super.onPostExecute(reportList);

        if(mListener != null)
            mListener.onFieldProcessReportLoaded(reportList);

        // The dialog is dismissed only after the callback returns, so it stays on screen while the
        // callback runs.
        mLoadingDialog.dismiss();
    }
}
