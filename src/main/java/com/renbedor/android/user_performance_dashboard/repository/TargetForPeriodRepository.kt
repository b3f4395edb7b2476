/*
 * Builds, for the current month, a per-group list of targets, sales and achievement percentages
 * from the local SQLite data. getProductGroupTargetPercentage reads a setting row and then takes
 * one of two paths. It either sums per-user monthly targets by product group from sales_targets,
 * or splits a caller-given total by category percentages from target_per_category_percent. For
 * each group or category, one of four helpers sums this month's booking or van sales, optionally
 * narrowed to a visit's branch and account. All queries share one database handle, and UomUtils
 * receives that same handle for unit conversion.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.user_performance_dashboard.data.TargetForPeriod
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.UomUtils
import java.math.BigDecimal
import java.util.Calendar

/**
 * Everything the class needs is opened when it is constructed: the database, the preferences,
 * TargetRepository and PlanSalesUtils. Each public call therefore reuses the same handles.
 */
class TargetForPeriodRepository(val context: Context) {

    companion object {
        /**
         * Compared without regard to case against setting_2 of the first sales_target_settings row
         * to choose the product-group path.
         */
        private const val TARGET_SETTING_2_USER_BY_PRODUCT_GROUP = "user_by_product_group"
    }

    /**
     * One writable handle serves every query here, and it is also handed to the UomUtils
     * conversions.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    private val targetRepository = TargetRepository(context)
    private val planSalesUtils = PlanSalesUtils(context)
    /**
     * The preferences file holds the encrypted username, which becomes the sales_targets filter on
     * the product-group path.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * The target argument is read only on the legacy category path. A null visit removes the
     * branch and account filter. sourceVan chooses van transactions over booking orders as the
     * sales source. The setting is read again on every call, so a change in sales_target_settings
     * applies on the next call.
     */
    fun getProductGroupTargetPercentage(
        visit: Visit?,
        target: BigDecimal,
        sourceVan: Boolean
    ): List<TargetForPeriod> {
        return if (isUserByProductGroupSetting()) {
            getProductGroupPercentage(visit, sourceVan)
        } else {
            getLegacyCategoryPercentage(visit, target, sourceVan)
        }
    }

    /**
     * Target rows come from sales_targets for the signed-in user and the current year. Sales for
     * each group are then queried one group at a time. No target percentage is set on this path,
     * unlike the legacy one.
     */
    private fun getProductGroupPercentage(
        visit: Visit?,
        sourceVan: Boolean
    ): List<TargetForPeriod> {
        val list = mutableListOf<TargetForPeriod>()
        // With no usable username the user filter cannot be applied, so an empty list is returned
        // before any query runs.
        val username = AesHelper.decrypt(sharedPreferences.getString("username", null))
        if (username.isNullOrBlank()) {
            return list
        }

        // The device's current date decides both the year string and the month. Calendar.MONTH is
        // zero-based, so March yields 2, which maps to "MAR".
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR).toString()
        val month = calendar.get(Calendar.MONTH)
        // The month name becomes a column name spliced into the SQL text, because bound parameters
        // can only carry values. It is safe to splice only because it comes from the fixed name
        // table.
        val monthName = getMonthNameFromSalesTargetTable(month)
        val is8OzEnable = planSalesUtils.is8OzEnable()
        // The setting must equal "By Biggest Unit" exactly, including case. Only then do the sales
        // helpers convert row by row instead of summing in SQL.
        val targetSetting1 = planSalesUtils.getTargetSetting() == "By Biggest Unit"

