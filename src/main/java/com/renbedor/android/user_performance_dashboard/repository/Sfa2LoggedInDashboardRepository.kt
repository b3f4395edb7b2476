/*
 * Reads a local SQLite database to compute dashboard figures for one branch, given at construction
 * as branchCode. The figures combine van transactions (the van_account_* tables) with booking
 * orders (the booking_account_order_* tables). Most figure methods take an optional year and
 * month: when these are given, rows are matched on one 'YYYY-MM' month; otherwise they are matched
 * on the three whole calendar months before the current one. Per-source sums and counts are then
 * added together or divided by transaction counts in combining methods such as getP3Value,
 * getReturnVsValue and getActualLineSold. Monthly targets come from per-user tables whose column
 * is chosen by getMonth.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard.Sfa2LoggedInDashboardP3Data
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils2
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

/**
 * The class holds no mutable state, and each method opens its own cursor on db. checkTotalVanSales
 * and checkTotalBookingSales take their own branchCode parameter, which shadows the field inside
 * them.
 */
class Sfa2LoggedInDashboardRepository(private val branchCode:String, private val db: SQLiteDatabase) {
    /**
     * Returns address_2 of the branch's location from the first joined row, or "-" when no row
     * matches or the value is null or empty.
     */
    fun getBranchArea():String{
       val query = "SELECT a.address_2 FROM locations a  JOIN branches b  ON b.location_code = a.location_code WHERE b.code =? "
       return  db.rawQuery(query,arrayOf(branchCode)).use{
            if(it.moveToFirst()) {
                it.getString(it.getColumnIndex2("address_2")).takeIf { area -> !area.isNullOrEmpty() }
                    ?: "-"
            }else "-"
        }
    }
    /**
     * Returns the branch's image_path, or an empty string when the branch row is missing or the
     * path is null or empty, so callers get a non-null String either way.
     */
    fun getBranchImageUrl():String{
       val query = "SELECT image_path FROM branches WHERE code =? "
        return  db.rawQuery(query,arrayOf(branchCode)).use{
            if(it.moveToFirst()) {
                it.getString(it.getColumnIndex2("image_path")).takeIf { area -> !area.isNullOrEmpty() }
                    ?: ""
            }else ""
        }
    }

    /**
     * Sums van item quantities for this branch's non-cancelled transactions. With both year and
     * month, the filter is a single month, matched as the text "$year-$month" against
     * strftime('%Y-%m'). Month must therefore be two digits, "03" and not "3", or nothing matches
     * and the result is 0.0.
     */
    fun getUserVaofActualSalesVolume(year:String = "",month:String = ""): Double {
        val uomUtils = UomUtils2()
        val queryArguments =ArrayList<String>()
        var condition = ""

        if(month.isNotEmpty() && year.isNotEmpty()){
            queryArguments.add("$year-$month")
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.transaction_date) = ? AND b.branch_code = ?"
        }else{
            queryArguments.add(branchCode)
            // date('now','start of month','-3 months') and date('now','start of month','-1 day')
            // bound the three whole months before the current one; in May the range is February
            // through April. BETWEEN works on these as text because both sides are zero-padded
            // 'YYYY-MM' strings.
            condition += " AND strftime('%Y-%m', b.transaction_date) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) AND b.branch_code = ?"
        }

