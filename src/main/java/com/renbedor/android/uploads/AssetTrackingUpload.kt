/*
 * Uploads each asset_tracking_reports row not yet marked uploaded, one request per row. Each
 * request carries the report as a JSON string, its answered form rows as a JSON array, and before
 * and after JPEG photos read from app storage. The constructor runs the query once and loads the
 * first row. onDownloadOrUploadComplete marks the confirmed row by system_generated_id, moves the
 * cursor and builds the next request through setUploadData, which also sends a progress broadcast.
 * The chain stops with false on a server error flag or an unreadable reply, and with true after
 * the last row; the cursor is closed on each ending path.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncUpload

import java.io.File
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class AssetTrackingUpload(val context: Context): SyncUpload() {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password: String = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId: String = prefs.getString("company_id", "")!!

    /**
     * currentCount is incremented in setUploadData each time a row is loaded, so it counts rows
     * started rather than rows confirmed.
     */
    private var currentCount = 0
    private var dataCount = 0

    /**
     * The query runs once; the cursor then moves forward one row per completed request.
     */
    private var cursor = db.rawQuery("SELECT * FROM asset_tracking_reports WHERE uploaded = 0", null)

    /**
     * If no row is pending, dataCount stays 0 and no upload data is built.
     */
    init {
        if(cursor.moveToFirst()) {
            dataCount = cursor.count

            setUploadData()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-server.example/api/UploadAssetTracking/upload"
    }

    override fun getName(): String = SyncDataType.ASSET_TRACKING_UPLOAD.toString()

    /**
     * This uses the row count captured when the query ran, not how many rows remain.
     */
    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no reply, the result is true only when nothing was pending.
        if(stream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val response = makeReadableStringData(stream)

        try {
            val jsonResult = JSONObject(response)
            // On an error flag, the current row and all later rows keep uploaded = 0.
            if(jsonResult.getBoolean("has_error")) {

                setMessage(response)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false

            }

            // The returned system_id is matched against the system_generated_id column when the
            // row is marked.
            val systemId = jsonResult.getString("system_id")
            updateInserted(systemId)

            // If another row exists, its data is loaded and the result of starting that request is
            // returned. Otherwise control falls through to the success path.
            cursor.moveToNext()
            if(cursor.isAfterLast.not()) {
                setUploadData()
                return startDownloadOrUpload(getUrl())
            }
        } catch (error: Exception) {
            setMessage(error.message)
            setMessage(response)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }

        // This point is reached only after the last row was confirmed.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")

        cursor.close()

        return true
    }

    private fun setUploadData() {
        // The broadcast receives the value before the increment. For example, with 3 rows it
        // reports 0, 1 and then 2 of 3 as each row is loaded.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())

        resetData()

        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)

        // This id links the report to its form rows and to its photo file names.
        val systemGeneratedId = cursor.getString(cursor.getColumnIndex2("system_generated_id"))

        addUploadData("asset_tracking_data", getAssetTracking())

        addUploadData("asset_answered_form", getForms(systemGeneratedId))


        addUploadData("before_image", "before_image", getImage(systemGeneratedId, "before"))

        val afterImage = getImage(systemGeneratedId, "after")
        // The after photo is optional and is added only when getImage finds a non-empty file.
        if(afterImage != null) {
            addUploadData("after_image", "after_image", afterImage)
        }
    }

    /**
     * Reads the cursor's current row. Some keys differ from their columns: nfc comes from
     * used_nfc, nfc_reason from non_nfc_reason, available_status from asset_at_the_outlet and
     * timestamp from transaction_date. The username is appended from preferences.
     */
    private fun getAssetTracking(): String {
        val json = JSONObject()

        json.put("system_generated_id", cursor.getString(cursor.getColumnIndex2("system_generated_id")))
        json.put("asset_number", cursor.getString(cursor.getColumnIndex2("asset_number")))
        json.put("asset_name", cursor.getString(cursor.getColumnIndex2("asset_name")))
        json.put("asset_group", cursor.getString(cursor.getColumnIndex2("asset_group")))
        json.put("date_acquired", cursor.getString(cursor.getColumnIndex2("date_acquired")))
        json.put("date_commission", cursor.getString(cursor.getColumnIndex2("date_commission")))
        json.put("nfc", cursor.getString(cursor.getColumnIndex2("used_nfc")))
        json.put("nfc_reason", cursor.getString(cursor.getColumnIndex2("non_nfc_reason")))
        json.put("visit_number", cursor.getString(cursor.getColumnIndex2("visit_number")))
        json.put("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
        json.put("account_name", cursor.getString(cursor.getColumnIndex2("account_name")))
        json.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
        json.put("branch_name", cursor.getString(cursor.getColumnIndex2("branch_name")))
        json.put("latitude", cursor.getString(cursor.getColumnIndex2("latitude")))
        json.put("longitude", cursor.getString(cursor.getColumnIndex2("longitude")))
        json.put("available_status", cursor.getString(cursor.getColumnIndex2("asset_at_the_outlet")))
        json.put("timestamp", cursor.getString(cursor.getColumnIndex2("transaction_date")))

        json.put("username", username)

        return json.toString()
    }

    /**
     * Collects every answered form row for the report. A report with no forms yields an empty JSON
     * array.
     */
    private fun getForms(systemGeneratedId: String): String {
        val array = JSONArray()

        val formCursor = db.rawQuery("SELECT * FROM asset_answered_forms WHERE system_generated_id = ? ", arrayOf(systemGeneratedId))
        if(formCursor.moveToFirst()) {
            do {
                val json = JSONObject()
                json.put("system_generated_id", formCursor.getString(formCursor.getColumnIndex2("system_generated_id")))
                json.put("asset_number", formCursor.getString(formCursor.getColumnIndex2("asset_number")))
                json.put("form_code", formCursor.getString(formCursor.getColumnIndex2("form_code")))
                json.put("question", formCursor.getString(formCursor.getColumnIndex2("question")))
                json.put("answer", formCursor.getString(formCursor.getColumnIndex2("answer")))

                array.put(json)
            } while(formCursor.moveToNext())
        }

        // A separate query runs for each report, so its cursor is closed here on every call.
        formCursor.close()

        return array.toString()
    }

    /**
     * Looks up "<id>_<type>.jpg" in the asset tracker picture folder. For example, id A1 with type
     * before gives A1_before.jpg. Returns null when the file is missing or empty.
     */
    private fun getImage(systemId: String, type: String): RequestBody? {
        val fileName = "${systemId}_$type"
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.asset_tracker", "$fileName.jpg")
        if(file.exists() && file.length() > 0) {
            return RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
        }

        return null
    }

    /**
     * Setting uploaded to 1 keeps the row out of the next run's query.
     */
    private fun updateInserted(systemId: String) {
        val contentValues = ContentValues()
        contentValues.put("uploaded", 1)

        db.update("asset_tracking_reports", contentValues, "system_generated_id = ? ", arrayOf(systemId))
    }

}
