/*
 * Uploads cancelled return-from-trade transactions one row at a time. The init block queries every
 * transaction whose uploaded flag is 0 and, if there is at least one, builds the request payload
 * for the first row. Each payload carries the decrypted login, the company id, the row as JSON,
 * and four JSON arrays of child rows: trade, van and served products, plus product status reasons,
 * all matched on the row's device_auto_generated_id. When a reply arrives,
 * onDownloadOrUploadComplete marks the row named in the reply as uploaded, moves the shared cursor
 * forward and starts the next request, so the cursor position, the two counters and the payload
 * carry over between calls. Any error reply or exception closes the cursor and ends the chain.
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
import org.json.JSONArray
import org.json.JSONObject

class CancelledReturnFromTradeUpload(val context: Context) : SyncUpload() {

    /**
     * Writable handle, because a successful reply sets the uploaded column through
     * updateSuggestedOrderAsUploaded.
     */
    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Source of the stored encrypted username and password, and of the company id sent with every
     * request.
     */
    private var preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Holds the pending transactions across callbacks, and its current row is the one whose
     * payload was last built. Closing it is how a failure is recorded for hasDataToUpload and for
     * the isClosed check in onDownloadOrUploadComplete.
     */
    private var cursor: Cursor? = null
    /**
     * Number of pending rows found by the init query; it stays 0 when none were found.
     */
    private var dataCount: Int = 0
    /**
     * Rows handed to the progress broadcast so far. It is incremented as each payload is built,
     * before the reply for that row arrives.
     */
    private var currentCount: Int = 0

    init {
        // Only rows still flagged 0 are picked up, so a row marked 1 after a successful reply is
        // not sent again by a later instance.
        cursor = database.rawQuery(" SELECT * FROM $CANCELLED_RETURN_FROM_TRADE_TRANSACTIONS WHERE uploaded =? ", arrayOf("0"));
        // With no pending row, no payload is built and dataCount stays 0, and the open cursor
        // reports count 0 to hasDataToUpload.
        if (cursor!!.moveToFirst()) {
            dataCount = cursor!!.count
            setUploadData()
        }
    }

    /**
     * Builds the full request for the row under the cursor, and must be called only while the
     * cursor is on a valid row; init and onDownloadOrUploadComplete both check this first. On any
     * exception, such as a missing column or a JSON error, the stack trace is printed and the
     * cursor is closed, which onDownloadOrUploadComplete detects through isClosed to stop the
     * chain.
     */
    private fun setUploadData() {
        try {
            val uploadObject = JSONObject()
            val transaction = cursor

            uploadObject.put("visit_id", transaction!!.getString(transaction.getColumnIndex2("visit_id")))
            uploadObject.put("device_auto_generated_id", transaction.getString(transaction.getColumnIndex2("device_auto_generated_id")))
            uploadObject.put("account_code", transaction.getString(transaction.getColumnIndex2("account_code")))
            uploadObject.put("account_name", transaction.getString(transaction.getColumnIndex2("account_name")))
            uploadObject.put("branch_code", transaction.getString(transaction.getColumnIndex2("branch_code")))
            uploadObject.put("branch_name", transaction.getString(transaction.getColumnIndex2("branch_name")))
            uploadObject.put("transaction_date", transaction.getString(transaction.getColumnIndex2("transaction_date")))
            uploadObject.put("warehouse_name", transaction.getString(transaction.getColumnIndex2("warehouse_name")))
            uploadObject.put("warehouse_code", transaction.getString(transaction.getColumnIndex2("warehouse_code")))
            uploadObject.put("audience_name", transaction.getString(transaction.getColumnIndex2("audience_name")))
            uploadObject.put("audience_email", transaction.getString(transaction.getColumnIndex2("audience_email")))
            // user_id and the flag and count columns are read as integers and the two total values
            // as doubles, so the JSON carries numbers for them while the other fields are strings.
            uploadObject.put("user_id", transaction.getInt(transaction.getColumnIndex2("user_id")))
            uploadObject.put("user_name", transaction.getString(transaction.getColumnIndex2("user_name")))
            uploadObject.put("company_id", transaction.getString(transaction.getColumnIndex2("company_id")))

            uploadObject.put("has_change_product", transaction.getInt(transaction.getColumnIndex2("has_change_product")))
            uploadObject.put("product_status", transaction.getInt(transaction.getColumnIndex2("product_status")))
            uploadObject.put("product_out_doc_num", transaction.getString(transaction.getColumnIndex2("product_out_doc_num")))
            uploadObject.put("return_condition", transaction.getInt(transaction.getColumnIndex2("return_condition")))
            uploadObject.put("trade_product_count", transaction.getInt(transaction.getColumnIndex2("trade_product_count")))
            uploadObject.put("trade_product_total_value", transaction.getDouble(transaction.getColumnIndex2("trade_product_total_value")))
            uploadObject.put("van_product_count", transaction.getInt(transaction.getColumnIndex2("van_product_count")))
            uploadObject.put("van_product_total_value", transaction.getDouble(transaction.getColumnIndex2("van_product_total_value")))
            uploadObject.put("from_van_account_transaction", transaction.getInt(transaction.getColumnIndex2("from_van_account_transaction")))
            uploadObject.put("van_account_transaction_id", transaction.getString(transaction.getColumnIndex2("van_account_transaction_id")))
            uploadObject.put("van_account_transaction_auto_generated_invoice", transaction.getString(transaction.getColumnIndex2("van_account_transaction_auto_generated_invoice")))

            // Progress Details
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())

            // The previous row's fields are cleared before this row's are added, because one
            // instance sends every pending row in turn.
            resetData()
            // The credentials are stored encrypted and decrypted here for each request. A missing
            // username falls back to an empty string and a missing password to null, and each is
            // handed to AesHelper.decrypt as it is.
            addUploadData("username", AesHelper.decrypt(preference.getString("username", "")))
            addUploadData("password", AesHelper.decrypt(preference.getString("password", null)))
            addUploadData("company_id", preference.getString("company_id", ""))
            addUploadData(CANCELLED_RETURN_FROM_TRADE_TRANSACTIONS, uploadObject.toString())

            // Read back from the JSON object built above rather than from the cursor, so the child
            // rows are matched on exactly the id that is sent.
            val returnFromTradeAutoGeneratedId = uploadObject.getString("device_auto_generated_id")

            // Each child table is queried by the same id and sent as a JSON array string, and a
            // transaction with no matching child rows sends an empty array.
            addUploadData(CANCELLED_RETURN_FROM_TRADE_TRADE_PRODUCTS, getCancelledReturnTradeItems(returnFromTradeAutoGeneratedId).toString())
            addUploadData(CANCELLED_RETURN_FROM_TRADE_VAN_PRODUCTS, getCancelledReturnVanItems(returnFromTradeAutoGeneratedId).toString())
            addUploadData(CANCELLED_RETURN_FROM_TRADE_SERVED_PRODUCTS, getCancelledReturnServedItems(returnFromTradeAutoGeneratedId).toString())
            addUploadData(CANCELLED_PRODUCT_STATUS_REASON, getCancelledProductStatusReason(returnFromTradeAutoGeneratedId).toString()) // may walang laman

        } catch (e: Exception) {
            e.printStackTrace()
            cursor!!.close()
        }
    }

    /**
     * Collects the trade products of one transaction with a parameterized query on the id, and
     * closes its own cursor before returning the array.
     */
    private fun getCancelledReturnTradeItems(returnFromTradeAutoGeneratedId: String): JSONArray {
        val where = "return_from_trade_auto_generated_id=?"
        val whereArgs = arrayOf(returnFromTradeAutoGeneratedId)
        val tradeProducts = database.query(
            CANCELLED_RETURN_FROM_TRADE_TRADE_PRODUCTS, null,
            where, whereArgs, null, null, null
        )
        val tradeProductsJSONArray = JSONArray()

        while (tradeProducts.moveToNext()) {
            val tradeProductsJSONObject = JSONObject()
            tradeProductsJSONObject.put("trade_quantity", tradeProducts.getDouble(tradeProducts.getColumnIndex2("trade_quantity")))
            tradeProductsJSONObject.put("product_item_code", tradeProducts.getString(tradeProducts.getColumnIndex2("product_item_code")))
            tradeProductsJSONObject.put("price_with_tax", tradeProducts.getDouble(tradeProducts.getColumnIndex2("price_with_tax")))
            tradeProductsJSONObject.put("price_without_tax", tradeProducts.getDouble(tradeProducts.getColumnIndex2("price_without_tax")))
            tradeProductsJSONObject.put("uom", tradeProducts.getString(tradeProducts.getColumnIndex2("uom")))
            tradeProductsJSONObject.put("company_id", tradeProducts.getString(tradeProducts.getColumnIndex2("company_id")))
            tradeProductsJSONObject.put("return_reason", tradeProducts.getString(tradeProducts.getColumnIndex2("return_reason")))
            // The good and bad counts are read as strings, unlike the quantity and prices, so they
            // go out as JSON strings.
            tradeProductsJSONObject.put("good_product_count", tradeProducts.getString(tradeProducts.getColumnIndex2("good_product_count")))
            tradeProductsJSONObject.put("bad_product_count", tradeProducts.getString(tradeProducts.getColumnIndex2("bad_product_count")))

            tradeProductsJSONArray.put(tradeProductsJSONObject)
        }
        tradeProducts.close()
        return tradeProductsJSONArray
    }

    /**
     * Follows the same pattern as the trade products, with van_quantity and without the return
     * reason or the good and bad counts.
     */
    private fun getCancelledReturnVanItems(returnFromTradeAutoGeneratedId: String): JSONArray {
        val where = "return_from_trade_auto_generated_id=?"
        val whereArgs = arrayOf(returnFromTradeAutoGeneratedId)
        val vanProducts = database.query(
            CANCELLED_RETURN_FROM_TRADE_VAN_PRODUCTS, null,
            where, whereArgs, null, null, null
        )
        val vanProductsJSONArray = JSONArray()

        while (vanProducts.moveToNext()) {
            val vanProductsJSONObject = JSONObject()
            vanProductsJSONObject.put("van_quantity", vanProducts.getDouble(vanProducts.getColumnIndex2("van_quantity")))
            vanProductsJSONObject.put("product_item_code", vanProducts.getString(vanProducts.getColumnIndex2("product_item_code")))
            vanProductsJSONObject.put("price_with_tax", vanProducts.getDouble(vanProducts.getColumnIndex2("price_with_tax")))
            vanProductsJSONObject.put("price_without_tax", vanProducts.getDouble(vanProducts.getColumnIndex2("price_without_tax")))
            vanProductsJSONObject.put("uom", vanProducts.getString(vanProducts.getColumnIndex2("uom")))
            vanProductsJSONObject.put("company_id", vanProducts.getString(vanProducts.getColumnIndex2("company_id")))
            vanProductsJSONArray.put(vanProductsJSONObject)
        }
        vanProducts.close()
        return vanProductsJSONArray
    }

    /**
     * Served product lines for one transaction, each also carrying the parent id it was matched
     * on.
     */
    private fun getCancelledReturnServedItems(returnFromTradeAutoGeneratedId: String): JSONArray {
        val where = "return_from_trade_auto_generated_id=?"
        val whereArgs = arrayOf(returnFromTradeAutoGeneratedId)
        val servedProducts = database.query(
            CANCELLED_RETURN_FROM_TRADE_SERVED_PRODUCTS, null,
            where, whereArgs, null, null, null
        )
        val servedProductsJSONArray = JSONArray()

        while (servedProducts.moveToNext()) {
            val servedProductsJSONObject = JSONObject()
            servedProductsJSONObject.put("uom", servedProducts.getString(servedProducts.getColumnIndex2("uom")))
            servedProductsJSONObject.put("product_name", servedProducts.getString(servedProducts.getColumnIndex2("product_name")))
            servedProductsJSONObject.put("product_item_code", servedProducts.getString(servedProducts.getColumnIndex2("product_item_code")))
            servedProductsJSONObject.put("deducted_quantity", servedProducts.getDouble(servedProducts.getColumnIndex2("deducted_quantity")))
            servedProductsJSONObject.put("deducted_uom", servedProducts.getString(servedProducts.getColumnIndex2("deducted_uom")))
            servedProductsJSONObject.put("equivalent_deducted_quantity", servedProducts.getDouble(servedProducts.getColumnIndex2("equivalent_deducted_quantity")))
            servedProductsJSONObject.put("return_from_trade_auto_generated_id", servedProducts.getString(servedProducts.getColumnIndex2("return_from_trade_auto_generated_id")))
            servedProductsJSONArray.put(servedProductsJSONObject)
        }
        servedProducts.close()
        return servedProductsJSONArray

    }

    /**
     * Status and reason lines for one transaction. return_reason_id goes through
     * getReturnReasonId, so a blank value is sent as "0".
     */
    private fun getCancelledProductStatusReason(returnFromTradeAutoGeneratedId: String): JSONArray {
        val where = "return_from_trade_auto_generated_id=?"
        val whereArgs = arrayOf(returnFromTradeAutoGeneratedId)
        val productStatusReason = database.query(
            CANCELLED_PRODUCT_STATUS_REASON, null,
            where, whereArgs, null, null, null
        )
        val productStatusReasonJsonArray = JSONArray()

        while (productStatusReason.moveToNext()) {
            val bundleReturnTradeJsonObject = JSONObject()
            bundleReturnTradeJsonObject.put("return_from_trade_auto_generated_id", productStatusReason.getString(productStatusReason.getColumnIndex2(
                "return_from_trade_auto_generated_id"
            )))
            bundleReturnTradeJsonObject.put("item_code", productStatusReason.getString(productStatusReason.getColumnIndex2("item_code")))
            bundleReturnTradeJsonObject.put("uom", productStatusReason.getString(productStatusReason.getColumnIndex2("uom")))
            bundleReturnTradeJsonObject.put("status", productStatusReason.getString(productStatusReason.getColumnIndex2("status")))
            bundleReturnTradeJsonObject.put("reason", productStatusReason.getString(productStatusReason.getColumnIndex2("reason")))
            // quantity is read as a string here, not as a double.
            bundleReturnTradeJsonObject.put("quantity", productStatusReason.getString(productStatusReason.getColumnIndex2("quantity")))

            bundleReturnTradeJsonObject.put("return_reason_id", getReturnReasonId(productStatusReason))

            productStatusReasonJsonArray.put(bundleReturnTradeJsonObject)
        }
        productStatusReason.close()
        return productStatusReasonJsonArray

    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadCancelledReturnFromTrade/upload"
    }

    /**
     * Used as the name in every progress broadcast.
     */
    override fun getName(): String {
        return SyncDataType.CANCELLED_RETURN_FROM_TRADE_UPLOAD.toString()
    }

    /**
     * Handles the reply for the row under the cursor and decides whether to continue. On success
     * the row is marked uploaded and, if more rows remain, the next payload is built and the next
     * request's result is returned. After the last row it logs the counters, closes the cursor and
     * returns true. An error reply or an exception logs the reply and the counters, closes the
     * cursor and returns false.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            // Read before close so the count comes from the open cursor. The result is true only
            // when the init query found no rows.
            val pending = cursor!!.count > 0
            cursor!!.close()
            return !pending
        }

        val data = makeReadableStringData(inputStream)
        try {
            val jsonObject = JSONObject(data)
            if (jsonObject.getBoolean("has_error")) {
                setMessage(data)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor!!.close()
                return false
            } else {
                // The row to mark is taken from the reply's device_auto_generated_id, not from the
                // cursor. A reply without that key throws and falls into the catch below.
                val deviceAutoGeneratedId = jsonObject.getString("device_auto_generated_id")
                updateSuggestedOrderAsUploaded(deviceAutoGeneratedId)
            }
            // The cursor still holds the original result, so advancing it reaches the next pending
            // row even though the row just sent is now flagged 1 in the table.
            cursor!!.moveToNext()
            if (!cursor!!.isAfterLast) {
                setUploadData()
                // setUploadData closes the cursor when it fails, so a closed cursor here means the
                // next payload could not be built and no request is started.
                if (cursor!!.isClosed) return false
                return startDownloadOrUpload(getUrl())
            }
        } catch (e: Exception) {
            setMessage(e.message)
            setMessage(data)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor!!.close()
            return false
        }
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor!!.close()
        return true

    }

    /**
     * Returns false once the cursor has been closed by a failure or by completion, or when no
     * pending row was found.
     */
    override fun hasDataToUpload(): Boolean {
        return !cursor!!.isClosed && cursor!!.count > 0
    }

    /**
     * Sets uploaded to 1 on every transaction row with the given id, so the init query of a later
     * instance skips it.
     */
    private fun updateSuggestedOrderAsUploaded(deviceAutoGeneratedId: String) {
        val where = "device_auto_generated_id =? "
        val whereArgs = arrayOf(deviceAutoGeneratedId)
        val values = ContentValues().apply {
            put("uploaded", 1)
        }
        database.update(CANCELLED_RETURN_FROM_TRADE_TRANSACTIONS, values, where, whereArgs)
    }

    companion object {
        /**
         * Table names, each also used as the request key under which that table's JSON is sent.
         */
        private const val CANCELLED_RETURN_FROM_TRADE_TRANSACTIONS: String = "cancelled_return_from_trade_transactions"
        private const val CANCELLED_RETURN_FROM_TRADE_TRADE_PRODUCTS: String = "cancelled_return_from_trade_trade_products"
        private const val CANCELLED_RETURN_FROM_TRADE_VAN_PRODUCTS: String = "cancelled_return_from_trade_van_products"
        private const val CANCELLED_RETURN_FROM_TRADE_SERVED_PRODUCTS: String = "cancelled_return_from_trade_served_products"
        private const val CANCELLED_PRODUCT_STATUS_REASON: String = "cancelled_product_status_reason"
    }

    /**
     * Reads return_reason_id from the current row of c and turns null or an empty string into "0".
     * For example, null gives "0" and "12" stays "12".
     */
    private fun getReturnReasonId(c: Cursor): String {
        val returnReasonId = c.getString(c.getColumnIndex2("return_reason_id"))
        return if (returnReasonId.isNullOrEmpty() || returnReasonId.equals("", true)) "0" else returnReasonId
    }
}
