/*
 * Reads the stored reminder settings as JSON and turns them into one-shot exact alarms that
 * broadcast to NotificationReceiver at a fixed hourly step inside a daily start–end window.
 * scheduleNotificationAlarm runs the whole path in order: it loads the string, parses four fields,
 * builds the window, cancels request codes 100 through 124, and then sets one alarm per future
 * slot. setExactAlarm uses RTC_WAKEUP, so times are wall-clock milliseconds and the alarms wake
 * the device.
 */
package com.renbedor.android.sync_notification_reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.renbedor.android.main.NotificationReceiver
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class NotificationScheduler @Inject constructor(
    private val repository: ReminderWorkerRepo,
    @ApplicationContext private val context: Context
) {


    fun scheduleNotificationAlarm() {
        val notificationSettingsResult = repository.getNotificationSetting()
    // An empty string means no settings row was found; returning here also skips the cancel loop,
    // so earlier alarms stay set.
    if(notificationSettingsResult.isEmpty()) return

    var notificationToggle: Int = -1
    var startTime = ""
    var endTime = ""
    var hours: Int = -1

    // Any failure leaves the field being read, and all later ones, at their defaults (-1 or
    // empty), and each default fails the check below, so bad JSON schedules nothing.
    try {
        val obj = JSONObject(notificationSettingsResult)
        notificationToggle = obj.getString("notification_settings").toInt()
        startTime = obj.getString("start_time")
        endTime = obj.getString("end_time")
        hours = obj.getString("notification_every_hour_select").toInt()
    } catch (_: Exception) {

    }

    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    sdf.timeZone = TimeZone.getDefault()

    val now = Calendar.getInstance()

    if (notificationToggle == 1 &&
        startTime.isNotEmpty() &&
        endTime.isNotEmpty() &&
        hours > 0) {

        val start = Calendar.getInstance().apply {
            // Parsing HH:mm gives a date on the epoch day; copying today's year, month and day
            // turns "09:00" into today 09:00:00.000.
            time = sdf.parse(startTime)!!
            set(Calendar.YEAR, now.get(Calendar.YEAR))
            set(Calendar.MONTH, now.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val end = Calendar.getInstance().apply {
            time = sdf.parse(endTime)!!
            set(Calendar.YEAR, now.get(Calendar.YEAR))
            set(Calendar.MONTH, now.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Handle overnight
        if (end.before(start)) {
            end.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Once today's window has closed, both ends move one day: 09:00–17:00 checked at 18:00
        // becomes tomorrow's window.
        if (now.after(end)) {
            start.add(Calendar.DAY_OF_MONTH, 1)
            end.add(Calendar.DAY_OF_MONTH, 1)
        }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val alarmIntent = Intent(context, NotificationReceiver::class.java)
        alarmIntent.action = "com.renbedor.android.NOTIFICATION_SYNC_REMINDER"

        var current = start.timeInMillis
        // Example: with hours 3 over 09:00–17:00, the slots are 09:00, 12:00 and 15:00; 18:00 is
        // not before end, so the loop stops.
        val intervalMillis = TimeUnit.HOURS.toMillis(hours.toLong())
        var requestCode = 100
        // These PendingIntents match the alarm intent and request codes 100 through 124, so alarms
        // an earlier call set with those codes are removed first.
        for (i in 100..124) {
            val pendingCancel = PendingIntent.getBroadcast(
                context,
                i,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.cancel(pendingCancel)
        }
        while (current  < end.timeInMillis) {

            // Each slot needs its own request code, because reusing one code with
            // FLAG_UPDATE_CURRENT returns the same PendingIntent and setExact replaces the earlier
            // alarm.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Don’t schedule past times
            if (current  < Calendar.getInstance().timeInMillis) {
                // A past slot advances the time but not requestCode, so at 10:30 in the example,
                // 12:00 gets code 100 and 15:00 gets 101.
                current  += intervalMillis
                continue
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ exact alarms must check permission
                if (alarmManager.canScheduleExactAlarms()) {
                    setExactAlarm(alarmManager, current, pendingIntent)
                } else {
                    // User hasn’t granted exact alarm permission
                    val intent = Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:${context.packageName}")
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    // No further slots are set in this call; NEW_TASK is needed because the
                    // context is the application context.
                    break
                }
            } else {
                setExactAlarm(alarmManager, current, pendingIntent)
            }

            current  += intervalMillis
            requestCode++
        }
    }
    }
    private fun setExactAlarm(alarmManager: AlarmManager, time: Long, pendingIntent: PendingIntent) {
        alarmManager.setExact(
            AlarmManager.RTC_WAKEUP,
            time,
            pendingIntent
        )
    }
}
