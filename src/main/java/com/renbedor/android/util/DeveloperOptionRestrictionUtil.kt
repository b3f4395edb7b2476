package com.renbedor.android.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/**
 * Keeps the app from being used while the device's developer options are on (they allow mock
 * locations and time changes): logs the event and shows a dialog that leads to the settings or
 * closes the app.
 */
object DeveloperOptionRestrictionUtil {

    fun checkIfDeveloperOptionsEnabled(activity: Activity) {
        val enabled = Settings.Global.getInt(
            activity.contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        ) != 0
        if (!enabled) return

        UserLogsUtils.logAction(activity, "Developer options are enabled on the device", null)
        AlertDialog.Builder(activity)
            .setMessage("Developer options are enabled on your device. Please turn them off to use this application.")
            .setCancelable(false)
            .setPositiveButton("Open Settings") { _, _ ->
                try {
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                }
                activity.finishAffinity()
            }
            .setNegativeButton("Close") { _, _ ->
                activity.finishAffinity()
            }
            .create()
            .show()
    }
}
