/*
 * Reads sales-report figures for a date range straight from the SQLite database passed in at
 * construction. Each count method runs one SELECT and reads its first column. The van-sales total
 * walks the matching transactions and calls the per-transaction item summariser for each one. It
 * then adds a single returns summary for the same range and branch. Money figures travel between
 * these methods as BigDecimal maps keyed by the companion constants. Target totals add up the
 * month columns of a target table for each month the range covers, and no state is kept beyond the
 * database handle.
 */
package com.renbedor.android.sales_performance_report.repositories

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds no cached results, so every call queries db afresh.
 */
class PerformanceRepository(val db: SQLiteDatabase) {

    /**
     * Keys shared by the maps that getVanSales and its helpers build; callers of getVanSales read
     * its totals by these names.
     */
    companion object {
        const val TOTAL_WITH_TAX = "total_with_tax"
        const val TOTAL_WITHOUT_TAX = "total_without_tax"
        const val TOTAL_DEPOSIT_WITH_TAX = "total_deposit_with_tax"
        const val TOTAL_DEPOSIT_WITHOUT_TAX = "total_deposit_without_tax"
        const val TOTAL_DISCOUNT = "total_discount"
        const val TOTAL_RETURNS = "total_returns"
        const val TOTAL_BIGGEST = "total_biggest"
        const val IS_RETURNABLE = "returnable"
    }

    // Totals

    fun getTotalSchedule(dateFrom: String, dateTo: String): Int {
        // scheduled_date is compared as text with both bounds inclusive, so dateFrom and dateTo
        // must use the same format as the stored column.
        val query =
            "SELECT COUNT(*) FROM " +
                "scheduled_branches " +
                "WHERE scheduled_date >= ? " +
                " AND scheduled_date <= ? "
        val cursor = db.rawQuery(query, arrayOf(dateFrom, dateTo))
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and the result is 0 when
        // nothing matches.
        cursor.moveToFirst()
        val result = cursor.getInt(0)
        cursor.close()
        return result
    }

    fun getTotalVisit(dateFrom: String, dateTo: String): Int {
        // The inner GROUP BY turns the logs into one row per distinct branch_code and
        // date_logged_in pair, so the outer count is visits, not log rows. For example, three logs
        // for branch A on one date and one log for branch B give 2.
        val query =
            "SELECT COUNT(*) FROM " +
                " (SELECT * FROM visit_location_logs WHERE date_logged_in >= ? " +
                " AND date_logged_in <= ? " +
                " GROUP BY branch_code ,date_logged_in)"
        val cursor = db.rawQuery(query, arrayOf(dateFrom, dateTo))
        cursor.moveToFirst()
        val result = cursor.getInt(0)
        cursor.close()
        return result
    }

    fun getTotalVisitWithSales(dateFrom: String, dateTo: String): Int {
        // The join yields one row per transaction, so a visit with three transactions appears
        // three times; the set counts it once.
        val distinctVisitNumbers = HashSet<String>()
        val query =
            "SELECT visit_location_logs.visit_number " +
                "FROM visit_location_logs " +
                "JOIN van_account_transactions ON van_account_transactions.visit_id = visit_location_logs.visit_number " +
                "WHERE date_logged_in >= ?  AND date_logged_in <= ? "
        val cursor = db.rawQuery(query, arrayOf(dateFrom, dateTo))
        while (cursor.moveToNext()) {
            val visitNumber = cursor.getString(0)
            distinctVisitNumbers.add(visitNumber)
        }
        cursor.close()
        return distinctVisitNumbers.size
    }

