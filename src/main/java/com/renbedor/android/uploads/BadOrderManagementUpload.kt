/*
 * Uploads pending bad-order records, one per request, from a cursor opened at construction over
 * rows whose upload_status is 0; every method shares that cursor. Each row's header fields become
 * a JSON object, and its products, matched by system_id, become a JSON array; both are sent with
 * the stored credentials. When a response confirms a system_id, that row is marked uploaded, the
 * cursor advances, and the next request starts from inside the completion callback, so rows go out
 * in cursor order. An error response or exception closes the cursor and ends the chain.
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

class BadOrderManagementUpload(val context: Context) : SyncUpload() {
    private var preference: SharedPreferences
    private var cursor: Cursor
    private var database: SQLiteDatabase
    private var dataCount: Int = 0
    /**
     * Counts rows prepared so far, including the one in flight. With 3 pending rows, the progress
     * broadcasts report 0, 1 and 2, and after the third success the final message says 3.
     */
    private var currentCount: Int = 0

    init {
        database = RenbedorDatabase.getInstance(context).writableDatabase
        preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // The status is bound as the string "0", so rows already set to 1 by
        // updateSuggestedOrderAsUploaded are not selected.
        cursor = database.rawQuery(" SELECT * FROM $BAD_ORDER_MANAGEMENT_INFORMATIONS WHERE upload_status =? ", arrayOf("0"))

        // The first payload is prepared only when the result has a row; otherwise the request data
        // stays empty and dataCount stays 0.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Builds the request for the row the cursor points at. An exception while reading columns or
     * building JSON is caught and the cursor is closed, which is how onDownloadOrUploadComplete
     * learns that preparation failed.
     */
    private fun setUploadData() {
        try {
            val jInformations = JSONObject()
            with(cursor) {
                jInformations.put("system_id", getString(getColumnIndex2("system_id")))
                jInformations.put("visit_id", getString(getColumnIndex2("visit_id")))
                jInformations.put("fullname", getString(getColumnIndex2("fullname")))
                jInformations.put("account_name", getString(getColumnIndex2("account_name")))
                jInformations.put("account_code", getString(getColumnIndex2("account_code")))
                jInformations.put("branch_name", getString(getColumnIndex2("branch_name")))
                jInformations.put("branch_code", getString(getColumnIndex2("branch_code")))
                jInformations.put("spor_number", getString(getColumnIndex2("spor_number")))
                jInformations.put("document_number", getString(getColumnIndex2("document_number")))
                jInformations.put("transaction_date", getString(getColumnIndex2("transaction_date")))
                jInformations.put("pickup_date", getString(getColumnIndex2("pickup_date")))
                jInformations.put("grand_total_without_tax", getDouble(getColumnIndex2("grand_total_without_tax")))
                jInformations.put("grand_total_with_tax", getDouble(getColumnIndex2("grand_total_with_tax")))
                jInformations.put("image_count", getInt(getColumnIndex2("image_count")))
                jInformations.put("signature", getInt(getColumnIndex2("signature")))
                jInformations.put("company_name", getString(getColumnIndex2("company_name")))
                jInformations.put("tin_no", getString(getColumnIndex2("tin_no")))
            }

            // Post-increment: the broadcast reports the count before this row.
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
            // Clears the previous row's fields so each request carries a single record; it must
            // run before the addUploadData calls below.
            resetData()

            addUploadData("username", AesHelper.decrypt(preference.getString("username", "")))
            addUploadData("company_id", preference.getString("company_id", ""))
            addUploadData(BAD_ORDER_MANAGEMENT_INFORMATIONS, jInformations.toString())

            // If the row's system_id is null, put leaves the key out, so getString throws and
            // control goes to the catch below.
            val systemId = jInformations.getString("system_id")

            addUploadData(BAD_ORDER_MANAGEMENT_PRODUCTS, getBomProducts(systemId).toString())
        } catch (ex: Exception){
            ex.printStackTrace()
            cursor.close()
        }
    }

    /**
     * Collects every product row with the given system_id into a JSON array, which is empty when
     * none match. All values, quantity and prices included, are read as strings, unlike the header
     * totals, which are read as doubles. The cursor opened here is closed before returning.
     */
    private fun getBomProducts(systemId: String): JSONArray {
        val jArray = JSONArray()

        val sql = " SELECT * FROM $BAD_ORDER_MANAGEMENT_PRODUCTS WHERE system_id =? "
        val cur = database.rawQuery(sql, arrayOf(systemId))
        while (cur.moveToNext()) {
            val jInformations = JSONObject()
            with(cur) {
                jInformations.put("system_id", getString(getColumnIndex2("system_id")))
                jInformations.put("product_code", getString(getColumnIndex2("product_code")))
                jInformations.put("product_name", getString(getColumnIndex2("product_name")))
                jInformations.put("uom", getString(getColumnIndex2("uom")))
                jInformations.put("brand", getString(getColumnIndex2("brand")))
                jInformations.put("quantity", getString(getColumnIndex2("quantity")))
                jInformations.put("price_without_tax", getString(getColumnIndex2("price_without_tax")))
                jInformations.put("price_with_tax", getString(getColumnIndex2("price_with_tax")))
                jInformations.put("sub_total_without_tax", getString(getColumnIndex2("sub_total_without_tax")))
                jInformations.put("sub_total_with_tax", getString(getColumnIndex2("sub_total_with_tax")))
                jInformations.put("return_type", getString(getColumnIndex2("return_type")))
                jInformations.put("expiry_date", getString(getColumnIndex2("expiry_date")))
                jInformations.put("lot_no", getString(getColumnIndex2("lot_no")))
                jInformations.put("invoice_number", getString(getColumnIndex2("invoice_number")))
            }
            jArray.put(jInformations)
        }
        cur.close()

        return jArray
    }

    override fun getUrl() = "https://api.vendor.example/api/UploadBadOrderManagement/upload"

    override fun getName() = SyncDataType.BAD_ORDER_MANAGEMENT_UPLOAD.toString()


    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        }
        val response = makeReadableStringData(inputStream)
        return try {
            val jData = JSONObject(response)
            // An error response stops the whole chain; the current row keeps upload_status 0, so a
            // later instance's query selects it again.
            if (jData.getBoolean("has_error")) {
                setMessage(response)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }
            val systemId = jData.getString("system_id")
            // The row marked is the one named by the response's system_id, which need not be the
            // cursor's current row.
            updateSuggestedOrderAsUploaded(systemId)

            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setUploadData()
                // setUploadData closes the cursor only on failure, so a closed cursor here means
                // no payload was built and nothing is sent.
                if (cursor.isClosed) {
                    setMessage("Uploaded count: $currentCount")
                    setMessage("Total size to upload: $dataCount")
                    return false
                }
                // Starts the next request and returns its result, so the outcome of the whole
                // chain comes from the last call.
                return startDownloadOrUpload(getUrl())
            }

            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            true
        } catch (ex: Exception) {
            setMessage(ex.message)
            setMessage(response)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            false
        }
    }

    /**
     * Depends only on how many rows the construction query found, not on the cursor's position.
     */
    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    /**
     * Stamps the header row with the current time and upload_status 1; product rows are left
     * unchanged.
     */
    private fun updateSuggestedOrderAsUploaded(systemId: String){
        val values = ContentValues()
        values.put("date_uploaded", DateTimeUtils.getDateTime())
        values.put("upload_status", 1)
        database.update(BAD_ORDER_MANAGEMENT_INFORMATIONS, values, "system_id =? ", arrayOf(systemId))
    }

    companion object {
        const val BAD_ORDER_MANAGEMENT_INFORMATIONS = "bad_order_management_informations"
        const val BAD_ORDER_MANAGEMENT_PRODUCTS = "bad_order_management_products"
    }
}
