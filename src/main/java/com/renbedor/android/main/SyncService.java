/*
 * Runs a data sync as a foreground service. onHandleIntent builds the ordered list of sync types,
 * posts a progress notification and calls startSync. startSync creates one BaseDownloadUpload per
 * type, runs it, writes a row to sync_function_logs and reports progress through local broadcasts
 * and the notification. A cancel arrives as a second intent: its onStartCommand runs on the main
 * thread and sets the volatile isCancelled flag while the worker thread is still looping, so the
 * remaining types are logged as failed. Group results come back through onSyncGroupDone, and the
 * final result is broadcast once or kept in a static field until sendPendingBroadcastReceiver
 * delivers it.
 */
package com.renbedor.android.main;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.activities.LoginActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof_summary.DownloadOrUploadCompleteParcelable;
import com.renbedor.android.locationtracking.LocationTrackingService;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.APIKeyUtil;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.IdFormulationUtils;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * IntentService hands queued intents to onHandleIntent one at a time on a worker thread. This
 * class is also the SyncGroupHelper callback that receives per-group results during startSync.
 */
public class SyncService extends IntentService implements SyncGroupHelper.SyncGroupCallback {

    /**
     * Holds the ordered sync types for the current run, built by prepareSyncList. Its size is the
     * denominator for progress and the function_count written to sync_logs.
     */
    private List<SyncDataType> mDataToSync;
    public static final String CANCEL_FLAG = "cancel_flag";
    public static final String EXTRA_SYNC_CANCELLED = "sync_cancelled";
    private boolean isQuickUpload = false;
    private boolean notPutToLog = true;
    private FirebaseCrashlytics crashlytics;

    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;
    public static final String EXTRA_SUCCESSFUL_SYNC_LIST = "successful_items";
    public static final String EXTRA_FAILED_SYNC_LIST = "failed_items";

    /**
     * The handler for the type being synced. onStartCommand reads it from the main thread to push
     * a cancel into a transfer that is already running.
     */
    private BaseDownloadUpload mSync;
    /**
     * Shared across all types in one run, so keys put for one type stay in the bundle when later
     * types are created.
     */
    private Bundle mExtras;
    private int SYNC_TYPE;
    /**
     * Written on the main thread by onStartCommand and read on the worker thread by the sync loop,
     * which is why it is volatile.
     */
    volatile boolean isCancelled;
    private String FAILED_SYNC_LOG = "Failed Sync: Lost Internet Connection";

    /**
     * Optional listener passed in the intent. It is told the name and result of each type that
     * finishes without an exception.
     */
    private DownloadOrUploadCompleteParcelable mDownloadOrUploadCompleteListener = null;
    /**
     * These flags start true and are overwritten by the results of specific upload types. Later
     * types read them through mExtras, so a type only sees results of types processed earlier in
     * the same loop.
     */
    private boolean mVaofUploadSuccess = true;
    private boolean mSRFTUploadSuccess = true;
    private boolean mUploadQuickMap = true;
    private boolean mProductDownload = true;
    private boolean isLocalDbUpload = false;
    private boolean isLocalDbDownload = false;
    /**
     * Set true before the sync list is prepared and set false after the completion broadcast in
     * startSync.
     */
    public static volatile boolean isRunning;
    /**
     * Filled by onSyncGroupDone as groups finish. It is sent in full with each group-status
     * broadcast and again in the completion broadcast.
     */
    private ArrayList<SyncGroupStatus> mSyncGroupStatus = new ArrayList<>();
    private SyncGroupHelper syncGroupHelper;

