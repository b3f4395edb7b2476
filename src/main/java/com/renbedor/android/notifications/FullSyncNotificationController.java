/*
 * Controller for the full sync summary, loading the latest non-quick-upload sync log of sync type
 * 1 through the shared base loader.
 */
package com.renbedor.android.notifications;

import android.content.Context;

import com.renbedor.android.main.SyncStateReceiver;

public class FullSyncNotificationController extends SyncNotificationController {

    public FullSyncNotificationController(Context context, SyncStateReceiver receiver) {
        super(context, receiver);
    }

    public void loadData() {
        super.loadData(0, 1);
    }
}
