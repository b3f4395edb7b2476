/*
 * Computes monthly sales-rep dashboard figures from SQL queries against the app's local database:
 * sync activity, sales volume and value, targets, returns, schedule coverage, top stores, lines
 * per order and distinct accounts. Most getters first fetch a DashboardMonthCache holder for the
 * year, month and, for target-based figures, username. If the field they need is already set they
 * return it; otherwise they query, round, store and return. Public figures are built from private
 * getters (van and booking volumes or values, value target, returns), which fill the holders as a
 * side effect so later figures reuse them. Stored values persist until clearDashboardCache runs.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2TopStoresData
import com.renbedor.android.util.DateTimeUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one database handle and a per-period result cache. Cached figures reflect the database as
 * it was when each was first read, until clearDashboardCache runs.
 */
class Sfa2HomeDashboardRepository(context: Context) {
    /**
     * Obtained when the repository is constructed; every query in this class runs through this
     * handle, and all of them are reads.
     */
    private val db =
        RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Drops every cached period, so the next call of any getter re-runs its queries; figures
     * cannot reflect rows written after they were first read until this runs.
     */
    fun clearDashboardCache() {
        dashboardCache.clear()
    }

    /**
     * Maps a period key to its mutable result holder. The map itself tolerates concurrent access,
     * while the holder's fields are plain properties.
     */
    private val dashboardCache = ConcurrentHashMap<String, DashboardMonthCache>()

    /**
     * Maps a 1-based month number to the column name used by the target tables, e.g. 3 gives
     * "MAR"; values outside 1..12 throw an index exception.
     */
    private fun getMonth(position: Int) = arrayOf("JAN", "FEB", "MAR", "APR",
        "MAY", "JUN", "JUL", "AUG", "SEP",
        "OCT", "NOV", "DEC")[position-1]

    /**
     * Rounds half away from zero to a whole number: 2.5 gives 3, 2.49 gives 2, -2.5 gives -3.
     */
    private fun roundOffNumber(count: Double): Int = BigDecimal(count).setScale(0, RoundingMode.HALF_UP).toDouble().toInt()

    /**
     * Same half-up rounding kept to two decimal places, e.g. 10 / 3 = 3.333... gives 3.33.
     */
    private fun roundOff2Decimal(count: Double): Double =
        BigDecimal(count).setScale(2, RoundingMode.HALF_UP).toDouble()

    /**
     * Only clamps into 0..100, so 130.4 becomes 100.0 and -5 becomes 0.0; rounding is left to the
     * caller.
     */
    private fun roundPercentage(count: Double): Double = count.coerceIn(0.0, 100.0)

    /**
     * Returns the holder for the period, creating an empty one on first use. Callers that omit
     * username all share one holder per year and month, separate from any holder for a named user,
     * so month-only and per-user figures for the same month are stored apart.
     */
    private fun getDashboardCache(year: String, month: String, username: String = ""): DashboardMonthCache {
        val cacheKey = Sfa2DashboardFilterKey(year = year, month = month, username = username).cacheKey
        return dashboardCache.getOrPut(cacheKey) {
            DashboardMonthCache()
        }
    }

    /**
     * A null field means not yet computed, so a computed zero is cached and not queried again.
     * targetSalesByType is keyed by the target_by value passed to getUserTargetSales.
     */
    private data class DashboardMonthCache(
        var fullSyncCount: Int? = null,
        var actualSalesVolume: Int? = null,
        var balanceToSell: Int? = null,
        var achievements: Int? = null,
        var returnVsValue: Int? = null,
        var lineSold: Double? = null,
        var ubaCount: Int? = null,
        var volumeTargetPercentage: Int? = null,
        var schedulesCount: Int? = null,
        var callIndexSummary: Pair<Int, Int>? = null,
        var visitSummary: Pair<Int, Int>? = null,
        var topStores: List<Sfa2TopStoresData>? = null,
        val targetSalesByType: MutableMap<String, Double> = mutableMapOf(),
        var targetSalesByValue: Double? = null,
        var vaofActualSalesVolume: Int? = null,
        var baofActualSalesVolume: Int? = null,
        var vaofActualSalesValue: Double? = null,
        var baofActualSalesValue: Double? = null,
        var returnFromTrade: Double? = null,
    )

