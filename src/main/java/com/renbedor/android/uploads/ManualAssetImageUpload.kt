/*
 * Sends pictures taken during manual asset tracking to the server, one multipart request per
 * database row. It removes each row and its JPEG after the server accepts it. Construction reads
 * the stored credentials, selects rows with upload_status 0 and prepares the first sendable row.
 * Each reply handled in onDownloadOrUploadComplete deletes the confirmed image, moves the cursor
 * forward and, while rows remain, starts another request. Images that are missing or empty are
 * deleted from the table without being sent.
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

class ManualAssetImageUpload(val context: Context): SyncUpload() {

    /**
     * Incremented only for replies without has_error, so it counts accepted images.
     */
    private var currentCount = 0
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password: String = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId: String = prefs.getString("company_id", "")!!
    /**
     * Shared by every request. setUploadData leaves it on the row being sent, and the completion
     * handler advances it after each reply.
     */
    private val cursor = db.rawQuery("SELECT * FROM manual_asset_tracking_images WHERE upload_status = 0", null)
    /**
     * Fixed at the query's row count. Skipped rows keep it above currentCount: with four rows
     * where two lack files, the run ends with 2 uploaded of 4.
     */
    private var dataCount = 0
    /**
     * False when the query returned nothing or when setUploadData ran past the end without finding
     * a usable image.
     */
    private var hasDataToUpload = false

    init {
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            // Prepares the first form during construction, which may already delete rows whose
            // images are gone.
            hasDataToUpload = setUploadData()
        }
    }

    override fun getUrl(): String = "https://api.upload-host.example/api/UploadManualAssetTracking/uploadImages"

    override fun getName(): String = SyncDataType.MANUAL_ASSET_IMAGES_UPLOAD.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A null stream is a success only when there was nothing to send.
        if (stream == null) return !hasDataToUpload()

        val jsonStr = makeReadableStringData(stream)
        try {
            val jsonObject = JSONObject(jsonStr)
            // On a server error the current row is left untouched, so it is selected again next
            // time.
            if(jsonObject.getBoolean("has_error")) {
                setMessage(jsonObject.getString("message"))
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // Uses the file_name from the reply to decide which row to remove. If the key is
            // absent, a JSONException goes to the catch block and the run stops.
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

        // setUploadData left the cursor on the uploaded row, so this moves to the next candidate.
        cursor.moveToNext()

        if (cursor.isAfterLast) {
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return true
        }

        try {
            return if (setUploadData()) {
                // The count covers confirmed uploads. With three images sent, the broadcasts
                // show 1 and 2, and the final count reads 3.
                sendProgressUpdateBroadcast(context, currentCount, dataCount, getName())
                startDownloadOrUpload(getUrl())
            } else {
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                // Reached when only rows without images remained. Those rows were deleted, and the
                // run still ends as a success.
                true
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

    override fun hasDataToUpload(): Boolean {
        return hasDataToUpload
    }

    /**
     * Clears the previous form, then adds credentials and reads image_name from the current row.
     * For a usable image it adds tracking_system_id, asset_system_id, signature and the JPEG part.
     * Otherwise it deletes the row, advances and recurses. It returns true with the cursor on the
     * row whose data was added, or false after passing the last row.
     */
    private fun setUploadData(): Boolean {
        resetData()

        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)

        val fileName: String = cursor.getString(cursor.getColumnIndex2("image_name"))

        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.manual_asset", "$fileName.jpg")
        if (file.exists() && file.length() > 0) {
            val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)

            addUploadData("tracking_system_id", cursor.getString(cursor.getColumnIndex2("tracking_system_id")))
            addUploadData("asset_system_id", cursor.getString(cursor.getColumnIndex2("asset_system_id")))
            addUploadData("signature", cursor.getString(cursor.getColumnIndex2("signature")))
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

        // Included so the reply can name this image, and onDownloadOrUploadComplete deletes the
        // row with that name.
        addUploadData("file_name", fileName)

        return true
    }

    /**
     * Deletes the JPEG if it exists, then removes all rows sharing the image_name from
     * manual_asset_tracking_images.
     */
    private fun updateRecordUploaded(fileName: String) {
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.manual_asset", "$fileName.jpg")

        if (file.exists()) {
            file.delete()
        }

        db.delete("manual_asset_tracking_images", "image_name = ? ", arrayOf(fileName))
    }
}
