/*
 * Builds and posts the sync reminder notification. It makes sure the channel exists, wraps a
 * MainActivity launch carrying a boolean extra in a PendingIntent, and attaches that as the single
 * action button of an auto-cancelling notification. SETTINGS in the companion is also the key
 * ReminderWorkerRepo uses to find the reminder settings row.
 */
package com.renbedor.android.sync_notification_reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ShowNotificationSyncReminder @Inject constructor() {

    fun showNotification(
        context: Context
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating one with an id that already exists adds no
        // second channel, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("extra_notification_sync_now", true)
            // CLEAR_TOP brings an existing MainActivity forward by finishing the activities above
            // it; NEW_TASK is required when starting from a non-activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent and refresh its extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The activity launch is attached only as the action button, not set as the content
        // intent.
        val notification = NotificationCompat
            .Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_status_renbedor)
            .setColor(context.resources.getColor(R.color.green))
            .setContentTitle(context.getString(R.string.reminder))
            .setContentText(context.getString(R.string.sync_message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .addAction(
                android.R.drawable.ic_menu_send,
                context.getString(R.string.sync_now),
                pendingIntent
            )
            .setAutoCancel(true)
            .build()

        // A fixed id of 8 makes each new reminder replace the one already shown rather than add
        // another.
        notificationManager.notify(8, notification)
    }
    companion object {
        const val CHANNEL_ID = "notification_reminder_channel"
        const val CHANNEL_NAME = "Notification Reminder Channel"
        const val SETTINGS = "notification_settings"
    }

}
