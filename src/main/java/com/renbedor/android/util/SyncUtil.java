/*
 * Starts SyncService sync runs from an activity and wires up the receiver that shows their
 * progress. Each start method except doSync first checks connectivity and the device clock. Each
 * then sets flags on the shared SyncStateReceiver, opens a progress dialog, logs the action and
 * starts the service with an Intent carrying the items to sync. The receiver gets the service's
 * local broadcasts only while registered, so registerBroadcaster must run before updates are
 * expected; unregisterBroadcaster undoes it.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.baof_summary.DownloadOrUploadCompleteParcelable;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.SyncStateReceiver;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncUtil {
    private AppCompatActivity mActivity;
    /**
     * A single receiver serves every start method; its quick upload and reset to main activity
     * flags are set here before each start.
     */
    private SyncStateReceiver mBroadcastReceiver;

    public SyncUtil(AppCompatActivity activity) {
        mActivity = activity;
        mBroadcastReceiver = new SyncStateReceiver(activity);
    }

    /**
     * Uploads the default quick upload list with no extras.
     */
    public void doQuickUpload() {
        doQuickUpload(null, null);
    }

    public void registerBroadcaster(AppCompatActivity activity) {
        // Unregistering first keeps repeated calls from adding the same receiver twice. The four
        // filters route the init, progress, per-item progress and completion actions to it.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager mBroadcaster = LocalBroadcastManager.getInstance(activity);
        mBroadcaster.registerReceiver(
                mBroadcastReceiver,
                new IntentFilter("com.renbedor.android.SYNC_INIT")
        );
        mBroadcaster.registerReceiver(
                mBroadcastReceiver,
                new IntentFilter("com.renbedor.android.SYNC_UPDATE_PROGRESS")
        );
        mBroadcaster.registerReceiver(
                mBroadcastReceiver,
                new IntentFilter("com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS")
        );
        mBroadcaster.registerReceiver(
                mBroadcastReceiver,
                new IntentFilter("com.renbedor.android.SYNC_COMPLETE")
        );
        // Called only after the receiver is registered, so whatever it sends can reach it.
        SyncService.sendPendingBroadcastReceiver(activity);
    }

    public void unregisterBroadcaster() {
        // Uses the activity given to the constructor, which may differ from the one passed to
        // registerBroadcaster.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Checks connectivity with InternetUtils and then the device clock; if either check fails, it
     * shows a snackbar in fragment_container and stops. A null failedItems becomes the full quick
     * upload list.
     */
    public void doQuickUpload(ArrayList<SyncDataType> failedItems, Bundle extras) {
        if(!InternetUtils.isConnected(mActivity))
            Snackbar.make(
                    mActivity.findViewById(R.id.fragment_container),
                    mActivity.getResources().getString(R.string.main_msg_no_internet),
                    Snackbar.LENGTH_LONG
            ).show();
        else {
            if (failedItems == null) {
                failedItems = getQuickUploadDataTypes();
            }

            CheckDateTime cdt = new CheckDateTime(mActivity);
            if (!cdt.checkIfDateIsOk()) {
                Snackbar.make(
                        mActivity.findViewById(R.id.fragment_container),
                        mActivity.getResources().getString(R.string.invalid_time),
                        Snackbar.LENGTH_LONG
                ).show();
            } else {
                Intent mServiceIntent = new Intent(mActivity, com.renbedor.android.main.SyncService.class);
                mServiceIntent.putExtra("cancel_flag", false);
                mServiceIntent.putExtra("is_quick_upload", true);

                mServiceIntent.putExtra("failed_items", failedItems);

                // A do_reset_to_main_act entry in extras sets the receiver's flag; without that
                // key, or with no extras, the flag is set to true.
                if(extras != null) {
                    mServiceIntent.putExtra("extras", extras);

                    if(extras.containsKey("do_reset_to_main_act"))
                        mBroadcastReceiver.setResetToMainAct(extras.getBoolean("do_reset_to_main_act"));
                    else
                        mBroadcastReceiver.setResetToMainAct(true);
                }
                else
                    mBroadcastReceiver.setResetToMainAct(true);

                UserLogsUtils.logAction(
                        mActivity,
                        mActivity.getString(R.string.user_logs_action_quick_upload_start),
                        null
                );

                // The receiver is flagged for a quick upload before its dialog opens and before
                // the service starts.
                mBroadcastReceiver.setQuickUpload(true);
                mBroadcastReceiver.showQuickUploadProgressDialog();
                mActivity.startService(mServiceIntent);
            }
        }
    }

    /**
     * Uses the same checks and extras handling as doQuickUpload. Here failedItems is passed as
     * given, even when null, and the service is told this is not a quick upload.
     */
    public void doSelectedDownload(ArrayList<SyncDataType> failedItems, Bundle extras) {
        if(!InternetUtils.isConnected(mActivity))
            Snackbar.make(
                    mActivity.findViewById(R.id.fragment_container),
                    mActivity.getResources().getString(R.string.main_msg_no_internet),
                    Snackbar.LENGTH_LONG
            ).show();
        else {
            CheckDateTime cdt = new CheckDateTime(mActivity);
            if (!cdt.checkIfDateIsOk()) {
                Snackbar.make(
                        mActivity.findViewById(R.id.fragment_container),
                        mActivity.getResources().getString(R.string.invalid_time),
                        Snackbar.LENGTH_LONG
                ).show();
            } else {
                Intent mServiceIntent = new Intent(mActivity, com.renbedor.android.main.SyncService.class);
                mServiceIntent.putExtra("cancel_flag", false);
                mServiceIntent.putExtra("is_quick_upload", false);

                mServiceIntent.putExtra("failed_items", failedItems);

                if(extras != null) {
                    mServiceIntent.putExtra("extras", extras);

                    if(extras.containsKey("do_reset_to_main_act"))
                        mBroadcastReceiver.setResetToMainAct(extras.getBoolean("do_reset_to_main_act"));
                    else
                        mBroadcastReceiver.setResetToMainAct(true);
                }
                else
                    mBroadcastReceiver.setResetToMainAct(true);

                UserLogsUtils.logAction(
                        mActivity,
                        mActivity.getString(R.string.user_logs_action_selected_download_start),
                        null
                );

                mBroadcastReceiver.setQuickUpload(false);
                mBroadcastReceiver.showSyncProgressDialog();
                mActivity.startService(mServiceIntent);
            }
        }
    }

    /**
     * Checks connectivity through ConnectivityManager, where a network that is still connecting
     * also counts. Passes an optional system id and a parcelable completion listener to the
     * service, and leaves the receiver's reset flag as it was.
     */
    public void doQuickUpload(
            ArrayList<SyncDataType> failedItems,
            String baofSystemId,
            DownloadOrUploadCompleteParcelable listener
    ) {
        ConnectivityManager mConnMgr =
                (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
            if (failedItems == null) {
                failedItems = getQuickUploadDataTypes();
            }

            CheckDateTime cdt = new CheckDateTime(mActivity);
            if (!cdt.checkIfDateIsOk()) {
                Snackbar.make(
                        mActivity.findViewById(R.id.fragment_container),
                        mActivity.getResources().getString(R.string.invalid_time),
                        Snackbar.LENGTH_LONG
                ).show();
            } else {
                // In this variant the dialog is shown before the Intent is built.
                mBroadcastReceiver.setQuickUpload(true);
                mBroadcastReceiver.showQuickUploadProgressDialog();

                Intent mServiceIntent = new Intent(mActivity, com.renbedor.android.main.SyncService.class);
                mServiceIntent.putExtra("cancel_flag", false);
                mServiceIntent.putExtra("is_quick_upload", true);

                mServiceIntent.putExtra("failed_items", failedItems);
                if (baofSystemId != null) {
                    mServiceIntent.putExtra("baof_system_id", baofSystemId);
                }
                if (listener != null) {
                    mServiceIntent.putExtra("download_upload_complete_listener", listener);
                }
                UserLogsUtils.logAction(
                        mActivity,
                        mActivity.getString(R.string.user_logs_action_quick_upload_start),
                        null
                );
                mActivity.startService(mServiceIntent);
            }
        } else {
            Snackbar.make(
                    mActivity.findViewById(R.id.fragment_container),
                    mActivity.getResources().getString(R.string.main_msg_no_internet),
                    Snackbar.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Starts a sync with no connectivity or clock check. A null failedItems is left out of the
     * Intent and logged as a full sync with the connection type; a non-null list is logged as a
     * resync.
     */
    public void doSync(ArrayList<SyncDataType> failedItems) {
        mBroadcastReceiver.showSyncProgressDialog();
        Intent mServiceIntent = new Intent(mActivity, com.renbedor.android.main.SyncService.class);
        mServiceIntent.putExtra("cancel_flag", false);

        if(failedItems != null) {
            mServiceIntent.putExtra("failed_items", failedItems);
            UserLogsUtils.logAction(
                    mActivity,
                    mActivity.getString(R.string.user_logs_action_resync),
                    null
            );
        }
        else {
            UserLogsUtils.logAction(
                    mActivity,
                    mActivity.getString(R.string.user_logs_action_full_sync_start,
                            InternetUtils.getConnectionType(mActivity)),
                    null
            );
        }

        mBroadcastReceiver.setResetToMainAct(true);
        // Locks the activity to portrait before the service starts.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.startService(mServiceIntent);
    }

    public ArrayList<SyncDataType> getQuickUploadDataTypes () {
        // A new list is built on each call, so callers may change it; it holds fifteen upload
        // types.
        ArrayList<SyncDataType> mFailedItems = new ArrayList<>();
        mFailedItems.add(SyncDataType.CANCELLED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
        mFailedItems.add(SyncDataType.EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);

        mFailedItems.add(SyncDataType.VAN_ACCOUNT_TRADE_INVENTORIES_UPLOAD);
        mFailedItems.add(SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
        mFailedItems.add(SyncDataType.VAR_COLLECTIONS_UPLOAD);
        mFailedItems.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
        mFailedItems.add(SyncDataType.BAOF_IMAGE_UPLOAD);
        mFailedItems.add(SyncDataType.USER_LOGS);
        mFailedItems.add(SyncDataType.SCHEDULE_BRANCH_REQUESTS);
        mFailedItems.add(SyncDataType.DEALS_APPLIED_UPLOAD);
        mFailedItems.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
        mFailedItems.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
        mFailedItems.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
        mFailedItems.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
        mFailedItems.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);

        return mFailedItems;
    }

    /**
     * Walks SyncDataType.values() and keeps each value that toReorder contains, so the result
     * follows enum declaration order. A value listed twice appears once, and for [B, A], where A
     * is declared first, the result is [A, B].
     */
    public static List<SyncDataType> reOrderSyncListBasedOnEnum(List<SyncDataType> toReorder){
        List<SyncDataType> reorderedList = new ArrayList<>();
        for (SyncDataType deal : Arrays.asList(SyncDataType.values())){
            if (toReorder.contains(deal)){
                reorderedList.add(deal);
            }
        }
        return reorderedList;
    }
}
