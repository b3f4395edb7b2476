/*
 * Handles broadcasts for three custom actions and ignores any other. A sync reminder is shown
 * through the injected ShowNotificationSyncReminder. A stock request notification is cancelled and
 * StockRequestToVanDialog is opened in its place. A re-sync request is passed on to
 * NotificationSyncService as queued work.
 */
package com.renbedor.android.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.renbedor.android.stock_request_to_van.StockRequestToVanDialog
import com.renbedor.android.sync_notification_reminder.NotificationScheduler
import com.renbedor.android.sync_notification_reminder.ShowNotificationSyncReminder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(android.content.BroadcastReceiver::class)
class NotificationReceiver : Hilt_NotificationReceiver() {

    @Inject
    lateinit var showNotificationSyncReminder: ShowNotificationSyncReminder

    @Inject
    lateinit var notificationScheduler: NotificationScheduler

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context, intent: Intent) {
        // The generated Hilt base class injects the fields inside onReceive, so this call must
        // come first, or the lateinit fields are still unset when read.
        super.onReceive(context, intent)
        when(intent.action) {
            "com.renbedor.android.NOTIFICATION_SYNC_REMINDER" -> {
                showNotificationSyncReminder.showNotification(context)
            }
            "com.renbedor.android.NOTIFICATION_STOCK_REQUEST_TO_VAN" -> {
                val cancelNotificationManager =
                    context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Removes the notification posted under id 2 before the dialog opens.
                cancelNotificationManager.cancel(2)

                // On versions before S, collapses the notification shade so the activity launched
                // next is visible.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                }
                val publicIntent = Intent(context, StockRequestToVanDialog::class.java).apply {
                    // A receiver has no activity task of its own, so starting an activity from
                    // this context needs FLAG_ACTIVITY_NEW_TASK.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(publicIntent)
            }
            "com.renbedor.android.NOTIFICATION_RE_SYNC" -> {
                // Without the list extra, nothing is enqueued and the broadcast has no effect.
                if (intent.hasExtra("re_sync_list")) {
                    // An extra that is not an ArrayList throws ClassCastException here; wrong
                    // element types would only surface later, when the elements are read.
                    val reSyncList = intent.getSerializableExtra("re_sync_list") as ArrayList<SyncDataType>
                    Intent(context, NotificationSyncService::class.java).also {
                        // The service receives the same list unchanged, with cancel_flag set to
                        // false.
                        it.putExtra("cancel_flag", false)
                        it.putExtra("re_sync_list", reSyncList)
                        NotificationSyncService.enqueueWork(context, it)
                    }
                }
            }
        }
    }
}
