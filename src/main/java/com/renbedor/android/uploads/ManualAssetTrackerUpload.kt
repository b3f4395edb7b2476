/*
 * Uploads pending manual asset tracking records one per request, each bundled as JSON strings with
 * its asset details and answered forms. A cursor over rows with uploaded = 0 drives the run.
 * setUploadData reads the current row, builds the transaction object, looks up the matching unsent
 * asset and collects the forms for that tracking id. Each server reply sets uploaded to 1 on the
 * confirmed tracking row, and on the asset when one is named, before the next row is prepared and
 * sent. Rows are flagged rather than deleted, so confirmed ones drop out of later queries.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload

import java.io.InputStream

import org.json.JSONArray
import org.json.JSONObject

class ManualAssetTrackerUpload(val context: Context) : SyncUpload() {

    /**
     * Raised as each row is prepared, not when the server confirms it, so the final count includes
     * a row whose request failed.
     */
    private var currentCount = 0
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Stays open for the whole run and is closed on every path through onDownloadOrUploadComplete.
     * Its position is the row currently sent.
     */
    val cursor: Cursor = db.rawQuery("SELECT * FROM manual_asset_tracking WHERE uploaded = 0 ", null)
    val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    val password: String = AesHelper.decrypt(prefs.getString("password", ""))
    val companyId: String = prefs.getString("company_id", "")!!
    /**
     * Number of pending tracking rows when the query ran.
     */
    private var dataCount = 0

    init {
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            // Prepares the first row's form at construction. Nothing is prepared when no rows are
            // pending.
            setUploadData()
        }
    }

    /**
     * Replaces the form with credentials and three JSON strings built from the cursor's current
     * row. It must run while the cursor is on a valid row, because every getString call reads that
     * row.
     */
    private fun setUploadData() {
        // Post-increment means the broadcast carries the count before this row. Three rows
        // broadcast 0, 1 and 2, and currentCount reaches 3 once the third row is prepared.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())

        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        addUploadData("asset_tracking_transaction", getInformation())
        // The asset and form lookups both key off ids from the current tracking row.
        addUploadData("asset", getNotUploadedAsset(cursor.getString(cursor.getColumnIndex2("asset_system_id"))))
        addUploadData("answered_forms", getForms(cursor.getString(cursor.getColumnIndex2("tracking_system_id"))))
    }

    /**
     * Copies the tracking row's columns into one JSON object, adding the stored company_id and
     * username. A null column value leaves its key out, because JSONObject.put removes a key given
     * null.
     */
    private fun getInformation(): String {
        val jsonObj = JSONObject()

        jsonObj.put("tracking_system_id", cursor.getString(cursor.getColumnIndex2("tracking_system_id")))
        jsonObj.put("asset_system_id", cursor.getString(cursor.getColumnIndex2("asset_system_id")))
        jsonObj.put("asset_number", cursor.getString(cursor.getColumnIndex2("asset_number")))
        jsonObj.put("asset_name", cursor.getString(cursor.getColumnIndex2("asset_name")))
        jsonObj.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
        jsonObj.put("branch_name", cursor.getString(cursor.getColumnIndex2("branch_name")))
        jsonObj.put("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
        jsonObj.put("account_name", cursor.getString(cursor.getColumnIndex2("account_name")))
        jsonObj.put("visit_number", cursor.getString(cursor.getColumnIndex2("visit_number")))
        jsonObj.put("datetime_created", cursor.getString(cursor.getColumnIndex2("datetime_created")))
        jsonObj.put("company_id", companyId)
        jsonObj.put("username", username)

        return jsonObj.toString()
    }

    /**
     * Collects every answered form linked to this tracking id into a JSON array. With no forms the
     * result is the empty array [].
     */
    private fun getForms(systemGeneratedId: String): String {
        val jsonArray = JSONArray()

        val formCursor = db.rawQuery("SELECT * FROM manual_asset_answered_forms WHERE tracking_system_id = ? ", arrayOf(systemGeneratedId))
        if (formCursor.moveToFirst()) {
            do {
                val formJson = JSONObject()

                formJson.put("tracking_system_id", formCursor.getString(formCursor.getColumnIndex2("tracking_system_id")))
                formJson.put("asset_system_id", formCursor.getString(formCursor.getColumnIndex2("asset_system_id")))
                formJson.put("asset_number", formCursor.getString(formCursor.getColumnIndex2("asset_number")))
                formJson.put("form_code", formCursor.getString(formCursor.getColumnIndex2("form_code")))
                formJson.put("question", formCursor.getString(formCursor.getColumnIndex2("question")))
                formJson.put("answer", formCursor.getString(formCursor.getColumnIndex2("answer")))
                formJson.put("company_id", companyId)
                jsonArray.put(formJson)
            } while (formCursor.moveToNext())
        }

        formCursor.close()

        return jsonArray.toString()
    }

    /**
     * Returns the asset only while it is still flagged not uploaded. After an earlier reply marks
     * it uploaded, later tracking rows for the same asset send the empty object {}.
     */
    private fun getNotUploadedAsset(assetSystemId: String): String {
        val jsonObj = JSONObject()
        val assetCursor = db.rawQuery("SELECT * FROM manual_assets WHERE system_id = ?  AND uploaded = 0  LIMIT 1 ", arrayOf(assetSystemId))

        if (assetCursor.moveToFirst()) {
            jsonObj.put("system_id", assetCursor.getString(assetCursor.getColumnIndex2("system_id")))
            jsonObj.put("asset_number", assetCursor.getString(assetCursor.getColumnIndex2("asset_number")))
            jsonObj.put("asset_name", assetCursor.getString(assetCursor.getColumnIndex2("asset_name")))
            jsonObj.put("branch_code", assetCursor.getString(assetCursor.getColumnIndex2("branch_code")))
            jsonObj.put("branch_name", assetCursor.getString(assetCursor.getColumnIndex2("branch_name")))
            jsonObj.put("account_code", assetCursor.getString(assetCursor.getColumnIndex2("account_code")))
            jsonObj.put("account_name", assetCursor.getString(assetCursor.getColumnIndex2("account_name")))
            jsonObj.put("date_created", assetCursor.getString(assetCursor.getColumnIndex2("date_created")))
            jsonObj.put("company_id", companyId)
            jsonObj.put("username", username)
        }

        assetCursor.close()

        return jsonObj.toString()
    }

    override fun getUrl(): String = "https://api.upload-host.example/api/UploadManualAssetTracking/upload"

    override fun getName(): String = SyncDataType.MANUAL_ASSET_UPLOAD.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no response, success means the query found no pending rows.
        if (stream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val jsonStr = makeReadableStringData(stream)

        try {
            val jsonObject = JSONObject(jsonStr)
            // A server error stops the run and leaves the current row with uploaded = 0 for a
            // later attempt.
            if(jsonObject.getBoolean("has_error")) {
                setMessage(jsonStr)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // tracking_system_id is required in the reply. Without it getString throws and the
            // catch ends the run.
            val trackingId = jsonObject.getString("tracking_system_id")
            saveTrackingUploadedStatus(trackingId)

            // system_id is optional, because the reply may not name an asset to mark.
            if (jsonObject.has("system_id")) {
                saveAssetUploadedStatus(jsonObject.getString("system_id"))
            }

            // Moves off the confirmed row. While rows remain, the next form is built and its
            // request started, and that call's result becomes this method's result.
            cursor.moveToNext()
            if (cursor.isAfterLast.not()) {
                setUploadData()
                return startDownloadOrUpload(getUrl())
            }

        } catch (e: Exception) {
            setMessage(e.message)
            setMessage(jsonStr)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }

        // Reached only after the last row is confirmed.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true
    }

    /**
     * Flags every tracking row with this id as uploaded, so the uploaded = 0 query skips it next
     * run.
     */
    private fun saveTrackingUploadedStatus(trackingId: String) {
        val contentValues = ContentValues()
        contentValues.put("uploaded", 1)
        db.update("manual_asset_tracking", contentValues, "tracking_system_id = ? ", arrayOf(trackingId))
    }

    /**
     * Flags the asset so getNotUploadedAsset no longer returns it.
     */
    private fun saveAssetUploadedStatus(systemId: String) {
        val contentValues = ContentValues()
        contentValues.put("uploaded", 1)
        db.update("manual_assets", contentValues, "system_id = ? ", arrayOf(systemId))
    }

    /**
     * Reflects the row count from the original query; flags set during the run do not change it.
     */
    override fun hasDataToUpload(): Boolean = cursor.count > 0
}
