/*
 * Reads the reminder settings string from function_custom_columns_table, keyed by
 * ShowNotificationSyncReminder.SETTINGS as function_name.
 */
package com.renbedor.android.sync_notification_reminder

import com.renbedor.android.main.RenbedorDatabase
import javax.inject.Inject

class ReminderWorkerRepo @Inject constructor(
    private val database: RenbedorDatabase
) {

    fun getNotificationSetting(): String {
        val db = database.readableDatabase
        val query = """
            SELECT columns
            FROM function_custom_columns_table
            WHERE function_name = ?
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(ShowNotificationSyncReminder.SETTINGS))
        var stringResult = ""

        // Only the first matching row is read; with no row the result stays empty, which
        // NotificationScheduler treats as no settings.
        if (cursor.moveToFirst()) {
            stringResult = cursor.getString(cursor.getColumnIndexOrThrow("columns"))
        }

        cursor.close()
        return stringResult
    }
}
