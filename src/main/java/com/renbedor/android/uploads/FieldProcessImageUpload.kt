/*
 * Uploads saved field-process pictures one at a time as multipart requests, and deletes each local
 * image and its database row once the server confirms it. The constructor opens a cursor over rows
 * with upload_status 0 and prepares the form for the first row that has a usable image. Each
 * response then arrives in onDownloadOrUploadComplete, which records the confirmed file, advances
 * the cursor, prepares the next form and starts the next request. The cursor's position therefore
 * always marks the row whose data was last added to the form.
 */
package com.renbedor.android.uploads

import android.content.Context
import android.content.SharedPreferences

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

class FieldProcessImageUpload(val context: Context): SyncUpload() {

    /**
     * Counts images the server has confirmed, and rises only after a response without has_error.
     */
    private var currentCount = 0
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password: String = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId: String = prefs.getString("company_id", "")!!
    /**
     * Opened once and kept open across all requests. Its position is the row being uploaded, and
     * it is closed when the run ends or fails on a response.
     */
    private val cursor = db.rawQuery("SELECT * FROM field_process_report_elements_saved_picture WHERE upload_status = 0", null)
    /**
     * Row count taken when the query ran, so it includes rows later skipped for a missing image.
     * With five rows and one missing picture, the final messages read 4 uploaded against 5 total.
     */
    private var dataCount = 0
    /**
     * Stays false when no row was pending, and also when every pending row lacked a usable image.
     */
    private var hasDataToUpload = false

    init {
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            // Builds the first request here, so hasDataToUpload reflects whether anything can
            // actually be sent.
            hasDataToUpload = setUploadData()
        }
    }

    override fun getUrl(): String = "https://api.upload-host.example/api/UploadFieldProcessObservations/uploadImages"

    override fun getName(): String = SyncDataType.ANSWERED_FORM_AND_SURVEY_IMAGES.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // Without a response, the result is true only if nothing was pending; a failed request
        // with pending data returns false.
        if (stream == null) return !hasDataToUpload()

        val jsonStr = makeReadableStringData(stream)
        try {
            val jsonObject = JSONObject(jsonStr)
            // A server-side error ends the run, and the current row stays in the table for a later
            // run.
            if(jsonObject.getBoolean("has_error")) {
                setMessage(jsonObject.getString("message"))
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // The row to delete is chosen by the response's file_name, not by the cursor. A
            // missing key throws and lands in the catch below.
            updateRecordUploaded(jsonObject.getString("file_name"))
            currentCount++
        } catch (e: Exception) {
            setMessage(jsonStr)
            setMessage(e.toString())
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            e.printStackTrace()
            cursor.close()
            return false
        }

        // Steps past the row just confirmed, because setUploadData left the cursor on it.
        cursor.moveToNext()

        if (cursor.isAfterLast) {
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return true
        }

        try {
            return if (setUploadData()) {
                // The count covers confirmed uploads. With three rows sent, the broadcasts
                // carry 1 and 2, and the final count reads 3.
                sendProgressUpdateBroadcast(context, currentCount, dataCount, getName())
                startDownloadOrUpload(getUrl())
            } else {
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                // Every remaining row was skipped for a missing image, and this still counts as a
                // finished run.
                true
            }
        } catch (e: java.lang.Exception) {
            setMessage(e.message)
            e.printStackTrace()
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }
    }

    override fun hasDataToUpload(): Boolean {
        return hasDataToUpload
    }

    /**
     * Rebuilds the form for the cursor's current row from the credentials, system_id, the JPEG
     * part and file_name. A row whose image is absent or zero bytes is removed, and the method
     * calls itself on the next row. It returns false once the cursor passes the end, so on true
     * the cursor rests on the row just added.
     */
    private fun setUploadData(): Boolean {
        resetData()

        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)

        val fileName: String = cursor.getString(cursor.getColumnIndex2("image_name"))

        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.field_process_pictures", "$fileName.jpg")
        if (file.exists() && file.length() > 0) {
            val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)

            addUploadData("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
            addUploadData("file", "$fileName.jpg", requestBody)
        } else {
            // Missing or empty image: drop the record and try the next one
            updateRecordUploaded(fileName)
            cursor.moveToNext()

            if (cursor.isAfterLast) {
                return false
            }

            return setUploadData()
        }

        // The response's file_name later decides which row and file are deleted.
        addUploadData("file_name", fileName)

        return true
    }

    /**
     * Removes the local JPEG if present, then every row with that image_name. Deleting the row
     * instead of flagging it keeps it out of later upload_status = 0 queries.
     */
    private fun updateRecordUploaded(fileName: String) {
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.field_process_pictures", "$fileName.jpg")

        if (file.exists()) {
            file.delete()
        }

        db.delete("field_process_report_elements_saved_picture", "image_name = ? ", arrayOf(fileName))
    }
}
