/*
 * Uploads saved form and survey images one request at a time, chaining each upload from the
 * previous reply. The constructor reads the stored credentials, opens a cursor over rows whose
 * upload_status is 0, and builds the first request. onDownloadOrUploadComplete parses each reply,
 * deletes the returned image file and its row, moves the shared cursor forward and starts the next
 * upload. It stops and closes the cursor once the cursor passes the last row. setUploadData skips
 * rows whose image file is missing or empty, deleting each one as it goes.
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

class AnsweredFormSurveyImageUpload(val context: Context) : SyncUpload() {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password: String = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId = prefs.getString("company_id", "")!!
    /**
     * The cursor's position is the row being uploaded; init, setUploadData and the completion
     * handler all move the same cursor.
     */
    private var cursor: Cursor = db.rawQuery("SELECT * FROM answered_form_survey_images WHERE upload_status = 0", null)
    /**
     * Set only in init, so it stays false when the query returns no rows or no row has a usable
     * image file.
     */
    private var hasDataToUpload = false
    /**
     * dataCount is the row total at query time, and currentCount is the progress position, raised
     * after each broadcast.
     */
    private var dataCount = 0
    private var currentCount = 0

    init {
        // On an empty result moveToFirst is false, so no request is built.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            hasDataToUpload = setUploadData()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadContents/uploadImages"
    }

    override fun getName(): String {
        return SyncDataType.ANSWERED_FORM_AND_SURVEY_IMAGES.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return hasDataToUpload
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val response = makeReadableStringData(inputStream)
        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.getBoolean("has_error")) {
                setMessage(jsonObject.getString("message"))
                cursor.close()
                return false
            }

            val fileName = jsonObject.getString("file_name")
            // The file name echoed by the server picks which file and row are removed, not the
            // cursor's current row.
            updateRecordUploaded(fileName)
        } catch (e: Exception) {
            // A reply that is not JSON or lacks a key ends up here; both the raw reply and the
            // exception are recorded.
            setMessage(response)
            setMessage(e.toString())
            e.printStackTrace()
            cursor.close()
            return false
        }

        // setUploadData may move the cursor further while it skips rows without images.
        cursor.moveToNext()
        if (!cursor.isAfterLast) {
            try {
                if (setUploadData()) {
                    // The count is broadcast before it is raised: after the first reply with
                    // dataCount 5, it reports 0 of 5 and currentCount becomes 1.
                    sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
                    // The next upload's result is returned, so a failure later in the chain
                    // reaches the caller.
                    return startDownloadOrUpload(getUrl())
                }
            } catch (e: Exception) {
                setMessage(e.message)
                e.printStackTrace()
                cursor.close()
                return false
            }
        }
        // This is reached at the end of the cursor or when every remaining row was skipped, and
        // both count as success.
        cursor.close()
        return true
    }

    /**
     * Builds the request fields for the current row; returns false when neither this row nor any
     * later row has an image file.
     */
    private fun setUploadData(): Boolean {
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)

        val fileName = cursor.getString(cursor.getColumnIndex2("image_name"))
        val imageDir = StorageUtils().renbedorDir(context,
            "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".form_survey_picture",
            "$fileName.jpg")

        // Missing or empty image: drop the record and try the next one
        if (!imageDir.exists() || imageDir.length() == 0L) {
            updateRecordUploaded(fileName)
            cursor.moveToNext()
            // Recursion advances one row per missing file. With A missing and B present, A is
            // deleted, the cursor moves to B, and the call returns true.
            return if (!cursor.isAfterLast) setUploadData() else false
        }

        // The image file is attached as the multipart part "file" with type image/jpeg.
        val body = RequestBody.create("image/jpeg".toMediaTypeOrNull(), imageDir)
        addUploadData("file", "$fileName.jpg", body)
        addUploadData("file_name", fileName)

        return true
    }

    /**
     * Deletes the local image if it exists, then every row with that image_name.
     */
    private fun updateRecordUploaded(fileName: String) {
        val imageDir = StorageUtils().renbedorDir(context,
            "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".form_survey_picture",
            "$fileName.jpg")
        if (imageDir.exists()) {
            imageDir.delete()
        }
        db.delete("answered_form_survey_images", "image_name = ? ",
            arrayOf(fileName))
    }

}
