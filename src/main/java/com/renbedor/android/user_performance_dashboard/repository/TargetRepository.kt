/*
 * Computes dashboard figures from the local SQLite database: the current month's sales target,
 * this month's booking and van sales totals (optionally for the visited account only), and counts
 * of selling days. When setting_2 in sales_target_settings is user_by_product_group, the target is
 * summed only over the user's product-group rows, and both sales queries get an extra SQL fragment
 * with bind arguments that limits items to those groups. Sales rows are converted per item through
 * UomUtils and then expressed either in the biggest unit or as quantity times product size,
 * depending on the PlanSalesUtils flags. Day counts walk day by day between two Calendars,
 * counting weekdays listed in selling_days_table. Each method opens and closes its own cursors, so
 * calls need no particular order.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.UomUtils
import java.math.BigDecimal
import java.util.Calendar

class TargetRepository(val context: Context) {

    /**
     * The label constants are what getTargetType returns, and TARGET_SETTING_BY_VOLUME_BIGGEST is
     * also compared with PlanSalesUtils.targetSetting; the private constant is matched
     * case-insensitively against setting_2.
     */
    companion object {
        private const val TARGET_SETTING_2_USER_BY_PRODUCT_GROUP = "user_by_product_group"
        const val TARGET_SETTING_BY_VALUE = "By Value"
        const val TARGET_SETTING_BY_VOLUME_BIGGEST = "By Biggest Unit"
        const val TARGET_SETTING_BY_VOLUME_SMALLEST = "By Smallest Unit"
        const val TARGET_SETTING_BY_8OE = "By 8OE"
    }

    /**
     * Every query in this class runs on this one readable handle taken from the shared database
     * instance.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).readableDatabase
    private val planSalesUtils = PlanSalesUtils(context)
    private val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Sums the current month's column of sales_targets, for example the APR column when run in
     * April.
     */
    fun getActualTarget(): BigDecimal {
        val calendar = Calendar.getInstance()
        val monthName = getMonthNameFromSalesTargetTable(calendar[Calendar.MONTH])
        val targetQuery: String
        val targetQueryFilter: Array<String>?

        if (isUserByProductGroupSetting()) {
            targetQuery = "SELECT COALESCE(SUM(CAST(COALESCE(NULLIF($monthName, ''), '0') AS REAL)), 0) FROM sales_targets " +
                "WHERE username = ? AND year = ? " +
                "AND product_group_code IS NOT NULL AND TRIM(product_group_code) != ''"
            targetQueryFilter = arrayOf(getCurrentUsername(), calendar[Calendar.YEAR].toString())
        } else {
            targetQuery = "SELECT SUM($monthName) FROM sales_targets"
            targetQueryFilter = null
        }

        var actualSales = BigDecimal.ZERO

        val actualSalesCursor = db.rawQuery(targetQuery, targetQueryFilter)
        if (actualSalesCursor.moveToFirst()) {
            // The double is wrapped exactly as given, so binary rounding of the REAL sum carries
            // into the BigDecimal.
            actualSales = BigDecimal(actualSalesCursor.getDouble(0))
        }

        actualSalesCursor.close()
        return actualSales
    }

    /**
     * Expects a zero-based Calendar.MONTH value: 0 gives "JAN", 11 gives "DEC". Because the name
     * comes only from this fixed array, it can be spliced into SQL as a column name.
     */
    private fun getMonthNameFromSalesTargetTable(position: Int): String {
        val monthNames =
            arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
        return monthNames[position]
    }

    /**
     * Reads setting_1 from the first row only; an empty table gives "" and any unknown value is
     * returned unchanged.
     */
    private fun getTargetType(): String {
        val cursor = db.rawQuery("SELECT setting_1 FROM sales_target_settings", null)

        var targetType = ""

        if (cursor.moveToFirst()) {
            targetType = cursor.getString(0)
        }

        cursor.close()

        // Mapping as written: "value" gives By Value, "volume smallest" gives By Biggest Unit, and
        // "volume biggest" gives By 8OE when convert_oz_settings is on (default false), else By
        // Smallest Unit.
        return when (targetType) {
            "value" -> TARGET_SETTING_BY_VALUE
            "volume biggest" -> {
                if (GeneralSettingsTable.getSettings(context, "convert_oz_settings", false))
                    TARGET_SETTING_BY_8OE
                else
                    TARGET_SETTING_BY_VOLUME_SMALLEST
            }
            "volume smallest" -> TARGET_SETTING_BY_VOLUME_BIGGEST
            else -> targetType
        }
    }

    /**
     * Counts from now through the last day of this month, both days included; lastDate keeps the
     * current time of day, so the final day is reached.
     */
    fun getRemainingSellingDaysOfTheMonth(): Int {
        val currentDate = Calendar.getInstance()
        val lastDate = Calendar.getInstance()
        val lastDay: Int = currentDate.getActualMaximum(Calendar.DATE)

        lastDate[Calendar.DATE] = lastDay

        return getNumberOfSellingDaysBetween(currentDate, lastDate)
    }

    fun getSellingDaysOfTheMonth(): Int {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val lastDay: Int = startDate.getActualMaximum(Calendar.DATE)

        // Only the day changes, so startDate keeps the current time, and endDate, made a moment
        // later, is never earlier on the same day; the month's first and last days both count.
        startDate[Calendar.DATE] = startDate.getActualMinimum(Calendar.DATE)
        endDate[Calendar.DATE] = lastDay

        return getNumberOfSellingDaysBetween(startDate, endDate)
    }

    fun remainingSellingDaysOfTheWeek(): Int {
        val currentDate = Calendar.getInstance()
        val lastDate = Calendar.getInstance()
        // The week is taken to start on Sunday, whatever the locale. The end is that Sunday
        // at 00:00 (milliseconds not cleared) plus six days, and startDate keeps the current time
        // of day.
        lastDate.firstDayOfWeek = Calendar.SUNDAY
        lastDate[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        lastDate[Calendar.HOUR_OF_DAY] = 0
        lastDate[Calendar.MINUTE] = 0
        lastDate[Calendar.SECOND] = 0
        lastDate.add(Calendar.DAY_OF_WEEK, 6)

        return getNumberOfSellingDaysBetween(currentDate, lastDate)
    }

    /**
     * Counts the start day before the first comparison, so at least the start day is tested even
     * if it is already after endDate. The comparison is by instant, time of day included: a day is
     * counted only while startDate is not later than endDate. startDate is advanced in place, so
     * the caller's Calendar is changed.
     */
    private fun getNumberOfSellingDaysBetween(
        startDate: Calendar,
        endDate: Calendar
    ): Int {
        var result = 0
        val sellingDays = getSellingDaysFromDb()
        var continueLoop = true

        do {
            if (sellingDays.contains(startDate.get(Calendar.DAY_OF_WEEK))) {
                result++
            }

            startDate.add(Calendar.DATE, 1)

            if (startDate > endDate) {
                continueLoop = false
            }
        } while (continueLoop)

        return result
    }

    /**
     * When the table has several rows only the last row's days string is kept. Each digit is
     * tested as a substring, so "135" yields Monday, Wednesday and Friday in Calendar numbering;
     * an empty string yields an empty list and every count becomes 0.
     */
    private fun getSellingDaysFromDb(): ArrayList<Int> {
        val cursor = db.rawQuery("SELECT days FROM selling_days_table", null)

        var daysFromDb = ""

        if (cursor.moveToFirst()) {
            do {
                val daysColumn = cursor.getColumnIndex2("days")
                daysFromDb = cursor.getString(daysColumn)
            } while (cursor.moveToNext())
        }

        cursor.close()

        // Stored day numbers run from 1 (Monday) to 7 (Sunday)
        val result = ArrayList<Int>()
        if (!daysFromDb.equals("", ignoreCase = true)) {
            if (daysFromDb.contains("1")) {
                result.add(Calendar.MONDAY)
            }
            if (daysFromDb.contains("2")) {
                result.add(Calendar.TUESDAY)
            }
            if (daysFromDb.contains("3")) {
                result.add(Calendar.WEDNESDAY)
            }
            if (daysFromDb.contains("4")) {
                result.add(Calendar.THURSDAY)
            }
            if (daysFromDb.contains("5")) {
                result.add(Calendar.FRIDAY)
            }
            if (daysFromDb.contains("6")) {
                result.add(Calendar.SATURDAY)
            }
            if (daysFromDb.contains("7")) {
                result.add(Calendar.SUNDAY)
            }
        }

        return result
    }

    /**
     * Totals this month's non-cancelled booking order items, limited by the product-group filter
     * and, when a visit is given, by its branch and account.
     */
    fun getBookingSales(currentVisit: Visit?): BigDecimal {
        val is8OzEnable = planSalesUtils.is8OzEnable
        val targetType = planSalesUtils.targetSetting
        val (productGroupFilter, productGroupFilterParams) = getProductGroupItemFilter("booking_account_order_items.item_code")
        var bookingSalesQuery =
            "SELECT booking_account_order_items.*, (SELECT CAST(size AS FLOAT) FROM products WHERE products.item_code = booking_account_order_items.item_code) AS size FROM booking_account_order_items " +
            "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
            "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now','localtime') " +
            "AND cancel_status = 0 " + productGroupFilter
        // Product-group arguments go first because their placeholders appear in the SQL before the
        // branch and account ones; bind arguments are matched to ? marks by position.
        val bookingSalesQueryFilter = mutableListOf<String>()
        bookingSalesQueryFilter.addAll(productGroupFilterParams)

        if (currentVisit != null) {
            bookingSalesQuery += " AND branch_code = ? " + " AND client_account_code = ? "

            bookingSalesQueryFilter.add(currentVisit.branchCode)
            bookingSalesQueryFilter.add(currentVisit.accountCode)
        }

        var bookingSales = BigDecimal.ZERO

        // With no bind arguments null is passed instead of an empty array.
        val cursor = db.rawQuery(bookingSalesQuery, bookingSalesQueryFilter.toTypedArray().ifEmpty { null })

        if (cursor.moveToFirst()) {
            do {
                val itemCodeIndex = cursor.getColumnIndex2("item_code")
                val itemCode = cursor.getString(itemCodeIndex)

                val uomIndex = cursor.getColumnIndex2("unit")
                val uom = cursor.getString(uomIndex)

                val sizeIndex = cursor.getColumnIndex2("size")
                // size comes from the products subquery; an item with no products row gives NULL
                // here.
                val size = cursor.getDouble(sizeIndex)

                val qtyIndex = cursor.getColumnIndex2("no_of_order")
                val qty = cursor.getDouble(qtyIndex)

                val smallestConversion = UomUtils.getSmallestConversion3(
                    itemCode,
                    qty,
                    uom,
                    db
                )
                // The second element of the pair is used as the quantity in all later arithmetic;
                // the !! calls below throw if it is null.
                val convertedQty = smallestConversion.second

                // Only when 8 oz is off and the target setting is By Biggest Unit is the quantity
                // re-expressed in the item's biggest unit; otherwise itemSales is unused.
                val itemSales = if (!is8OzEnable && targetType == TARGET_SETTING_BY_VOLUME_BIGGEST) {
                    val smallestConvertedQty = UomUtils.getBiggestValue(
                        itemCode,
                        convertedQty!!.toDouble(),
                        UomUtils.getBiggestUom(itemCode, db),
                        db
                    )

                    smallestConvertedQty
                } else {
                    0.0
                }

                if (!is8OzEnable && targetType == TARGET_SETTING_BY_VOLUME_BIGGEST) {
                    // A NaN or infinite conversion adds zero instead of reaching BigDecimal, which
                    // would throw on those values.
                    if (itemSales.isNaN() || itemSales.isInfinite()) {
                        bookingSales += BigDecimal(0.0)
                    }
                    else {
                        bookingSales += BigDecimal(itemSales)
                    }
                }
                else {
                    // Example: a converted quantity of 24 and a size of 0.5 add 12 to the total.
                    bookingSales += BigDecimal(convertedQty!!.toDouble() * size)
                }
            } while (cursor.moveToNext())
        }

        cursor.close()

        return bookingSales
    }

    /**
     * Same steps as getBookingSales on van transaction items, with product_item_code, uom,
     * quantity and cancelled in place of the booking columns.
     */
    fun getVanSales(currentVisit: Visit?): BigDecimal {
        val is8OzEnable = planSalesUtils.is8OzEnable
        val targetType = planSalesUtils.targetSetting
        val (productGroupFilter, productGroupFilterParams) = getProductGroupItemFilter("van_account_transaction_items.product_item_code")
        var deliverySalesQuery =
            "SELECT van_account_transaction_items.*, (SELECT CAST(size AS FLOAT) FROM products WHERE products.item_code = van_account_transaction_items.product_item_code) AS size FROM van_account_transaction_items JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now','localtime') " +
                "AND cancelled = 0 " + productGroupFilter
        // As with bookings, product-group arguments must precede branch and account because of
        // their order in the SQL.
        val deliverySalesQueryFilter = mutableListOf<String>()
        deliverySalesQueryFilter.addAll(productGroupFilterParams)

        if (currentVisit != null) {
            deliverySalesQuery += " AND branch_code = ? " + " AND account_code = ? "

            deliverySalesQueryFilter.add(currentVisit.branchCode)
            deliverySalesQueryFilter.add(currentVisit.accountCode)
        }

        var deliverySales = BigDecimal.ZERO

        val deliverySalesCursor =
            db.rawQuery(deliverySalesQuery, deliverySalesQueryFilter.toTypedArray().ifEmpty { null })

        if (deliverySalesCursor.moveToFirst()) {
            do {
                val itemCodeIndex = deliverySalesCursor.getColumnIndex2("product_item_code")
                val itemCode = deliverySalesCursor.getString(itemCodeIndex)

                val uomIndex = deliverySalesCursor.getColumnIndex2("uom")
                val uom = deliverySalesCursor.getString(uomIndex)

                val sizeIndex = deliverySalesCursor.getColumnIndex2("size")
                val size = deliverySalesCursor.getDouble(sizeIndex)

                val qtyIndex = deliverySalesCursor.getColumnIndex2("quantity")
                val qty = deliverySalesCursor.getDouble(qtyIndex)

                // In a do-while, continue jumps to the moveToNext condition, so a returnable item
                // is skipped and the loop goes on with the next row.
                if (isReturnable(itemCode)) continue

                val smallestConversion = UomUtils.getSmallestConversion3(
                    itemCode,
                    qty,
                    uom,
                    db
                )
                val convertedQty = smallestConversion.second

                val itemSales = if (!is8OzEnable && targetType == TARGET_SETTING_BY_VOLUME_BIGGEST) {
                    val smallestConvertedQty = UomUtils.getBiggestValue(
                        itemCode,
                        convertedQty!!.toDouble(),
                        UomUtils.getBiggestUom(itemCode, db),
                        db
                    )

                    smallestConvertedQty
                } else {
                    0.0
                }

                if (!is8OzEnable && targetType == TARGET_SETTING_BY_VOLUME_BIGGEST) {
                    if (itemSales.isNaN() || itemSales.isInfinite()) {
                        deliverySales += BigDecimal(0.0)
                    }
                    else {
                        deliverySales += BigDecimal(itemSales)
                    }
                }
                else {
                    deliverySales += BigDecimal(convertedQty!!.toDouble() * size)
                }
            } while (deliverySalesCursor.moveToNext())
        }

        deliverySalesCursor.close()

        return deliverySales
    }

    /**
     * True only when the product row exists and returnable equals 1; an unknown item code gives
     * false.
     */
    private fun isReturnable(productCode: String): Boolean {
        var result = false
        val cursor = db.rawQuery(
            "SELECT returnable FROM products WHERE item_code = ? ",
            arrayOf(productCode)
        )
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0) == 1
        }

        cursor.close()

        return result
    }

    /**
     * Reads only the first settings row; an empty table gives "" and therefore false.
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

    private fun getCurrentUsername(): String {
        return AesHelper.decrypt(sharedPreferences.getString("username", null))
    }

    /**
     * Returns an empty list when the setting is off or the username is blank; otherwise the
     * distinct non-blank group codes of this user's sales_targets rows for the current year.
     */
    private fun getAssignedProductGroupCodes(): List<String> {
        if (!isUserByProductGroupSetting()) return emptyList()

        val username = getCurrentUsername()
        if (username.isBlank()) return emptyList()

        val assignedCodes = mutableListOf<String>()
        val cursor = db.rawQuery(
            "SELECT DISTINCT product_group_code FROM sales_targets WHERE username = ? AND year = ? " +
                "AND product_group_code IS NOT NULL AND TRIM(product_group_code) != ''",
            arrayOf(username, Calendar.getInstance()[Calendar.YEAR].toString())
        )

        if (cursor.moveToFirst()) {
            do {
                assignedCodes.add(cursor.getString(cursor.getColumnIndex2("product_group_code")))
            } while (cursor.moveToNext())
        }

        cursor.close()
        return assignedCodes
    }

    // Builds an SQL filter restricting items to the user's assigned product groups, with its bind arguments
    private fun getProductGroupItemFilter(itemCodeColumnReference: String): Pair<String, List<String>> {
        // Three outcomes: mode off gives an empty fragment; mode on with no assigned groups gives
        // " AND 1 = 0 ", so the sales queries return no rows; otherwise one ? per code. Example:
        // codes A and B give "IN (?,?)" with arguments A and B.
        val assignedProductGroupCodes = getAssignedProductGroupCodes()

        if (assignedProductGroupCodes.isEmpty()) {
            // Checked again because getAssignedProductGroupCodes also returns an empty list when
            // the mode is off, and that case must not hide all sales.
            if (isUserByProductGroupSetting()) {
                return Pair(" AND 1 = 0 ", emptyList())
            }
            return Pair("", emptyList())
        }

        val placeholders = assignedProductGroupCodes.joinToString(",") { "?" }
        val productGroupFilter =
            " AND $itemCodeColumnReference IN (SELECT item_code FROM products WHERE product_group_code IN ($placeholders)) "

        return Pair(productGroupFilter, assignedProductGroupCodes)
    }
}
