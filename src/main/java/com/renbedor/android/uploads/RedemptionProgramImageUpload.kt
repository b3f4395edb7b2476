/*
 * Uploads each redemption-program image still marked with upload_status 0, one request per row.
 * Each request carries the login credentials, a JSON block of the row's metadata and, when the
 * file is present on the device, the JPEG itself. The constructor builds the first payload from
 * the cursor. Each successful response marks one row uploaded, stores the returned link, advances
 * the cursor and starts the next request, until the rows run out or an error stops the chain.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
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

class RedemptionProgramImageUpload(val context: Context) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private var username = ""
    private var password = ""
    private var companyId = ""

    private var currentCount = 0
    private var dataCount = 0

    private var cursor: Cursor

    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!

        // The status is bound as the string "0". The cursor is kept open across the whole chain
        // and closed on every path that ends it.
        cursor = database.rawQuery("SELECT * FROM redemption_program_image WHERE upload_status =?", arrayOf("0"))
        if (cursor.moveToFirst()){
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * The username inside img_info comes from the row itself, while the login username is sent as
     * a separate field. The progress broadcast runs before resetData, so the count includes the
     * row being prepared.
     */
    private fun setUploadData(){
        val jsonImg = JSONObject()
        jsonImg.put("img_auto_generated_id", cursor.getString(cursor.getColumnIndexOrThrow("img_auto_generated_id")))
        jsonImg.put("company_id", companyId)
        jsonImg.put("redemption_auto_generated_id", cursor.getString(cursor.getColumnIndexOrThrow("redemption_auto_generated_id")))
        jsonImg.put("username", cursor.getString(cursor.getColumnIndexOrThrow("username")))
        jsonImg.put("transaction_date", cursor.getString(cursor.getColumnIndexOrThrow("transaction_date")))
        jsonImg.put("image_name", cursor.getString(cursor.getColumnIndexOrThrow("image_name")))
        jsonImg.put("image_from", cursor.getString(cursor.getColumnIndexOrThrow("image_from")))

        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        addUploadData(IMG_INFO, jsonImg.toString())

        // The file is resolved from image_name plus ".jpg" under a hidden directory. A missing or
        // empty file still sends the metadata, just without a file part.
        val path = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".redemption_program_picture"
        val filename = jsonImg.getString("image_name") + ".jpg"
        val file = StorageUtils().renbedorDir(context, path, filename)

        if (file.exists() && file.length() > 0) {
            val mediaType = "image/jpeg".toMediaTypeOrNull()
            val body = RequestBody.create(mediaType, file)
            addUploadData("file", jsonImg.getString("image_name") + ".jpg", body)
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadRedemptionProgramRedeemed/uploadImage"
    }

    override fun getName(): String {
        return SyncDataType.REDEMPTION_PROGRAM_IMAGE_UPLOAD.toString()
    }

    /**
     * Same flow as the other uploads: a null stream returns true only when there was nothing to
     * send. A server error or parse failure leaves the current row at status 0, closes the cursor
     * and returns false.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            cursor.close()
            return !hasDataToUpload()
        }
        val responseString = makeReadableStringData(stream)
        try {
            val jsonResponse = JSONObject(responseString)
            if (jsonResponse.getBoolean("has_error")) {
                setMessage(responseString)
                // currentCount already includes the failed row: with 3 rows and an error on the
                // second, two payloads were built, so this reports 2.
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
            // The row to mark is chosen by the id in the response, not by the cursor's row, yet
            // the cursor still advances by exactly one.
            val id = jsonResponse.getString("img_auto_generated_id")
            val urlLink = jsonResponse.getString("url_link")
            updateAsUploaded(id, urlLink)
            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setUploadData()
                return startDownloadOrUpload(url)
            }
        } catch (e: Exception) {
            setMessage(e.message)
            setMessage(responseString)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }

        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true
    }

    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    /**
     * Status 1 keeps the row out of the constructor's query on later runs; url_link stores the
     * link returned by the server for this image.
     */
    private fun updateAsUploaded(id: String, urlLink: String) {
        val cv = ContentValues().apply {
            put("upload_status", 1)
            put("url_link", urlLink)
        }
        database.update("redemption_program_image", cv, "img_auto_generated_id =? ", arrayOf(id))
    }

    companion object {
        const val IMG_INFO = "img_info"
    }
}
