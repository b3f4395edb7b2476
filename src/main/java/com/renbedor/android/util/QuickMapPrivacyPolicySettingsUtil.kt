/*
 * Reads the quick-map privacy policy settings from the app's shared SQLite database. Each method
 * runs its own query and closes its cursor before returning. The loops overwrite their result on
 * every row, so with several rows the last one wins, and with no rows the defaults stay. Integer
 * flags count as true only when stored as exactly 1.
 */
package com.renbedor.android.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap_2.model.PrivacySetting

class QuickMapPrivacyPolicySettingsUtil(context: Context) {
    /**
     * Fetched once at construction and kept for the object's lifetime; only reads are run on it.
     */
    val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun getPrivacySettings(): PrivacySetting {
        // Fields keep PrivacySetting's own defaults when the table is empty.
        val setting = PrivacySetting()

        val cursor = database.rawQuery(
            "SELECT * FROM quick_map_privacy_policy_settings",
            null
        )

        while (cursor.moveToNext()) {
            setting.isPrivacyVisible =
                cursor.getInt(cursor.getColumnIndex2("is_visible")) == 1
            setting.isPrivacySignEnabled =
                cursor.getInt(cursor.getColumnIndex2("is_sign")) == 1
            setting.introduction =
                cursor.getString(cursor.getColumnIndex2("introduction"))
            setting.agreement =
                cursor.getString(cursor.getColumnIndex2("agreement"))
        }

        cursor.close()

        return setting
    }

    /**
     * The column name is placed straight into the SQL and also used to find the cursor index, so
     * it must be an existing column. Returns "" when there are no rows, and null when the stored
     * value is NULL.
     */
    fun getPrivacy(column: String): String? {
        val entryEmailEnabledCursor = database.rawQuery(
            "SELECT $column FROM quick_map_privacy_policy_settings",
            null
        )
        var response: String? = ""
        while (entryEmailEnabledCursor.moveToNext()) {
            response =
                entryEmailEnabledCursor.getString(entryEmailEnabledCursor.getColumnIndex2(column))
        }
        entryEmailEnabledCursor.close()
        return response
    }

    /**
     * Returns false when there are no rows or the stored value is anything other than 1.
     */
    fun getPrivacySetting(column: String): Boolean {
        val entryEmailEnabledCursor = database.rawQuery(
            "SELECT $column FROM quick_map_privacy_policy_settings",
            null
        )
        var response = false
        while (entryEmailEnabledCursor.moveToNext()) {
            response =
                entryEmailEnabledCursor.getInt(entryEmailEnabledCursor.getColumnIndex2(column)) == 1
        }
        entryEmailEnabledCursor.close()
        return response
    }
}