    //Staus Widget Section
    fun getUserLatestSync(): String{
        var targetString: String? = ""
        /**
         * Takes the newest sync_ended among rows with sync_type 1 and is_quick_upload 0, the same
         * filter getUserFullSync counts. Not cached, so each call re-reads the log; with no
         * matching row the formatter receives the initial empty value.
         */
        val query = "SELECT sync_ended FROM sync_logs WHERE sync_type = 1  AND is_quick_upload = 0  ORDER BY sync_ended DESC  LIMIT 1"
        val cursor = db.rawQuery(query, null)
        if(cursor.moveToFirst()){
            val targetCol = cursor.getColumnIndex2("sync_ended")
            targetString = cursor.getString(targetCol)
        }
        cursor.close()
        return DateTimeUtils.dateTimeStringToForwardSlashFormat(targetString)
    }
    /**
     * Counts sync rows matching the same filter as getUserLatestSync whose sync_ended falls in the
     * month. The month is left-padded because strftime('%m') yields two digits, so "3" becomes
     * "03"; year must match the four-digit form that '%Y' yields.
     */
    fun getUserFullSync(year: String, month: String): Int{
        val cache = getDashboardCache(year, month)
        cache.fullSyncCount?.let { return it }
        val query = """
        |SELECT COUNT(*)
        |FROM sync_logs
        |WHERE sync_type = 1
        |  AND is_quick_upload = 0
        |  AND strftime('%m', sync_ended) = ?
        |  AND strftime('%Y', sync_ended) = ?
        """.trimMargin()
        val count = querySingleInt(
            db,
            query,
            arrayOf(month.padStart(2, '0'), year)
        )
        cache.fullSyncCount = count
        return count
    }

    //Sales Sec
    @Suppress("SameParameterValue")
    private fun getUserVaofActualSalesVolume(year: String, month: String): Int{
        // Sums van-sale item quantities converted into each product's largest unit: quantity times
        // conversion_value divided by the item's largest converted_to_smallest_value, e.g. 48
        // pieces with conversion_value 1 and a largest unit of 24 count as 2. Items with no
        // product_uoms row drop out of the inner join. Cancelled transactions, non-positive
        // quantities and credit_status 2 are excluded, while a NULL credit_status is kept.
        val cache = getDashboardCache(year, month)
        cache.vaofActualSalesVolume?.let { return it }
        val query = """
    |SELECT SUM(a.quantity * a.conversion_value / b.converted_to_smallest_value) AS total_in_biggest_uom
    |FROM van_account_transaction_items a
    |JOIN van_account_transactions info
    |  ON a.transaction_id = info.transaction_id
    |JOIN (
    |    SELECT item_code, MAX(converted_to_smallest_value) as converted_to_smallest_value
    |    FROM product_uoms
    |    GROUP BY item_code
    |) b
    |ON a.product_item_code = b.item_code
    |WHERE strftime('%m', info.transaction_date) = ?
    |AND strftime('%Y', info.transaction_date) = ?
    |AND info.cancelled = 0
    |AND a.quantity > 0
    |AND (info.credit_status != 2 OR info.credit_status IS NULL)
""".trimMargin()
        val volume = querySingleDouble(
            db,
            query,
            arrayOf(month.padStart(2, '0'), year)
        )
        val rounded = roundOffNumber(volume)
        cache.vaofActualSalesVolume = rounded
        return rounded

    }

    /**
     * Booking-side counterpart using no_of_order, which also skips orders whose system_id starts
     * with TIM. Because NULL != 2 is not true in SQL, bookings with a NULL credit_status are
     * excluded here, unlike the van query.
     */
    @Suppress("SameParameterValue")
    private fun getUserBaofActualSalesVolume(year: String, month: String): Int {
        val cache = getDashboardCache(year, month)
        cache.baofActualSalesVolume?.let { return it }

        val query = """
    |SELECT SUM(a.no_of_order * a.conversion_value / b.converted_to_smallest_value) AS total_in_biggest_uom
    |FROM booking_account_order_items a
    |JOIN booking_account_order_informations info
    |  ON a.system_id = info.system_id
    |JOIN (
    |    SELECT item_code, MAX(converted_to_smallest_value) as converted_to_smallest_value
    |    FROM product_uoms
    |    GROUP BY item_code
    |) b
    |  ON a.item_code = b.item_code
    |WHERE strftime('%m', info.timestamp) = ?
    |AND strftime('%Y', info.timestamp) = ?
    |AND info.cancel_status = 0
    |AND a.no_of_order > 0
    |AND info.system_id NOT LIKE 'TIM%'
    |AND info.credit_status != 2
""".trimMargin()
        val volume = querySingleDouble(
            db,
            query,
            arrayOf(month.padStart(2, '0'), year)
        )
        val rounded = roundOffNumber(volume)
        cache.baofActualSalesVolume = rounded
        return rounded
    }

