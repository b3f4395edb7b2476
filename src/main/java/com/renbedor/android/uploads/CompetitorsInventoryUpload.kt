/*
 * Uploads competitor inventory records that are not yet marked as uploaded, sending one header row
 * per server request. The constructor queries the pending headers and builds the payload for the
 * first row. Each successful response marks that row uploaded, moves the shared cursor forward and
 * starts the next request from inside the completion callback. The chain runs until the cursor
 * passes its last row or an error closes it. Each payload pairs the current header row with the
 * item rows that share its branch code, plus the stored credentials and company id.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

class CompetitorsInventoryUpload(val context: Context) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Shared cursor over the pending headers; the row it sits on is the one the payload and
     * updateAsUploaded refer to, so it moves only after a successful response.
     */
    private var cursor: Cursor
    /**
     * currentCount is passed to the progress broadcast before it is incremented: with three
     * pending rows the broadcasts report 0, 1 and 2 of 3.
     */
    private var currentCount = 0
    private var dataCount = 0

    private val username: String
    private val password: String
    private val companyId: String

    /**
     * Set only when the query returns at least one row, and refreshed each time the cursor moves
     * to a new row.
     */
    private lateinit var currentId: String

    /**
     * Credentials are decrypted once here and reused for every request in the chain.
     */
    init {
        username = AesHelper.decrypt(pref.getString("username", ""))
        password = AesHelper.decrypt(pref.getString("password",""))
        companyId = pref.getString("company_id", "")!!

        // Query all COI records that have not been uploaded yet
        cursor = database.rawQuery("SELECT * FROM $PARAM_INVENTORY_INFO WHERE is_uploaded = 0", null)

        // moveToFirst returns false on an empty result, which leaves dataCount at 0 with no
        // payload built, and hasDataToUpload then reports false.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            currentId = cursor.getString(cursor.getColumnIndex2("id"))
            setUploadData()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadCompetitorsInventory/upload"
    }

    override fun getName(): String {
        return SyncDataType.COMPETITORS_INVENTORY_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    /**
     * Returns true only when the last pending row was accepted; a server-reported error or an
     * exception stops the chain and returns false, with the response kept in the messages.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val response = makeReadableStringData(stream)

        try {
            val json = JSONObject(response)

            // A missing has_error key makes getBoolean throw, which lands in the catch and ends
            // the upload as a failure.
            if (json.getBoolean("has_error")) {
                setMessage(response)
                cursor.close()
                return false
            }

            // Mark COI header as uploaded
            updateAsUploaded(currentId)

            // Each COI record uploads as independent server request
            cursor.moveToNext()
            // The next row's id and payload must be set before startDownloadOrUpload, because
            // setUploadData rebuilds the shared request data from the cursor's current row; the
            // nested request's result becomes this call's result.
            if (!cursor.isAfterLast) {
                currentId = cursor.getString(cursor.getColumnIndex2("id"))
                setUploadData()
                return startDownloadOrUpload(url)
            } else {
                cursor.close()
                return true
            }

        } catch(e: Exception) {
            e.printStackTrace()
            setMessage(e.message)
            setMessage(response)
            cursor.close()
        }

        return false
    }

    /**
     * Flags one header by id so the constructor's pending query leaves it out next time; item rows
     * are not changed.
     */
    private fun updateAsUploaded(id: String) {
        val values = ContentValues()
        values.put("is_uploaded", 1)
        database.update(PARAM_INVENTORY_INFO, values, "id = ?", arrayOf(id)
        )
    }

    /**
     * resetData clears the previous request's fields first, so each request carries only this
     * header and its items.
     */
    private fun setUploadData() {
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)

        // Get the header info from the current cursor row
        val header = getInventoryInfo()
        // If the branch_code column is null, put stores no key and getString throws a
        // JSONException.
        val branchCode = header.getString("branch_code")

        // Get ALL items for this branch code (not just one item from cursor)
        val items = getInventoryItems(branchCode)

        addUploadData(PARAM_INVENTORY_INFO, header.toString())
        addUploadData(PARAM_INVENTORY_ITEMS, items.toString())

        sendProgressUpdateBroadcast(context, currentCount++, dataCount, "Uploading Competitors Inventory")
    }

    /**
     * Reads the cursor's current row, so it must run before the cursor advances; is_uploaded is 0
     * for every row the constructor query returns.
     */
    private fun getInventoryInfo(): JSONObject {
        return JSONObject().apply {
            put("id", cursor.getString(cursor.getColumnIndex2("id")))
            put("auto_generated_id", cursor.getString(cursor.getColumnIndex2("auto_generated_id")))
            put("visit_id", cursor.getString(cursor.getColumnIndex2("visit_id")))
            put("branch_name", cursor.getString(cursor.getColumnIndex2("branch_name")))
            put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
            put("source_of_coca_cola", cursor.getString(cursor.getColumnIndex2("source_of_coca_cola")))
            put("source_of_pepsi", cursor.getString(cursor.getColumnIndex2("source_of_pepsi")))
            put("source_of_abi", cursor.getString(cursor.getColumnIndex2("source_of_abi")))
            put("week_number", cursor.getString(cursor.getColumnIndex2("week_number")))
            put("datetime_created", cursor.getString(cursor.getColumnIndex2("datetime_created")))
            put("is_uploaded", cursor.getInt(cursor.getColumnIndex2("is_uploaded")))
        }
    }

    /**
     * Items are matched by branch code alone, with no upload flag, so headers that share a branch
     * code each send the same item rows; no match yields an empty array.
     */
    private fun getInventoryItems(branchCode: String): JSONArray {
        val items = JSONArray()

        val itemCursor = database.rawQuery(
            "SELECT * FROM $PARAM_INVENTORY_ITEMS WHERE branch_code = ?",
            arrayOf(branchCode)
        )

        if (itemCursor.moveToFirst()) {
            do {
                val item = JSONObject().apply {
                    put("id", itemCursor.getString(itemCursor.getColumnIndex2("id")))
                    put("auto_generated_id", itemCursor.getString(itemCursor.getColumnIndex2("auto_generated_id")))
                    put("branch_code", itemCursor.getString(itemCursor.getColumnIndex2("branch_code")))
                    put("product_name", itemCursor.getString(itemCursor.getColumnIndex2("product_name")))
                    put("product_code", itemCursor.getString(itemCursor.getColumnIndex2("product_code")))
                    put("beginning_inventory", itemCursor.getInt(itemCursor.getColumnIndex2("beginning_inventory")))
                    put("purchase_1", itemCursor.getInt(itemCursor.getColumnIndex2("purchase_1")))
                    put("purchase_2", itemCursor.getInt(itemCursor.getColumnIndex2("purchase_2")))
                    put("purchase_3", itemCursor.getInt(itemCursor.getColumnIndex2("purchase_3")))
                    put("ending_inventory", itemCursor.getInt(itemCursor.getColumnIndex2("ending_inventory")))
                    put("week_number", itemCursor.getInt(itemCursor.getColumnIndex2("week_number")))
                    put("week_sales", itemCursor.getInt(itemCursor.getColumnIndex2("week_sales")))
                    put("total_month_sales", itemCursor.getString(itemCursor.getColumnIndex2("total_month_sales")))
                    put("date", itemCursor.getString(itemCursor.getColumnIndex2("date")))
                }
                items.put(item)
            } while (itemCursor.moveToNext())
        }

        // This item cursor is separate from the shared header cursor and is closed before the
        // array is returned.
        itemCursor.close()
        return items
    }

    companion object {
        private const val PARAM_INVENTORY_INFO = "competitors_inventory_information"
        private const val PARAM_INVENTORY_ITEMS = "competitors_inventory_items"
    }
}
