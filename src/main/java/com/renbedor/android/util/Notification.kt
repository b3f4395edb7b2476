/*
 * Builds and posts one notification that opens the given pending intent when tapped and offers a
 * single action button that sends a broadcast. createNotification assembles the content with
 * NotificationCompat, registers the channel on Android O and later, then posts it through
 * NotificationManagerCompat under the caller's id.
 */
package com.renbedor.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.renbedor.android.R

class Notification {
    fun createNotification(
        context: Context, pendingIntent: PendingIntent, channelId: String, title: String, message: String,
        notificationManager: NotificationManager, notificationId: Int, broadcastPendingIntent: Intent

    ) {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_status_renbedor)
            .setColor(context.resources.getColor(R.color.green))
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(message))
            .addAction(0, context.getString(R.string.stock_request_to_van_view),
                PendingIntent.getBroadcast(context, 0,broadcastPendingIntent,PendingIntent.FLAG_IMMUTABLE))

            .setAutoCancel(true)

        // From Android O the channel's IMPORTANCE_HIGH, not the builder's PRIORITY_DEFAULT,
        // decides how the notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            builder.setChannelId(channelId)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationCompatManager = NotificationManagerCompat.from(context)
        // Posting again with the same notificationId replaces the notification already shown under
        // that id.
        notificationCompatManager.notify(notificationId, builder.build())
    }
}
