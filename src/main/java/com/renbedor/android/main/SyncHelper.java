/*
 * Downloads the Renbedor function list and the device general settings on a background thread,
 * then turns the outcome into a callback on the UI thread. On failure it shows one of two dialogs,
 * chosen by connectivity. On success it either passes null, when sync lock is off, or builds a
 * list of data types from the defaults plus the types of every enabled function. The activity,
 * loading dialog and listener are shared between the constructor, doInBackground and
 * onPostExecute. The listener must be set before onPostExecute runs, or the result is dropped.
 */
package com.renbedor.android.main;

import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.downloads.generalsettings.DeviceGeneralSettings;
import com.renbedor.android.downloads.generalsettings.RenbedorFunctionsDownload;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.APIKeyUtil;
import com.renbedor.android.util.RenbedorFunctionTypeUtils;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.UserLogsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task that downloads the Renbedor functions and the device general settings, then tells
 * the listener which sync data types to fetch. The constructor shows a loading dialog at once, so
 * build this on the UI thread with a live activity.
 */
public class SyncHelper extends AsyncTask<String, String, Boolean> {

    private static final String TAG = SyncHelper.class.getSimpleName();
    private AppCompatActivity mAppCompatActivity;
    private SyncHelper.SyncLockResultListener mSyncLockResultListener;
    private LoadingDialog mLoading;

    /**
     * Receives null when the user picks Continue after a failed download or when sync lock is off,
     * and the merged, de-duplicated list otherwise; it is never called when there is no
     * connection.
     */
    public interface SyncLockResultListener {
        void onSyncDataTypeResult(ArrayList<SyncDataType> typesToSync);
    }

    public SyncHelper(AppCompatActivity appCompatActivity) {
        mAppCompatActivity = appCompatActivity;

        mLoading = LoadingDialog.createInstance(appCompatActivity, "Loading... Please wait...");
        mLoading.show(appCompatActivity.getSupportFragmentManager(), LoadingDialog.TAG);

        APIKeyUtil.setSingleInstance(mAppCompatActivity.getBaseContext());
    }

    public void setSyncLockResultListener(SyncHelper.SyncLockResultListener resultListener) {
        mSyncLockResultListener = resultListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            RenbedorFunctionsDownload functionsDownload = new RenbedorFunctionsDownload(mAppCompatActivity);
            DeviceGeneralSettings generalSettings = new DeviceGeneralSettings(mAppCompatActivity);
            // The && short-circuits, so the general settings download only starts when the
            // functions download returned true; an exception from either lands in the catch and
            // gives false.
            return (functionsDownload.startDownloadOrUpload(functionsDownload.getUrl())
                    && generalSettings.startDownloadOrUpload(generalSettings.getUrl()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The loading dialog is dismissed first on every path, before any alert or callback.
        mLoading.dismiss();

        if (!result) {
            // Only a connected device is offered Continue; the offline branch shows an OK-only
            // message and never calls the listener.
            if (InternetUtils.isConnected(mAppCompatActivity)) {
                new AlertDialog.Builder(mAppCompatActivity)
                        .setMessage("Failed to get Renbedor functions. Continue syncing ?")
                        .setTitle(mAppCompatActivity.getString(R.string.renbedor_message))
                        .setPositiveButton(mAppCompatActivity.getString(R.string.dialog_continue),
                                (dialogInterface, i) -> {
                                    if (mSyncLockResultListener != null)
                                        mSyncLockResultListener.onSyncDataTypeResult(null);
                                    UserLogsUtils.logAction(
                                            mAppCompatActivity, mAppCompatActivity.getString(R.string.sync_helper_failed, "Continue"), null);
                                })
                        .setNegativeButton(mAppCompatActivity.getString(R.string.dialog_cancel),
                                (dialogInterface, i) -> UserLogsUtils.logAction(
                                        mAppCompatActivity, mAppCompatActivity.getString(R.string.sync_helper_failed, "Cancel"), null))
                        .show();
            }
            else {
                new AlertDialog.Builder(mAppCompatActivity)
                        .setMessage(mAppCompatActivity.getString(R.string.no_internet_connectivity))
                        .setTitle(mAppCompatActivity.getString(R.string.renbedor_message))
                        .setNegativeButton(mAppCompatActivity.getString(R.string.dialog_ok), null)
                        .show();
            }

            return;
        }

        // With sync lock off the listener gets null and no per-function list is built.
        if (!GeneralSettingsTable.isSyncLock(mAppCompatActivity)) {
            if (mSyncLockResultListener != null)
                mSyncLockResultListener.onSyncDataTypeResult(null);
            return;
        }

        // Set when any enabled function is one of the four stock types below; it then adds
        // WAREHOUSE_PRODUCTS once, after de-duplication.
        boolean inventory = false;

        List<RenbedorFunctionType> renbedorFunctionTypes = RenbedorFunctionTypeUtils.getRenbedorFunctions(mAppCompatActivity, null);

        // A new ArrayList copies the defaults, so the addAll calls below grow this copy.
        ArrayList<SyncDataType>  dataTypesToDownload  = new ArrayList<>(RenbedorFunctionSyncTypes.getDefaultSyncTypes());

        for (RenbedorFunctionType aType : renbedorFunctionTypes) {

            if (aType.equals(RenbedorFunctionType.STOCKS_AUDIT)
                    || aType.equals(RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM)
                    || aType.equals(RenbedorFunctionType.STOCK_TRANSFER_REQUEST)
                    || aType.equals(RenbedorFunctionType.STOCK_RETURNS_FROM_TRADE))
                inventory = true;

            // Types of every function are appended as they come, so the same type can appear
            // several times until removeDuplicates runs.
            dataTypesToDownload.addAll(RenbedorFunctionSyncTypes.getSyncDataTypes(aType));
        }

        dataTypesToDownload  = RenbedorFunctionSyncTypes.removeDuplicates(dataTypesToDownload);

        if (inventory) {
            dataTypesToDownload.add(SyncDataType.WAREHOUSE_PRODUCTS);
        }


        if (mSyncLockResultListener != null)
            mSyncLockResultListener.onSyncDataTypeResult(dataTypesToDownload);

    }
}
