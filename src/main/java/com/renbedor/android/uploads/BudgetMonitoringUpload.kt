/*
 * Uploads activity_budget_requests rows with uploaded = 0, one row per request, and attaches a
 * JPEG named after the row's system_id when it exists. Init decrypts the credentials, positions
 * the cursor on the first row and builds the first payload. onDownloadOrUploadComplete marks the
 * row echoed by the server as uploaded, advances the shared cursor and starts the next request.
 * The cursor is closed when rows run out, on a server error, on an exception, or on a null
 * response.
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
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncUpload

import java.io.File
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

class BudgetMonitoringUpload(val context: Context) : SyncUpload() {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    var username = ""
    var password = ""
    var companyId = ""
    private var currentCount: Int = 0
    private var dataCount = 0
    /**
     * Opened in the property initializer so init can position it and read the first row.
     */
    var cursor: Cursor = db.rawQuery("SELECT * FROM activity_budget_requests " +
            " WHERE uploaded  = 0 ", null)

    init {
        username = AesHelper.decrypt(prefs.getString("username", ""))
        password = AesHelper.decrypt(prefs.getString("password", ""))
        companyId = prefs.getString("company_id", "")!!
        // With no pending rows no payload is built, dataCount stays 0 and hasDataToUpload reports
        // false.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()

        }

    }

    private fun setUploadData() {
        // The count is sent before it is incremented, so the first row reports 0 of dataCount.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        addUploadData("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
        addUploadData("activity_budget_code", cursor.getString(cursor.getColumnIndex2("activity_budget_code")))
        addUploadData("visit_id", cursor.getString(cursor.getColumnIndex2("visit_id")))
        addUploadData("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
        addUploadData("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
        addUploadData("budget_requested", cursor.getString(cursor.getColumnIndex2("budget_requested")))
        addUploadData("notes", cursor.getString(cursor.getColumnIndex2("notes")))
        addUploadData("date_requested", cursor.getString(cursor.getColumnIndex2("date_requested")))

        // system_id doubles as the image's base name: a row with system_id "B12" looks for
        // "B12.jpg" in the hidden .budget_requests directory.
        val name = cursor.getString(cursor.getColumnIndex2("system_id"))
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator
                + ".budget_requests", "$name${".jpg"}")

        // When the file is missing or empty, the row is still sent without a file part.
        if (file.exists() && file.length() > 0) {
            val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
            // Produces the same "<system_id>.jpg" name used to locate the file above.
            val fileName = String.format("%s.%s", name, "jpg")
            addUploadData("file", fileName, requestBody)

        }

    }

    /**
     * Sets uploaded to 1 so the row is excluded from the query on the next construction.
     */
    private fun uploadAsUploaded(systemId: String) {
        val values = ContentValues()
        values.put("uploaded", 1)
        db.update("activity_budget_requests", values, "system_id = ? ", arrayOf(systemId))

    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadBudgetMonitoring/upload"
    }

    override fun getName(): String {
        return SyncDataType.BUDGET_MONITORING_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        val jsonParse: JSONObject
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        } else {
            val jsonString = makeReadableStringData(inputStream)
            try {
                jsonParse = JSONObject(jsonString)
                val hasError = jsonParse.getBoolean("has_error")

                if (hasError) {

                    setMessage(jsonString)
                    setMessage("Uploaded count: $currentCount")
                    setMessage("Total size to upload: $dataCount")
                    cursor.close()
                    return false
                } else {

                    // The server returns the system_id it accepted, and that row is the one
                    // marked.
                    val orderFormSystemId = jsonParse.getString("system_id")
                    uploadAsUploaded(orderFormSystemId)

                    with(cursor) {
                        moveToNext()
                        // setUploadData has no try block of its own here. An exception while
                        // building the next payload reaches the catch below, which closes the
                        // cursor and returns false.
                        if (!isAfterLast) {
                            setUploadData()
                            return startDownloadOrUpload(getUrl())
                        }
                    }

                }
            } catch (e: Exception) {
                // Covers unparsable bodies and missing has_error or system_id keys. Rows already
                // marked uploaded stay marked.
                setMessage(e.message)
                setMessage(jsonString)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
            // Reached after the last row is acknowledged, when moveToNext has moved past the end.
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return true
        }
    }
}
