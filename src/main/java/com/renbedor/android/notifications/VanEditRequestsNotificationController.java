/*
 * Loads van account transaction edit requests from the local database, runs the download,
 * approve/disapprove and delete actions on background tasks, and reports the reloaded list to one
 * listener. loadData rebuilds mEditRequests and mEditRequestCount from the table. Each task calls
 * it after its work, then in onPostExecute dismisses the loading dialog, shows a result message
 * and passes the new list to the listener. The list and count are public fields that the view
 * reads directly, so loadData has to have run before the view is built. Each action replaces the
 * shared mLoadingDialog field with a new dialog before starting its task.
 */
package com.renbedor.android.notifications;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.downloads.VanAccountTransactionEditRequestsDownload;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.uploads.VanEditRequestApprover;
import com.renbedor.android.util.RenbedorLoadingDialog;
import com.renbedor.android.util.InternetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VanEditRequestsNotificationController {
    private static final int ACTION_DOWNLOAD = 0;
    private static final int ACTION_APPROVE = 1;
    private static final int ACTION_DISAPPROVE = 2;
    private static final int ACTION_DELETE = 3;

    /**
     * Number of loaded requests whose approve value equals REQUEST_PENDING; recounted from zero on
     * every loadData.
     */
    public int mEditRequestCount;
    /**
     * Replaced by a new list on every loadData rather than cleared, so holders of the old
     * reference keep the previous rows until they are handed the new one.
     */
    public List<VanEditRequest> mEditRequests;

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private RenbedorLoadingDialog mLoadingDialog;

    /**
     * Only one listener is kept, and setting another replaces it. Null is allowed and skips the
     * notification.
     */
    private VanRequestItemChangeListener mChangeListener;

    public VanEditRequestsNotificationController(Context c) {
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(c).getReadableDatabase();
    }

    public void setItemChangeListener(VanRequestItemChangeListener itemChangeListener) {
        mChangeListener = itemChangeListener;
    }

    public void loadData() {
        mEditRequestCount =0;
        mEditRequests = new ArrayList<>();
        // Reads all columns and all rows with no filter or order, so the list follows the table's
        // own row order.
        Cursor curs = mDatabase.query(
                "van_account_transaction_edit_requests",
                null,
                null,
                null,
                null,
                null,
                null
        );

        while (curs.moveToNext()) {
            VanEditRequest temp = new VanEditRequest();
            temp.onlineId =
                    curs.getInt(curs.getColumnIndex("online_id"));

            temp.requestByUserId =
                    curs.getInt(curs.getColumnIndex("request_by_user_id"));

            temp.requestByUserName =
                    curs.getString(curs.getColumnIndex("request_by_user_name"));

            temp.requestByFirstName =
                    curs.getString(curs.getColumnIndex("request_by_first_name"));

            temp.requestByLastName =
                    curs.getString(curs.getColumnIndex("request_by_last_name"));

            temp.requestToUserId =
                    curs.getInt(curs.getColumnIndex("request_to_user_id"));

            temp.requestToUserName =
                    curs.getString(curs.getColumnIndex("request_to_user_name"));

            temp.vanAccountTransactionId =
                    curs.getInt(curs.getColumnIndex("van_account_transaction_id"));

            temp.customerName =
                    curs.getString(curs.getColumnIndex("customer_name"));

            temp.accountCode =
                    curs.getString(curs.getColumnIndex("account_code"));

            temp.accountName =
                    curs.getString(curs.getColumnIndex("account_name"));

            temp.branchCode =
                    curs.getString(curs.getColumnIndex("branch_code"));

            temp.branchName =
                    curs.getString(curs.getColumnIndex("branch_name"));

            temp.transactionDate =
                    curs.getString(curs.getColumnIndex("transaction_date"));

            temp.poNumber =
                    curs.getString(curs.getColumnIndex("po_number"));

            temp.salesInvoiceNumber =
                    curs.getString(curs.getColumnIndex("sales_invoice_number"));

            temp.autoInvoiceNumber =
                    curs.getString(curs.getColumnIndex("auto_invoice_number"));

            temp.grandTotalWithTax =
                    curs.getDouble(curs.getColumnIndex("grand_total_with_tax"));

            // The column is named approve and holds the REQUEST_ code.
            temp.approved =
                    curs.getInt(curs.getColumnIndex("approve"));

            mEditRequests.add(temp);
        }

        // Example: rows with approve values 0, 1, 0, 2 give a count of 2.
        for (VanEditRequest request : mEditRequests) {
            if (request.approved == VanEditRequest.REQUEST_PENDING) {
                mEditRequestCount++;
            }
        }
        curs.close();
    }

    public void refresh() {
        // Called from the view's refresh button; the dialog stays up until the download task's
        // onPostExecute dismisses it.
        mLoadingDialog = new RenbedorLoadingDialog(mContext);
        mLoadingDialog.setMessage("Getting van account transaction edit requests from server...");
        mLoadingDialog.show();
        EditRequestDownloadAsyncTask task = new EditRequestDownloadAsyncTask();
        task.execute();
    }

    public void approveRequest(VanEditRequest request, boolean approve) {
        // Approve and disapprove go through the upload task, so they stop here with a message when
        // offline. Delete below works only on the local table and has no such check.
        if (!InternetUtils.isConnected(mContext)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("No internet connection")
                    .setPositiveButton(R.string.dialog_ok, null);
            builder.show();
        } else {
            mLoadingDialog = new RenbedorLoadingDialog(mContext);
            mLoadingDialog.setMessage(String.format("%s van account transaction edit request...",
                    approve ? "Approving" : "Disapproving"));
            mLoadingDialog.show();
            EditRequestApproverAsyncTask task = new EditRequestApproverAsyncTask(request, approve);
            task.execute();
        }
    }

    public void deleteRequest(VanEditRequest request) {
        mLoadingDialog = new RenbedorLoadingDialog(mContext);
        mLoadingDialog.setMessage("Deleting selected request");
        mLoadingDialog.show();

        EditRequestDeleteAsyncTask task = new EditRequestDeleteAsyncTask(request);
        task.execute();
    }

    /**
     * Called on the UI thread from each task's onPostExecute with the freshly loaded list.
     */
    interface VanRequestItemChangeListener {
        void onRefreshed(List<VanEditRequest> requests);
    }

    /**
     * Downloads the requests into the local table, then reloads the list from it.
     */
    private class EditRequestDownloadAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private String errorMessage = "";

        @Override
        protected Boolean doInBackground(Void... voids) {
            VanAccountTransactionEditRequestsDownload download = new VanAccountTransactionEditRequestsDownload(mContext);
            boolean uploadResult = false;
            try {
                // A thrown exception leaves the result false, so the dialog shows the failure
                // text.
                uploadResult = download.startDownloadOrUpload(download.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            // Runs whether or not the download succeeded, so the list shown afterwards matches
            // whatever the table now holds.
            loadData();
            errorMessage = download.getMessage();
            return uploadResult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            String errorText = "Download failed\n\nERROR:" + errorMessage;
            //stop dialog
            mLoadingDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(result ? "Download successful" : errorText)
                    .setPositiveButton(R.string.dialog_ok, null);
            builder.show();
            // Without a registered listener, the result dialog still shows but no list is updated.
            if (mChangeListener != null) {
                mChangeListener.onRefreshed(mEditRequests);
            }
        }
    }

    private class EditRequestApproverAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final VanEditRequest request;
        private final boolean approve;

        EditRequestApproverAsyncTask(VanEditRequest request, boolean approve) {
            this.request = request;
            this.approve = approve;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            VanEditRequestApprover approver = new VanEditRequestApprover(mContext, request, approve);
            boolean uploadResult = false;
            try {
                // Only an IOException is caught here; in that case the result stays false and the
                // dialog reports failure.
                uploadResult = approver.startDownloadOrUpload(approver.getUrl());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reloads the local table after the upload so the listener receives the current rows.
            loadData();
            return uploadResult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            //stop dialog
            mLoadingDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(result? "Updated successfully": "Update failed")
                    .setPositiveButton(R.string.dialog_ok, null);
            builder.show();

            if (mChangeListener != null) {
                mChangeListener.onRefreshed(mEditRequests);
            }
        }
    }

    private class EditRequestDeleteAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final VanEditRequest request;
        EditRequestDeleteAsyncTask(VanEditRequest request) {
            this.request = request;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Removes only the local row whose online_id matches. The result is true when at least
            // one row was deleted, and false when none matched, for example when the row was
            // already gone.
            boolean found =
                    mDatabase.delete(
                            "van_account_transaction_edit_requests",
                            "online_id =? ",
                            new String[]{String.valueOf(request.onlineId)}
                    ) > 0;
            // The reload runs after the delete so the listener gets a list without the removed
            // row.
            loadData();
            return found;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            //stop dialog
            mLoadingDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(result? "Deleted successfully": "Delete failed")
                    .setPositiveButton(R.string.dialog_ok, null);
            builder.show();

            if (mChangeListener != null) {
                mChangeListener.onRefreshed(mEditRequests);
            }
        }
    }
}
