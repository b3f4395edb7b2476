/*
 * Replaces the device's general settings with the per-group values downloaded from the server. The
 * constructor sets the request parameters, opens a transaction and deletes every general_settings
 * row whose group_id is neither 0 nor the stored user group. onDownloadOrUploadComplete then
 * writes each element of the general_setting array through one reused INSERT OR REPLACE statement.
 * The delete and the inserts share that transaction, so they are committed together only when the
 * reply parses fully, and rolled back together on null input or any exception. The transaction
 * opened by the constructor stays open until onDownloadOrUploadComplete ends it.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class DeviceGeneralSettingsByGroupDownload constructor(val context: Context) : SyncDownload() {

    private val mPrefs: SharedPreferences?
    private val mDatabase: SQLiteDatabase
    private val insertStatement: SQLiteStatement

    /**
     * The column order fixes the bind indexes used below: 1 online_id, 2 group_id, 3 settings, 4
     * value.
     */
    private val insertQuery: String
        get() = "INSERT OR REPLACE INTO general_settings (" +
                "online_id," +
                "group_id," +
                "settings," +
                "value) " +
                " VALUES (?,?,?,?)"

    init {
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        // One compiled statement is reused for every row; its bindings are cleared before each
        // object.
        insertStatement = mDatabase.compileStatement(insertQuery)
        mPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        val unformattedDate = getLastSyncTime(context)
        this.setSyncDate(unformattedDate)

        setParam("username", AesHelper.decrypt(mPrefs?.getString("username", null)))
        setParam("password", AesHelper.decrypt(mPrefs?.getString("password", null)))
        setParam("company_id", mPrefs?.getString("company_id", null))
        setParam("last_download_date_time", unformattedDate)

        // The delete below is not committed here; it takes effect only if
        // onDownloadOrUploadComplete marks this transaction successful.
        mDatabase.beginTransaction()

        // delete existing general settings except setting for group id 0 and current user group id
        val whereClause = "$JSON_GROUP_ID != ? AND $JSON_GROUP_ID != ? "
        // For example, with user group 4 stored, rows for groups 0 and 4 survive and all others
        // are removed; with no group stored, the second argument is "-1".
        mDatabase.delete("general_settings", whereClause, arrayOf("0", mPrefs?.getInt("user_group_id", -1).toString()))
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        // No reply body rolls back the transaction, which also undoes the delete made in init.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        try {

            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

            reader.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()

                // Only the general_setting key is read, matched ignoring case; any other top-level
                // value is skipped whole.
                if (name.equals(JSON_GENERAL_SETTINGS, ignoreCase = true)) {

                    reader.beginArray()

                    while (reader.hasNext()) {
                        reader.beginObject()
                        // Cleared for each object, so a field missing or null in this object is
                        // written as null instead of the previous object's value.
                        insertStatement.clearBindings()
                        while (reader.hasNext()) {
                            val key = reader.nextName()
                            if (reader.peek() === JsonToken.NULL) {
                                reader.skipValue()
                                continue
                            }

                            when (key) {
                                JSON_GROUP_ID -> {
                                    val groupValue = reader.nextLong()
                                    insertStatement.bindLong(2, groupValue)
                                }
                                JSON_ID -> {
                                    insertStatement.bindLong(1, reader.nextInt().toLong())
                                }
                                JSON_FUNCTION_NAME -> {
                                    // The reply's function_name is stored in the settings column.
                                    insertStatement.bindString(3, reader.nextString())
                                }
                                JSON_VALUE -> {
                                    // The value is read as an integer, so a non-numeric value
                                    // throws and rolls back the whole download, including the
                                    // delete.
                                    insertStatement.bindLong(4, reader.nextInt().toLong())
                                }
                                else -> {
                                    reader.skipValue()
                                }
                            }
                        }

                        // Runs once per object even if nothing was bound; on a constraint
                        // conflict, OR REPLACE swaps out the old row.
                        insertStatement.execute()

                        reader.endObject()
                    }

                    reader.endArray()


                } else {
                    reader.skipValue()
                }
            }

            reader.endObject()

            // The commit makes the delete from init and all inserts permanent together.
            mDatabase.setTransactionSuccessful()
            mDatabase.endTransaction()

            return true

        } catch (e: Exception) {
            // Ending without setTransactionSuccessful rolls back the delete and every row inserted
            // so far.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }

            message = e.message
            e.printStackTrace()
            return false
        }

    }

    override fun getUrl(): String {
        return "https://api.salesync.example/api/DownloadDeviceGeneralSetting/download2/"
    }

    override fun getName(): String {
        return SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP.toString()
    }

    companion object {
        private const val JSON_GROUP_ID = "group_id"
        private const val JSON_GENERAL_SETTINGS = "general_setting"

        private const val JSON_ID = "id"
        private const val JSON_FUNCTION_NAME = "function_name"
        private const val JSON_VALUE = "value"
    }
}
