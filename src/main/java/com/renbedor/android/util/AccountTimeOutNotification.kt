/*
 * Runs as a WorkManager job that warns the user when an open visit has reached the configured
 * account timeout, then schedules itself again. doWork reads the newest visit with no logout date
 * and the account_timeout setting in minutes; when both are set it posts a notification that opens
 * the login screen and enqueues the next run. timeDiff turns the visit's login time plus the
 * timeout into a delay, rolling it to the next day if that moment has passed. notificationRequest
 * enqueues the job under one unique name, so at most one run is pending.
 */
package com.renbedor.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.renbedor.android.R
import com.renbedor.android.activities.LoginActivity
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.tablestructures.GeneralSettingsTable
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AccountTimeOutNotification(val context: Context, params: WorkerParameters) : Worker(context, params) {
    val database = RenbedorDatabase.getInstance(context).writableDatabase!!
    val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)!!

    /**
     * Every path returns success, so WorkManager never retries; returning early when there is no
     * open visit or the timeout is 0 ends the self-scheduling chain.
     */
    override fun doWork(): Result {
        val currentVisit = getCurrentVisit(database)
        val settings = GeneralSettingsTable.getSettings(context, "account_timeout", 0)
        if (currentVisit.isEmpty() || settings == 0) {
            return Result.success()
        }

        createNotification()
        // Enqueuing from inside the job makes the reminder repeat; if the target moment has
        // already passed, timeDiff moves it to the next day.
        notificationRequest(context)
        return Result.success()
    }

    private fun createNotification() {
        notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(CHANNEL_ID, "account_timeout_channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager?.createNotificationChannel(mChannel)
        }

        val logoutActivity = Intent(applicationContext, LoginActivity::class.java)
        logoutActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pIntent = PendingIntent.getActivity(applicationContext, 0, logoutActivity,  PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                .setContentTitle(applicationContext.getString(R.string.reminder))
                .setContentText(applicationContext.getString(R.string.account_timeout_limit_msg))
                .setSmallIcon(R.drawable.ic_status_renbedor)
                .setColor(applicationContext.resources.getColor(R.color.green))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pIntent)

        // A fixed id means each new reminder replaces one still shown instead of stacking.
        val id = 999
        notificationManager?.notify(id, notification.build())
    }

    companion object {
        private const val CHANNEL_ID = "account_timeout_id"
        private const val TAG_OUTPUT = "account_timeout__tag"
        /**
         * Kept in the companion object and reassigned on every createNotification call.
         */
        private var notificationManager: NotificationManager? = null

        @JvmStatic
        fun notificationRequest(context: Context): OneTimeWorkRequest {
            val ber = OneTimeWorkRequest.Builder(AccountTimeOutNotification::class.java)
                    .setInitialDelay(timeDiff(context), TimeUnit.MILLISECONDS)
                    .addTag(TAG_OUTPUT)
                    .build()
            // REPLACE cancels any pending request with the same unique name, so calling this again
            // only moves the single scheduled reminder.
            WorkManager.getInstance(context).enqueueUniqueWork(CHANNEL_ID, ExistingWorkPolicy.REPLACE, ber)
            return ber
        }

        private fun timeDiff(context: Context): Long {
            val database = RenbedorDatabase.getInstance(context).writableDatabase

            val currentTime = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            val currentVisit = getCurrentVisit(database!!)

            // exiting if current visit or account timeout lock is empty.
            val settings = GeneralSettingsTable.getSettings(context, "account_timeout", 0)
            if (currentVisit.isEmpty() || settings == 0) {
                return currentTime.timeInMillis
            }

            // time_logged_in is read as HH:mm:ss by position on today's date, e.g. "08:30:00"
            // gives hour 8, minute 30, second 0; a string shorter than 8 characters throws.
            calendar[Calendar.HOUR_OF_DAY] = Integer.parseInt(currentVisit.substring(0, 2))
            calendar[Calendar.MINUTE] = Integer.parseInt(currentVisit.substring(3, 5))
            calendar[Calendar.SECOND] = Integer.parseInt(currentVisit.substring(6, 8))

            // Example: login 08:30:00 with a 60-minute timeout targets 09:30 today; at 09:00 the
            // delay is 1,800,000 ms, while at 10:00 the target moves to 09:30 tomorrow, giving
            // 84,600,000 ms.
            return if (settings > 0) {
                calendar.add(Calendar.MINUTE, settings)
                //if this time is earlier than current time add next day
                if (calendar.before(currentTime)) {
                    calendar.add(Calendar.HOUR_OF_DAY, 24)
                }
                calendar.timeInMillis - currentTime.timeInMillis
            } else {
                currentTime.timeInMillis
            }
        }

        private fun getCurrentVisit(database: SQLiteDatabase): String {
            var currentTime = ""
            // Takes the newest row by online_id whose logout date is still null; an empty string
            // means no open visit, and a null time_logged_in fails at the !! check.
            val cursor = database.rawQuery("SELECT time_logged_in FROM visit_location_logs WHERE date_logged_out IS NULL ORDER BY online_id DESC LIMIT 1", null)
            while (cursor.moveToNext()) {
                currentTime = cursor.getString(cursor.getColumnIndex2("time_logged_in"))!!
            }
            cursor.close()
            return currentTime
        }
    }
}
