/*
 * Sends each row of subordinate_schedule_tracking_report with is_uploaded 0 to the server as form
 * data, one row per request, and marks the row uploaded when the server confirms it. The
 * constructor decrypts the credentials, opens the cursor, builds the first request and broadcasts
 * progress. Each response goes to onDownloadOrUploadComplete, which updates the confirmed row,
 * advances the cursor and starts the next request until the cursor is exhausted. A closed cursor
 * signals a failed row to both onDownloadOrUploadComplete and hasDataToUpload.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload

import java.io.InputStream

import org.json.JSONArray
import org.json.JSONObject

class SubordinateScheduleTrackerUpload(val context: Context) : SyncUpload() {
    private var cursor: Cursor
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var username: String? = ""
    private var password: String? = ""
    private var companyId = ""
    private var dataCount = 0
    private var currentCount = 0
    override fun getUrl() = "https://api.sync-server.example/api/UploadSubordinateScheduleTracker/upload"

    /**
     * Reads the row under the cursor into a one-element JSON array, sent as the not_uploaded
     * field; attended is read as an integer, the other columns as strings.
     */
    private val notUploaded: JSONArray
        get() {
            val `object` = JSONObject()
            `object`.put("subordinate_schedule_id", cursor.getString(cursor.getColumnIndex2("subordinate_schedule_id")))
            `object`.put("scheduled_date", cursor.getString(cursor.getColumnIndex2("scheduled_date")))
            `object`.put("diser_name", cursor.getString(cursor.getColumnIndex2("diser_name")))
            `object`.put("attended", cursor.getInt(cursor.getColumnIndex2("attended")))
            `object`.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
            `object`.put("notes", cursor.getString(cursor.getColumnIndex2("notes")))
            `object`.put("has_image", cursor.getString(cursor.getColumnIndex2("has_image")))
            val array = JSONArray()
            array.put(`object`)
            return array
        }

    /**
     * On any failure it closes the cursor instead of throwing, so callers check cursor.isClosed to
     * detect it.
     */
    private fun setUploadData() {
        try {
            resetData()
            addUploadData("username", username)
            addUploadData("password", password)
            addUploadData("company_id", companyId)
            addUploadData("not_uploaded", notUploaded.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            cursor.close()
        }
    }

    override fun getName() = SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_UPLOAD.toString()

    override fun onDownloadOrUploadComplete(downloadData: InputStream?): Boolean {
        if (downloadData == null) {
            // With a null stream the result is true only if the query matched no rows.
            val hasData = cursor.count > 0
            cursor.close()
            return !hasData
        }
        val receivedDataMessage = makeReadableStringData(downloadData)
        try {
            // Leading and trailing characters up to the space code are stripped before parsing; a
            // null message throws here and is handled as a failure below.
            val json = JSONObject(receivedDataMessage!!.trim { it <= ' ' })
            if (json.getBoolean("isSuccess")) {
                val values = ContentValues()
                values.put("is_uploaded", 1)
                // The row to mark comes from the server's key, matched against
                // subordinate_schedule_id; once is_uploaded is 1 the constructor's query no longer
                // selects it.
                database.update("subordinate_schedule_tracking_report",
                        values,
                        "subordinate_schedule_id=?", arrayOf(json.getString("key"))
                )
            } else {
                cursor.close()
                return false
            }
        } catch (e: Exception) {
            setMessage(e.toString())
            setMessage(receivedDataMessage)
            e.printStackTrace()
            cursor.close()
            return false
        }

        cursor.moveToNext()
        return if (!cursor.isAfterLast) {
            var result = false
            try {
                setUploadData()
                if (cursor.isClosed) return false
                // The post-increment sends the count before this row: the constructor reports 0,
                // the first follow-up reports 1 and the counter becomes 2.
                sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())
                // The previous response is closed before the next request opens.
                downloadData.close()
                result = startDownloadOrUpload(getUrl())
            } catch (e: Exception) {
                setMessage(e.message)
                e.printStackTrace()
                cursor.close()
            }
            result
        } else {
            cursor.close()
            true
        }
    }

    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!
        cursor = database.rawQuery("SELECT * FROM subordinate_schedule_tracking_report WHERE is_uploaded = 0 ", null)
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())
        }
    }

    /**
     * This is the query's row count, which includes rows already sent during this run. False once
     * the cursor was closed because a row could not be read.
     */
    override fun hasDataToUpload() = !cursor.isClosed && cursor.count > 0
}
