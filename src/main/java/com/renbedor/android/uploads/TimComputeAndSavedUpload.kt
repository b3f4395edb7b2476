/*
 * Uploads one stored computation, chosen by a unique id, together with its item rows in a single
 * request. The init block gathers everything up front and passes each piece to addUploadData: the
 * stored credentials and company id, the information row as a JSON object, and the item rows as a
 * JSON array. onDownloadOrUploadComplete then reads the reply as a stream. Only when no error was
 * reported does it set upload to 1 on the matching information row. Because init reads the lazy
 * information object, the database is queried while the object is being constructed.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader

import com.renbedor.android.R
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncUpload

import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import org.json.JSONArray
import org.json.JSONObject

/**
 * A null uniqueId becomes an empty string, so the queries look for rows whose id column equals the
 * empty string.
 */
class TimComputeAndSavedUpload(private val context: Context, uniqueId: String?) : SyncUpload() {

    /**
     * Raised by one before each progress message, so the first reply reports 1.
     */
    private var count = 0
    private val database: SQLiteDatabase by lazy {
        RenbedorDatabase.getInstance(context).writableDatabase
    }
    /**
     * Built once from the information row; hasDataToUpload and the progress messages reuse the
     * same object.
     */
    private val information: JSONObject by lazy {
        getInformation(uniqueId.orEmpty())
    }
    init {
        context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            .run {
                // The stored username and password go through AesHelper.decrypt. orEmpty turns a
                // missing preference into an empty string before that call.
                addUploadData("username", AesHelper.decrypt(getString("username", "").orEmpty()))
                addUploadData("password", AesHelper.decrypt(getString("password", "").orEmpty()))
                addUploadData("company_id", getString("company_id", "").orEmpty())
            }
        // This is the first access to information, so getInformation runs at this point.
        addUploadData(PARAM_INFORMATION, information.toString())
        addUploadData(PARAM_ITEMS, getItem(uniqueId.orEmpty()).toString())
    }

