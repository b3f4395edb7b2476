/*
 * Uploads each fdc_principal_save row with upload = 0 to the sync server, sending one form request
 * per row. The constructor reads and decrypts the credentials once, opens the cursor and loads the
 * first row into the request. onDownloadOrUploadComplete marks the row named by the server's
 * offline_id as uploaded, moves the cursor and chains the next request until no rows remain. It
 * closes the cursor on each exit.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload
import java.io.InputStream
import org.json.JSONObject

/**
 * class use to save on server the FDC principal
 */
class FdcPrincipalUploader(val context: Context) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private var username = ""
    private var password = ""
    private var companyId = ""
    private val cursor: Cursor
    private var dataCount = 0
    /**
     * Counts the requests that have been built, not the ones the server has confirmed, so the
     * logged "Uploaded count" includes the row currently in flight.
     */
    private var currentCount = 0

    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!

        cursor = database.rawQuery("SELECT * FROM fdc_principal_save WHERE upload = 0", null)

        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Set the upload body data
     */
    private fun setUploadData() {

        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)

        // The local row id is sent as offline_id; the server echoes it back, and updateAsUploaded
        // uses it to find the row.
        addUploadData(OFFLINE_ID, cursor.getString(cursor.getColumnIndex2("id")))
        addUploadData("fdc_id", cursor.getString(cursor.getColumnIndex2("fdc_id")))
        addUploadData("principal_name", cursor.getString(cursor.getColumnIndex2("principal_name")))
        addUploadData("principal_code", cursor.getString(cursor.getColumnIndex2("principal_code")))

        // Post-increment means the broadcast shows the count before this row, for example 0 for
        // the first of 3 rows; after the last row is prepared, currentCount ends at 3.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())
    }

    override fun getUrl(): String {
        return "https://api.sync-server.example/api/UploadFdcPrincipalSave/upload"
    }

    override fun getName(): String {
        return SyncDataType.FDC_PRINCIPAL_UPLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        if (stream == null) {
            cursor.close()

            return !hasDataToUpload()
        } else {
            val answer = makeReadableStringData(stream)

            try {
                val json = JSONObject(answer)

                // An error flag halts the chain; this row and the unsent rows keep upload = 0 for
                // a later run.
                if (json.getBoolean("has_error")) {
                    setMessage(answer)
                    setMessage("Uploaded count: $currentCount")
                    setMessage("Total size to upload: $dataCount")
                    cursor.close()

                    return false
                }

                val offlineId = json.getString(OFFLINE_ID)

                updateAsUploaded(offlineId)

                cursor.moveToNext()

                // If a row remains, its data replaces the request body and the next upload's
                // result is returned; otherwise control falls through to the success return.
                if (!cursor.isAfterLast) {
                    setUploadData()

                    return startDownloadOrUpload(getUrl())
                }
            } catch (e: Exception) {
                setMessage(e.message)
                setMessage(answer)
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
    }

    /**
     * The parameter holds the echoed offline_id, which matches the local id column. Setting upload
     * to 1 makes the constructor's query skip this row next time.
     */
    private fun updateAsUploaded(fdcId: String) {
        val values = ContentValues()
        values.put("upload", 1)
        database.update("fdc_principal_save", values, "id =? ", arrayOf(fdcId))
    }

    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    companion object {
        const val OFFLINE_ID = "offline_id"
    }
}
