/*
 * Uploads pending coverage type input rows (upload_status 0), one per request, each carrying the
 * row's system id, visit id, coverage and timestamp plus credentials read from preferences. The
 * constructor queries the pending rows and prepares the first payload. Each successful response
 * marks the row whose system_id the server echoes, moves the shared cursor on and starts the next
 * request from inside the completion callback. An invalid row, a thrown exception or a server
 * error closes the cursor, and a closed cursor is what stops the chain.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.util.Log
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncUpload
import java.io.InputStream
import org.json.JSONObject

class CoverageTypeInputsUpload(val context: Context) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Shared cursor over the pending rows; setUploadData closes it to signal an invalid or failing
     * row, and onDownloadOrUploadComplete checks isClosed to stop.
     */
    private var cursor: Cursor
    private var currentCount = 0
    private var dataCount = 0

    init {
        cursor = database.rawQuery(" SELECT * FROM $COVERAGE_TYPE_INPUTS WHERE upload_status =? ", arrayOf("0"))

        Log.d(TAG, "Pending coverage inputs for upload: ${cursor.getCount()}")

        // On an empty result no payload is built and dataCount stays 0.
        if (cursor.moveToFirst()) {
            dataCount = cursor.getCount()
            setUploadData()
        }
    }

    /**
     * Builds the request for the cursor's current row without moving to another row: a row with
     * any null or blank field closes the cursor, so one bad row halts the rest of the uploads.
     */
    private fun setUploadData() {
        try {
            val systemId = cursor.getString(cursor.getColumnIndex2("system_id"))
            val visitId = cursor.getString(cursor.getColumnIndex2("visit_id"))
            val coverage = cursor.getString(cursor.getColumnIndex2("coverage"))
            val timestamp = cursor.getString(cursor.getColumnIndex2("timestamp"))

            if (systemId.isNullOrBlank() ||
                visitId.isNullOrBlank() ||
                coverage.isNullOrBlank() ||
                timestamp.isNullOrBlank()
            ) {
                Log.e(
                    TAG,
                    "Skipping invalid coverage row systemId=$systemId visitId=$visitId coverage=$coverage timestamp=$timestamp"
                )
                setMessage("Invalid coverage input row skipped: systemId=$systemId visitId=$visitId coverage=$coverage")
                cursor.close()
                return
            }

            val coverageInputs = JSONObject()
            coverageInputs.put("system_id", systemId)
            coverageInputs.put("visit_id", visitId)
            coverageInputs.put("coverage", coverage)
            coverageInputs.put("timestamp", timestamp)

            Log.d(
                TAG,
                "Uploading coverage input systemId=$systemId visitId=$visitId coverage=$coverage"
            )

            // The count is broadcast before the increment, so the first row reports 0 of
            // dataCount.
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())

            // Clearing happens only after the row has passed validation, and the fields below are
            // then rebuilt from scratch for this row.
            resetData()

            // Credentials are read and decrypted again for every row rather than kept from the
            // constructor.
            addUploadData("username", AesHelper.decrypt(preference.getString("username", "")))
            addUploadData("password", AesHelper.decrypt(preference.getString("password", null)))
            addUploadData("company_id", preference.getString("company_id",""))
            addUploadData(COVERAGE_TYPE_INPUTS, coverageInputs.toString())


        } catch (e: Exception) {
            e.printStackTrace()
            cursor.close()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadCoverageTypeInputs/upload"
    }

    override fun getName(): String {
        return SyncDataType.COVERAGE_TYPE_INPUTS_UPLOAD.toString()
    }

    /**
     * Returns true only after the last pending row is accepted; a server error, an exception or a
     * closed cursor returns false, and each exit except the hand-off to the next request posts the
     * uploaded and total counts.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            Log.w(TAG, "Upload completed with no response stream. pending=${cursor.getCount()}")
            cursor.close()
            return !hasDataToUpload()
        }
        val response = makeReadableStringData(stream)
        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.getBoolean("has_error")) {
                Log.e(TAG, "Coverage input upload failed: $response")
                setMessage(response)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            Log.d(TAG, "Coverage input upload success for systemId=${jsonObject.getString("system_id")}")
            // The row to mark comes from the server's system_id, not from the cursor, so the
            // update matches whatever id the response echoes; a missing key throws and ends in the
            // catch.
            val systemId = jsonObject.getString("system_id")
            updateCoverageTypeInputsAsUploaded(systemId)

            // When moveToNext passes the last row, the if is skipped and control falls through to
            // the success exit below.
            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setUploadData()
                // setUploadData closes the cursor on an invalid row or an exception, so a closed
                // cursor here means the next payload was never built and no request is sent.
                if (cursor.isClosed) {
                    setMessage("Uploaded count: $currentCount")
                    setMessage("Total size to upload: $dataCount")
                    return false
                }
                return startDownloadOrUpload(url)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Coverage input upload exception: ${e.message}", e)
            setMessage(e.message)
            setMessage(response)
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
        return cursor.getCount() > 0
    }

    /**
     * Setting upload_status to 1 makes the constructor query skip this row, and date_uploaded is
     * stamped with the current date-time.
     */
    private fun updateCoverageTypeInputsAsUploaded(transactionId: String) {
        val contentValues = ContentValues()
        contentValues.put("date_uploaded", DateTimeUtils.getDateTime())
        contentValues.put("upload_status", 1)

        Log.d(TAG, "Marking coverage input as uploaded systemId=$transactionId")
        database.update(COVERAGE_TYPE_INPUTS, contentValues, "system_id =? ", arrayOf("$transactionId"))
    }

    companion object {
        private const val TAG = "CoverageTypeInputsUpload"
        const val COVERAGE_TYPE_INPUTS = "coverage_type_inputs"

    }
}
