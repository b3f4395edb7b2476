/*
 * Uploads images listed in baof_images that are not yet uploaded and whose system_id appears among
 * booking_account_order_informations rows with upload_stat 1, one row per request. Each request
 * carries the credentials, the image name, the system_id as sales_order_number and the JPEG file
 * when it exists and is not empty. On success, the row named by the returned image_name is marked
 * uploaded. ImageRetentionUtils decides whether the local file is deleted, and the cursor moves to
 * the next row. When the chain ends normally or with a null response, old images are pruned
 * according to retention settings read once at construction.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.webkit.MimeTypeMap

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.ImageRetentionUtils
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncUpload

import java.io.File
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

class BaofImagesUploader(val context: Context) : SyncUpload() {
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    var username = ""
    var password = ""
    var companyId = ""
    private var currentCount: Int = 0
    private var dataCount = 0
    /**
     * Settings for "booking_account_order_form" are fetched once and reused for every per-image
     * deletion and for the final prune.
     */
    private val imageRetentionSetting = ImageRetentionUtils.getImageRetentionSettings(db, "booking_account_order_form")
    /**
     * Property initializers run in declaration order before init, so the cursor already exists
     * when init positions it.
     */
    var cursor: Cursor = db.rawQuery(uploadQuery(), null)


    init {
        username = AesHelper.decrypt(prefs.getString("username", ""))
        password = AesHelper.decrypt(prefs.getString("password", ""))
        companyId = prefs.getString("company_id", "")!!
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    private fun setUploadData() {
        // Progress is reported with the count before increment: 0 for the first image, 1 for the
        // second, and so on.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        val imageName = cursor.getString(cursor.getColumnIndex2("image_name"))
        addUploadData("image_name", imageName)
        addUploadData("sales_order_number", cursor.getString(cursor.getColumnIndex2("system_id")))

        // The stored image_name has no extension, so ".jpg" is appended: a name "img7" resolves to
        // "img7.jpg" in the hidden .baof_images directory.
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images", imageName + ".jpg")

        // A missing or zero-length file still sends a request, with only the text fields and no
        // type or file part.
        if (file.exists() && file.length() > 0) {
            val imagePath = file.path
            val typeToSend = getMimeType(imagePath)
            val requestBody = RequestBody.create(typeToSend.toMediaTypeOrNull(), file)

            addUploadData("type", typeToSend)
            addUploadData("file", "$imageName.jpg", requestBody)
        }

    }


    private fun uploadQuery(): String {
        return ("SELECT * FROM " + "baof_images" + " WHERE upload_status = 0 " +
                "AND system_id IN(" + bookingSystemIdSubQuery() + ")")
    }

    private fun bookingSystemIdSubQuery(): String {
        // The subquery yields system_ids of order informations with upload_stat 1, which limits
        // uploads to images belonging to those orders.
        return ("SELECT system_id FROM booking_account_order_informations " +
                "WHERE system_id = system_id AND  upload_stat = 1")
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadBookingAccountOrderForm/baofImageUpload"
    }

    override fun getName(): String {
        return SyncDataType.BAOF_IMAGE_UPLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var jsonParse: JSONObject
        if (inputStream == null) {
            // With no response body the old images are still pruned before the cursor is closed.
            ImageRetentionUtils.deleteOldImages(imageRetentionSetting, db, context)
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

                    // The row to mark is chosen by the image name the server echoes back.
                    val imageName = jsonParse.getString("image_name")
                    updateAsUploaded(imageName)

                    with(cursor) {
                        moveToNext()
                        if (!isAfterLast) {
                            setUploadData()
                            return startDownloadOrUpload(getUrl())
                        }
                    }


                }

            } catch (e: Exception) {
                setMessage(e.message)
                setMessage(jsonString)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
            // Reached once moveToNext passes the last image, so pruning runs only after a complete
            // chain or a null response, never after an error.
            ImageRetentionUtils.deleteOldImages(imageRetentionSetting, db, context)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return true
        }
    }

    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    private fun updateAsUploaded(fileName:String) {
        // The deleted column records whether the local file was removed: 1 when deleteImage
        // returns true, otherwise 0.
        val isImageDeleted = ImageRetentionUtils.deleteImage(imageRetentionSetting,fileName,context)
        val isDeleted = if (isImageDeleted) 1 else 0
        val values = ContentValues()
        values.put("upload_status", 1)
        values.put("deleted",isDeleted)
        db.update("baof_images", values, "image_name = ? ", arrayOf(fileName))
    }

    /**
     * The type comes from the path's extension, so every path built in setUploadData looks up
     * "jpg".
     */
    private fun getMimeType(path: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).toString()
    }

}
