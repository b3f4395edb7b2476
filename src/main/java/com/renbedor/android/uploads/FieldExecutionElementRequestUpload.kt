/*
 * Uploads each field_execution_element_request row with uploaded = 0. It packs the row's columns
 * into one JSON string and sends it as a single form field beside the credentials. The constructor
 * decrypts the credentials once, opens the cursor and prepares the first row.
 * onDownloadOrUploadComplete marks the row named by the echoed offline_id, advances the cursor and
 * chains the next request. It closes the cursor when the chain ends, fails or receives a null
 * stream.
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
 * Class use to upload field execution requested
 */
class FieldExecutionElementRequestUpload(val context: Context) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private var username = ""
    private var password = ""
    private var companyId = ""
    private val cursor: Cursor
    private var dataCount = 0
    /**
     * Incremented when each request is built, so during an upload it already includes the row in
     * flight.
     */
    private var currentCount = 0

    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!

        // The flag value is bound as the string 0 rather than written into the SQL; only rows not
        // yet marked are returned.
        cursor = database.rawQuery("SELECT * FROM field_execution_element_request WHERE uploaded =?", arrayOf("0"))

        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Set the body data of request
     */
    private fun setUploadData() {

        // The JSON object mirrors the row's columns. The local id goes in as offline_id so the
        // server's reply can name the row, and username is repeated inside the object as well as
        // being sent as its own field.
        val data = JSONObject().apply {
            put(OFFLINE_ID, cursor.getString(cursor.getColumnIndex2("id")))
            put("auto_generated_id", cursor.getString(cursor.getColumnIndex2("auto_generated_id")))
            put("visit_id", cursor.getString(cursor.getColumnIndex2("visit_id")))
            put("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
            put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
            put("product_name", cursor.getString(cursor.getColumnIndex2("product_name")))
            put("item_code", cursor.getString(cursor.getColumnIndex2("item_code")))
            put("form_id", cursor.getString(cursor.getColumnIndex2("form_id")))
            put("element_id", cursor.getString(cursor.getColumnIndex2("element_id")))
            put("element_code", cursor.getString(cursor.getColumnIndex2("element_code")))
            put("standard_code", cursor.getString(cursor.getColumnIndex2("standard_code")))
            put("request_type", cursor.getString(cursor.getColumnIndex2("request_type")))
            put("date", cursor.getString(cursor.getColumnIndex2("date")))
            put("username", username)
        }

        // Fires before the body is rebuilt and shows the number of rows prepared before this one,
        // for example 0 for the first row; currentCount then counts this row.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())

        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        // The whole row travels as one string field keyed field_execution_element_request, for
        // example {"offline_id":"5",...}.
        addUploadData(FIELD_EXECUTION_ELEMENT_REQUEST, data.toString())
    }

    override fun getUrl(): String {
        return "https://api.sync-server.example/api/UploadFieldExecutionElementRequest/upload"
    }

    override fun getName(): String {
        return SyncDataType.FIELD_EXECUTION_ELEMENT_REQUEST.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        if (stream == null) {
            cursor.close()

            return !hasDataToUpload()
        } else {
            val answer = makeReadableStringData(stream)

            try {
                val json = JSONObject(answer)

                // An error reply stops the chain and leaves this row and the later rows with
                // uploaded = 0.
                if (json.getBoolean("has_error")) {
                    setMessage(answer)
                    setMessage("Uploaded count: $currentCount")
                    setMessage("Total size to upload: $dataCount")
                    cursor.close()

                    return false
                }

                // The server must echo offline_id; a missing key throws a JSONException, which the
                // catch below turns into a false result.
                updateElementRequestAsUploaded(json.getString(OFFLINE_ID))

                cursor.moveToNext()

                // If another row remains, the body is rebuilt from it and the chained upload's
                // result is returned; otherwise this call ends with true.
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

            // Unlike the error paths, the success exit writes no count messages.
            cursor.close()
            return true
        }
    }


    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    /**
     * update as uploaded
     */
    private fun updateElementRequestAsUploaded(offlineId: String) {
        val values = ContentValues()
        values.put("uploaded", 1)
        database.update("field_execution_element_request", values, "id =?", arrayOf(offlineId))
    }

    companion object {
        const val OFFLINE_ID = "offline_id"
        const val FIELD_EXECUTION_ELEMENT_REQUEST = "field_execution_element_request"
    }

}