    @Suppress("SameParameterValue")
    fun getUserActualSalesVolume(year: String, month: String): Int{
        val cache = getDashboardCache(year, month)
        cache.actualSalesVolume?.let{ return it }
        // Each source is rounded before adding, so van 2.4 and booking 2.4 give 2 + 2 = 4, not 5.
        // Both halves stay cached in the month holder for getVolumeTargetPercentage.
        val actualSales = getUserVaofActualSalesVolume(year,month) + getUserBaofActualSalesVolume(year,month)
        cache.actualSalesVolume = actualSales
        return actualSales
    }
    /**
     * Reads one user's target for the month from the column named after it (month "7" reads JUL),
     * filtered by target_by value and year; with no matching row, 0.0 is cached. Results are
     * stored per value, so different target_by values for one period don't overwrite each other.
     * month must parse as an integer in 1..12, or this throws.
     */
    fun getUserTargetSales(value: String, year: String, month: String, username: String): Double {
        val cache = getDashboardCache(year, month, username)
        cache.targetSalesByType[value]?.let { return it }
        var targetDouble = 0.0
        // The column name is interpolated rather than bound because SQL parameters cannot name
        // columns; it can only be one of the twelve names from getMonth.
        val query = "SELECT ${getMonth(month.toInt())} FROM sales_targets WHERE username =? AND target_by =? AND year =?"
        val cursor: Cursor = db.rawQuery(query, arrayOf(username,value,year))
        if(cursor.moveToFirst()){
            targetDouble = cursor.getDouble(0)
        }
        cursor.close()
        cache.targetSalesByType[value] = targetDouble
        return targetDouble
    }

    /**
     * Same month-column read from sales_target_by_value, which has no target_by filter. Balance,
     * achievement and return percentages all share this cached value for the user.
     */
    private fun getUserTargetSalesByValue(year: String, month: String, username: String): Double{
        val cache = getDashboardCache(year, month, username)
        cache.targetSalesByValue?.let{ return it }
        var targetDouble = 0.0
        val query = "SELECT ${getMonth(month.toInt())} FROM sales_target_by_value WHERE username =? AND year =?"
        val cursor: Cursor = db.rawQuery(query, arrayOf(username,year))
        if(cursor.moveToFirst()){
            targetDouble = cursor.getDouble(0)
        }
        cursor.close()
        cache.targetSalesByValue = targetDouble
        return targetDouble
    }

    /**
     * Target value minus combined van and booking sales value, floored at zero and rounded: a
     * 10,000 target with 7,250.4 sold leaves 2,749.6, so 2,750, and 12,000 sold leaves 0. The
     * inputs are read before the cache check, so once balanceToSell is stored it is returned
     * unchanged on later calls.
     */
    fun getBalanceToSell(year: String, month: String, username: String): Int{
        val cache = getDashboardCache(year, month, username)
        var targetSalesByValue = getUserTargetSalesByValue(year, month, username)
        val actualSalesInValue = getUserVaofActualSalesValue(year,month) + getUserBaofActualSalesValue(year, month)

        targetSalesByValue -= actualSalesInValue
        if (targetSalesByValue < 0) targetSalesByValue = 0.0

        return cache.balanceToSell ?: roundOffNumber(targetSalesByValue).also {
            cache.balanceToSell = it
        }
    }

    /**
     * Sums quantity times price_with_tax over van items whose transaction falls in the month, is
     * not cancelled and is not credit_status 2 (NULL kept). Unlike the volume query, item
     * quantities are not filtered to positive values and no unit join applies.
     */
    @Suppress("SameParameterValue")
    private fun getUserVaofActualSalesValue(year: String, month: String): Double {
        val cache = getDashboardCache(year, month)
        cache.vaofActualSalesValue?.let { return it }

        val query = """
    |SELECT SUM(quantity * price_with_tax) AS total_sales_value
    |FROM van_account_transaction_items
    |WHERE transaction_id IN (
    |    SELECT transaction_id
    |    FROM van_account_transactions
    |    WHERE strftime('%m', transaction_date) = ?
    |      AND strftime('%Y', transaction_date) = ?
    |      AND cancelled = 0
    |      AND (credit_status != 2 OR credit_status IS NULL)
    |)
""".trimMargin()

        val total = querySingleDouble(
            db,
            query,
            arrayOf(month.padStart(2, '0'), year)
        )
        cache.vaofActualSalesValue = total
        return total
    }

