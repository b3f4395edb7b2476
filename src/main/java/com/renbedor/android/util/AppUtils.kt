/*
 * Reads the app package's first install time from PackageManager to tell whether the install is
 * under a minute old, or to format it as a local date-time string.
 */
package com.renbedor.android.util

import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppUtils {

    companion object {
        fun isNewlyInstalled(packageName: String, packageManager: PackageManager): Boolean {
            val installationTimeMillis = getInstallationTime(packageName, packageManager)

            val currentTimeMillis = System.currentTimeMillis()
            // Example: installed 30,000 ms ago gives true; a missing package yields 0, so the
            // difference is the whole epoch time and the result is false.
            val timeDifferenceMillis = currentTimeMillis - installationTimeMillis

            // Consider the app newly installed if the installation time difference is less than 1 minute (60,000 milliseconds)
            val isNewlyInstalled = timeDifferenceMillis < 60_000

            return isNewlyInstalled
        }

        fun getFormattedInstallationDateTime(packageName: String, packageManager: PackageManager): String? {
            val installationTimeMillis = getInstallationTime(packageName, packageManager)

            // Zero means the package lookup failed, which is reported as null.
            if (installationTimeMillis > 0) {

                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val date = Date(installationTimeMillis)

                return dateFormat.format(date)
            }

            return null
        }

        private fun getInstallationTime(packageName: String, packageManager: PackageManager): Long {
            return try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                packageInfo.firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                0
            }
        }

    }

}
