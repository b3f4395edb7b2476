/*
 * Downloads per-function custom column settings and stores them in function_custom_columns_table.
 * The constructor reads the saved sync time and the stored credentials, company id and user group
 * id, and sends them as request parameters. onDownloadOrUploadComplete then streams the JSON reply
 * inside one database transaction and passes the custom_columns_settings array to readHeaderData,
 * which updates or inserts one row per element. The sync date moves to the server's
 * current_server_date only once rows arrive. The transaction is committed only when the whole
 * reply is read and has_error is not true.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class CustomHeadersSettingsDownload(val context: Context) : SyncDownload() {

    private var mMessage: String
    /**
     * Server time from current_server_date; readHeaderData uses it as the new sync date.
     */
    private var mLastSyncDateTime: String? = null
    private var hasError: Boolean = false
    /**
     * Guards readHeaderData so setSyncDate runs at most once per instance.
     */
    private var updatedLastSyncDateTime = false
    /**
     * Nothing in this class assigns it, so progress broadcasts carry 0 as the total.
     */
    private var mTotalDataCount: Int = 0
    private var mDataCount: Int = 0
    /**
     * Stays -1 when no group is stored in prefs; readHeaderData compares it with each row's
     * user_group_id for editable column settings.
     */
    private var userGroupId: Int = -1


    private var mDatabase: SQLiteDatabase

    init {

        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mMessage = ""
        userGroupId = -1

        // The last saved sync time is kept as the sync date if no rows arrive, and it is also sent
        // as last_download_date_time.
        val unformattedDate = getLastSyncTime(context)
        this.setSyncDate(unformattedDate)

        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        userGroupId = prefs.getInt("user_group_id", -1)
        // Credentials are kept encrypted in prefs and decrypted only to be sent as parameters.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", null))
        setParam("last_download_date_time", unformattedDate)
    }

    override fun getUrl(): String {
        return "https://api.salesync.example/api/DownloadDeviceSettings/downloadFunctionCustomColumn2/"
    }

    override fun getName(): String {
        return SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        var success = false

        // With no reply body, any open transaction is ended without being committed and the
        // download reports failure.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            return success
        }

        // Every insert and update for this reply shares one transaction, so a failure or has_error
        // rolls all of them back.
        mDatabase.beginTransaction()
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                //if we encounter a null value, we skip the value to prevent errors
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Keys are handled in stream order, so current_server_date becomes the new sync
                // date only if it comes before custom_columns_settings.
                when (name) {
                    JSON_CUSTOM_COLUMNS_SETTINGS ->
                        readHeaderData(reader)
                    JSON_CURRENT_SERVER_DATE ->
                        mLastSyncDateTime = reader.nextString()
                    JSON_HAS_ERROR ->
                        if (reader.nextBoolean()) {
                            mDatabase.endTransaction()
                            return success
                        }
                    JSON_MESSAGE ->
                        mMessage = reader.nextString()
                    else ->
                        reader.skipValue()
                }

            }
            reader.endObject()
            reader.close()
            inputStream.close()

            // Committing only here means success becomes true only after the whole object has been
            // read.
            mDatabase.setTransactionSuccessful()
            mDatabase.endTransaction()

            success = true
        } catch (e: Exception) {
            // Any parse or database error rolls everything back and keeps the exception text in
            // message.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            message = e.message
            e.printStackTrace()
        }

        return success
    }

    private fun readHeaderData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Defaults to 0 when the object has no user_group_id, so such an editable setting is
            // kept only if userGroupId is also 0.
            var user_group_id: Int = 0
            // Set once per instance, and only when the array has at least one element and the
            // server date has been read. Otherwise the date set in init is left.
            if (!updatedLastSyncDateTime && mLastSyncDateTime != null) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            val values = ContentValues()
            reader.beginObject()
            while (reader.hasNext()) {

                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_ONLINE_ID ->
                        values.put("online_id", reader.nextInt())
                    JSON_COMPANY_ID ->
                        values.put("company_id", reader.nextString())
                    JSON_USER_GROUP_ID ->
                        user_group_id = reader.nextInt()
                    JSON_COLUMNS ->
                        values.put("columns", reader.nextString())

                    JSON_FUNCTION_NAME ->
                        values.put("function_name", reader.nextString())

                    JSON_MODIFIED ->
                        values.put("modified", reader.nextString())
                    JSON_CREATED ->
                        values.put("created", reader.nextString())
                    JSON_CREATED_BY_USER_ID ->
                        values.put("created_by_user_id", reader.nextInt())


                    else ->
                        reader.skipValue()
                }

            }
            reader.endObject()
            // Rows are matched by server id: a row with an existing online_id is updated in place,
            // whatever its function_name or group.
            val custom_header_online_id = values.getAsInteger("online_id")
            if (checkIfExisting(custom_header_online_id)) {

                val where_values = ContentValues()
                where_values.put("function_name",
                        values.getAsString("function_name"))
                where_values.put("modified",
                        values.getAsString("modified"))

                mDatabase.update("function_custom_columns_table", values, "online_id" + " = ?",
                        arrayOf("" + values.getAsInteger("online_id")))
            } else {
                // editable column settings are only stored for the current user's group
                if (values.getAsString("function_name").equals(IC_EDITABLE_COLUMN_SETTING)) {
                    // For example, with userGroupId 5, an ic_editable_column_settings row for
                    // group 7 is skipped, while one for group 5 is inserted.
                    if (userGroupId == user_group_id) {
                        mDatabase.insertWithOnConflict("function_custom_columns_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    }
                } else {
                    // CONFLICT_REPLACE turns a clash on a unique column into replacing the old row
                    // instead of throwing.
                    mDatabase.insertWithOnConflict("function_custom_columns_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            }
            // Counts every array element, including the ones that were skipped.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount,
                    context.resources.getString(R.string.sync_msg_download_custom_headers))

        }

        reader.endArray()

    }

    /**
     * Returns true when at least one row has this online_id; the cursor is closed on both paths.
     */
    private fun checkIfExisting(custom_columns_settings_id: Int): Boolean {
        val query = "SELECT * FROM function_custom_columns_table WHERE online_id = ? LIMIT 1"

        val cursor = mDatabase.rawQuery(query, arrayOf("" + custom_columns_settings_id))
        if (cursor.moveToFirst()) {
            cursor.close()
            return true
        } else {
            cursor.close()
            return false
        }
    }

    companion object {
        /**
         * Rows with this function_name are filtered by user group in readHeaderData.
         */
        const val IC_EDITABLE_COLUMN_SETTING = "ic_editable_column_settings"

        const val JSON_FUNCTION_CUSTOM_COLUMN = "FunctionCustomColumn"
        const val JSON_ONLINE_ID = "id"
        const val JSON_COMPANY_ID = "company_id"
        const val JSON_FUNCTION_NAME = "function_name"
        const val JSON_COLUMNS = "columns"
        const val JSON_MODIFIED = "modified"
        const val JSON_CREATED = "created"
        const val JSON_CREATED_BY_USER_ID = "created_by_user_id"
        const val JSON_USER_GROUP_ID = "user_group_id"



        const val JSON_HAS_ERROR = "has_error"
        const val JSON_MESSAGE = "message"
        const val JSON_CURRENT_SERVER_DATE = "current_server_date"

        /**
         * Key of the array that readHeaderData handles.
         */
        const val JSON_CUSTOM_COLUMNS_SETTINGS = "custom_columns_settings"


    }
}
