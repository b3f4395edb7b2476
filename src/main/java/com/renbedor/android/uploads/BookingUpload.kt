/*
 * Uploads pending booking orders from the local SQLite database to a sync server, one booking per
 * request. On construction, BookingUpload picks the booking ids still awaiting upload and builds
 * the first request's parameters: the credentials, the booking header, its items, the various
 * kinds of applied discounts and any order protection data, each serialized as JSON text. When the
 * server answers with no error, onDownloadOrUploadComplete flags that booking and its related rows
 * as uploaded, prepares the next booking and starts another request from inside the same call. The
 * counter, the current booking id and the id list are instance state shared across these steps, so
 * one instance handles one batch.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.R
import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount
import com.renbedor.android.uploads_v2.BookingApprovalChecker
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncUpload
import com.renbedor.android.util.TransactionResetData

import java.io.File
import java.io.InputStream
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * SyncUpload subclass whose constructor already queries the database and prepares the first
 * request, so creating it costs database reads even when nothing is sent. A non-empty systemId
 * limits the batch to that one booking, and an empty one selects all pending bookings;
 * hasDataToUpload reports whether anything was found.
 */
class BookingUpload(val context: Context, val systemId: String) : SyncUpload() {

    /**
     * Shared writable handle used for every read here and for the upload flags written after a
     * successful response.
     */
    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Credentials are decrypted once at construction and sent with every booking request of the
     * batch.
     */
    private val username: String = AesHelper.decrypt(prefs.getString("username", ""))
    private val password: String? = AesHelper.decrypt(prefs.getString("password", null))
    /**
     * A missing company_id key reads as an empty string, and that value then filters the mixed and
     * new account discount lookups.
     */
    private val companyId = prefs.getString("company_id", "")!!

    /**
     * Ids of the bookings in this batch, in the order the query returned them. The list is filled
     * once in init and never refreshed, so bookings saved later wait for a new instance.
     */
    private var systemIdList: List<String> = ArrayList()
    /**
     * 1-based position of the booking currently being sent, so the current id is
     * systemIdList[uploadedDataCounter - 1]. It also feeds the progress broadcast as n of
     * totalDataCount.
     */
    private var uploadedDataCounter = 1
    /**
     * Id of the booking whose parameters are currently loaded; on success,
     * onDownloadOrUploadComplete marks exactly this id as uploaded.
     */
    private var currentBaofSystemId = ""
    /**
     * Account, branch and timestamp of the current booking, refreshed by setUploadData for each
     * booking.
     */
    private var currentAccountCode = ""
    private var currentBranchCode = ""
    private var currentTransactionDate = ""
    private var totalDataCount = 0
    /**
     * Computed once from the initial query; it does not change as bookings get uploaded.
     */
    private var hasDataToUpload = false

