/*
 * Downloads booking order transactions from a paged server API and stores them in the local SQLite
 * database, together with their line items, applied discounts and order-protection records. The
 * init block resets the paging counters, loads the last sync time and the request parameters, and
 * decides whether anything needs downloading. Each response stream goes to
 * onDownloadOrUploadComplete. That method reads the envelope, hands the SalesOrder array to
 * parseData, and requests the next page until it reaches the last one; parseData calls one parser
 * for each nested section. A single database transaction is opened on page 1 and committed only
 * after the last page, so any failure handled on any page ends it uncommitted and discards every
 * page.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import com.renbedor.android.util.TransactionResetData
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Each instance sets up one download in its constructor. The paging state it uses lives in the
 * companion object rather than in the instance, so init must run before any response of this
 * download is handled.
 */
class BookingTransactionDownload(private val mContext: Context) : SyncDownload() {

    /**
     * Paging appends "?page=N" to this value in onDownloadOrUploadComplete, so it has to stay a
     * bare path with no query string of its own.
     */
    override fun getUrl(): String {
        return "https://api.distribution-portal.example/api/DownloadBaofTransaction/download"
    }

    override fun getName(): String {
        return SyncDataType.BAOF_TRANSACTION_DOWNLOAD.toString()
    }

    init {
        // mCurrentPage restarts at 1 because onDownloadOrUploadComplete opens the transaction only
        // when it sees page 1. updatedLastSyncDateTime restarts at false so that parseData records
        // the server date once for this download.
        mPageCount = 0
        mCurrentPage = 1
        mTotalDataCount = 0
        mDataCount = 0
        mLastSyncDateTime = null
        updatedLastSyncDateTime = false

        // The stored last sync time becomes the sync date before anything is downloaded. parseData
        // is the only other caller of setSyncDate in this class, so if no order entry arrives this
        // value remains.
        val lastSyncTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncTime)

        // getSyncDateTime returns a pair. Its second element is sent as last_download_date_time,
        // and its first is passed to hasDataToDownload at the end of init. The !! requires a
        // non-null stored sync time; if getLastSyncTime returns null, the constructor throws.
        val syncDateTime = TransactionResetData.getSyncDateTime(mContext, lastSyncTime!!)

        // onDownloadOrUploadComplete and every parser write through this one writable handle. All
        // their inserts therefore fall inside the transaction opened on it.
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase

        // Private-mode preferences supply the username, password and company_id parameters.
        val preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Credentials are stored encrypted in the "renbedor" preferences. A missing key gives null,
        // which is passed to decrypt as it is.
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        // Unlike the credentials, company_id is read as stored, without decryption. It is null
        // when the key is missing.
        setParam("company_id", preferences.getString("company_id", null))
        // The second element of the pair becomes last_download_date_time. In this class it is set
        // only here, so every page request of one download carries the same value.
        setParam("last_download_date_time", syncDateTime.second)

