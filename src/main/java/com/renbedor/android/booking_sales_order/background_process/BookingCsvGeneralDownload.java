/*
 * Runs the CSV sales-order form download off the main thread behind a progress dialog.
 * onPreExecute shows the dialog at 0%. doInBackground hands this task to a
 * CsvSalesOrderFormDownload, which reports through updateLoadingDialog, and publishProgress
 * carries each message to onProgressUpdate on the main thread. onPostExecute tells the host screen
 * only on success and then closes the dialog.
 */
package com.renbedor.android.booking_sales_order.background_process;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.booking_sales_order.BookingFromCSVMain;
import com.renbedor.android.util.BaseDownloadUpload;

import java.io.IOException;

public class BookingCsvGeneralDownload extends AsyncTask<String, String, Boolean> {

    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private OnBaofDownloaded mListener;
    private ProgressDialog mDialog;

    /**
     * The host screen serves both as the context for the dialog and as the completion listener;
     * the String arguments given to execute are never read.
     */
    public BookingCsvGeneralDownload(BookingFromCSVMain bookingFromCSVMain) {
        mContext = bookingFromCSVMain.getContext();
        mListener = bookingFromCSVMain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Download Progress : 0%");
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        BaseDownloadUpload bdu = new CsvSalesOrderFormDownload(mContext, this);

        try {
            return bdu.startDownloadOrUpload(bdu.getUrl());
        } catch (IOException e) {
            // An IOException becomes a false result, so the listener is not called.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // The listener is called only when the download succeeded. The result is not passed
        // on.
        if (Boolean.TRUE.equals(aBoolean)) {
            mListener.onBaofDownloaded();
        }
        mDialog.dismiss();
    }

    protected void updateLoadingDialog(int max, int progress) {
        // Example: max 40 and progress 10 give 10*1.0/40 = 0.25, times 100 = 25, shown as
        // "Download Progress : 25%"; the doubled percent sign writes a literal percent.
        String message = String.format("Download Progress : %s%%", (int) ((progress * 1.0 / max) * 100));
        publishProgress(message);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        mDialog.setMessage(values[0]);
    }



    public interface OnBaofDownloaded {
        void onBaofDownloaded();
    }
}
