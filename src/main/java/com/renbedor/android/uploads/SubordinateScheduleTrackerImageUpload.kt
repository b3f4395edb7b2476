/*
 * Sends each subordinate schedule tracker image whose row has upload_status 0 to the server, one
 * multipart request per row, and removes the row and its picture once the server acknowledges it.
 * The constructor decrypts the stored credentials, opens a cursor over the pending rows and builds
 * the first request from the first row whose image exists. Each response reaches
 * onDownloadOrUploadComplete, which deletes the acknowledged record, advances the shared cursor
 * and starts the next request, so rows go out strictly one after another. An error response or
 * exception stops the chain and closes the cursor.
 */
package com.renbedor.android.uploads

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

class SubordinateScheduleTrackerImageUpload(val context: Context) : SyncUpload() {
    private val db: SQLiteDatabase
    /**
     * Shared by the constructor, setUploadData and onDownloadOrUploadComplete; its position marks
     * the row whose request is being sent.
     */
    private var cursor: Cursor
    private var prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var username: String
    private var password: String
    private var companyId: String
    /**
     * Set only by the constructor: true when a row with a non-empty image file was found.
     */
    private var hasDataToUpload = false
    /**
     * Counts every pending row, including rows later skipped for a missing image, so with 5 rows
     * and 2 missing files the run ends at 3 of 5.
     */
    private var dataCount = 0
    private var currentCount = 0

    init {
        val dbHelper = RenbedorDatabase.getInstance(context)
        db = dbHelper.writableDatabase
        username = AesHelper.decrypt(prefs.getString("username", ""))
        password = AesHelper.decrypt(prefs.getString("password", ""))
        companyId = prefs.getString("company_id", "")!!
        cursor = db.rawQuery(" SELECT * FROM subordinate_schedule_tracker_images WHERE upload_status =? ", arrayOf("0"))
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            hasDataToUpload = setUploadData()
        }
    }

    override fun getUrl() = "https://api.sync-server.example/api/UploadSubordinateScheduleTracker/uploadImages"

    override fun getName() = SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_IMAGES_UPLOAD.toString()

    override fun hasDataToUpload() = hasDataToUpload

    override fun onDownloadOrUploadComplete(downloadData: InputStream?): Boolean {
        // A null stream counts as success only when there was nothing to send.
        if (downloadData == null) {
            return !hasDataToUpload
        }
        val receivedDataMessage = makeReadableStringData(downloadData)
        try {
            val json = JSONObject(receivedDataMessage)
            if (json.getBoolean("has_error")) {
                setMessage(json.getString("message"))
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
            // The record to remove is chosen by the file_name the server echoes back, not by the
            // cursor row, and its picture file is deleted with it.
            updateRecordUploaded(json.getString("file_name"))
            currentCount++
        } catch (e: Exception) {
            setMessage(receivedDataMessage)
            setMessage(e.toString())
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            e.printStackTrace()
            cursor.close()
            return false
        }

        cursor.moveToNext()
        if (!cursor.isAfterLast) {
            try {
                // setUploadData may skip further rows with missing images; if it runs out it
                // returns false and control falls through to the success path below.
                if (setUploadData()) {
                    // The broadcast count is the number of uploads completed before this request,
                    // e.g. 1 for the first follow-up.
                    sendProgressUpdateBroadcast(context, currentCount, dataCount, getName())
                    return startDownloadOrUpload(getUrl())
                }
            } catch (e: Exception) {
                setMessage(e.message)
                e.printStackTrace()
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
        }
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true
    }

    /**
     * Builds the request for the cursor row, credentials first. A row whose image file is absent
     * or empty is deleted and the method recurses on the next row, so for rows A (missing) and B
     * (present) it removes A, leaves the cursor on B and returns true; it returns false once the
     * cursor passes the last row.
     */
    private fun setUploadData(): Boolean {
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)
        val imageName: String = cursor.getString(cursor.getColumnIndex2("image_name"))
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".subordinate_schedule_tracker_picture", "$imageName.jpg")
        if (file.exists() && file.length() > 0L) {
            val requestFile = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
            addUploadData("scheduled_date", cursor.getString(cursor.getColumnIndex2("scheduled_date")))
            addUploadData("subordinate_schedule_id", cursor.getString(cursor.getColumnIndex2("subordinate_schedule_id")))
            addUploadData("file", "$imageName.jpg", requestFile)
            addUploadData("file_name", imageName)
            return true
        }
        // Missing or empty image: drop the record and try the next one
        updateRecordUploaded(imageName)
        cursor.moveToNext()
        return if (!cursor.isAfterLast) {
            setUploadData()
        } else false
    }

    /**
     * Deletes the picture if present and every table row with this image_name; a missing file does
     * not stop the row deletion.
     */
    private fun updateRecordUploaded(imageName: String) {
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".subordinate_schedule_tracker_picture", "$imageName.jpg")
        if (file.exists()) {
            file.delete()
        }
        db.delete("subordinate_schedule_tracker_images", "image_name = ? ", arrayOf(imageName))
    }
}