    /**
     * Booking counterpart: no_of_order times w_tax for items of uncancelled bookings in the month.
     * It skips TIM-prefixed ids and, since NULL fails != 2, bookings with a NULL credit_status.
     */
    @Suppress("SameParameterValue")
    private fun getUserBaofActualSalesValue(year: String, month: String): Double {
        val cache = getDashboardCache(year, month)
        cache.baofActualSalesValue?.let { return it }

        val query = """
    |SELECT SUM(no_of_order * w_tax) AS total_sales_value
    |FROM booking_account_order_items
    |WHERE system_id IN (
    |    SELECT system_id
    |    FROM booking_account_order_informations
    |    WHERE strftime('%m', timestamp) = ?
    |      AND strftime('%Y', timestamp) = ?
    |      AND cancel_status = 0
    |      AND system_id NOT LIKE 'TIM%'
    |      AND credit_status != 2
    |)
""".trimMargin()

        val total = querySingleDouble(
            db,
            query,
            arrayOf(month.padStart(2, '0'), year)
        )
        cache.baofActualSalesValue = total
        return total
    }
    /**
     * Sales value as a percentage of the value target, clamped to 0..100 and then rounded: 7,500
     * against 10,000 gives 75, and 12,000 gives 100. A zero target yields 0 instead of dividing by
     * zero. As in getBalanceToSell, a stored result wins over the freshly computed one.
     */
    fun getAchievements(year: String, month: String, username: String): Int {
        val cache = getDashboardCache(year, month, username)
        val targetInValue = getUserTargetSalesByValue(year, month, username)
        val actualSalesInValue =
            getUserVaofActualSalesValue(year, month) + getUserBaofActualSalesValue(year, month)
        val rawPercent = if (targetInValue > 0) (actualSalesInValue / targetInValue) * 100 else 0.0
        return cache.achievements ?: roundOffNumber(roundPercentage(rawPercent)).also {
            cache.achievements = it
        }
    }

    //Inventory Sec
    private fun getUserReturnFromTrade(year: String, month: String): Double{
        // Sums the month's return_from_trade_transactions rows without a user filter, caching
        // under the month-only holder.
        val cache = getDashboardCache(year, month)
        cache.returnFromTrade?.let { return it }
        var sum = 0.0
        val cursor: Cursor = db.rawQuery("SELECT * FROM return_from_trade_transactions WHERE strftime('%m', transaction_date) = ? AND strftime('%Y', transaction_date) = ?",
                                            arrayOf(month.padStart(2, '0'), year))
        if(cursor.moveToFirst()){
            do {

                // Each row contributes van_product_total_value, or trade_product_total_value when
                // the first is null or empty; text that doesn't parse counts as 0, so van "" with
                // trade "150.5" adds 150.5.
                var value = cursor.getString(cursor.getColumnIndex2("van_product_total_value"))
                if (value.isNullOrEmpty()) {
                    value = cursor.getString(cursor.getColumnIndex2("trade_product_total_value"))
                }
                val tempVal = value?.toDoubleOrNull() ?: 0.0
                sum += tempVal
            }while (cursor.moveToNext())
        }
        cursor.close()
        cache.returnFromTrade = sum
        return sum
    }

    /**
     * Returns as a percentage of the value target, clamped and rounded like getAchievements: 250
     * returned against a 1,000 target gives 25, and a zero target gives 0.
     */
    fun getReturnVsValue(year: String, month: String, username: String): Int{
        val cache = getDashboardCache(year, month, username)
        val targetInValue = getUserTargetSalesByValue(year, month, username)
        val returnFromTrade = getUserReturnFromTrade(year, month)
        val rawPercent = if (targetInValue > 0) (returnFromTrade/targetInValue) * 100 else 0.0
        return cache.returnVsValue ?: roundOffNumber(roundPercentage(rawPercent)).also {
            cache.returnVsValue = it
        }
    }


