/*
 * Turns per-item sync progress broadcasts into calls on an OnSyncProgressUpdate listener, matching
 * the same action string DebugActivity registers it for.
 */
package com.renbedor.android.debug

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DebugSyncState(val listener: OnSyncProgressUpdate) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        intent?.let { intent ->
            if (intent.action == "com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS") {
                val message = intent.getStringExtra("sync_message")

                // Broadcasts without a sync_message are dropped.
                if (message != null) {
                    // Missing counts default to 0; the update_type extra serves as current
                    // progress.
                    val currentItemIndex = intent.getIntExtra("update_type", 0)
                    val totalItems = intent.getIntExtra("total_items", 0)
                    listener.onSyncUpdate(currentItemIndex, totalItems, message)
                }
            }
        }

    }

}
