/*
 * Compares sales targets stored in the sales_targets table with actual sales read from the
 * booking, invoice or van transaction tables. getTarget first probes one target row to learn which
 * column the targets are keyed by, as a primary column (branch or user) and an optional secondary
 * column (brand, product or product group). getTargetFor then builds a grouped SUM query scaled to
 * the chosen time frame. For each non-zero group it calls getSales with that group's key values to
 * total the matching sales. The primary_column and secondary_column aliases in the companion
 * object tie the SQL aliases to the cursor reads. Every numeric result passes through
 * formatDecimal, which rounds it to two decimals.
 */
package com.renbedor.android.renbedor_assistant.repository

import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.renbedor_assistant.model.TargetSales
import com.renbedor.android.main.AppContextBridge
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.target.TargetSales.TargetSalesUtils
import com.renbedor.android.util.AesHelper
import java.math.BigDecimal
import java.util.Calendar
import javax.inject.Inject

/**
 * Holds no state between calls apart from three helpers resolved once at construction, so each
 * getTarget call re-reads the column setup, the target setting and the 8oz flag.
 */
class TargetRepository
@Inject
constructor(
    contextBridge: AppContextBridge,
    private val database: SQLiteDatabase,
) {
    private val planSalesUtils = contextBridge.getPlanSalesUtils()
    private val targetSalesUtil = contextBridge.getTargetSalesUtils()
    // Falls back to an empty string when no name is stored or it does not decrypt, and
    // getTargetFor then leaves out the username filter.
    private val currentUserName = AesHelper.decrypt(contextBridge.getSharedPrefs().getString("username", null)) ?: ""

    // Returns exactly two entries: index 0 is the primary key column, index 1 is the secondary
    // column or an empty string. Only the first row returned by the probe decides the layout used
    // for every row.
    private fun getTargetColumnsBy(): Array<String> {
        // Detect which columns the targets are set by
        val columnQuery = """SELECT
    CASE
        WHEN brand IS NOT NULL AND brand != '' THEN 'brand'
        WHEN product_code IS NOT NULL AND product_code != '' THEN 'product_code'
        WHEN product_group_code IS NOT NULL AND product_group_code != '' THEN 'product_group_code'
        ELSE ''
    END AS $SECONDARY_COLUMN,
    
    CASE
        WHEN branch_code IS NOT NULL AND branch_code != '' THEN 'branch_code'
        ELSE 'username'
    END AS $PRIMARY_COLUMN
FROM sales_targets
LIMIT 1""".trimIndent()

        database.rawQuery(columnQuery, null).use { cursor ->
            return if (cursor.moveToFirst()) {
                // The SQL CASE always yields 'branch_code' or 'username' here, so the empty
                // fallback only covers a NULL read.
                val primaryColumn = cursor.getString(cursor.getColumnIndexOrThrow(PRIMARY_COLUMN)) ?: ""
                val secondaryColumn = cursor.getString(cursor.getColumnIndexOrThrow(SECONDARY_COLUMN)) ?: ""
                arrayOf(primaryColumn, secondaryColumn)
            } else {
                // With an empty sales_targets table, the layout defaults to per-user with no
                // secondary column.
                arrayOf("username", "")
            }
        }
    }

    // The view selects the sales source (one of the SALES_* constants), and timeFrame is one of
    // the *_TIME_FRAME constants. An empty branchCode means no branch filter is taken from the
    // caller.
    fun getTarget(
        viewType: String,
        branchCode: String,
        timeFrame: String,
    ): List<TargetSales> {
        val is8Oz = planSalesUtils.is8OzEnable()
        // Index 0 is the measure ("By Value" is checked in getSales), and index 1 is the scope
        // mode such as "By Branch" or "By User By Product Group".
        val targetSetting = targetSalesUtil.targetSetting
        val targetColumnBy = getTargetColumnsBy()
        return getTargetFor(
            viewType,
            timeFrame,
            targetColumnBy,
            branchCode,
            targetSetting[0],
            targetSetting[1],
            is8Oz,
        )
    }

    private fun getTargetFor(
        view: String,
        timeFrame: String,
        targetColumnBy: Array<String>,
        branchCode: String,
        targetSetting: String,
        targetSetBy: String,
        is8Oz: Boolean,
    ): List<TargetSales> {
        // These two flags only decide which WHERE filters are added. The GROUP BY choice below
        // matches targetSetBy directly.
        val isTargetSetByUser = isUserScopedTarget(targetSetBy)
        val isTargetSetByBranch = isBranchScopedTarget(targetSetBy)

        // Build SELECT statement and GROUP BY clause dynamically
        val primaryColumn = targetColumnBy[0]
        val secondaryColumn = targetColumnBy[1]

        // Build SELECT statement with optional secondary column
        var groupBy = ""
        var primarySelect = ""
        var secondarySelect = ""

        // Add primary column
        if (primaryColumn.isNotEmpty()) {
            // The primary column is always selected, even when it is not part of GROUP BY. In a
            // grouped query, SQLite then returns its value from one row of each group.
            primarySelect = "sales_targets.$primaryColumn AS $PRIMARY_COLUMN, "
            // The primary column is grouped only when the scope mode agrees with the detected
            // column and there is no secondary column. For example, "By User" with username groups
            // per user, while "By User" with branch_code leaves groupBy empty, so the whole table
            // collapses into one summed row.
            groupBy =
                when (targetSetBy) {
                    "By User By Product Group", "By User" ->
                        if (primaryColumn != "branch_code" && secondaryColumn.isEmpty()) {
                            "sales_targets.$primaryColumn"
                        } else {
                            ""
                        }
                    "By User By Branch", "By Branch" ->
                        if (primaryColumn == "branch_code" && secondaryColumn.isEmpty()) {
                            "sales_targets.$primaryColumn"
                        } else {
                            ""
                        }
                    else -> ""
                }
        }

        // Add secondary column
        if (secondaryColumn.isNotEmpty()) {
            // A secondary column is always grouped. Since the primary grouping is only set when
            // there is no secondary column, the result here is GROUP BY on the secondary column
            // alone.
            secondarySelect = "sales_targets.$secondaryColumn AS $SECONDARY_COLUMN, "
            groupBy =
                if (groupBy.isNotEmpty()) {
                    "$groupBy, sales_targets.$secondaryColumn"
                } else {
                    "sales_targets.$secondaryColumn"
                }
        }

        // Build GROUP BY clause
        if (groupBy.isNotEmpty()) {
            groupBy = "GROUP BY $groupBy"
        }

        // Execute query
        var query: String
        val targetSalesList = mutableListOf<TargetSales>()
        val whereClauses = mutableListOf<String>()
        val args = mutableListOf<String>()
        // The filters are added in the same order as their bound values in args, first branch and
        // then username. The rawQuery placeholders depend on this order.
        if (branchCode.isNotEmpty() && isTargetSetByBranch) {
            whereClauses.add("branch_code = ?")
            args.add(branchCode)
        }
        if (isTargetSetByUser && currentUserName.isNotEmpty()) {
            whereClauses.add("username = ?")
            args.add(currentUserName)
        }
        if (is8Oz) {
            // In 8oz mode, only rows whose size starts with a digit are kept, so that multiplying
            // by size in sumTarget works on numeric text.
            whereClauses.add("size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'")
        }
        val whereClause =
            if (whereClauses.isEmpty()) {
                ""
            } else {
                "WHERE ${whereClauses.joinToString(" AND ")}"
            }
        // The 8oz variant joins products on product_code = item_code so that size is available for
        // the per-unit scaling in sumTarget.
        query =
            if (is8Oz) {
                """
            SELECT 
                $primarySelect
                $secondarySelect
                CAST(${sumTarget(timeFrame, true)} AS FLOAT) AS total
            FROM sales_targets
            JOIN products
                ON product_code = item_code
            ${whereClause}
            $groupBy
            """
            } else {
                """
            SELECT 
                $primarySelect
                $secondarySelect
                CAST(${sumTarget(timeFrame, false)} AS FLOAT) AS total
            FROM sales_targets
            ${whereClause}
            $groupBy
            """
            }.trimIndent()
        database.rawQuery(query, if (args.isEmpty()) null else args.toTypedArray()).use { cursor ->

            if (cursor.moveToFirst()) {
                // Calling continue inside a do-while jumps to the moveToNext condition, so a
                // zero-target row is skipped without ending the loop.
                do {
                    val primaryColumnValue = cursor.getString(cursor.getColumnIndexOrThrow(PRIMARY_COLUMN))
                    val secondaryColumnValue =
                        if (secondarySelect.isNotEmpty()) {
                            // The secondary value is only read when the column was selected.
                            // Otherwise the alias does not exist and getColumnIndexOrThrow would
                            // throw.
                            cursor.getString(cursor.getColumnIndexOrThrow(SECONDARY_COLUMN))
                        } else {
                            ""
                        }
                    val totalTarget = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                    if (totalTarget == 0.0) continue

                    // The total is rounded to two decimals in Locale.US text before it becomes a
                    // BigDecimal, so 1234.567 becomes 1234.57.
                    val formattedTarget = formatDecimal(totalTarget)
                    // Runs one sales query per target row, using that row's key values as filters.
                    val sales =
                        getSales(
                            view,
                            timeFrame,
                            targetSetting,
                            branchCode,
                            targetSetBy,
                            is8Oz,
                            primaryColumnValue,
                            secondaryColumnValue,
                            targetColumnBy,
                        )
                    val columnValue = getSetupColumnValue(primaryColumnValue, secondaryColumnValue, secondarySelect)
                    val columnType = getSetupColumnLabel(primaryColumn, secondaryColumn, secondarySelect)
                    val targetSales =
                        TargetSales(
                            setupColumnValue = columnValue,
                            setupColumn = columnType,
                            target = BigDecimal(formattedTarget),
                            actual = sales,
                            remaining = BigDecimal.ZERO,
                            timeFrame = timeFrame.replace("_", " ").lowercase(java.util.Locale.ROOT),
                        )

                    targetSalesList.add(targetSales)
                } while (cursor.moveToNext())
            }
        }

        return targetSalesList
    }

    // Produces a display label for the key column: the secondary column's label when one was
    // selected, otherwise the primary one. Any other column name has its underscores turned into
    // spaces.
    private fun getSetupColumnLabel(
        primaryColumn: String,
        secondaryColumn: String,
        secondarySelect: String,
    ): String =
        if (secondarySelect.isNotEmpty()) {
            when (secondaryColumn) {
                "product_code" -> "product"
                "product_group_code" -> "product group"
                else -> secondaryColumn.replace("_", " ").lowercase()
            }
        } else {
            when (primaryColumn) {
                "username" -> "user"
                "branch_code" -> "branch"
                else -> primaryColumn.replace("_", " ").lowercase()
            }
        }

    // Chooses the key value shown to the user with the same rule as getSetupColumnLabel, so the
    // label and the value always refer to the same column.
    private fun getSetupColumnValue(
        primaryValue: String,
        secondaryValue: String,
        secondarySelect: String,
    ): String =
        if (secondarySelect.isNotEmpty()) {
            secondaryValue
        } else {
            primaryValue
        }

    // Returns the SQL aggregate expression for the target total. Month columns in sales_targets
    // are named by the month names returned from targetSalesUtil, and the name is inlined into the
    // SQL. Partial periods scale the monthly figure by a ratio rounded to two decimals. For
    // example, a monthly target of 3100 in a 31-day month gives 3100 * 0.03 = 93 for Today.
    private fun sumTarget(
        timeFrame: String,
        is8Oz: Boolean,
    ): String =
        when (timeFrame) {
            WEEK_TIME_FRAME -> {
                val month = targetSalesUtil.getMonthNameFromSalesTargetTable(targetSalesUtil.getCurrentMonth())
                val ratio = formatDecimal(getCurrentWeekRatioInMonth())
                // In 8oz mode, each row's monthly target is multiplied by its product size before
                // the week ratio is applied.
                if (is8Oz) "SUM(($month * size) * $ratio)" else "SUM($month * $ratio)"
            }
            YEAR_TIME_FRAME -> {
                val months = listOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
                // The year total is the sum of twelve separate monthly SUMs, for example "SUM(JAN)
                // + SUM(FEB) + ... + SUM(DEC)".
                months.joinToString(
                    separator = " + ",
                ) {
                    if (is8Oz) "SUM($it * size)" else "SUM($it)"
                }
            }
            MONTH_TIME_FRAME -> {
                val month = targetSalesUtil.getMonthNameFromSalesTargetTable(targetSalesUtil.getCurrentMonth())
                if (is8Oz) "SUM($month * size)" else "SUM($month)"
            }
            TODAY_TIME_FRAME -> {
                val month = targetSalesUtil.getMonthNameFromSalesTargetTable(targetSalesUtil.getCurrentMonth())
                // For a 30-day month, 1.0 / 30 = 0.0333, which is formatted as "0.03".
                val ratio = formatDecimal(1.0 / getDaysInCurrentMonth())
                if (is8Oz) "SUM(($month * size) * $ratio)" else "SUM($month * $ratio)"
            }
            MONTH_TO_DATE_TIME_FRAME -> {
                val month = targetSalesUtil.getMonthNameFromSalesTargetTable(targetSalesUtil.getCurrentMonth())
                val calendar = Calendar.getInstance()
                val currentDay = calendar[Calendar.DAY_OF_MONTH]
                val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                // On day 15 of a 30-day month, the ratio is 15 / 30 = "0.50", so half of the
                // monthly target is counted.
                val ratio = formatDecimal(currentDay.toDouble() / maxDays)
                if (is8Oz) "SUM(($month * size) * $ratio)" else "SUM($month * $ratio)"
            }
            else -> ""
        }

    // Returns the length of the current month in the device's default calendar and time zone, for
    // example 28 or 29 for February.
    private fun getDaysInCurrentMonth(): Int {
        val calendar = Calendar.getInstance()
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    // Returns the share of the current month's days that fall in the current Monday-to-Sunday
    // week. For example, if a 31-day month starts on a Thursday, the first week is clamped to
    // Thursday 1st through Sunday 4th, giving 4 / 31 = 0.129, which sumTarget formats as "0.13".
    private fun getCurrentWeekRatioInMonth(): Double {
        // Setting Monday as the first day of the week makes the DAY_OF_WEEK sets below land on
        // this week's Monday and the following Sunday, instead of a Sunday-started week.
        val calendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY }
        val todayDate = calendar.time
        val firstDayOfMonth = (calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val lastDayOfMonth =
            (calendar.clone() as Calendar).apply {
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
        val startDayOfWeek = (calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
        val endDayOfWeek = (calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY) }

        // Limit startDayOfWeek and endDayOfWeek within the range of the current month
        if (startDayOfWeek.before(firstDayOfMonth)) {
            startDayOfWeek.time = firstDayOfMonth.time
        }
        if (endDayOfWeek.after(lastDayOfMonth)) {
            endDayOfWeek.time = lastDayOfMonth.time
        }

        // Calculate the total days in the month
        val totalDaysInMonth = Math.round((lastDayOfMonth.time.time - firstDayOfMonth.time.time) / (1000.0 * 60 * 60 * 24)) + 1

        // Calculate the days of the current week that fall within the month
        val daysInCurrentWeek = Math.round((endDayOfWeek.time.time - startDayOfWeek.time.time) / (1000.0 * 60 * 60 * 24)) + 1

        val ratio = daysInCurrentWeek.toDouble() / totalDaysInMonth.toDouble()
        return ratio
    }

    // Totals the sales that match one target row. view chooses which header and item tables are
    // used, timeFrame becomes the date WHERE clause, and targetSetting2 (the scope mode) adds a
    // branch filter. A detected secondary column adds a product filter. With targetSetting "By
    // Value" the result is the sum of quantity times price. Otherwise each item row's quantity is
    // converted, by 8oz size or by unit of measure.
    fun getSales(
        view: String,
        timeFrame: String,
        targetSetting: String,
        branchCode: String,
        targetSetting2: String,
        is8OzEnable: Boolean,
        primaryColumnValue: String,
        secondaryColumnValue: String,
        targetColumn: Array<String>,
    ): BigDecimal {
        val primaryColumn = targetColumn[0]
        val secondaryColumn = targetColumn[1]
        var dateConditionColumn = ""
        var itemTable = ""
        var priceColumn = ""
        var itemOnBranchColumn = ""
        var itemTableColumn = ""
        var headerTableColumn = ""
        var branchColumn = ""
        var headerTable = ""
        var quantityColumnBooking = "" // qualified quantity column used in the value sum
        var quantityColumn = ""
        var uomName = ""
        // Each view maps the same roles onto its own tables: the header to item join key, the date
        // column, the price, the item code column, the quantity column and the unit column.
        when (view) {
            SALES_BOOKING -> {
                dateConditionColumn = timeConditionBuilder(timeFrame, "booking_account_order_informations.timestamp")
                itemTable = "booking_account_order_items"
                headerTable = "booking_account_order_informations"
                headerTableColumn = "booking_account_order_informations.system_id"
                priceColumn = "booking_account_order_items.w_tax"
                itemTableColumn = "booking_account_order_items.system_id"
                branchColumn = "$headerTable.branch_code"
                itemOnBranchColumn = "item_code"
                quantityColumnBooking = "booking_account_order_items.no_of_order"
                quantityColumn = "no_of_order"
                uomName = "unit"
            }
            SALES_ACTUAL -> {
                dateConditionColumn = timeConditionBuilder(timeFrame, "actual_invoices.invoice_date")
                itemTable = "actual_invoice_items"
                headerTable = "actual_invoices"
                headerTableColumn = "actual_invoices.invoice_number"
                priceColumn = "actual_invoice_items.price"
                itemTableColumn = "actual_invoice_items.invoice_number"
                branchColumn = "$headerTable.branch_code"
                itemOnBranchColumn = "product_code"
                quantityColumnBooking = "actual_invoice_items.quantity_received"
                quantityColumn = "quantity_received"
                uomName = "unit_of_measure"
            }
            SALES_VAN -> {
                dateConditionColumn = timeConditionBuilder(timeFrame, "van_account_transactions.transaction_date")
                itemTable = "van_account_transaction_items"
                headerTable = "van_account_transactions"
                headerTableColumn = "van_account_transactions.transaction_id"
                priceColumn = "van_account_transaction_items.price_with_tax"
                itemTableColumn = "van_account_transaction_items.transaction_id"
                branchColumn = "$headerTable.branch_code"
                itemOnBranchColumn = "product_item_code"
                quantityColumnBooking = "van_account_transaction_items.quantity"
                quantityColumn = "quantity"
                uomName = "uom"
            }
        }
        // Values bound to the placeholders in dateConditionColumn, in order
        val queryArgs = mutableListOf<String>()
        var joinClause = ""
        // The branch filter is added for branch-scoped modes, either when the caller gave a branch
        // or when targets are grouped per branch. For example, "By Branch" with branch_code and no
        // secondary column binds the row's primary value, such as "B01". dateConditionColumn
        // already starts with WHERE, so the filter is appended with AND.
        if ((targetSetting2 == "By User By Branch" || targetSetting2 == "By Branch")) {
            if ((primaryColumn == "branch_code" && secondaryColumn.isEmpty()) ||
                branchCode.isNotEmpty()
            ) {
                dateConditionColumn += " AND $branchColumn = ?"
                queryArgs.add(if (branchCode.isEmpty()) primaryColumnValue else branchCode)
            }
        }

        val outerCondition: String
        // With a product-type secondary column, sales are joined to products and restricted to the
        // target row's secondary value. product_code targets are compared with products.item_code,
        // while brand and product_group_code use the column of the same name.
        if (secondaryColumn == "brand" || secondaryColumn == "product_code" || secondaryColumn == "product_group_code") {
            val itemColumn: String = if (secondaryColumn == "product_code") "item_code" else secondaryColumn

            outerCondition = if (secondaryColumn.isNotEmpty()) secondaryColumnValue else primaryColumnValue
            joinClause = " INNER JOIN ${"products"} ON $itemTable.$itemOnBranchColumn = products.item_code"
            dateConditionColumn += " AND products.$itemColumn = ? "
            queryArgs.add(outerCondition)
        }
        // queryArgs holds the branch value first and the product value second, matching the order
        // in which their placeholders were appended.
        val selectionArgs = if (queryArgs.isEmpty()) null else queryArgs.toTypedArray()

        if (targetSetting == "By Value") {
            val sumQuery = """
                    SELECT CAST(SUM($quantityColumnBooking * $priceColumn) AS FLOAT) 
                    FROM $itemTable 
                    INNER JOIN $headerTable 
                        ON $itemTableColumn = $headerTableColumn 
                    $joinClause
                    $dateConditionColumn
            """.trimIndent()
            // This aggregate query returns exactly one row. The double is parsed through its
            // string form and then rounded to two decimals.
            database.rawQuery(sumQuery, selectionArgs).use { filterCursor ->

                if (filterCursor.moveToFirst()) {
                    var count: BigDecimal =
                        BigDecimal(
                            filterCursor.getDouble(0).toString(),
                        )
                    return BigDecimal(formatDecimal(count.toDouble()))
                }
                return BigDecimal.ZERO
            }
        }

        val query = """
                SELECT $itemTable.* 
                FROM 
                $itemTable 
                INNER JOIN $headerTable 
                    ON $itemTableColumn = $headerTableColumn
                $joinClause
                $dateConditionColumn
            """
            .trimIndent()
        // Starting from before the first row, moveToNext visits every matching item row, and the
        // total stays zero when there are none.
        database.rawQuery(query, selectionArgs).use { filterCursor ->

            var count = BigDecimal.ZERO

            while (filterCursor.moveToNext()) {
                val filterValue = filterCursor.getString(filterCursor.getColumnIndexOrThrow(itemOnBranchColumn))
                val quantity = filterCursor.getInt(filterCursor.getColumnIndexOrThrow(quantityColumn))
                val uom = filterCursor.getString(filterCursor.getColumnIndexOrThrow(uomName))
                count =
                    if (is8OzEnable) {
                        // In 8oz mode, each unit counts as the item's 8oz factor from
                        // planSalesUtils.
                        count.add(BigDecimal(quantity).multiply(BigDecimal(planSalesUtils.get8Oz(filterValue).toString())))
                    } else {
                        // Otherwise, the quantity is converted through the row's unit of measure,
                        // and targetSetting is passed in so the conversion can depend on it.
                        val value = targetSalesUtil.getUomConversion(filterValue, quantity, uom, targetSetting)
                        count.add(value)
                    }
            }
            return BigDecimal(formatDecimal(count.toDouble()))
        }
    }

    // Every branch starts the clause with " WHERE" so that getSales can append its filters with "
    // AND". DATE() drops the time part before the comparison.
    private fun timeConditionBuilder(
        mTimeFrame: String,
        dateConditionColumn: String,
    ): String =
        when (mTimeFrame) {
            WEEK_TIME_FRAME ->
                " WHERE DATE($dateConditionColumn) BETWEEN DATE('now', 'weekday 0', '-6 days') AND DATE('now', 'weekday 0')"
            YEAR_TIME_FRAME -> " WHERE STRFTIME('%Y',$dateConditionColumn) = STRFTIME('%Y','now')"
            MONTH_TIME_FRAME ->
                " WHERE DATE($dateConditionColumn) BETWEEN DATE('now','start of month') AND DATE('now','start of month','+1 month','-1 day')"
            TODAY_TIME_FRAME -> " WHERE DATE($dateConditionColumn) = DATE('now')"
            MONTH_TO_DATE_TIME_FRAME ->
                " WHERE DATE($dateConditionColumn) BETWEEN DATE('now', 'start of month') AND DATE('now')"
            else -> ""
        }

    /**
     * Format double numeric to String with the specified decimal width
     * @param numeric Double value to format
     * @param decimalInDigit Width of decimals in digits (Default is 2)
     */
    private fun formatDecimal(
        numeric: Double,
        decimalInDigit: Int = 2,
    ): String {
        val format = "%.${decimalInDigit}f"
        // Locale.US keeps the decimal point as '.', so the text can be inlined into SQL and parsed
        // by BigDecimal under any device locale.
        return String.format(java.util.Locale.US, format, numeric)
    }

    // Used only to decide whether getTargetFor filters target rows by the current username.
    private fun isUserScopedTarget(targetSetBy: String): Boolean = targetSetBy == "By User" || targetSetBy == "By User By Product Group"

    // Used only to decide whether getTargetFor filters target rows by the caller's branch code.
    private fun isBranchScopedTarget(targetSetBy: String): Boolean = targetSetBy == "By Branch" || targetSetBy == "By User By Branch"

    companion object {
        /**
         * These two aliases are written into both target queries and read back by name, so
         * renaming one requires changing the SQL and the cursor reads together.
         */
        const val PRIMARY_COLUMN = "primary_column"
        const val SECONDARY_COLUMN = "secondary_column"
        /**
         * The view argument is compared against these exact strings, including the parentheses.
         */
        const val SALES_VAN = "Sales (Van)"
        const val SALES_BOOKING = "Sales (Booking)"
        const val SALES_ACTUAL = "Sales (Actual)"
        const val WEEK_TIME_FRAME = "Week"
        const val YEAR_TIME_FRAME = "Year"
        const val MONTH_TIME_FRAME = "Month"
        /**
         * Unlike the other time frames, this value is lowercase with an underscore, which the
         * label conversion in getTargetFor turns into "month to date".
         */
        const val MONTH_TO_DATE_TIME_FRAME = "month_to_date"
        const val TODAY_TIME_FRAME = "Today"
    }
}
