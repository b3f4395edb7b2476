/*
 * Uploads the JPEG files of note_images rows whose upload_status is "0", sending each file as a
 * multipart part together with the login fields, file_name and system_id. After the server
 * acknowledges a file_name, its local file and its rows are deleted, not flagged. When a row's
 * file is missing or empty, the row is deleted without upload and setUploadData moves on to the
 * next row. hasDataToUpload records whether the constructor found any row whose file could be
 * sent.
 */
package com.renbedor.android.uploads

import android.content.Context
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

class NoteImagesUpload(val context: Context) : SyncUpload() {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username : String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password : String = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId : String = prefs.getString("company_id", "")!!
    private var cursor: Cursor = db.rawQuery(""" SELECT * FROM note_images WHERE upload_status =? """, arrayOf("0"))
    private var dataCount = 0
    private var currentCount = 0
    /**
     * Stays false when every pending row was skipped for a missing or empty file, even though the
     * query returned rows.
     */
    private var hasDataToUpload = false

    init {
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            hasDataToUpload = setUploadData()
        }
        // The cursor is closed at once when there is nothing to send, so only a running chain
        // keeps it open.
        if (!hasDataToUpload) cursor.close()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            cursor.close()
            // This reads the field set in the constructor, so it matches hasDataToUpload().
            return !hasDataToUpload
        }

        val response = makeReadableStringData(stream)

        try {
            val jsonResponse = JSONObject(response)
            if (jsonResponse.getBoolean("has_error")) {
                // Only the server's message is kept here, not the whole response.
                setMessage(jsonResponse.getString("message"))
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            val fileName = jsonResponse.getString("file_name")
            // The response's file_name decides which file and rows are deleted.
            updateRecordUploaded(fileName)
            // Counts only acknowledged uploads; with 3 rows where one file is missing, the summary
            // ends at 2 of 3.
            currentCount++

        } catch (exception: Exception) {
            setMessage(response)
            setMessage(exception.toString())
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            exception.printStackTrace()
            cursor.close()
            return false
        }

        // Moves past the row just uploaded; setUploadData may move further past rows it skips.
        cursor.moveToNext()

        if (!cursor.isAfterLast) {
            try {
                // A false result means every remaining row was skipped, so control falls through
                // to the summary and returns true.
                if (setUploadData()) {
                    sendProgressUpdateBroadcast(context, currentCount, dataCount, name)
                    return startDownloadOrUpload(url)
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

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadNotesAndTask/uploadNoteImages"
    }

    override fun getName(): String {
        return SyncDataType.NOTE_IMAGES_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return hasDataToUpload
    }

    /**
     * Returns true with fields set for the first sendable row at or after the cursor, or false
     * once the cursor passes the last row; each skipped row adds one level of recursion.
     */
    private fun setUploadData() : Boolean {
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)

        val fileName = cursor.getString(cursor.getColumnIndex2("image_name"))
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator
                + ".takePictures" + File.separator + ".note_images", "$fileName.jpg")

        // A zero-length file is treated the same as a missing one.
        if (file.exists() && file.length() > 0) {
            val requestFile = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
            addUploadData("file", "$fileName.jpg", requestFile)
            addUploadData("file_name", fileName)
            addUploadData("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
            return true
        }

        // The row is removed here even though its image was never sent.
        updateRecordUploaded(fileName)

        cursor.moveToNext()
        return !cursor.isAfterLast && setUploadData()
    }

    /**
     * Deletes the local file if it exists, then deletes every note_images row with that
     * image_name.
     */
    private fun updateRecordUploaded(fileName: String) {
        //delete the file
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator
                + ".takePictures" + File.separator + ".note_images", "$fileName.jpg")
        if (file.exists()) {
            file.delete()
        }

        //delete from note_images table
        db.delete(
            "note_images",
            "image_name = ? ", arrayOf(fileName)
        )
    }

}
