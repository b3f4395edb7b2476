/*
 * Builds call-completion and strike-rate figures for a date range from the local SQLite database.
 * getCallCompletion runs each counting helper, derives two whole-number percentages and packs the
 * counts, percentages and formatted quantities into a CallCompletionAndStrikeRate. All helpers
 * share one database handle, and each closes its own cursor. The outlet counters call
 * checkIfAlreadyVisited and checkIfHasVanSales once per branch row. The quantity helpers skip
 * returnable products and convert quantities through UomUtils. Queries that wrap the stored date
 * in STRFTIME compare it as yyyy-MM-dd text, so the filter strings must use that form to match.
 */
package com.renbedor.android.reports_vaof.repository

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.reports_vaof.model.CallCompletionAndStrikeRate
import com.renbedor.android.util.UomUtils

import java.math.RoundingMode
import java.text.DecimalFormat

class CallCompletionAndStrikeRateRepository(context: Context) {
    /**
     * Opened once per repository and used by every query below.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Shared two-decimal formatter with the default rounding, e.g. 1234.5 becomes "1,234.50".
     */
    private val decimalFormat = DecimalFormat("#,###.00")

    /**
     * All six queries run first; the percentages are derived only from their results.
     */
    fun getCallCompletion(dateFromFilter: String, dateToFilter: String): CallCompletionAndStrikeRate {
        val schedule = getScheduleCount(dateFromFilter, dateToFilter)
        val visitedBranch = getTotalBranchVisited(dateFromFilter, dateToFilter)
        val totalOutletsVisited = getOutletsVisited(dateFromFilter, dateToFilter)
        val scheduledOutletsVisited = getScheduledOutletsVisited(dateFromFilter, dateToFilter)
        val productsWithoutScl = getVanOrderWithoutSCL(dateFromFilter, dateToFilter)
        val casesSoldAndUcsConversion = getCasesSoldAndUcsConversion(dateFromFilter, dateToFilter)

        val callCompletionDecimalFormat = DecimalFormat("#,###")

        val valueCallCompletionRate = callCompletionDecimalFormat.format(((visitedBranch.first.toDouble() / schedule) * 100).toInt())
        val scheduledOutletsVisitedTotal = scheduledOutletsVisited.first.toDouble() +
                scheduledOutletsVisited.second.toDouble()

        // Share of visited scheduled outlets that had van sales, e.g. 2 with sales and 1 without
        // gives 66.66 and then "66". With no visited scheduled outlets this is 0/0, which is NaN,
        // and NaN.toInt() is 0.
        val valueStrikeRate = callCompletionDecimalFormat.format(((scheduledOutletsVisited.first.toDouble() /
                scheduledOutletsVisitedTotal) * 100).toInt())

        // Positional arguments, so they must follow the constructor order of
        // CallCompletionAndStrikeRate. visitedBranch.first feeds only the rate, while its second
        // value is passed on as is.
        val callCompletionAndStrikeRate = CallCompletionAndStrikeRate(
                schedule,
                totalOutletsVisited.first + totalOutletsVisited.second,
                totalOutletsVisited.first,
                totalOutletsVisited.second,
                String.format("%s%%", if (schedule <= 0) 0 else valueCallCompletionRate),
                String.format("%s%%", if (valueStrikeRate.isEmpty()) 0 else valueStrikeRate),
                visitedBranch.second,
                productsWithoutScl,
                casesSoldAndUcsConversion.first,
                casesSoldAndUcsConversion.second
        )
        return callCompletionAndStrikeRate
    }

    /**
     * Counts every schedule row in range whose branch still exists in branches. The date is
     * compared without STRFTIME, so stored values must already sort like the arguments.
     */
    fun getScheduleCount(dateFrom: String, dateTo: String): Int {
        val whereClause = "scheduled_date BETWEEN ? AND ?" +
                "   AND branch_code IN ( SELECT code FROM  branches)"
        return DatabaseUtils.queryNumEntries(db, "scheduled_branches", whereClause, arrayOf(dateFrom, dateTo)).toInt()
    }

    private fun getTotalBranchVisited(dateFrom: String, dateTo: String): Pair<Int, Int> {
        var scheduled = 0
        var unscheduled = 0
        // Grouping by branch and login date yields one row per branch per day. Two logins to the
        // same branch on one day therefore count once, and is_scheduled is taken from one of that
        // group's rows.
        val c: Cursor = db.rawQuery("SELECT is_scheduled " +
                "FROM visit_location_logs WHERE date_logged_in" +
                " BETWEEN ? AND ? " +
                "  GROUP BY branch_code,date_logged_in", arrayOf(dateFrom, dateTo))
        if (c.moveToFirst()) {
            do {
                // Only 1 counts as scheduled; 0 and any other value count as unscheduled.
                if (c.getInt(0) == 1) {
                    scheduled++
                } else {
                    unscheduled++
                }
            } while (c.moveToNext())
        }
        c.close()
        return Pair(scheduled, unscheduled)
    }