    /**
     * The PARAM_ values name the request fields, and the JSON_ values name response fields as well
     * as order protection columns, which are copied into JSON under the same names.
     */
    companion object {
        private const val PARAM_BOOKING_INFO = "booking_info"
        private const val PARAM_BOOKING_ITEMS = "booking_items"
        private const val PARAM_FIRST_TIME_DISCOUNT = "first_time_purchase_discounts"
        private const val PARAM_PRODUCT_DISCOUNTS = "product_discounts"
        private const val PARAM_BRAND_DISCOUNTS = "brand_discounts"
        private const val PARAM_PRODUCT_FAMILY_DISCOUNTS = "product_family_discounts"
        private const val PARAM_PRODUCT_FAMILY_ACCOUNT_DISCOUNTS = "product_family_account_discounts"
        private const val PARAM_PRINCIPAL_DISCOUNTS = "principal_discounts"
        private const val PARAM_BRANCH_DISCOUNTS = "branch_discounts"
        private const val PARAM_ACCOUNT_DISCOUNTS = "account_discounts"
        private const val PARAM_ACCOUNT_CLASSIFICATION_DISCOUNTS = "account_classification_discounts"
        private const val PARAM_SALESMAN_DISCOUNT = "salesman_discount"
        private const val PARAM_BAOF_SYSTEM_ID = "baof_system_id"
        private const val PARAM_MIXED_DISCOUNTS = "mixed_discounts"
        private const val PARAM_MIXED_PURCHASE_MULTIPLE_DISCOUNTS = "mixed_purchase_multiple_discounts"
        private const val PARAM_MIXED_PURCHASE_MULTIPLE_PRODUCT_DISCOUNTS = "mixed_purchase_multiple_product_discounts"
        private const val PARAM_MIXED_PRODUCT_DISCOUNTS = "mixed_product_discounts"
        private const val PARAM_NEW_ACCOUNT_DISCOUNTS = "new_account_discounts"
        private const val PARAM_ORDER_PROTECTION_INFOS = "order_protection_infos"
        private const val PARAM_ORDER_PROTECTION_ITEMS = "order_protection_items"
        private const val JSON_RESPONSE_HAS_ERROR = "has_error"
        private const val JSON_RESPONSE_MESSAGE = "message"
        private const val JSON_RESPONSE_BOOKING_ONLINE_ID = "booking_online_id"
        private const val JSON_RESPONSE_DO_BOOKING_APPROVAL_ACTIVATED = "do_booking_approval_activated"
        private const val JSON_UNIQUE_FIELD = "unique_field"
        private const val JSON_BAOF_SYSTEM_ID = "baof_system_id"
        private const val JSON_BRANCH_CODE = "branch_code"
        private const val JSON_BRANCH_NAME = "branch_name"
        private const val JSON_CLIENT_ACCOUNT_CODE = "client_account_code"
        private const val JSON_CLIENT_ACCOUNT_NAME = "client_account_name"
        private const val JSON_DELIVERY_DATE = "delivery_date"
        private const val JSON_ALL_PRODUCT_ORDER_PROTECTED = "all_product_order_protected"
        private const val JSON_PRODUCT_CODE = "product_code"
        private const val JSON_PRODUCT_NAME = "product_name"
        private const val JSON_PRODUCT_UOM = "product_uom"
        private const val JSON_NO_OF_ORDER = "no_of_order"
        private const val JSON_PRICE_WITH_TAX_WHEN_ORDERED = "price_with_tax_when_ordered"
        private const val JSON_PRICE_WITH_OUT_TAX_WHEN_ORDERED = "price_with_out_tax_when_ordered"
        private const val JSON_REASON = "reason"
        private const val JSON_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD ="booking_order_protection_info_unique_field"
    }

    /**
     * Example: three pending ids [A, B, C] give totalDataCount 3, and A's parameters are loaded
     * with the counter at 1. When none are found, no parameters are built and hasDataToUpload
     * stays false.
     */
    init {
        systemIdList = getBookingSystemId(systemId)
        totalDataCount = systemIdList.size
        hasDataToUpload = totalDataCount > 0

        if (hasDataToUpload) {
            currentBaofSystemId = systemIdList[uploadedDataCounter - 1]
            setUploadData(currentBaofSystemId)
        }
    }

    private fun getBookingSystemId(systemId: String): List<String> {
        val systemIdList = mutableListOf<String>()
        // Selects bookings that are neither uploaded nor cancelled and that have at least one item
        // row, so bookings with no items are never sent. The extra system_id filter is appended
        // only when systemId is given, and the args array grows to match its third placeholder.
        val query = "SELECT system_id FROM booking_account_order_informations " +
                "WHERE upload_stat=? AND cancel_status=?  AND booking_account_order_informations.system_id " +
                "IN (SELECT booking_account_order_items.system_id FROM " +
                "booking_account_order_items) ${if (systemId.isNotEmpty()) " AND system_id = ?" else ""}"
        val args = if (systemId.isNotEmpty()) arrayOf("0", "0", systemId) else arrayOf("0", "0")
        val cursor = database.rawQuery(query, args)

        // Collects every returned row; an empty result yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                val baofSystemId = cursor.getString(cursor.getColumnIndex2("system_id"))
                systemIdList.add(baofSystemId)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemIdList
    }

    /**
     * Builds all request parameters for one booking. It runs from init for the first booking and
     * from onDownloadOrUploadComplete for each later one, always on the same instance.
     */
    fun setUploadData(systemId: String) {

        // Called before anything is added, since the same instance is reused for every booking in
        // the batch.
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)

        val bookingInformation = getBookingInfo(systemId)
        // getString throws a JSONException when the key is absent. getBookingInfo leaves out any
        // key whose column is null, because JSONObject.put with a null value removes the mapping,
        // so a booking with a null account code, branch code or timestamp fails here.
        currentAccountCode = bookingInformation.getString("client_account_code")
        currentBranchCode = bookingInformation.getString("branch_code")
        currentTransactionDate = bookingInformation.getString("timestamp")

