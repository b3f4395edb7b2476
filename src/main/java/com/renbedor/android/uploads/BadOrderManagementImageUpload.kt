/*
 * Uploads the image files listed in bad_order_management_images rows with upload_status 0, one
 * file per request. After the server confirms an image, its row and local JPEG are deleted. The
 * constructor opens the cursor and prepares the first row that has a file. setUploadData skips and
 * removes rows without a file, and returns false when none remain; that result becomes
 * hasDataToUpload. onDownloadOrUploadComplete removes the record named in the reply's file_name,
 * advances the cursor and starts the next request. Failures end the chain with false, and reaching
 * the last row ends it with true.
 */
package com.renbedor.android.uploads

import android.content.Context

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

class BadOrderManagementImageUpload(val context: Context): SyncUpload() {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password: String = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId: String = prefs.getString("company_id", "")!!

    private var dataCount = 0
    private var currentCount = 0
    /**
     * This is false when no pending row had an image file, even if rows were found; those rows are
     * removed during construction.
     */
    private var hasDataToUpload = false

    private var cursor = db.rawQuery(" SELECT * FROM bad_order_management_images WHERE upload_status =? ", arrayOf("0"))

    init {
        if(cursor.moveToFirst()) {
            dataCount = cursor.count

            hasDataToUpload = setUploadData()
        }
    }

    override fun getUrl(): String = "https://api.sync-server.example/api/UploadBadOrderManagement/uploadImages"

    override fun getName(): String = SyncDataType.BAD_ORDER_MANAGEMENT_IMAGES_UPLOAD.toString()

    override fun hasDataToUpload(): Boolean = hasDataToUpload

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no reply, the result is the inverse of whether a file was prepared.
        if(stream == null) {

            cursor.close()
            return !hasDataToUpload()

        }

        val response = makeReadableStringData(stream)

        try {
            val jsonResult = JSONObject(response)
            if(jsonResult.getBoolean("has_error")) {

                // On an error flag, only the server's message field is reported, not the full
                // reply.
                setMessage(jsonResult.getString("message"))
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // The server names the image it received, and that name selects the row and file to
            // remove.
            val fileName = jsonResult.getString("file_name")
            updateRecordUploaded(fileName)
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

        // The advance happens outside the first try. setUploadData may move the cursor further
        // past rows with missing files. If it returns false, no file remains and control falls
        // through to the success path.
        cursor.moveToNext()
        if(cursor.isAfterLast.not()) {
            try {
                if(setUploadData()) {
                    // Progress is broadcast with the confirmed count before the next request
                    // starts.
                    sendProgressUpdateBroadcast(context, currentCount, dataCount, getName())
                    return startDownloadOrUpload(getUrl())
                }

            } catch (error: Exception) {
                setMessage(error.message)
                error.printStackTrace()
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

    // Records whose image file is missing are removed and skipped until one with an image is found
    private fun setUploadData(): Boolean {
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)

        // The image_name column gives both the file name and the form value. For example, abc maps
        // to abc.jpg.
        val imageName: String = cursor.getString( cursor.getColumnIndex2("image_name") )
        val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.bad_order_management_picture", "$imageName.jpg")
        if(file.exists() && file.length() > 0) {
            val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
            addUploadData("file", "$imageName.jpg", requestBody)
            addUploadData("file_name", imageName)
        }
        else {
            updateRecordUploaded(imageName)
            cursor.moveToNext()
            // Each missing file adds one nested call, so a run of missing files deepens the stack
            // by one frame per row.
            return if(cursor.isAfterLast.not()) {
                setUploadData()
            } else {
                false
            }
        }

        return true
    }

    /**
     * The row is deleted rather than flagged, so it cannot be picked up again.
     */
    private fun updateRecordUploaded(fileName: String) {
        val imageFileName = "$fileName.jpg"
        // The names match only when the value has no directory part, so only a plain file in the
        // picture folder can be deleted. The row is removed either way.
        if(File(imageFileName).name == imageFileName) {
            val file = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}.takePictures${File.separator}.bad_order_management_picture", imageFileName)
            if(file.exists()) {
                file.delete()
            }
        }

        db.delete("bad_order_management_images", "image_name = ? ", arrayOf(fileName))
    }



}
