/*
 * Uploads each assess_accounts row that is not yet marked uploaded, one request per row, and marks
 * the row uploaded once the server returns its system_id. The constructor runs the query once,
 * keeps the cursor, stores the pending count and loads the first row's fields with the stored
 * credentials. onDownloadOrUploadComplete then handles each reply: it marks the row, moves the
 * cursor forward and starts the next request. The chain ends with false on a server error flag or
 * an unreadable reply, and with true after the last row; the cursor is closed on each ending path.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload

import java.io.InputStream

import org.json.JSONObject

class AssessAccountsUpload(val context: Context): SyncUpload() {

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * dataCount is fixed at the number of pending rows found at construction, and currentCount
     * counts rows the server confirmed; both are used only in the closing messages.
     */
    private var dataCount = 0
    private var currentCount = 0

    private var username = AesHelper.decrypt(preference.getString("username", ""))
    private var password = AesHelper.decrypt(preference.getString("password", null))
    private var companyId: String = preference.getString("company_id", "")!!

    private var cursor: Cursor = database.rawQuery("SELECT * FROM assess_accounts WHERE uploaded = 0 ", null)

    /**
     * An empty result leaves dataCount at 0 and loads no upload data.
     */
    init {
        if(cursor.moveToFirst()) {
            dataCount = cursor.count

            setUploadData()
        }
    }

    /**
     * Reads the cursor's current row, so it is only called while the cursor is on a valid row.
     */
    private fun setUploadData() {
        addUploadData("username", username)
        addUploadData("company_id", companyId)
        addUploadData("password", password)
        addUploadData("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
        addUploadData("assess_value", cursor.getString(cursor.getColumnIndex2("assess_value")))
        addUploadData("date_created", cursor.getString(cursor.getColumnIndex2("date_created")))
        addUploadData("branch_name", cursor.getString(cursor.getColumnIndex2("branch_name")))
        addUploadData("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
        addUploadData("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
        addUploadData("account_name", cursor.getString(cursor.getColumnIndex2("account_name")))
    }

    override fun getUrl(): String = "https://api.sync-server.example/api/UploadAccounts/assessAccounts"

    override fun getName(): String = SyncDataType.ASSESS_ACCOUNTS.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no reply, the result is true only when nothing was pending.
        if(stream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val response = makeReadableStringData(stream)

        try {
            val jsonResult = JSONObject(response)
            // On an error flag, the current row and all later rows stay pending for a later run.
            if(jsonResult.getBoolean("has_error")) {
                setMessage(response)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // A missing system_id key throws and is handled by the catch below.
            val systemId = jsonResult.getString("system_id")
            updateUploadedStatus(systemId)
            currentCount++

            cursor.moveToNext()
            if(cursor.isAfterLast.not()) {
                setUploadData()
                return startDownloadOrUpload(getUrl())
            }
        } catch (exception: Exception) {
            setMessage(exception.message)
            setMessage(response)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }

        // This point is reached only after the last row was confirmed.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")

        cursor.close()

        return true
    }

    /**
     * This uses the count from construction, not how many rows remain.
     */
    override fun hasDataToUpload(): Boolean = cursor.count > 0

    /**
     * Setting uploaded to 1 excludes the row from the next run's query.
     */
    private fun updateUploadedStatus(systemId: String) {
        val contentValues = ContentValues()
        contentValues.put("uploaded", 1)

        database.update("assess_accounts", contentValues, "system_id =? ", arrayOf(systemId))
    }

}