        val bookingItems = getBookingItems(systemId)
        val productDiscounts = getProductDiscounts(systemId)
        val brandDiscounts = getBrandDiscounts(systemId)
        val productFamilyDiscounts = getProductFamilyDiscounts(systemId)
        val productFamilyAccountDiscounts = getProductFamilyAccountDiscounts(systemId)
        val principalDiscounts = getPrincipalDiscounts(systemId)
        val branchDiscounts = getBranchDiscounts(systemId)
        val accountDiscounts = getAccountDiscounts(systemId)
        val accountClassificationDiscounts = getAccountClassificationDiscounts(systemId)
        val salesmanDiscounts = getSalesmanDiscount(systemId)
        val ftpDiscounts = getFirstTimeDiscount(systemId)
        val mixedDiscounts = getMixedDiscounts(systemId)
        val mixedProductDiscounts =  getMixedProductDiscounts(systemId)
        val mixedPurchaseMultipleDiscounts = getMixedPurchaseMultipleDiscounts(systemId)
        val mixedPurchaseMultipleProductDiscounts = getMixedPurchaseMultipleProductDiscounts(systemId)
        val newAccountDiscounts = getNewAccountDiscounts(systemId)
        // A single object that stays empty when no protection row with uploaded = 0 exists for
        // this booking.
        val bookingOrderProtectionOrderInfo = getOrderProtectionOrderInfoAsJsonArray(systemId)

        // The unique_field value links the info row to its item rows. Without it, the items part
        // is sent as an empty array, [].
        val uniqueField = if (bookingOrderProtectionOrderInfo.has(JSON_UNIQUE_FIELD)) {
            bookingOrderProtectionOrderInfo.getString(JSON_UNIQUE_FIELD)
        } else {
            null
        }

        val bookingProtectionItems = if (uniqueField == null) {
            JSONArray() // Return an empty JSONArray if uniqueField is null
        } else {
            getOrderProtectionItemsAsJsonArray(uniqueField)
        }
        // Every part goes out as JSON text, so empty results still appear as [] or {} rather than
        // being left out.
        addUploadData(PARAM_BOOKING_INFO, bookingInformation.toString())
        addUploadData(PARAM_BOOKING_ITEMS, bookingItems.toString())
        addUploadData(PARAM_FIRST_TIME_DISCOUNT, ftpDiscounts.toString())
        addUploadData(PARAM_PRODUCT_DISCOUNTS, productDiscounts.toString())
        addUploadData(PARAM_BRAND_DISCOUNTS, brandDiscounts.toString())
        addUploadData(PARAM_PRODUCT_FAMILY_DISCOUNTS, productFamilyDiscounts.toString())
        addUploadData(PARAM_PRODUCT_FAMILY_ACCOUNT_DISCOUNTS, productFamilyAccountDiscounts.toString())
        addUploadData(PARAM_PRINCIPAL_DISCOUNTS, principalDiscounts.toString())
        addUploadData(PARAM_BRANCH_DISCOUNTS, branchDiscounts.toString())
        addUploadData(PARAM_ACCOUNT_DISCOUNTS, accountDiscounts.toString())
        addUploadData(PARAM_ACCOUNT_CLASSIFICATION_DISCOUNTS, accountClassificationDiscounts.toString())
        addUploadData(PARAM_SALESMAN_DISCOUNT, salesmanDiscounts.toString())
        addUploadData(PARAM_ORDER_PROTECTION_INFOS,bookingOrderProtectionOrderInfo.toString())
        addUploadData(PARAM_ORDER_PROTECTION_ITEMS,bookingProtectionItems.toString())
        addUploadData(PARAM_BAOF_SYSTEM_ID, systemId)
        addUploadData(PARAM_MIXED_DISCOUNTS, mixedDiscounts.toString())
        addUploadData(PARAM_MIXED_PRODUCT_DISCOUNTS, mixedProductDiscounts.toString())
        addUploadData(PARAM_MIXED_PURCHASE_MULTIPLE_DISCOUNTS, mixedPurchaseMultipleDiscounts.toString())
        addUploadData(PARAM_MIXED_PURCHASE_MULTIPLE_PRODUCT_DISCOUNTS, mixedPurchaseMultipleProductDiscounts.toString())
        addUploadData(PARAM_NEW_ACCOUNT_DISCOUNTS,newAccountDiscounts.toString())