    public SyncService() {
        super("renbedor_sync");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents carrying CANCEL_FLAG are inspected here, before the base class queues them.
        // This lets a stop request reach the running sync without waiting behind it in the queue.
        if (intent != null && intent.hasExtra(CANCEL_FLAG)) {
            mExtras = intent.getBundleExtra("extras");
            isCancelled = intent.getBooleanExtra(CANCEL_FLAG, false);
            if (intent.hasExtra("is_quick_upload")) {
                isQuickUpload = intent.getBooleanExtra("is_quick_upload", false);
            }

            if (intent.hasExtra("is_local_db_upload")) {
                isLocalDbUpload = intent.getBooleanExtra("is_local_db_upload", false);
            }

            if (intent.hasExtra("is_local_db_download")) {
                isLocalDbDownload = intent.getBooleanExtra("is_local_db_download", false);
            }

            // 2 = resync of failed items, 1 = full sync
            if (intent.hasExtra("is_resync")) {
                // SYNC_TYPE is stored in the sync_logs row, compared with 2 to find a parent full
                // sync, and sent as is_resync in the completion broadcast.
                SYNC_TYPE = 2;
            } else {
                SYNC_TYPE = 1;
            }

            if (intent.hasExtra("download_upload_complete_listener")) {
                mDownloadOrUploadCompleteListener = (DownloadOrUploadCompleteParcelable) intent.getSerializableExtra("download_upload_complete_listener");
            }
            if (isCancelled) {
                // mSync is null between types and before the first one. In that case the loop sees
                // isCancelled itself when it builds the next handler.
                if (mSync != null) {
                    mSync.setIsCancelled(isCancelled);
                }
                CharSequence msgText = getText(isQuickUpload ? R.string.quick_upload_msg_cancelling
                        : R.string.sync_msg_cancelling);
                // if notification is running then show the cancelling state on it
                if (mNotificationBuilder != null) {
                    // Setting progress to (0, 0, true) shows an indeterminate bar. Clearing
                    // mActions removes the stop button so the user cannot press it again.
                    mNotificationBuilder.setProgress(0, 0, true)
                            .setContentTitle(msgText)
                            .setContentText(null).mActions.clear();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(Constants.ID_NOTIF_SYNC, mNotificationBuilder.build());
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("com.renbedor.android.SYNC_CANCEL"));
            }
        }
        // The base call still queues the intent. onHandleIntent then returns at once for any
        // intent whose CANCEL_FLAG is true.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays null unless the intent carries a failed-items list. A null list makes
        // prepareSyncList sync every eligible type.
        List<SyncDataType> mFailedSyncList = null;
        if (intent != null) {
            // return if the sync is cancelled
            if (intent.hasExtra(CANCEL_FLAG) && intent.getBooleanExtra(CANCEL_FLAG, false)) {
                // A queued cancel intent does no work of its own; the flag was already applied in
                // onStartCommand.
                return;
            }

            if (intent.hasExtra("is_quick_upload")) {
                isQuickUpload = intent.getBooleanExtra("is_quick_upload", false);
            }

            if (intent.hasExtra("is_local_db_upload")) {
                isLocalDbUpload = intent.getBooleanExtra("is_local_db_upload", false);
            }

            if (intent.hasExtra("is_local_db_download")) {
                isLocalDbDownload = intent.getBooleanExtra("is_local_db_download", false);
            }

            if (intent.hasExtra(EXTRA_FAILED_SYNC_LIST)) {
                mFailedSyncList = (ArrayList<SyncDataType>) intent.getSerializableExtra(EXTRA_FAILED_SYNC_LIST);
            }
        }

        isRunning = true;

        // Must run before the notification is built, because setProgress below needs the final
        // mDataToSync size.
        prepareSyncList(mFailedSyncList);

        // Registered for the whole sync and unregistered in the finally block, so it is removed
        // even if startSync throws.
        ActivityStateReceiver activityStateReceiver = new ActivityStateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(activityStateReceiver,
                new IntentFilter("com.renbedor.android.SYNC_ACTIVITY_STATE"));

        // notification
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String channelId = getString(R.string.sync_notification_channel_id);
        // Channels exist only from Android O on. Passing a null sound keeps progress updates
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        mNotificationBuilder = new NotificationCompat.Builder(this, channelId);
        CharSequence title = getText(isQuickUpload ? R.string.quick_upload_msg_notif_sync : R.string.sync_msg_notif_sync);
        mNotificationBuilder.setContentTitle(title)
                .setSmallIcon(R.drawable.ic_status_renbedor)
                .setProgress(mDataToSync.size(), 0, false)
                .setColor(getResources().getColor(R.color.green))
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .addAction(R.drawable.ic_sync_stop, getText(isQuickUpload ? R.string.quick_upload_btn_stop : R.string.sync_btn_stop),
                        PendingIntent.getService(this, 0, new Intent(this, SyncService.class).putExtra(CANCEL_FLAG, true), PendingIntent.FLAG_IMMUTABLE));

        // start sync service on foreground and show notification
        startForeground(Constants.ID_NOTIF_SYNC, mNotificationBuilder.build());
        // Removes the previous run's completion notification so it does not sit beside the new
        // progress notification.
        mNotificationManager.cancel(Constants.ID_NOTIF_SYNC_COMPLETE);
        mNotificationManager.notify(Constants.ID_NOTIF_SYNC, mNotificationBuilder.build());

        try {
            startSync();
        } finally {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(activityStateReceiver);
        }
    }

