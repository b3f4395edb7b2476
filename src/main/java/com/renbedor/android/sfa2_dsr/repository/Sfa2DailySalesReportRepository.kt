/*
 * Computes monthly daily-sales-report metrics and a per-transaction history from local SQLite
 * tables. The tables are booking account orders, van account transactions, van trade inventories,
 * schedules, visit logs, sales targets and product categories. Each public metric method calls
 * private helpers that run parameterised SELECTs for a given year and month, and an empty
 * branchCode means no branch filter. Ratios are guarded against zero denominators and pass through
 * roundOffNumber2Decimal, which rounds half-up to two places. getTransactionHistory merges the
 * van, booking and trade-inventory-only rows and sorts them newest first. The only shared state is
 * the database handle, so the methods can be called in any order.
 */
package com.renbedor.android.sfa2_dsr.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrTransactionHistoryData
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils2
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Calculates the daily sales report metrics.
 * It queries the booking, van account and trade inventory tables and derives
 * metrics such as actual calls, call index, volume and value against targets, etc.
 *
 * It also provides transaction history data for each booking and van account
 * transaction, with quantities and amounts rounded off to 2 decimal places.
 */
class Sfa2DailySalesReportRepository @Inject constructor(database: RenbedorDatabase) {
    /**
     * Opened once at construction and used by every method. Every statement run through it in this
     * class is a SELECT via rawQuery, so nothing here changes the tables.
     */
    private val db: SQLiteDatabase = database.writableDatabase

