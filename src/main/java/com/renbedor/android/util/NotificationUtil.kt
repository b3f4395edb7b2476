/*
 * Notification helpers that cancel one posted notification by id, or show a dialog sending the
 * user to this app's notification settings. The dialog's only button calls the private settings
 * opener, which builds the settings intent for the running Android version.
 */
package com.renbedor.android.util

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.renbedor.android.R

class NotificationUtil {

    companion object{
        fun clearSpecificNotification(notificationManager: NotificationManager, notificationId: Int) {
            // activeNotifications lists only this app's notifications that are still on screen, so
            // cancel runs only when the id is actually showing.
            val notifications = notificationManager.activeNotifications
            for (notification in notifications) {
                if (notification.id == notificationId) {
                    notificationManager.cancel(notificationId)
                }
            }
        }

        fun showNotificationSettingsDialog(context: Context) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.renbedor_message))
            builder.setMessage(context.getString(R.string.allow_notification))

            builder.setPositiveButton(context.getString(R.string.go_to_setting)) { _, _ ->
                openAppNotificationSettings(context)
            }
            // With cancelling turned off, back and outside taps cannot close the dialog, so the
            // settings button is the only way out.
            builder.setCancelable(false)
            builder.show()
        }

        private fun openAppNotificationSettings(context: Context) {
            val intent = Intent()
            // Both branches use the same action; before O the package and uid go under plain
            // string keys instead of EXTRA_APP_PACKAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
        }
    }
}
