/*
 * Keeps the local sync bookkeeping on the shared SQLite database. It builds the list of selectable
 * function labels, expands a label into an ordered list of SyncDataType entries, clears the tables
 * tied to a sync type, and writes rows to sync_function_logs and sync_logs. Every method uses one
 * writable database handle, and the log writers also read identity values from the "renbedor"
 * preferences. The two log writers are linked by generatedId: doLogs stores it as the sync_logs
 * row's auto_generated_id, and doFunctionLogs stores the same value in sync_log_auto_generated_id
 * on each per-function row. getSyncFunctions and getAllSync call each other only through the "ALL
 * DOWNLOADS" label, which getAllSync never passes, so the expansion stops after one level.
 */
package com.renbedor.android.debug

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.debug.model.DeleteDataModel
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.BaseDownloadUpload
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.IdFormulationUtils
import org.json.JSONArray

/**
 * Holds no mutable state of its own; both fields are fixed in init, so each instance sees the same
 * database as any other built from the same Context.
 */
class DebugRepository(context: Context) {

    /**
     * Writable handle from the RenbedorDatabase singleton; every query, insert and delete here
     * goes through it, including the open-transaction check in doFunctionLogs.
     */
    private val db: SQLiteDatabase
    /**
     * Private "renbedor" preferences, read only for company_id, username and device_id when a log
     * row is built; nothing in this class writes to them.
     */
    private val prefs: SharedPreferences

