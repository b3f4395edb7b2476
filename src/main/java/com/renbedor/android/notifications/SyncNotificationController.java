/*
 * Loads the function-level results of the most recent sync log for a given sync type and
 * quick-upload flag from the local database, adds the results of that sync's latest resync and
 * counts the successes. Subclasses pick the type and flag through loadData, and views then read
 * the public list and count. loadData must therefore run before either is read and before resync.
 * resync collects the failed entries that map to a SyncDataType and passes them to either
 * NotificationSyncService or SyncService.
 */
package com.renbedor.android.notifications;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.NotificationSyncService;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.SyncStateReceiver;

import java.util.ArrayList;
import java.util.List;

public abstract class SyncNotificationController {

    private SQLiteDatabase mDatabase;
    /**
     * Kept from the last loadData so that resync can choose the quick-upload path.
     */
    private boolean mIsQuickUpload;
    public List<SyncNotification> mSyncNotifications;
    public int mSuccessfulSyncCount;
    private SyncStateReceiver mSyncStateReceiver;
    private Context mContext;

    public SyncNotificationController(Context context, SyncStateReceiver syncStateReceiver) {
        mContext = context;
        mSyncStateReceiver = syncStateReceiver;
        mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
    }

    void loadData(int isQuickUpload, int syncType) {
        // Any value other than 1 is treated as a regular sync.
        mIsQuickUpload = isQuickUpload == 1 ? true : false;
        // Both results are reset, so a repeat call replaces the earlier results instead of adding
        // to them.
        mSuccessfulSyncCount = 0;
        mSyncNotifications = new ArrayList<>();
        // The subquery picks the highest-id sync_logs row for the type and flag, and the join
        // returns that log's uncancelled function rows, so results come from a single log. The int
        // flag is concatenated into the SQL, while the type is bound twice.
        String query = "SELECT "
                + "a.name,"
                + "a.is_successful,"
                + "a.sync_started,"
                + "a.sync_ended,"
                + "b.auto_generated_id"
                + " FROM sync_function_logs AS a "
                + " JOIN sync_logs AS b "
                + " ON b.auto_generated_id = a.sync_log_auto_generated_id WHERE "
                + " a.do_sync_cancel=0 AND "
                + " b.sync_type=? AND "
                + " b.is_quick_upload=" + isQuickUpload + " AND "
                + " b.id = "
                + " (SELECT b.id"
                + " FROM sync_logs AS b"
                + " WHERE b.sync_type=? AND b.is_quick_upload = " + isQuickUpload
                + " ORDER BY + b.id DESC LIMIT 1)";


        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(syncType), String.valueOf(syncType)});
        String syncLogId = null;

        while (c.moveToNext()) {
            SyncNotification notification = new SyncNotification();
            notification.name = c.getString(0);
            notification.fullSyncSuccessful = c.getInt(1) == 1;
            notification.startTime = c.getString(2);
            notification.endTime = c.getString(3);
            notification.resyncStatus = SyncNotification.ResyncStatus.NO_RESYNC;
            // All rows belong to the same log, so the last id read is that log's id; it stays null
            // when there is no log or no uncancelled row, and then the resync lookup is skipped.
            syncLogId = c.getString(4);
            mSyncNotifications.add(notification);

        }
        if(syncLogId != null) {
            // Latest resync (sync type 2) whose parent is the sync loaded above
            String resyncQuery = "SELECT "
                    + "a.name,"
                    + "a.is_successful,"
                    + "a.sync_started,"
                    + "a.sync_ended"
                    + " FROM sync_function_logs AS a "
                    + " JOIN sync_logs AS b "
                    + " ON b.auto_generated_id = a.sync_log_auto_generated_id WHERE "
                    + " a.do_sync_cancel=0 AND "
                    + " b.sync_type=? AND "
                    + " b.is_quick_upload=" + isQuickUpload + " AND "
                    + " b.full_sync_parent_id=? AND "
                    + " b.id = "
                    + " (SELECT b.id"
                    + " FROM sync_logs AS b"
                    + " WHERE b.sync_type=? AND b.is_quick_upload = " + isQuickUpload + " AND b.full_sync_parent_id=?"
                    + " ORDER BY + b.id DESC LIMIT 1)";
            // The first cursor is closed before being replaced; the close at the end handles
            // whichever cursor is current.
            c.close();
            // Type 2 and the parent id are each bound twice, matching the four placeholders in
            // order.
            c = mDatabase.rawQuery(resyncQuery, new String[]{String.valueOf(2), syncLogId, String.valueOf(2), syncLogId});
            while(c.moveToNext()) {
                // Matching is by function name, so every entry with that name takes the resync
                // result; names with no resync row keep NO_RESYNC.
                for (SyncNotification notification : mSyncNotifications) {
                    if(notification.name.equals(c.getString(0))) {
                        notification.resyncStatus =  c.getInt(1) == 1 ? SyncNotification.ResyncStatus.SUCCESS : SyncNotification.ResyncStatus.FAILED;
                        notification.resyncStartTime = c.getString(2);
                        notification.resyncEndTime = c.getString(3);
                    }
                }
            }
        }

        // Counting happens after the resync results are applied, so resync decides success; a
        // failed full sync with a successful resync counts.
        for (SyncNotification notification : mSyncNotifications) {
            if (notification.isSuccessful()) {
                mSuccessfulSyncCount++;
            }
        }
        c.close();
    }

    public void resync(int syncType) {
        ArrayList<SyncDataType> failedItems = new ArrayList<>();
        for (SyncNotification notification : mSyncNotifications) {
            if (!notification.isSuccessful()) {
                SyncDataType syncDataType = null;
                try {
                    // Names map to enum constants by upper-casing them and replacing spaces with
                    // underscores, so "Item list" becomes ITEM_LIST; a name with no matching
                    // constant throws and is dropped.
                    syncDataType = SyncDataType.valueOf(notification.name.toUpperCase().replace(" ", "_"));
                } catch (IllegalArgumentException ex) {
                    syncDataType = null;
                }
                if (syncDataType != null) {
                    failedItems.add(syncDataType);
                }
            }
        }
        // Sync type 4 is the background sync, resynced through NotificationSyncService
        if (syncType == 4) {
            Intent notificationSyncIntent = new Intent(mContext, NotificationSyncService.class);
            notificationSyncIntent.putExtra("re_sync_list", failedItems);
            NotificationSyncService.enqueueWork(mContext, notificationSyncIntent);
        } else {
            // Any other type uses the quick-upload flag from the last load to pick the receiver's
            // progress dialog before SyncService starts.
            if(mIsQuickUpload) {
                mSyncStateReceiver.setQuickUpload(true);
                mSyncStateReceiver.showQuickUploadProgressDialog();
            } else {
                mSyncStateReceiver.showSyncProgressDialog();
            }
            Intent intent = new Intent(mContext, SyncService.class);
            // These extras mark the request as an uncancelled resync limited to failed_items; the
            // list is sent even when it is empty because no name matched.
            intent.putExtra("cancel_flag", false);
            intent.putExtra("failed_items", failedItems);
            intent.putExtra("is_resync", true);
            intent.putExtra("is_quick_upload", mIsQuickUpload);
            mContext.startService(intent);
        }
    }
}
