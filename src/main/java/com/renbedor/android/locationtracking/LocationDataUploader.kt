package com.renbedor.android.locationtracking

import android.content.Context
import android.util.JsonReader

import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncUpload
import com.renbedor.android.util.UserLogsUtils

import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Uploads unsent locations and action logs in pages of 500 rows. Each response starts the request
 * for the next page until every page is sent.
 */
class LocationDataUploader(private val mContext: Context) : SyncUpload() {
    private val mTrackingDatabase = LocationTrackingDatabase.getInstance(mContext).writableDatabase
    private val pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val paginationCount = 500
    private var totalPage: Int = 0
    private var currentPage: Int = 0

    private val ids = mutableListOf<Int>()
    private val errorLogIds = mutableListOf<Int>()

    /**
     * Zero pages means neither table has unsent rows.
     */
    override fun hasDataToUpload(): Boolean {
        return totalPage > 0
    }

    /**
     * totalPage must be set before the first payload is built. setupUploadData reads currentPage,
     * which is still 0 here.
     */
    init {
        setupPagination()
        setupUploadData()
    }

    override fun getUrl(): String {
        return "https://api.sync-server.example/api/UploadLocationTrackings/upload2/"
    }

    override fun getName(): String {
        return "LocationDataUploader"
    }

    /**
     * With no response body, ids collected from earlier pages are marked with the device's current
     * time.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            updateUploadedStatus(DateTimeUtils.getDateTime())
            return !hasError
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            reader.beginObject()
            var uploadDate = ""
            while(reader.hasNext()) {
                when(reader.nextName()) {
                    JSON_DATE_UPLOADED -> uploadDate = reader.nextString()
                    // ids and errorLogIds build up over all pages. They are only marked as
                    // uploaded after the last page or on failure.
                    JSON_INSERTED_IDS -> {
                        reader.beginArray()
                        while(reader.hasNext()) {
                            ids.add(reader.nextInt())
                        }
                        reader.endArray()
                    }
                    JSON_INSERTED_LOGS_IDS -> {
                        reader.beginArray()
                        while(reader.hasNext()) {
                            errorLogIds.add(reader.nextInt())
                        }
                        reader.endArray()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Advance before building the next payload, because both queries offset by currentPage
            // * 500.
            currentPage++
            if (totalPage > currentPage) {
                // upload the next page
                setupUploadData()
                return startDownloadOrUpload(url)
            } else {
                // The server's date from the last page's response, or "" if that response lacked
                // it.
                updateUploadedStatus(uploadDate)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            updateUploadedStatus(DateTimeUtils.getDateTime())
            return false
        }
    }

    private fun updateUploadedStatus(dateUploaded: String) {
        for(id in ids) {
            LocationTrackingDatabase.updateUploadedLocations(mContext, id, dateUploaded)
        }

        if (errorLogIds.isNotEmpty()) {
            // Joins the ids with commas, e.g. [4, 7, 9] becomes "4,7,9".
            val builder = StringBuilder()
            errorLogIds.indices.forEach { index ->
                builder.append(errorLogIds[index])
                if (index < errorLogIds.size - 1) {
                    builder.append(",")
                }

            }
            UserLogsUtils.locationTrackingLogMarkAsUploaded(mContext, builder.toString())
        }
    }

    /**
     * Pages are sized by the larger unsent count, so the smaller list fits in the same number of
     * requests. For example, 1200 locations and 300 logs give 3 pages.
     */
    private fun setupPagination() {
        val query = "SELECT MAX(total_count) FROM " +
                " (SELECT COUNT(*) as total_count FROM user_action_logs WHERE is_uploaded = 0 " +
                "UNION SELECT COUNT(*) " +
                " FROM  locations " +
                "WHERE date_uploaded IS NULL OR date_uploaded = '' ) "

        val cursor = mTrackingDatabase.rawQuery(query, null)

        // An aggregate query with no GROUP BY always returns one row.
        cursor.moveToFirst()
        totalPage = totalPage(cursor.getInt(0), paginationCount)
        cursor.close()
    }

    private fun getUserLogs(mUsername: String, companyId: String?): JSONArray {
        val dateOnly = String.format("date(%s)", "action_date")
        val timeOnly = String.format("time(%s)", "action_date")
        val query = "SELECT id, $dateOnly, $timeOnly, action, visit_id FROM user_action_logs" +
                " WHERE is_uploaded = 0 LIMIT ${currentPage * paginationCount},${paginationCount}"
        val cursor = mTrackingDatabase.rawQuery(query, null)

        val logsArray = JSONArray()

        while (cursor.moveToNext()) {
            val logObject = JSONObject()

            // A JSONException drops only this row. The rest of the page is still sent.
            try {
                logObject.put("offline_id", cursor.getInt(0))
                logObject.put("branch_code", "")
                logObject.put("branch_name", "")
                logObject.put("client_account_code", "")
                logObject.put("client_account_name", "")
                logObject.put("action_date", cursor.getString(1))
                logObject.put("action_time", cursor.getString(2))
                logObject.put("action", cursor.getString(3))
                logObject.put("visit_number", cursor.getString(4))
                logObject.put("username", mUsername)
                logObject.put("company_id", companyId)

                logsArray.put(logObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        cursor.close()
        return logsArray
    }

    private fun getLocationData(username: String, companyId: String?): JSONArray {
        val query = "SELECT * FROM locations WHERE date_uploaded IS NULL " +
                " LIMIT ${currentPage * paginationCount},$paginationCount"

        val datasArray = JSONArray()
        val cursor = mTrackingDatabase.rawQuery(query, null)
        while (cursor.moveToNext()) {
            try {
                val data = JSONObject()
                data.put("system_id", cursor.getInt(cursor.getColumnIndex("id")))
                data.put("latitude", cursor.getDouble(cursor.getColumnIndex("latitude")))
                data.put("longitude", cursor.getDouble(cursor.getColumnIndex("longitude")))
                data.put("accuracy", cursor.getString(cursor.getColumnIndex("accuracy")))
                data.put("speed", cursor.getString(cursor.getColumnIndex("speed")))
                data.put("date", cursor.getString(cursor.getColumnIndex("device_date")))
                data.put("username", username)
                data.put("company_id", companyId)

                datasArray.put(data)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return datasArray
    }

    private fun setupUploadData() {
        val username = AesHelper.decrypt(pref.getString("username", ""))
        val companyId = pref.getString("company_id", "")
        // Runs before each page's parameters are added, so one request never carries two pages.
        resetData()
        addUploadData("username", username)
        addUploadData("password", AesHelper.decrypt(pref.getString("password", "")))
        addUploadData("user_id", pref.getInt("user_id", -1).toString())
        addUploadData("company_id", companyId)
        addUploadData(PARAM_LOCATION_DATA, getLocationData(username!!, companyId).toString())
        addUploadData(PARAM_LOGS, getUserLogs(username, companyId).toString())
    }

    /**
     * Ceiling division: 1000 gives 2 pages, 1001 gives 3, and 0 gives 0.
     */
    private fun totalPage(productCount: Int, pagination: Int): Int {
        return productCount / pagination + if (productCount % pagination == 0) 0 else 1
    }

    companion object {
        // upload
        private const val PARAM_USER_ID = "user_id"
        private const val PARAM_LOCATION_DATA = "location_data"
        private const val PARAM_LOGS = "error_logs"


        // JSON response
        private const val JSON_DATE_UPLOADED = "date_uploaded"
        private const val JSON_INSERTED_IDS = "inserted_ids"
        private const val JSON_INSERTED_LOGS_IDS = "inserted_action_log_ids"
    }
}