    /**
     * Function to do the actual sync
     */
    private void startSync() {
        // Stop location tracking and network monitoring
        LocationTrackingService.stop(this);
        // Both services are stopped for the duration of the sync and started again through
        // attemptStart once the loop ends.
        NetworkStateMonitorService.stop(this);

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(this);
        SQLiteDatabase database = renbedorDatabase.getWritableDatabase();

        sendProgressUpdateBroadcast(0, mDataToSync.size(), getString(R.string.main_sync_init));

        ArrayList<SyncDataType> appendListSuccess = new ArrayList<>();
        ArrayList<SyncDataType> appendListFailed = new ArrayList<>();
        // syncStartedOn marks the start of the whole run. auto_id ties each sync_function_logs row
        // to the single sync_logs row written by doLogs.
        String syncStartedOn = DateTimeUtils.getDateTime();
        String auto_id = IdFormulationUtils.generate_id();
        APIKeyUtil.setSingleInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        syncGroupHelper = new SyncGroupHelper();
        syncGroupHelper.setCallback(this);
        // SyncGroupHelper gets the full list first, so it can later report through onSyncGroupDone
        // when every type in a group has a status.
        syncGroupHelper.setupSync(mDataToSync);

        sendGroupVisibility();

        for (SyncDataType type : mDataToSync) {
            String startSyncTimeFunction = DateTimeUtils.getDateTime();

            // notPutToLog makes the lost-connection entry a one-time log per service instance,
            // however many types run while offline.
            if (!InternetUtils.isConnected(this) && notPutToLog) {
                notPutToLog = false;
                UserLogsUtils.logAction(this, FAILED_SYNC_LOG, null);
            }

            // Any transaction left open by an earlier handler is ended before the next type
            // starts.
            if (database.inTransaction())
                database.endTransaction();

            mSync = null;

            if (mExtras == null) {
                mExtras = new Bundle();
            }

            switch (type) {
                case SYNC_LOGS_UPLOAD:
                    // The sync_logs row is written when the log upload type is reached. At that
                    // point the success and failed lists hold only the types processed before it,
                    // and the log type itself is in neither list.
                    doLogs(database, auto_id, appendListSuccess, appendListFailed, syncStartedOn);
                    mExtras.putString("generated_id", auto_id);
                    mExtras.putString("start_sync_time_function", startSyncTimeFunction);
                    mExtras.putBoolean("is_cancelled", isCancelled);
                    break;
                case WAREHOUSE_PRODUCTS:
                    mExtras.putBoolean("vaof_upload_success", mVaofUploadSuccess);
                    mExtras.putBoolean("srft_upload_success", mSRFTUploadSuccess);
                    break;
                // With no break, QUICK_MAP_UPLOAD also falls through to UOM_CONVERSIONS and puts
                // product_uom_download_success as well as upload_quick_map.
                case QUICK_MAP_UPLOAD:
                    mExtras.putBoolean("upload_quick_map", mUploadQuickMap);
                case UOM_CONVERSIONS:
                    mExtras.putBoolean("product_uom_download_success", mProductDownload);

            }

            mSync = ServerSyncType.getDownloadUploadType(this, type, mExtras);

            // A type with no handler is skipped entirely. It is added to neither list, gets no
            // progress broadcast and gets no group status.
            if (mSync == null) continue;

            mSync.setIsCancelled(isCancelled);

            // After a cancel, each remaining type gets a failed function-log row and goes into the
            // failed list without any network call. Group status is not updated for these types.
            if (isCancelled) {
                doFunctionLogs(type.toString(), mSync, false, auto_id, startSyncTimeFunction, database);
                appendListFailed.add(type);
                continue;
            }

            boolean isSuccess;
            // An exception counts as a failure. The exception message replaces the handler's
            // message in the log row, and the loop moves to the next type without sending a
            // progress update.
            try {
                isSuccess = mSync.startDownloadOrUpload(mSync.getUrl());
            } catch (Exception e) {
                mSync.setMessage(e.getMessage());
                doFunctionLogs(type.toString(), mSync, false, auto_id, startSyncTimeFunction, database);
                appendListFailed.add(type);
                syncGroupHelper.setupSyncStatus(type, false);
                e.printStackTrace();
                crashlytics.log(e.getMessage());
                continue;
            }

            doFunctionLogs(mSync.getName(), mSync, isSuccess, auto_id, startSyncTimeFunction, database);

            if (type.equals(SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD)) {
                mVaofUploadSuccess = isSuccess;
            } else if (type.equals(SyncDataType.RETURN_FROM_TRADE_UPLOAD)) {
                mSRFTUploadSuccess = isSuccess;
            } else if (type.equals(SyncDataType.QUICK_MAP_IMAGE_UPLOAD)) {
                // The AND keeps this flag false for the rest of the run once any quick-map image
                // upload fails.
                mUploadQuickMap = isSuccess && mUploadQuickMap;
            } else if (type.equals(SyncDataType.PRODUCT_UOMS)) {
                mProductDownload = isSuccess;
            }

            // Progress uses the position in the list. For example, the fourth of 12 types sends
            // step 4 with total 12.
            sendProgressUpdateBroadcast(mDataToSync.indexOf(type) + 1, mDataToSync.size(), mSync.getName());

            if (isSuccess)
                appendListSuccess.add(type);
            else
                appendListFailed.add(type);
            syncGroupHelper.setupSyncStatus(type, isSuccess);

            if (mDownloadOrUploadCompleteListener != null) {
                mDownloadOrUploadCompleteListener.onDownloadOrUploadComplete(type.toString(), isSuccess);
            }
        }

        // Runs after the loop whether or not the sync was cancelled. isRunning is cleared only
        // after the result has been broadcast or stored.
        sendSyncCompleteBroadcast(appendListSuccess, appendListFailed, isCancelled);
        stopForeground(true);
        isRunning = false;
        LocationTrackingService.attemptStart(this);
        NetworkStateMonitorService.attemptStart(this);
    }