        // Reports progress as uploadedDataCounter of totalDataCount, for example 2 of 3 while the
        // second booking is being prepared.
        sendProgressUpdateBroadcast(
            context,
            uploadedDataCounter,
            totalDataCount,
            context.resources.getString(R.string.sync_msg_upload_booking_transactions)
        )
    }

    /**
     * Flattens the booking header row into one object. If several rows matched, later rows would
     * overwrite earlier keys. Null columns are left out because put with null removes the key,
     * except visit_number and address, which fall back to an empty string.
     */
    private fun getBookingInfo(bookingSystemId: String): JSONObject {
        val json = JSONObject()
        val sql = "SELECT * FROM booking_account_order_informations WHERE system_id=?"
        val cursor = database.rawQuery(sql, arrayOf(bookingSystemId))

        if (cursor.moveToFirst()) {
            do {
                json.put("transaction_total", cursor.getInt(cursor.getColumnIndex2("transaction_total")))
                json.put("transaction_sequence", cursor.getInt(cursor.getColumnIndex2("transaction_sequence")))
                json.put("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
                json.put("visit_number", if (cursor.getString(cursor.getColumnIndex2("visit_number")) == null) "" else cursor.getString(cursor.getColumnIndex2("visit_number")))
                json.put("field_user_id", cursor.getInt(cursor.getColumnIndex2("field_user_id")))
                // field_username is stored encrypted and is decrypted before sending.
                json.put("field_username", AesHelper.decrypt(cursor.getString(cursor.getColumnIndex2("field_username"))))
                json.put("custom_header", cursor.getString(cursor.getColumnIndex2("custom_header")))
                json.put("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
                json.put("sub_w_tax_total", cursor.getDouble(cursor.getColumnIndex2("sub_w_tax_total")))
                json.put("sub_w_out_tax_total", cursor.getDouble(cursor.getColumnIndex2("sub_w_out_tax_total")))
                json.put("client_account_id", cursor.getInt(cursor.getColumnIndex2("client_account_id")))
                json.put("branch_id", cursor.getInt(cursor.getColumnIndex2("branch_id")))
                json.put("client_account_code", cursor.getString(cursor.getColumnIndex2("client_account_code")))
                json.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
                json.put("tab_user_name", cursor.getString(cursor.getColumnIndex2("tab_user_name")))
                json.put("tab_user_email", cursor.getString(cursor.getColumnIndex2("tab_user_email")))
                json.put("po_number", cursor.getString(cursor.getColumnIndex2("po_number")))
                json.put("delivery_date", cursor.getString(cursor.getColumnIndex2("delivery_date")))
                json.put("timestamp", cursor.getString(cursor.getColumnIndex2("timestamp")))
                json.put("company_id", cursor.getString(cursor.getColumnIndex2("company_id")))
                json.put("notes", cursor.getString(cursor.getColumnIndex2("notes")))
                json.put("ship_location", cursor.getString(cursor.getColumnIndex2("ship_location")))
                json.put("po_cancel_date", cursor.getString(cursor.getColumnIndex2("po_cancel_date")))
                json.put("count_sheet_number", cursor.getString(cursor.getColumnIndex2("count_sheet_number")))
                // has_image carries a count of image files actually present, not a flag. The count
                // is computed while this cursor is still open, from the system_id already put into
                // the object.
                json.put("has_image", getExistingImageCount(json.getString("system_id"), database))
                json.put("print_for_delivery", cursor.getString(cursor.getColumnIndex2("print_for_delivery")))
                json.put("credit_status", cursor.getString(cursor.getColumnIndex2("credit_status")))
                // The JSON key credit_limit_enabled is filled from the column credit_limit_enable;
                // the two names differ.
                json.put("credit_limit_enabled", cursor.getString(cursor.getColumnIndex2("credit_limit_enable")))
                json.put("has_signature_image", cursor.getInt(cursor.getColumnIndex2("has_signature_image")))
                json.put("warehouse_code", cursor.getString(cursor.getColumnIndex2("warehouse_code")))
                json.put("image_filename", cursor.getString(cursor.getColumnIndex2("image_filename")))
                json.put("branch_name", cursor.getString(cursor.getColumnIndex2("branch_name")))
                json.put("account_name", cursor.getString(cursor.getColumnIndex2("client_account_name")))
                val address = cursor.getString(cursor.getColumnIndex2("address"))
                json.put("address", address ?: "")
            } while (cursor.moveToNext())
        }
        cursor.close()
        return json
    }

    /**
     * Builds one object per item row, ordered by the id column. Prices and subtotals are sent as
     * strings through stringify, while quantities and conversion_value stay numeric.
     */
    private fun getBookingItems(bookingSystemId: String): JSONArray {
        val jsonArray = JSONArray()
        val sql = "SELECT * FROM booking_account_order_items WHERE system_id=? ORDER BY id"
        val cursor = database.rawQuery(sql, arrayOf(bookingSystemId))

        if (cursor.moveToFirst()) {
            do {
                val json = JSONObject()
                json.put("system_id", cursor.getString(cursor.getColumnIndex2("system_id")))
                json.put("product_id", cursor.getString(cursor.getColumnIndex2("product_id")))
                json.put("product_name", cursor.getString(cursor.getColumnIndex2("product_name")))
                json.put("item_code", cursor.getString(cursor.getColumnIndex2("item_code")))
                json.put("unit", cursor.getString(cursor.getColumnIndex2("unit")))
                json.put("w_tax", stringify(cursor.getDouble(cursor.getColumnIndex2("w_tax"))))
                json.put("w_out_tax", stringify(cursor.getDouble(cursor.getColumnIndex2("w_out_tax"))))
                json.put("no_of_order", cursor.getDouble(cursor.getColumnIndex2("no_of_order")))
                json.put("suggested_order", cursor.getDouble(cursor.getColumnIndex2("suggested_order")))
                // trade_inventory is sent as -1 when the column is null or empty.
                json.put("trade_inventory", getValue(cursor, "trade_inventory"))
                json.put("stock_availability", cursor.getInt(cursor.getColumnIndex2("stock_availability")))
                json.put("stock_weight", cursor.getInt(cursor.getColumnIndex2("stock_weight")))
                json.put("sub_w_tax", stringify(cursor.getDouble(cursor.getColumnIndex2("sub_w_tax"))))
                json.put("sub_w_out_tax", stringify(cursor.getDouble(cursor.getColumnIndex2("sub_w_out_tax"))))
                json.put("inserted_datetime", cursor.getString(cursor.getColumnIndex2("inserted_datetime")))
                json.put("company_id", cursor.getString(cursor.getColumnIndex2("company_id")))
                json.put("conversion_value", cursor.getDouble(cursor.getColumnIndex2("conversion_value")))
                json.put("promo_authorization_number", cursor.getString(cursor.getColumnIndex2("promo_authorization_number")))
                jsonArray.put(json)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return jsonArray
    }

    /**
     * Returns the column text, or -1 for null or empty values: null gives -1, an empty string
     * gives -1, and 12 stays 12.
     */
    private fun getValue(cursor: Cursor, key: String): String {
        val value = cursor.getString(cursor.getColumnIndex2(key))
        return value?.ifEmpty { "-1" } ?: "-1"
    }

    /**
     * get product-wise discount
     */
    private fun getProductDiscounts(transactionAutoId: String): JSONArray {
        // Delegates to DbModelOfDiscounts with the shared database and the booking id. The other
        // DbModelOfDiscounts getters below follow the same call shape and differ only in the
        // discount category.
        return DbModelOfDiscounts.getAppliedProductDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get brand-wise discount
     */
    private fun getBrandDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedBrandDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get product family-wise discount
     */
    private fun getProductFamilyDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedProductFamilyDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get product family account-wise discount
     */
    private fun getProductFamilyAccountDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedProductFamilyAccountDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get principal-wise discount
     */
    private fun getPrincipalDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedPrincipalDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get branch-wise discount
     */
    private fun getBranchDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedBranchDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get account-wise discount
     */
    private fun getAccountDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedAccountDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * Same delegation for account classification discounts; the result is sent under
     * account_classification_discounts.
     */
    private fun getAccountClassificationDiscounts(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedAccountClassificationDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * Same delegation for salesman discounts, sent under the singular key salesman_discount.
     */
    private fun getSalesmanDiscount(transactionAutoId: String): JSONArray {
        return DbModelOfDiscounts.getAppliedSalesmanDiscountsAsJSONArray(context, database, transactionAutoId, "1")
    }

    /**
     * get first time purchase discounts
     */
    private fun getFirstTimeDiscount(baofSystemId : String) : JSONArray{
        return DbModelOfDiscounts.getAppliedFtpDiscountsAsJSONArray(context, database, baofSystemId, "1")
    }

    /**
     * The mixed discount lookups also filter by companyId, and each call builds a fresh
     * DbModelOfMixedDiscounts.
     */
    private fun getMixedDiscounts(baofSystemId: String): JSONArray {
        val dbModelOfMixedDiscounts = DbModelOfMixedDiscounts()
        return dbModelOfMixedDiscounts.appliedMixedDiscountAsJsonArray(database,baofSystemId,companyId)
    }
    private fun getMixedProductDiscounts(baofSystemId: String) : JSONArray {
        val dbModelOfMixedDiscounts = DbModelOfMixedDiscounts()
        return dbModelOfMixedDiscounts.getMixedProductDiscountAsJsonArray(database,baofSystemId,companyId)
    }
    /**
     * Each lookup builds a new DbModelMixedPurchaseMultipleDiscounts on the shared database, with
     * null as its second argument, and filters by booking id and companyId.
     */
    private fun getMixedPurchaseMultipleDiscounts(baofSystemId: String): JSONArray {
        val dbModelMixedPurchaseMultipleDiscounts = DbModelMixedPurchaseMultipleDiscounts(database, null)
        return dbModelMixedPurchaseMultipleDiscounts.appliedMixedPurchaseMultipleDiscountAsJsonArray(baofSystemId, companyId)
    }
    private fun getMixedPurchaseMultipleProductDiscounts(baofSystemId: String): JSONArray {
        val dbModelMixedPurchaseMultipleDiscounts = DbModelMixedPurchaseMultipleDiscounts(database, null)
        return dbModelMixedPurchaseMultipleDiscounts.getMixedPurchaseMultipleProductDiscountAsJsonArray(baofSystemId, companyId)
    }

    /**
     * Static lookup filtered by booking id and companyId.
     */
    private fun getNewAccountDiscounts(baofSystemId: String): JSONArray {
        return DbModelOfNewAccountDiscount.getNewAccountDiscountAsJsonArray(database,baofSystemId,companyId)
    }

    /**
     * Reads the order protection header still marked uploaded = 0 for this booking. The cursor
     * starts before the first row, so the plain moveToNext loop visits every row. When several
     * rows match, the last one's values win; with none, the object stays empty. Null columns are
     * omitted, since put with null removes the key.
     */
    private fun getOrderProtectionOrderInfoAsJsonArray(baofSystemId: String): JSONObject {
        val jsonObject = JSONObject()
        val infoCursor = database.query(false,
            "booking_order_protection_informations",
            null,
            "uploaded = 0 AND $JSON_BAOF_SYSTEM_ID = ?",
            arrayOf(baofSystemId),
            null, null, null, null
        )
        while (infoCursor.moveToNext()) {
            jsonObject.put(
                JSON_UNIQUE_FIELD,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_UNIQUE_FIELD))
            )
            jsonObject.put(
                JSON_BAOF_SYSTEM_ID,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_BAOF_SYSTEM_ID))
            )
            jsonObject.put(
                JSON_CLIENT_ACCOUNT_CODE,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_CLIENT_ACCOUNT_CODE))
            )
            jsonObject.put(
                JSON_CLIENT_ACCOUNT_NAME,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_CLIENT_ACCOUNT_NAME))
            )
            jsonObject.put(
                JSON_BRANCH_CODE,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_BRANCH_CODE))
            )
            jsonObject.put(
                JSON_BRANCH_NAME,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_BRANCH_NAME))
            )
            jsonObject.put(
                JSON_DELIVERY_DATE,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_DELIVERY_DATE))
            )
            jsonObject.put(
                JSON_REASON,
                infoCursor.getString(infoCursor.getColumnIndex2(JSON_REASON))
            )
            jsonObject.put(
                JSON_ALL_PRODUCT_ORDER_PROTECTED,
                infoCursor.getInt(infoCursor.getColumnIndex2(JSON_ALL_PRODUCT_ORDER_PROTECTED))
            )
        }
        infoCursor.close()
        return jsonObject
    }
    /**
     * Items are matched by the info row's unique field, not by the booking id. Prices go out as
     * numbers, while no_of_order goes out as the column's text.
     */
    private fun getOrderProtectionItemsAsJsonArray(baofOrderProtectionUniqueField: String): JSONArray {
        val jsonArray = JSONArray()
        val itemsCursor = database.query(
            false,
            "booking_order_protection_items",
            null,
            "$JSON_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD= ?",
            arrayOf(baofOrderProtectionUniqueField),
            null, null, null, null
        )
        while (itemsCursor.moveToNext()) {
            val jsonObject = JSONObject()
            jsonObject.put(
                JSON_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD,
                itemsCursor.getString(itemsCursor.getColumnIndex2(JSON_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD))
            )
            jsonObject.put(
                JSON_PRODUCT_NAME,
                itemsCursor.getString(itemsCursor.getColumnIndex2(JSON_PRODUCT_NAME))
            )
            jsonObject.put(
                JSON_PRODUCT_CODE,
                itemsCursor.getString(itemsCursor.getColumnIndex2(JSON_PRODUCT_CODE))
            )
            jsonObject.put(
                JSON_PRODUCT_UOM,
                itemsCursor.getString(itemsCursor.getColumnIndex2(JSON_PRODUCT_UOM))
            )
            jsonObject.put(
                JSON_PRICE_WITH_TAX_WHEN_ORDERED,
                itemsCursor.getDouble(itemsCursor.getColumnIndex2(JSON_PRICE_WITH_TAX_WHEN_ORDERED))
            )
            jsonObject.put(
                JSON_PRICE_WITH_OUT_TAX_WHEN_ORDERED,
                itemsCursor.getDouble(itemsCursor.getColumnIndex2(JSON_PRICE_WITH_OUT_TAX_WHEN_ORDERED))
            )
            jsonObject.put(
                JSON_NO_OF_ORDER,
                itemsCursor.getString(itemsCursor.getColumnIndex2(JSON_NO_OF_ORDER))
            )
            jsonArray.put(jsonObject)
        }
        itemsCursor.close()
        return jsonArray
    }

    /**
     * Uses the Double.toString form, for example 12.5 gives 12.5 and 100.0 gives 100.0; item
     * prices are sent as these strings.
     */
    private fun stringify(value: Double): String {
        return value.toString()
    }

    /**
     * returns the number of actual images that exist on local storage
     * meaning, images where the record in DB exists but not on filesystem
     * will not get a count
     */
    private fun getExistingImageCount(
        systemId: String,
        database: SQLiteDatabase
    ): Int {
        // Each baof_images row counts only when checkFileImage finds a non-empty file. For
        // example, 3 rows where one file is missing and one is zero-length give 1.
        var trueCount = 0
        val cursor =
            database.rawQuery("SELECT image_name FROM baof_images WHERE system_id =?", arrayOf(systemId))
        while (cursor.moveToNext()) {
            val imageName = cursor.getString(cursor.getColumnIndex2("image_name"))
            if (checkFileImage(imageName)) {
                trueCount++
            }
        }
        cursor.close()
        return trueCount
    }

    /**
     * A file that exists but has zero length is treated as missing. The name gets ".jpg" appended
     * and is looked up under RenbedorAndroid/.takePictures/.baof_images.
     */
    private fun checkFileImage(imageName: String): Boolean {
        var result = false
        val imageDirectory =
            "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images"
        val imageFilename = imageName + ".jpg"
        val imgFile = StorageUtils().renbedorDir(context, imageDirectory, imageFilename)
        if (imgFile.exists() && imgFile.length() > 0) {
            result = true
        }
        return result
    }

    /**
     * Every booking in the batch is posted to this same endpoint; onDownloadOrUploadComplete
     * passes url again for each follow-up request.
     */
    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadBookingAccountOrderForm/uploadBookingTransactions/"
    }

    /**
     * This name is also the key passed to TransactionResetData.deleteTransaction once the batch
     * ends or no response arrives.
     */
    override fun getName(): String {
        return SyncDataType.BOOKING_TRANSACTION_UPLOAD.toString()
    }

    /**
     * Handles the server's answer for the current booking and, on success, sends the next one from
     * inside this call. With [A, B, C], C's result travels back through B's and A's calls, and
     * only after the last booking does control reach the reset at the end. Any JSON or read error
     * ends the chain and returns false.
     */
    override fun onDownloadOrUploadComplete(inStream: InputStream?): Boolean {

        // A null stream skips all upload flagging, so the booking stays at upload_stat 0 and a
        // later instance selects it again. The result is the negation of the base class error
        // flag.
        if (inStream == null) {
            val didDeleteTransactionsData = TransactionResetData.deleteTransaction(context, getName())
            if (didDeleteTransactionsData) {
                message = "reset data performed"
            }

            return !hasError()
        }

        val inputString = makeReadableStringData(inStream)

        try {

            val serverResponse = JSONObject(inputString)

            // A server-reported error leaves the booking unflagged, so it is selected again next
            // time, and the rest of the batch is not attempted.
            if (serverResponse.getBoolean(JSON_RESPONSE_HAS_ERROR)) {
                message = serverResponse.getString(JSON_RESPONSE_MESSAGE)
                return false
            }

            // After the check above, has_error is false here. The getInt and getBoolean reads
            // throw when booking_online_id or do_booking_approval_activated is missing or of the
            // wrong type, which sends control to the catch and fails the upload.
            hasError = serverResponse.getBoolean(JSON_RESPONSE_HAS_ERROR)
            serverResponse.getInt(JSON_RESPONSE_BOOKING_ONLINE_ID)
            message = serverResponse.getString(JSON_RESPONSE_MESSAGE)
            serverResponse.getBoolean(JSON_RESPONSE_DO_BOOKING_APPROVAL_ACTIVATED)

            if (!hasError) {

                // Flags the booking before moving on, so a failure on a later booking does not
                // cause this one to be sent again.
                updateBookingAsUploaded(currentBaofSystemId)

                // Example with 3 bookings: after the first succeeds, the counter is 2, and since 2
                // <= 3, B at index 1 is loaded. After the third succeeds, the counter is 4 and the
                // chain ends.
                uploadedDataCounter++

                // continue with the next pending booking, if any
                if (uploadedDataCounter <= totalDataCount)
                {
                    currentBaofSystemId = systemIdList[uploadedDataCounter - 1]
                    setUploadData(currentBaofSystemId)
                    return startDownloadOrUpload(url)
                }

            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            message = ex.message
            message = inputString
            return false
        }

        // Reached once the last booking has succeeded; the transaction reset for this sync name
        // runs, and the message records it when the reset reports success.
        if (TransactionResetData.deleteTransaction(context, getName())) {
            message = "reset data performed"
        }
        return true

    }

    /**
     * Reflects only the initial query made in init.
     */
    override fun hasDataToUpload(): Boolean {
        return hasDataToUpload
    }

    /**
     * Broadcasts progress with the approval request message, then runs a BookingApprovalChecker
     * request for the given booking and returns that request's result.
     */
    private fun checkBookingApprovalSetting(
        bookingOnlineId: Int,
        bookingSystemId: String,
        accountCode: String,
        branchCode: String,
        transactionDate: String
    ): Boolean {
        sendProgressUpdateBroadcast(context, uploadedDataCounter, totalDataCount, context.resources.getString(R.string.sync_msg_booking_approval_request))
        val bookingApprovalChecker = BookingApprovalChecker(
            context,
            bookingOnlineId,
            bookingSystemId,
            accountCode,
            branchCode,
            transactionDate
        )
        return bookingApprovalChecker.startDownloadOrUpload(bookingApprovalChecker.url)
    }

    /**
     * Marks the booking header as uploaded with a timestamp, which takes it out of
     * getBookingSystemId's upload_stat = 0 filter. It then flags the discount rows and order
     * protection info tied to the same id through their own models.
     */
    private fun updateBookingAsUploaded(bookingSystemId: String) {
        val values = ContentValues()
        values.put("upload_stat", 1)
        values.put("date_uploaded", DateTimeUtils.getDateTime())
        database.update(
            "booking_account_order_informations",
            values,
            "system_id=?",
            arrayOf(bookingSystemId)
        )
        DbModelOfDiscounts.updateProductDiscountsAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updateBrandDiscountsAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updateProductFamilyDiscountsAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updatePrincipalDiscountsAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updateAccountDiscountsAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updateAccountClassificationDiscountsAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updateSalesmanDiscountAsUploaded(database, bookingSystemId)
        DbModelOfDiscounts.updateFtpDiscountsAsUploaded(database, bookingSystemId)
        val dbModelOfMixedDiscounts = DbModelOfMixedDiscounts()
        dbModelOfMixedDiscounts.updateMixedDiscountsAsUploaded(database, bookingSystemId)
        val dbModelMixedPurchaseMultipleDiscounts = DbModelMixedPurchaseMultipleDiscounts(database, null)
        dbModelMixedPurchaseMultipleDiscounts.updateAsUploaded(bookingSystemId)
        DbModelOfNewAccountDiscount.updateNewAccountDiscountsAsUploaded(database, bookingSystemId)
        updateBookingOrderProtectionAsUploaded(bookingSystemId)
    }
    /**
     * Sets uploaded = 1 on this booking's protection info, taking it out of the uploaded = 0
     * filter in getOrderProtectionOrderInfoAsJsonArray.
     */
    private fun updateBookingOrderProtectionAsUploaded(baofSystemId: String) {
        val values = ContentValues()
        values.put("uploaded", 1)
        database.update(
            "booking_order_protection_informations",
            values,
            "$JSON_BAOF_SYSTEM_ID=?",
            arrayOf(baofSystemId)
        )
    }
}