    private fun getOutletsVisited(dateFrom: String, dateTo: String): Pair<Int, Int> {
        var hasSales = 0
        var hasNoSales = 0
        // Every branch costs two further queries, so the run time grows with the number of
        // branches.
        val c: Cursor = db.rawQuery("SELECT code FROM branches", null)
        //Loop through all branches in DB
        if (c.moveToFirst()) {
            do {
                val branch_code = c.getString(0)
                //If this branch is already visited in the given date range
                if (checkIfAlreadyVisited(branch_code, dateFrom, dateTo)) {
                    // Only branches with a visit log in range are split by sales; unvisited
                    // branches count in neither total.
                    if (checkIfHasVanSales(dateFrom, dateTo, branch_code)) {
                        hasSales++
                    } else {
                        hasNoSales++
                    }
                }
            } while (c.moveToNext())
        }
        c.close()
        return Pair(hasSales, hasNoSales)
    }

    private fun getScheduledOutletsVisited(dateFrom: String, dateTo: String): Pair<Int, Int> {
        var hasSales = 0
        var hasNoSales = 0
        // Returns one row per schedule entry, so a branch scheduled on two days in range is
        // checked and counted twice.
        val c: Cursor = db.rawQuery("SELECT branch_code FROM scheduled_branches " +
                "WHERE STRFTIME ('%Y-%m-%d', scheduled_date ) " +
                "BETWEEN ? AND ? ", arrayOf(dateFrom, dateTo))

        if (c.moveToFirst()) {
            do {
                val scheduledBranchCode = c.getString(c.getColumnIndex("branch_code"))
                // The visit and sales checks cover the whole range, not the scheduled day itself.
                if (checkIfAlreadyVisited(scheduledBranchCode, dateFrom, dateTo)) {
                    if (checkIfHasVanSales(dateFrom, dateTo, scheduledBranchCode)) {
                        hasSales++
                    } else {
                        hasNoSales++
                    }
                }
            } while (c.moveToNext())
        }
        c.close()
        return Pair(hasSales, hasNoSales)
    }

    /**
     * Totals quantities sold to branches that have no schedule entry in the range, expressed in
     * each product's biggest unit.
     */
    private fun getVanOrderWithoutSCL(dateFrom: String, dateTo: String): String {
        var unscheduledBranchProductsOrder = 0.0
        val filterArgs: MutableList<String> = ArrayList()
        filterArgs.add(dateFrom)
        filterArgs.add(dateTo)
        // Argument order must match the query: the two dates first, then the two dates of the
        // NOT IN subquery.
        filterArgs.add(dateFrom)
        filterArgs.add(dateTo)

        val query = " SELECT SUM(quantity)  , " +
                "product_item_code , uom" +
                " FROM van_account_transactions" +
                " JOIN van_account_transaction_items ON " +
                "van_account_transaction_items.transaction_id = " +
                "van_account_transactions.transaction_id" +
                " WHERE STRFTIME ('%Y-%m-%d', transaction_date ) " +
                "BETWEEN ? AND ? " +
                " AND branch_code NOT IN ( SELECT branch_code FROM scheduled_branches" +
                " WHERE STRFTIME ('%Y-%m-%d', scheduled_date ) BETWEEN ? AND ? ) AND cancelled = 0 " +
                " GROUP BY product_item_code,uom"
        // The four arguments fill the placeholders in order: the transaction range, then the
        // schedule range.
        val c: Cursor = db.rawQuery(query, filterArgs.toTypedArray())

        if (c.moveToFirst()) {
            do {
                val qty = c.getDouble(0)
                val productItemCode = c.getString(1)
                val uom = c.getString(2)
                // Returnable products are left out of the total.
                if (!isProductReturnable(productItemCode)) {
                    // Converts each product and unit group to the biggest unit before summing,
                    // e.g. 24 pieces at 12 per case adds 2.0.
                    unscheduledBranchProductsOrder += convertToBiggestUom(productItemCode, uom, qty)
                }
            } while (c.moveToNext())
        }
        c.close()

        return decimalFormat.format(unscheduledBranchProductsOrder)
    }

