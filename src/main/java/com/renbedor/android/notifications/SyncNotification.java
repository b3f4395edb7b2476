/*
 * One sync function's outcome in a sync and in its optional resync.
 */
package com.renbedor.android.notifications;

public class SyncNotification {
    String name;
    boolean fullSyncSuccessful;
    String startTime;
    String endTime;
    ResyncStatus resyncStatus;
    String resyncStartTime;
    String resyncEndTime;

    public boolean isSuccessful() {
        // This reads as (full success and no resync) or resync success, so a failed resync always
        // counts as a failure.
        return fullSyncSuccessful && resyncStatus == ResyncStatus.NO_RESYNC || resyncStatus == ResyncStatus.SUCCESS;
    }

    enum ResyncStatus {
        SUCCESS,
        FAILED,
        NO_RESYNC
    }
}