        // Null or blank month cells count as 0, and the rest are cast to REAL and summed over all
        // of the user's rows for that group. For example, two rows for one group with MAR values
        // '100' and '' give a month_target of 100. Rows with a null or blank group code are
        // dropped. A group missing from product_groups keeps its code as its name.
        val query = """
            SELECT
                st.product_group_code AS group_code,
                COALESCE(pg.name, st.product_group_code) AS group_name,
                COALESCE(SUM(
                    CASE
                        WHEN TRIM(COALESCE(st.$monthName, '')) = '' THEN 0
                        ELSE CAST(st.$monthName AS REAL)
                    END
                ), 0) AS month_target
            FROM sales_targets st
            LEFT JOIN product_groups pg
                ON pg.code = st.product_group_code
            WHERE st.username = ?
                AND st.year = ?
                AND st.product_group_code IS NOT NULL
                AND TRIM(st.product_group_code) != ''
            GROUP BY st.product_group_code, group_name
            ORDER BY group_name
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(username, year))
        if (cursor.moveToFirst()) {
            do {
                val item = TargetForPeriod()
                val productGroupCode = cursor.getString(cursor.getColumnIndex2("group_code"))
                val productGroupName = cursor.getString(cursor.getColumnIndex2("group_name"))
                // The query already falls back to the code for a NULL name. This check also covers
                // a name that exists but is blank.
                item.productGroup = if (productGroupName.isNullOrBlank()) {
                    productGroupCode
                } else {
                    productGroupName
                }
                item.target = cursor.getDouble(cursor.getColumnIndex2("month_target"))
                // Each group runs its own sales query, so the cost grows with the number of groups
                // returned.
                item.sales = if (sourceVan) {
                    getVanSales(visit, productGroupCode, is8OzEnable, targetSetting1).toDouble()
                } else {
                    getBookingSales(visit, productGroupCode, is8OzEnable, targetSetting1).toDouble()
                }
                // A target of zero or below gives 0.0 instead of the Infinity or NaN that double
                // division would produce. For example, sales 75 against target 150 gives 50.0.
                item.salesPercentage = if (item.target > 0) {
                    item.sales / item.target * 100
                } else {
                    0.0
                }
                list.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Every row of target_per_category_percent supplies a category and its share of the caller's
     * total target. That table is read without any user or period filter, while sales are still
     * limited to the current month.
     */
    private fun getLegacyCategoryPercentage(
        visit: Visit?,
        target: BigDecimal,
        sourceVan: Boolean
    ): List<TargetForPeriod> {
        val list = mutableListOf<TargetForPeriod>()
        val is8OzEnable = planSalesUtils.is8OzEnable()
        val targetSetting1 = planSalesUtils.getTargetSetting() == "By Biggest Unit"
        val cursor = db.rawQuery("SELECT * FROM target_per_category_percent", null)

        if (cursor.moveToFirst()) {
            do {
                val item = TargetForPeriod()
                val category = cursor.getString(cursor.getColumnIndex2("product_category"))
                item.productGroup = category
                item.targetPercentage = cursor.getDouble(cursor.getColumnIndex2("percent"))
                // The share is converted into an absolute target. For example, percent 25 with a
                // total of 2000 gives a target of 500.
                item.target = item.targetPercentage / 100 * target.toDouble()
                item.sales = if (sourceVan) {
                    getVanSalesByCategory(visit, category, is8OzEnable, targetSetting1).toDouble()
                } else {
                    getBookingSalesByCategory(visit, category, is8OzEnable, targetSetting1).toDouble()
                }
                item.salesPercentage = if (item.target > 0) {
                    item.sales / item.target * 100
                } else {
                    0.0
                }
                list.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Only the first settings row counts. With no row the value is "", and a NULL value compares
     * as unequal, so both cases fall back to the legacy category path.
     */
    private fun isUserByProductGroupSetting(): Boolean {
        val cursor = db.rawQuery("SELECT setting_2 FROM sales_target_settings LIMIT 1", null)
        val setting = if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex2("setting_2"))
        } else {
            ""
        }
        cursor.close()
        return setting.equals(TARGET_SETTING_2_USER_BY_PRODUCT_GROUP, ignoreCase = true)
    }

    /**
     * Sums this month's booking order lines whose product belongs to the group, by timestamp in
     * local time. In the SQL mode the whole query is wrapped in a single SUM. In the biggest-unit
     * mode each line is fetched and converted in Kotlin.
     */
    private fun getBookingSales(
        visit: Visit?,
        productGroupCode: String,
        is8oeEnable: Boolean,
        targetSetting1: Boolean
    ): BigDecimal {
        var value = BigDecimal.ZERO
        // The SQL mode applies when the 8oz flag is on or the setting is not "By Biggest Unit". It
        // selects every item column plus the product's size and group, so the outer SUM can use
        // conversion_value and size. The other mode selects only what UomUtils needs.
        var query = if (is8oeEnable || !targetSetting1) {
            "SELECT booking_account_order_items.*, " +
                    "(SELECT CAST(size AS FLOAT) FROM products " +
                    "WHERE products.item_code = booking_account_order_items.item_code) AS size, " +
                    "(SELECT product_group_code FROM products " +
                    "WHERE products.item_code = booking_account_order_items.item_code) AS product_group_code " +
                    "FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations " +
                    "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND product_group_code = ? "
        } else {
            "SELECT item_code, unit, no_of_order, " +
                    "(SELECT product_group_code FROM products " +
                    "WHERE products.item_code = booking_account_order_items.item_code) AS product_group_code " +
                    "FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations " +
                    "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND product_group_code = ? "
        }

        var arg = arrayOf(productGroupCode)
        if (visit != null) {
            // The extra conditions are appended while the query is still the inner select. The
            // arguments stay in placeholder order: group, branch, account.
            query += " AND branch_code = ? " + " AND client_account_code = ? "
            arg = arrayOf(productGroupCode, visit.branchCode, visit.accountCode)
        }
        // Wrapping has to come after the visit filter is appended. Otherwise the branch and
        // account conditions would fall outside the parentheses and apply to the one-row aggregate
        // rather than to the lines.
        if (is8oeEnable || !targetSetting1) {
            // Each line contributes quantity times conversion value times size. For example, 3
            // orders at conversion 12 and size 0.5 add 18.
            query = "SELECT SUM(no_of_order*conversion_value*size) as total FROM ($query)"
        }

        val cursor = db.rawQuery(query, arg)
        if (cursor.moveToFirst()) {
            do {
                // By biggest unit: each row is converted to the item's biggest UOM; otherwise SQL returns the total
                if (!is8oeEnable && targetSetting1) {
                    val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                    val unit = cursor.getString(cursor.getColumnIndex2("unit"))
                    val qty = cursor.getDouble(cursor.getColumnIndex2("no_of_order"))
                    // Each line's quantity and unit go to UomUtils first. The second element of
                    // that result is then converted to the item's biggest unit of measure.
                    val smallest = UomUtils.getSmallestConversion3(itemCode, qty, unit, db)
                    val biggestUom = UomUtils.getBiggestUom(itemCode, db)
                    val quantity = UomUtils.getBiggestValue(itemCode, smallest.second, biggestUom, db)
                    // BigDecimal.valueOf uses the double's shortest decimal form, so adding many
                    // lines does not also accumulate the long binary expansions of each double.
                    value = value.add(BigDecimal.valueOf(quantity))
                } else {
                    // The wrapped query returns a single row, so assigning rather than adding is
                    // enough. Here the BigDecimal(double) constructor keeps the exact binary value
                    // of the total.
                    value = BigDecimal(cursor.getDouble(0))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return value
    }

    /**
     * Mirrors getBookingSales over van transactions instead of bookings. It joins items to
     * transactions by transaction_id, dates them by transaction_date, and reads product_item_code,
     * uom and quantity. The visit filter matches account_code rather than client_account_code.
     */
    private fun getVanSales(
        visit: Visit?,
        productGroupCode: String,
        is8oeEnable: Boolean,
        targetSetting1: Boolean
    ): BigDecimal {
        var value = BigDecimal.ZERO
        var query = if (is8oeEnable || !targetSetting1) {
            "SELECT van_account_transaction_items.*, " +
                    "(SELECT CAST(size AS FLOAT) FROM products " +
                    "WHERE products.item_code = van_account_transaction_items.product_item_code) AS size, " +
                    "(SELECT product_group_code FROM products " +
                    "WHERE products.item_code = van_account_transaction_items.product_item_code) AS product_group_code " +
                    "FROM van_account_transaction_items " +
                    "JOIN van_account_transactions " +
                    "ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND product_group_code = ? "
        } else {
            "SELECT product_item_code, uom, quantity, " +
                    "(SELECT product_group_code FROM products " +
                    "WHERE products.item_code = van_account_transaction_items.product_item_code) AS product_group_code " +
                    "FROM van_account_transaction_items " +
                    "JOIN van_account_transactions " +
                    "ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND product_group_code = ? "
        }

        var arg = arrayOf(productGroupCode)
        if (visit != null) {
            // The visit filter is appended before the SUM wrap below, so it restricts the
            // individual van lines.
            query += " AND branch_code = ? " + " AND account_code = ? "
            arg = arrayOf(productGroupCode, visit.branchCode, visit.accountCode)
        }
        if (is8oeEnable || !targetSetting1) {
            // The same size-weighted total as the booking path, using quantity in place of
            // no_of_order.
            query = "SELECT SUM(quantity*conversion_value*size) as total FROM ($query)"
        }

        val cursor = db.rawQuery(query, arg)
        if (cursor.moveToFirst()) {
            do {
                // By biggest unit: each row is converted to the item's biggest UOM; otherwise SQL returns the total
                if (!is8oeEnable && targetSetting1) {
                    val itemCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                    val unit = cursor.getString(cursor.getColumnIndex2("uom"))
                    val qty = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                    val smallest = UomUtils.getSmallestConversion3(itemCode, qty, unit, db)
                    val biggestUom = UomUtils.getBiggestUom(itemCode, db)
                    val quantity = UomUtils.getBiggestValue(itemCode, smallest.second, biggestUom, db)
                    // Line results are accumulated here, in contrast to the single-row SQL path
                    // just below.
                    value = value.add(BigDecimal.valueOf(quantity))
                } else {
                    value = BigDecimal(cursor.getDouble(0))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return value
    }

    /**
     * The same booking-order logic as getBookingSales, but lines are matched through
     * products.category instead of product_group_code. The category value comes from the legacy
     * percentage table.
     */
    private fun getBookingSalesByCategory(
        visit: Visit?,
        category: String?,
        is8oeEnable: Boolean,
        targetSetting1: Boolean
    ): BigDecimal {
        var value = BigDecimal.ZERO
        var query = if (is8oeEnable || !targetSetting1) {
            "SELECT booking_account_order_items.*, " +
                    "(SELECT CAST(size AS FLOAT) FROM products " +
                    "WHERE products.item_code = booking_account_order_items.item_code) AS size, " +
                    "(SELECT category FROM products " +
                    "WHERE products.item_code = booking_account_order_items.item_code) AS category " +
                    "FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations " +
                    "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND category = ? "
        } else {
            "SELECT item_code, unit, no_of_order, " +
                    "(SELECT category FROM products " +
                    "WHERE products.item_code = booking_account_order_items.item_code) AS category " +
                    "FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations " +
                    "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND category = ? "
        }

        var arg = arrayOf(category)
        if (visit != null) {
            // The placeholder order is category, branch, account, matching the argument array
            // built next.
            query += " AND branch_code = ? " + " AND client_account_code = ? "
            arg = arrayOf(category, visit.branchCode, visit.accountCode)
        }
        if (is8oeEnable || !targetSetting1) {
            // Applied after the visit filter so the filter stays inside the summed subquery.
            query = "SELECT SUM(no_of_order*conversion_value*size) as total FROM ($query)"
        }

        val cursor = db.rawQuery(query, arg)
        if (cursor.moveToFirst()) {
            do {
                // By biggest unit: each row is converted to the item's biggest UOM; otherwise SQL returns the total
                if (!is8oeEnable && targetSetting1) {
                    val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                    val unit = cursor.getString(cursor.getColumnIndex2("unit"))
                    val qty = cursor.getDouble(cursor.getColumnIndex2("no_of_order"))
                    val smallest = UomUtils.getSmallestConversion3(itemCode, qty, unit, db)
                    val biggestUom = UomUtils.getBiggestUom(itemCode, db)
                    val quantity = UomUtils.getBiggestValue(itemCode, smallest.second, biggestUom, db)
                    value = value.add(BigDecimal.valueOf(quantity))
                } else {
                    value = BigDecimal(cursor.getDouble(0))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return value
    }

    /**
     * The same van-transaction logic as getVanSales, matched on products.category. It serves the
     * legacy path when sourceVan is true.
     */
    private fun getVanSalesByCategory(
        visit: Visit?,
        category: String?,
        is8oeEnable: Boolean,
        targetSetting1: Boolean
    ): BigDecimal {
        var value = BigDecimal.ZERO
        var query = if (is8oeEnable || !targetSetting1) {
            "SELECT van_account_transaction_items.*, " +
                    "(SELECT CAST(size AS FLOAT) FROM products " +
                    "WHERE products.item_code = van_account_transaction_items.product_item_code) AS size, " +
                    "(SELECT category FROM products " +
                    "WHERE products.item_code = van_account_transaction_items.product_item_code) AS category " +
                    "FROM van_account_transaction_items " +
                    "JOIN van_account_transactions " +
                    "ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND category = ? "
        } else {
            "SELECT product_item_code, uom, quantity, " +
                    "(SELECT category FROM products " +
                    "WHERE products.item_code = van_account_transaction_items.product_item_code) AS category " +
                    "FROM van_account_transaction_items " +
                    "JOIN van_account_transactions " +
                    "ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now','localtime') " +
                    "AND category = ? "
        }

        var arg = arrayOf(category)
        if (visit != null) {
            // Van transactions carry the customer in account_code, unlike client_account_code on
            // bookings.
            query += " AND branch_code = ? " + " AND account_code = ? "
            arg = arrayOf(category, visit.branchCode, visit.accountCode)
        }
        if (is8oeEnable || !targetSetting1) {
            // The SUM wrap comes last, so every line filter stays inside the subquery.
            query = "SELECT SUM(quantity*conversion_value*size) as total FROM ($query)"
        }

        val cursor = db.rawQuery(query, arg)
        if (cursor.moveToFirst()) {
            do {
                // By biggest unit: each row is converted to the item's biggest UOM; otherwise SQL returns the total
                if (!is8oeEnable && targetSetting1) {
                    val itemCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                    val unit = cursor.getString(cursor.getColumnIndex2("uom"))
                    val qty = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                    val smallest = UomUtils.getSmallestConversion3(itemCode, qty, unit, db)
                    val biggestUom = UomUtils.getBiggestUom(itemCode, db)
                    val quantity = UomUtils.getBiggestValue(itemCode, smallest.second, biggestUom, db)
                    value = value.add(BigDecimal.valueOf(quantity))
                } else {
                    value = BigDecimal(cursor.getDouble(0))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return value
    }

    /**
     * Maps a zero-based Calendar month to the upper-case three-letter column names of
     * sales_targets, so 0 gives JAN and 11 gives DEC. An index outside 0 to 11 would throw.
     */
    private fun getMonthNameFromSalesTargetTable(month: Int): String {
        val threeLetterNames = arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
        return threeLetterNames[month]
    }

    /**
     * Forwards to TargetRepository, which was built with this repository's context.
     */
    fun getActualTarget(): BigDecimal = targetRepository.getActualTarget()
}
