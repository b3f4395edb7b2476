/*
 * Uploads each suggested order image whose row in suggested_order_image has upload_status 0, one
 * multipart request per row, and deletes the row and its picture once the server accepts it. The
 * constructor decrypts the stored credentials, opens a cursor over pending rows and prepares a
 * request from the first row with a non-empty image file, closing the cursor at once if there is
 * none. Each response goes to onDownloadOrUploadComplete, which removes the acknowledged record,
 * moves the shared cursor on and starts the next request, so rows go out one at a time until the
 * cursor is exhausted or an error stops the chain.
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

class SuggestedOrderImageUpload(val context: Context) : SyncUpload() {
    private val db: SQLiteDatabase
    private var cursor: Cursor
    private var prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var username: String
    private var password: String
    private var companyId: String
    /**
     * Fixed by the constructor; false when no pending row has a usable image, in which case the
     * cursor is already closed.
     */
    private var hasDataToUpload = false
    private var dataCount = 0
    private var currentCount = 0

    init {
        val dbHelper = RenbedorDatabase.getInstance(context)
        db = dbHelper.writableDatabase
        username = AesHelper.decrypt(prefs.getString("username", ""))
        password = AesHelper.decrypt(prefs.getString("password", ""))
        companyId = prefs.getString("company_id", "")!!
        cursor = db.rawQuery(" SELECT * FROM suggested_order_image WHERE upload_status = 0", null)
        if (cursor.moveToFirst()) {
            // Counts every pending row, including ones later skipped for a missing image.
            dataCount = cursor.count
            hasDataToUpload = setUploadData()
        }
        if (!hasDataToUpload) {
            cursor.close()
        }
    }

    override fun getUrl() = "https://api.sync-server.example/api/UploadSuggestedOrder/uploadImages"

    override fun getName() = SyncDataType.SUGGESTED_ORDER_IMAGE_UPLOAD.toString()

    override fun hasDataToUpload() = hasDataToUpload

    override fun onDownloadOrUploadComplete(downloadData: InputStream?): Boolean {
        if (downloadData == null) {
            // A null stream is a success only when nothing was prepared for upload.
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
            // The server's file_name, not the cursor position, selects which record and picture
            // are deleted.
            updateRecordUploaded(json.getString("file_name"))
            currentCount++
        } catch (e: Exception) {
            setMessage(receivedDataMessage)
            setMessage(e.toString())
            e.printStackTrace()
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }

        cursor.moveToNext()
        if (!cursor.isAfterLast) {
            try {
                // A false result means every remaining row lacked an image; control then falls
                // through to the closing success messages.
                if (setUploadData()) {
                    // The broadcast count is the number of uploads completed before this request,
                    // starting at 1.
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
     * Adds the credentials, then the image part and its name for the cursor row. Rows with an
     * absent or zero-length file are deleted and skipped recursively: with rows A (empty file) and
     * B (valid), A's file and row are removed and the request is built for B.
     */
    private fun setUploadData(): Boolean {
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)
        val imageName: String = cursor.getString(cursor.getColumnIndex2("image_name"))
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".suggested_order_picture", "$imageName.jpg")
        if (file.exists() && file.length() > 0L) {
            val requestFile = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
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
     * Removes every table row with this image_name even when the picture is already gone.
     */
    private fun updateRecordUploaded(imageName: String) {
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".suggested_order_picture", "$imageName.jpg")
        if (file.exists()) {
            file.delete()
        }
        db.delete("suggested_order_image", "image_name = ? ", arrayOf(imageName))
    }
}
