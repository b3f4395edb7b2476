/*
 * Uploads user action logs in pages of limit rows. The constructor counts rows in user_action_logs
 * with is_uploaded = 0, derives totalPage and builds the first page's parameters. Each response is
 * read in onDownloadOrUploadComplete, which appends the returned success ids, rebuilds the
 * parameters for the next page with setupData and calls startDownloadOrUpload again. Only after
 * the last page are all collected ids passed to UserLogsUtils.markAsUploaded, so a failure partway
 * marks nothing.
 */
package com.renbedor.android.uploads

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import com.renbedor.android.util.UserLogsUtils
import java.io.IOException
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UserLogsUpload(private val context: Context) : SyncDownload() {
    private val db: SQLiteDatabase
    private val pref: SharedPreferences
    private val deviceId: String?
    private var totalDataCount = 0
    private val limit = 100
    /**
     * One-based page counter; setupData requests page currentPage - 1.
     */
    private var currentPage = 1
    private var collectedSuccessIds = ""
    private var totalPage = 0
    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadUserLogs/upload/"
    }

    override fun getName(): String {
        return SyncDataType.USER_LOGS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream): Boolean {
        var hasNext = true
        var readableData: String
        try {
            readableData = makeReadableStringData(stream)
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        Log.v("LOG", readableData)
        // A plain "failed" body, in any letter case, ends the run with false before any JSON
        // parsing.
        if (readableData.equals("failed", ignoreCase = true)) return false
        try {
            val jsonObj = JSONObject(readableData)
            val success = jsonObj.getString(JSON_SUCCESS)
            val failed = jsonObj.getString(JSON_FAILED)
            // Any non-empty failed value aborts the whole run and discards the ids collected from
            // earlier pages.
            if (failed.length > 0) return false
            // A comma is inserted only when both the collected list and the new value are
            // non-empty, e.g. "1,2" plus "3" gives "1,2,3".
            if (collectedSuccessIds.length > 0) {
                if (success.length > 0) {
                    collectedSuccessIds = "$collectedSuccessIds,"
                }
            }
            collectedSuccessIds = collectedSuccessIds + success
            val container = collectedSuccessIds
            // Compares before incrementing: with totalPage 3, the first response tests 1 < 3 and
            // moves to page 2, while the third tests 3 < 3 and finishes.
            if (currentPage++ < totalPage) { //Has next page
                setupData()
                hasNext = startDownloadOrUpload(url)
            } else {
                UserLogsUtils.markAsUploaded(context, container)
                message = "total uploaded : $totalDataCount"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            message = e.message
            // Replaces the exception message with the response body, cut to its first 499
            // characters when the body is 500 or longer.
            message =
                if (readableData.length >= 500) readableData.substring(0, 499) else readableData
            hasNext = false
        }
        return hasNext
    }

    fun setupData() {
        resetData()
        setParam(PARAM_USERNAME, AesHelper.decrypt(pref.getString("username", null)))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", null))
        val arr: JSONArray =
            UserLogsUtils.getUserLogsJsonPaginated(context, deviceId, currentPage - 1, limit)
        setParam(PARAM_DATA, arr.toString())
        // Accumulates the rows sent across all pages for the final total message.
        totalDataCount += arr.length()
        sendProgressUpdateBroadcast(
            context,
            currentPage,
            totalPage,
            "Uploading User Logs"
        )
    }

    private fun getTotalPage(totalCount: Int): Int {
        // Ceiling division: 250 rows give 2 + 1 = 3 pages, 200 give 2, and 0 give 0.
        return totalCount / limit + if (totalCount % limit == 0) 0 else 1
    }

    companion object {
        private const val JSON_SUCCESS = "success"
        private const val JSON_FAILED = "failed"
        private const val PARAM_USERNAME = "username"
        private const val PARAM_DATA = "user_logs"
    }

    init {
        db = RenbedorDatabase.getInstance(context).writableDatabase
        pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        deviceId = AesHelper.decrypt(pref.getString("device_id", null))
        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM user_action_logs WHERE is_uploaded = 0 ",
            null
        )
        if (cursor.moveToFirst()) {
            totalPage = getTotalPage(cursor.getInt(0))
        }
        cursor.close()
        setupData()
    }
}
