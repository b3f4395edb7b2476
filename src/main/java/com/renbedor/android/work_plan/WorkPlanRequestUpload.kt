/*
 * Uploads pending work_plan_request rows to the server one row per request, optionally limited to
 * a single unique_id. The constructor opens a cursor over the pending rows, builds the request
 * body from the first row and sends a progress broadcast; the base class then sends it and hands
 * the response to onDownloadOrUploadComplete. On success the row named by the response's key is
 * marked uploaded, the cursor advances and the next request is started from inside that callback,
 * so the cursor stays open across the whole chain. The chain ends, closing the cursor, after the
 * last row, a failed response or an exception.
 */
package com.renbedor.android.work_plan

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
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

class WorkPlanRequestUpload(val context: Context, val uniqueId: String?) : SyncUpload() {
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var username = ""
    private var password = ""
    private var companyId = ""
    private var cursor: Cursor
    private var dataCount = 0
    private var currentCount = 0

    /**
     * Credentials are decrypted once here and resent with every row.
     */
    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!
        var arg: Array<String>? = null
        var queryAppend = ""
        // Without a unique_id, every row with is_uploaded = 0 is selected.
        if (!uniqueId.isNullOrEmpty()) {
            arg = arrayOf(uniqueId)
            queryAppend = " AND unique_id = ? "
        }
        cursor = database.rawQuery("SELECT * FROM work_plan_request WHERE is_uploaded = 0 $queryAppend", arg)
        // dataCount and the first body are set only when a row exists; otherwise the cursor stays
        // open and empty.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, this.getName())
        }
    }

    /**
     * Wraps the current cursor row in a one-element array; the cursor must sit on a valid row.
     */
    private fun getNotUploaded(): JSONArray {
        val jsonObject = JSONObject()
        cursor.apply {
            jsonObject.put("unique_id", cursor.getString(cursor.getColumnIndex2("unique_id")))
            jsonObject.put("date", cursor.getString(cursor.getColumnIndex2("date")))
            jsonObject.put("area", cursor.getString(cursor.getColumnIndex2("area")))
            jsonObject.put("objective", cursor.getString(cursor.getColumnIndex2("objective")))
        }
        val array = JSONArray()
        array.put(jsonObject)
        return array
    }

    private fun setUploadData() {
        try {
            // Clears the previous row's fields so each request carries exactly one row.
            resetData()
            addUploadData("username", username)
            addUploadData("password", password)
            addUploadData("company_id", companyId)
            addUploadData("not_uploaded", getNotUploaded().toString())
        } catch (e: Exception) {
            e.printStackTrace()
            cursor.close()
        }
    }

    override fun getUrl() = "https://api.fieldsync.example/api/UploadWorkPlanRequest/uploadWorkPlanRequest"

    override fun getName() = SyncDataType.WORK_PLAN_REQUEST.toString()

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // No response stream: reports success only when there was nothing to upload.
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        }
        val data = makeReadableStringData(inputStream)
        try {
            val jsonObject = JSONObject(data!!.trim { it <= ' ' })
            if (!jsonObject.getBoolean("isSuccess")) {
                cursor.close()
                return false
            } else {
                ContentValues().apply {
                    put("is_uploaded", 1)
                    // The row is matched by the key returned in the response, not by the cursor's
                    // own unique_id.
                    database.update("work_plan_request", this, "unique_id=?", arrayOf(jsonObject.getString("key")))
                }
            }
        } catch (e: Exception) {
            message = e.toString()
            message = data
            e.printStackTrace()
            cursor.close()
            return false
        }

        // Advancing past the last row makes isAfterLast true, which ends the chain.
        cursor.moveToNext()
        if (!cursor.isAfterLast) {
            try {
                setUploadData()
                sendProgressUpdateBroadcast(context, currentCount++, dataCount, this.getName())
                inputStream.close()
                // Returns the outcome of the next upload, so one failure further on makes the
                // whole chain report false.
                return startDownloadOrUpload(url)
            } catch (e: Exception) {
                message = e.message
                e.printStackTrace()
                cursor.close()
                return false
            }
        } else {
            cursor.close()
        }

        return true
    }

    override fun hasDataToUpload(): Boolean {
        // Counts all rows the constructor selected, not the ones still left to send.
        return cursor.count > 0
    }
}