        // b.cancelled = 0 sits in the base query, so either appended condition can start with AND.
        val unconvertedQuantity = "SELECT a.quantity, a.product_item_code, a.uom FROM van_account_transaction_items a  JOIN van_account_transactions b  ON a.transaction_id = b.transaction_id WHERE b.cancelled = 0"+condition
        var totalVaofQuantity = 0.0
        db.rawQuery(unconvertedQuantity, queryArguments.toTypedArray()).use {
            if (it.moveToFirst()) {
                // Column indexes are resolved once before the loop instead of on every row.
                val productItemCode = it.getColumnIndex2("product_item_code")
                val quantityColumnIndex = it.getColumnIndex2("quantity")
                val uomColumnIndex = it.getColumnIndex2("uom")
                do {
                    val productId = it.getString(productItemCode)
                    val quantity = it.getDouble(quantityColumnIndex)
                    val uom = it.getString(uomColumnIndex)
                    // Each row passes the product's getBiggestUom result, together with the row's
                    // quantity and uom, to getBiggestConversion. So every item row issues further
                    // calls on the same db while this cursor is still open, and the returned
                    // values are added up.
                    val convertedQuantity =
                        uomUtils.getBiggestUom(productId, db)
                            .run { uomUtils.getBiggestConversion(productId, quantity, uom, this, db) }
                    totalVaofQuantity+= convertedQuantity
                } while (it.moveToNext())
            }
        }
        return totalVaofQuantity
    }


    /**
     * Booking counterpart of getUserVaofActualSalesVolume that sums no_of_order converted the same
     * way. Only month is checked when choosing the single-month branch. A month given with an
     * empty year builds "-MM", which no strftime value matches, so the result is 0.0.
     */
    fun getUserBaofActualSalesVolume(year:String = "",month:String = ""): Double {
        val uomUtils = UomUtils2()
        val queryArguments =ArrayList<String>()
        var condition = ""

        if(month.isNotEmpty()){
            queryArguments.add("$year-$month")
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.timestamp) = ? AND b.branch_code = ?"
        }else{
            queryArguments.add(branchCode)
            condition =" AND strftime('%Y-%m', b.timestamp) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) AND b.branch_code = ?"
        }

        // Rows whose system_id starts with TIM are excluded here and in every other query on
        // booking_account_order_informations in this class, so booking totals and booking
        // transaction counts cover the same orders.
        val unconvertedQuantity = "SELECT a.no_of_order, a.item_code, a.unit FROM booking_account_order_items a  JOIN booking_account_order_informations b  ON a.system_id = b.system_id WHERE cancel_status = 0  AND b.system_id NOT LIKE 'TIM%' "+condition
        var totalBaofQuantity = 0.0
        db.rawQuery(unconvertedQuantity, queryArguments.toTypedArray()).use {
            if (it.moveToFirst()) {
                val productItemCode = it.getColumnIndex2("item_code")
                val productQuantityColumnIndex = it.getColumnIndex2("no_of_order")
                val productUnitIndex = it.getColumnIndex2("unit")
                do {
                    val productId = it.getString(productItemCode)
                    val quantity = it.getDouble(productQuantityColumnIndex)
                    val uom = it.getString(productUnitIndex)
                    val convertedQuantity =
                        uomUtils.getBiggestUom(productId, db)
                            .run { uomUtils.getBiggestConversion(productId, quantity, uom, this, db) }
                    totalBaofQuantity+= convertedQuantity
                } while (it.moveToNext())
            }
        }
        return totalBaofQuantity
    }

    /**
     * Sums the header-level sub_w_tax_total of matching booking orders rather than item lines. As
     * in the booking volume method, only month decides whether the single-month filter is used.
     */
    fun getUserBaofActualSalesValue(year:String = "",month:String = ""): Double {
        val queryArguments =ArrayList<String>()
        var condition = ""
        if(month.isNotEmpty()){
            queryArguments.add("$year-$month")
            queryArguments.add(branchCode)
            condition += " WHERE strftime('%Y-%m', timestamp) = ? AND branch_code = ? AND cancel_status = 0"
        }else{
            queryArguments.add(branchCode)
            condition += " WHERE strftime('%Y-%m', timestamp) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) AND branch_code = ? AND cancel_status = 0"
        }
        // The condition already opens with WHERE, so the TIM clause is appended after it with AND.
        val unconvertedQuantity = "SELECT sub_w_tax_total FROM booking_account_order_informations"+condition+" AND system_id NOT LIKE 'TIM%' "
        var totalBaofActualValue  = 0.0
        db.rawQuery(unconvertedQuantity, queryArguments.toTypedArray()).use {
            if (it.moveToFirst()) {
                do {
                    totalBaofActualValue+= it.getDouble(it.getColumnIndex2("sub_w_tax_total"))
                } while (it.moveToNext())
            }
        }
        return totalBaofActualValue
    }

    /**
     * Van sales value: each non-cancelled item row adds quantity times price_with_tax. For
     * example, rows (2, "10.50") and (1, "4.00") give 25.0.
     */
    fun getUserVaofActualSalesValue(year:String = "",month:String = ""): Double {
        val queryArguments =ArrayList<String>()
        var condition = ""
        if(month.isNotEmpty() && year.isNotEmpty()){
            queryArguments.add("$year-$month")
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.transaction_date) = ? AND b.branch_code = ?"
        }else{
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.transaction_date) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) AND b.branch_code = ?"
        }
        val unconvertedQuantity =
            "SELECT a.quantity, a.price_with_tax FROM van_account_transaction_items a  JOIN van_account_transactions b  ON a.transaction_id = b.transaction_id WHERE b.cancelled = 0 "+condition
        var totalVaofActualValue  = 0.0
        db.rawQuery(unconvertedQuantity, queryArguments.toTypedArray()).use {
            if (it.moveToFirst()) {
                do {
                    // price_with_tax is read as text and parsed, so a value that is not a number
                    // throws NumberFormatException and ends the whole sum.
                    val currentPrice = it.getString(it.getColumnIndex2("price_with_tax"))
                    val quantity = it.getDouble(it.getColumnIndex2("quantity"))
                    totalVaofActualValue+=(quantity * currentPrice.toDouble())

                } while (it.moveToNext())
            }
        }
        return totalVaofActualValue
    }

    /**
     * Returns (item rows, distinct orders) for booking orders. Every item row counts as one line
     * whatever its no_of_order, and the HashSet collapses repeated system_ids, so three items
     * spread over two orders give (3, 2). The parameters run month then year, the reverse of the
     * sibling methods, and getActualLineSold passes them in that order.
     */
    fun getUserLinesSoldBaof(month:String = "",year:String = ""):Pair<Int,Int>{
        val uniqueTransactionIds = HashSet<String>()
        val queryArguments =ArrayList<String>()
        var condition = ""
        if(month.isNotEmpty() && year.isNotEmpty()){
            queryArguments.add("$year-$month")
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.timestamp) = ? AND b.branch_code = ?"
        }else{
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.timestamp) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) AND b.branch_code = ?"
        }
        val query = "SELECT a.item_code, b.system_id FROM booking_account_order_items a  JOIN booking_account_order_informations b  ON b.system_id = a.system_id WHERE b.cancel_status = 0 AND b.system_id NOT LIKE 'TIM%' "+condition
        val cursor = db.rawQuery(query , queryArguments.toTypedArray())
        var totalLinesSold  = 0
        if(cursor.moveToFirst()){
            do {
                val transactionId = cursor.getString(cursor.getColumnIndex2("system_id"))
                uniqueTransactionIds.add(transactionId)
                totalLinesSold++
            } while (cursor.moveToNext())
        }
        cursor.close()
        val uniqueTransactions = uniqueTransactionIds.size
        return Pair(totalLinesSold,uniqueTransactions)
    }

    /**
     * Van counterpart that returns (item rows, distinct transaction_ids). The base query has no
     * WHERE, so the default three-month branch supplies its own WHERE and carries b.cancelled = 0
     * itself.
     */
    fun getUserLinesSoldVaof(year:String = "",month:String = "") : Pair<Int,Int>{
        val uniqueTransactionIds = HashSet<String>()
        val queryArguments =ArrayList<String>()
        var condition = ""
        if(month.isNotEmpty() && year.isNotEmpty()){
            queryArguments.add("$year-$month")
            queryArguments.add(branchCode)
            condition += " AND strftime('%Y-%m', b.transaction_date) = ? AND b.branch_code =?  AND b.cancelled = 0"
        }else{
            queryArguments.add(branchCode)
            condition += " WHERE strftime('%Y-%m', b.transaction_date) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) AND b.branch_code = ? AND b.cancelled = 0"
        }
        val query = "SELECT a.quantity, a.transaction_id FROM van_account_transaction_items a  JOIN van_account_transactions b  ON a.transaction_id = b.transaction_id" + condition
        val cursor = db.rawQuery(query, queryArguments.toTypedArray())
        var totalLinesSold   = 0
        if(cursor.moveToFirst()){
            do {
                val transactionId = cursor.getString(cursor.getColumnIndex2("transaction_id"))
                uniqueTransactionIds.add(transactionId)
                totalLinesSold+=1
            } while (cursor.moveToNext())
        }
        cursor.close()
        val uniqueTransactions = uniqueTransactionIds.size
        return Pair(totalLinesSold,uniqueTransactions)
    }

    /**
     * Reads this user's target for one month from sales_targets, using the row with target_by
     * "both biggest" and the given year. getMonth turns month 1..12 into a column name that is
     * written into the SQL. A month outside that range throws ArrayIndexOutOfBoundsException, and
     * a non-numeric month throws NumberFormatException. Only the first matching row is read, and
     * no row gives 0.0.
     */
    fun getUserTargetSales(year: String,month:String,username:String):Double{
        var totalTarget = 0.0
        val monthRequired : String = getMonth(month.toInt())
        val queryArguments = ArrayList<String>()
        queryArguments.add(username)
        queryArguments.add("both biggest")
        queryArguments.add(year)
        val query = "SELECT $monthRequired FROM sales_targets WHERE username =? AND target_by =? AND year =?"
        val cursor = db.rawQuery(query, queryArguments.toTypedArray())
        if(cursor.moveToFirst()){
            totalTarget = cursor.getDouble(0)
        }
        cursor.close()
        return totalTarget
    }
    /**
     * Value-target counterpart that reads sales_target_by_value, with no target_by filter; it uses
     * the same month-column lookup and the same 0.0 default.
     */
    fun getUserTargetSalesByValue(year: String,month:String,username:String):Double{
        var totalTarget = 0.0
        val monthRequired : String = getMonth(month.toInt())
        val queryArguments = ArrayList<String>()
        queryArguments.add(username)
        queryArguments.add(year)
        val query = "SELECT $monthRequired FROM sales_target_by_value WHERE username =? AND year =?"
        val cursor = db.rawQuery(query, queryArguments.toTypedArray())
        if(cursor.moveToFirst()){
            totalTarget = cursor.getDouble(0)
        }
        cursor.close()
        return totalTarget
    }

    /**
     * Builds up to three entries from the latest non-cancelled van transactions on or before
     * dateNow for the branchCode argument. The date test compares strftime('%Y-%m-%d') text with
     * dateNow, so dateNow must be in that same year-month-day form. LIMIT 3 is applied before the
     * lines filter below, so fewer than three entries can be returned.
     */
    fun checkTotalVanSales(branchCode: String, dateNow: String) :  ArrayList<Sfa2LoggedInDashboardP3Data>{
        val arrayList = ArrayList<Sfa2LoggedInDashboardP3Data>()
        var totalAmount = 0.0
        val queryArguments =ArrayList<String>()
        val sql = "SELECT transaction_id, po_number, transaction_date, auto_generated_invoice, collected, discount_value FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) <= ? AND branch_code = ?  AND cancelled = 0 ORDER BY datetime(transaction_date) DESC  LIMIT 3"
        queryArguments.add(dateNow)
        queryArguments.add(branchCode)
        val cursor = db.rawQuery(sql, queryArguments.toTypedArray())

        if(cursor.moveToFirst()){
            do {
                var p3Total = 0.0
                val transactionId = cursor.getString(cursor.getColumnIndex2("transaction_id"))
                val isCollected = cursor.getInt(cursor.getColumnIndex2("collected"))
                val poNumber = cursor.getString(cursor.getColumnIndex2("po_number"))
                val ponNumber = cursor.getString(cursor.getColumnIndex2("auto_generated_invoice"))
                val transactionDate = cursor.getString(cursor.getColumnIndex2("transaction_date"))
                val discountValue = cursor.getDouble(cursor.getColumnIndex2("discount_value"))
                // When collected is 1 the entry shows auto_generated_invoice; any other value
                // shows po_number.
                val documentNumber = if(isCollected == 1) ponNumber else poNumber
                // Each transaction runs one more query for its items. The total is item sales
                // minus the header discount, rounded to two places: sales of 100.0 with a discount
                // of 12.3456 give 87.6544, stored as 87.65.
                val (totalSales, linesSold) = getVaofTotalAmountAndLinesSold(transactionId)
                p3Total = roundOffNumber2Decimal((totalSales - discountValue))
                totalAmount = p3Total
                // Transactions that have no item with a positive quantity are left out of the
                // list.
                if(linesSold != 0.0) {
                    val sfa2Dashboard = Sfa2LoggedInDashboardP3Data(transactionDate,documentNumber,totalAmount,linesSold)
                    arrayList.add(sfa2Dashboard)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return arrayList
    }

    /**
     * Booking counterpart that returns up to three of the latest non-cancelled, non-TIM orders on
     * or before dateNow. Any 'T' in timestamp is replaced by a space both in the SQL date tests
     * and ordering, and in the date string stored on each entry.
     */
    fun checkTotalBookingSales(branchCode: String, dateNow: String) :  ArrayList<Sfa2LoggedInDashboardP3Data>{
        val arrayList = ArrayList<Sfa2LoggedInDashboardP3Data>()
        var totalSubwTaxTotal = 0.0
        val queryArguments =ArrayList<String>()
        val sql = "SELECT sub_w_tax_total, po_number, timestamp, system_id FROM booking_account_order_informations WHERE strftime('%Y-%m-%d', REPLACE(timestamp, 'T', ' ')) <= ? AND branch_code = ?  AND cancel_status = 0 AND system_id NOT LIKE 'TIM%'  ORDER BY datetime(REPLACE(timestamp, 'T', ' ')) DESC  LIMIT 3"
        queryArguments.add(dateNow)
        queryArguments.add(branchCode)
        val cursor = db.rawQuery(sql, queryArguments.toTypedArray())

        if(cursor.moveToFirst()){
            do {
                var p3Total = 0.0
                val timestamp = cursor.getString(cursor.getColumnIndex2("timestamp")).replace("T"," ")
                val subWTaxTotal = cursor.getDouble(cursor.getColumnIndex2("sub_w_tax_total"))
                val poNumber = cursor.getString(cursor.getColumnIndex2("po_number"))
                val systemId = cursor.getString(cursor.getColumnIndex2("system_id"))
                // Orders with no item where no_of_order > 0 are dropped. A kept entry uses the
                // header sub_w_tax_total rounded to two places and that item count as its lines
                // sold.
                val bookingLinesSold = getBaofTotalLinesSold(systemId)
                if(bookingLinesSold != 0.0) {
                    p3Total = roundOffNumber2Decimal(subWTaxTotal)
                    totalSubwTaxTotal = p3Total
                    val sfa2Dashboard = Sfa2LoggedInDashboardP3Data(timestamp,poNumber,totalSubwTaxTotal,bookingLinesSold)
                    arrayList.add(sfa2Dashboard)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return arrayList
    }


    /**
     * Returns (sum of quantity × price_with_tax, count of rows with quantity > 0) for one van
     * transaction. Rows with zero or negative quantity add no line but still count toward the sum,
     * so (2 × 10.0) and (−1 × 5.0) give (15.0, 1.0).
     */
    fun getVaofTotalAmountAndLinesSold(transactionId: String) : Pair<Double, Double>{
        var totalSales = 0.0
        var totalLinesSold = 0.0
        val queryArguments =ArrayList<String>()
        val sql = "SELECT quantity, price_with_tax FROM van_account_transaction_items WHERE transaction_id = ? "
        queryArguments.add(transactionId)
        val cursor = db.rawQuery(sql, queryArguments.toTypedArray())

        if(cursor.moveToFirst()){
            do {
                val quantity = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                val priceWithTax = cursor.getDouble(cursor.getColumnIndex2("price_with_tax"))
                if(quantity > 0) totalLinesSold++
                totalSales += (quantity * priceWithTax)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return Pair(totalSales,totalLinesSold)
    }

    /**
     * COUNT(item_code) skips rows whose item_code is NULL. The count is returned as a Double, the
     * same type getVaofTotalAmountAndLinesSold gives for lines sold.
     */
    fun getBaofTotalLinesSold(systemId: String):Double{
        val sql = "SELECT COUNT(item_code) FROM booking_account_order_items WHERE system_id = ?  AND no_of_order > 0"
        return db.rawQuery(sql, arrayOf(systemId)).use {
            if(it.moveToFirst()) it.getDouble(0) else 0.0
        }
    }

    /**
     * Maps 1..12 to the upper-case month abbreviations used as column names in the target tables;
     * 0 or 13 throws ArrayIndexOutOfBoundsException.
     */
    fun getMonth(position: Int) = arrayOf("JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC")[position-1]


    /**
     * BigDecimal(Double) takes the exact binary value of count before HALF_UP rounding to two
     * places; for example, 12.3456 becomes 12.35.
     */
    private fun roundOffNumber2Decimal(count: Double): Double{
        return BigDecimal(count).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Rounds to the nearest whole number with halves going up, so 12.5 becomes 13 and 12.49
     * becomes 12.
     */
    private fun roundOffNumber(count: Double): Int{
        return BigDecimal(count).setScale(0, RoundingMode.HALF_UP).toDouble().toInt()
    }

    // Clamps a percentage into the 0..100 range
    private fun roundPercentage(count: Double): Double{
        return count.coerceIn(0.0, 100.0)
    }

    /**
     * Sums uploaded return-from-trade values for one month, matching month and year separately;
     * padStart turns "3" into "03" so it matches strftime('%m'). Each row adds
     * van_product_total_value, or trade_product_total_value when the van value is exactly 0.0.
     */
    fun getUserReturnFromTrade(year: String,month: String) : Double{
        var returnFromTradeAmount = 0.0
        val queryArguments = ArrayList<String>()
        queryArguments.add(month.padStart(2, '0'))
        queryArguments.add(year)
        queryArguments.add(branchCode)
        val query = "SELECT van_product_total_value,trade_product_total_value FROM return_from_trade_transactions WHERE strftime('%m', transaction_date) = ? AND strftime('%Y', transaction_date) = ? AND branch_code = ? AND uploaded = 1"
        val cursor = db.rawQuery(query,queryArguments.toTypedArray())
        if(cursor.moveToFirst()){
            do {
                var totalValue = cursor.getDouble(cursor.getColumnIndex2("van_product_total_value"))
                if(totalValue == 0.0) totalValue = cursor.getDouble(cursor.getColumnIndex2("trade_product_total_value"))
                returnFromTradeAmount += totalValue
            } while (cursor.moveToNext())
        }
        cursor.close()
        return returnFromTradeAmount
    }
    /**
     * Gives the month's returns as a whole-number percentage of combined van and booking sales
     * value, clamped to 0..100, with 0 when there are no sales. For example, returns of 50.0
     * against sales of 400.0 make 12.5%, which rounds to 13.
     */
    fun getReturnVsValue(year: String,month: String):Int{
        val returnFromTradeAmount = getUserReturnFromTrade(year,month)
        val totalSales = getUserVaofActualSalesValue(year,month) + getUserBaofActualSalesValue(year,month)
        val totalReturnPercentage = if(totalSales >0.0){(returnFromTradeAmount / totalSales) * 100}else{0.0}
        return roundOffNumber(roundPercentage(totalReturnPercentage))
    }

    /**
     * Average lines per transaction for one month across both sources. Booking (6 lines, 2 orders)
     * plus van (4 lines, 2 transactions) give 10 / 4 = 2.5; no transactions at all gives 0.0.
     */
    fun getActualLineSold(year: String,month: String) : Double{
        val (linesSoldUnconverted, totalTransaction) = getUserLinesSoldBaof(month,year)
        val (vaofLinesSoldUnconverted, vaofTotalTransaction) = getUserLinesSoldVaof(year,month)
        val totalLinesSold = linesSoldUnconverted + vaofLinesSoldUnconverted
        val totalTransactionFiltered = totalTransaction + vaofTotalTransaction
        return if(totalTransactionFiltered > 0){totalLinesSold.div(totalTransactionFiltered.toDouble())}else{0.0}
    }

    fun getLinesSoldTarget(year: String,month:String,username:String):Double{
        var totalTarget = 0.0
        val monthRequired : String = getMonth(month.toInt())
        val queryArguments = ArrayList<String>()
        queryArguments.add(username)
        queryArguments.add(year)
        val query = "SELECT $monthRequired FROM lines_sold_targets WHERE username =? AND year =?"
        val cursor = db.rawQuery(query, queryArguments.toTypedArray())
        if(cursor.moveToFirst()){
            totalTarget = cursor.getDouble(0)
        }
        cursor.close()
        return totalTarget
    }

    /**
     * Merges up to three van entries and up to three booking entries dated up to today, sorts them
     * by p3TransactionDate descending and keeps the first three.
     */
    fun getP3Transaction(): List<Sfa2LoggedInDashboardP3Data>{
        val todayDate = DateTimeUtils.getDate()
        val vanSalesList = checkTotalVanSales(branchCode,todayDate)
        val bookingSalesList = checkTotalBookingSales(branchCode,todayDate)
        val mixList = ArrayList<Sfa2LoggedInDashboardP3Data>()
        mixList.addAll(vanSalesList)
        mixList.addAll(bookingSalesList)

        return mixList.sortedByDescending { it.p3TransactionDate }.take(3)
    }

    /**
     * Average converted volume per transaction over the three-month window. The numerator sums
     * item volumes, while the divisor counts non-cancelled headers from getP3BookingUniqueCount
     * and getP3VanUniqueCount, so a header without items still adds to the count.
     */
    fun getP3Volume():Double{
        val vaofActualSalesVolume = getUserVaofActualSalesVolume()
        val baofActualSalesVolume = getUserBaofActualSalesVolume()
        val totalBothTransactions = vaofActualSalesVolume + baofActualSalesVolume
        val totalUniqueTransactions = getP3BookingUniqueCount() + getP3VanUniqueCount()
        return if(totalUniqueTransactions > 0)totalBothTransactions.div(totalUniqueTransactions.toDouble()) else 0.0

    }

    /**
     * The same ratio for sales value: three-month van plus booking value divided by the same
     * header count, or 0.0 when there are no transactions.
     */
    fun getP3Value():Double{
        val vaofActualSalesValue = getUserVaofActualSalesValue()
        val baofActualSalesValue = getUserBaofActualSalesValue()
        val totalBothTransactions = vaofActualSalesValue + baofActualSalesValue
        val totalUniqueTransactions = getP3BookingUniqueCount() + getP3VanUniqueCount()
        return if(totalUniqueTransactions > 0)totalBothTransactions.div(totalUniqueTransactions.toDouble()) else 0.0

    }

    /**
     * Three-month average of lines per transaction, where each item row is one line and each
     * distinct order or transaction id is one transaction.
     */
    fun getP3LinesSold():Double{
        val (linesSoldUnconverted, totalTransaction) = getUserLinesSoldBaof()
        val (vaofLinesSoldUnconverted, vaofTotalTransaction) = getUserLinesSoldVaof()
        val totalLinesSold = linesSoldUnconverted + vaofLinesSoldUnconverted
        val totalTransactionFiltered = totalTransaction + vaofTotalTransaction
        return if(totalTransactionFiltered > 0){totalLinesSold.div(totalTransactionFiltered.toDouble())}else{0.0}
    }
    /**
     * Counts this branch's non-cancelled, non-TIM booking headers in the three whole months before
     * the current one; trimIndent only removes the layout indentation from the query text.
     */
    fun getP3BookingUniqueCount() : Int{
        val uniqueSalesForThreeMonthsQuery ="""
            SELECT COUNT(*) 
            FROM booking_account_order_informations 
            WHERE strftime('%Y-%m', timestamp) 
                  BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) 
                  AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) 
                  AND system_id NOT LIKE 'TIM%'
                  AND branch_code = ? 
                  AND cancel_status = 0
                  """.trimIndent()
        val uniqueBookingCount = db.rawQuery(uniqueSalesForThreeMonthsQuery, arrayOf(branchCode)).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
        return uniqueBookingCount
    }

    /**
     * Van counterpart that counts non-cancelled van_account_transactions headers in the same
     * three-month window.
     */
    fun getP3VanUniqueCount() : Int{
        val uniqueSalesForThreeMonthsQuery = """
            SELECT COUNT(*) 
            FROM van_account_transactions
            WHERE strftime('%Y-%m', transaction_date) 
                  BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) 
                  AND strftime('%Y-%m', date('now', 'start of month', '-1 day'))
                  AND branch_code = ? 
                  AND cancelled = 0
                  """.trimIndent()
        val uniqueVanCount = db.rawQuery(uniqueSalesForThreeMonthsQuery, arrayOf(branchCode)).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
        return uniqueVanCount
    }
    /**
     * Combined converted volume for one month. Month must be two digits for the inner filters, and
     * the van side uses the single-month filter only when year is also given.
     */
    fun getActualVolumeMonthFilter(year: String,month: String):Double{
        val vaofVolume = getUserVaofActualSalesVolume(year,month)
        val baofVolume = getUserBaofActualSalesVolume(year,month)
        return vaofVolume + baofVolume
    }
    /**
     * Combined van and booking sales value for one month, under the same text-matching rules as
     * the volume methods.
     */
    fun getActualValueMonthFilter(year: String,month: String):Double{
        val vaofValue = getUserVaofActualSalesValue(year,month)
        val baofValue = getUserBaofActualSalesValue(year,month)
        return vaofValue + baofValue
    }

    /**
     * Counts the days in the month whose Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday)
     * appears in getSellingDays. With selling days 2..7 in a 30-day month that starts on a Monday,
     * the Sundays fall on the 7th, 14th, 21st and 28th, so the count is 26. An empty selling-day
     * list gives 0.
     */
    fun getSpecificDaysInMonth(year: Int, month: Int): Int {
        val sellingDays = getSellingDays()
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence month - 1. The day is set to 1 so that
        // getActualMaximum reports the length of the requested month.
        calendar.set(year, month - 1, 1)

        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var specificDaysCount = 0

        for (day in 1..daysInMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, day)
            if (sellingDays.contains(calendar[Calendar.DAY_OF_WEEK])) {
                specificDaysCount++
            }
        }

        return specificDaysCount
    }

    /**
     * Reads days from selling_days_table, keeping only the last row read by the loop. The text is
     * split on "::" into integers, so "2::3::4" becomes [2, 3, 4]. An empty table leaves days as
     * "", whose single empty piece fails toInt; the exception is caught and printed, and an empty
     * list is returned. Because map finishes before addAll runs, any bad piece leaves the whole
     * list empty.
     */
    fun getSellingDays(): List<Int>{
        val sellingDays = mutableListOf<Int>()
        try {
            val sql = "SELECT days FROM selling_days_table"
            var days = ""
            val cursor = db.rawQuery(sql,null)
            if(cursor.moveToFirst()){
                do {
                    val dbDays = cursor.getString(cursor.getColumnIndex2("days"))
                    days = dbDays
                }while (cursor.moveToNext())
            }
            cursor.close()
            sellingDays.addAll(days.split("::").map { it.toInt() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sellingDays
    }

    /**
     * Maps the branch's sales_frequency_classification: "1" gives "MUST BILL", "2" gives "MUST
     * SELL", and any other value or no row gives "-". When there are several rows, the last one
     * read wins.
     */
    fun getMustBillAndMustSellClassification() : String{
        var classification = "-"
        val sql ="SELECT sales_frequency_classification FROM sales_frequency_classifications WHERE branch_code = ?"
        val cursor = db.rawQuery(sql, arrayOf(branchCode))
        if(cursor.moveToFirst()){
            do {
                val dbClassification = cursor.getString(cursor.getColumnIndex2("sales_frequency_classification"))
                classification = if(dbClassification == "1") "MUST BILL" else if (dbClassification == "2") "MUST SELL" else "-"
            }while (cursor.moveToNext())
        }
        cursor.close()
        return classification
    }

}
