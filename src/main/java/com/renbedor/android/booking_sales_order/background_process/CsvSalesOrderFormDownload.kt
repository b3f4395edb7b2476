/*
 * Downloads booking sales order forms and their product lines from a paged JSON endpoint into the
 * csv_sales_order_form and csv_sales_order_form_items tables. Each response stream reaches
 * onDownloadOrUploadComplete, which reads the top-level object and passes the data array to
 * parseForms. parseForms passes each form's products array to parseFormsItems. Both bind fields by
 * position into precompiled INSERT OR REPLACE statements. All pages are written in one
 * transaction, opened on the first page and committed after the last, and the first page's server
 * date becomes the next run's starting sync time.
 */
package com.renbedor.android.booking_sales_order.background_process

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Runs as a SyncDownload whose responses come back through onDownloadOrUploadComplete, while
 * download receives page progress for its loading dialog.
 */
class CsvSalesOrderFormDownload(val context: Context, val download: BookingCsvGeneralDownload) : SyncDownload() {
    private var database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var sharedPref: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Compiled once and reused for every form on every page; its 22 parameters follow this column
     * order, which the 1-based indexes in parseForms must match.
     */
    private var insertForms: SQLiteStatement = database.compileStatement("INSERT OR REPLACE INTO csv_sales_order_form(online_id, account_code, account_name, branch_code, branch_name, po_number, delivery_date, booked_date, customer_name, customer_contact, notes, system_id, ems_user_id, ems_user_name, total_with_tax, total_without_tax, company_id, picked, ok_for_picking, priority, invoice_number, order_status) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    /**
     * Reused for every product line; parameters 1 to 13 follow this column list as bound in
     * parseFormsItems.
     */
    private var insertFormItems: SQLiteStatement  = database.compileStatement("INSERT OR REPLACE INTO csv_sales_order_form_items(online_id, po_number, item_code, product_name, uom, price_with_tax, price_without_tax, no_of_order, stock_availability, stock_weight, system_id, subtotal_with_tax, subtotal_without_tax) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)")
    /**
     * currentPage counts the pages already handled, starting at 0 for the first response;
     * pageCount holds the server's total_page value.
     */
    private var currentPage = 0
    private var pageCount = 0

    init {
        // Credentials are kept encrypted in preferences and are decrypted here before being sent
        // as request parameters.
        setParam("username", AesHelper.decrypt(sharedPref.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        setParam("company_id", sharedPref.getString("company_id", null))
        // Reads the same preference key that onDownloadOrUploadComplete writes after a committed
        // download, so each run sends the server date saved by the last successful run; until one
        // succeeds, the fixed default string is sent.
        setParam("last_download_date_time", sharedPref.getString("baof_csv_last_sync_time", "0000-00-00 00:00:00"))
    }

    override fun getUrl(): String {
        return "https://api.sales-portal.example/api/DownloadBookingCsv/download"
    }

    override fun getName(): String {
        return "Download Booking Forms"
    }

    /**
     * Handles one page response and returns false on any failure; true means either the next page
     * was requested or the last page was committed. Because setTransactionSuccessful runs only
     * after the final page, a failed page rolls back everything earlier pages wrote.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream != null) {
            // Only the first page opens the transaction; later pages keep writing into it.
            if (currentPage == 0) {
                database.beginTransaction()
            }

            try {
                val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    val json_name = jsonReader.nextName()
                    val nextToken = jsonReader.peek()
                    // Null top-level values are skipped, so a null total_page leaves pageCount at
                    // its previous value.
                    if (nextToken === JsonToken.NULL) {
                        jsonReader.skipValue()
                        continue
                    }
                    when (json_name) {
                        JSON_PAGE -> pageCount = jsonReader.nextInt()
                        JSON_DATA -> parseForms(jsonReader)
                        JSON_HAS_ERROR -> {
                            if (jsonReader.nextBoolean()) {
                                // Ending without setTransactionSuccessful rolls back everything
                                // written so far in this download.
                                database.endTransaction()
                                return false
                            }
                        }
                        // Keeps only the first server date seen, so the saved sync time comes from
                        // the first page, not the last.
                        JSON_SERVER_DATE -> if (syncDate == null) syncDate = jsonReader.nextString() else jsonReader.skipValue()
                        else -> jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
            } catch (e: IOException) {
                database.endTransaction()
                e.printStackTrace()
                return false
            } catch (e: Exception) {
                e.printStackTrace()
                if (database.inTransaction()) {
                    database.endTransaction()
                }
                return false
            }
            // The comparison happens before the increment. With total_page 3, the responses to the
            // initial request and to pages 1 and 2 each fetch the next page. The response to page
            // 3 sees 3 < 3 as false and commits, so there are four requests in all.
            if (currentPage++ < pageCount) {
                try {
                    if (!startDownloadOrUpload("${url}?page=$currentPage")) {
                        return false
                    }
                    // Progress is reported only after the next request started successfully, with
                    // currentPage already pointing at the page just requested.
                    download.updateLoadingDialog(pageCount,currentPage)
                } catch (e: IOException) {
                    e.printStackTrace()
                    database.endTransaction()
                    return false
                }
            } else {
                // The sync time is stored before the commit; apply writes the preference to disk
                // asynchronously.
                val editor = sharedPref.edit()
                editor.putString("baof_csv_last_sync_time", syncDate)
                editor.apply()
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        } else {
            // A missing stream aborts the download and discards any pages already written in the
            // open transaction.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        return true
    }

    /**
     * Reads the data array of form objects, binding each field into insertForms at its column's
     * index and skipping unknown keys. Fields with an explicit null check store a default: Pending
     * for order_status, an empty string for text and -1 for the numeric flags. A null in any other
     * field makes the typed read throw, which fails the whole page.
     */
    @Throws(Exception::class)
    private fun parseForms(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val json_name = jsonReader.nextName()
                when (json_name) {
                    JSON_ORDER_STATUS -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindString(22, "Pending")
                            jsonReader.skipValue()
                        }else {
                            insertForms.bindString(22, jsonReader.nextString())
                        }
                    }
                    JSON_NOTES -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindString(11, "")
                            jsonReader.skipValue()
                        }else {
                            insertForms.bindString(11, jsonReader.nextString())
                        }
                    }
                    JSON_INVOICE_NUMBER -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindString(21, "")
                            jsonReader.skipValue()
                        } else {
                            insertForms.bindString(21, jsonReader.nextString())
                        }
                    }
                    JSON_PICKED -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindLong(18,  -1)
                            jsonReader.skipValue()
                        }else {
                            insertForms.bindLong(18, jsonReader.nextInt().toLong())
                        }
                    }
                    JSON_ID -> insertForms.bindLong(1, jsonReader.nextInt().toLong())
                    JSON_CLIENT_ACCOUNT_CODE -> insertForms.bindString(2, jsonReader.nextString())
                    JSON_CLIENT_ACCOUNT_NAME -> insertForms.bindString(3, jsonReader.nextString())
                    JSON_BRANCH_CODE -> insertForms.bindString(4, jsonReader.nextString())
                    JSON_BRANCH_NAME -> insertForms.bindString(5, jsonReader.nextString())
                    JSON_PO_NUMBER -> insertForms.bindString(6, jsonReader.nextString())
                    JSON_DELIVERY_DATE -> insertForms.bindString(7, DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString()))
                    JSON_BOOKED_DATE -> insertForms.bindString(8, DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString()))
                    JSON_CUSTOMER_NAME -> insertForms.bindString(9, jsonReader.nextString())
                    JSON_CUSTOMER_CONTACT -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindString(10, "")
                            jsonReader.skipValue()
                        }else {
                            insertForms.bindString(10, jsonReader.nextString())
                        }
                    }
                    JSON_SYSTEM_ID -> insertForms.bindString(12, jsonReader.nextString())
                    JSON_EMS_USER_ID -> insertForms.bindLong(13, jsonReader.nextInt().toLong())
                    JSON_EMS_USERNAME -> insertForms.bindString(14, jsonReader.nextString())
                    JSON_TOTAL_WITH_TAX -> insertForms.bindDouble(15, jsonReader.nextDouble())
                    JSON_TOTAL_WITHOUT_TAX -> insertForms.bindDouble(16, jsonReader.nextDouble())
                    JSON_COMPANY_ID -> insertForms.bindString(17, jsonReader.nextString())
                    JSON_PRIORITY -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindLong(20,  -1)
                            jsonReader.skipValue()
                        }else {
                            insertForms.bindLong(20, jsonReader.nextInt().toLong())
                        }
                    }
                    JSON_OK_FOR_PICKING -> {
                        if (jsonReader.peek() === JsonToken.NULL) {
                            insertForms.bindLong(19,  -1)
                            jsonReader.skipValue()
                        }else {
                            insertForms.bindLong(19, jsonReader.nextInt().toLong())
                        }
                    }
                    // The nested products are parsed and inserted while the form is still being
                    // read, so each form's items are written before the form row itself.
                    JSON_PRODUCTS -> parseFormsItems(jsonReader)
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // clearBindings resets every parameter to null, so a key missing from the next form is
            // stored as NULL instead of repeating this form's value. A row that conflicts with a
            // unique constraint replaces the old one rather than failing.
            insertForms.execute()
            insertForms.clearBindings()
        }
        jsonReader.endArray()
    }

    /**
     * Reads one form's products array into insertFormItems, executing one row per product object
     * with the same position-based binding as parseForms.
     */
    @Throws(Exception::class)
    private fun parseFormsItems(json_reader: JsonReader) {
        var isNull: Boolean
        json_reader.beginArray()
        while (json_reader.hasNext()) {
            json_reader.beginObject()
            while (json_reader.hasNext()) {
                val json_name = json_reader.nextName()
                // Null values are consumed up front; the stock fields then fall back to -1
                isNull = json_reader.peek() === JsonToken.NULL
                if (isNull) {
                    json_reader.skipValue()
                    // Any other null field is left unbound and stored as NULL, because the
                    // bindings were cleared after the previous item.
                    if (json_name != JSON_STOCK_AVAILABILITY && json_name != JSON_STOCK_WEIGHT) continue
                }
                when (json_name) {
                    JSON_ID -> insertFormItems.bindLong(1, json_reader.nextInt().toLong())
                    JSON_PO_NUMBER -> insertFormItems.bindString(2, json_reader.nextString())
                    JSON_ITEM_CODE -> insertFormItems.bindString(3, json_reader.nextString())
                    JSON_PRODUCT_NAME -> insertFormItems.bindString(4, json_reader.nextString())
                    JSON_UOM -> insertFormItems.bindString(5, json_reader.nextString())
                    JSON_PRICE_WITH_TAX -> insertFormItems.bindDouble(6, json_reader.nextDouble())
                    JSON_PRICE_WITHOUT_TAX -> insertFormItems.bindDouble(7, json_reader.nextDouble())
                    JSON_NO_OF_ORDER -> insertFormItems.bindLong(8, json_reader.nextInt().toLong())
                    // When isNull is set the value was already consumed above, so only the
                    // non-null branch reads from the stream.
                    JSON_STOCK_AVAILABILITY -> insertFormItems.bindLong(9, if (isNull) -1 else json_reader.nextInt().toLong())
                    JSON_STOCK_WEIGHT -> insertFormItems.bindLong(10, if (isNull) -1 else json_reader.nextInt().toLong())
                    JSON_SYSTEM_ID -> insertFormItems.bindString(11, json_reader.nextString())
                    JSON_SUB_TOTAL_W_TAX -> insertFormItems.bindDouble(12, json_reader.nextDouble())
                    JSON_SUB_TOTAL_W_OUT_TAX -> insertFormItems.bindDouble(13, json_reader.nextDouble())
                    else -> json_reader.skipValue()
                }
            }
            json_reader.endObject()

            // Executes only after the object closes, so all of the item's fields are bound;
            // clearing afterwards keeps one item's values from leaking into the next.
            insertFormItems.execute()
            insertFormItems.clearBindings()
        }
        json_reader.endArray()
    }

    /**
     * JSON key names expected in the response; the when branches in both parsers match on these
     * exact strings.
     */
    companion object {
        private const val JSON_PAGE = "total_page"
        private const val JSON_DATA = "data"
        private const val JSON_ID = "id"
        private const val JSON_CLIENT_ACCOUNT_CODE = "account_code"
        private const val JSON_CLIENT_ACCOUNT_NAME = "account_name"
        private const val JSON_BRANCH_CODE = "branch_code"
        private const val JSON_BRANCH_NAME = "branch_name"
        private const val JSON_PO_NUMBER = "po_number"
        private const val JSON_DELIVERY_DATE = "delivery_date"
        private const val JSON_BOOKED_DATE = "booked_date"
        private const val JSON_CUSTOMER_NAME = "customer_name"
        private const val JSON_CUSTOMER_CONTACT = "customer_contact"
        private const val JSON_SYSTEM_ID = "system_id"
        private const val JSON_EMS_USER_ID = "ems_user_id"
        private const val JSON_EMS_USERNAME = "ems_user_name"
        private const val JSON_ITEM_CODE = "item_code"
        private const val JSON_PRODUCT_NAME = "product_name"
        private const val JSON_UOM = "unit_of_measure"
        private const val JSON_PRICE_WITH_TAX = "price_w_tax"
        private const val JSON_PRICE_WITHOUT_TAX = "price_w_out_tax"
        private const val JSON_NO_OF_ORDER = "no_of_order"
        private const val JSON_STOCK_AVAILABILITY = "stock_availability"
        private const val JSON_STOCK_WEIGHT = "stock_weight"
        private const val JSON_TOTAL_WITH_TAX = "total_w_tax"
        private const val JSON_TOTAL_WITHOUT_TAX = "total_w_out_tax"
        private const val JSON_SUB_TOTAL_W_TAX = "subtotal_w_tax"
        private const val JSON_SUB_TOTAL_W_OUT_TAX = "subtotal_w_out_tax"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_PRODUCTS = "products"
        private const val JSON_PICKED = "picked"
        private const val JSON_OK_FOR_PICKING = "ok_for_picking"
        private const val JSON_PRIORITY = "priority"
        private const val JSON_INVOICE_NUMBER = "invoice_number"
        private const val JSON_NOTES = "notes"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_ORDER_STATUS = "order_status"
    }
}
