/*
 * A WorkManager worker that runs at noon and reminds the user to sync when the newest finished
 * sync is more than a day old. Each run reads the latest sync end time and posts a reminder if one
 * is due. It then enqueues the next run as unique work, replacing any pending run, so the chain
 * keeps itself going. setFullSyncWorkRequest starts the chain. Tapping the reminder opens
 * MainActivity with a fast-login extra.
 */
package com.renbedor.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.main.RenbedorDatabase
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class PerformFullSyncNotification(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Any exception, from the query or from enqueuing, returns failure. If it happens before the
     * next run is enqueued, the chain stops until setFullSyncWorkRequest is called again.
     */
    override fun doWork(): Result {
        var result:Result
        try {
            val lastSyncedDateTime = getLastSyncDateTime()
            // An empty string means there is no usable sync record or the last sync is under a day
            // old, so no reminder is posted.
            if (lastSyncedDateTime.isNotEmpty()) {
                val dateReadableForm = DateTimeUtils.dateStringToReadableForm(lastSyncedDateTime)
                createNotification(dateReadableForm)
            }

            // Uses the same unique name and REPLACE policy as setFullSyncWorkRequest, so at most
            // one pending run exists and the most recent enqueue wins.
            val autoLogoutWorkRequest = OneTimeWorkRequest.Builder(PerformFullSyncNotification::class.java)
                .setInitialDelay(timeDiff(), TimeUnit.MILLISECONDS)
                .addTag(TAG_OUTPUT)
                .build()
            WorkManager.getInstance(applicationContext)
                .enqueueUniqueWork(CHANNEL_ID, ExistingWorkPolicy.REPLACE, autoLogoutWorkRequest)

            result = Result.success()
        } catch (exception: Exception) {
            result = Result.failure()
        }
        return result
    }

    private fun createNotification(time: String) {
        // The manager is kept in the companion field, which every worker instance shares.
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager?.createNotificationChannel(channel);
        }

        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.putExtra("is_fast_login", true)
        // CLEAR_TASK clears any existing task of the activity when the reminder is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        val pendingIntent =
            PendingIntent.getActivity(
                applicationContext,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle("Reminder")
            .setContentText("Your last sync is $time.")
            .setSmallIcon(R.drawable.ic_renbedor)
            .setColor(Color.GREEN)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)

        // The fixed id 45 makes each new reminder replace the previous one instead of stacking.
        notificationManager?.notify(45, builder.build())
    }

    private fun getLastSyncDateTime(): String {
        var syncEnded = ""
        // Picks the newest non-cancelled log with a non-empty end time by id. Because of LIMIT 1
        // the loop below reads at most one row.
        val query =
            " SELECT sync_ended FROM sync_function_logs" +
                    " WHERE do_sync_cancel = 0 " +
                    " AND sync_ended NOT NULL " +
                    " AND sync_ended <> '' " +
                    " ORDER BY id DESC LIMIT 1 "
        val databaseHelperClass = RenbedorDatabase.getInstance(applicationContext).readableDatabase
        val cursor: Cursor = databaseHelperClass.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                syncEnded = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()

        try {
            // End times must look like "yyyy-MM-dd HH:mm:ss" and are read in the device's default
            // time zone. A sync 23 hours old returns "", while one 25 hours old returns the raw
            // string. An unparseable value is also returned unchanged, so it still triggers a
            // reminder.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val date = dateFormat.parse(syncEnded)
            if (date != null) {
                val lastSyncTimeInMilliseconds = date.time
                // 86,400,000 ms fits in an Int and is widened when added to the Long sync time.
                val oneDayInMilliseconds = 24 * 60 * 60 * 1000
                val currentTimeInMilliseconds = System.currentTimeMillis()
                if (currentTimeInMilliseconds <= lastSyncTimeInMilliseconds + oneDayInMilliseconds) {
                    return ""
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return syncEnded
    }

    companion object {
        private const val CHANNEL_ID = "perform_full_sync_notification_id"
        private const val TAG_OUTPUT = "one_time_work_tag"
        private var notificationManager: NotificationManager? = null

        @JvmStatic
        fun setFullSyncWorkRequest(context: Context) {
            val autoLogoutWorkRequest = OneTimeWorkRequest.Builder(PerformFullSyncNotification::class.java)
                .setInitialDelay(timeDiff(), TimeUnit.MILLISECONDS)
                .addTag(TAG_OUTPUT)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(CHANNEL_ID, ExistingWorkPolicy.REPLACE, autoLogoutWorkRequest)
        }

        // Milliseconds until the next 12:00:00
        private fun timeDiff(): Long {
            val currentDate = Calendar.getInstance()
            val dueDate = Calendar.getInstance()

            dueDate[Calendar.HOUR_OF_DAY] = 12
            dueDate[Calendar.MINUTE] = 0
            dueDate[Calendar.SECOND] = 0

            // If noon has already passed today, the target moves a day ahead. At 15:30 the delay
            // is 20.5 hours (73,800,000 ms), and at 09:00 it is 3 hours (10,800,000 ms).
            if (dueDate.before(currentDate)) {
                dueDate.add(Calendar.HOUR_OF_DAY, 24)
            }
            return dueDate.timeInMillis - currentDate.timeInMillis
        }
    }
}