    /**
     * Both fields are assigned here rather than at declaration, so they are set before any method
     * can run.
     */
    init {
        db = RenbedorDatabase.getInstance(context).writableDatabase
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

    /**
     * Returns the labels a caller can pass to getSyncFunctions: three fixed pseudo labels followed
     * by every assigned function name stored in renbedor_function_assignments.
     */
    fun getAssignedFunctions(): List<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery("SELECT * FROM renbedor_function_assignments ORDER BY function_name", null)
        // The pseudo labels always come first and must match the literal cases in getSyncFunctions
        // exactly, including case and spaces; otherwise selecting one expands to nothing.
        list.add("ALL DOWNLOADS")
        list.add("SETTINGS DATA")
        list.add("LOGIN TO VISIT")
        // Rows follow in SQL order by function_name. Duplicates in the table are not removed, and
        // an empty table leaves only the three pseudo labels.
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex2("function_name")))
        }
        // The cursor is closed by hand, so an exception while reading rows would leave it open.
        cursor.close()
        return list
    }

    /**
     * Writes one sync_function_logs row for a single function's sync attempt. The row links back
     * to its sync session through generatedId and is marked as not yet uploaded.
     */
    fun doFunctionLogs(
        functionName: String,
        sync: BaseDownloadUpload,
        syncSuccessful: Boolean,
        generatedId: String,
        startSyncTimeFunction: String
    ) {
        // Case-insensitive comparison against SYNC_LOGS_UPLOAD, so the upload of the logs
        // themselves never logs itself. For example, a sync named "sync_logs_upload" still
        // matches.
        if (sync.name.equals(SyncDataType.SYNC_LOGS_UPLOAD.toString(), true))
            return

        // company_id is read as stored, while username and device_id are passed through
        // AesHelper.decrypt first. Missing keys reach these calls as null.
        val companyId = prefs.getString("company_id", null)
        val userName = AesHelper.decrypt(prefs.getString("username", null))
        val deviceId = AesHelper.decrypt(prefs.getString("device_id", null))

        val cv = ContentValues()
        cv.put("name", functionName)
        // Success is stored as 1 and failure as 2, so zero never appears in this column from this
        // method.
        cv.put("is_successful", if (!syncSuccessful) 2 else 1)
        cv.put("sync_date", sync.syncDate)
        // Ties the row to the sync_logs row that doLogs writes with the same generatedId as its
        // auto_generated_id.
        cv.put("sync_log_auto_generated_id", generatedId)
        cv.put("message", sync.message)
        // The start time comes from the caller as a string, while the end time is taken now, so
        // both use whatever format the caller and DateTimeUtils produce.
        cv.put("sync_started", startSyncTimeFunction)
        cv.put("sync_ended", DateTimeUtils.getDateTime())
        cv.put("do_sync_cancel", 0)
        cv.put("uploaded", 0)
        cv.put("company_id", companyId)
        cv.put("user_name", userName)
        cv.put("device_id", deviceId)
        // Each function log gets its own fresh id, separate from the shared session id above.
        cv.put("auto_generated_id", IdFormulationUtils.generate_id())

        // If a transaction is still open on this shared connection, one level of it is ended
        // first, so the insert below runs after that level rather than inside it.
        if(db.inTransaction())
            db.endTransaction()

        // The row id that insert returns is not used, so a failed insert leaves no trace here.
        db.insert("sync_function_logs", null, cv)
    }

    /**
     * Writes the summary sync_logs row for one sync session, with counts and JSON lists of the
     * planned, succeeded and failed sync types. The session id is the generatedId that
     * doFunctionLogs rows refer to.
     */
    fun doLogs(
        generatedId: String,
        successfulSyncItems: ArrayList<SyncDataType>,
        failedSyncItems: ArrayList<SyncDataType>,
        dataToSync: ArrayList<SyncDataType>,
        startTime: String
    ) {

        val companyId = prefs.getString("company_id", null)
        val userName = AesHelper.decrypt(prefs.getString("username", null))
        val deviceId = AesHelper.decrypt(prefs.getString("device_id", null))
        val cv = ContentValues()

        // The caller's generatedId becomes this row's own id. It is not generated here, so the
        // caller must pass the same value to every doFunctionLogs call of the session.
        cv.put("auto_generated_id", generatedId)
        cv.put("function_count", dataToSync.size)
        // Stores one more than the number of successful items. For example, 3 successes give 4 and
        // an empty list gives 1.
        cv.put("success_sync_count", successfulSyncItems.size + 1)
        cv.put("failed_sync_count", failedSyncItems.size)
        // Each list is stored as a JSON array of the items' toString values, such as
        // ["PRODUCTS","BRANDS"], and an empty list is stored as [].
        cv.put("functions", dataToSync.toJson().toString())
        cv.put("success_sync_function", successfulSyncItems.toJson().toString())
        cv.put("failed_sync_function", failedSyncItems.toJson().toString())
        cv.put("sync_started", startTime)
        cv.put("sync_ended", DateTimeUtils.getDateTime())
        // Fixed values on every row: status 0, sync_type 3, is_quick_upload 0 and uploaded 0.
        // Their meaning is set by whatever reads sync_logs.
        cv.put("status", 0)
        cv.put("sync_type", 3)
        cv.put("is_quick_upload", 0)
        cv.put("user_name", userName)
        cv.put("company_id", companyId)
        cv.put("device_id", deviceId)
        cv.put("uploaded", 0)
        db.insert("sync_logs", null, cv)
    }

    /**
     * Turns any list into a JSONArray of each element's toString. Both branches return the same
     * array, so an empty list simply yields an empty array.
     */
    private fun List<Any>.toJson(): JSONArray {
        val jsonArray = JSONArray()

        return if (this.isNotEmpty()) {
            for (i in this) {
                jsonArray.put(i.toString())
            }
            jsonArray
        } else {
            jsonArray
        }
    }

    /**
     * Maps a sync type to the tables to clear before its data is reloaded. Any type not listed
     * falls to the else branch and returns an empty list.
     */
    private fun getTables(syncDataType: SyncDataType): List<DeleteDataModel> {
        val list = ArrayList<DeleteDataModel>()
        when(syncDataType) {
            SyncDataType.PRODUCTS ->
                list.add(DeleteDataModel("products"))
            SyncDataType.WAREHOUSE_PRODUCTS ->
                list.add(DeleteDataModel("warehouse_products"))
            SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS ->
                list.add(DeleteDataModel("warehouse_stock_supply_statuses"))
            SyncDataType.SCHEDULED_BRANCHES -> {
                // SCHEDULED_BRANCHES clears four tables. The main table is cleared with no filter
                // given here, while the three request tables keep rows whose is_uploaded is not 1,
                // so pending requests survive.
                list.add(DeleteDataModel("scheduled_branches"))
                list.add(DeleteDataModel("rescheduled_branches_requests", "is_uploaded = ?", arrayOf("1")))
                list.add(DeleteDataModel("delete_scheduled_branch_requests", "is_uploaded = ?", arrayOf("1")))
                list.add(DeleteDataModel("scheduled_branches_requests", "is_uploaded = ?", arrayOf("1")))
            }
            SyncDataType.PRODUCT_UOMS ->
                list.add(DeleteDataModel("product_uoms"))
            SyncDataType.MERCHANDISING_DISPLAY_UNIT_DOWNLOAD ->
                list.add(DeleteDataModel("merchandising_display_unit"))
            SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD ->
                list.add(DeleteDataModel("function_custom_columns_table"))
            SyncDataType.COVERAGE_TYPES_DOWNLOAD ->
                list.add(DeleteDataModel("coverage_types"))
            SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD -> {
                // Only rows already marked uploaded = 1 are removed, so location logs still
                // waiting for upload are kept.
                list.add(DeleteDataModel("visit_location_logs", "uploaded = ?", arrayOf("1")))
            }
            SyncDataType.GENERAL_SETTINGS -> {
                list.add(DeleteDataModel("general_settings"))
            }
            else -> {}
        }
        return list
    }

    /**
     * Runs one delete per entry from getTables, in list order. There is no transaction around
     * them, so if a later delete throws, the earlier ones stay applied. An unmapped type deletes
     * nothing.
     */
    fun deleteTable(syncDataType: SyncDataType) {
        getTables(syncDataType).forEach { item ->
            db.delete(
                item.tableName, item.whereClause, item.whereArgs
            )
        }
    }

    /**
     * Builds the "ALL DOWNLOADS" list by concatenating each label's expansion in a fixed order.
     * Duplicates are kept: for example, QUICK_MAP_POTENTIAL_ACCOUNTS comes once from
     * SELLER_DASHBOARD and again from QUICK_MAP.
     */
    private fun getAllSync(): List<SyncDataType> {
        val list = ArrayList<SyncDataType>()
        // Each call converts the enum to its string, so the lookup depends on getSyncFunctions
        // matching the same toString value.
        list.addAll(getSyncFunctions(RenbedorFunctionType.ACCOUNTS_RECEIVABLES.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.AGING_REPORT.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.CONTENTS.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.EXPENSES.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.FIELD_COACHING.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.FIELD_DATA_CAPTURE.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.FIELD_PROCESS_OBSERVATION.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.SCHEDULES.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.SELLER_DASHBOARD.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.DEALS.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.QUICK_MAP.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.VAN_ACCOUNT_RECEIVABLE.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.WAREHOUSE_MATERIALS_SUPPLY_STATUS.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.RETAIL_PRICE_MONITOR.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.FIELD_EXECUTION.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.NOTES.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.OPERATIONAL_PROCESS.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.STOCK_TRANSFER_REQUEST.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.ORDERS_FOR_DELIVERY.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.SALES_OPPORTUNITY.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.COUNTSHEET_DETAILS.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.ACTIVITY_BUDGET_MONITORING.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.MERCHANDISING_DISPLAY_UNIT.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.INVENTORY_COUNT.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.STOCK_RETURNS_FROM_TRADE.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString()))
        list.addAll(getSyncFunctions(RenbedorFunctionType.SHELF_MANAGEMENT.toString()))
        // "ALL DOWNLOADS" is never passed from here, which keeps the getSyncFunctions and
        // getAllSync pair from recursing endlessly.
        list.addAll(getSyncFunctions(RenbedorFunctionType.WORK_PLAN.toString()))
        // These two labels are not RenbedorFunctionType values. They must match the string cases in
        // getSyncFunctions exactly, or they add nothing.
        list.addAll(getSyncFunctions("LOGIN TO VISIT"))
        list.addAll(getSyncFunctions("SETTINGS DATA"))
        return list
    }

    /**
     * Maps a function label to the sync types it needs, in the order they are added. Labels are
     * matched by exact string against RenbedorFunctionType.toString() or the literal pseudo labels.
     * An unmatched label returns an empty list.
     */
    fun getSyncFunctions(functionType: String): List<SyncDataType> {

        // "ALL DOWNLOADS" is handled before the main when and returns at once, so none of the
        // per-label cases below can add to it.
        when(functionType) {
            "ALL DOWNLOADS" -> {
                return getAllSync()
            }
        }

        val list = ArrayList<SyncDataType>()
        // Branch conditions are compared in order by string equality and the first match wins, so
        // only one branch runs per label.
        when (functionType) {
            RenbedorFunctionType.ACCOUNTS_RECEIVABLES.toString() -> {
                // Each branch adds types in the order listed, and callers receive that order
                // unchanged.
                list.add(SyncDataType.ACCOUNT_RECEIVABLE_UPLOAD)
                list.add(SyncDataType.ACCOUNT_RECEIVABLE_DOWNLOAD)
                list.add(SyncDataType.AR_PAYMENT_AVAILABILITY)
                list.add(SyncDataType.AR_PAYMENT_AVAILABILITY_DOWNLOAD)
            }
            RenbedorFunctionType.AGING_REPORT.toString() ->
                list.add(SyncDataType.AGING_REPORT)
            RenbedorFunctionType.CONTENTS.toString() -> {
                list.add(SyncDataType.WEBSITE_DOWNLOAD)
                list.add(SyncDataType.CONTENTS_VIDEO)
                list.add(SyncDataType.CONTENTS_SLIDESHOW)
                list.add(SyncDataType.FORM_AND_SURVEY)
                list.add(SyncDataType.CONTENT_ACCOUNTS_ASSIGNMENT)
            }
            // A comma joins labels that share one list, so COLLECTIONS_REMITTANCE yields exactly
            // the same three types as EXPENSES.
            RenbedorFunctionType.EXPENSES.toString(),
            RenbedorFunctionType.COLLECTIONS_REMITTANCE.toString() -> {
                list.add(SyncDataType.EXPENSES)
                list.add(SyncDataType.REVOLVING_FUNDS)
                list.add(SyncDataType.COLLECTION_EXPENSES)
            }
            RenbedorFunctionType.FIELD_COACHING.toString() -> {
                list.add(SyncDataType.FIELD_COACHING_FORM)
            }
            RenbedorFunctionType.FIELD_DATA_CAPTURE.toString() -> {
                list.add(SyncDataType.MARKET_ACTIVITY_DOWNLOAD)
                list.add(SyncDataType.MARKET_COMPETITORS_DOWNLOAD)
                list.add(SyncDataType.KPI_DOWNLOAD)
            }
            RenbedorFunctionType.FIELD_PROCESS_OBSERVATION.toString() -> {
                list.add(SyncDataType.FIELD_PROCESS_DOWNLOAD)
            }
            RenbedorFunctionType.SCHEDULES.toString() -> {
                // The SCHEDULES group from getGeneralDownload comes first (scheduled, potential
                // and disapproved branches plus visited location logs), followed by the call-type
                // and reason downloads.
                list.addAll(getGeneralDownload(RenbedorFunctionType.SCHEDULES.toString()))
                list.add(SyncDataType.CALL_TYPES_DOWNLOAD)
                list.add(SyncDataType.ASSIGNED_CALL_TYPES_DOWNLOAD)
                list.add(SyncDataType.SCHEDULE_CHANGE_REASONS)
            }
            // Four dashboard and target labels share this list of seven types.
            RenbedorFunctionType.SELLER_DASHBOARD.toString(),
            RenbedorFunctionType.CUSTOMER_DASHBOARD.toString(),
            RenbedorFunctionType.PLAN.toString(),
            RenbedorFunctionType.TARGET.toString() -> {
                list.add(SyncDataType.SALES_TARGET)
                list.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD)
                list.add(SyncDataType.ACTUAL_INVOICES)
                list.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD)
                list.add(SyncDataType.BOOKING_STATUS)
                list.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS)
                list.add(SyncDataType.ASSIGNED_TEAM_DOWNLOAD)
            }
            RenbedorFunctionType.DEALS.toString() -> {
                list.addAll(getGeneralDownload(RenbedorFunctionType.DEALS.toString()))
            }
            RenbedorFunctionType.QUICK_MAP.toString() -> {
                list.add(SyncDataType.QUICK_MAP_FORMS)
                list.add(SyncDataType.QUICK_MAP_FIELDS)
                list.add(SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS)
                list.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS)
                list.add(SyncDataType.QUICK_MAP)
                list.add(SyncDataType.QUICK_MAP_FORM_ASSIGNMENTS)
            }
            RenbedorFunctionType.VAN_ACCOUNT_RECEIVABLE.toString(),
            RenbedorFunctionType.VAOF_SUMMARY.toString() -> {
                list.add(SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS)
                list.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD)
            }
            RenbedorFunctionType.WAREHOUSE_MATERIALS_SUPPLY_STATUS.toString() -> {
                list.add(SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS)
            }
            RenbedorFunctionType.RETAIL_PRICE_MONITOR.toString() -> {
                list.add(SyncDataType.COMPETITOR_PRODUCTS)
                list.add(SyncDataType.COMPETITOR_PRODUCTS_UOMS)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS)
            }
            RenbedorFunctionType.FIELD_EXECUTION.toString(),
            RenbedorFunctionType.FIELD_EXECUTION_PERFORMANCE.toString() -> {
                // FIELD_EXECUTION_PERFORMANCE is expanded through the FIELD_EXECUTION key, and
                // since getGeneralDownload also groups those two keys, both give the same nine
                // types.
                list.addAll(getGeneralDownload(RenbedorFunctionType.FIELD_EXECUTION.toString()))
            }
            RenbedorFunctionType.NOTES.toString() -> {
                list.add(SyncDataType.NOTES)
                list.add(SyncDataType.TASKS)
            }
            RenbedorFunctionType.OPERATIONAL_PROCESS.toString() -> {
                list.add(SyncDataType.OPERATIONAL_PROCESSES)
                list.add(SyncDataType.OPERATIONAL_PROCESS_LOCKS)
            }
            RenbedorFunctionType.STOCK_TRANSFER_REQUEST.toString() -> {
                list.add(SyncDataType.TO_WAREHOUSES)
                list.add(SyncDataType.FROM_WAREHOUSES)
                list.add(SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS)
            }
            RenbedorFunctionType.ORDERS_FOR_DELIVERY.toString() -> {
                list.add(SyncDataType.TRUCKS_DOWNLOAD)
                list.add(SyncDataType.TRUCK_USER_ASSIGNMENTS_DOWNLOAD)
                list.add(SyncDataType.BAOF_TRANSACTION_DOWNLOAD)
                list.add(SyncDataType.BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD)
            }
            RenbedorFunctionType.SALES_OPPORTUNITY.toString() -> {
                list.add(SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD)
                list.add(SyncDataType.VAN_SALE_ITEMS)
                list.add(SyncDataType.PROMO_OPPORTUNITY_DOWNLOAD)
            }
            RenbedorFunctionType.COUNTSHEET_DETAILS.toString() -> {
                list.add(SyncDataType.COUNT_SHEET_DETAILS_DOWNLOAD)
            }
            RenbedorFunctionType.ACTIVITY_BUDGET_MONITORING.toString() -> {
                list.add(SyncDataType.BUDGET_MONITORING)
                list.add(SyncDataType.BUDGET_MONITORING_ASSIGNMENTS)
            }
            RenbedorFunctionType.INVENTORY_COUNT.toString() -> {
                // Combines two groups and one extra type: 23 product-data types, then 9
                // field-execution types, then IC_DELETED_ITEMS, for 33 entries in all.
                list.addAll(getGeneralDownload("products data"))
                list.addAll(getGeneralDownload(RenbedorFunctionType.FIELD_EXECUTION.toString()))
                list.add(SyncDataType.IC_DELETED_ITEMS)
            }
            RenbedorFunctionType.INVENTORY_COUNT.toString() -> {
                list.addAll(getGeneralDownload("products data"))
            }
            RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString(),
            RenbedorFunctionType.BOOKING_SUMMARY.toString(),
            RenbedorFunctionType.TOP_UP.toString() -> {
                // Four groups are concatenated before the single types.
                // CUMULATIVE_BOOKING_TRANSACTIONS is already in the DEALS group and is added again
                // below, so it appears twice in this result.
                list.addAll(getGeneralDownload("products data"))
                list.addAll(getGeneralDownload("discounts"))
                list.addAll(getGeneralDownload("accounts and branches data"))
                list.addAll(getGeneralDownload(RenbedorFunctionType.DEALS.toString()))
                list.add(SyncDataType.ACTUAL_INVOICES)
                list.add(SyncDataType.SALES_ACTUAL_CURRENT_MONTH)
                list.add(SyncDataType.SALES_ACTUAL)
                list.add(SyncDataType.BOOKING_STATUS)
                list.add(SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS)
                list.add(SyncDataType.BAOF_TRANSACTION_DOWNLOAD)
                list.add(SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD)
                list.add(SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD)
            }
            // Builds the same product, discount and account groups as the booking branch but
            // without the DEALS group, and adds van-specific uncollected transactions.
            RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString() -> {
                list.addAll(getGeneralDownload("products data"))
                list.addAll(getGeneralDownload("discounts"))
                list.addAll(getGeneralDownload("accounts and branches data"))
                list.add(SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS)
                list.add(SyncDataType.ACTUAL_INVOICES)
                list.add(SyncDataType.SALES_ACTUAL_CURRENT_MONTH)
                list.add(SyncDataType.SALES_ACTUAL)
                list.add(SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD)
                list.add(SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD)
            }
            RenbedorFunctionType.SHELF_MANAGEMENT.toString() -> {
                list.addAll(getGeneralDownload("products data"))
            }
            // Product data comes first, followed by the return-reason lookups and the trade return
            // and inventory downloads.
            RenbedorFunctionType.STOCK_RETURNS_FROM_TRADE.toString() -> {
                list.addAll(getGeneralDownload("products data"))
                list.add(SyncDataType.RETURN_REASON_DOWNLOAD)
                list.add(SyncDataType.RETURN_REASON_CONDITION)
                list.add(SyncDataType.RETURN_REASON_ASSIGNED)
                list.add(SyncDataType.RETURN_REASON_BRAND)
                list.add(SyncDataType.RETURN_REASON_PRINCIPAL)
                list.add(SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD)
                list.add(SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD)
            }
            // WAREHOUSES is listed before WAREHOUSE_STOCK_SUPPLY_STATUS, and callers receive them
            // in that order.
            RenbedorFunctionType.WAREHOUSE_STOCK_SUPPLY_STATUS.toString() -> {
                list.add(SyncDataType.WAREHOUSES)
                list.add(SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS)
            }
            RenbedorFunctionType.WORK_PLAN.toString() -> {
                list.add(SyncDataType.WORK_PLANS)
                list.add(SyncDataType.DISAPPROVED_WORK_PLAN_DOWNLOAD)
            }
            RenbedorFunctionType.SUBORDINATE_SCHEDULE_TRACKER.toString() -> {
                list.add(SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_DOWNLOAD)
            }
            RenbedorFunctionType.MERCHANDISING_DISPLAY_UNIT.toString() -> {
                list.add(SyncDataType.MERCHANDISING_DISPLAY_UNIT_DOWNLOAD)
            }
            "LOGIN TO VISIT" -> {
                // The login-to-visit pseudo label mixes one single type, the account and branch
                // group, the schedules group and coverage types.
                list.add(SyncDataType.NO_ORDER_REASONS)
                list.addAll(getGeneralDownload("accounts and branches data"))
                list.addAll(getGeneralDownload(RenbedorFunctionType.SCHEDULES.toString()))
                list.add(SyncDataType.COVERAGE_TYPES_DOWNLOAD)
            }
            "SETTINGS DATA" -> {
                // The settings pseudo label is just the "general data" group from
                // getGeneralDownload.
                list.addAll(getGeneralDownload("general data"))
            }
        }

        // A label that matches no branch, including one with different case or spacing, returns an
        // empty list.
        return list
    }

    /**
     * Expands a group key into its sync types. Keys are either RenbedorFunctionType strings or
     * fixed lowercase literals. A key matching no case returns an empty list, so a misspelled key
     * silently adds nothing.
     */
    private fun getGeneralDownload(value: String): List<SyncDataType> {
        val list = ArrayList<SyncDataType>()
        // Matched by exact string comparison in order. The lowercase literal keys are only passed
        // from getSyncFunctions, so any new key must be spelled the same in both places.
        when(value) {
            RenbedorFunctionType.DEALS.toString() -> {
                // The DEALS group holds 22 types, starting with the two cumulative transaction
                // downloads.
                list.add(SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS)
                list.add(SyncDataType.CUMULATIVE_VAN_TRANSACTIONS)
                list.add(SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD)
                list.add(SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD)
                list.add(SyncDataType.DEALS_APPLIED_VAN_DOWNLOAD)
                list.add(SyncDataType.DEALS_MIXED_APPLIED_VAN_DOWNLOAD)
                list.add(SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD)
                list.add(SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD)
                list.add(SyncDataType.DEALS)
                list.add(SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS)
                list.add(SyncDataType.DEALS_ACCOUNTS)
                list.add(SyncDataType.DEALS_BRANCHES)
                list.add(SyncDataType.DEALS_USERS)
                list.add(SyncDataType.DEALS_CONDITIONS)
                list.add(SyncDataType.DEALS_GROUP_CONDITIONS)
                list.add(SyncDataType.DEALS_REWARDS)
                list.add(SyncDataType.DEALS_GROUP_REWARDS)
                list.add(SyncDataType.DEALS_REWARD_ITEMS)
                list.add(SyncDataType.DEALS_MIXED_CONDITIONS)
                list.add(SyncDataType.DEALS_MIXED_PRODUCTS)
                list.add(SyncDataType.DEALS_PRODUCT_REWARD)
                list.add(SyncDataType.DEALS_PRODUCT_REWARD_APPLIED)
            }
            "discounts" -> {
                // The discounts group holds 21 types and is used only by the booking and van order
                // form branches.
                list.add(SyncDataType.DISCOUNTS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANDS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_PRINCIPALS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_PRODUCTS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_PER_PRODUCT_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_PER_PRODUCT_ASSIGNMENTS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRINCIPALS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANCH_BRANDS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCTS_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD)
                list.add(SyncDataType.DISCOUNTS_FIRST_TIME_PURCHASE)
            }
            // Two keys share this nine-type list. USER_TEAM and USER_GROUP also appear in "general
            // data", so a label that expands both groups gets them twice.
            RenbedorFunctionType.FIELD_EXECUTION.toString(),
            RenbedorFunctionType.FIELD_EXECUTION_PERFORMANCE.toString() -> {
                list.add(SyncDataType.FIELD_EXECUTION_FORMS)
                list.add(SyncDataType.FIELD_EXECUTION_ELEMENTS)
                list.add(SyncDataType.FIELD_EXECUTION_STANDARDS)
                list.add(SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS)
                list.add(SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS)
                list.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD)
                list.add(SyncDataType.FIELD_EXECUTION_SUBSTANDARD)
                list.add(SyncDataType.USER_TEAM)
                list.add(SyncDataType.USER_GROUP)
            }
            RenbedorFunctionType.SCHEDULES.toString() -> {
                list.add(SyncDataType.SCHEDULED_BRANCHES)
                list.add(SyncDataType.SCHEDULED_POTENTIAL_BRANCHES)
                list.add(SyncDataType.DISAPPROVE_SCHEDULED_BRANCHES)
                list.add(SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD)
            }
            "products data" -> {
                // The products group holds 23 types. WAREHOUSES and WAREHOUSE_STOCK_SUPPLY_STATUS
                // also appear in other groups and branches, so combined lists may repeat them.
                list.add(SyncDataType.WAREHOUSE_INFO)
                list.add(SyncDataType.ASSIGNED_PRINCIPALS)
                list.add(SyncDataType.PRODUCTS)
                list.add(SyncDataType.PRODUCT_UOMS)
                list.add(SyncDataType.UOM_CONVERSIONS)
                list.add(SyncDataType.BRANDS)
                list.add(SyncDataType.WAREHOUSES)
                list.add(SyncDataType.ACCOUNT_PRODUCTS_DOWNLOAD)
                list.add(SyncDataType.WAREHOUSE_PRODUCTS)
                list.add(SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT)
                list.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS)
                list.add(SyncDataType.MUST_CARRY_PRODUCTS)
                list.add(SyncDataType.MUST_CARRY_PRODUCT_ITEMS)
                list.add(SyncDataType.PRODUCT_GROUPS)
                list.add(SyncDataType.DOCUMENT_SEQUENCES)
                list.add(SyncDataType.DOCUMENT_SEQUENCE_ITEMS)
                list.add(SyncDataType.ACTIVE_INACTIVE_PRODUCTS)
                list.add(SyncDataType.CARRIED_PRODUCTS)
                list.add(SyncDataType.PROMO_TAGS_DOWNLOAD)
                list.add(SyncDataType.ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH)
            }
            "accounts and branches data" -> {
                // The accounts group overlaps the QUICK_MAP branch of getSyncFunctions on three
                // types, which repeat when both are expanded together, as in getAllSync.
                list.add(SyncDataType.CLIENT_ACCOUNTS)
                list.add(SyncDataType.BRANCHES)
                list.add(SyncDataType.LOCATIONS)
                list.add(SyncDataType.LOCATION_GROUP)
                list.add(SyncDataType.ACCOUNT_CLASSIFICATIONS)
                list.add(SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS)
                list.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS)
                list.add(SyncDataType.QUICK_MAP)
                list.add(SyncDataType.AUDIENCES)
                list.add(SyncDataType.BRANCH_CLASSIFICATIONS)
            }
            "general data" -> {
                // The general group includes WAREHOUSES and TABLE_HEADERS_SETTINGS_DOWNLOAD, and
                // getTables maps the latter and GENERAL_SETTINGS to tables it clears.
                list.add(SyncDataType.GENERAL_SETTINGS)
                list.add(SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP)
                list.add(SyncDataType.ADMIN_SKIN_DOWNLOAD)
                list.add(SyncDataType.USER_SKIN_DOWNLOAD)
                list.add(SyncDataType.USER_TEAM)
                list.add(SyncDataType.USER_GROUP)
                list.add(SyncDataType.ASSIGNED_USER_DOWNLOAD)
                list.add(SyncDataType.ASSIGNED_TEAM_DOWNLOAD)
                list.add(SyncDataType.LATEST_APP_INFO)
                list.add(SyncDataType.WAREHOUSES)
                list.add(SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD)
            }
        }

        // Returns a fresh list on every call, so callers may add to the result without affecting
        // later calls.
        return list
    }

}