    //Field Activity
    fun getAllSchedulesVisitCount(type: String, year: String, month: String, schedulesCount: Int): Int{
        // Both visit counts are computed together once per month and cached as a pair. The
        // percentage itself is recomputed on every call against the schedulesCount the caller
        // passes in.
        val cache = getDashboardCache(year, month)
        val visitSummary = cache.visitSummary ?: run {
            val monthStart = dashboardMonthStart(year, month)
            val monthEnd = dashboardMonthEnd(year, month)

            // Counts distinct branch-and-date pairs among the month's schedules that have at least
            // one qualifying booking or van transaction for that branch on that same date. Joining
            // code and date into one string makes several orders on one visit count once.
            val productiveIndexQuery = """
        |SELECT COUNT(DISTINCT sb.branch_code || '-' || sb.scheduled_date)
        |FROM scheduled_branches sb
        |LEFT JOIN booking_account_order_informations bai
        |    ON DATE(bai.timestamp) = DATE(sb.scheduled_date)
        |    AND bai.branch_code = sb.branch_code
        |    AND bai.cancel_status = 0
        |    AND bai.credit_status != 2
        |    AND bai.system_id NOT LIKE 'TIM%'
        |LEFT JOIN van_account_transactions vat
        |    ON DATE(vat.transaction_date) = DATE(sb.scheduled_date)
        |    AND vat.branch_code = sb.branch_code
        |    AND vat.cancelled = 0
        |    AND (vat.credit_status != 2 OR vat.credit_status IS NULL)
        |WHERE DATE(sb.scheduled_date) BETWEEN ? AND ?
        |    AND (bai.system_id IS NOT NULL OR vat.transaction_id IS NOT NULL)
        """.trimMargin()
            val productiveIndex = querySingleInt(
                db,
                productiveIndexQuery,
                arrayOf(monthStart, monthEnd)
            )

            // Counts branch-and-date pairs that have both a booking item with trade_inventory
            // above zero and a van item with positive quantity. The two IS NOT NULL filters turn
            // the left joins into a requirement on both sides.
            val inventoryQuery = """
        |SELECT COUNT(DISTINCT sb.branch_code || '-' || sb.scheduled_date)
        |FROM scheduled_branches sb
        |LEFT JOIN booking_account_order_informations bai
        |    ON DATE(bai.timestamp) = DATE(sb.scheduled_date)
        |    AND bai.branch_code = sb.branch_code
        |    AND bai.cancel_status = 0
        |    AND bai.credit_status != 2
        |    AND bai.system_id NOT LIKE 'TIM%'
        |LEFT JOIN booking_account_order_items baii
        |    ON bai.system_id = baii.system_id
        |    AND baii.trade_inventory > 0
        |LEFT JOIN van_account_transactions vat
        |    ON DATE(vat.transaction_date) = DATE(sb.scheduled_date)
        |    AND vat.branch_code = sb.branch_code
        |    AND vat.cancelled = 0
        |    AND (vat.credit_status != 2 OR vat.credit_status IS NULL)
        |LEFT JOIN van_account_transaction_items vati
        |    ON vat.transaction_id = vati.transaction_id
        |    AND vati.quantity > 0
        |WHERE DATE(sb.scheduled_date) BETWEEN ? AND ?
        |    AND baii.trade_inventory IS NOT NULL
        |    AND vati.quantity IS NOT NULL
        """.trimMargin()
            val inventory = querySingleInt(
                db,
                inventoryQuery,
                arrayOf(monthStart, monthEnd)
            )

            productiveIndex to inventory
        }
        cache.visitSummary = visitSummary
        // Any type other than "productive_index" or "inventory" yields a count of 0.
        val count = if (type == "productive_index") {
            visitSummary.first
        } else if (type == "inventory") {
            visitSummary.second
        } else {
            0
        }
        // The count is divided as a Double, so 12 productive visits over 40 schedules give 30
        // rather than an integer quotient of 0; a schedulesCount of 0 gives 0.
        val rawPercent = if (schedulesCount > 0) (count / schedulesCount.toDouble()) * 100 else 0.0
        return roundOffNumber(roundPercentage(rawPercent))
    }
    /**
     * Returns the percentage of the month's scheduled visits that have a matching visit location
     * log, paired with that matched count: 15 matched of 20 gives (75, 15), and a month with no
     * schedules gives (0, 0).
     */
    fun getCallIndexPercentageWithCount(year: String, month: String): Pair<Int, Int> {
        val cache = getDashboardCache(year, month)
        cache.callIndexSummary?.let { return it }

        val monthStart = dashboardMonthStart(year, month)
        val monthEnd = dashboardMonthEnd(year, month)

        // 1. Get total scheduled count
        val totalScheduledQuery = """
        |SELECT COUNT(*) FROM scheduled_branches
        |WHERE DATE(scheduled_date) BETWEEN ? AND ?
    """.trimMargin()

        val totalScheduledCount = querySingleInt(
            db,
            totalScheduledQuery,
            arrayOf(monthStart, monthEnd)
        )

        // 2. Get number of scheduled visits that had location logs
        val callIndexCountQuery = """
        |SELECT COUNT(*) FROM (
        |    SELECT sb.branch_code, sb.scheduled_date
        |    FROM scheduled_branches sb
        |    INNER JOIN visit_location_logs vl
        |        ON sb.branch_code = vl.branch_code
        |        AND DATE(sb.scheduled_date) = DATE(REPLACE(vl.scheduled_date, 'T', ' '))
        |    WHERE DATE(sb.scheduled_date) BETWEEN ? AND ?
        |    GROUP BY sb.branch_code, sb.scheduled_date
        |)
    """.trimMargin()

        // Grouping by branch and scheduled date counts each scheduled visit once, however many
        // location logs match it. Any T in the log's scheduled_date is replaced by a space before
        // DATE() compares it.
        val callIndexCount = querySingleInt(
            db,
            callIndexCountQuery,
            arrayOf(monthStart, monthEnd)
        )

        // The matched count is converted to Double before dividing, so 15 / 20 gives 0.75 rather
        // than integer 0.
        val rawPercent = if (totalScheduledCount > 0)
            (callIndexCount.toDouble() / totalScheduledCount) * 100
        else
            0.0

        val result = roundOffNumber(roundPercentage(rawPercent)) to callIndexCount
        cache.callIndexSummary = result
        return result
    }

