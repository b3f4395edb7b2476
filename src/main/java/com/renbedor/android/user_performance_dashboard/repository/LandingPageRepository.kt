/*
 * Works out the month-to-date figures for a performance landing page from the local database,
 * which is opened for writing when the repository is built. getVisitDetails reads this month's
 * visit logs and, for each finished visit, checks the branch and looks for sales, trade inventory
 * and collections inside the visit window. Each check runs SELECT 1 lookups that try booking or AR
 * tables first and then van or VAR tables. The sales totals read setting_1 from
 * sales_target_settings to choose a value mode or one of two volume modes, which convert units
 * through UomUtils. The target, schedule-count and day helpers supply the rest, and the only thing
 * kept between calls is the shared database handle.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.seller_dashboard.SellerDashboardConstant
import com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageVisitDetails
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils

import java.util.Calendar

open class LandingPageRepository(context: Context) {
    /**
     * The handle is fetched once for each repository instance and used by every query below, and
     * this class never closes it.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Counts visits, split into scheduled and unscheduled, with sales and trade-inventory
     * breakdowns. Grouping by branch_code and date_logged_in merges repeated logs for the same
     * branch and login time into one row.
     */
    fun getVisitDetails(): LandingPageVisitDetails {
        val cursor = db.rawQuery(
            "SELECT branch_code , client_account_code , date_logged_in , date_logged_out , is_scheduled " +
                "FROM visit_location_logs WHERE STRFTIME('%Y-%m',date_logged_in) = STRFTIME('%Y-%m','now') " +
                "GROUP BY branch_code, date_logged_in",
            null
        )

        // Taken from the grouped row count before any filtering, so it includes visits still in
        // progress and visits to branches that are not listed; it can therefore exceed
        // sBranchVisits plus branchVisits.
        var totalVisits = cursor.count
        var sBranchVisits = 0
        var sBranchWithSales = 0
        var sBranchWithTI = 0

        var branchVisits = 0
        var branchWithSales = 0
        var branchWithTI = 0

        var branchAll = 0

        while (cursor.moveToNext()) {

            val branchCode = cursor.getString(0)
            val accountCode = cursor.getString(1)

            val dateLoggedIn = cursor.getString(2)
            val dateLoggedOut = cursor.getString(3)

            // Only a stored value of exactly 1 marks a scheduled visit; any other value is treated
            // as unscheduled.
            val isScheduled = if (cursor.getInt(4) == 1) true else false

            // Visits without a logout are still in progress and are not counted
            if (dateLoggedOut.isNullOrEmpty()) continue


            // All three activity lookups run before the branch-existence test, so they also run
            // for visits that the test later drops.
            val sales = withSales(branchCode, accountCode, dateLoggedIn, dateLoggedOut)
            val tradeInventory =
                withTradeInventory(branchCode, accountCode, dateLoggedIn, dateLoggedOut)
            val varColl = withArVar(branchCode, accountCode, dateLoggedIn, dateLoggedOut)

            if (isScheduled) {
                // A scheduled visit whose branch is not in scheduled_branches is dropped entirely;
                // it is not moved into the unscheduled counts.
                if (!scheduledBranchExists(branchCode)) continue

                sBranchVisits++
                if (sales) {
                    sBranchWithSales++
                }
                if (tradeInventory) sBranchWithTI++

                if (!varColl) continue
            } else {
                // Unscheduled visits are checked against the branches table instead, which keys
                // branches by its code column.
                if (!branchExists(branchCode)) continue
                branchVisits++

                if (sales) branchWithSales++
                if (tradeInventory) branchWithTI++

                if (!varColl) continue
            }
            // branchAll only counts visits that passed the branch check and had a collection;
            // sales and trade inventory do not affect it. For example, a scheduled visit with
            // sales but no collection raises sBranchVisits and sBranchWithSales and leaves
            // branchAll unchanged.
            branchAll++
        }
        cursor.close()

        // The arguments are positional, so each count reaches its matching constructor parameter
        // only while this order is kept.
        return LandingPageVisitDetails(
            sBranchVisits, branchVisits, sBranchWithSales, branchWithSales,
            sBranchWithTI, branchWithTI, branchAll, totalVisits
        )
    }

    /**
     * Matches any schedule row for the branch on any date, not only on the visit's date; several
     * matching rows give the same result as one.
     */
    private fun scheduledBranchExists(branchCode: String): Boolean {
        val cursor =
            db.rawQuery(" SELECT 1 FROM scheduled_branches WHERE branch_code =? ", arrayOf(branchCode))
        val hasRecord = cursor.moveToFirst()
        cursor.close()
        return hasRecord
    }

    private fun branchExists(branchCode: String): Boolean {
        val cursor =
            db.rawQuery(" SELECT 1 FROM branches WHERE code =? ", arrayOf(branchCode))
        val hasRecord = cursor.moveToFirst()
        cursor.close()
        return hasRecord
    }

    /**
     * Sales inside the visit window come from either source: non-cancelled booking orders with a
     * positive sub_w_tax_total, or non-cancelled van transactions. The van query has no amount
     * filter. The lower bound compares the day parts of both values, while the upper bound
     * compares the day text with the raw logout value, so it relies on text ordering.
     */
    private fun withSales(
        branchCode: String,
        accountCode: String,
        dateLoggedIn: String,
        dateLoggedOut: String,
    ): Boolean {

        val cursor =
            db.rawQuery(
                "SELECT 1 FROM booking_account_order_informations WHERE branch_code = ? "
                        + " AND client_account_code = ? "
                        + " AND sub_w_tax_total > 0 "
                        + " AND cancel_status = 0 "
                        + " AND STRFTIME('%Y-%m-%d',timestamp) >= STRFTIME('%Y-%m-%d', ?) "
                        + " AND STRFTIME('%Y-%m-%d',timestamp) <= ? ",
                arrayOf(
                    branchCode,
                    accountCode,
                    dateLoggedIn,
                    dateLoggedOut
                )
            )
        val hasSales = cursor.moveToFirst()
        cursor.close()

        if (hasSales) {
            return true
        } else {
            // The van table is queried only when no booking order matched, so a booking hit avoids
            // the second query.
            val vanCursor =
                db.rawQuery(
                    "SELECT 1 FROM van_account_transactions WHERE branch_code =? "
                            + " AND account_code =? "
                            + " AND cancelled = 0 "
                            + " AND STRFTIME('%Y-%m-%d',transaction_date) >= STRFTIME('%Y-%m-%d', ?) "
                            + " AND STRFTIME('%Y-%m-%d',transaction_date) <= ? ",
                    arrayOf(
                        branchCode,
                        accountCode,
                        dateLoggedIn,
                        dateLoggedOut
                    )
                )
            val hasVANSales = vanCursor.moveToFirst()
            vanCursor.close()

            return hasVANSales
        }
    }

    /**
     * Trade inventory counts when a booking order in the window has at least one item with
     * trade_inventory above zero. The scalar subquery returns the first such item's positive
     * value, or NULL when there is none, and NULL fails the outer comparison. Unlike withSales,
     * neither query filters out cancelled records.
     */
    private fun withTradeInventory(
        branchCode: String,
        accountCode: String,
        dateLoggedIn: String,
        dateLoggedOut: String,
    ): Boolean {
        val cursor = db.rawQuery(
            " SELECT 1 FROM booking_account_order_informations WHERE branch_code =? "
                    + " AND client_account_code =? "
                    + " AND STRFTIME('%Y-%m-%d',timestamp) >= STRFTIME('%Y-%m-%d', ?) "
                    + " AND STRFTIME('%Y-%m-%d',timestamp) <= ? "
                    + " AND (SELECT trade_inventory FROM booking_account_order_items WHERE booking_account_order_items.system_id = booking_account_order_informations.system_id AND trade_inventory > 0 ) > 0 ",
            arrayOf(
                branchCode,
                accountCode,
                dateLoggedIn,
                dateLoggedOut
            )
        )
        val hasInventory = cursor.moveToFirst()
        cursor.close()
        if (hasInventory) {
            return true
        } else {
            val vanCursor =
                db.rawQuery(
                    "SELECT 1 FROM van_account_trade_inventories WHERE branch_code =? "
                            + " AND account_code =? "
                            + " AND STRFTIME('%Y-%m-%d',transaction_date) >= STRFTIME('%Y-%m-%d', ?) "
                            + " AND STRFTIME('%Y-%m-%d',transaction_date) <= ? ",
                    arrayOf(
                        branchCode,
                        accountCode,
                        dateLoggedIn,
                        dateLoggedOut
                    )
                )
            val hasVANInventory = vanCursor.moveToFirst()
            vanCursor.close()
            return hasVANInventory
        }
    }

    /**
     * Collections are matched on different dates in each source: invoice_date for ar_collections
     * and official_receipt_date for var_collections. Either source alone makes the result true.
     */
    private fun withArVar(
        branchCode: String,
        accountCode: String,
        dateLoggedIn: String,
        dateLoggedOut: String,
    ): Boolean {
        val cursor =
            db.rawQuery(
                "SELECT 1 FROM ar_collections WHERE branch_code =? "
                        + " AND account_code =? "
                        + " AND STRFTIME('%Y-%m-%d',invoice_date) >= STRFTIME('%Y-%m-%d', ?) "
                        + " AND STRFTIME('%Y-%m-%d',invoice_date) <= ? ",
                arrayOf(
                    branchCode,
                    accountCode,
                    dateLoggedIn,
                    dateLoggedOut
                )
            )
        val hasPayment = cursor.moveToFirst()
        cursor.close()
        if (hasPayment) {
            return true
        } else {
            val vanCursor =
                db.rawQuery(
                    "SELECT 1 FROM var_collections WHERE branch_code =? "
                            + " AND account_code =? "
                            + " AND STRFTIME('%Y-%m-%d',official_receipt_date) >= STRFTIME('%Y-%m-%d', ?) "
                            + " AND STRFTIME('%Y-%m-%d',official_receipt_date) <= ? ",
                    arrayOf(
                        branchCode,
                        accountCode,
                        dateLoggedIn,
                        dateLoggedOut
                    )
                )
            val hasVarPayment = vanCursor.moveToFirst()
            vanCursor.close()
            return hasVarPayment
        }
    }

    /**
     * Only counts schedules whose branch exists in branches. The date test is exact text equality,
     * so DateTimeUtils.getDate must return text in the same format as the stored scheduled_date.
     */
    fun getScheduleCountForToday(): Int {
        val cursor =
            db.rawQuery("SELECT COUNT(*) FROM scheduled_branches WHERE scheduled_date = ? "
                    + " AND branch_code IN "
                    + " ( SELECT code FROM branches ) ",
                arrayOf(DateTimeUtils.getDate()))
        var sCount = 0
        if (cursor.moveToFirst()) sCount = cursor.getInt(0)
        cursor.close()
        return sCount
    }

    /**
     * Unlike the daily count, this count has no branches filter. SQLite evaluates 'now' in UTC, so
     * the month boundary follows UTC and not the device's local time.
     */
    fun getScheduleCountForThisMonth(): Int {
        val cursor =
            db.rawQuery("SELECT COUNT(*) FROM scheduled_branches" +
                    " WHERE strftime('%Y-%m',scheduled_date) = STRFTIME('%Y-%m','now')", null)
        var sCount = 0
        if (cursor.moveToFirst()) sCount = cursor.getInt(0)
        cursor.close()
        return sCount
    }

    /**
     * Reads setting_1 from the first settings row. It returns the empty string when the table has
     * no rows or the query throws, and then no branch of the when blocks in the sales methods
     * matches, so the sales totals are 0.0.
     */
    private fun getTargetSetting(): String {
        var method = ""
        try {
            val cursor = db.rawQuery("SELECT setting_1 FROM sales_target_settings", null)
            if (cursor.moveToFirst()) method = cursor.getString(0)
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return method
    }

    /**
     * Reads the setting once and passes it down, then runs one item query for each non-cancelled
     * booking order this month and adds up the per-order results.
     */
    fun getSalesFromBAOF(): Double {
        val setting = this.getTargetSetting()
        val cursor =
            db.rawQuery(" SELECT system_id FROM booking_account_order_informations WHERE cancel_status =0 "
                    + " AND STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now')", null)
        var sales = 0.0
        if (cursor.moveToFirst()) {
            do {
                val systemId = cursor.getString(0)
                sales += this.baofSales(setting, systemId)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return sales
    }

    /**
     * "value" adds each line's sub_w_tax as it is stored. "volume biggest" divides the quantity by
     * the factor unless the line is already in the biggest UOM: with a factor of 12, 24 units of
     * another UOM add 2. An ERROR UOM adds nothing. "volume smallest" multiplies the quantity, so
     * 3 with a factor of 12 adds 36. Any other setting adds nothing.
     */
    private fun baofSales(targetSettings: String, systemId: String): Double {
        val cursor =
            db.rawQuery(" SELECT no_of_order , unit , sub_w_tax , item_code FROM booking_account_order_items"
                    + " WHERE system_id =? ", arrayOf(systemId))
        var sales = 0.0
        if (cursor.moveToFirst()) {
            do {
                var qty = cursor.getDouble(0)
                val unit = cursor.getString(1)
                val wTax = cursor.getDouble(2)
                val itemCode = cursor.getString(3)
                when (targetSettings) {
                    "value" -> sales += wTax
                    "volume biggest" -> {
                        val result =
                            UomUtils.getBiggestConversionFactor(itemCode, db)
                        // The factor is read before the ERROR check, and the cast throws unless
                        // the map holds a Double under HASH_QUANTITY.
                        val factor = result[UomUtils.HASH_QUANTITY] as Double
                        val biggestUom = result[UomUtils.HASH_BIGGEST_UOM].toString()
                        if (biggestUom != "ERROR")
                            qty = if (unit == biggestUom) qty else qty / factor
                        else qty = 0.0
                        sales += qty
                    }
                    "volume smallest" -> {
                        val result =
                            UomUtils.getSmallestConversionFactor(itemCode, unit, db)
                        val factor = result[UomUtils.HASH_QUANTITY] as Double
                        val factorUom = result[UomUtils.HASH_SMALLEST_UOM].toString()
                        if (factorUom != "ERROR") {
                            qty *= factor
                            sales += qty
                        }
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return sales
    }

    /**
     * Reads van lines through a join so that cancelled and out-of-month transactions are filtered
     * at the line level. In value mode the line amount is quantity times price_with_tax, not a
     * stored total, and the volume modes convert units the same way baofSales does.
     */
    fun getSalesFromVAOF(): Double {
        val setting = this.getTargetSetting()
        val cursor =
            db.rawQuery(" SELECT quantity , price_with_tax , product_item_code , uom FROM van_account_transaction_items"
                    + " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id"
                    + " WHERE cancelled =0  AND STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now')",
                null)
        var sales =  0.0
        if (cursor.moveToFirst()) {
            do {
                var qty = cursor.getDouble(0)
                val priceWithTax = cursor.getDouble(1)
                val productItemCode = cursor.getString(2)
                val uom = cursor.getString(3)
                when (setting) {
                    "value" -> sales += (qty * priceWithTax)
                    "volume biggest" -> {
                        val result = UomUtils.getBiggestConversionFactor(productItemCode,
                            db)
                        val factor = result[UomUtils.HASH_QUANTITY] as Double
                        val biggestUom = result[UomUtils.HASH_BIGGEST_UOM].toString()
                        if (biggestUom != "ERROR")
                            qty = if (uom == biggestUom) qty else qty / factor
                        else qty = 0.0
                        sales += qty
                    }
                    "volume smallest" -> {
                        val result = UomUtils.getSmallestConversionFactor(productItemCode,
                            uom, db)
                        val factor = result[UomUtils.HASH_QUANTITY] as Double
                        val factorUom = result[UomUtils.HASH_SMALLEST_UOM].toString()
                        if (factorUom != "ERROR") {
                            qty *= factor
                            sales += qty
                        }
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return sales
    }

    /**
     * Builds the target query from setting_2. The branch and user-by-branch settings sum the month
     * column over the whole table without filtering by username. user_by_product_group sums the
     * user's rows and uses COALESCE to give 0 when there are none. Any other setting reads the
     * month column of the user's first row, and 0.0 is returned when no row comes back.
     */
    fun getTargetValue(username: String): Double {
        val monthName = this.getMonthNameFromSalesTargetTable(Calendar.getInstance().get(Calendar.MONTH))
        val cursor = db.rawQuery("SELECT setting_2 FROM sales_target_settings", null)
        val method =
            if (cursor.moveToFirst()) cursor.getString(0)
            else ""
        var targetQuery = ""
        var args = arrayOf<String>()
        when {
            method.equals(SellerDashboardConstant.SETTING_BRANCH, ignoreCase = true) ||
                method.equals(SellerDashboardConstant.SETTING_USER_BY_BRANCH, ignoreCase = true) -> {
                // The month name is placed directly into the SQL as a column name, but it can only
                // come from the fixed array in getMonthNameFromSalesTargetTable.
                targetQuery = "SELECT SUM($monthName) FROM sales_targets"
                args = arrayOf()
            }
            method.equals("user_by_product_group", ignoreCase = true) -> {
                targetQuery = "SELECT COALESCE(SUM($monthName), 0) FROM sales_targets WHERE username = ?"
                args = arrayOf(username)
            }
            else -> {
                targetQuery = "SELECT $monthName FROM sales_targets WHERE username = ?"
                args = arrayOf(username)
            }
        }
        // The settings cursor is closed only after method has been read, because method is needed
        // to choose the query.
        cursor.close()
        val secondCursor = db.rawQuery(targetQuery, args)
        // On a new cursor, moveToNext moves to the first row, so this works the same as
        // moveToFirst.
        if (secondCursor.moveToNext()) {
            val target = secondCursor.getDouble(0)
            secondCursor.close()
            return target
        }
        secondCursor.close()
        return 0.0
    }

    /**
     * Expects the zero-based Calendar.MONTH value: 0 gives JAN and 11 gives DEC, and anything
     * outside 0 to 11 throws an index error.
     */
    private fun getMonthNameFromSalesTargetTable(position: Int): String {
        val months =
            arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
        return months[position]
    }

    /**
     * returns the days of the month
     * 1st element is today
     * 2nd element is the last day
     */
    fun getDaysOfTheMonth(): DoubleArray {
        // Both values use device local time. On day 10 of a 30-day month the result is [10.0,
        // 30.0], and setting only DAY_OF_MONTH on the second Calendar keeps its current month and
        // year.
        val today = Calendar.getInstance()
        val lastDay = Calendar.getInstance()
        lastDay.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH))
        return doubleArrayOf(today[Calendar.DAY_OF_MONTH].toDouble(),
            lastDay[Calendar.DAY_OF_MONTH].toDouble())
    }
}