    /**
     * Reads one month column of the user's row in sales_targets where target_by is "both biggest".
     * It returns 0.0 when no row matches. getUserVolume uses the result as the denominator of the
     * volume percentage.
     */
    fun getTargetVolume(year: String, month: String, username: String): Double {
        // The month name is put into the SQL text as a column identifier, because placeholders can
        // bind only values and not column names. month "3" or "03" selects column MAR.
        val monthToSelect = getMonth(month.toInt())

        // Fixed filter value, so only target rows with exactly this target_by text are read.
        val targetBy = "both biggest"

        val query = """
        SELECT $monthToSelect 
        FROM sales_targets
        WHERE username = ?
        AND target_by = ?
        AND year = ?
        """.trimIndent()

        val args = mutableListOf(
            username,
            targetBy,
            year
        )

        // use closes the cursor even when the return happens inside the lambda. Only the first
        // row's first column is read, so any extra matching rows are ignored.
        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getDouble(0)
            } else {
                0.0
            }
        }
    }

    /**
     * How to get this?
     * Actual Calls = Distinct Combination of Branch and login date from the scheduled visit_location_logs.
     * So, if there are 5 Branch scheduled logged but only 3 are scheduled as visited, then the Actual Calls = 3!
     *
     * NOTE: 1 branch is scheduled only once in a day even though there are multiple visits
     */
    fun getActualCall(
        year: String,
        month: String,
        branchCode: String
    ): Int {
        // Same value that getCallIndex and getProdCall use as their actual-call figure, so the
        // three metrics stay consistent.
        return getActualCallByVisitLogs(
            year = year,
            month = month,
            branchCode = branchCode
        )
    }


    /**
     * How to get this?
     * Call Index = Actual Call / Schedules Count * 100
     * .......
     * Actual Call = done using Actual Call metrics
     * Schedules Count = getSchedulesCount()
     */
    fun getCallIndex(
        year: String,
        month: String,
        branchCode: String
    ): Double {
        // Get actual number of branches visited that month (Distinct Combination of Branch and login date from visit_location_logs).
        val actualCall: Int = getActualCallByVisitLogs(year, month, branchCode)

        // Get the total schedules for ALL branches count for that month.
        val schedulesCount: Int = getSchedulesCount(year, month, branchCode)

        // Avoid division by zero
        val callIndex = if (schedulesCount > 0) {
            // For example, 3 actual calls against 4 schedule rows gives 3 / 4 * 100 = 75.0.
            actualCall.toDouble() / schedulesCount.toDouble() * 100
        } else {
            0.0
        }

        // A value such as 66.6666… becomes 66.67.
        return roundOffNumber2Decimal(callIndex)
    }


    /**
     * How to get this?
     * ProdCall = Count of branches scheduled / Actual Calls * 100
     * .......
     * Count of branches scheduled = getAllSchedulesVisitCount()
     * Actual Calls = getActualCallByVisitLogs()
     */
    fun getProdCall(
        year: String,
        month: String,
        branchCode: String
    ): Double {
        // Numerator: distinct branch/scheduled-date pairs in the month that had at least one
        // qualifying booking or van transaction on that date.
        val branchesScheduledCount = getAllSchedulesVisitCount(year, month, branchCode)

        // Denominator: distinct branch/login-date pairs of scheduled visit logs. A zero here
        // yields 0.0 instead of a division.
        val actualCall = getActualCallByVisitLogs(year, month, branchCode)

        // For example, 6 scheduled visits with a sale over 8 actual calls gives 6 / 8 * 100 =
        // 75.0.
        val prodCall = if (actualCall > 0) {
            (branchesScheduledCount.toDouble() / actualCall.toDouble()) * 100
        } else {
            0.0
        }

        return roundOffNumber2Decimal(prodCall)
    }


    /**
     * How to get this?
     * UBA = Count of the distinct branches of van account or booking account transactions that have order > 0 for that month
     *
     * NOTE: one branch_code per transaction
     */
    fun getUba(
        year: String,
        month: String,
        branchCode: String
    ): Int {
        // strftime('%m', …) yields two digits, so month "3" must become "03" to compare equal. A
        // two-digit month is left unchanged.
        val paddedMonth = month.padStart(2, '0')

        // Collects branch codes from both queries. A branch that appears in both the booking and
        // the van results is counted once, so booking {A, B} and van {B, C} give 3.
        val branchCodes = mutableSetOf<String>()

        // If branchCode not empty, add to query condition
        val isBranchCodeNotBlank = branchCode.isNotEmpty()

        // A booking order counts only if it is not cancelled and at least one of its item lines
        // has no_of_order above zero. The 'T' in the timestamp is replaced with a space before
        // strftime reads it.
        val bookingQuery = buildString {
            append(
                """
                SELECT DISTINCT branch_code
                FROM booking_account_order_informations
                JOIN booking_account_order_items
                ON booking_account_order_items.system_id = booking_account_order_informations.system_id
                WHERE strftime('%m', REPLACE(timestamp, 'T', ' ')) = ?
                AND strftime('%Y', REPLACE(timestamp, 'T', ' ')) = ?
                AND cancel_status = 0
                AND no_of_order > 0
                """.trimIndent()
            )
            // The branch condition is appended last, so its argument must also be added last to
            // keep placeholder order. With a branch given, the method can only return 0 or 1.
            if (isBranchCodeNotBlank) append(" AND branch_code = ?")
        }

        // Order matters: the first placeholder tests the month and the second tests the year.
        val bookingArgs = mutableListOf<String>(paddedMonth, year).apply {
            if (isBranchCodeNotBlank) add(branchCode)
        }.toTypedArray()

        db.rawQuery(bookingQuery, bookingArgs).use { cursor ->
            while (cursor.moveToNext()) {
                val code =
                    cursor.getString(cursor.getColumnIndex2("branch_code"))
                branchCodes.add(code)
            }
        }

        // Van transactions count when not cancelled and at least one item line has quantity above
        // zero. transaction_date is passed to strftime as stored, without the 'T' replacement.
        val vanQuery = buildString {
            append(
                """
                SELECT DISTINCT branch_code
                FROM van_account_transactions
                JOIN van_account_transaction_items
                ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id
                WHERE strftime('%m', transaction_date) = ?
                AND strftime('%Y', transaction_date) = ?
                AND cancelled = 0
                AND quantity > 0
                """.trimIndent()
            )
            if (isBranchCodeNotBlank) append(" AND branch_code = ?")
        }

        val vanArgs = mutableListOf<String>(paddedMonth, year).apply {
            if (isBranchCodeNotBlank) add(branchCode)
        }.toTypedArray()

        db.rawQuery(vanQuery, vanArgs).use { cursor ->
            while (cursor.moveToNext()) {
                val code =
                    cursor.getString(cursor.getColumnIndex2("branch_code"))
                branchCodes.add(code)
            }
        }

        // Number of distinct branch codes that had a booking order or a van sale with a positive
        // quantity in the month.
        return branchCodes.size
    }

    /**
     * Counts scheduled_branches rows whose scheduled date falls in the month. getCallIndex uses
     * this as its denominator.
     */
    private fun getSchedulesCount(
        year: String,
        month: String,
        branchCode: String
    ): Int {
        // Builds an inclusive range from day 01 to the last day that getLastDayOfMonth reports,
        // both as zero-padded yyyy-MM-dd strings. These compare correctly as text against DATE()
        // results.
        val startDate = String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
        val lastDayOfMonth = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
        val endDate = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), lastDayOfMonth)

        // If branchCode not empty, add to query condition
        val isBranchCodeNotBlank = branchCode.isNotEmpty()

        // The branch placeholder comes first here because the branch condition precedes BETWEEN in
        // the WHERE text. Both lists must change together.
        val args = mutableListOf<String>().apply {
            if (isBranchCodeNotBlank) add(branchCode)
            add(startDate)
            add(endDate)
        }.toTypedArray()

        // COUNT of an expression skips NULLs, so rows whose scheduled_date DATE() cannot parse are
        // not counted. Several rows for the same branch and day are each counted, since there is
        // no DISTINCT.
        val query = """
        SELECT COUNT(DATE(scheduled_date))
        FROM scheduled_branches
        WHERE ${if (isBranchCodeNotBlank) "branch_code = ? AND " else ""}
        DATE(scheduled_date) BETWEEN ? AND ?
        """.trimIndent()

        db.rawQuery(query, args).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }


    /**
     * This is just a sub-part of getPreOhd() method
     *
     * How to get this?
     * Get the booking item codes with credit_status != 2 +
     * get the van item codes with (credit_status != 2 || blank) that has stock_availability, then merge all the item codes and get the count of distinct item codes.
     */
    private fun getPreOhdTotalCount(branchCode: String, year: String, month: String): Int {
        // One argument list serves both queries below. Both have the same placeholder layout:
        // year, then month, then the optional branch.
        val args = mutableListOf<String>()
        // Padded because strftime('%m', …) returns two digits.
        val monthPadded = month.padStart(2, '0')

        args.add(year)
        args.add(monthPadded)

        // The branch argument is appended only when the clause is, keeping the count of ? marks
        // and arguments equal.
        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ?"
        } else {
            ""
        }

        // Item codes from non-cancelled bookings in the month whose line has stock_availability 2
        // and a positive order. system_id must not start with TIM. Because credit_status != 2
        // evaluates to NULL when credit_status is NULL, bookings with a NULL credit_status are
        // also left out.
        val bookingQuery = """
            SELECT DISTINCT b.item_code
            FROM booking_account_order_informations i 
            JOIN booking_account_order_items b
            ON i.system_id = b.system_id
            WHERE strftime('%Y', REPLACE(i.timestamp, 'T', ' ')) = ?
            AND strftime('%m', REPLACE(i.timestamp, 'T', ' ')) = ?
            AND i.cancel_status = 0
            AND b.stock_availability = 2
            AND b.no_of_order > 0
            AND i.credit_status != 2
            AND i.system_id NOT LIKE 'TIM%' $whereClause
        """.trimIndent()

        // Van item codes whose line is 'With Stock' with a positive quantity. Unlike the booking
        // query, van transactions with a NULL credit_status are kept by the explicit IS NULL test.
        val vanQuery = """
            SELECT DISTINCT b.product_item_code
            FROM van_account_transactions i 
            JOIN van_account_transaction_items b
            ON i.transaction_id = b.transaction_id
            WHERE strftime('%Y', REPLACE(i.transaction_date, 'T', ' ')) = ?
            AND strftime('%m', REPLACE(i.transaction_date, 'T', ' ')) = ?
            AND i.cancelled = 0
            AND b.stock_availability = 'With Stock'
            AND b.quantity > 0
            AND (i.credit_status != 2 OR i.credit_status IS NULL) $whereClause
        """.trimIndent()

        // Null item codes are skipped so that only real codes reach the set.
        val bookingItems = mutableSetOf<String>().apply {
            db.rawQuery(bookingQuery, args.toTypedArray()).use { cursor ->
                while (cursor.moveToNext()) {
                    cursor.getString(cursor.getColumnIndex2("item_code"))?.let { add(it) }
                }
            }
        }

        val vanItems = mutableSetOf<String>().apply {
            db.rawQuery(vanQuery, args.toTypedArray()).use { cursor ->
                while (cursor.moveToNext()) {
                    cursor.getString(cursor.getColumnIndex2("product_item_code"))?.let { add(it) }
                }
            }
        }

        // Union of the two sets, so a code seen in both a booking and a van sale counts once. For
        // example, {P1, P2} plus {P2, P3} gives 3.
        return (bookingItems + vanItems).size
    }

    /**
     * Counts the distinct booking transactions (system_id) on the given date that met the conditions.
     */
    private fun getCountBookingSales(branchCode: String, scheduleDate: String): Int {
        // The date argument must be a yyyy-MM-dd string. It is compared for equality with the
        // formatted booking timestamp, so only orders on that exact day match.
        val args = mutableListOf<String>()
        args.add(scheduleDate)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ?"
        } else {
            ""
        }

        // COUNT(DISTINCT system_id) means one order counts once whatever its number of rows.
        // Orders with NULL credit_status fail the != 2 test and are not counted.
        val query = """
        SELECT COUNT(DISTINCT system_id)
        FROM booking_account_order_informations
        WHERE strftime('%Y-%m-%d', REPLACE(timestamp, 'T', ' ')) = ?
        AND cancel_status = 0
        AND credit_status != 2
        AND system_id NOT LIKE 'TIM%'
        $whereClause
        """.trimIndent()

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }

    /**
     * Counts the distinct van account transactions on the given date that met the conditions.
     */
    private fun getCountVanSales(branchCode: String, scheduleDate: String): Int {
        // Same shape as the booking counter but over van_account_transactions. It matches on
        // DATE(transaction_date) and keeps rows with a NULL credit_status.
        val args = mutableListOf<String>()
        args.add(scheduleDate)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ?"
        } else {
            ""
        }

        val query = """
        SELECT COUNT(DISTINCT van_account_transactions.transaction_id)
        FROM van_account_transactions
        WHERE DATE(transaction_date) = ?
        AND cancelled = 0
        AND (credit_status != 2 OR credit_status IS NULL)
        $whereClause
        """.trimIndent()

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }

    /**
     * Gets the distinct booking visit_numbers on the given date that met the conditions.
     * (bookings that met the conditions can share the same visit_number)
     */
    private fun getCountBookingSalesByVisit(branchCode: String, scheduleDate: String): Array<String>  {
        // Returns visit numbers rather than a count, so the caller can merge them with van visit
        // ids for the same day before counting.
        val args = mutableListOf<String>()
        args.add(scheduleDate)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ?"
        } else {
            ""
        }

        // DISTINCT collapses several qualifying orders made under one visit into a single entry.
        val query = """
        SELECT DISTINCT visit_number
        FROM booking_account_order_informations
        WHERE strftime('%Y-%m-%d', REPLACE(timestamp, 'T', ' ')) = ?
        AND cancel_status = 0        
        AND credit_status != 2
        AND system_id NOT LIKE 'TIM%'
        $whereClause
        """.trimIndent()

        val visitIds = mutableListOf<String>()

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                // Null visit numbers are dropped, so orders without a visit do not add to the
                // visit count.
                cursor.getString(cursor.getColumnIndex2("visit_number"))?.let { visitIds.add(it) }
            }
        }

        return visitIds.toTypedArray()
    }

    /**
     * Gets the distinct van account visit_ids on the given date which met the transaction condition.
     *
     * (transactions can share the same visit_id)
     */
    private fun getCountVanSalesByVisit(branchCode: String, scheduleDate: String): Array<String> {
        // Van-side twin of getCountBookingSalesByVisit. It returns visit_id values from
        // non-cancelled van transactions on the given day.
        val args = mutableListOf<String>()
        args.add(scheduleDate)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ?"
        } else {
            ""
        }

        val query = """
        SELECT DISTINCT van_account_transactions.visit_id
        FROM van_account_transactions
        WHERE DATE(transaction_date) = ?
        AND cancelled = 0
        AND (credit_status != 2 OR credit_status IS NULL)
        
        $whereClause
        """.trimIndent()

        val visitIds = mutableListOf<String>()

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                // Null visit ids are skipped, as on the booking side.
                cursor.getString(cursor.getColumnIndex2("visit_id"))?.let {
                    visitIds.add(it)
                }
            }
        }

        return visitIds.toTypedArray()
    }


    /**
     * How to get this?
     * PreOhd = each visit has either booking account order_items.item_code with stock_availability = 2 and no_of_order > 0 or
     * van account transaction_items.item_code that is 'With Stock' and quantity > 0.
     * So in some visits, there could be some products can be seen twice but we still get only the distinct ones.
     */
    fun getPreOhd(branchCode: String, year: String, month: String): Double {
        // If there are 42 distinct item_codes posted across all transactions of the month, and 30 visits were made, then OHD Documentation = 42 / 30.
        val totalVisits =
            getTotalTransactionByVisitForMonth(branchCode, year, month).toDouble() // Count of visits with transactions
        // Numerator: distinct item codes with stock and a positive order or quantity across the
        // whole month, from getPreOhdTotalCount.
        val totalDistinctItemCodes =
            getPreOhdTotalCount(branchCode, year, month).toDouble() // Total distinct item_codes for the month

        // The denominator is the per-day visit count that getPostOhd also uses, so the two metrics
        // differ only in which item codes they count.
        var preOhd =
            if (totalVisits > 0) totalDistinctItemCodes / totalVisits else 0.0

        return roundOffNumber2Decimal(preOhd)
    }


    /**
     * How to get this over a monthly or yearly?
     * Lines (Sold) = Distinct No. of Item Codes Per Month / Transactions, That's it!
     * So, if 10 Distinct Products were Sold but in 2 different transactions, then Lines (Sold) = 5.
     */
    fun getLinesSold(
        branchCode: String,
        year: String,
        month: String
    ): Double {
        // Add a safety check to avoid division by zero
        val totalTransaction = getTotalTransactionForMonth(branchCode, year, month)

        // The distinct-code query runs only when there is at least one transaction. For example,
        // 10 distinct codes over 4 transactions gives 2.5.
        return if (totalTransaction > 0) {
            val totalDistinctItemTransactions = getTotalLinesSoldNotPerTransaction(branchCode, year, month)
            val linesSold = totalDistinctItemTransactions.toDouble() / totalTransaction.toDouble()

            roundOffNumber2Decimal(linesSold)
        } else {
            0.0
        }
    }

    /**
     * Adds up, day by day, the distinct van transaction ids and the distinct booking system ids on
     * that day. The total is the month's transaction count used by getLinesSold.
     */
    private fun getTotalTransactionForMonth(branchCode: String, year: String, month: String): Int {
        val lastDayOfMonth = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())

        var totalTransaction = 0

        // One iteration per calendar day. getLastDayOfMonth sets the bound, so a 30-day month runs
        // 30 times.
        for (day in 1..lastDayOfMonth) {
            // Zero-pads to yyyy-MM-dd, the form both daily counters compare against.
            val date = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), day.toInt())

            totalTransaction += getCountVanSales(branchCode, date)
            getCountVanSales(branchCode, date)
            totalTransaction += getCountBookingSales(branchCode, date)
            getCountBookingSales(branchCode, date)
        }

        return totalTransaction
    }



    /**
     * How to get this over a monthly or yearly?
     * PostOhd (Transaction) = Number of Products Sold in a Month / Visits with transactions
     * So, if 10 Unique Products were Sold in a Month but in 2 Visits, then PostOHD (Transaction) = 5.
     */
    fun getPostOhd(branchCode: String, year: String, month: String): Double {
        // If there are 42 distinct item_codes posted across all transactions of the month, and 30 visits were made, then OHD Documentation = 42 / 30.
        val totalTransaction =
            getTotalTransactionByVisitForMonth(branchCode, year, month).toDouble() // Count of visits with transactions for the month
        // Counts distinct codes that were ordered or had stock in either source, via
        // getUniqueProductPostOhdForMonth.
        val totalDistinctItemCodes =
            getUniqueProductPostOhdForMonth(branchCode, year, month).toDouble() // Count of unique products posted

        var postOhd =
            if (totalTransaction > 0) totalDistinctItemCodes / totalTransaction else 0.0

        return roundOffNumber2Decimal(postOhd)
    }

    /**
     * Visit count for the month: for each day, the van visit ids and booking visit numbers are
     * merged and de-duplicated, and the per-day sizes are summed.
     */
    private fun getTotalTransactionByVisitForMonth(branchCode: String, year: String, month: String): Int {
        val lastDayOfMonth = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())

        var totalTransaction = 0

        // Runs two queries per day. A visit that appears on two different days is counted once on
        // each day.
        for (day in 1..lastDayOfMonth) {
            val date = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), day.toInt())

            // Distinct visits are counted per day
            totalTransaction += (getCountVanSalesByVisit(branchCode, date) + getCountBookingSalesByVisit(branchCode, date)).distinct().size
        }

        return totalTransaction
    }


    /**
     * How to get this over a monthly or yearly?
     *
     * RPS = Number of Products in any Transaction that is part of RPS per Month / Number of Products in RPS
     *      in transactional_product_categories table
     * So, if 10 Products are in the RPS Category, but 5 were Sold for transactions in a Month,
     * then Rps = 5/10, so, 50%.
     */
    fun getRps(
        branchCode: String,
        year: String,
        month: String,
    ): Double {
        // Size of the RPS catalogue, counted as rows in transactional_product_categories.
        val totalRpsCount = getRpsCount().toDouble()

        // Distinct RPS items with a booking, van account or trade inventory transaction for the month
        val totalRpsNotPerTransaction =  getTotalRpsNotPerTransaction(branchCode, year, month).toDouble()

        // The percentage is computed only when at least one RPS item moved this month. For
        // example, 3 of 12 catalogue items gives 25.0.
        var rps =
            if (totalRpsNotPerTransaction > 0) {
                totalRpsNotPerTransaction / totalRpsCount * 100
            } else {
                0.0
            }

        return roundOffNumber2Decimal(rps)
    }

    /**
     * Counts category rows of type RPS. It is also the denominator of every per-transaction RPS
     * figure below, so a product listed under RPS twice counts twice here.
     */
    private fun getRpsCount(): Int {
        val query = """
            SELECT COUNT(*)
            FROM transactional_product_categories
            WHERE transaction_category_type = 'RPS'
        """.trimIndent()

        db.rawQuery(query, null).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }


    /**
     * Returns the actual sales volume, or its percentage of the target volume
     * when type is not "actual_volume".
     */
    fun getUserVolume(
        type: String,
        branchCode: String,
        year: String,
        month: String,
        username: String
    ): Double {
        // Each helper already rounds its own sum to two places, and the total is rounded again
        // below.
        var totalVaofActualSalesVolume = getUserVaofActualSalesVolume(year, month, branchCode)
        var totalBaofActualSalesVolume = getUserBaofActualSalesVolume(year, month, branchCode)
        var totalActualSalesVolume = totalVaofActualSalesVolume + totalBaofActualSalesVolume

        // Get the target volume for the selected month.
        val targetVolume = getTargetVolume(year, month, username)

        // Defaults to the raw volume, which is returned unchanged when type is "actual_volume".
        var userVolume = totalActualSalesVolume

        // Any other type returns a percentage of target. For example, 150 actual over a 200 target
        // gives 75.0, and a missing or zero target gives 0.0.
        if (type != "actual_volume") {
            // Avoid division by zero
            userVolume = if (targetVolume > 0) {
                (userVolume / targetVolume) * 100
            } else {
                0.0
            }
        }

        return roundOffNumber2Decimal(userVolume)
    }

    private fun getUserVaofActualSalesVolume(
        year: String,
        month: String,
        branchCode: String
    ): Double {
        // One helper instance serves every row of the cursor below.
        val uomUtils = UomUtils2()

        val args = mutableListOf<String>()
        // Arguments are month then year, matching the order of the two strftime tests in the
        // query.
        args.add(month.padStart(2, '0'))
        args.add(year)

        // The column is table-qualified because both joined tables are queried here.
        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND van_account_transactions.branch_code = ?"
        } else {
            ""
        }

        val query = """
            SELECT quantity, 
                   product_item_code, 
                   uom
            FROM van_account_transaction_items
            JOIN van_account_transactions 
                ON van_account_transaction_items.transaction_id 
                = van_account_transactions.transaction_id
            WHERE strftime('%m', transaction_date) = ?
                AND strftime('%Y', transaction_date) = ?
                AND (credit_status != 2 OR credit_status IS NULL)
                AND cancelled = 0
                AND quantity > 0
                $whereClause
        """.trimIndent()

        var totalUserVaofActualSalesVolume = 0.0

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val productItemCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                val quantity = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))

                // Looked up again for every row, even when the same product repeats.
                val vanTransactionBiggestUomYay = uomUtils.getBiggestUom(productItemCode, db)

                // Each row's quantity is first passed with its own unit and the looked-up biggest
                // unit to getBiggestConversion, and the returned value is added to the total.
                totalUserVaofActualSalesVolume += uomUtils.getBiggestConversion(productItemCode, quantity, uom, vanTransactionBiggestUomYay, db)
            }
        }

        return roundOffNumber2Decimal(totalUserVaofActualSalesVolume)
    }

    private fun getUserBaofActualSalesVolume(
        year: String,
        month: String,
        branchCode: String
    ): Double {
        // Booking-side twin of getUserVaofActualSalesVolume. It reads no_of_order and unit in
        // place of quantity and uom.
        val uomUtils = UomUtils2()

        val args = mutableListOf<String>()
        args.add(month.padStart(2, '0'))
        args.add(year)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND booking_account_order_informations.branch_code = ?"
        } else {
            ""
        }

        // Keeps non-cancelled orders in the month whose credit_status is not 2 and whose system_id
        // does not start with TIM. strftime reads timestamp as stored.
        val query = """
            SELECT no_of_order, 
                   item_code, 
                   unit
            FROM booking_account_order_items
            JOIN booking_account_order_informations
                ON booking_account_order_items.system_id 
                = booking_account_order_informations.system_id
            WHERE strftime('%m', timestamp) = ?
                AND strftime('%Y', timestamp) = ?
                AND credit_status != 2
                AND cancel_status = 0
                AND booking_account_order_informations.system_id NOT LIKE 'TIM%'
                $whereClause
        """.trimIndent()

        var totalUserBaofActualSalesVolume = 0.0

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                val quantityBooking = cursor.getDouble(cursor.getColumnIndex2("no_of_order"))
                val unit = cursor.getString(cursor.getColumnIndex2("unit"))

                val bookingTransactionBiggestUomYay = uomUtils.getBiggestUom(itemCode, db)

                totalUserBaofActualSalesVolume += uomUtils.getBiggestConversion(itemCode, quantityBooking, unit, bookingTransactionBiggestUomYay, db)
            }
        }

        return roundOffNumber2Decimal(totalUserBaofActualSalesVolume)
    }


    /**
     * Returns the actual sales value, or its percentage of the target sales value
     * when type is not "actual_value".
     */
    fun getUserValue(
        type: String,
        branchCode: String,
        year: String,
        month: String,
        username: String
    ): Double {
        // Target value comes from sales_target_by_value, keyed only by username and year.
        val userTargetSales = getUserTargetSalesByValue(year, month, username)

        // Van account transactions
        val userVaofActualSales = getUserVaofActualSalesValue(branchCode, year, month)

        // Booking account order items
        val userBaofActualSales = getUserBaofActualSalesValue(branchCode, year, month)

        // Total user actual sales by value
        val totalUserActualSales = userVaofActualSales + userBaofActualSales

        // Defaults to the raw value, which is returned unchanged when type is "actual_value".
        var userValue = totalUserActualSales

        // Any other type returns a percentage of the value target. For example, 900 sold against
        // 1200 targeted gives 75.0.
        if (type != "actual_value") {
            // Avoid division by zero
            userValue = if (userTargetSales > 0) {
                (userValue / userTargetSales) * 100
            } else {
                0.0
            }
        }

        return roundOffNumber2Decimal(userValue)
    }

    /**
     * Returns the month column of the user's row for the year, or 0.0 when no row exists. The
     * column name is put into the SQL the same way as in getTargetVolume.
     */
    private fun getUserTargetSalesByValue(
        year: String,
        month: String,
        username: String
    ): Double {
        val args = mutableListOf<String>()
        val monthToSelect = getMonth(month.toInt())

        args.add(username)
        args.add(year)

        val query = """
            SELECT $monthToSelect
            FROM sales_target_by_value
            WHERE username = ?
            AND year = ?
        """.trimIndent()

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getDouble(0)
            } else {
                0.0
            }
        }
    }

    /**
     * Sums no_of_order × w_tax over every positive booking line in the month. The result is left
     * unrounded, and getUserValue rounds the combined total.
     */
    private fun getUserBaofActualSalesValue(
        branchCode: String,
        year: String,
        month: String
    ): Double {
        val args = mutableListOf<String>()
        args.add(month.padStart(2, '0'))
        args.add(year)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND booking_account_order_informations.branch_code = ?"
        } else {
            ""
        }

        val query = """
            SELECT no_of_order, 
                   item_code, 
                   w_tax
            FROM booking_account_order_items
            JOIN booking_account_order_informations
                ON booking_account_order_items.system_id 
                = booking_account_order_informations.system_id
            WHERE strftime('%m', timestamp) = ?
                AND strftime('%Y', timestamp) = ?
                AND credit_status != 2
                AND cancel_status = 0
                AND booking_account_order_items.no_of_order > 0
                AND booking_account_order_informations.system_id NOT LIKE 'TIM%'
                $whereClause
        """.trimIndent()

        var userBaofActualSales = 0.0

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val bookingQuantity = cursor.getDouble(cursor.getColumnIndex2("no_of_order"))
                val wTax = cursor.getDouble(cursor.getColumnIndex2("w_tax"))

                // For example, 3 units at 12.50 add 37.50.
                val totalPrice =  bookingQuantity * wTax

                userBaofActualSales += totalPrice
            }
        }

        return userBaofActualSales
    }

    /**
     * Sums quantity × price_with_tax over every positive van line in the month. This sum is also
     * unrounded.
     */
    private fun getUserVaofActualSalesValue(
        branchCode: String,
        year: String,
        month: String
    ): Double {
        val args = mutableListOf<String>()
        args.add(month.padStart(2, '0'))
        args.add(year)

        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND van_account_transactions.branch_code = ?"
        } else {
            ""
        }

        val query = """
            SELECT quantity, 
                   product_item_code, 
                   price_with_tax,
                   van_account_transactions.transaction_id
            FROM van_account_transaction_items
            JOIN van_account_transactions 
                ON van_account_transaction_items.transaction_id 
                = van_account_transactions.transaction_id
            WHERE strftime('%m', transaction_date) = ?
                AND strftime('%Y', transaction_date) = ?
                AND (credit_status != 2 OR credit_status IS NULL)
                AND cancelled = 0
                AND quantity > 0
                $whereClause
        """.trimIndent()

        var userVanActualSales = 0.0

        db.rawQuery(query, args.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val quantity = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val priceWithTax = cursor.getDouble(cursor.getColumnIndex2("price_with_tax"))

                val totalPrice =  quantity * priceWithTax

                userVanActualSales  += totalPrice
            }
        }

        return userVanActualSales
    }

    /**
     * Combines the van sales, booking sales and trade inventory only transactions
     * of the month, latest first.
     */
    fun getTransactionHistory(
        branchCode: String,
        year: String,
        month: String
    ): List<Sfa2DsrTransactionHistoryData> {
        // All three sources use the same branch and month filters. Their lists are joined before a
        // single sort, so the order inside each list does not affect the final order.
        val checkTotalVanSales = checkTotalVanSales(branchCode, year, month)
        val checkTotalBookingSales = checkTotalBookingSales(branchCode, year, month)
        val tradeInventoryOnlyTransactions = getTradeInventoryOnlyTransactions(branchCode, year, month)

        val combinedList = mutableListOf<Sfa2DsrTransactionHistoryData>()
        combinedList.addAll(checkTotalVanSales)
        combinedList.addAll(checkTotalBookingSales)
        combinedList.addAll(tradeInventoryOnlyTransactions)

        // Apply a descending order to the combined list based on transactionDate
        return combinedList.sortedByDescending {
            // Convert transaction_date string into a Date object
            val date = parseTransactionDate(it.transactionDate.replace('T', ' ')) // to get the value sorted when there's same date

            date
        }
    }

    /**
     * Tries each pattern in turn and returns the first successful parse. Because
     * getTransactionHistory has already replaced 'T' with a space, the second pattern is the one
     * that normally succeeds.
     */
    private fun parseTransactionDate(dateStr: String): Date {
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss",   // ISO: an international standard for representing date and time information
            "yyyy-MM-dd HH:mm:ss"      // Android DB
        )
        formats.forEach { format ->
            try {
                // A new SimpleDateFormat is created per attempt, with Locale.US so digits parse
                // the same on any device locale.
                val sdf = SimpleDateFormat(format, Locale.US)
                // parse reads from the start of the string and can ignore trailing text, so a
                // value with fractional seconds still parses.
                return sdf.parse(dateStr)
            } catch (e: ParseException) {
            }
        }
        // Unparseable strings such as a bare date without time fall back to the epoch, so they
        // sort last in the descending history.
        return Date(0) // fallback if all fail
    }


    /**
     * Gets the van sales transactions of the month with their total amount,
     * quantity, lines sold, post OHD count and RPS.
     */
    fun checkTotalVanSales(branchCode: String, year: String, month: String): ArrayList<Sfa2DsrTransactionHistoryData> {
        // Initialize an empty list to store the results
        val resultList = ArrayList<Sfa2DsrTransactionHistoryData>()

        // The branch argument is appended after month and year to match the clause's position at
        // the end of the WHERE.
        val args = mutableListOf<String>(
            month.padStart(2, '0'),
            year
        )

        // The local branchCode declared inside the cursor loop below shadows this parameter, so
        // the row's own branch is what the history shows.
        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ? "
        } else {
            ""
        }

        val uomUtils = UomUtils2()

        // One row per van transaction. total_amount sums quantity × price over all its lines.
        // lines_sold counts distinct codes with positive quantity, and post_ohd_count counts
        // distinct codes with positive quantity or trade_inventory. CASE yields NULL when the test
        // fails, and COUNT ignores NULL. items_data packs code, quantity and uom triples separated
        // by commas.
        val query = """
        SELECT 
            vat.transaction_id,
            vat.po_number,
            vat.transaction_date,
            vat.auto_generated_invoice,
            vat.collected,
            vat.discount_value,
            vat.branch_code,
            SUM(vati.quantity * vati.price_with_tax) as total_amount,
            COUNT(DISTINCT CASE WHEN vati.quantity > 0 THEN vati.product_item_code END) as lines_sold,
            COUNT(DISTINCT CASE WHEN vati.quantity > 0 OR vati.trade_inventory > 0 THEN vati.product_item_code END) as post_ohd_count,
            GROUP_CONCAT(DISTINCT vati.product_item_code || ',' || vati.quantity || ',' || vati.uom) as items_data
        FROM van_account_transactions vat
        JOIN van_account_transaction_items vati
            ON vati.transaction_id = vat.transaction_id
        WHERE strftime('%m', vat.transaction_date) = ?
            AND strftime('%Y', vat.transaction_date) = ?
            AND vat.cancelled = 0
            AND (vat.credit_status != 2 OR vat.credit_status IS NULL)
            $whereClause
        GROUP BY vat.transaction_id
        ORDER BY datetime(vat.transaction_date)
        """.trimIndent()

        // Each cursor row becomes one history entry, in ascending transaction_date order.
        db.rawQuery(query, args.toTypedArray()).use { vanSales ->
            while (vanSales.moveToNext()) {
                val transactionId = vanSales.getString(vanSales.getColumnIndex2("transaction_id"))
                val collected = vanSales.getInt(vanSales.getColumnIndex2("collected"))
                val poNumber = vanSales.getString(vanSales.getColumnIndex2("po_number"))
                val branchCode = vanSales.getString(vanSales.getColumnIndex2("branch_code"))
                var autoGeneratedInvoice = vanSales.getString(vanSales.getColumnIndex2("auto_generated_invoice"))
                val transactionDate = vanSales.getString(vanSales.getColumnIndex2("transaction_date"))
                val totalAmount = vanSales.getDouble(vanSales.getColumnIndex2("total_amount"))
                val linesSold = vanSales.getDouble(vanSales.getColumnIndex2("lines_sold"))
                val postOhdCount = vanSales.getInt(vanSales.getColumnIndex2("post_ohd_count"))
                val itemsData = vanSales.getString(vanSales.getColumnIndex2("items_data"))

                if (collected != 1) {
                    autoGeneratedInvoice = poNumber
                }

                // Calculate total_quantity using UomUtils
                var transactionTotalQuantity = 0.0
                // Splits the concatenated text on commas and takes fields three at a time. For
                // example, "P1,2.0,CS,P2,0.0,PC" gives [P1, 2.0, CS] and [P2, 0.0, PC]. No code or
                // unit may contain a comma, or the triples shift. Identical triples were already
                // merged by GROUP_CONCAT(DISTINCT …).
                itemsData?.split(",")?.chunked(3)?.forEach { item ->
                    val productCode = item[0]
                    val quantity = item[1].toDouble()
                    val uom = item[2]

                    // Only positive quantities are converted, so in the example above P2 adds
                    // nothing.
                    if (quantity > 0) {
                        // Get the biggest UOM using UomUtils
                        val biggestUom = uomUtils.getBiggestUom(productCode, db)

                        // Convert the sold UOM to the biggest UOM
                        val convertedQuantity = uomUtils.getBiggestConversion(productCode, quantity, uom, biggestUom, db)

                        // Add the converted quantity to the total quantity
                        transactionTotalQuantity += convertedQuantity
                    }
                }

                // Calculate RPS for the van account transaction
                val vanRps = calculateRpsForVan(transactionId)

                // The amount is rounded here, while linesSold keeps the raw distinct count from
                // SQL.
                val salesData = Sfa2DsrTransactionHistoryData(
                    transactionDate = transactionDate,
                    account = branchCode,
                    soNumber = autoGeneratedInvoice,
                    qtySold = roundOffNumber2Decimal(transactionTotalQuantity),
                    amount = roundOffNumber2Decimal(totalAmount),
                    linesSold = linesSold,
                    postOhd = postOhdCount,
                    rps = vanRps
                )

                resultList.add(salesData)
            }
        }

        return resultList
    }

    /**
     * Returns (total amount, number of lines) for one van transaction from its positive-quantity
     * items. Each item row counts as one line even if codes repeat. For example, rows (2, 10.0)
     * and (1, 5.0) give (25.0, 2.0).
     */
    fun getVaofTotalAmountAndLinesSold(
        transactionId: String
    ): Pair<Double, Double> {
        val query = """
            SELECT quantity, price_with_tax FROM van_account_transaction_items WHERE transaction_id = ?  AND quantity > 0 
        """.trimIndent()

        // This cursor is closed by the explicit close() further down rather than by a use block.
        val cursor = db.rawQuery(query, arrayOf(transactionId))

        var linesSold = 0
        var totalAmount = 0.0

        // With no rows the loop body never runs and the result is (0.0, 0.0).
        if (cursor.moveToFirst()) {
            do {
                val quantity = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val price_with_tax = cursor.getDouble(cursor.getColumnIndex2("price_with_tax"))

                val itemAmount = quantity * price_with_tax

                linesSold += 1
                totalAmount += itemAmount
            } while (cursor.moveToNext())
        }

        cursor.close()

        return Pair(totalAmount, linesSold.toDouble())
    }

    /**
     * RPS percentage for a single van transaction. For example, 2 RPS products in the transaction
     * over an 8-row RPS catalogue gives 25.0.
     */
    private fun calculateRpsForVan(
        transactionId: String
    ): Double {
        val totalDistinctNumOfItemCodes = getRpsCount().toDouble()

        val rpsTransaction =
            getRpsTransactionVanCount(transactionId).toDouble()

        // The division happens only when the transaction has at least one RPS product.
        val rps =
            if (rpsTransaction > 0) (rpsTransaction / totalDistinctNumOfItemCodes) * 100 else 0.0

        return roundOffNumber2Decimal(rps)
    }

    private fun getRpsTransactionVanCount(transactionId: String): Int {
        // Counts the distinct RPS product codes of one van transaction that were sold or in stock.
        // The transaction must be non-cancelled and its credit_status must not be 2.
        val query =
            """
            SELECT COUNT(DISTINCT product_item_code)
            FROM van_account_transaction_items
            JOIN transactional_product_categories
            ON product_item_code = product_code
            JOIN van_account_transactions
            ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id
            WHERE van_account_transaction_items.transaction_id = ?
            AND transaction_category_type = 'RPS'
            AND (credit_status != 2 OR credit_status IS NULL)
            AND cancelled = 0
            AND (van_account_transaction_items.quantity > 0
            OR van_account_transaction_items.stock_availability = 'With Stock')
        """.trimIndent()

        db.rawQuery(query, arrayOf(transactionId)).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }

    /**
     * Gets the booking sales transactions of the month with their total amount,
     * quantity, lines sold, post OHD count and RPS.
     */
    fun checkTotalBookingSales(branchCode: String, year: String, month: String): ArrayList<Sfa2DsrTransactionHistoryData> {
        // Initialize an empty list to store the results
        val resultList = ArrayList<Sfa2DsrTransactionHistoryData>()

        // Execute the query
        val args = mutableListOf<String>()
        // Padded for the strftime('%m', …) comparison.
        val paddedMonth = month.padStart(2, '0')

        val uomUtils = UomUtils2()

        // Build the WHERE clause dynamically
        val whereClause = if (branchCode.isNotEmpty()) {
            args.add(paddedMonth)
            args.add(year)
            args.add(branchCode) // Add branchCode as a parameter
            " AND branch_code = ?"
        } else {
            args.add(paddedMonth)
            args.add(year)
            ""
        }

        // Query with SUM for total amount and COUNT for lines sold
        val query = """
        SELECT 
            baoi.sub_w_tax_total, 
            baoi.po_number, 
            baoi.timestamp, 
            baoi.system_id, 
            baoi.branch_code,
            SUM(baoi2.no_of_order * baoi2.w_tax) as total_amount,
            COUNT(DISTINCT CASE WHEN baoi2.no_of_order > 0 THEN baoi2.item_code END) as lines_sold,
            COUNT(DISTINCT CASE WHEN baoi2.no_of_order > 0 OR baoi2.trade_inventory > 0 THEN baoi2.item_code END) as post_ohd_count,
            GROUP_CONCAT(DISTINCT baoi2.item_code || ',' || baoi2.no_of_order || ',' || baoi2.unit) as items_data
        FROM booking_account_order_informations baoi
        JOIN booking_account_order_items baoi2
            ON baoi2.system_id = baoi.system_id
        WHERE strftime('%m', baoi.timestamp) = ?
            AND strftime('%Y', baoi.timestamp) = ?
            AND baoi.cancel_status = 0
            AND baoi.credit_status != 2
            AND baoi.system_id NOT LIKE 'TIM%' 
            $whereClause
        GROUP BY baoi.system_id
        ORDER BY datetime(baoi.timestamp)
        """.trimIndent()

        // Booking-side twin of the van loop. The SO number is always po_number, and RPS comes from
        // calculateRpsForBooking.
        db.rawQuery(query, args.toTypedArray()).use { bookingSales ->
            while (bookingSales.moveToNext()) {
                // Extract data from the cursor
                val transactionDate = bookingSales.getString(bookingSales.getColumnIndex2("timestamp"))
                val branchCode = bookingSales.getString(bookingSales.getColumnIndex2("branch_code"))
                val poNumber = bookingSales.getString(bookingSales.getColumnIndex2("po_number"))
                val systemId = bookingSales.getString(bookingSales.getColumnIndex2("system_id"))
                val totalAmount = bookingSales.getDouble(bookingSales.getColumnIndex2("total_amount"))
                val linesSold = bookingSales.getDouble(bookingSales.getColumnIndex2("lines_sold"))
                val postOhdCount = bookingSales.getInt(bookingSales.getColumnIndex2("post_ohd_count"))
                val itemsData = bookingSales.getString(bookingSales.getColumnIndex2("items_data"))

                // Calculate total_quantity using UomUtils
                var transactionTotalQuantity = 0.0
                // Same comma-triple parsing as the van history: item code, no_of_order and unit.
                // Zero or negative orders are skipped.
                itemsData?.split(",")?.chunked(3)?.forEach { item ->
                    val itemCode = item[0]
                    val quantity = item[1].toDouble()
                    val unit = item[2]

                    if (quantity > 0) {
                        // Get the biggest UOM using UomUtils
                        val biggestUom = uomUtils.getBiggestUom(itemCode, db)

                        // Convert the ordered unit to the biggest UOM
                        val convertedQuantity = uomUtils.getBiggestConversion(itemCode, quantity, unit, biggestUom, db)

                        // Add the converted quantity to the total quantity
                        transactionTotalQuantity += convertedQuantity
                    }
                }

                // Calculate RPS for the booking account order
                val bookingRps = calculateRpsForBooking(systemId)

                // Create the transaction history row
                val salesData = Sfa2DsrTransactionHistoryData(
                    transactionDate = transactionDate,
                    account = branchCode,
                    soNumber = poNumber,
                    qtySold = roundOffNumber2Decimal(transactionTotalQuantity),
                    amount = roundOffNumber2Decimal(totalAmount),
                    linesSold = linesSold,
                    postOhd = postOhdCount,
                    rps = bookingRps
                )

                // Add the row to the result list
                resultList.add(salesData)
            }
        }

        // Return the list of booking transaction history rows
        return resultList
    }

    /**
     * Returns the total linesSold by systemId
     */
    fun getBaofTotalLinesSold(systemId: String): Double {
        // Counts booking lines of one order with a positive no_of_order. Repeated item codes count
        // each time, since there is no DISTINCT.
        val query =
            """
            SELECT COUNT(item_code)
            FROM booking_account_order_items
            WHERE system_id = ?
            AND no_of_order > 0
        """.trimIndent()

        db.rawQuery(query, arrayOf(systemId)).use { cursor ->
            return if (cursor.moveToFirst()) {
                // getDouble reads the integer COUNT as a floating value, such as 3 as 3.0.
                cursor.getDouble(0) // Return the count as a Double
            } else {
                0.0 // Return 0 if no data is found
            }
        }
    }

    /**
     * Returns the distinct item codes of one order that carry a positive trade_inventory. No
     * cancel or credit filter applies here, only the system_id.
     */
    fun getCountPreOhdBookingByTransaction(systemId: String): List<String> {
        val preOhdItemCodes = mutableListOf<String>()

        val query = """
            SELECT DISTINCT item_code
            FROM booking_account_order_items
            WHERE system_id = ?
            AND trade_inventory > 0
        """.trimIndent()

        db.rawQuery(query, arrayOf(systemId)).use { cursor ->
            while (cursor.moveToNext()) {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                preOhdItemCodes.add(itemCode)
            }
        }

        return preOhdItemCodes
    }


    /**
     * Returns the distinct item codes of one order that were actually ordered, with no_of_order
     * above zero.
     */
    fun getUniqueItemCodesBookingByTransaction(systemId: String): List<String> {
        val uniqueItemCodes = mutableListOf<String>()

        val query = """
            SELECT DISTINCT item_code
            FROM booking_account_order_items
            WHERE system_id = ?
            AND no_of_order > 0
        """.trimIndent()

        db.rawQuery(query, arrayOf(systemId)).use { cursor ->
            while (cursor.moveToNext()) {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                uniqueItemCodes.add(itemCode)
            }
        }

        return uniqueItemCodes
    }


    /**
     * RPS percentage for one booking order, worked the same way as calculateRpsForVan, with the
     * catalogue row count as the denominator.
     */
    fun calculateRpsForBooking(
        systemId: String
    ): Double {
        val totalDistinctItemCodes = getRpsCount().toDouble()

        val rpsTransaction =
            getRpsTransactionBookingCount(systemId).toDouble()

        // Orders without any RPS product return 0.0 without dividing.
        val rps =
            if (rpsTransaction > 0) (rpsTransaction / totalDistinctItemCodes) * 100 else 0.0

        return roundOffNumber2Decimal(rps)
    }



    /**
     * An RPS product counts when its line has stock_availability 2 or a positive order. Orders
     * that are cancelled or have credit_status 2 give 0.
     */
    fun getRpsTransactionBookingCount(systemId: String): Int {
        // Query to get distinct RPS item codes of the booking transaction
        val query = """
        SELECT COUNT(DISTINCT item_code)
        FROM booking_account_order_items
        JOIN transactional_product_categories
        ON item_code = product_code
        JOIN booking_account_order_informations
        ON booking_account_order_items.system_id 
        = booking_account_order_informations.system_id
        WHERE booking_account_order_items.system_id = ?
        AND transaction_category_type = 'RPS'
        AND cancel_status = 0
        AND credit_status != 2
        AND (booking_account_order_items.stock_availability = 2 OR 
        booking_account_order_items.no_of_order > 0)
    """.trimIndent()

        db.rawQuery(query, arrayOf(systemId)).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }

    /**
     * Counts the distinct branch and login date combinations of the scheduled visit logs in the month.
     */
    private fun getActualCallByVisitLogs(year: String, month: String, branchCode: String): Int {
        // Inclusive month range in yyyy-MM-dd form, compared against DATE(date_logged_in).
        val startDate = String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
        val lastDayOfMonth = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
        val endDate = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), lastDayOfMonth)

        // If branchCode not empty, add to query condition
        val isBranchCodeNotBlank = branchCode.isNotEmpty()

        // The branch argument goes first because its condition precedes BETWEEN in the WHERE text.
        val args = mutableListOf<String>().apply {
            if (isBranchCodeNotBlank) add(branchCode)
            add(startDate)
            add(endDate)
        }.toTypedArray()

        // The inner DISTINCT turns repeat logins into one call per branch per day. For example, B1
        // logged twice on one day and once on another, plus B2 once, gives 3. Only logs with
        // is_scheduled = 1 count.
        val query = """
            SELECT COUNT(*) FROM (
                SELECT DISTINCT branch_code, DATE(date_logged_in)
                FROM visit_location_logs
                WHERE ${if (isBranchCodeNotBlank) "branch_code = ? AND " else ""}
                DATE(date_logged_in) BETWEEN ? AND ?
                AND is_scheduled = 1
            )
        """.trimIndent()

        db.rawQuery(query, args).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            } else {
                return 0
            }
        }
    }



    // Month column names of the sales target tables
    fun getMonth(position: Int): String {
        // Column names of the target tables in calendar order, index 0 being JAN.
        val months = arrayOf(
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
        )

        // Takes a 1-based month: 1 gives "JAN" and 12 gives "DEC". A value outside 1..12 throws
        // ArrayIndexOutOfBoundsException, and callers' toInt() throws NumberFormatException on
        // non-numeric text.
        return months[position - 1]
    }

    /**
     * Going through the decimal string keeps the digits as printed, so 2.675 rounds half-up to
     * 2.68 rather than following the binary value. NaN or infinite input makes the BigDecimal
     * constructor throw NumberFormatException, so callers must pass finite values.
     */
    private fun roundOffNumber2Decimal(count: Double): Double {
        // Convert the count to a BigDecimal and round it to 2 decimal places
        return BigDecimal(count.toString())
            .setScale(2, RoundingMode.HALF_UP)
            .toDouble()
    }

    /**
     * Builds history rows for trade inventories in the month whose transaction_id is not also a
     * van account transaction in the same range and branch. Each row's postOhd holds the count of
     * distinct in-stock products, and quantity, amount and lines are zero.
     */
    fun getTradeInventoryOnlyTransactions(branchCode: String, year: String, month: String): List<Sfa2DsrTransactionHistoryData> {
        // 0. Prepare date range
        val startDate = String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
        val lastDay = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
        val endDate = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), lastDay)
        val hasBranch = branchCode.isNotEmpty()

        // Subquery text placed inside NOT IN below. Its own date and optional branch placeholders
        // come after those of the outer query.
        val transactionIdSql = """
            SELECT transaction_id
            FROM van_account_transactions
            WHERE DATE(REPLACE(transaction_date, 'T', ' ')) BETWEEN ? AND ?
              ${if (hasBranch) "AND branch_code = ?" else ""}
        """.trimIndent()

        // 1) Get trade inventories with products in range
        val tradeInventorySql = """
                SELECT DISTINCT t.transaction_date,
                       t.branch_code,
                       t.account_code,
                       t.transaction_id,
                       p.product_item_code,
                       p.stock_availability
                FROM van_account_trade_inventories t
                JOIN van_account_trade_inventory_products p
                  ON t.transaction_id = p.transaction_id
                WHERE DATE(REPLACE(t.transaction_date, 'T', ' ')) BETWEEN ? AND ?
                  ${if (hasBranch) "AND t.branch_code = ?" else ""}
                  AND p.stock_availability IN ('With Stock', '2')
                  AND t.transaction_id NOT IN ($transactionIdSql)
                ORDER BY t.transaction_date, t.transaction_id
                """.trimIndent()

        // Outer-query arguments: start, end and, if given, branch.
        val tradeInventoryArgs = if (hasBranch) arrayOf(startDate, endDate, branchCode) else arrayOf(startDate, endDate)

        // The NOT IN subquery takes the same placeholders again, so the args are repeated
        val allArgs = tradeInventoryArgs + tradeInventoryArgs

        // Group by transaction_id
        val grouped = mutableListOf<Sfa2DsrTransactionHistoryData>()
        // Keyed by transaction id. The set de-duplicates product codes that the DISTINCT row query
        // can return more than once, for example under two stock_availability values.
        val transactionMap = mutableMapOf<String, MutableSet<String>>() // transaction_id -> set of product_item_code

        db.rawQuery(tradeInventorySql, allArgs).use { cursor ->
            while (cursor.moveToNext()) {
                val transactionId = cursor.getString(cursor.getColumnIndex2("transaction_id"))
                val productCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                // Rows missing either the id or the product code are ignored.
                if (transactionId != null && productCode != null) {
                    transactionMap.getOrPut(transactionId) { mutableSetOf() }.add(productCode)
                }
            }
        }

        // Build result rows (one per transaction, PreOhd = count of distinct item codes)
        for ((transactionId, itemCodes) in transactionMap) {
            // Fetch summary info (the other values are zero here)
            db.rawQuery("""
                SELECT transaction_date,
                       branch_code,
                       account_code
                FROM van_account_trade_inventories
                WHERE transaction_id = ?
            """.trimIndent(), arrayOf(transactionId)).use { summaryCursor ->
                if (summaryCursor.moveToFirst()) {
                    val transactionDate = summaryCursor.getString(summaryCursor.getColumnIndex2("transaction_date"))
                    val branchCodeValue = summaryCursor.getString(summaryCursor.getColumnIndex2("branch_code"))
                    // For example, products P1, P1 and P2 for one transaction give 2.
                    val preOhdCount = itemCodes.size
                    // Runs the RPS lookup once per trade inventory transaction.
                    val rpsTradeInventory = calculateRpsForTradeInventory(transactionId)
                    grouped.add(
                        Sfa2DsrTransactionHistoryData(
                            transactionDate = transactionDate ?: "",
                            account = branchCodeValue ?: "",
                            soNumber = transactionId,
                            qtySold = 0.0,
                            amount = 0.0,
                            linesSold = 0.0,
                            postOhd = preOhdCount,
                            rps = rpsTradeInventory
                        )
                    )
                }
            }
        }
        return grouped
    }

    /**
     * Same percentage as the van and booking RPS, over the products of one trade inventory
     * transaction.
     */
    fun calculateRpsForTradeInventory(transactionId: String): Double {
        val totalRpsCount = getRpsCount().toDouble()
        val rpsTransactionTradeInventory = getRpsTransactionTradeInventoryCount(transactionId).toDouble()
        val rps = if (rpsTransactionTradeInventory > 0) {
            ((rpsTransactionTradeInventory / totalRpsCount) * 100)
        } else {
            0.0
        }
        return roundOffNumber2Decimal(rps)
    }
    /**
     * Counts the distinct RPS products of a trade inventory with stock_availability 'With Stock'
     * or '2'.
     */
    fun getRpsTransactionTradeInventoryCount(transactionId: String): Int {
        val query = """
            SELECT COUNT(DISTINCT p.product_item_code)
            FROM van_account_trade_inventories t
            JOIN van_account_trade_inventory_products p
              ON t.transaction_id = p.transaction_id
            JOIN transactional_product_categories c
              ON p.product_item_code = c.product_code
            WHERE t.transaction_id = ?
              AND c.transaction_category_type = 'RPS'
              AND (p.stock_availability = 'With Stock' OR p.stock_availability = '2')
        """.trimIndent()

        db.rawQuery(query, arrayOf(transactionId)).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
    }

    /**
     * Counts the distinct products with stock or orders in the booking and van account
     * transactions of the month; used for the PostOhd metric.
     */
    private fun getUniqueProductPostOhdForMonth(branchCode: String, year: String, month: String): Int {
        // One set for both sources, so a code present in bookings and van sales counts once.
        val uniqueProportions = mutableSetOf<String>()
        val monthPadded = month.padStart(2, '0')

        val hasBranch = branchCode.isNotEmpty()

        // Booking codes count when the line is in stock (stock_availability 2) or ordered. Both
        // conditions are not required, unlike getPreOhdTotalCount.
        val bookingQuery = buildString {
            append("""
                SELECT DISTINCT b.item_code
                FROM booking_account_order_informations i
                JOIN booking_account_order_items b
                ON i.system_id = b.system_id
                WHERE strftime('%Y', i.timestamp) = ?
                AND strftime('%m', i.timestamp) = ?
                AND i.cancel_status = 0
                AND (b.stock_availability = 2
                     OR b.no_of_order > 0)
                AND i.credit_status != 2
                AND i.system_id NOT LIKE 'TIM%'""".trimIndent())
            if (hasBranch) append(" AND i.branch_code = ?")
        }

        // Year comes first here, matching the '%Y' test that precedes '%m' in this query.
        val bookingArgs = mutableListOf<String>(year, monthPadded).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        db.rawQuery(bookingQuery, bookingArgs).use { cursor ->
            while (cursor.moveToNext()) {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                if (itemCode != null) uniqueProportions.add(itemCode)
            }
        }

        // Van codes count when 'With Stock' or sold with a positive quantity.
        val vanQuery = buildString {
            append("""
                SELECT DISTINCT b.product_item_code
                FROM van_account_transactions i
                JOIN van_account_transaction_items b
                ON i.transaction_id = b.transaction_id
                WHERE strftime('%Y', i.transaction_date) = ?
                AND strftime('%m', i.transaction_date) = ?
                AND i.cancelled = 0
                AND (b.stock_availability = 'With Stock'
                     OR b.quantity > 0)
                AND (i.credit_status != 2 OR i.credit_status IS NULL)""".trimIndent())
            if (hasBranch) append(" AND i.branch_code = ?")
        }

        val vanArgs = mutableListOf<String>(year, monthPadded).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        db.rawQuery(vanQuery, vanArgs).use { cursor ->
            while (cursor.moveToNext()) {
                val productItemCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                if (productItemCode != null) uniqueProportions.add(productItemCode)
            }
        }

        // Becomes the numerator of getPostOhd.
        return uniqueProportions.size
    }

    /**
     * Lines (Sold) metrics
     */
    private fun getTotalLinesSoldNotPerTransaction(branchCode: String, year: String, month: String): Int {
        // Prepare date range
        val startDate = String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
        val lastDay = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
        val endDate = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), lastDay)

        val hasBranch = branchCode.isNotEmpty()

        // Uses an inclusive DATE() range instead of strftime parts, after replacing 'T' with a
        // space in the timestamp.
        val bookingQuery = """
                SELECT DISTINCT a.item_code
                FROM booking_account_order_items a
                JOIN booking_account_order_informations b
                  ON a.system_id = b.system_id
                WHERE b.cancel_status = 0
                  AND b.system_id NOT LIKE 'TIM%'
                  AND a.no_of_order > 0
                  AND b.credit_status != 2
                  AND DATE(REPLACE(b.timestamp, 'T', ' ')) BETWEEN ? AND ?
                ${if (hasBranch) "AND b.branch_code = ?" else ""}
                """.trimIndent()

        // Arguments are start, end, then the optional branch, matching the clause order.
        val bookingArgs = mutableListOf(startDate, endDate).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        val bookingUnique = mutableSetOf<String>()
        db.rawQuery(bookingQuery, bookingArgs).use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is the only selected column, the distinct code.
                bookingUnique.add(cursor.getString(0))
            }
        }

        // 2) Van account query for Lines Sold
        val vanQuery = """
                SELECT DISTINCT a.product_item_code
                FROM van_account_transaction_items a
                JOIN van_account_transactions b
                  ON a.transaction_id = b.transaction_id
                WHERE b.cancelled = 0
                  AND a.quantity > 0
                  AND (b.credit_status != 2 OR b.credit_status IS NULL)
                  AND DATE(REPLACE(b.transaction_date, 'T', ' ')) BETWEEN ? AND ?
                ${if (!hasBranch) "" else "AND b.branch_code = ?"}
                """.trimIndent()

        val vanArgs = mutableListOf(startDate, endDate).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        val vanUnique = mutableSetOf<String>()
        db.rawQuery(vanQuery, vanArgs).use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                vanUnique.add(cursor.getString(0))
            }
        }

        // 3) Merge and deduplicate
        val union = bookingUnique.union(vanUnique)
        // For example, booking {A, B} and van {B, C} give 3.
        return union.size
    }

    /**
     * RPS metrics
     */
    private fun getTotalRpsNotPerTransaction(branchCode: String, year: String, month: String): Int {
        // Prepare date range
        val startDate = String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
        val lastDay = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
        val endDate = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), lastDay)

        val hasBranch = branchCode.isNotEmpty()

        // 1) Booking account query
        val bookingQuery = """
                SELECT DISTINCT a.item_code
                FROM booking_account_order_items a
                JOIN booking_account_order_informations b
                  ON a.system_id = b.system_id
                JOIN transactional_product_categories c
                  ON a.item_code = c.product_code
                WHERE b.cancel_status = 0
                  AND b.system_id NOT LIKE 'TIM%'
                  AND (a.no_of_order > 0 OR a.stock_availability = 2)
                  AND b.credit_status != 2
                  AND c.transaction_category_type = 'RPS'
                  AND DATE(REPLACE(b.timestamp, 'T', ' ')) BETWEEN ? AND ?
                ${if (hasBranch) "AND b.branch_code = ?" else ""}
                """.trimIndent()

        // Arguments are start, end, then the optional branch, for the booking query only.
        val bookingArgs = mutableListOf(startDate, endDate).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        val bookingUnique = mutableSetOf<String>()
        db.rawQuery(bookingQuery, bookingArgs).use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                bookingUnique.add(cursor.getString(0))
            }
        }

        // 2) Van account query
        val vanQuery = """
                SELECT DISTINCT a.product_item_code
                FROM van_account_transaction_items a
                JOIN van_account_transactions b
                  ON a.transaction_id = b.transaction_id
                JOIN transactional_product_categories c
                  ON a.product_item_code = c.product_code
                WHERE b.cancelled = 0
                  AND (a.quantity > 0 OR 
                        a.stock_availability = 'With Stock')
                  AND (b.credit_status != 2 OR b.credit_status IS NULL)
                  AND c.transaction_category_type = 'RPS'
                  AND DATE(REPLACE(b.transaction_date, 'T', ' ')) BETWEEN ? AND ?
                ${if (!hasBranch) "" else "AND b.branch_code = ?"}
                """.trimIndent()

        val vanArgs = mutableListOf(startDate, endDate).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        val vanUnique = mutableSetOf<String>()
        // Van RPS codes count when sold or 'With Stock'.
        db.rawQuery(vanQuery, vanArgs).use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                vanUnique.add(cursor.getString(0))
            }
        }

        // 3) Trade inventory query
        val vanTransactionIdQuery = """
            SELECT transaction_id
            FROM van_account_transactions
            WHERE DATE(REPLACE(transaction_date, 'T', ' ')) BETWEEN ? AND ?
              ${if (hasBranch) "AND branch_code = ?" else ""}
        """.trimIndent()

        // Trade inventory RPS codes in range, excluding inventories whose id is a van transaction
        // in the same range and branch.
        val tradeInventoryQuery = """
                SELECT DISTINCT p.product_item_code
                FROM van_account_trade_inventories t
                JOIN van_account_trade_inventory_products p
                  ON t.transaction_id = p.transaction_id
                JOIN transactional_product_categories c
                  ON p.product_item_code = c.product_code
                WHERE c.transaction_category_type = 'RPS'
                AND DATE(REPLACE(t.transaction_date, 'T', ' ')) BETWEEN ? AND ?
                ${if (hasBranch) "AND t.branch_code = ?" else ""}
                AND t.transaction_id NOT IN ($vanTransactionIdQuery)
                AND (p.stock_availability = 'With Stock' OR p.stock_availability = '2')
                """.trimIndent()

        // Build args in placeholder order: outer query first, then the NOT IN subquery
        val tradeInventoryArgs = if (hasBranch)
            // Six arguments with a branch and four without, in the same layout as in
            // getTradeInventoryOnlyTransactions.
            arrayOf(startDate, endDate, branchCode, startDate, endDate, branchCode)
        else
            arrayOf(startDate, endDate, startDate, endDate)

        val tradeInventoryUnique = mutableSetOf<String>()
        db.rawQuery(tradeInventoryQuery, tradeInventoryArgs).use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                tradeInventoryUnique.add(cursor.getString(0))
            }
        }

        // 4) Merge all and deduplicate
        val union = bookingUnique.union(vanUnique).union(tradeInventoryUnique)
        // Chained unions, so a product seen in several sources counts once.
        return union.size
    }

    /**
     * getActualCallByVisitLogs() relies on the visit_location_logs login date,
     * while this one counts the scheduled visits (branch_code and scheduled_date) that have an actual
     * booking or van account transaction on that date; used for computing the "ProdCall" metric.
     */
    private fun getAllSchedulesVisitCount(year: String, month: String, branchCode: String): Int {
        val startDate = String.format(Locale.US, "%04d-%02d-01", year.toInt(), month.toInt())
        val lastDay = DateTimeUtils.getLastDayOfMonth(year.toInt(), month.toInt())
        val endDate = String.format(Locale.US, "%04d-%02d-%02d", year.toInt(), month.toInt(), lastDay)

        val hasBranch = branchCode.isNotEmpty()

        // The LEFT JOINs attach any matching booking and van rows, and the final test keeps only
        // logs with at least one match. The distinct key concatenates branch_code and the raw
        // scheduled_date, so several matching transactions collapse to one. Logs with a NULL in
        // either part give a NULL key, which COUNT skips.
        val query = """
                SELECT COUNT(DISTINCT vll.branch_code || '-' || vll.scheduled_date)
                FROM visit_location_logs vll
                LEFT JOIN booking_account_order_informations bai
                    ON DATE(REPLACE(bai.timestamp, 'T', ' ')) = DATE(vll.scheduled_date)
                    AND bai.branch_code = vll.branch_code
                    AND bai.cancel_status = 0
                    AND bai.credit_status != 2
                    AND bai.system_id NOT LIKE 'TIM%'
                LEFT JOIN van_account_transactions vat
                    ON DATE(vat.transaction_date) = DATE(vll.scheduled_date)
                    AND vat.branch_code = vll.branch_code
                    AND vat.cancelled = 0
                    AND (vat.credit_status != 2 OR vat.credit_status IS NULL)
                WHERE DATE(vll.scheduled_date) BETWEEN ? AND ?
                AND vll.is_scheduled = 1
                ${if (hasBranch) "AND vll.branch_code = ?" else ""}
                AND (bai.system_id IS NOT NULL OR vat.transaction_id IS NOT NULL)
                """.trimIndent()

        // Dates come first here because the branch condition follows BETWEEN in this query.
        val args = mutableListOf(startDate, endDate).apply {
            if (hasBranch) add(branchCode)
        }.toTypedArray()

        db.rawQuery(query, args).use { cursor: Cursor ->
            return if (cursor.moveToFirst()) {
                // Returns 0 when the cursor has no first row.
                cursor.getInt(0)
            } else 0
        }
    }
}