    /**
     * Counts scheduled_branches rows between the month's start and end values. Unlike the other
     * schedule queries, it compares scheduled_date as stored, without wrapping it in DATE().
     */
    fun getSchedulesCount(year: String, month: String): Int{
        val cache = getDashboardCache(year, month)
        cache.schedulesCount?.let { return it }

        val query = "SELECT COUNT(*) FROM scheduled_branches WHERE scheduled_date BETWEEN ? AND ?"

        val args = arrayOf(
            dashboardMonthStart(year, month), // Start date of the month
            dashboardMonthEnd(year, month)  // End date of the month
        )
        val count = querySingleInt(db, query, args)
        cache.schedulesCount = count
        return count
    }

    //total Sales sec
    fun getVolumeTargetPercentage(year: String, month: String, username: String): Int{
        // Combined van and booking volume against the "both biggest" volume target. Unlike
        // getAchievements the result is not clamped, so 360 units against a 300 target gives 120;
        // a zero target gives 0.
        val cache = getDashboardCache(year, month, username)
        cache.volumeTargetPercentage?.let { return it }
        val actualSalesInVolume = getUserVaofActualSalesVolume(year, month) + getUserBaofActualSalesVolume(year, month)
        val targetSalesInVolume = getUserTargetSales("both biggest", year, month, username)
        // The Int volume divided by the Double target is Double division, so 150 over 300 gives
        // 0.5 before scaling to 50.
        val rawPercent = if (targetSalesInVolume > 0) (actualSalesInVolume / targetSalesInVolume) * 100 else 0.0
        return roundOffNumber(rawPercent).also { cache.volumeTargetPercentage = it }
    }