    /**
     * A null branchCode means all branches; otherwise a third bound value is added to match the
     * extra placeholder. date() drops any time part, so a timestamp on the dateTo day still falls
     * inside the range.
     */
    fun getVanSales(branchCode: String?, dateFrom: String, dateTo: String): HashMap<String, BigDecimal> {
        var query = "SELECT * FROM van_account_transactions WHERE date(transaction_date) >= ? " + " AND date(transaction_date) <= ? "
        var param = arrayOf(dateFrom, dateTo)
        if (branchCode != null) {
            query += " AND branch_code = ? "
            param = arrayOf(dateFrom, dateTo, branchCode)
        }
        var totalWithTax = BigDecimal.ZERO
        var totalWithoutTax = BigDecimal.ZERO
        var totalDepositWithTax = BigDecimal.ZERO
        var totalDepositWithoutTax = BigDecimal.ZERO
        var totalDiscount = BigDecimal.ZERO
        var totalReturns = BigDecimal.ZERO
        var totalBiggest = BigDecimal.ZERO
        val cursor = db.rawQuery(query, param)
        while (cursor.moveToNext()) {
            val transactionId = cursor.getString(cursor.getColumnIndex2("transaction_id"))
            // Runs one more query per transaction, and the helper queries unit conversions per
            // item line, so cost grows with the number of lines.
            val itemDictionary = getVanSalesItems(transactionId)
            totalWithTax = totalWithTax.add(itemDictionary[TOTAL_WITH_TAX])
            totalWithoutTax = totalWithoutTax.add(itemDictionary[TOTAL_WITHOUT_TAX])
            totalDepositWithTax = totalDepositWithTax.add(itemDictionary[TOTAL_DEPOSIT_WITH_TAX])
            totalDepositWithoutTax = totalDepositWithoutTax.add(itemDictionary[TOTAL_DEPOSIT_WITHOUT_TAX])
            // The discount is taken from the transaction row itself, not from its items. Going
            // through Double.toString keeps a value such as 0.1 as exactly 0.1, instead of its
            // long binary expansion.
            totalDiscount = totalDiscount.add(BigDecimal(cursor.getDouble(cursor.getColumnIndex2("discount_value")).toString()))
            totalBiggest = totalBiggest.add(itemDictionary[TOTAL_BIGGEST])
        }
        cursor.close()
        // Returns are queried once for the whole range and branch, not per transaction, and only
        // their with-tax total is kept.
        val returnDictionary = getVanReturnItems(branchCode, dateFrom, dateTo)
        totalReturns = totalReturns.add(returnDictionary[TOTAL_WITH_TAX])
        val returnObj = HashMap<String, BigDecimal>()
        returnObj[TOTAL_WITH_TAX] = totalWithTax
        returnObj[TOTAL_WITHOUT_TAX] = totalWithoutTax
        returnObj[TOTAL_DEPOSIT_WITH_TAX] = totalDepositWithTax
        returnObj[TOTAL_DEPOSIT_WITHOUT_TAX] = totalDepositWithoutTax
        returnObj[TOTAL_DISCOUNT] = totalDiscount
        returnObj[TOTAL_RETURNS] = totalReturns
        returnObj[TOTAL_BIGGEST] = totalBiggest
        return returnObj
    }

