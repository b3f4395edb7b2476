package com.renbedor.android.stock_audit.audit_adjustment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.stock_audit.models.WarehouseProductsDb;
import com.renbedor.android.util.BaseDownloadUpload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the server uploads in StockAuditDataType order, then updates the local warehouse products.
 * mContext must be an Activity, since progress messages are posted through runOnUiThread.
 */
public class AuditAdjustmentMain extends AsyncTask<Void, String, String> {
    private Context mContext;
    private ProgressDialog mProgress;
    private boolean mSuccess;
    private List<StockAuditDataType> mResync = null;
    private Callback mListener;
    private List<StockAuditDataType> successSync = new ArrayList<>();
    private String mPickListId;

    /**
     * Receives the overall result and the types completed or skipped, in enum order.
     */
    public interface Callback {
        void onStockAdjustmentDoneSync(boolean success, List<StockAuditDataType> successList);
    }

    /**
     * A class that adjust the entire stock audit and calls the uploads for the server.
     *
     * @param context    used to identify the activity where this class was called.
     * @param pickListId passes the pick list Id that was used by the warehouse.
     * @param listener   pass the <code>Callback</code> object to get the after action result.
     */
    public AuditAdjustmentMain(Context context, String pickListId, Callback listener) {
        mSuccess = true;
        mContext = context;
        mListener = listener;
        mPickListId = pickListId;
    }

    /**
     * A class that adjust the entire stock audit and calls the uploads for the server.
     *
     * @param context    used to identify the activity where this class was called.
     * @param pickListId passes the pick list Id that was used by the warehouse.
     * @param listener   pass the <code>Callback</code> object to get the after action result.
     * @param resync     pass list of <code>StockAuditDataType</code> object(for re-sync purposes) that only
     *                   need to be synced.
     */
    public AuditAdjustmentMain(Context context, String pickListId, Callback listener, List<StockAuditDataType> resync) {
        mSuccess = true;
        mContext = context;
        mListener = listener;
        mResync = resync;
        mPickListId = pickListId;
    }

    /**
     * This is called before the doInBackground method is called.
     * It sets the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgress = new ProgressDialog(mContext);
        mProgress.setMessage("Adjusting inventory");
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /**
     * Calls all of the other classes that does the sync either an adjust or re-sync.
     *
     * @param voids it does not need arguments.
     * @return always null.
     */
    @Override
    protected String doInBackground(Void... voids) {

        // AUDIT_TRAILS runs first and stores the audit trail ids that the later uploads read in
        // their constructors. That is why each upload object is created here, only when its turn
        // comes.
        for (StockAuditDataType adjustmentDataType : Arrays.asList(StockAuditDataType.values())) {
            // Types passed in for resync count as already done and are added to successSync
            // without uploading.
            if (check(adjustmentDataType)) {
                successSync.add(adjustmentDataType);
                continue;
            }

            BaseDownloadUpload syncAdjustment = null;
            switch (adjustmentDataType) {

                case AUDIT_TRAILS:
                    syncAdjustment = new AuditTrailsUpload(mContext, mPickListId);
                    break;
                case AUDIT_BEFORE_UPLOAD:
                    syncAdjustment = new AuditBeforeAuditUpload(mContext);
                    break;
                case AUDIT_ADJUST_WAREHOUSE:
                    syncAdjustment = new AdjustWarehouseUpload(mContext);
                    break;
                case AUDIT_AFTER_UPLOAD:
                    syncAdjustment = new AuditAfterAuditUpload(mContext);
                    break;
                // An enum constant without a case here is skipped and not added to successSync.
                default:
                    continue;
            }

            try {
                // Called directly instead of through publishProgress; onProgressUpdate itself
                // moves the dialog update onto the UI thread.
                onProgressUpdate(syncAdjustment.getName());
                if (syncAdjustment.startDownloadOrUpload(syncAdjustment.getUrl())) {
                    successSync.add(adjustmentDataType);
                    continue;
                }
                mSuccess = false;
            } catch (IOException e) {
                e.printStackTrace();
                mSuccess = false;
            }
            // Stops at the first failed step, so later types neither run nor appear in
            // successSync. Passing that list back as resync resumes from the failed step.
            break;
        }

        // Local inventory is changed only after every remote step succeeded or was skipped as
        // already done.
        if (mSuccess) {
            SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
            WarehouseProductsDb mWarehouseProductsDb = new WarehouseProductsDb(mContext, db);
            AuditReportTempDb mAuditReportTempDb = new AuditReportTempDb(mContext, db);

            try {
                mWarehouseProductsDb.updateWarehouseProduct(mAuditReportTempDb.getProducts());
                onProgressUpdate("Adjusting local inventory");
            } catch (Exception e) {
                e.printStackTrace();
                mSuccess = false;
            }
        }
        return null;
    }

    /**
     * Sets the progress dialog message on the UI thread.
     *
     * @param progress passes the string message of what's being done.
     */
    @Override
    protected void onProgressUpdate(final String... progress) {
        super.onProgressUpdate(progress);
        if (progress.length > 0) {
            final String message = progress[0];
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.setMessage(message);
                }
            });
        }
    }

    /**
     * Checks for what upload/adjustment it needs to do.
     *
     * @param storedDataType pass the type of adjustment/upload to check if it was already done in the past.
     * @return returns true if an adjustment/upload has been done.
     */
    private boolean check(StockAuditDataType storedDataType) {
        // Without a resync list, every type is uploaded.
        if (mResync == null) {
            return false;
        }

        for (StockAuditDataType type : mResync) {
            if (type.equals(storedDataType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts after all sync was called in the doInBackground method. It dismisses the progress
     * dialog, clears the stored adjustment state on success and reports the result to the listener.
     *
     * @param string the result of doInBackground, always null.
     */
    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        mProgress.dismiss();
        // On success, the stored ids and flag are cleared for the next audit. On failure they are
        // kept, so a resync that skips an already-sent AUDIT_TRAILS still sends the same audit
        // trail ids.
        if (mSuccess) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit();
            editor.remove("adjusted_product");
            editor.remove("audit_trail_id");
            editor.remove("audit_trail_id_v3");
            editor.apply();
        }
        mListener.onStockAdjustmentDoneSync(mSuccess, successSync);
    }
}