    /**
     * Function to arrange data-to-sync list in the order of the sync types
     * and remove sync types that are not part of this sync
     */
    private void prepareSyncList(List<SyncDataType> list) {
        // A null list means a full sync of every enum value except six. A given list (a resync)
        // loses only three of those types and is changed in place.
        if (list == null) {
            mDataToSync = new ArrayList<>();
            mDataToSync.addAll(Arrays.asList(SyncDataType.values()));
            mDataToSync.remove(SyncDataType.RENBEDOR_FUNCTIONS);
            mDataToSync.remove(SyncDataType.SETTINGS);
            mDataToSync.remove(SyncDataType.LOCAL_DB_UPLOAD);
            mDataToSync.remove(SyncDataType.LOCAL_DB_DOWNLOAD);
            mDataToSync.remove(SyncDataType.CRR_UPLOADER);
            mDataToSync.remove(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
        } else {
            mDataToSync = list;
            mDataToSync.remove(SyncDataType.RENBEDOR_FUNCTIONS);
            mDataToSync.remove(SyncDataType.SETTINGS);
            mDataToSync.remove(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
        }

        // The log-upload type is always added, so each run writes a sync_logs row when that type
        // is reached.
        if (!mDataToSync.contains(SyncDataType.SYNC_LOGS_UPLOAD))
            mDataToSync.add(SyncDataType.SYNC_LOGS_UPLOAD);

        // Whatever order the caller gave, the final order comes from SyncUtil.
        mDataToSync = SyncUtil.reOrderSyncListBasedOnEnum(mDataToSync);
    }

    /**
     * Function to update status of sync on the UI and the notification
     *
     * @param step sync done
     */
    private void sendProgressUpdateBroadcast(int step, int from, String msg) {
        // if sync is cancelled return as to avoid display data on UI
        if (isCancelled) return;

        Intent intent = new Intent("com.renbedor.android.SYNC_UPDATE_PROGRESS")
                .putExtra("update_type", step)
                .putExtra("total_items", from)
                .putExtra("sync_message", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // show progress on notification
        double progress = Math.min((double) step / mDataToSync.size() * 100, 100);
        mNotificationBuilder.setProgress(mDataToSync.size(), step, false)
                .setContentText(String.format(Locale.US, "%1.0f%%", progress));
        mNotificationManager.notify(Constants.ID_NOTIF_SYNC, mNotificationBuilder.build());
    }

    private void sendGroupStatus() {
        // Both group broadcasts are sent only when the sync_sfa_new_ui setting is on; otherwise
        // the group data is still collected but not broadcast.
        boolean isSfaActive = GeneralSettingsTable.getSettings(this, "sync_sfa_new_ui", false);
        if(isSfaActive) {
            Intent intent = new Intent("com.renbedor.android.SYNC_GROUP_STATUS")
                    .putParcelableArrayListExtra("group_status", new ArrayList<>(mSyncGroupStatus));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void sendGroupVisibility() {
        boolean isSfaActive = GeneralSettingsTable.getSettings(this, "sync_sfa_new_ui", false);
        if(isSfaActive) {
            Intent intent = new Intent("com.renbedor.android.SYNC_GROUP_VISIBILITY")
                    .putExtra("group_name", syncGroupHelper.getGroupVisibility());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Send broadcast that the sync has finished and update the notification
     *
     * @param successfulItems             list of successfully sync items
     * @param failedItems             list of failed sync items
     * @param syncCancelled if sync is cancelled
     */
    private void sendSyncCompleteBroadcast(ArrayList<SyncDataType> successfulItems,
                                           ArrayList<SyncDataType> failedItems, boolean syncCancelled) {

        Intent intent = new Intent("com.renbedor.android.SYNC_COMPLETE")
                .putExtra(EXTRA_SUCCESSFUL_SYNC_LIST, successfulItems)
                .putExtra(EXTRA_FAILED_SYNC_LIST, failedItems)
                .putExtra("is_resync", SYNC_TYPE == 2)
                .putParcelableArrayListExtra("group_status", mSyncGroupStatus)
                .putExtra(EXTRA_SYNC_CANCELLED, syncCancelled);

        // add intent to sync result in case receiver is not active
        if (!LocalBroadcastManager.getInstance(this).sendBroadcast(intent)) {
            pendingSyncResult = intent;
        }

        if (!syncCancelled) {
            // The completed notification goes under a separate id. Once stopForeground(true) runs
            // after this method, only the completed notification remains; it can be dismissed and
            // has no stop button. For example, 10 of 12 succeeding shows "10 out of 12 items
            // synced successfully".
            CharSequence msg = getString(isQuickUpload ? R.string.quick_upload_msg_completed : R.string.sync_msg_completed);
            // update notification when sync is completed
            mNotificationBuilder.setContentTitle(msg)
                    .setContentText(String.format(Locale.US, "%d out of %d items " + (isQuickUpload ? "uploaded" : "synced") + " successfully",
                            successfulItems.size(), mDataToSync.size()))
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true).mActions.clear();
            mNotificationManager.notify(Constants.ID_NOTIF_SYNC_COMPLETE, mNotificationBuilder.build());
        } else {
            // A cancelled run leaves no completion notification.
            mNotificationManager.cancel(Constants.ID_NOTIF_SYNC);
        }
    }

    /**
     * Static, so the result outlives this service instance until a later caller delivers it.
     */
    private static Intent pendingSyncResult;

    /**
     * Function to send the sync result broadcast that had no receiver when the sync finished
     */
    public static void sendPendingBroadcastReceiver(Context context) {
        // The field is cleared after sending, so a stored result is delivered at most once.
        if (pendingSyncResult != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pendingSyncResult);
            pendingSyncResult = null;
        }
    }

    private class ActivityStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a cancel the notification is left unchanged.
            if (isCancelled) return;
            String action = intent.getAction();
            assert action != null;
            switch (action) {
                case "com.renbedor.android.SYNC_ACTIVITY_STATE":
                    // replace intent with which notification will start activity
                    mNotificationBuilder.setContentIntent(PendingIntent.getActivity(context,
                            0, new Intent(context, LoginActivity.class),
                            PendingIntent.FLAG_IMMUTABLE));
                    return;
            }
        }
    }

    @Override
    public void onSyncGroupDone(String groupName, boolean isSuccess, boolean isGroupDone) {
        // Each group result is appended, never replaced, and the whole list is broadcast after
        // each addition.
        mSyncGroupStatus.add(new SyncGroupStatus(groupName, isSuccess, isGroupDone));
        sendGroupStatus();
    }

    /**
     * Each element becomes its string form. For example, a list of two enum values gives a JSON
     * array of their two names.
     */
    private JSONArray convertListToJson(List<?> data) {
        JSONArray jsonArray = new JSONArray();
        for (Object w : data)
            jsonArray.put(w.toString());
        return jsonArray;
    }

    private void doFunctionLogs(String name, BaseDownloadUpload sync, boolean isSuccess, String autoId, String syncStartedOn, SQLiteDatabase database) {
        // The log-upload handler writes no function-log row, since its run is recorded in
        // sync_logs by doLogs.
        if (sync.getName().equalsIgnoreCase(SyncDataType.SYNC_LOGS_UPLOAD.toString())) {
            return;
        }

        SharedPreferences prefs = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String company_id = prefs.getString("company_id", null);
        String username = AesHelper.decrypt(prefs.getString("username", null));
        String deviceId = AesHelper.decrypt(prefs.getString("device_id", null));


        ContentValues cValues = new ContentValues();

        cValues.put("name", name);
        // Success is stored as 1 and failure as 2 rather than 0.
        cValues.put("is_successful", isSuccess ? 1 : 2);
        cValues.put("sync_date", sync != null ? sync.getSyncDate() : "");
        cValues.put("sync_log_auto_generated_id", autoId);
        cValues.put("message", sync != null ? sync.getMessage() : "");
        cValues.put("sync_started", syncStartedOn);
        cValues.put("sync_ended", DateTimeUtils.getDateTime());
        cValues.put("do_sync_cancel", isCancelled);
        cValues.put("uploaded", 0);
        cValues.put("company_id", company_id);
        cValues.put("user_name", username);
        cValues.put("device_id", deviceId);
        cValues.put("auto_generated_id", IdFormulationUtils.generate_id());

        database.insert("sync_function_logs", null, cValues);

        // Ends any transaction left open, as the loop also does before each type.
        if (database.inTransaction())
            database.endTransaction();
    }

    private void doLogs(SQLiteDatabase database, String auto_id, ArrayList<SyncDataType> appendListSuccess, ArrayList<SyncDataType> appendListFailed, String syncStartedOn) {

        SharedPreferences prefs = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String company_id = prefs.getString("company_id", null);
        String username = AesHelper.decrypt(prefs.getString("username", null));
        String deviceId = AesHelper.decrypt(prefs.getString("device_id", null));
        String speedCheck = prefs.getString("last_speed_check", "");
        String speedCheckOnGoogle = prefs.getString("last_speed_check_on_google", "");

        int status;
        String fullSyncParentId = null;

        // A cancelled run is stored with status 2 and a normal run with status 1.
        status = isCancelled ? 2 : 1;

        // for a resync, link to the latest full sync log
        if (SYNC_TYPE == 2) {
            // Finds the newest full sync (sync_type 1) with the same quick-upload flag, taking the
            // row with the highest id. If there is none, full_sync_parent_id stays null.
            Cursor cursor = database.query(true, "sync_logs",
                    new String[]{"auto_generated_id"},
                    String.format("%s=? AND %s=?", "sync_type", "is_quick_upload"),
                    new String[]{String.valueOf(1), isQuickUpload ? "1" : "0"},
                    null, null, "id DESC", "1");
            if (cursor.moveToFirst())
                fullSyncParentId = cursor.getString(0);
            cursor.close();
        }

        ContentValues cValues = new ContentValues();

        cValues.put("auto_generated_id", auto_id);
        cValues.put("function_count", mDataToSync.size());
        // Stored as one more than the number of successes before the log-upload type. For example,
        // 5 earlier successes give 6.
        cValues.put("success_sync_count", appendListSuccess.size() + 1);
        cValues.put("failed_sync_count", appendListFailed.size());
        cValues.put("functions", convertListToJson(mDataToSync).toString());
        cValues.put("success_sync_function", convertListToJson(appendListSuccess).toString());
        cValues.put("failed_sync_function", convertListToJson(appendListFailed).toString());
        cValues.put("sync_started", syncStartedOn);
        cValues.put("sync_ended", DateTimeUtils.getDateTime());
        cValues.put("status", status);
        cValues.put("sync_type", SYNC_TYPE);
        cValues.put("full_sync_parent_id", fullSyncParentId);
        cValues.put("is_quick_upload", isQuickUpload);
        cValues.put("speed_check", speedCheck);
        cValues.put("speed_check_on_google", speedCheckOnGoogle);
        // Checked before this run's row is inserted, so the first sync_logs row ever written gets
        // fresh_sync 1.
        cValues.put("fresh_sync", isFirstSync(database) ? 1 : 0);
        cValues.put("user_name", username);
        cValues.put("company_id", company_id);
        cValues.put("device_id", deviceId);
        cValues.put("uploaded", 0);

        database.insert("sync_logs", null, cValues);

    }

    private boolean isFirstSync(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM sync_logs", null);
        // The table is empty exactly when moveToFirst finds no row.
        boolean isFreshSync = !cursor.moveToFirst();
        cursor.close();
        return isFreshSync;
    }
}
