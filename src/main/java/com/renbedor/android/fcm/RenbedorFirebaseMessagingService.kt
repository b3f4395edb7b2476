/*
 * Receives Firebase Cloud Messaging pushes and turns the notification part of each one into a
 * system notification that opens MainActivity when tapped. onMessageReceived hands the title and
 * body to sendNotification. sendNotification builds the tap intent, makes sure the channel exists
 * on Android O and later, and posts the notification under an id taken from the clock. onNewToken
 * only logs the new registration token.
 */
package com.renbedor.android.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class RenbedorFirebaseMessagingService : FirebaseMessagingService() {
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Messages that carry no notification payload, such as data-only messages, pass through
        // without posting anything.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
            sendNotification(it.title, it.body)
        }
    }

    private fun sendNotification(title: String?, messageBody: String?) {
        val intent = Intent(applicationContext, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared and it comes
        // to the front, so no second copy is stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // toInt keeps the low 32 bits of the millisecond clock. Each message therefore gets its
        // own id and does not replace earlier notifications, unless two messages arrive in the
        // same millisecond.
        val notificationId: Int = System.currentTimeMillis().toInt()
        val notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_renbedor)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels are required from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves the user's settings for it in
            // place, so this can run on every message.
            val channel = NotificationChannel(CHANNEL_ID, "Backend Notification Channel", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "NEW TOKEN: " + token)
    }

    companion object {
        private const val TAG = "RenbedorFirebaseNotif"
        private const val CHANNEL_ID = "renbedor_channel_id"
    }
}