    /**
     * Turns every tim_so_items row for the computation into one JSON object. Each value keeps the
     * type it was read with (string, double or int), so simulated_order is sent as a string. No
     * matching rows gives an empty array, and the cursor is closed before returning.
     */
    private fun getItem(uniqueId: String): JSONArray {
        val items = JSONArray()
        val cursorItem = database.rawQuery("SELECT * FROM tim_so_items WHERE timsoi_computation_unique_id =?", arrayOf(uniqueId))
        while (cursorItem.moveToNext()) {
            val itemObj = JSONObject().apply {
                put("timsoi_computation_unique_id", cursorItem.getString(cursorItem.getColumnIndex2("timsoi_computation_unique_id")))
                put("product_name", cursorItem.getString(cursorItem.getColumnIndex2("product_name")))
                put("product_code", cursorItem.getString(cursorItem.getColumnIndex2("product_code")))
                put("uom", cursorItem.getString(cursorItem.getColumnIndex2("uom")))
                put("price_with_tax", cursorItem.getDouble(cursorItem.getColumnIndex2("price_with_tax")))
                put("price_without_tax", cursorItem.getDouble(cursorItem.getColumnIndex2("price_without_tax")))
                put("simulated_order", cursorItem.getString(cursorItem.getColumnIndex2("simulated_order")))
                put("buffer_stock_in_days", cursorItem.getInt(cursorItem.getColumnIndex2("buffer_stock_in_days")))
                put("beginning_date", cursorItem.getString(cursorItem.getColumnIndex2("beginning_date")))
                put("ending_date", cursorItem.getString(cursorItem.getColumnIndex2("ending_date")))
                put("number_of_days_from_beginning_to_ending", cursorItem.getInt(cursorItem.getColumnIndex2("number_of_days_from_beginning_to_ending")))
                put("total_beginning_inventory_in_selected_uom", cursorItem.getDouble(cursorItem.getColumnIndex2("total_beginning_inventory_in_selected_uom")))
                put("total_ending_inventory_in_selected_uom", cursorItem.getDouble(cursorItem.getColumnIndex2("total_ending_inventory_in_selected_uom")))
                put("total_ending_inventory_value", cursorItem.getDouble(cursorItem.getColumnIndex2("total_ending_inventory_value")))
                put("total_transfer_in_in_ending_date_in_selected_uom", cursorItem.getDouble(cursorItem.getColumnIndex2("total_transfer_in_in_ending_date_in_selected_uom")))
                put("total_transfer_in_in_selected_uom", cursorItem.getDouble(cursorItem.getColumnIndex2("total_transfer_in_in_selected_uom")))
                put("total_transfer_out_in_selected_uom", cursorItem.getDouble(cursorItem.getColumnIndex2("total_transfer_out_in_selected_uom")))
                put("total_transfer_out_in_ending_date_in_selected_uom", cursorItem.getDouble(cursorItem.getColumnIndex2("total_transfer_out_in_ending_date_in_selected_uom")))
                put("number_of_days_with_zero_inventory", cursorItem.getInt(cursorItem.getColumnIndex2("number_of_days_with_zero_inventory")))
                put("number_of_days_between_beginning_and_ending_less_days_with_zero", cursorItem.getInt(cursorItem.getColumnIndex2("number_of_days_between_beginning_and_ending_less_days_with_zero")))
                put("number_of_days_with_inventory", cursorItem.getInt(cursorItem.getColumnIndex2("number_of_days_with_inventory")))
                put("offtake", cursorItem.getDouble(cursorItem.getColumnIndex2("offtake")))
                put("average_daily_offtake", cursorItem.getDouble(cursorItem.getColumnIndex2("average_daily_offtake")))
                put("average_weekly_offtake", cursorItem.getDouble(cursorItem.getColumnIndex2("average_weekly_offtake")))
                put("average_monthly_offtake", cursorItem.getDouble(cursorItem.getColumnIndex2("average_monthly_offtake")))
                put("average_monthly_offtake_value", cursorItem.getDouble(cursorItem.getColumnIndex2("average_monthly_offtake_value")))
                put("current_inventory_level_in_days", cursorItem.getDouble(cursorItem.getColumnIndex2("current_inventory_level_in_days")))
                put("current_inventory_level_in_weeks", cursorItem.getDouble(cursorItem.getColumnIndex2("current_inventory_level_in_weeks")))
                put("weekly_supply", cursorItem.getDouble(cursorItem.getColumnIndex2("weekly_supply")))
                put("target_inventory_holding_level", cursorItem.getDouble(cursorItem.getColumnIndex2("target_inventory_holding_level")))
                put("suggested_order", cursorItem.getDouble(cursorItem.getColumnIndex2("suggested_order")))
                put("estimated_inventory_level_by_next_OGV_in_unit", cursorItem.getDouble(cursorItem.getColumnIndex2("estimated_inventory_level_by_next_OGV_in_unit")))
                put("estimated_inventory_level_by_next_OGV_in_days", cursorItem.getDouble(cursorItem.getColumnIndex2("estimated_inventory_level_by_next_OGV_in_days")))
                put("estimated_inventory_level_by_next_OGV_in_weeks", cursorItem.getDouble(cursorItem.getColumnIndex2("estimated_inventory_level_by_next_OGV_in_weeks")))
                put("suggested_order_by_max_cap", cursorItem.getDouble(cursorItem.getColumnIndex2("suggested_order_by_max_cap")))
                put("company_id", cursorItem.getString(cursorItem.getColumnIndex2("company_id")))
            }
            items.put(itemObj)
        }
        cursorItem.close()
        return items
    }

