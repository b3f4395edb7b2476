/*
 * Uploads every suggested-order transaction whose upload_status is 0, one transaction per request,
 * each sent with its item rows. The constructor opens a cursor over the pending transactions and
 * builds the first payload. Each reply to onDownloadOrUploadComplete marks the confirmed
 * transaction as uploaded and moves the shared cursor one row on. It then builds the next payload
 * and calls startDownloadOrUpload, and this repeats until the cursor passes its last row. The
 * cursor must stay open between replies; it is closed after the last row, on any error, or when no
 * reply stream arrives.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncUpload

import java.io.InputStream

import org.json.JSONArray
import org.json.JSONObject

class SuggestedOrderUpload(val context: Context) : SyncUpload() {

    /**
     * Counts the rows whose payload has been built. It is raised in setUploadData before the
     * server replies, yet it is reported as the uploaded count.
     */
    private var currentCount = 0
    /**
     * Holds the number of pending rows the init query found, and stays 0 when there are none.
     */
    private var dataCount = 0

    private val database: SQLiteDatabase by lazy {
        RenbedorDatabase.getInstance(context).writableDatabase
    }
    private val preference: SharedPreferences by lazy {
        context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

    /**
     * The cursor's position marks the row being sent, so only onDownloadOrUploadComplete advances
     * it. setUploadData closes it when a payload fails to build, and a closed cursor is how that
     * failure is seen afterwards.
     */
    private var cursor: Cursor? = null

    init {
        // Only rows still at upload_status 0 are picked. updateSuggestedOrderAsUploaded sets the
        // value to 1, so a confirmed row is not picked again by a later query.
        cursor = database.rawQuery(" SELECT * FROM suggested_order_transaction_details WHERE upload_status =? ", arrayOf("0"))
        // moveToFirst positions the cursor before any column is read. With no pending rows it
        // returns false, so no payload is built and hasDataToUpload reports false.
        if (cursor!!.moveToFirst()) {
            dataCount = cursor!!.count
            setUploadData()
        }
    }

    /**
     * Builds the request for the row under the cursor: the transaction as one JSON object plus its
     * items as an array. Any exception clears the collected data and closes the cursor.
     */
    private fun setUploadData() {
        try {
            val observation = JSONObject()

            cursor.let {
                observation.put("transaction_id", it!!.getString(it.getColumnIndex2("transaction_id")))
                observation.put("visit_number", it.getString(it.getColumnIndex2("visit_number")))
                observation.put("sub_w_tax_total", it.getDouble(it.getColumnIndex2("sub_w_tax_total")))
                observation.put("sub_w_out_tax_total", it.getDouble(it.getColumnIndex2("sub_w_out_tax_total")))
                observation.put("account_code", it.getString(it.getColumnIndex2("account_code")))
                observation.put("branch_code", it.getString(it.getColumnIndex2("branch_code")))
                observation.put("customer_name", it.getString(it.getColumnIndex2("customer_name")))
                observation.put("contact_detail", it.getString(it.getColumnIndex2("contact_detail")))
                observation.put("notes", it.getString(it.getColumnIndex2("notes")))
                observation.put("timestamp", it.getString(it.getColumnIndex2("timestamp")))
                observation.put("image_count", it.getString(it.getColumnIndex2("image_count")))
            }

            // The post-increment sends the count from before this row, so with dataCount 3 the
            // broadcasts read 0/3, 1/3 and 2/3.
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
            resetData()

            addUploadData("username", AesHelper.decrypt(preference.getString("username", "")))
            addUploadData("company_id", preference.getString("company_id", ""))
            addUploadData(SUGGESTED_ORDER_TRANSACTION, observation.toString())

            //Add items
            val transactionID = observation.getString("transaction_id")
            addUploadData(SUGGESTED_ORDER_ITEMS, suggestedOrderItems(transactionID).toString())
        } catch (e: Exception) {
            e.printStackTrace()
            resetData()
            cursor!!.close()
        }

    }

    /**
     * Starts from before the first row, so moveToNext visits each matching item row. An id with no
     * items yields an empty array.
     */
    private fun suggestedOrderItems(transactionID: String): JSONArray {
        val suggestedOrderItems = JSONArray()
        val cursorItems = database.rawQuery(" SELECT * FROM suggested_order_item_details WHERE items_transaction_id =? ", arrayOf(transactionID))

        while (cursorItems.moveToNext()) {
            val items = JSONObject().apply {
                put("items_transaction_id", cursorItems.getString(cursorItems.getColumnIndex2("items_transaction_id")))
                put("product_name", cursorItems.getString(cursorItems.getColumnIndex2("product_name")))
                put("product_code", cursorItems.getString(cursorItems.getColumnIndex2("product_code")))
                put("uom", cursorItems.getString(cursorItems.getColumnIndex2("uom")))
                put("price_w_tax", cursorItems.getDouble(cursorItems.getColumnIndex2("price_w_tax")))
                put("price_w_out_tax", cursorItems.getDouble(cursorItems.getColumnIndex2("price_w_out_tax")))
                put("quantity", cursorItems.getInt(cursorItems.getColumnIndex2("quantity")))
                put("total_w_tax", cursorItems.getDouble(cursorItems.getColumnIndex2("total_w_tax")))
                put("total_w_out_tax", cursorItems.getDouble(cursorItems.getColumnIndex2("total_w_out_tax")))
            }
            suggestedOrderItems.put(items)
        }

        cursorItems.close()

        return suggestedOrderItems
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadSuggestedOrder/upload"
    }

    override fun getName(): String {
        return SyncDataType.SUGGESTED_ORDER_UPLOAD.toString()
    }

    /**
     * A null stream closes the cursor and returns true only if nothing was pending. On success the
     * next row is prepared, and the result of startDownloadOrUpload becomes this call's result.
     * Bad JSON or a missing key falls into the catch, which returns false.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            cursor!!.close()
            return !hasDataToUpload()
        }

        val jsonString = makeReadableStringData(inputStream)
        return try {
            val returnResponse = JSONObject(jsonString)
            // getBoolean throws when has_error is absent, which sends control to the catch.
            val hasError = returnResponse.getBoolean("has_error")
            if (hasError) {
                setMessage(jsonString)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor!!.close()

                false
            } else {
                // The row that gets marked is the one named in the reply, not the one read from
                // the cursor.
                val transactionID = returnResponse.getString("transaction_id")
                updateSuggestedOrderAsUploaded(transactionID)

                cursor!!.moveToNext()
                if (!cursor!!.isAfterLast) {
                    setUploadData()
                    // A closed cursor here means setUploadData failed for the next row, so no
                    // request is started.
                    if (cursor!!.isClosed) false else startDownloadOrUpload(getUrl())
                }
                else {
                    setMessage("Uploaded count: $currentCount")
                    setMessage("Total size to upload: $dataCount")
                    cursor!!.close()
                    return true
                }
            }
        } catch (e: Exception) {
            setMessage(e.message)
            setMessage(jsonString)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor!!.close()
            false
        }
    }

    override fun hasDataToUpload(): Boolean {
        return cursor!!.count > 0
    }

    /**
     * Stamps the upload time and sets upload_status to 1 on matching rows. An id that matches
     * nothing updates no rows.
     */
    private fun updateSuggestedOrderAsUploaded(transactionID: String) {
        ContentValues().apply {
            put("date_uploaded", DateTimeUtils.getDateTime())
            put("upload_status", 1)
        }.also {
            database.update("suggested_order_transaction_details", it, "transaction_id =? ", arrayOf(transactionID))
        }
    }

    companion object {
        const val SUGGESTED_ORDER_TRANSACTION = "suggested_order_transactions"
        const val SUGGESTED_ORDER_ITEMS = "suggested_order_items"
    }
}
