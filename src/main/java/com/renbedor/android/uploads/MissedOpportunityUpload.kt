/*
 * Uploads missed-opportunity transactions whose header row in
 * van_account_transaction_missed_informations has uploaded = 0, sending one request per header.
 * Each request carries the login fields, the header as a JSON object string, and the transaction's
 * rows from van_account_transaction_missed_items as a JSON array string. The header cursor is
 * opened when the object is built, and the first request is set up then.
 * onDownloadOrUploadComplete marks the transaction named in the response, advances the cursor and
 * starts the next request.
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

import org.json.JSONArray
import org.json.JSONObject

class MissedOpportunityUpload     (val context: Context) : SyncUpload() {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Opened during construction and shared by setUploadData, getInformation and the completion
     * handler.
     */
    val cursor: Cursor = db.rawQuery("SELECT * FROM van_account_transaction_missed_informations  WHERE uploaded  = 0 ", null)
    /**
     * Missing preferences fall back to an empty string rather than null.
     */
    val username : String = AesHelper.decrypt(prefs.getString("username", ""))
    val password : String = AesHelper.decrypt(prefs.getString("password", ""))
    val companyId : String = prefs.getString("company_id", "")!!
    private var dataCount = 0
    private var currentCount = 0

    /**
     * This block comes after the property declarations, so the cursor and credentials are already
     * set when it runs; moving it above them would make it read uninitialized values.
     */
    init {
        // With no pending headers nothing is set and hasDataToUpload returns false.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadMissedOpportunity/upload"
    }

    override fun getName(): String {
        return SyncDataType.MISSED_OPPORTUNITY_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    private fun setUploadData() {
        // The progress is sent before the fields are built and uses the old count, so the first
        // header reports 0 of N.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
        resetData()

        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)

        // The header goes up as a JSON string, not as separate form fields.
        addUploadData("transaction", getInformation())

        // Links the header to its items; both are read from the row under the cursor.
        val transactionId = cursor.getString(cursor.getColumnIndex2("transaction_id"))
        addUploadData("items", getItems(transactionId))
    }

    /**
     * Reads only the current header row; its username and company_id columns are separate from the
     * login fields added in setUploadData.
     */
    private fun getInformation(): String {
        val data = JSONObject()
        data.put("account_name", cursor.getString(cursor.getColumnIndex2("account_name")))
        data.put("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
        data.put("branch_name", cursor.getString(cursor.getColumnIndex2("branch_name")))
        data.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
        data.put("username", cursor.getString(cursor.getColumnIndex2("username")))
        data.put("transaction_id", cursor.getString(cursor.getColumnIndex2("transaction_id")))
        data.put("transaction_date", cursor.getString(cursor.getColumnIndex2("transaction_date")))
        data.put("visit_id", cursor.getString(cursor.getColumnIndex2("visit_id")))
        data.put("company_id", cursor.getString(cursor.getColumnIndex2("company_id")))

        return data.toString()
    }

    private fun getItems(transactionId: String): String {
        val array = JSONArray()
        // A local cursor that hides the class-level one inside this method; it is closed before
        // returning.
        val cursor = db.rawQuery("SELECT * FROM van_account_transaction_missed_items " +
                                "WHERE transaction_id = ? ", arrayOf(transactionId))

        // A transaction with no items still uploads, with "[]" as its items.
        if (cursor.moveToFirst()) {
            do {
                val data = JSONObject()
                data.put("product_item_code", cursor.getString(cursor.getColumnIndex2("product_item_code")))
                data.put("uom", cursor.getString(cursor.getColumnIndex2("uom")))
                data.put("missed_opportunity", cursor.getString(cursor.getColumnIndex2("missed_opportunity")))
                data.put("transaction_id", cursor.getString(cursor.getColumnIndex2("transaction_id")))
                data.put("transaction_date", cursor.getString(cursor.getColumnIndex2("transaction_date")))
                data.put("visit_id", cursor.getString(cursor.getColumnIndex2("visit_id")))

                array.put(data)
            } while (cursor.moveToNext())
        }

        cursor.close()
        return array.toString()
    }

    /**
     * Sets uploaded = 1 on every header row with this transaction_id; the item rows are left
     * unchanged.
     */
    private fun updateAsUploaded(transactionId: String) {
        val values = ContentValues()
        values.put("uploaded", 1)

        db.update(
                "van_account_transaction_missed_informations",
                values,
                "transaction_id = ? ",
                arrayOf(transactionId))
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            cursor.close()
            // A null stream counts as success only when no pending headers were found.
            return !hasDataToUpload()
        }
        val response = makeReadableStringData(stream)

        try {
            val jsonResponse = JSONObject(response)

            // A reported error ends the chain with false and leaves this header pending.
            if (jsonResponse.getBoolean("has_error")) {
                setMessage(response)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // The response's transaction_id, not the cursor row, decides which header is flagged;
            // if it is missing, the catch below ends the chain.
            val transactionId = jsonResponse.getString("transaction_id")
            updateAsUploaded(transactionId)

            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setUploadData()
                // The next request's result is returned, so one failure later on makes the whole
                // chain report false.
                return startDownloadOrUpload(url)
            }

        } catch (e: Exception) {
            // Covers a response that is not JSON and missing fields in it.
            setMessage(e.message)
            setMessage(response)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }

        // Reached once the last header has been acknowledged.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true
    }
}