    private fun getCasesSoldAndUcsConversion(dateFrom: String, dateTo: String): Pair<String, String> {
        var totalCasesSold = 0.0
        var ucsConversion = 0.0
        // Rows are grouped by product and unit across all branches, so each pair is converted
        // once.
        val c: Cursor = db.rawQuery(" SELECT SUM( quantity) no_of_order ," +
                "product_item_code," +
                "uom, " +
                "branch_code" +
                " FROM van_account_transactions" +
                " JOIN van_account_transaction_items ON " +
                "van_account_transaction_items.transaction_id = " +
                "van_account_transactions.transaction_id" +
                " WHERE STRFTIME ('%Y-%m-%d', transaction_date ) " +
                "BETWEEN ? AND ? " +
                " AND cancelled =0 " +
                " GROUP BY product_item_code,uom", arrayOf(dateFrom, dateTo))

        if (c.moveToFirst()) {
            do {
                val quantity = c.getDouble(0)
                val productItemCode = c.getString(1)
                val uom = c.getString(2)
                if (!isProductReturnable(productItemCode)) {
                    totalCasesSold += convertToBiggestUom(productItemCode, uom, quantity)
                    // Returns -1.0 when no size could be read.
                    val productSize = getProductSize(productItemCode)
                    productSize.let {
                        // -1.0 means the product size could not be read
                        if (it != -1.0) {
                            // Fetches the factor from this row's unit to the product's smallest
                            // unit.
                            val smallestConversionFactor = UomUtils.getSmallestConversionFactor(productItemCode, uom, db)
                            //Get smallest UOM conversion equivalent
                            val conversion = smallestConversionFactor[UomUtils.HASH_QUANTITY] as Double
                            if (smallestConversionFactor[UomUtils.HASH_SMALLEST_UOM].toString() != "ERROR") {
                                // Quantity in the smallest unit, then scaled by size, e.g. 2 cases
                                // at 12 pieces each with size 0.5 adds 24 × 0.5 = 12.
                                val totalProductQuantity = (quantity * conversion)
                                // A size of zero or below adds nothing.
                                if (it > 0)
                                    ucsConversion += (totalProductQuantity * it)
                            }
                        }
                    }
                }
            } while (c.moveToNext())
        }
        c.close()
        // The rounding mode is set on a copy, so the shared formatter keeps its own rounding.
        val ceilingFormat = decimalFormat.clone() as DecimalFormat
        // CEILING rounds up at the second decimal, e.g. 2.301 becomes "2.31".
        ceilingFormat.roundingMode = RoundingMode.CEILING
        return Pair(ceilingFormat.format(totalCasesSold), ceilingFormat.format(ucsConversion))
    }

    //Check if product is returnable
    private fun isProductReturnable(item_code: String): Boolean {
        // Reads the returnable flag; when several rows match, the last one wins. With no row the
        // result is false, and only a value of 1 counts as returnable.
        val query = " SELECT returnable " +
                "FROM products " +
                "WHERE item_code =? "

        val c: Cursor = db.rawQuery(query, arrayOf(item_code))
        var returnable = 0
        while (c.moveToNext()) {
            returnable = c.getInt(0)
        }
        c.close()
        return returnable == 1
    }

    /**
     * True if at least one visit log exists for the branch in range. date_logged_in is compared
     * without STRFTIME.
     */
    private fun checkIfAlreadyVisited(branch_code: String, dateFrom: String, dateTo: String): Boolean {
        val c: Cursor = db.rawQuery("SELECT * FROM visit_location_logs WHERE branch_code = ? " +
                " AND date_logged_in BETWEEN ? AND ? ", arrayOf(branch_code, dateFrom, dateTo))
        val hasRecords: Boolean = c.moveToFirst()
        c.close()
        return hasRecords
    }

    /**
     * True if the branch has at least one non-cancelled van transaction in range.
     */
    private fun checkIfHasVanSales(dateFrom: String, dateTo: String, branch_code: String): Boolean {
        val c: Cursor = db.rawQuery("SELECT * FROM van_account_transactions WHERE STRFTIME " +
                "('%Y-%m-%d', transaction_date ) BETWEEN ? AND ? " +
                " AND branch_code = ? " +
                " AND cancelled = 0", arrayOf(dateFrom, dateTo, branch_code))
        val hasRecords: Boolean = c.moveToFirst()
        c.close()
        return hasRecords
    }

    /**
     * Starts at -1.0, so a missing product keeps that marker for the caller. With duplicate rows
     * the last readable size wins.
     */
    private fun getProductSize(item_code: String): Double {
        var size = -1.0
        val query = "SELECT size " +
                "FROM products " +
                "WHERE item_code =? "
        val c: Cursor = db.rawQuery(query, arrayOf(item_code))
        if (c.moveToFirst()) {
            do {
                try {
                    val indexSize = c.getColumnIndex("size")
                    size = c.getDouble(indexSize)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (c.moveToNext())
        }
        c.close()
        return size
    }

    /**
     * Turns a quantity into the product's biggest unit by dividing by the biggest conversion
     * factor.
     */
    private fun convertToBiggestUom(productCode: String, uom: String, initialQuantity: Double): Double {
        val biggestConversionFactor = UomUtils.getBiggestConversionFactor(productCode, db)
        //Get biggest UOM conversion equivalent
        val conversion = biggestConversionFactor[UomUtils.HASH_QUANTITY] as Double
        var quantity = initialQuantity
        if (biggestConversionFactor[UomUtils.HASH_BIGGEST_UOM].toString() != "ERROR") {
            // A quantity already in the biggest unit is returned unchanged; otherwise, e.g. 24
            // pieces with a factor of 12 becomes 2.0.
            if (uom != biggestConversionFactor[UomUtils.HASH_BIGGEST_UOM].toString()) {
                quantity /= conversion
            }
        } else {
            // With no biggest unit found, the product contributes zero to any total.
            quantity = 0.0
        }
        return quantity
    }

}