    /**
     * Only the first matching tim_so_information row is used, even if several match. Every column
     * is read with getString, so fields such as the lead time and the next-OGV day count arrive as
     * strings. With no row the object stays empty, and hasDataToUpload then returns false.
     */
    private fun getInformation(uniqueId: String): JSONObject {
        val information = JSONObject()
        val cursorInfo = database.rawQuery("SELECT * FROM tim_so_information WHERE $UNIQUE_ID =?", arrayOf(uniqueId))
        if (cursorInfo.moveToFirst()) {
            information.apply {
                cursorInfo.run {
                    put(UNIQUE_ID, getString(getColumnIndex2(UNIQUE_ID)))
                    put("account_code", getString(getColumnIndex2("account_code")))
                    put("account_name", getString(getColumnIndex2("account_name")))
                    put("branch_code", getString(getColumnIndex2("branch_code")))
                    put("branch_name", getString(getColumnIndex2("branch_name")))
                    put("order_to_delivery_lead_time_in_days", getString(getColumnIndex2("order_to_delivery_lead_time_in_days")))
                    put("next_ogv_number_of_days", getString(getColumnIndex2("next_ogv_number_of_days")))
                    put("next_ogv_date", getString(getColumnIndex2("next_ogv_date")))
                    put("username", getString(getColumnIndex2("username")))
                    put("company_id", getString(getColumnIndex2("company_id")))
                    put("date", getString(getColumnIndex2("date")))
                }
            }
        }
        cursorInfo.close()
        return information
    }

    override fun getUrl() = "https://api.sync-service.example/api/UploadTimComputeAndSaved/upload"

    override fun getName(): String {
        return SyncDataType.TIM_COMPUTE_AND_SAVED_UPLOAD.toString()
    }

    /**
     * A null stream returns the negation of hasError. Otherwise the reply is scanned key by key:
     * has_error sets hasError, computation_unique_id is kept only while no error has been seen,
     * and every other key is skipped. A reply that carries no id still returns true but marks
     * nothing.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        try {
            if (inputStream == null) {
                return !hasError()
            }
            val reader = JsonReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            var uploadedId: String? = null
            // beginObject and endObject throw if the reply is not a single JSON object, which
            // leads to the catch and a false result.
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    HAS_ERROR -> hasError = reader.nextBoolean()
                    // The id is kept and the row is marked only after the whole reply is read,
                    // so a has_error that comes after the id still stops the row from being marked.
                    UNIQUE_ID -> {
                        if (!hasError) {
                            val uniqueId = reader.nextString()
                            uploadedId = uniqueId
                        } else {
                            reader.skipValue()
                        }
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            if (!hasError) {
                // The id is only marked once the whole reply has been read without an error being
                // reported.
                uploadedId?.let { updateAsUploaded(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setMessage(e.message)
            // information.length() counts the keys in the information object, not rows: it is 11
            // when the row was found and 0 when it was not.
            val message = String.format(context.getString(R.string.total_size), ++count, information.length())
            setMessage(message)
            return false
        }
        // Checked after parsing, so an error reported in the reply returns false without touching
        // syncDate or posting a progress message.
        if (hasError) {
            return false
        }
        // syncDate is only filled while it is still null, so an earlier value is kept.
        if (syncDate == null) {
            syncDate = DateTimeUtils.getDateTime()
        }

        // Same message as in the failure path, with count raised first, so the first successful
        // reply reports 1.
        val message = String.format(context.getString(R.string.total_size), ++count, information.length())
        setMessage(message)
        return true
    }

    /**
     * True only when the information row exists; item rows on their own do not count.
     */
    override fun hasDataToUpload(): Boolean {
        return information.length() > 0
    }

    /**
     * Sets only the upload column to 1 on the information row; the item rows are not changed.
     */
    private fun updateAsUploaded(uniqueId: String) {
        val info = ContentValues()
        info.put("upload", 1)
        database.update("tim_so_information", info, "$UNIQUE_ID =?", arrayOf(uniqueId))
    }

    /**
     * UNIQUE_ID serves as the column name in tim_so_information, as a key in the information
     * object and as the key read from the reply, so all three must match.
     */
    companion object {
        const val PARAM_INFORMATION = "information"
        const val PARAM_ITEMS = "items"
        const val UNIQUE_ID = "computation_unique_id"
        const val HAS_ERROR = "has_error"
    }
}