    /**
     * Totals one transaction's item lines as price times quantity, with and without tax. The
     * deposit totals repeat those amounts only for lines whose product is returnable. It also sums
     * quantities after converting each line to the product's biggest unit.
     */
    private fun getVanSalesItems(transactionId: String): HashMap<String, BigDecimal> {
        val newItemDic = HashMap<String, BigDecimal>()
        // The correlated subquery looks up each line's products.returnable value as is_return.
        val query =
            "SELECT *, (SELECT returnable FROM products WHERE item_code = product_item_code) as is_return " +
                "FROM van_account_transaction_items " +
                "WHERE transaction_id = ? "
        val cursor = db.rawQuery(query, arrayOf(transactionId))
        var totalWithTax = BigDecimal.ZERO
        var totalWithoutTax = BigDecimal.ZERO
        var totalDepositWithTax = BigDecimal.ZERO
        var totalDepositWithoutTax = BigDecimal.ZERO
        var totalBiggest = BigDecimal.ZERO
        while (cursor.moveToNext()) {
            val itemCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
            var quantity = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("quantity")).toString())
            val uom = cursor.getString(cursor.getColumnIndex2("uom"))
            val priceWithTax = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("price_with_tax")).toString())
            totalWithTax = totalWithTax.add(priceWithTax.multiply(quantity))
            val priceWithoutTax = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("price_without_tax")).toString())
            totalWithoutTax = totalWithoutTax.add(priceWithoutTax.multiply(quantity))
            val isReturnable = cursor.getInt(cursor.getColumnIndex2("is_return"))
            // Only a stored value of 1 counts a line as deposit. Such a line is added to both the
            // full totals and the deposit totals with the same amount.
            if (isReturnable == 1) {
                val priceWithTax2 = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("price_with_tax")).toString())
                totalDepositWithTax = totalDepositWithTax.add(priceWithTax2.multiply(quantity))
                val priceWithoutTax2 = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("price_without_tax")).toString())
                totalDepositWithoutTax = totalDepositWithoutTax.add(priceWithoutTax2.multiply(quantity))
            }
            // Express the quantity in the product's biggest unit of measure
            val biggestConversion = UomUtils.getBiggestConversionFactor(itemCode, db)
            val biggestFactor = biggestConversion[UomUtils.HASH_QUANTITY] as Double
            val biggestUOM = biggestConversion[UomUtils.HASH_BIGGEST_UOM].toString()
            // A line already in the biggest unit is added unchanged. Otherwise it is divided by
            // the factor: 30 pieces with a factor of 24 gives 1.25, and 10 pieces gives 0.4166…,
            // which becomes 0.42.
            if (biggestUOM != uom) {
                val newQuantity = BigDecimal(biggestFactor.toString())
                // The result keeps two decimal places and rounds up, so any fraction of a biggest
                // unit counts as at least 0.01.
                quantity = quantity.divide(newQuantity, 2, RoundingMode.UP)
            }
            totalBiggest = totalBiggest.add(quantity)
        }
        cursor.close()
        newItemDic[TOTAL_WITH_TAX] = totalWithTax
        newItemDic[TOTAL_WITHOUT_TAX] = totalWithoutTax
        newItemDic[TOTAL_DEPOSIT_WITH_TAX] = totalDepositWithTax
        newItemDic[TOTAL_DEPOSIT_WITHOUT_TAX] = totalDepositWithoutTax
        val isReturnable = BigDecimal.valueOf(cursor.getColumnIndex("is_return").toLong())
        newItemDic[IS_RETURNABLE] = isReturnable
        newItemDic[TOTAL_BIGGEST] = totalBiggest
        return newItemDic
    }

    /**
     * Totals return lines in the range as trade quantity times price, with and without tax. The
     * LEFT JOIN leaves transaction_date NULL for products that have no matching transaction, and
     * the DATE() comparisons then drop those rows.
     */
    private fun getVanReturnItems(branchCode: String?, dateFrom: String, dateTo: String): HashMap<String, BigDecimal> {
        val retDic = HashMap<String, BigDecimal>()
        var query = "SELECT *, (SELECT returnable FROM products WHERE item_code = product_item_code) as is_return " +
            "FROM return_from_trade_trade_products " + "LEFT JOIN return_from_trade_transactions " +
            "ON return_from_trade_transactions.device_auto_generated_id = return_from_trade_trade_products.return_from_trade_auto_generated_id " +
            "WHERE DATE(transaction_date) >= ? " +
            " AND DATE(transaction_date) <= ? "
        var param = arrayOf(dateFrom, dateTo)
        if (branchCode != null) {
            // Adds the branch filter and a third bound value for its placeholder, as in
            // getVanSales.
            query += " AND branch_code = ? "
            param = arrayOf(dateFrom, dateTo, branchCode)
        }
        val cursor = db.rawQuery(query, param)
        var totalWithTax = BigDecimal.ZERO
        var totalWithoutTax = BigDecimal.ZERO
        while (cursor.moveToNext()) {
            val quantity = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("trade_quantity")).toString())
            val priceWithTax = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("price_with_tax")).toString())
            totalWithTax = totalWithTax.add(priceWithTax.multiply(quantity))
            val priceWithoutTax = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("price_without_tax")).toString())
            totalWithoutTax = totalWithoutTax.add(priceWithoutTax.multiply(quantity))
        }
        cursor.close()
        retDic[TOTAL_WITH_TAX] = totalWithTax
        retDic[TOTAL_WITHOUT_TAX] = totalWithoutTax
        val isReturnable = BigDecimal.valueOf(cursor.getColumnIndex2("is_return").toLong())
        retDic[IS_RETURNABLE] = isReturnable
        return retDic
    }

    /**
     * UNION removes duplicate unique_field values, so an entry present both as an unsynced local
     * row and as a downloaded row counts once. For example, 4 local and 5 downloaded entries with
     * 2 in common give 7. The range is bound twice, once for each SELECT.
     */
    fun getQuickMapCount(dateFrom: String, dateTo: String): Double {
        val query =
            "SELECT COUNT(*) FROM " +
                " ( SELECT unique_field FROM quickmap_table " +
                "WHERE DATE(date_created) >= ? " +
                "AND DATE(date_created) <= ? AND is_sync = 0 " +
                "UNION  SELECT unique_field FROM quick_mapped_downloaded " +
                "WHERE DATE(date_created) >= ? " +
                "AND DATE(date_created) <= ? " +
                ")"
        val cursor = db.rawQuery(query, arrayOf(dateFrom, dateTo, dateFrom, dateTo))
        cursor.moveToFirst()
        val result = cursor.getDouble(0)
        cursor.close()
        return result
    }

    /**
     * Each sales_targets row holds a year plus one column per month abbreviation. For each of the
     * twelve months a "year-MM" string is built, and that month's column is added when
     * DateTimeUtils places it inside the range. The map's iteration order does not change the sum.
     */
    fun getTarget(dateFrom: String, dateTo: String): Double {
        val monthKey = hashMapOf(
            "JAN" to "01", "FEB" to "02",
            "MAR" to "03", "APR" to "04",
            "MAY" to "05", "JUN" to "06",
            "JUL" to "07", "AUG" to "08",
            "SEP" to "09", "OCT" to "10",
            "NOV" to "11", "DEC" to "12"
        )
        // The sum is kept as a Double, unlike getQuickTarget, which sums in BigDecimal.
        var targetTotal = 0.0
        val cursor = db.rawQuery("SELECT * FROM sales_targets", null)
        while (cursor.moveToNext()) {
            val year = cursor.getString(cursor.getColumnIndex2("year"))
            for ((key, m) in monthKey) {
                val date = "$year-$m"
                val result = DateTimeUtils.isDateInBetweenDatesInMonths(dateFrom, dateTo, date)
                if (result) {
                    targetTotal += cursor.getDouble(cursor.getColumnIndex2(key))
                }
            }
        }
        cursor.close()
        return targetTotal
    }

    /**
     * Same month-by-month summing as getTarget, over quick_map_targets.
     */
    fun getQuickTarget(dateFrom: String, dateTo: String): Double {
        val monthKey = hashMapOf(
            "JAN" to "01", "FEB" to "02",
            "MAR" to "03", "APR" to "04",
            "MAY" to "05", "JUN" to "06",
            "JUL" to "07", "AUG" to "08",
            "SEP" to "09", "OCT" to "10",
            "NOV" to "11", "DEC" to "12"
        )
        var targetTotal = BigDecimal.ZERO
        val cursor = db.rawQuery("SELECT * FROM quick_map_targets", null)
        while (cursor.moveToNext()) {
            val year = cursor.getString(cursor.getColumnIndex2("year"))
            for ((key, m) in monthKey) {
                val date = "$year-$m"
                val result = DateTimeUtils.isDateInBetweenDatesInMonths(dateFrom, dateTo, date)
                if (result) {
                    // Each month value goes through its string form into BigDecimal. The total is
                    // converted back to Double only on return.
                    val target = BigDecimal(cursor.getDouble(cursor.getColumnIndex2(key)).toString())
                    targetTotal = targetTotal.add(target)
                }
            }
        }
        cursor.close()
        return targetTotal.toDouble()
    }

    /**
     * Reads setting_1 from the first row and maps the three known stored codes to display labels.
     * Any other stored value is returned unchanged. The result is an empty string when there is no
     * row or the query throws.
     */
    fun getTargetSetting(): String {
        val query = "SELECT setting_1 FROM sales_target_settings"
        var cursor: Cursor? = null
        var result = ""
        try {
            cursor = db.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                result = cursor.getString(0)
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (result) {
            "value" -> {
                result = "By Value"
            }
            "volume biggest" -> {
                result = "By Biggest Unit"
            }
            "volume smallest" -> {
                result = "By Smallest Unit"
            }
        }
        return result
    }

    /**
     * Counts like getTotalVisit, but only logs with is_scheduled = 0, again as distinct branch and
     * date pairs.
     */
    fun getTotalUnscheduledVisit(dateFrom: String, dateTo: String): Int {
        val query =
            "SELECT COUNT(*) FROM " +
                " (SELECT * FROM visit_location_logs WHERE date_logged_in >= ? " +
                " AND date_logged_in <= ? " +
                " AND is_scheduled = 0 " +
                " GROUP BY branch_code ,date_logged_in)"
        val cursor = db.rawQuery(query, arrayOf(dateFrom, dateTo))
        cursor.moveToFirst()
        val result = cursor.getInt(0)
        cursor.close()
        return result
    }

    // END Totals
}
