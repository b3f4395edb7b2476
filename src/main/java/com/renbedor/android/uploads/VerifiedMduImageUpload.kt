/*
 * Uploads pending merchandising display unit images, those with upload_status 0, as one multipart
 * JPEG per request. The constructor queries the rows and prepares the first one whose file exists
 * and is non-empty. If none qualifies, the cursor is closed and hasDataToUpload stays false. Each
 * successful response names a file, and updateRecordUploaded deletes it from storage together with
 * its row. The cursor then advances and startDownloadOrUpload sends the next image. Rows whose
 * file is missing or empty are deleted without being sent.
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

class VerifiedMduImageUpload(val context: Context) : SyncUpload() {
    private var db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var cursor: Cursor
    private var prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var currentCount: Int = 0
    private var dataCount: Int = 0

    /**
     * Set from setUploadData rather than from the row count, since rows with missing files may
     * leave nothing to send.
     */
    private var hasDataToUpload = false

    //User Credentials
    private val username = AesHelper.decrypt(prefs.getString("username", ""))
    private val password = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId = prefs.getString("company_id", "")!!

    init {
        cursor = db.rawQuery("SELECT * FROM verified_merchandising_images WHERE upload_status = 0", null)
        if(cursor.moveToFirst()){
            dataCount = cursor.count
            hasDataToUpload = setUploadData()
        }
        if (!hasDataToUpload) cursor.close()
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadMerchandisingDisplayUnit/uploadImages"
    }

    override fun getName(): String {
        return SyncDataType.VERIFIED_MDU_IMAGE_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return hasDataToUpload
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // With no response body the result is true only when nothing was prepared for sending.
        if (inputStream == null){
            return !this.hasDataToUpload()
        }
        val webResponseData = makeReadableStringData(inputStream)
        try {
            val jsonObj = JSONObject(webResponseData)
            // A server-reported error stops the run, and the current and later rows remain in the
            // table.
            if (jsonObj.getBoolean("has_error")) {
                message = jsonObj.getString("message")
                message = "Uploaded count: $currentCount"
                message = "Total size to upload: $dataCount"
                cursor.close()
                return false
            }
            // The server's file_name, not the cursor row, decides which file and row are removed.
            val fileName = jsonObj.getString("file_name")
            updateRecordUploaded(fileName)
            // Counts only images the server confirmed; rows skipped for missing files are removed
            // without being counted.
            currentCount++

        } catch (e: Exception) {
            message = webResponseData
            message = e.toString()
            message = "Uploaded count: $currentCount"
            message = "Total size to upload: $dataCount"
            e.printStackTrace()
            cursor.close()
            return false
        }
        cursor.moveToNext()
        if (!cursor.isAfterLast) {
            try {
                // setUploadData may skip rows with missing files. A false result means it ran past
                // the last row, which falls through to the normal finish returning true.
                val hasNext = setUploadData()
                if (hasNext) {
                    sendProgressUpdateBroadcast(context, currentCount, dataCount, name)
                    return startDownloadOrUpload(url)
                }
            } catch (e: Exception) {
                message = e.message
                e.printStackTrace()
                message = "Uploaded count: $currentCount"
                message = "Total size to upload: $dataCount"
                cursor.close()
                return false
            }
        }
        message = "Uploaded count: $currentCount"
        message = "Total size to upload: $dataCount"
        cursor.close()
        return true
    }


    //SETUP THE IMAGE BYTES TO UPLOAD TO SERVER
    private fun setUploadData(): Boolean {
        // Every request carries the credentials read once at construction.
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)
        val imageName = cursor.getString(cursor.getColumnIndex2("image_name"))

        val mDuImageFile = StorageUtils().renbedorDir(context,
            "RenbedorAndroid${File.separator}.takePictures${File.separator}.mdu",
            "$imageName.jpg"
        )
        // Only an existing, non-empty file is attached, as part "file" named after the image,
        // alongside a file_name field holding the bare name.
        return if(mDuImageFile.exists() && mDuImageFile.length() > 0){
            val body = RequestBody.create("image/jpeg".toMediaTypeOrNull(), mDuImageFile)
            addUploadData("file", "$imageName.jpg", body)
            addUploadData("file_name", imageName)
            true
        }else{
            // Otherwise the row is deleted and the next row is tried. With rows A (missing) and B
            // (present), A is removed and B is prepared, returning true; past the last row the
            // result is false.
            updateRecordUploaded(imageName)

            cursor.moveToNext()
            if(!cursor.isAfterLast){
                setUploadData()
            }else{
                false
            }
        }
    }

    /**
     * Deletes the JPEG when present and then every row with that image_name, so finished rows
     * leave the table instead of having upload_status changed.
     */
    private fun updateRecordUploaded(fileName: String){
        val mDuImageFile = StorageUtils().renbedorDir(context,
            "RenbedorAndroid${File.separator}.takePictures${File.separator}.mdu",
            "$fileName.jpg"
        )

        if(mDuImageFile.exists()) mDuImageFile.delete()
        db.delete("verified_merchandising_images", "image_name = ? ", arrayOf(fileName))
    }
}
