/*
 * Runs as a one-time WorkManager job that checks password expiry and reschedules itself for the
 * next noon. doWork reads the expiry setting from the password_expiration table and seeds the
 * change and expiry dates in the "renbedor" preferences on the first run. It then forces logout
 * through AutoLogoutUtil when no days remain, posts a reminder when one to ten days remain, and
 * stays silent when more remain. The forced_logout flag in the output data reports the result. The
 * job is re-enqueued under one unique name except when the setting is inactive or logout happened.
 */
package com.renbedor.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.renbedor.android.R
import com.renbedor.android.change_password.ChangePasswordActivity
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ChangePassNotification(val context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {

    /**
     * The database and preferences are opened when the worker is constructed, before doWork runs.
     */
    val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    override fun doWork(): Result {

        val (isActive, expDays) = getPasswordExpirationSetting()
        val sendForceLogoutData = Data.Builder()
            .putBoolean("forced_logout", false)
            .build()

        // With expiry inactive the job ends without re-enqueueing itself, so no later check is
        // scheduled from here.
        if(!isActive){
            return Result.success(sendForceLogoutData)
        }

        // This will only run when app is installed for the first time
        if(prefs.getString("last_changed_password_date", "0000-00-00") == "0000-00-00"){
            prefs.edit().putString("last_changed_password_date", DateTimeUtils.getDate()).apply()
        }

        // Computed from the last change date plus expDays on every run, but stored only while
        // expiration_date is still unset. A changed expDays therefore does not move an expiry that
        // is already stored.
        val expirationDate = DateTimeUtils.getDaysAddToDate(prefs.getString("last_changed_password_date",
            "0000-00-00"), expDays)

        // This will only run when app is installed for the first time
        if(prefs.getString("expiration_date", "0000-00-00") == "0000-00-00"){
            prefs.edit().putString("expiration_date", expirationDate).apply()
        }

        val prefExpDate = prefs.getString("expiration_date", "0000-00-00")
        // DateTimeUtils.getRemainingDays compares today with the stored expiry, and zero or below
        // counts as expired.
        val difference = DateTimeUtils.getRemainingDays(DateTimeUtils.getDate(), prefExpDate)

        // On expiry, the visit logout runs first, then password_expired is set and logged. The job
        // is not re-enqueued on this path.
        if(difference == 0 || difference < 0){

            AutoLogoutUtil.changePasswordLogOutToVisit(context)
            AutoLogoutUtil.changePasswordForceLogOut(context)

            val forceLogoutData = Data.Builder()
                .putBoolean("forced_logout", true)
                .build()

            return Result.success(forceLogoutData)
        }
        else if(difference > 10){
            notificationRequest(context)
            return Result.success(sendForceLogoutData)
        }
        else{
            // From 1 to 10 days left a reminder is shown, for example 3 gives the expire_msg text
            // with 3. The job is then re-enqueued below.
            createNotification(difference)
        }

        val forceLogoutData = Data.Builder()
            .putBoolean("forced_logout", false)
            .build()

        notificationRequest(context)

        return Result.success(forceLogoutData)

    }

    /**
     * Reads the first row of password_expiration. With no row the setting is inactive with 0 days,
     * which makes doWork return early.
     */
    private fun getPasswordExpirationSetting(): Pair<Boolean,Int>{
        val csr = database.rawQuery("SELECT * FROM password_expiration", null)
        var isActive = false
        var expirationDays = 0
        if(csr.moveToFirst()){
            isActive = csr.getInt(csr.getColumnIndex2("expiration_settings")) == 1
            expirationDays = csr.getInt(csr.getColumnIndex2("password_expiration_days"))
        }
        csr.close()
        return Pair(isActive, expirationDays)
    }



    private fun createNotification(daysLeft: Int){

        // The manager is kept in the companion field.
        notificationManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26 (O). On older releases NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = NotificationChannel(CHANNEL_ID, "channel", NotificationManager.IMPORTANCE_DEFAULT)

            notificationManager?.createNotificationChannel(channel)
        }

        val newIntent = Intent(context.applicationContext, ChangePasswordActivity::class.java)
        newIntent.putExtra("from_log_in", false)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Request code 0 with FLAG_IMMUTABLE. The same pending intent serves the tap on the
        // notification and the change-password action, opening ChangePasswordActivity with
        // from_log_in false.
        val pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, newIntent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context.applicationContext, CHANNEL_ID)
            .setContentTitle(context.applicationContext.getString(R.string.reminder))
            .setContentText(context.applicationContext.getString(R.string.expire_msg, daysLeft))
            .setSmallIcon(R.drawable.ic_status_renbedor)
            .setColor(context.applicationContext.resources.getColor(R.color.green))
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .addAction(0, context.applicationContext.getString(R.string.change_password), pendingIntent)

        // The fixed id 45 makes each new reminder replace the previous one instead of stacking.
        // setAutoCancel(false) keeps it shown after a tap.
        notificationManager?.notify(45, notification.build())
    }

    companion object{
        private var notificationManager: NotificationManager? = null
        private const val CHANNEL_ID = "password_expiration_id"
        private const val TAG_OUTPUT = "password_expiration_tag"

        /**
         * Enqueues under the unique name CHANNEL_ID with REPLACE, so a pending run under that name
         * is replaced and at most one stays queued. The delay comes from timeDiff, and the input
         * data carries forced_logout false.
         */
        @JvmStatic
        fun notificationRequest(context: Context): OneTimeWorkRequest {

            val sendForceLogoutData = Data.Builder()
                .putBoolean("forced_logout", false)
                .build()

            val notificationRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ChangePassNotification::class.java)
                .setInitialDelay(timeDiff(), TimeUnit.MILLISECONDS)
                .setInputData(sendForceLogoutData)
                .addTag(TAG_OUTPUT)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                CHANNEL_ID, ExistingWorkPolicy.REPLACE, notificationRequest)

            return notificationRequest
        }

        // milliseconds until the next 12:00
        private fun timeDiff(): Long{
            val currentDate = Calendar.getInstance()
            val dueDate = Calendar.getInstance()
            dueDate.set(Calendar.HOUR_OF_DAY, 12)
            dueDate.set(Calendar.MINUTE, 0)
            dueDate.set(Calendar.SECOND, 0)
            // Once today's noon has passed, the target moves to tomorrow. At 15:30 the delay is
            // 20.5 hours, or 73,800,000 ms; at 09:00 it is 3 hours, or 10,800,000 ms.
            if(dueDate.before(currentDate)){
                dueDate.add(Calendar.HOUR_OF_DAY, 24)
            }
            return dueDate.timeInMillis - currentDate.timeInMillis
        }
    }
}
