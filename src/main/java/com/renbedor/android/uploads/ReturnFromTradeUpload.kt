/*
 * Uploads pending return-from-trade transactions to a sync endpoint one row at a time. The
 * constructor selects every row not yet marked uploaded and builds the first request from it,
 * nesting the row's trade, van, served and status child rows as JSON text. When a response
 * arrives, onDownloadOrUploadComplete marks the row uploaded using the id the server echoes back,
 * advances the shared cursor, builds the next payload and starts the next request. The chain ends
 * when the cursor runs past the last row, the server reports an error, or building a payload
 * fails. Every path that ends the chain closes the cursor.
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

class ReturnFromTradeUpload(val context: Context) : SyncUpload() {

    /**
     * The writable handle serves both the pending-row query and the uploaded-flag update. The
     * child-row readers open their own readable handle from the same helper instance.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Read once at construction. It is sent as a form field with every request and is also used as
     * company_id inside each served-item object.
     */
    private var companyId = preference.getString("company_id", "")

    /**
     * Stays open across the whole chain of requests and marks which row is in flight. Once closed,
     * hasDataToUpload reports false and the completion handler stops the chain.
     */
    private var cursor: Cursor
    /**
     * Number of pending rows found at construction. It stays 0 when the query returns nothing, and
     * it serves as the total in progress broadcasts and log messages.
     */
    private var dataCount: Int = 0

    /**
     * Counts payloads built so far, not rows the server has confirmed. A failure on the third row
     * therefore logs 3, not 2.
     */
    private var currentCount: Int = 0

    init {
        // The result is fixed at construction, so rows added later are not seen by this instance.
        cursor = database.rawQuery(" SELECT * FROM return_from_trade_transactions WHERE uploaded =0 ", null)

        // With no pending rows no payload is built, and cursor.count is 0, so hasDataToUpload
        // returns false.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Serialises the row under the cursor into the request form fields, replacing the previous
     * row's fields. Any exception closes the cursor, which ends the chain on the next isClosed
     * check.
     */
    private fun setUploadData() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("visit_id", cursor.getString(cursor.getColumnIndex2( "visit_id")))
            jsonObject.put(JSON_DEVICE_AUTO_GENERATED_ID, cursor.getString(cursor.getColumnIndex2(JSON_DEVICE_AUTO_GENERATED_ID)))
            jsonObject.put("account_code", cursor.getString(cursor.getColumnIndex2( "account_code")))
            jsonObject.put("account_name", cursor.getString(cursor.getColumnIndex2( "account_name")))
            jsonObject.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
            jsonObject.put("branch_name", cursor.getString(cursor.getColumnIndex2( "branch_name")))
            jsonObject.put("transaction_date", cursor.getString(cursor.getColumnIndex2( "transaction_date")))
            jsonObject.put("warehouse_name", cursor.getString(cursor.getColumnIndex2( "warehouse_name")))
            jsonObject.put("warehouse_code", cursor.getString(cursor.getColumnIndex2("warehouse_code")))
            jsonObject.put("audience_name", cursor.getString(cursor.getColumnIndex2( "audience_name")))
            jsonObject.put("audience_email", cursor.getString(cursor.getColumnIndex2("audience_email")))
            jsonObject.put("user_id", cursor.getInt(cursor.getColumnIndex2("user_id")))
            jsonObject.put("user_name", cursor.getString(cursor.getColumnIndex2("user_name")))
            jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex2("company_id")))
            jsonObject.put("has_change_product", cursor.getInt(cursor.getColumnIndex2("has_change_product")))

            jsonObject.put("product_status", cursor.getInt(cursor.getColumnIndex2("product_status")))
            jsonObject.put("product_out_doc_num", cursor.getString(cursor.getColumnIndex2("product_out_doc_num")))

            jsonObject.put("return_condition", cursor.getInt(cursor.getColumnIndex2("return_condition")))

            jsonObject.put("trade_product_count", cursor.getInt(cursor.getColumnIndex2("trade_product_count")))
            jsonObject.put("trade_product_total_value", cursor.getDouble(cursor.getColumnIndex2("trade_product_total_value")))
            jsonObject.put("van_product_count", cursor.getInt(cursor.getColumnIndex2("van_product_count")))
            jsonObject.put("van_product_total_value", cursor.getDouble(cursor.getColumnIndex2("van_product_total_value")))
            jsonObject.put("from_van_account_transaction", cursor.getInt(cursor.getColumnIndex2("from_van_account_transaction")))

            jsonObject.put("van_account_transaction_id", cursor.getString(cursor.getColumnIndex2("van_account_transaction_id")))
            jsonObject.put("van_account_transaction_auto_generated_invoice", cursor.getString(cursor.getColumnIndex2("van_account_transaction_auto_generated_invoice")))
            jsonObject.put("var_collection_deducted", cursor.getString(cursor.getColumnIndex2("var_collection_deducted")))

            // Child arrays are stored as JSON text strings inside the transaction object, not as
            // nested arrays. With org.json, a null device id column leaves the key absent, so
            // getString throws here and the catch closes the cursor.
            jsonObject.put(PARAM_RETURN_FROM_TRADE_ITEMS, getReturnTradeItemsAsJSONArray(context, jsonObject.getString(JSON_DEVICE_AUTO_GENERATED_ID)).toString())

            jsonObject.put(PARAM_RETURN_FROM_VAN_ITEMS, getReturnVanItemsAsJSONArray(context, jsonObject.getString(JSON_DEVICE_AUTO_GENERATED_ID)).toString())

            jsonObject.put(PARAM_RETURN_FROM_SERVED_ITEMS, getReturnServedItemsAsJSONArray(context, jsonObject.getString(JSON_DEVICE_AUTO_GENERATED_ID)).toString())

            jsonObject.put(PARAM_RETURN_STATUS, getProductStatusAsJSONArray(context, jsonObject.getString(JSON_DEVICE_AUTO_GENERATED_ID)).toString())

            // Post-increment reports the count before this row. With 3 pending rows the broadcasts
            // carry 0, 1 and 2 against a total of 3.
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)

            // Clears the previous row's fields so that each request carries exactly one
            // transaction.
            resetData()
            addUploadData("username", AesHelper.decrypt(preference.getString("username", "")))
            addUploadData("password", AesHelper.decrypt(preference.getString("password", null)))
            addUploadData("company_id", companyId)
            addUploadData(PARAM_RETURN_FROM_TRADE_TRANSACTIONS, jsonObject.toString())

        } catch (ex: Exception) {
            ex.printStackTrace()
            cursor.close()
        }
    }

    /**
     * Collects the trade-product rows linked to one transaction by its device id. An id with no
     * matches yields an empty array, which is sent as an empty JSON array string.
     */
    private fun getReturnTradeItemsAsJSONArray(context: Context, returnFromTradeAutoGeneratedId: String): JSONArray {
        val selection = "return_from_trade_auto_generated_id=?"
        val selectionArgs = arrayOf(returnFromTradeAutoGeneratedId)
        val db = RenbedorDatabase.getInstance(context)
        val readableDatabase = db.readableDatabase
        val cursor = readableDatabase.query("return_from_trade_trade_products", null, selection, selectionArgs, null, null, null)
        val jsonArray = JSONArray()

        while (cursor.moveToNext()) {
            val jsonObject = JSONObject()
            jsonObject.put("trade_quantity", cursor.getDouble(cursor.getColumnIndex2( "trade_quantity")))
            jsonObject.put("product_item_code", cursor.getString(cursor.getColumnIndex2( "product_item_code")))
            jsonObject.put("price_with_tax", cursor.getDouble(cursor.getColumnIndex2("price_with_tax")))
            jsonObject.put("price_without_tax", cursor.getDouble(cursor.getColumnIndex2("price_without_tax")))
            jsonObject.put("uom", cursor.getString(cursor.getColumnIndex2( "uom")))
            jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex2( "company_id")))
            jsonObject.put("return_reason", cursor.getString(cursor.getColumnIndex2( "return_reason")))
            // The good and bad counts are read as strings, so they appear as JSON strings, unlike
            // the numeric quantity and prices.
            jsonObject.put("good_product_count", cursor.getString(cursor.getColumnIndex2("good_product_count")))
            jsonObject.put("bad_product_count", cursor.getString(cursor.getColumnIndex2("bad_product_count")))


            jsonArray.put(jsonObject)
        }

        cursor.close()

        return jsonArray
    }

    /**
     * Same lookup as for trade items, but against the van-products table and with fewer columns.
     */
    private fun getReturnVanItemsAsJSONArray(context: Context, autoGeneratedId: String): JSONArray {
        val selection = "return_from_trade_auto_generated_id=?"
        val selectionArgs = arrayOf(autoGeneratedId)
        val db = RenbedorDatabase.getInstance(context)
        val readableDatabase = db.readableDatabase
        val cursor = readableDatabase.query("return_from_trade_van_products", null, selection, selectionArgs, null, null, null)
        val jsonArray = JSONArray()

        while (cursor.moveToNext()) {
            val jsonObject = JSONObject()
            jsonObject.put("van_quantity", cursor.getDouble(cursor.getColumnIndex2("van_quantity")))
            jsonObject.put("product_item_code", cursor.getString(cursor.getColumnIndex2( "product_item_code")))
            jsonObject.put("price_with_tax", cursor.getDouble(cursor.getColumnIndex2( "price_with_tax")))
            jsonObject.put("price_without_tax", cursor.getDouble(cursor.getColumnIndex2( "price_without_tax")))
            jsonObject.put("uom", cursor.getString(cursor.getColumnIndex2( "uom")))
            jsonObject.put("company_id", cursor.getString(cursor.getColumnIndex2( "company_id")))
            jsonArray.put(jsonObject)
        }

        cursor.close()

        return jsonArray
    }

    /**
     * Unlike the other child readers, company_id here comes from preferences rather than from the
     * row's own column.
     */
    private fun getReturnServedItemsAsJSONArray(context: Context, autoGeneratedId: String): JSONArray {
        val selection = "return_from_trade_auto_generated_id=?"
        val selectionArgs = arrayOf(autoGeneratedId)
        val db = RenbedorDatabase.getInstance(context)
        val readableDatabase = db.readableDatabase
        val cursor = readableDatabase.query("return_from_trade_served_products", null, selection, selectionArgs, null, null, null)
        val jsonArray = JSONArray()

        while (cursor.moveToNext()) {
            val jsonObject = JSONObject()
            jsonObject.put("uom", cursor.getString(cursor.getColumnIndex2( "uom")))
            jsonObject.put("product_name", cursor.getString(cursor.getColumnIndex2( "product_name")))
            jsonObject.put("product_item_code", cursor.getString(cursor.getColumnIndex2("product_item_code")))
            jsonObject.put("deducted_quantity", cursor.getDouble(cursor.getColumnIndex2( "deducted_quantity")))
            jsonObject.put("deducted_uom", cursor.getString(cursor.getColumnIndex2( "deducted_uom")))
            jsonObject.put("equivalent_deducted_quantity", cursor.getDouble(cursor.getColumnIndex2("equivalent_deducted_quantity")))
            jsonObject.put("return_from_trade_auto_generated_id", cursor.getString(cursor.getColumnIndex2("return_from_trade_auto_generated_id")))
            jsonObject.put("company_id", companyId)

            jsonArray.put(jsonObject)
        }

        cursor.close()

        return jsonArray
    }

    /**
     * Rows are matched on the same transaction device id. Each row's reason id passes through
     * getReturnReasonId before it is added.
     */
    private fun getProductStatusAsJSONArray(context: Context, autoGeneratedId: String): JSONArray {
        val db = RenbedorDatabase.getInstance(context)
        val readableDatabase = db.readableDatabase
        val cursor = readableDatabase.rawQuery("SELECT * FROM product_status_reason WHERE return_from_trade_auto_generated_id = ? ", arrayOf(autoGeneratedId))
        val jsonArray = JSONArray()

        while (cursor.moveToNext()) {
            val jsonObject = JSONObject()
            jsonObject.put("return_from_trade_auto_generated_id", cursor.getString(cursor.getColumnIndex2("return_from_trade_auto_generated_id")))
            jsonObject.put("item_code", cursor.getString(cursor.getColumnIndex2("item_code")))
            jsonObject.put("uom", cursor.getString(cursor.getColumnIndex2("uom")))
            jsonObject.put("status", cursor.getString(cursor.getColumnIndex2("status")))
            jsonObject.put("reason", cursor.getString(cursor.getColumnIndex2("reason")))
            jsonObject.put("quantity", cursor.getString(cursor.getColumnIndex2("quantity")))

            val returnReasonId = getReturnReasonId(cursor)
            jsonObject.put("return_reason_id", returnReasonId)

            jsonArray.put(jsonObject)
        }

        cursor.close()

        return jsonArray
    }

    // A missing or empty reason id is sent as "0"
    private fun getReturnReasonId(c: Cursor): String {
        val returnReasonId = c.getString(c.getColumnIndex2("return_reason_id"))

        // The ignoreCase comparison against an empty string is only an emptiness test. A
        // whitespace-only id is passed through unchanged.
        return if (returnReasonId == null || returnReasonId.equals("", ignoreCase = true)) {
            "0"
        } else returnReasonId
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadReturnFromTrade/returnFromTradeUploadV2"
    }

    override fun getName(): String {
        return SyncDataType.RETURN_FROM_TRADE_UPLOAD.toString()
    }

    /**
     * A null stream returns true only when no rows were pending. For example, a count of 0 gives
     * true and a count of 3 gives false. In both cases the cursor is closed.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            val hasData = cursor.count > 0
            cursor.close()
            return !hasData
        }

        val stringData = makeReadableStringData(inputStream)

        try {
            val response = JSONObject(stringData)

            // A server-reported error stops the chain, and the position is logged. The current row
            // stays unmarked, so it is selected again by the next instance.
            if (response.getBoolean("has_error")) {
                setMessage(stringData)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // The row to mark is chosen by the id the server returns, not by the cursor's current
            // row.
            val deviceAutoGeneratedId = response.getString("id")

            saveAsUploaded(deviceAutoGeneratedId)
            // Advances only after marking, so the next setUploadData reads the following pending
            // row.
            cursor.moveToNext()

            if (!cursor.isAfterLast) {
                setUploadData()
                // setUploadData closes the cursor when it fails, so a closed cursor here means the
                // next payload could not be built.
                if (cursor.isClosed) return false

                // The result of the next request, and so of the whole remaining chain, becomes
                // this call's result.
                return startDownloadOrUpload(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setMessage(e.message)
            setMessage(stringData)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()

            return false
        }

        // Reached only after the last row was confirmed and the cursor passed the end.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()

        return true
    }

    /**
     * False both when nothing was pending and after any path that closed the cursor, including a
     * failed first payload in the constructor.
     */
    override fun hasDataToUpload(): Boolean {
        return !cursor.isClosed && cursor.count > 0
    }

    /**
     * Sets uploaded to 1 on every row whose device id equals the given id. If no row matches,
     * nothing changes, and that row stays pending for a later run.
     */
    private fun saveAsUploaded(deviceAutoGeneratedId: String) {
        val tableName = "return_from_trade_transactions"

        val contentValues = ContentValues().apply {
            put("uploaded", 1)
        }

        val whereClause = JSON_DEVICE_AUTO_GENERATED_ID + " = ? "

        val whereArgs = arrayOf(deviceAutoGeneratedId)

        database.update(tableName, contentValues, whereClause, whereArgs)
    }

    companion object {

        /**
         * Used in three roles: as the cursor column name, the JSON key and the column in the
         * update's where clause.
         */
        private const val JSON_DEVICE_AUTO_GENERATED_ID = "device_auto_generated_id"

        /**
         * These keys name the nested child arrays inside the transaction JSON.
         * PARAM_RETURN_FROM_TRADE_TRANSACTIONS instead names the form field that carries the whole
         * transaction.
         */
        private const val PARAM_RETURN_FROM_TRADE_ITEMS = "return_from_trade_items"
        private const val PARAM_RETURN_FROM_VAN_ITEMS = "return_from_van_items"
        private const val PARAM_RETURN_FROM_SERVED_ITEMS = "return_from_served_items"
        private const val PARAM_RETURN_FROM_TRADE_TRANSACTIONS = "return_from_trade_transactions"
        private const val PARAM_RETURN_STATUS = "return_from_status"
    }
}
