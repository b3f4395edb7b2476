/*
 * Uploads unsent delivery-status summaries to the server one row per request. The constructor
 * decrypts the stored credentials, opens a cursor over summary rows with upload_status 0 and
 * builds the first payload from the first row. Each payload carries the credentials, the current
 * summary row as a JSON string and a JSON array of that summary's item rows, matched by system_id.
 * On an error-free response, onDownloadOrUploadComplete marks the echoed summary as uploaded,
 * advances the shared cursor and starts the next request. The cursor stays open across these calls
 * and is closed on error, at the end of the rows, or on a null response.
 */
package com.renbedor.android.uploads

import android.annotation.SuppressLint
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

class BaofDeliveryStatusUpload constructor(
        val context: Context) : SyncUpload() {

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var username = ""
    private var password = ""
    private var companyId = ""
    private var currentCount: Int = 0
    private var dataCount: Int = 0
    /**
     * Shared state across calls: init positions it on the first row, setUploadData reads the
     * current row, and onDownloadOrUploadComplete advances or closes it.
     */
    private var cursor: Cursor


    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!

        // Only rows still at upload_status "0" are selected. Rows set to 1 by
        // updateInformationAsUploaded drop out of the next run, so an interrupted run resumes with
        // the rows that remain.
        cursor = database.rawQuery(" SELECT * FROM $BAOF_SUMMARY_DELIVERY_STATUS_INFORMATIONS WHERE upload_status =? ", arrayOf("0"))

        // On an empty result moveToFirst fails, so no payload is built and dataCount stays 0.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Reads the cursor's current row, so it must only run while the cursor sits on a valid row.
     * Any exception here closes the cursor, and onDownloadOrUploadComplete checks isClosed to stop
     * the chain.
     */
    private fun setUploadData(){
        try {
            val informationArrayData = JSONObject()
            informationArrayData.put("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
            informationArrayData.put("booking_system_id", cursor.getString(cursor.getColumnIndex2("booking_system_id")))
            informationArrayData.put("visit_id", cursor.getString(cursor.getColumnIndex2("visit_id")))
            informationArrayData.put("username", username)
            informationArrayData.put("account_name",cursor.getString(cursor.getColumnIndex2("account_name")))
            informationArrayData.put("account_code",cursor.getString(cursor.getColumnIndex2("account_code")))
            informationArrayData.put("branch_name",cursor.getString(cursor.getColumnIndex2("branch_name")))
            informationArrayData.put("branch_code",cursor.getString(cursor.getColumnIndex2("branch_code")))
            informationArrayData.put("delivery_status",cursor.getString(cursor.getColumnIndex2("delivery_status")))
            informationArrayData.put("transaction_date",cursor.getString(cursor.getColumnIndex2("transaction_date")))

            // currentCount is passed before it is incremented. For the first row the broadcast
            // reports 0 of dataCount, and currentCount then becomes 1.
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
            resetData()
            addUploadData("username", username)
            addUploadData("password", password)
            addUploadData("company_id", companyId)
            addUploadData(BAOF_SUMMARY_DELIVERY_STATUS_INFORMATIONS, informationArrayData.toString())

            // Items are linked to their summary through its system_id. A summary with no item rows
            // sends an empty JSON array.
            val belongingSystemId = informationArrayData.getString("system_id")
            val itemsArray = getDeliveryStatusItems(belongingSystemId).toString()
            addUploadData(BAOF_SUMMARY_DELIVERY_STATUS_ITEMS, itemsArray)
        } catch (e: Exception){
            e.printStackTrace()
            cursor.close()
        }
    }

    @SuppressLint("Recycle")
    private fun getDeliveryStatusItems(belongingSystemId: String): JSONArray {
        val items = JSONArray()

        val cursor = database.rawQuery(" SELECT * FROM $BAOF_SUMMARY_DELIVERY_STATUS_ITEMS WHERE system_id =? ", arrayOf(belongingSystemId))
        while (cursor.moveToNext()){
            val item = JSONObject()

            item.put("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
            item.put("booking_system_id",cursor.getString(cursor.getColumnIndex2("booking_system_id")))
            item.put("product_name",cursor.getString(cursor.getColumnIndex2("product_name")))
            item.put("product_code",cursor.getString(cursor.getColumnIndex2("product_code")))
            item.put("uom",cursor.getString(cursor.getColumnIndex2("uom")))
            item.put("booked_quantity",cursor.getString(cursor.getColumnIndex2("booked_quantity")))
            item.put("quantity",cursor.getString(cursor.getColumnIndex2("quantity")))
            item.put("price",cursor.getString(cursor.getColumnIndex2("price")))
            item.put("total_amount",cursor.getString(cursor.getColumnIndex2("total_amount")))
            item.put("delivery_status",cursor.getString(cursor.getColumnIndex2("delivery_status")))

            items.put(item)
        }
        cursor.close()

        return items
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadBaofSummaryDeliveryStatus/upload"
    }

    override fun getName(): String {
        return SyncDataType.BAOF_SUMMARY_DELIVERY_STATUS.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        var jsonParse: JSONObject

        // With no response body the cursor is closed, and the result is true only when the query
        // matched no rows.
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        } else {
            var jsonString = makeReadableStringData(inputStream)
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

                    // The row marked uploaded is the one whose system_id the server returns, not
                    // necessarily the cursor's current row.
                    val informationSystemId = jsonParse.getString("system_id")
                    updateInformationAsUploaded(informationSystemId)

                    with(cursor){
                        moveToNext()
                        if (!isAfterLast) {
                            setUploadData()
                            // A closed cursor here means building the next payload threw. The
                            // chain stops with false instead of sending that row.
                            if (isClosed) {
                                setMessage("Uploaded count: $currentCount")
                                setMessage("Total size to upload: $dataCount")
                                return false
                            }
                            // The result of starting the next request becomes the result of this
                            // completion.
                            return startDownloadOrUpload(getUrl())
                        }
                    }

                }
            } catch (e: Exception) {
                // A body that is not JSON, or that lacks has_error or system_id, ends the chain
                // with false. Rows already marked uploaded stay marked.
                setMessage(e.message)
                setMessage(jsonString)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
            // Reached after the last row is acknowledged, when moveToNext has left the cursor
            // after the last row.
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return true
        }
    }

    private fun updateInformationAsUploaded(informationSystemId: String) {
        val values = ContentValues()
        values.put("upload_status", 1)
        database.update(BAOF_SUMMARY_DELIVERY_STATUS_INFORMATIONS, values, "system_id =? ", arrayOf(informationSystemId))
    }

    override fun hasDataToUpload(): Boolean {
        // Uses the row count matched at construction, not the rows remaining. Marking rows as
        // uploaded does not lower it.
        return cursor.count > 0
    }

    companion object {

        const val BAOF_SUMMARY_DELIVERY_STATUS_INFORMATIONS = "baof_summary_delivery_status_informations"
        const val BAOF_SUMMARY_DELIVERY_STATUS_ITEMS = "baof_summary_delivery_status_items"
    }
}
