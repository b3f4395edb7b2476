/*
 * Uploads attached documents one file per request, walking a cursor over every row of
 * baof_attach_documents opened at construction. For the current row, setUploadData picks the PDF
 * or JPEG directory by file name and attaches the file with credentials, system_id and timestamp.
 * Rows whose file is missing or empty are deleted and skipped. After each successful response, the
 * named row and its local files are deleted, the cursor advances and the next request starts from
 * inside the completion callback. An error response or exception closes the cursor and stops the
 * chain.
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

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONObject

class BaofAttachDocumentsUpload(val context: Context): SyncUpload() {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * The credentials are decrypted once here and reused for every request this instance sends.
     */
    private val username = AesHelper.decrypt(prefs.getString("username", ""))
    private val password = AesHelper.decrypt(prefs.getString("password", ""))
    private val companyId = prefs.getString("company_id", "")

    /**
     * No status filter is applied, because handled rows are deleted rather than flagged.
     */
    private var cursor: Cursor = db.rawQuery(" SELECT * FROM baof_attach_documents", null)
    /**
     * Stays false when the table is empty or when every row was skipped for a missing or empty
     * file.
     */
    private var hasDataToUpload = false
    private var dataCount: Int = 0
    /**
     * Incremented only when a following row is prepared in the callback, never for the first row.
     * With 3 rows and all files present, the broadcasts report 0 and 1, and the final message says
     * 2.
     */
    private var currentCount: Int = 0

    init {
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            hasDataToUpload = setUploadData()
        }
    }

    override fun getUrl(): String {
        return "https://api.vendor.example/api/UploadBaofAttachDocuments/upload"
    }

    override fun getName(): String {
        return SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean = hasDataToUpload


    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val response = makeReadableStringData(inputStream)

        try {
            val data = JSONObject(response)

            if (data.getBoolean("has_error")){
                setMessage(data.getString("message"))
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // The row and files removed are chosen by the file_name returned in the response.
            val fileName = data.getString("file_name")
            updateRecordUploaded(fileName)
        } catch (e: Exception) {
            setMessage(response)
            setMessage(e.toString())
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            e.printStackTrace()
            cursor.close()
            return false
        }

        cursor.moveToNext()

        // If setUploadData returns false because every remaining row was skipped, control falls
        // through and the chain ends with true.
        if (!cursor.isAfterLast) {
            try {
                if (setUploadData()) {
                    sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())
                    return startDownloadOrUpload(getUrl())
                }
            } catch (ex: Exception){
                setMessage(ex.message)
                ex.printStackTrace()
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
     * Fills the request for the current row and returns true once a file is attached. For a
     * missing or empty file, it deletes the row, advances the cursor and calls itself, so
     * consecutive unusable rows are skipped in one call. It returns false when the cursor runs
     * past the last row.
     */
    private fun setUploadData(): Boolean{
        resetData()
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)

        var systemId = ""
        with(cursor){
            // A null system_id is sent as an empty string instead of failing.
            systemId = if (!isNull(getColumnIndex2("system_id"))) getString(getColumnIndex2("system_id")) else ""
        }

         val fileName = cursor.getString(cursor.getColumnIndex2("file_name"))
         val dateCreated = cursor.getString(cursor.getColumnIndex2("date_created"))

        addUploadData("system_id", systemId.toString())
        addUploadData("timestamp", dateCreated)

        // Any name containing .pdf anywhere goes to the PDF directory; every other name is treated
        // as JPEG.
        if (fileName.contains(".pdf")) {
            val image = StorageUtils().renbedorDir(context ,"RenbedorAndroid${File.separator}.attachDocuments${File.separator}.baof_attach_documents${File.separator}.pdf", fileName)
            // Missing or empty file: drop the record and continue with the next row
            if (!image.exists() || image.length() <= 0L){
                updateRecordUploaded(fileName)
                cursor.moveToNext()

                return if (!cursor.isAfterLast)
                    setUploadData()
                else
                    false
            }

            val requestBody = image.asRequestBody("application/pdf".toMediaTypeOrNull())
            // The multipart file name is the stored name with .pdf appended.
            addUploadData("pdf_file", "$fileName.pdf", requestBody)
            addUploadData("pdf_name", fileName)
            addUploadData("file_type", ".pdf")
        } else {
            val image = StorageUtils().renbedorDir(context ,"RenbedorAndroid${File.separator}.attachDocuments${File.separator}.baof_attach_documents${File.separator}.jpg", fileName)
            // Missing or empty file: drop the record and continue with the next row
            if (!image.exists() || image.length() <= 0L){
                updateRecordUploaded(fileName)
                cursor.moveToNext()

                return if (!cursor.isAfterLast)
                    setUploadData()
                else
                    false
            }

            val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), image)
            addUploadData("image_file", fileName, requestBody)
            addUploadData("image_name", fileName)
            addUploadData("file_type", ".jpg")
        }

        return true
    }

    /**
     * Deletes any PDF and JPEG copies under the name, then every table row with that file_name, so
     * rows sharing a name are removed together.
     */
    private fun updateRecordUploaded(fileName: String){
        // Local files are deleted only for bare names. A name with a directory part, such as
        // sub/a.jpg, still has its rows deleted, but its files are kept.
        if (isPlainFileName(fileName)) {
            val pdfFile = StorageUtils().renbedorDir(context ,"RenbedorAndroid${File.separator}.attachDocuments${File.separator}.baof_attach_documents${File.separator}.pdf", fileName)
            val jpgFile = StorageUtils().renbedorDir(context ,"RenbedorAndroid${File.separator}.attachDocuments${File.separator}.baof_attach_documents${File.separator}.jpg", fileName)

            if (pdfFile.exists())
                pdfFile.delete()

            if (jpgFile.exists())
                jpgFile.delete()
        }

        db.delete("baof_attach_documents", "file_name = ? ", arrayOf(fileName))
    }

    /**
     * A bare name is non-empty, is not . or .., and equals its own last path component: a.jpg
     * passes, ../a.jpg does not.
     */
    private fun isPlainFileName(fileName: String): Boolean =
        fileName.isNotEmpty() && fileName != "." && fileName != ".." && File(fileName).name == fileName
}