        // Passes the first element of the pair to hasDataToDownload. When no stream arrives,
        // onDownloadOrUploadComplete later calls hasDataToDownload() without an argument to tell a
        // skipped download from a failed one.
        hasDataToDownload(syncDateTime.first)
    }

    /**
     * This method does not only gets the inputstream for reading the response from the server but
     * also handles continuous downloads until all pages are downloaded.
     *
     * @param iS input stream from the server with the result of the request
     * @return true upon success / false upon failure
     */
    override fun onDownloadOrUploadComplete(iS: InputStream?): Boolean {
        // A "null" input stream means no data was received from the server
        if (iS == null) {
            // End any transaction that is still open
            if (mDatabase.inTransaction()) {
                // Ending without setTransactionSuccessful discards everything inserted since page
                // 1. A missing stream on a later page therefore undoes the earlier pages too.
                mDatabase.endTransaction()
            }
            // A download skipped because of an ongoing EOD reset is purely informational,
            // so we return true so that the next task gets executed right away
            if (!hasDataToDownload()) {
                setMessage("SKIP Download, ongoing EOD reset")
                return true
            } else {
                return false // the download failed
            }
        }
        // Start the transaction if we're currently on the first page
        if (mCurrentPage == 1) {
            // Only page 1 opens the transaction. Before each further request the counter has
            // already moved past 1, so later pages insert into the same open transaction and one
            // commit covers the whole download. Example: a 3-page download enters here with
            // mCurrentPage 1, then 2, then 3, and only the first call begins a transaction.
            mDatabase.beginTransaction()
        }
        try {
            // Process all jsons found in the response
            val reader = JsonReader(InputStreamReader(iS, "UTF-8"))
            // Set from the has_error property. It starts false, so properties that come before
            // has_error in the stream are still processed and their rows inserted. Those rows are
            // dropped only because the transaction is later ended without a commit.
            var rejected = false
            // The response must be a single JSON object. Any other top-level shape makes
            // beginObject throw, and the catch below turns that into a rollback and a false
            // result.
            reader.beginObject()
            // Example: an empty envelope {} yields no rows. On page 1, mPageCount stays 0, so the
            // check after the loop commits and the call returns true.
            while (reader.hasNext()) {
                // Once the server has reported an error, the remaining values are skipped
                if (rejected) {
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()
                // Any null-valued properties should be skipped as well
                if (reader.peek() === JsonToken.NULL) {
                    // Skipping nulls here keeps the typed reads below from ever meeting a JSON
                    // null, on which nextInt, nextString and nextBoolean throw.
                    reader.skipValue()
                    continue
                }

                // The stream is read only once, so the order of the envelope's properties matters.
                // current_server_date must come before SalesOrder for parseData to record it.
                // current_page and total_page replace the counters whenever they appear, and the
                // values they leave are used after the loop.
                when (name) {
                    // mTotalDataCount only feeds the progress broadcasts sent by parseData.
                    // Nothing checks how many orders actually arrived against it.
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt() // Get the total data count value
                    // The server's current_page overwrites the local counter, so the next page
                    // number comes from what the server reports, not from how many responses were
                    // handled. Example: page 2 arriving with current_page 2 and total_page 5 leads
                    // to a request for page 3.
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt() // Get the current page value
                    // If total_page is absent, mPageCount keeps 0 from init on the first page. The
                    // check after the loop then treats that page as the last one and commits.
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt() // Get the total page count value
                    // Held as a plain string until parseData reaches its first entry. It is not
                    // parsed as a date here.
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString() // Get the server's current date time
                    // parseData consumes the entire SalesOrder array, including every nested
                    // section, and inserts rows as it goes. A failure halfway through leaves
                    // earlier rows of the page written but still uncommitted.
                    JSON_DATA -> parseData(reader) // De-serialize the data and insert to database
                    // A has_error of false changes nothing. A has_error of true switches the loop
                    // into skipping every remaining property, so no later has_error can clear it.
                    JSON_HAS_ERROR -> rejected = reader.nextBoolean() // Check if the response resulted in an error
                    else -> reader.skipValue() // Skip the value for this property since we are not interested in it.
                }
            }
            reader.endObject() // end downloaded json

            // Closing the JsonReader also closes the InputStreamReader beneath it, and with it iS.
            reader.close()
            iS.close()

            // The check below compares first and increments afterwards, so mCurrentPage ends one
            // past the page just handled in both branches. Example: with total_page 3, page 1
            // gives 1 < 3 and page 2 is requested; page 3 gives 3 < 3, which is false, so the
            // transaction is committed and the counter is left at 4. For any earlier page,
            // startDownloadOrUpload's result for the next page becomes this call's result.
            var success = true
            // If the response was not rejected, then proceed to set the necessary flags.
            if (!rejected) {
                // If we are not yet on the last page, then increment the page counter and trigger the downloading
                // of the next page.
                if (mCurrentPage++ < mPageCount) {
                    // Trigger downloading the next page
                    success = startDownloadOrUpload(url + "?page=" + mCurrentPage)
                } else {
                    // There are no more pages to download, so end the transaction and set the
                    // transaction successful flag to be true.
                    if (mDatabase.inTransaction()) {
                        // Committing only here, after the last page has parsed cleanly, makes the
                        // orders of all pages land together. The inTransaction check keeps commit
                        // and end from running on a handle with no open transaction.
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                }
            } else {
                // The server reported an error, so end the transaction without committing it
                mDatabase.endTransaction()
                // A rejected page ends the transaction without setTransactionSuccessful, which
                // discards the rows from this page and all earlier ones. No further page is
                // requested.
                success = false
            }
            return success
        } catch (e: Exception) { // catch parsing exception
            // If an exception is encountered, then end the transaction entirely.
            if (mDatabase.inTransaction()) {
                // Any parse or database error lands here. This includes a value of the wrong type
                // for nextInt, nextDouble or nextBoolean. The open transaction is ended
                // uncommitted, so every row inserted since page 1 is dropped.
                mDatabase.endTransaction()
            }
            // The exception's message becomes the task message. It is null for exceptions created
            // without a message.
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }

    /**
     * Reads the SalesOrder array, and each element becomes one row of
     * booking_account_order_informations. The parsers below write each element's nested sections
     * to their own tables while the element is still being read, so child rows are inserted before
     * their order row. The link between them therefore comes only from key values carried in the
     * JSON, such as sales_order_number stored as system_id; no row id is passed down.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        // An empty array inserts nothing and leaves the sync date untouched on this page.
        reader.beginArray()
        // Parse all data found in the array
        while (reader.hasNext()) {
            // On the first entry only, the server's current date is recorded as the sync date.
            if (!updatedLastSyncDateTime) {
                // updatedLastSyncDateTime persists across pages, so the date is taken only at the
                // first entry of the whole download. It is whatever mLastSyncDateTime holds at
                // that moment, which is null on page 1 if current_server_date had not yet appeared
                // in the envelope.
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // A fresh ContentValues per order leaves properties that are absent or null out of the
            // insert. A replace deletes the old row, so such columns take their table defaults
            // rather than the values from an earlier download.
            val values = ContentValues()

            while (reader.hasNext()) {
                val field = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (field) {
                    // sales_order_number is stored as system_id here and in
                    // booking_account_order_items. That shared value is what ties an order to its
                    // items after the download.
                    JSON_SYSTEM_ID -> values.put("system_id", reader.nextString())
                    JSON_VISIT_NUMBER -> values.put("visit_number", reader.nextString())
                    JSON_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_PRINT_FOR_DELIVERY -> values.put("print_for_delivery", reader.nextString())
                    JSON_STATUS -> values.put("status", reader.nextString())
                    // The created property goes to date_uploaded here. In the sales order items,
                    // the same key goes to inserted_datetime.
                    JSON_DATE_CREATED -> values.put("date_uploaded", reader.nextString())
                    JSON_TIMESTAMP -> values.put("timestamp", reader.nextString())
                    JSON_NOTES -> values.put("notes", reader.nextString())
                    JSON_COUNT_SHEET_NUMBER -> values.put("count_sheet_number", reader.nextString())
                    JSON_CUSTOM_HEADER -> values.put("custom_header", reader.nextString())
                    JSON_SHIP_LOCATION -> values.put("ship_location", reader.nextString())
                    JSON_WAREHOUSE_CODE -> values.put("warehouse_code", reader.nextString())
                    JSON_HAS_IMAGE -> values.put("has_image", reader.nextString())
                    // nextInt also accepts a numeric string. A fractional value makes it throw,
                    // which aborts the whole page through the catch in onDownloadOrUploadComplete.
                    JSON_COMPANY_ID -> values.put("company_id", reader.nextInt())
                    JSON_IMAGE_FILENAME -> values.put("image_filename", reader.nextString())
                    JSON_CUSTOMER_NAME -> values.put("tab_user_name", reader.nextString())
                    JSON_CUSTOMER_CONTACT_DETAIL -> values.put("tab_user_email", reader.nextString())
                    JSON_DELIVERY_DATE -> values.put("delivery_date", reader.nextString())
                    JSON_CREDIT_STATUS -> values.put("credit_status", reader.nextString())
                    JSON_ACTUAL_DELIVERY_DATE -> values.put("actual_delivery_date", reader.nextString())
                    JSON_TRANSACTION_SEQUENCE -> values.put("transaction_sequence", reader.nextInt())
                    // transaction_total is read as an Int, while the two tax totals below are read
                    // as doubles. A fractional transaction_total therefore throws instead of being
                    // rounded.
                    JSON_TRANSACTION_TOTAL -> values.put("transaction_total", reader.nextInt())
                    JSON_SUB_W_OUT_TAX_TOTAL -> values.put("sub_w_out_tax_total", reader.nextDouble())
                    JSON_SUB_W_TAX_TOTAL -> values.put("sub_w_tax_total", reader.nextDouble())
                    JSON_PO_CANCEL_DATE -> values.put("po_cancel_date", reader.nextString())
                    JSON_PO_NUMBER -> values.put("po_number", reader.nextString())
                    // In this section, account_code and account_name go to client_account_code and
                    // client_account_name. The discount parsers map the same keys to account_code
                    // and account_name in their own tables.
                    JSON_ACCOUNT_CODE -> values.put("client_account_code", reader.nextString())
                    JSON_CLIENT_ACCOUNT_NAME -> values.put("client_account_name", reader.nextString())

                    // Nested arrays and objects get separate parse tactics

                    JSON_SALES_ORDER_ITEM -> parseSalesOrderItems(reader)
                    // Principal Discounts
                    JSON_PRINCIPAL_DISCOUNT_APPLIED -> parsePrincipalDiscountApplied(reader)
                    // Brand Discounts
                    JSON_BRAND_DISCOUNT_APPLIED -> parseBrandDiscountApplied(reader)
                    // Product Discounts
                    JSON_PRODUCT_DISCOUNT_APPLIED -> parseProductDiscountApplied(reader)
                    // Account Discounts
                    JSON_ACCOUNT_DISCOUNT_APPLIED -> parseAccountDiscountApplied(reader)
                    // Branch Discounts
                    JSON_BRANCH_DISCOUNT_APPLIED -> parseBranchDiscountApplied(reader)
                    // Product Family Discounts
                    JSON_PRODUCT_FAMILY_DISCOUNT_APPLIED -> parseProductFamilyDiscountApplied(reader)
                    // Salesman Discounts
                    JSON_SALESMAN_DISCOUNT_APPLIED -> parseSalesmanDiscountApplied(reader)
                    // Account Classifications Discounts
                    JSON_ACCOUNT_CLASSIFICATION_DISCOUNT_APPLIED -> parseAccountClassificationDiscountApplied(reader)
                    // Unlike the other sections, this one is read as a single object, so at most
                    // one protection-information row is written per order. An array here makes
                    // beginObject throw.
                    JSON_BOOKING_ORDER_PROTECTION_INFORMATION -> parseBookingOrderProtectionInformation(reader)
                    JSON_BOOKING_ORDER_PROTECTION_ITEMS -> parseBookingOrderProtectionItems(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject() // end outer most json

            // Every downloaded order gets upload_stat 1. No case in the loop reads a property of
            // that name, so nothing from the server can change this value.
            values.put("upload_stat", 1)

            // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key
            // constraint of the table before inserting. Downloading an order again therefore
            // replaces the stored copy instead of failing. Without such a constraint, each
            // download adds another row.
            mDatabase.insertWithOnConflict("booking_account_order_informations", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)

            // mDataCount is not reset between pages, so progress counts across the whole download.
            // Example: with total_data_count 250 and 100 orders per page, the first order of page
            // 2 reports 101 of 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Baof Transaction Download")
        }
        reader.endArray()
    }

    /**
     * Writes each element of an order's SalesOrderItem array as one row of
     * booking_account_order_items. Quantities and prices are read as doubles. company_id,
     * stock_availability and stock_weight use nextInt, so fractional values in those fields throw
     * and abort the page. Item rows get no upload flag, unlike order and discount rows.
     */
    @Throws(IOException::class)
    private fun parseSalesOrderItems(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_INSERTED_DATETIME -> values.put("inserted_datetime", reader.nextString())
                    JSON_UNIT -> values.put("unit", reader.nextString())
                    JSON_SYSTEM_ID -> values.put("system_id", reader.nextString())
                    // nextString returns a numeric JSON id in its text form, so the id is stored
                    // as text whichever type the server sends.
                    JSON_ID -> values.put("id", reader.nextString())
                    JSON_ITEM_CODE -> values.put("item_code", reader.nextString())
                    JSON_PRODUCT_NAME -> values.put("product_name", reader.nextString())
                    JSON_NO_OF_ORDER -> values.put("no_of_order", reader.nextDouble())
                    JSON_PRICE_W_OUT_TAX -> values.put("w_out_tax", reader.nextDouble())
                    JSON_PRICE_W_TAX -> values.put("w_tax", reader.nextDouble())
                    JSON_TOTAL_W_OUT_TAX -> values.put("sub_w_out_tax", reader.nextDouble())
                    JSON_TOTAL_W_TAX -> values.put("sub_w_tax", reader.nextDouble())
                    JSON_PROMO_AUTHORIZATION_NUMBER -> values.put("promo_authorization_number", reader.nextString())
                    JSON_CONVERSION_VALUE -> values.put("conversion_value", reader.nextDouble())
                    JSON_COMPANY_ID -> values.put("company_id", reader.nextInt())
                    JSON_STOCK_AVAILABILITY -> values.put("stock_availability", reader.nextInt())
                    JSON_STOCK_WEIGHT -> values.put("stock_weight", reader.nextInt())
                    JSON_TRADE_INVENTORY -> values.put("trade_inventory", reader.nextDouble())
                    JSON_SUGGESTED_ORDER -> values.put("suggested_order", reader.nextDouble())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end booking account order item
            // Each item is inserted as soon as its object closes, inside the transaction opened in
            // onDownloadOrUploadComplete. It is kept only if the whole download commits.
            mDatabase.insertWithOnConflict("booking_account_order_items", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Stores each AccountClassificationDiscountApplied element in
     * discounts_account_classifications_applied. It follows the pattern shared by all discount
     * parsers, with account_classification_id in the place where the others have an account code.
     */
    @Throws(IOException::class)
    private fun parseAccountClassificationDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ACCOUNT_CLASSIFICATION_ACCOUNT_CLASSIFICATION_ID -> values.put("account_classification_id", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    // discount_value and the before and after values are read with nextString,
                    // which returns a JSON number in its text form. These discount columns
                    // therefore receive text whatever type the server sends, in this section and
                    // in every other discount section.
                    JSON_ACCOUNT_CLASSIFICATION_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_UOM -> values.put("uom", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_ACCOUNT_CLASSIFICATION_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end account classification discounts applied
            // uploaded is added after the property loop, so every downloaded discount row carries
            // 1 regardless of the JSON.
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_account_classifications_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Writes AccountDiscountApplied elements to discounts_accounts_applied. Keys that this section
     * does not list, such as brand or principal, fall to skipValue.
     */
    @Throws(IOException::class)
    private fun parseAccountDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ACCOUNT_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_ACCOUNT_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_ACCOUNT_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_ACCOUNT_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_ACCOUNT_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_ACCOUNT_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_ACCOUNT_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_ACCOUNT_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    // The transaction id comes from transaction_auto_invoice_number, as in every
                    // discount section except the salesman one.
                    JSON_ACCOUNT_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_ACCOUNT_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_ACCOUNT_UOM -> values.put("uom", reader.nextString())
                    JSON_ACCOUNT_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_ACCOUNT_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end account discounts applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_accounts_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Writes BranchDiscountApplied elements to discounts_branches_applied. Its thirteen fields
     * match the account discount section exactly; only the table differs.
     */
    @Throws(IOException::class)
    private fun parseBranchDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_BRANCH_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_BRANCH_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_BRANCH_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_BRANCH_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_BRANCH_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_BRANCH_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_BRANCH_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_BRANCH_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    JSON_BRANCH_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_BRANCH_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_BRANCH_UOM -> values.put("uom", reader.nextString())
                    JSON_BRANCH_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_BRANCH_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end branch discounts applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_branches_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Writes BrandDiscountApplied elements to discounts_brands_applied. Compared with the account
     * section, it also keeps brand and principal.
     */
    @Throws(IOException::class)
    private fun parseBrandDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_BRAND_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_BRAND_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_BRAND_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_BRAND_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_BRAND_BRAND -> values.put("brand", reader.nextString())
                    JSON_BRAND_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_BRAND_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_BRAND_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_BRAND_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    JSON_BRAND_PRINCIPAL -> values.put("principal", reader.nextString())
                    JSON_BRAND_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_BRAND_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_BRAND_UOM -> values.put("uom", reader.nextString())
                    JSON_BRAND_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_BRAND_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end brand discounts applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_brands_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Writes ProductFamilyDiscountApplied elements to discounts_product_family_applied. On top of
     * the account fields, it keeps product_family and principal.
     */
    @Throws(IOException::class)
    private fun parseProductFamilyDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_PRODUCT_FAMILY_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_PRODUCT_FAMILY_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_PRODUCT_FAMILY_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_PRODUCT_FAMILY_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_PRODUCT_FAMILY_PRODUCT_FAMILY -> values.put("product_family", reader.nextString())
                    JSON_PRODUCT_FAMILY_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_PRODUCT_FAMILY_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_PRODUCT_FAMILY_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_PRODUCT_FAMILY_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    JSON_PRODUCT_FAMILY_PRINCIPAL -> values.put("principal", reader.nextString())
                    JSON_PRODUCT_FAMILY_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_PRODUCT_FAMILY_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_PRODUCT_FAMILY_UOM -> values.put("uom", reader.nextString())
                    JSON_PRODUCT_FAMILY_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_PRODUCT_FAMILY_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end product family discount applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_product_family_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)

        }
        reader.endArray()
    }

    /**
     * Writes PrincipalDiscountApplied elements to discounts_principals_applied. It adds only
     * principal to the account fields.
     */
    @Throws(IOException::class)
    private fun parsePrincipalDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_PRINCIPAL_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_PRINCIPAL_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_PRINCIPAL_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_PRINCIPAL_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_PRINCIPAL_PRINCIPAL -> values.put("principal", reader.nextString())
                    JSON_PRINCIPAL_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_PRINCIPAL_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_PRINCIPAL_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_PRINCIPAL_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    JSON_PRINCIPAL_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_PRINCIPAL_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_PRINCIPAL_UOM -> values.put("uom", reader.nextString())
                    JSON_PRINCIPAL_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_PRINCIPAL_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end principal discounts applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_principals_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)

        }
        reader.endArray()
    }

    /**
     * Writes SalesmanDiscountApplied elements to discounts_salesman_applied, with the same fields
     * as the account section.
     */
    @Throws(IOException::class)
    private fun parseSalesmanDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_SALESMAN_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_SALESMAN_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_SALESMAN_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_SALESMAN_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_SALESMAN_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_SALESMAN_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_SALESMAN_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_SALESMAN_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    // This section reads its transaction id from
                    // van_account_transaction_auto_invoice_number. A plain
                    // transaction_auto_invoice_number property here is skipped and leaves
                    // transaction_id unset.
                    JSON_SALESMAN_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_SALESMAN_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_SALESMAN_UOM -> values.put("uom", reader.nextString())
                    JSON_SALESMAN_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_SALESMAN_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end salesman discounts applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_salesman_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Writes ProductDiscountApplied elements to discounts_products_applied. It is the widest
     * discount section, keeping brand, principal, product code and product name on top of the
     * account fields.
     */
    @Throws(IOException::class)
    private fun parseProductDiscountApplied(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_PRODUCT_ACCOUNT_CODE -> values.put("account_code", reader.nextString())
                    JSON_PRODUCT_ACCOUNT_NAME -> values.put("account_name", reader.nextString())
                    JSON_PRODUCT_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                    JSON_PRODUCT_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                    JSON_PRODUCT_BRAND -> values.put("brand", reader.nextString())
                    JSON_PRODUCT_DISCOUNT_CODE -> values.put("discount_code", reader.nextString())
                    JSON_PRODUCT_DISCOUNT_VALUE -> values.put("discount_value", reader.nextString())
                    JSON_PRODUCT_QUANTITY_CONDITION -> values.put("quantity_condition", reader.nextString())
                    JSON_PRODUCT_SEQUENCE_NUMBER -> values.put("sequence_number", reader.nextString())
                    JSON_PRODUCT_PRINCIPAL -> values.put("principal", reader.nextString())
                    JSON_PRODUCT_TRANSACTION_ID -> values.put("transaction_id", reader.nextString())
                    JSON_PRODUCT_TRANSACTION_TYPE -> values.put("transaction_type", reader.nextString())
                    JSON_PRODUCT_UOM -> values.put("uom", reader.nextString())
                    JSON_PRODUCT_VALUE_AFTER_DISCOUNT -> values.put("value_after_discount", reader.nextString())
                    JSON_PRODUCT_VALUE_BEFORE_DISCOUNT -> values.put("value_before_discount", reader.nextString())
                    // The key read here is product_item_code. The sales order items use
                    // product_code for their product column instead.
                    JSON_PRODUCT_PRODUCT_CODE -> values.put("product_code", reader.nextString())
                    JSON_PRODUCT_PRODUCT_NAME -> values.put("product_name", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end product discounts applied
            values.put("uploaded", 1)
            mDatabase.insertWithOnConflict("discounts_products_applied", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * Reads one order's BookingOrderProtectionInformation object and inserts it as a single row of
     * booking_order_protection_informations, marked with uploaded 1.
     */
    @Throws(IOException::class)
    private fun parseBookingOrderProtectionInformation(reader: JsonReader) {

        // An empty object still inserts a row that holds only uploaded = 1.
        reader.beginObject()
        val values = ContentValues()

        while (reader.hasNext()) {
            val name = reader.nextName()
            // Any null valued-properties get skipped
            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {
                JSON_PROTECTION_INFO_BRANCH_CODE -> values.put("branch_code", reader.nextString())
                JSON_PROTECTION_INFO_BRANCH_NAME -> values.put("branch_name", reader.nextString())
                JSON_PROTECTION_INFO_UNIQUE_FIELD -> values.put("unique_field", reader.nextString())
                JSON_PROTECTION_INFO_DELIVERY_DATE -> values.put("delivery_date", reader.nextString())
                JSON_PROTECTION_INFO_REASON -> values.put("reason", reader.nextString())
                // all_product_order_protected is read as an integer, so a JSON boolean in this
                // field makes nextInt throw and aborts the page.
                JSON_PROTECTION_INFO_ALL_PRODUCT_ORDER_PROTECTED -> values.put("all_product_order_protected", reader.nextInt())
                JSON_PROTECTION_INFO_CLIENT_ACCOUNT_CODE -> values.put("client_account_code", reader.nextString())
                JSON_PROTECTION_INFO_CLIENT_ACCOUNT_NAME -> values.put("client_account_name", reader.nextString())
                JSON_PROTECTION_INFO_BAOF_SYSTEM_ID -> values.put("baof_system_id", reader.nextString())

                else -> reader.skipValue()
            }
        }
        reader.endObject() // end booking order protection information
        values.put("uploaded", 1)
        mDatabase.insertWithOnConflict("booking_order_protection_informations", null, values,
            SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Writes each element of BookingOrderProtectionItems to booking_order_protection_items. The
     * quantity and both prices are read as doubles. Unlike the information row, these rows get no
     * uploaded flag.
     */
    @Throws(IOException::class)
    private fun parseBookingOrderProtectionItems(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            val values = ContentValues()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Any null valued-properties get skipped
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_PROTECTION_ITEMS_PRODUCT_NAME -> values.put("product_name", reader.nextString())
                    JSON_PROTECTION_ITEMS_PRODUCT_CODE -> values.put("product_code", reader.nextString())
                    JSON_PROTECTION_ITEMS_PRODUCT_UOM -> values.put("product_uom", reader.nextString())
                    JSON_PROTECTION_ITEMS_NO_ORDER -> values.put("no_of_order", reader.nextDouble())
                    JSON_PROTECTION_ITEMS_PRICE_W_TAX -> values.put("price_with_tax_when_ordered", reader.nextDouble())
                    JSON_PROTECTION_ITEMS_PRICE_WOUT_TAX -> values.put("price_with_out_tax_when_ordered", reader.nextDouble())
                    JSON_PROTECTION_ITEMS_PROTECTION_INFO_UNIQUE_FIELD -> values.put("booking_order_protection_info_unique_field", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject() // end booking order protection item
            mDatabase.insertWithOnConflict("booking_order_protection_items", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        }
        reader.endArray()
    }

    /**
     * The strings below are the property names of the server's JSON. Several groups reuse the same
     * strings, which causes no clash because each parser matches only against its own group.
     */
    companion object {

        /**
         * Envelope keys read by onDownloadOrUploadComplete. Every other envelope property is
         * skipped.
         */
        private val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private val JSON_TOTAL_PAGE = "total_page"
        private val JSON_CURRENT_PAGE = "current_page"
        private val JSON_SERVER_DATE = "current_server_date"
        /**
         * The key of the order array. SalesOrderItem and the discount and protection keys below
         * name properties nested inside each of its elements.
         */
        private val JSON_DATA = "SalesOrder"
        private val JSON_HAS_ERROR = "has_error"

        /**
         * Order keys used by parseData. The item parser also reuses several of them:
         * JSON_SYSTEM_ID, JSON_COMPANY_ID and JSON_PROMO_AUTHORIZATION_NUMBER, plus the id, unit,
         * stock and conversion keys that parseData itself ignores.
         */
        private val JSON_SYSTEM_ID = "sales_order_number"
        private val JSON_ID = "id"
        private val JSON_VISIT_NUMBER = "visit_number"
        private val JSON_BRANCH_CODE = "branch_code"
        private val JSON_BRANCH_NAME = "branch_name"
        private val JSON_PRINT_FOR_DELIVERY = "print_for_delivery"
        private val JSON_STATUS = "order_status"
        /**
         * JSON_DATE_CREATED and JSON_INSERTED_DATETIME hold the same key, created. Which column it
         * fills depends only on which parser reads it.
         */
        private val JSON_DATE_CREATED = "created"
        private val JSON_TIMESTAMP = "timestamp"
        private val JSON_NOTES = "notes"
        private val JSON_UNIT = "uom"
        private val JSON_COUNT_SHEET_NUMBER = "count_sheet_number"
        private val JSON_CUSTOM_HEADER = "custom_header"
        private val JSON_SHIP_LOCATION = "ship_location"
        private val JSON_WAREHOUSE_CODE = "warehouse_code"
        private val JSON_STOCK_AVAILABILITY = "stock_availability"
        private val JSON_SUGGESTED_ORDER = "suggested_order"
        private val JSON_TRADE_INVENTORY = "trade_inventory"
        private val JSON_HAS_IMAGE = "has_image"
        private val JSON_CONVERSION_VALUE = "conversion_value"
        private val JSON_STOCK_WEIGHT = "stock_weight"
        private val JSON_COMPANY_ID = "company_id"
        private val JSON_IMAGE_FILENAME = "image_filename"
        private val JSON_CUSTOMER_NAME = "tab_user_name"
        private val JSON_CUSTOMER_CONTACT_DETAIL = "tab_user_email"
        private val JSON_DELIVERY_DATE = "requested_delivery_date"
        private val JSON_CREDIT_STATUS = "credit_status"
        private val JSON_ACTUAL_DELIVERY_DATE = "actual_delivery_date"
        private val JSON_TRANSACTION_SEQUENCE = "transaction_sequence"
        private val JSON_TRANSACTION_TOTAL = "transaction_total"
        private val JSON_SUB_W_OUT_TAX_TOTAL = "total_without_tax"
        private val JSON_SUB_W_TAX_TOTAL = "total_with_tax"
        private val JSON_PROMO_AUTHORIZATION_NUMBER = "promo_authorization_number"
        private val JSON_PO_CANCEL_DATE = "po_cancel_date"
        private val JSON_PO_NUMBER = "po_number"
        private val JSON_ACCOUNT_CODE = "account_code"
        private val JSON_CLIENT_ACCOUNT_NAME = "account_name"

        /**
         * Keys read only by parseSalesOrderItems.
         */
        private val JSON_SALES_ORDER_ITEM = "SalesOrderItem"
        private val JSON_INSERTED_DATETIME = "created"
        private val JSON_ITEM_CODE = "product_code"
        private val JSON_PRODUCT_NAME = "product_name"
        private val JSON_NO_OF_ORDER = "order_quantity"
        private val JSON_PRICE_W_OUT_TAX = "price_without_tax"
        private val JSON_PRICE_W_TAX = "price_with_tax"
        private val JSON_TOTAL_W_OUT_TAX = "total_price_without_tax"
        private val JSON_TOTAL_W_TAX = "total_price_with_tax"


        /**
         * Each discount section has its own full set of constants even where the strings repeat,
         * so one section's key can change without touching the others. The key
         * quantity_in_discount_condition is stored in every section as quantity_condition.
         */
        private val JSON_PRINCIPAL_DISCOUNT_APPLIED = "PrincipalDiscountApplied"
        private val JSON_PRINCIPAL_BRANCH_CODE = "branch_code"
        private val JSON_PRINCIPAL_BRANCH_NAME = "branch_name"
        private val JSON_PRINCIPAL_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_PRINCIPAL_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_PRINCIPAL_TRANSACTION_TYPE = "transaction_type"
        private val JSON_PRINCIPAL_DISCOUNT_CODE = "discount_code"
        private val JSON_PRINCIPAL_DISCOUNT_VALUE = "discount_value"
        private val JSON_PRINCIPAL_UOM = "uom"
        private val JSON_PRINCIPAL_ACCOUNT_CODE = "account_code"
        private val JSON_PRINCIPAL_ACCOUNT_NAME = "account_name"
        private val JSON_PRINCIPAL_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_PRINCIPAL_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_PRINCIPAL_PRINCIPAL = "principal"
        private val JSON_PRINCIPAL_QUANTITY_CONDITION = "quantity_in_discount_condition"

        private val JSON_BRAND_DISCOUNT_APPLIED = "BrandDiscountApplied"
        private val JSON_BRAND_BRANCH_CODE = "branch_code"
        private val JSON_BRAND_BRANCH_NAME = "branch_name"
        private val JSON_BRAND_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_BRAND_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_BRAND_TRANSACTION_TYPE = "transaction_type"
        private val JSON_BRAND_DISCOUNT_CODE = "discount_code"
        private val JSON_BRAND_DISCOUNT_VALUE = "discount_value"
        private val JSON_BRAND_UOM = "uom"
        private val JSON_BRAND_ACCOUNT_CODE = "account_code"
        private val JSON_BRAND_ACCOUNT_NAME = "account_name"
        private val JSON_BRAND_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_BRAND_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_BRAND_BRAND = "brand"
        private val JSON_BRAND_QUANTITY_CONDITION = "quantity_in_discount_condition"
        private val JSON_BRAND_PRINCIPAL = "principal"

        private val JSON_PRODUCT_DISCOUNT_APPLIED = "ProductDiscountApplied"
        private val JSON_PRODUCT_BRANCH_CODE = "branch_code"
        private val JSON_PRODUCT_BRANCH_NAME = "branch_name"
        private val JSON_PRODUCT_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_PRODUCT_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_PRODUCT_TRANSACTION_TYPE = "transaction_type"
        private val JSON_PRODUCT_DISCOUNT_CODE = "discount_code"
        private val JSON_PRODUCT_DISCOUNT_VALUE = "discount_value"
        private val JSON_PRODUCT_UOM = "uom"
        private val JSON_PRODUCT_ACCOUNT_CODE = "account_code"
        private val JSON_PRODUCT_ACCOUNT_NAME = "account_name"
        private val JSON_PRODUCT_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_PRODUCT_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_PRODUCT_PRINCIPAL = "principal"
        private val JSON_PRODUCT_BRAND = "brand"
        private val JSON_PRODUCT_QUANTITY_CONDITION = "quantity_in_discount_condition"
        private val JSON_PRODUCT_PRODUCT_CODE = "product_item_code"
        private val JSON_PRODUCT_PRODUCT_NAME = "product_name"

        private val JSON_ACCOUNT_DISCOUNT_APPLIED = "AccountDiscountApplied"
        private val JSON_ACCOUNT_BRANCH_CODE = "branch_code"
        private val JSON_ACCOUNT_BRANCH_NAME = "branch_name"
        private val JSON_ACCOUNT_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_ACCOUNT_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_ACCOUNT_TRANSACTION_TYPE = "transaction_type"
        private val JSON_ACCOUNT_DISCOUNT_CODE = "discount_code"
        private val JSON_ACCOUNT_DISCOUNT_VALUE = "discount_value"
        private val JSON_ACCOUNT_UOM = "uom"
        private val JSON_ACCOUNT_ACCOUNT_CODE = "account_code"
        private val JSON_ACCOUNT_ACCOUNT_NAME = "account_name"
        private val JSON_ACCOUNT_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_ACCOUNT_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_ACCOUNT_QUANTITY_CONDITION = "quantity_in_discount_condition"

        private val JSON_BRANCH_DISCOUNT_APPLIED = "BranchDiscountApplied"
        private val JSON_BRANCH_BRANCH_CODE = "branch_code"
        private val JSON_BRANCH_BRANCH_NAME = "branch_name"
        private val JSON_BRANCH_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_BRANCH_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_BRANCH_TRANSACTION_TYPE = "transaction_type"
        private val JSON_BRANCH_DISCOUNT_CODE = "discount_code"
        private val JSON_BRANCH_DISCOUNT_VALUE = "discount_value"
        private val JSON_BRANCH_UOM = "uom"
        private val JSON_BRANCH_ACCOUNT_CODE = "account_code"
        private val JSON_BRANCH_ACCOUNT_NAME = "account_name"
        private val JSON_BRANCH_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_BRANCH_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_BRANCH_QUANTITY_CONDITION = "quantity_in_discount_condition"

        private val JSON_PRODUCT_FAMILY_DISCOUNT_APPLIED = "ProductFamilyDiscountApplied"
        private val JSON_PRODUCT_FAMILY_BRANCH_CODE = "branch_code"
        private val JSON_PRODUCT_FAMILY_BRANCH_NAME = "branch_name"
        private val JSON_PRODUCT_FAMILY_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_PRODUCT_FAMILY_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_PRODUCT_FAMILY_TRANSACTION_TYPE = "transaction_type"
        private val JSON_PRODUCT_FAMILY_DISCOUNT_CODE = "discount_code"
        private val JSON_PRODUCT_FAMILY_DISCOUNT_VALUE = "discount_value"
        private val JSON_PRODUCT_FAMILY_UOM = "uom"
        private val JSON_PRODUCT_FAMILY_ACCOUNT_CODE = "account_code"
        private val JSON_PRODUCT_FAMILY_ACCOUNT_NAME = "account_name"
        private val JSON_PRODUCT_FAMILY_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_PRODUCT_FAMILY_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_PRODUCT_FAMILY_PRINCIPAL = "principal"
        private val JSON_PRODUCT_FAMILY_PRODUCT_FAMILY = "product_family"
        private val JSON_PRODUCT_FAMILY_QUANTITY_CONDITION = "quantity_in_discount_condition"

        private val JSON_SALESMAN_DISCOUNT_APPLIED = "SalesmanDiscountApplied"
        private val JSON_SALESMAN_BRANCH_CODE = "branch_code"
        private val JSON_SALESMAN_BRANCH_NAME = "branch_name"
        private val JSON_SALESMAN_SEQUENCE_NUMBER = "sequence_number"
        /**
         * Only the salesman section uses this longer transaction key.
         */
        private val JSON_SALESMAN_TRANSACTION_ID = "van_account_transaction_auto_invoice_number"
        private val JSON_SALESMAN_TRANSACTION_TYPE = "transaction_type"
        private val JSON_SALESMAN_DISCOUNT_CODE = "discount_code"
        private val JSON_SALESMAN_DISCOUNT_VALUE = "discount_value"
        private val JSON_SALESMAN_UOM = "uom"
        private val JSON_SALESMAN_ACCOUNT_CODE = "account_code"
        private val JSON_SALESMAN_ACCOUNT_NAME = "account_name"
        private val JSON_SALESMAN_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_SALESMAN_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_SALESMAN_QUANTITY_CONDITION = "quantity_in_discount_condition"

        private val JSON_ACCOUNT_CLASSIFICATION_DISCOUNT_APPLIED = "AccountClassificationDiscountApplied"
        private val JSON_ACCOUNT_CLASSIFICATION_BRANCH_CODE = "branch_code"
        private val JSON_ACCOUNT_CLASSIFICATION_BRANCH_NAME = "branch_name"
        private val JSON_ACCOUNT_CLASSIFICATION_SEQUENCE_NUMBER = "sequence_number"
        private val JSON_ACCOUNT_CLASSIFICATION_TRANSACTION_ID = "transaction_auto_invoice_number"
        private val JSON_ACCOUNT_CLASSIFICATION_TRANSACTION_TYPE = "transaction_type"
        private val JSON_ACCOUNT_CLASSIFICATION_DISCOUNT_CODE = "discount_code"
        private val JSON_ACCOUNT_CLASSIFICATION_DISCOUNT_VALUE = "discount_value"
        private val JSON_ACCOUNT_CLASSIFICATION_UOM = "uom"
        private val JSON_ACCOUNT_CLASSIFICATION_ACCOUNT_CLASSIFICATION_ID = "account_classification_id"
        private val JSON_ACCOUNT_CLASSIFICATION_ACCOUNT_NAME = "account_name"
        private val JSON_ACCOUNT_CLASSIFICATION_VALUE_BEFORE_DISCOUNT = "value_before_discount"
        private val JSON_ACCOUNT_CLASSIFICATION_VALUE_AFTER_DISCOUNT = "value_after_discount"
        private val JSON_ACCOUNT_CLASSIFICATION_QUANTITY_CONDITION = "quantity_in_discount_condition"

        /**
         * Read as they arrive: the protection information as an object, the protection items as an
         * array.
         */
        private val JSON_BOOKING_ORDER_PROTECTION_INFORMATION = "BookingOrderProtectionInformation"
        private val JSON_BOOKING_ORDER_PROTECTION_ITEMS = "BookingOrderProtectionItems"
        private val JSON_PROTECTION_INFO_BRANCH_CODE = "branch_code"
        private val JSON_PROTECTION_INFO_BRANCH_NAME = "branch_name"
        private val JSON_PROTECTION_INFO_UNIQUE_FIELD = "unique_field"
        private val JSON_PROTECTION_INFO_DELIVERY_DATE = "delivery_date"
        private val JSON_PROTECTION_INFO_REASON = "reason"
        private val JSON_PROTECTION_INFO_ALL_PRODUCT_ORDER_PROTECTED = "all_product_order_protected"
        private val JSON_PROTECTION_INFO_CLIENT_ACCOUNT_CODE = "client_account_code"
        private val JSON_PROTECTION_INFO_CLIENT_ACCOUNT_NAME = "client_account_name"
        private val JSON_PROTECTION_INFO_BAOF_SYSTEM_ID = "baof_system_id"

        private val JSON_PROTECTION_ITEMS_PRODUCT_NAME = "product_name"
        private val JSON_PROTECTION_ITEMS_PRODUCT_CODE = "product_code"
        private val JSON_PROTECTION_ITEMS_PRODUCT_UOM = "product_uom"
        private val JSON_PROTECTION_ITEMS_NO_ORDER = "no_of_order"
        private val JSON_PROTECTION_ITEMS_PRICE_W_TAX = "price_with_tax_when_ordered"
        private val JSON_PROTECTION_ITEMS_PRICE_WOUT_TAX = "price_with_out_tax_when_ordered"
        private val JSON_PROTECTION_ITEMS_PROTECTION_INFO_UNIQUE_FIELD = "booking_order_protection_info_unique_field"

        /**
         * This flag and the fields below live in the companion object. They are shared by every
         * instance, and init sets them back, so each new download starts from page 1.
         */
        private var updatedLastSyncDateTime: Boolean = false

        /**
         * Shared download state. mLastSyncDateTime holds current_server_date until parseData uses
         * it; mTotalDataCount and mDataCount drive the progress broadcasts; mCurrentPage and
         * mPageCount decide whether another page is requested.
         */
        private var mLastSyncDateTime: String? = null
        /**
         * Declared lateinit, so reading mDatabase before any instance's init has assigned it
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var mDatabase: SQLiteDatabase
        private var mTotalDataCount: Int = 0
        private var mDataCount: Int = 0
        private var mCurrentPage = 1
        private var mPageCount: Int = 0
    }
}