    /**
     * Ranks branches by the month's volume in largest units, across bookings and van sales, and
     * returns at most five, highest first.
     */
    fun getTop5Stores(year: String, month: String): List<Sfa2TopStoresData> {
        val cache = getDashboardCache(year, month)
        cache.topStores?.let { return it }

        val monthPadded = month.padStart(2, '0')
        val yearStr = year

        val topStoreList = mutableListOf<Sfa2TopStoresData>()

        // Within each source, per-branch totals are cast to INTEGER, which in SQLite truncates
        // (3.9 becomes 3); the two sources are then added per branch. Branches with no row in
        // branches are dropped by the join, and totals of 0 are removed by HAVING.
        val query = """
    |SELECT br.name AS branch_name,
    |       COALESCE(br.image_path, '') AS image_url,
    |       src.branch_code AS branch_code,
    |       SUM(src.qty_int) AS quantity
    |FROM (
    |    SELECT booking.branch_code AS branch_code, CAST(booking.total_qty AS INTEGER) AS qty_int
    |    FROM (
    |        SELECT info.branch_code AS branch_code,
    |               SUM(a.no_of_order * a.conversion_value / b.converted_to_smallest_value) AS total_qty
    |        FROM booking_account_order_items a
    |        JOIN booking_account_order_informations info
    |          ON a.system_id = info.system_id
    |        JOIN (
    |            SELECT item_code, MAX(converted_to_smallest_value) AS converted_to_smallest_value
    |            FROM product_uoms
    |            GROUP BY item_code
    |        ) b
    |          ON a.item_code = b.item_code
    |        WHERE strftime('%m', info.timestamp) = ?
    |          AND strftime('%Y', info.timestamp) = ?
    |          AND info.cancel_status = 0
    |          AND info.system_id NOT LIKE 'TIM%'
    |          AND info.credit_status != 2
    |          AND a.no_of_order > 0
    |        GROUP BY info.branch_code
    |    ) booking
    |    UNION ALL
    |    SELECT van.branch_code AS branch_code, CAST(van.total_qty AS INTEGER) AS qty_int
    |    FROM (
    |        SELECT info.branch_code AS branch_code,
    |               SUM(a.quantity * a.conversion_value / b.converted_to_smallest_value) AS total_qty
    |        FROM van_account_transaction_items a
    |        JOIN van_account_transactions info
    |          ON a.transaction_id = info.transaction_id
    |        JOIN (
    |            SELECT item_code, MAX(converted_to_smallest_value) AS converted_to_smallest_value
    |            FROM product_uoms
    |            GROUP BY item_code
    |        ) b
    |          ON a.product_item_code = b.item_code
    |        WHERE strftime('%m', info.transaction_date) = ?
    |          AND strftime('%Y', info.transaction_date) = ?
    |          AND info.cancelled = 0
    |          AND (info.credit_status != 2 OR info.credit_status IS NULL)
    |          AND a.quantity > 0
    |        GROUP BY info.branch_code
    |    ) van
    |) src
    |JOIN branches br
    |  ON br.code = src.branch_code
    |GROUP BY src.branch_code
    |HAVING quantity > 0
    |ORDER BY quantity DESC
    |LIMIT 5
""".trimMargin()

        // The four arguments follow placeholder order: month and year for the booking subquery,
        // then month and year for the van subquery.
        db.rawQuery(
            query,
            arrayOf(monthPadded, yearStr, monthPadded, yearStr)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(cursor.getColumnIndexOrThrow("branch_name"))
                val quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"))
                val imagePath = cursor.getString(cursor.getColumnIndexOrThrow("image_url")) ?: ""
                topStoreList.add(Sfa2TopStoresData(name, quantity, imagePath))
            }
        }
        // The cached list is the same instance returned on later calls until the cache is cleared.
        cache.topStores = topStoreList
        return topStoreList
    }

    //Auxiliary sec
    fun getLineSold(year: String, month: String): Double{
        // Lines sold is distinct items per order averaged over orders, counting only orders placed
        // on a date when their branch was scheduled: three orders with 4, 2 and 3 distinct items
        // give 9 / 3 = 3.0, and 10 items over 3 orders give 3.33.
        val cache = getDashboardCache(year, month)
        cache.lineSold?.let { return it }
        val monthStart = dashboardMonthStart(year, month)
        val monthEnd = dashboardMonthEnd(year, month)

        // 1. Orders from BAOF (with line quantities, grouped by system_id)
        val baofQuery = """
        |SELECT SUM(item_count) FROM (
        |    SELECT COUNT(DISTINCT a.item_code) AS item_count
        |    FROM booking_account_order_items a
        |    JOIN booking_account_order_informations b
        |      ON b.system_id = a.system_id
        |    JOIN scheduled_branches sb
        |      ON b.branch_code = sb.branch_code
        |     AND DATE(b.timestamp) = DATE(sb.scheduled_date)
        |    WHERE b.cancel_status = 0
        |      AND b.system_id NOT LIKE 'TIM%'
        |      AND a.no_of_order > 0
        |      AND b.credit_status != 2
        |      AND DATE(b.timestamp) BETWEEN ? AND ?
        |    GROUP BY b.system_id
        |)
        """.trimMargin()

        // Each booking order contributes its count of distinct item codes with positive
        // no_of_order. COUNT DISTINCT absorbs duplicate rows when a branch has several schedule
        // rows on one date.
        val itemsFromBaof = querySingleInt(db, baofQuery, arrayOf(monthStart, monthEnd))

        // 2. Orders from VAOF (with line quantities, grouped by transaction_id)
        val vaofQuery = """
        |SELECT SUM(item_count) FROM (
        |    SELECT COUNT(DISTINCT a.product_item_code) AS item_count
        |    FROM van_account_transaction_items a
        |    JOIN van_account_transactions b
        |      ON a.transaction_id = b.transaction_id
        |    JOIN scheduled_branches sb
        |      ON b.branch_code = sb.branch_code
        |     AND DATE(b.transaction_date) = DATE(sb.scheduled_date)
        |    WHERE b.cancelled = 0
        |      AND a.quantity > 0
        |      AND (b.credit_status != 2 OR b.credit_status IS NULL)
        |      AND DATE(b.transaction_date) BETWEEN ? AND ?
        |    GROUP BY b.transaction_id
        |)
        """.trimMargin()

        val itemsFromVaof = querySingleInt(db, vaofQuery, arrayOf(monthStart, monthEnd))

        // 3. Total Unique Business Accounts Orders from BAOF
        val baofBusinessAccountsQuery = """
        |SELECT COUNT(DISTINCT b.system_id)
        |FROM booking_account_order_informations b
        |JOIN scheduled_branches sb
        |  ON b.branch_code = sb.branch_code
        | AND DATE(b.timestamp) = DATE(sb.scheduled_date)
        |WHERE DATE(b.timestamp) BETWEEN ? AND ?
        |  AND b.cancel_status = 0
        |  AND b.credit_status != 2
        |  AND b.sub_w_tax_total > 0
        |  AND b.system_id NOT LIKE 'TIM%'
        """.trimMargin()

        // Booking orders count toward the denominator only when sub_w_tax_total is above zero; the
        // van count below has no amount filter.
        val uniqueBaofOrders = querySingleInt(db, baofBusinessAccountsQuery, arrayOf(monthStart, monthEnd))

        // 4. Total Unique Business Accounts Orders from VAOF
        val vaofBusinessAccountsQuery = """
        |SELECT COUNT(DISTINCT b.transaction_id)
        |FROM van_account_transactions b
        |JOIN scheduled_branches sb
        |  ON b.branch_code = sb.branch_code
        | AND DATE(b.transaction_date) = DATE(sb.scheduled_date)
        |WHERE DATE(b.transaction_date) BETWEEN ? AND ?
        |  AND b.cancelled = 0
        |  AND (b.credit_status != 2 OR b.credit_status IS NULL)
        """.trimMargin()

        val uniqueVaofOrders = querySingleInt(db, vaofBusinessAccountsQuery, arrayOf(monthStart, monthEnd))

        // 5. Combined totals across BAOF and VAOF
        val totalItems = itemsFromBaof + itemsFromVaof
        val totalBusinessAccounts = uniqueBaofOrders + uniqueVaofOrders

        // 6. Final calculation
        return (if (totalBusinessAccounts > 0) roundOff2Decimal(totalItems.toDouble() / totalBusinessAccounts) else 0.0).also {
            cache.lineSold = it
        }
    }

    /**
     * Counts distinct branches with at least one qualifying booking or van sale in the month;
     * unlike getLineSold, this is not restricted to scheduled days.
     */
    fun getUbaCount(year: String, month: String): Int {
        val cache = getDashboardCache(year, month)
        cache.ubaCount?.let { return it }
        val monthStart = dashboardMonthStart(year, month)
        val monthEnd = dashboardMonthEnd(year, month)

        // 1. Get distinct branch_code from BOOKING orders
        val bookingQuery = """
        |SELECT DISTINCT branch_code
        |FROM booking_account_order_informations
        |WHERE DATE(timestamp) BETWEEN ? AND ?
        |  AND cancel_status = 0
        |  AND credit_status != 2
        |  AND sub_w_tax_total > 0
        |  AND system_id NOT LIKE 'TIM%'
    """.trimMargin()

        val bookingBranchCodes = mutableSetOf<String>()

        db.rawQuery(bookingQuery, arrayOf(monthStart, monthEnd)).use { cursor ->
            while (cursor.moveToNext()) {
                bookingBranchCodes.add(cursor.getString(0))
            }
        }

        // 2. Get distinct branch_code from SALES orders
        val salesQuery = """
        |SELECT DISTINCT branch_code
        |FROM van_account_transactions
        |WHERE DATE(transaction_date) BETWEEN ? AND ?
        |  AND cancelled = 0
        |  AND (credit_status != 2 OR credit_status IS NULL)
    """.trimMargin()

        val salesBranchCodes = mutableSetOf<String>()

        db.rawQuery(salesQuery, arrayOf(monthStart, monthEnd)).use { cursor ->
            while (cursor.moveToNext()) {
                salesBranchCodes.add(cursor.getString(0))
            }
        }

        // 3. Merge both sets - distinct branches across BOOKING and SALES
        val distinctBranches = bookingBranchCodes.union(salesBranchCodes)

        // 4. Total distinct branches visited
        return distinctBranches.size.also {
            cache.ubaCount = it
        }
    }

}
