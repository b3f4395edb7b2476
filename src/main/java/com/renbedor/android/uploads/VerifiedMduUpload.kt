/*
 * Uploads verified merchandising unit records with uploaded = 0 as form fields, one row per
 * request, over a cursor that stays open between requests. The constructor runs the query and
 * prepares the first row. Each response to onDownloadOrUploadComplete must carry has_error false
 * and a system_id, which uploadAsUploaded flags with uploaded = 1. The cursor then advances and
 * startDownloadOrUpload sends the next row. An error response or an unreadable body closes the
 * cursor and returns false, so the current and later rows stay at uploaded = 0.
 */
package com.renbedor.android.uploads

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
import org.json.JSONObject

class VerifiedMduUpload(val context: Context) : SyncUpload() {
    private var db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Opened in init and positioned on the row being sent; onDownloadOrUploadComplete advances it
     * and closes it when the run ends.
     */
    private var cursor: Cursor
    private var prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var currentCount: Int = 0
    private var dataCount: Int = 0

    //User Credentials
    private val username = AesHelper.decrypt(prefs.getString("username", ""))
    private val password = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId = prefs.getString("company_id", "")!!

    init {
        cursor = db.rawQuery("SELECT * FROM verified_merchandising_units WHERE uploaded = 0", null)
        if(cursor.moveToFirst()){
            dataCount = cursor.count
            setupUploadData()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadMerchandisingDisplayUnit/upload"
    }

    override fun getName(): String {
        return SyncDataType.VERIFIED_MDU_UPLOAD.toString()
    }

    /**
     * Counts the rows matched at query time; advancing the cursor does not reduce it.
     */
    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // With no response body the result is true only when the query found no rows.
        if (inputStream == null){
            cursor.close()
            return !this.hasDataToUpload()
        }

        val webResponseData = makeReadableStringData(inputStream)
        try {
            val jsonObj = JSONObject(webResponseData)
            if (jsonObj.getBoolean("has_error")) {
                message = webResponseData
                message = "Uploaded count: $currentCount"
                message = "Total size to upload: $dataCount"
                cursor.close()
                return false
            }
            // The row to flag comes from the server's system_id rather than the cursor position.
            val systemId = jsonObj.getString("system_id")
            uploadAsUploaded(systemId)
            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setupUploadData()
                return startDownloadOrUpload(url)
            }
        } catch (e: Exception) {
            // Reached for a non-JSON body or a missing has_error or system_id key.
            message = e.message
            message = webResponseData
            message = "Uploaded count: $currentCount"
            message = "Total size to upload: $dataCount"
            cursor.close()
            return false
        }
        // Reached once the cursor passes the last row, so every row in this run was acknowledged.
        message = "Uploaded count: $currentCount"
        message = "Total size to upload: $dataCount"
        cursor.close()
        return true
    }

    /**
     * The post-increment broadcasts the count before this row, so the first update shows 0 of
     * dataCount and currentCount includes the row in flight.
     */
    private fun setupUploadData() {
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        addUploadData("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
        // Note columns go through getValue, so a NULL value is sent as an empty string; the other
        // columns are read with getString directly.
        addUploadData("visit_number", getValue("visit_number"))
        addUploadData("mdu_code", cursor.getString(cursor.getColumnIndex2("mdu_code")))
        addUploadData("account_code", getValue("account_code"))
        addUploadData("branch_code", getValue("branch_code"))
        addUploadData("in_store", cursor.getString(cursor.getColumnIndex2("in_store")))
        addUploadData("in_store_note", getValue("in_store_note"))
        addUploadData("correct_location", cursor.getString(cursor.getColumnIndex2("correct_location")))
        addUploadData("correct_location_note", getValue("correct_location_note"))
        addUploadData("brands_displayed", cursor.getString(cursor.getColumnIndex2("brands_displayed")))
        addUploadData("brands_displayed_note", getValue("brands_displayed_note"))
        addUploadData("mdu_size", cursor.getString(cursor.getColumnIndex2("mdu_size")))
        addUploadData("mdu_size_note", getValue("mdu_size_note"))
        addUploadData("mdu_asset_number", cursor.getString(cursor.getColumnIndex2("mdu_asset_number")))
        addUploadData("mdu_asset_number_note", getValue("mdu_asset_number_note"))
        addUploadData("physical_condition", cursor.getString(cursor.getColumnIndex2("physical_condition")))
        addUploadData("physical_condition_note", getValue("physical_condition_note"))
        addUploadData("operating_condition", cursor.getString(cursor.getColumnIndex2("operating_condition")))
        addUploadData("operating_condition_note", getValue("operating_condition_note"))
        addUploadData("image_count", cursor.getString(cursor.getColumnIndex2("image_count")))
        addUploadData("timestamp", cursor.getString(cursor.getColumnIndex2("timestamp")))
        addUploadData("latitude", cursor.getString(cursor.getColumnIndex2("latitude")))
        addUploadData("longitude", cursor.getString(cursor.getColumnIndex2("longitude")))
    }

    /**
     * Returns "" for a NULL column and its text otherwise; the column index is looked up once for
     * the check and again for the read.
     */
    fun getValue(index: String): String {
        return if (cursor.isNull(cursor.getColumnIndex2(index))) {
            ""
        } else cursor.getString(cursor.getColumnIndex2(index))
    }

    /**
     * Setting uploaded to 1 takes the row out of the uploaded = 0 query that the next run starts
     * from.
     */
    private fun uploadAsUploaded(systemId: String) {
        val args = arrayOf(systemId)
        val values = ContentValues()
        values.put("uploaded", 1)
        db.update("verified_merchandising_units", values,"system_id = ? ", args)
    }
}
