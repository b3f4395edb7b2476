/*
 * Builds the sales performance report's booking-order figures from a local SQLite database, either
 * per item or per branch. The item listing pages through items 20 at a time and sums each item's
 * orders per unit with separate queries. parseData then folds those sums into the chosen unit of
 * measure and an 8 oz equivalent based on the product size. The branch listing groups order
 * headers by branch, collects their system ids, and getOrders sums and converts the matching order
 * lines. The count methods repeat the listing filters without the limit, so totalPage can turn
 * their results into a page count.
 */
package com.renbedor.android.sales_performance_report.repositories

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.baof_summary.BaofSummaryConstants
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.sales_performance_report.model.BaofItemsByBranch
import com.renbedor.android.sales_performance_report.model.SPRBaofItemUom
import com.renbedor.android.sales_performance_report.model.SPRBaofItems
import com.renbedor.android.util.UomUtils

/**
 * Holds no state but the database handle; no method here closes it, so its lifetime stays with
 * whoever passes it in.
 */
class BookingOrdersRepository(val db: SQLiteDatabase) {

    /**
     * Returns one page of up to 20 items, starting at row startingIndex. Each item must have
     * orders whose DATE(timestamp) lies between startDate and endDate, and a product name
     * containing params. DATE() yields yyyy-MM-dd text and the bounds are compared as text, so
     * they need the same form for the range to be correct.
     */
    fun getBookingItems(
        startingIndex: Int,
        branchCode: String,
        startDate: String,
        endDate: String,
        selectedUom: String,
        params: String
    ) : MutableList<SPRBaofItems> {
        val baofItems = mutableListOf<SPRBaofItems>()

        var whereArgs = arrayOf(startDate, endDate, "%${params}%")
        var where = ""

        // Only the empty string means all branches. Otherwise the fourth argument and its clause
        // are added together, so placeholders and arguments stay in step.
        if(!branchCode.equals("", true)){
            whereArgs = arrayOf(startDate, endDate, "%${params}%", branchCode)
            where = " AND booking_account_order_informations.branch_code = ?"
        }

        // GROUP BY item_code gives one row per item, and GROUP_CONCAT(DISTINCT unit) joins the
        // item's units with commas, e.g. "CASE,PC". startingIndex is pasted in as the LIMIT offset
        // with a fixed page size of 20, and the filters match getBookingItemsCount.
        val selectSQL = "SELECT ${BaofSummaryConstants.TABLE_DOT}item_code, " +
                "${BaofSummaryConstants.TABLE_DOT}product_name, " +
                "${BaofSummaryConstants.TABLE_DOT}system_id, " +
                " GROUP_CONCAT(DISTINCT ${BaofSummaryConstants.TABLE_DOT}unit) AS unit " +
                "FROM booking_account_order_informations " +
                "LEFT JOIN booking_account_order_items " +
                "ON booking_account_order_informations.system_id = " +
                    "${BaofSummaryConstants.TABLE_DOT}system_id " +
            "WHERE DATE(timestamp) >= ? " +
                "AND DATE(timestamp) <= ? " +
                "AND product_name LIKE ? " +
                "$where " +
                "GROUP BY item_code " +
                "ORDER BY product_name ASC LIMIT $startingIndex, 20"

        val cursor = db.rawQuery(
            selectSQL,
            whereArgs
        )

        while (cursor.moveToNext()) {
            val baofItem = SPRBaofItems()
            baofItem.itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            baofItem.productName = cursor.getString(cursor.getColumnIndex2("product_name"))

            // Comes from products.size. The -1.0 returned when there is no row fails every later >
            // 0.0 check, so no 8 oz figure is set.
            baofItem.conversion8eoFactor = get8eoConversionFactor(baofItem.itemCode)
            val uomList = cursor.getString(cursor.getColumnIndex2("unit"))
            val uomArr = uomList.split(",")

            // Each unit gets its own summed order count, which costs one extra query per unit per
            // item. That query reuses the date and branch filters but not the product-name filter,
            // since it matches by item code.
            for (uom in uomArr){
                val uomItem = SPRBaofItemUom()

                uomItem.uom = uom
                uomItem.order = getNumberOfOrder(startDate, endDate, baofItem.itemCode, uom, branchCode).toDouble()

                baofItem.uoms.add(uomItem)
            }

            // parseData may replace baofItem.uoms with one merged entry, so it must run after
            // every unit has been filled.
            parseData(baofItem, selectedUom)

            baofItems.add(baofItem)
        }

        cursor.close()

        return baofItems
    }

    /**
     * Sums no_of_order over all branches for one item and unit within the date range. An aggregate
     * without GROUP BY always returns exactly one row, so moveToFirst succeeds even when nothing
     * matches.
     */
    private fun getNumberOfOrder(startDate: String, endDate: String, itemCode: String,unit : String): Int {
        val query = "SELECT SUM(no_of_order) AS total FROM booking_account_order_items " +
                "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE DATE(timestamp) >= ? " +
                "AND DATE(timestamp) <= ? AND item_code = ? AND unit = ?"

        val cursor = db.rawQuery(query, arrayOf(startDate, endDate, itemCode, unit))

        var total = 0
        if (cursor.moveToFirst()) total = cursor.getInt(cursor.getColumnIndex2("total"))

        cursor.close()
        return total
    }

    private fun getNumberOfOrder(startDate: String, endDate: String, itemCode: String, unit: String, branchCode: String): Int {
        // An empty branchCode hands off to the all-branch overload, so both paths treat "no
        // branch" the same way.
        if (branchCode.equals("", true)) return getNumberOfOrder(startDate, endDate, itemCode, unit)
        val query = "SELECT SUM(no_of_order) AS total FROM booking_account_order_items " +
                "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE DATE(timestamp) >= ? " +
                "AND DATE(timestamp) <= ? AND item_code = ? AND unit = ? " +
                "AND booking_account_order_informations.branch_code = ?"

        val cursor = db.rawQuery(query, arrayOf(startDate, endDate, itemCode, unit, branchCode))

        var total = 0
        if (cursor.moveToFirst()) total = cursor.getInt(cursor.getColumnIndex2("total"))

        cursor.close()
        return total
    }

    // Converts the item's orders to the selected unit of measure and fills in the 8 oz equivalent.
    fun parseData(
        soldItems: SPRBaofItems,
        selectedUom: String
    ) {

        // An item with no units is left untouched.
        if(soldItems.uoms.size > 0){
            when  {
                // Every unit is converted to the smallest unit and summed. For example, 2 CASE
                // converting to 48 plus 5 PC converting to 5 gives 53. The label is taken from the
                // last conversion, so the sum only makes sense when all units share one smallest
                // unit.
                selectedUom == "Smallest UOM" -> {
                    var totalOrder = 0.0
                    var uom = ""

                    for (item in soldItems.uoms){
                        val conversion = UomUtils.getSmallestConversion2(soldItems.itemCode, item.order, item.uom, db)

                        totalOrder += conversion[UomUtils.HASH_QUANTITY] as Double
                        uom = "${conversion[UomUtils.HASH_SMALLEST_UOM]}"
                    }

                    // The per-unit list is replaced, so the caller sees a single row in the
                    // smallest unit.
                    soldItems.uoms = arrayListOf()
                    val uomItem =  SPRBaofItemUom()

                    uomItem.uom = uom
                    uomItem.order = totalOrder

                    // For example, 53 × size 0.5 = 26.5. With no positive size, totalOrderTo8eo
                    // keeps its default.
                    if (soldItems.conversion8eoFactor > 0.0) uomItem.totalOrderTo8eo = uomItem.order * soldItems.conversion8eoFactor

                    soldItems.uoms.add(uomItem)
                }

                selectedUom == "Biggest UOM" -> {
                    var totalOrder = 0.0
                    var uom = ""

                    for (item in soldItems.uoms) {
                        // The lookup depends only on the item, so every pass returns the same
                        // factor. Orders already in the biggest unit are kept as they are, and the
                        // rest are divided by its quantity. For example, 2 CASE plus 12 PC at 24
                        // PC per CASE gives 2 + 0.5 = 2.5 CASE.
                        val factor = UomUtils.getBiggestConversionFactor(soldItems.itemCode, db)

                        val orderQuantity = factor[UomUtils.HASH_QUANTITY] as Double
                        uom = "${factor[UomUtils.HASH_BIGGEST_UOM]}"

                        var qty = item.order
                        if (item.uom != uom) qty /= orderQuantity

                        totalOrder += qty
                    }

                    soldItems.uoms = arrayListOf()
                    val uomItem = SPRBaofItemUom()

                    uomItem.uom = uom
                    uomItem.order = totalOrder

                    // The 8 oz figure comes from the merged total converted back to the smallest
                    // unit, not from the original per-unit counts.
                    val conversion = UomUtils.getSmallestConversion2(soldItems.itemCode, uomItem.order, uomItem.uom, db)

                    if (soldItems.conversion8eoFactor > 0.0) uomItem.totalOrderTo8eo = soldItems.conversion8eoFactor * (conversion[UomUtils.HASH_QUANTITY] as Double)

                    soldItems.uoms.add(uomItem)
                }

                else -> {
                    // Any other selection keeps one entry per unit and only fills in each entry's
                    // 8 oz figure.
                    for (item in soldItems.uoms){
                        val conversion = UomUtils.getSmallestConversion2(soldItems.itemCode, item.order, item.uom, db)

                        if (soldItems.conversion8eoFactor > 0.0) item.totalOrderTo8eo = soldItems.conversion8eoFactor * (conversion[UomUtils.HASH_QUANTITY] as Double)
                    }
                }
            }
        }
    }

    // Returns -1.0 when the product has no size.
    private fun get8eoConversionFactor(itemCode: String): Double {
        val sql = "SELECT size FROM products WHERE item_code =? "
        val cursor = db.rawQuery(sql, arrayOf(itemCode))
        var conversionToEightOz = -1.0
        // Every matching row is read, so the last readable size wins. A getDouble failure is
        // printed and leaves the previous value in place.
        if(cursor.moveToFirst()){
            do {
                try {
                    conversionToEightOz = cursor.getDouble(cursor.getColumnIndex2("size"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return conversionToEightOz
    }

    /**
     * Counts the grouped rows of the getBookingItems query using the same filters and no LIMIT, so
     * the two queries must change together for the pages to line up.
     */
    fun getBookingItemsCount(
        startDate: String,
        endDate: String,
        branchCode: String,
        params: String
    ): Int {

        var whereArgs = arrayOf(startDate, endDate, "%${params}%")

        var where = ""

        if (!branchCode.equals("", true)){
            whereArgs = arrayOf(startDate, endDate, "%${params}%", branchCode)
            where = " AND booking_account_order_informations.branch_code = ?"
        }

        val rawQuery = "SELECT count(*) FROM(SELECT ${BaofSummaryConstants.TABLE_DOT}item_code, " +
                "${BaofSummaryConstants.TABLE_DOT}product_name, " +
                " GROUP_CONCAT(DISTINCT ${BaofSummaryConstants.TABLE_DOT}unit) AS unit " +
                "FROM booking_account_order_informations " +
                "LEFT JOIN booking_account_order_items " +
                "ON booking_account_order_informations.system_id = " +
                "${BaofSummaryConstants.TABLE_DOT}system_id " +
                "WHERE DATE(timestamp) >= ? " +
                "AND DATE(timestamp) <= ? " +
                "AND product_name LIKE ? " +
                "$where " +
                "GROUP BY item_code " +
                "ORDER BY product_name ASC)"
        val cursor = db.rawQuery(
            rawQuery,
            whereArgs
        )
        // COUNT(*) over the subquery always yields one row, so reading column 0 right after
        // moveToFirst is sound.
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    /**
     * Rounds the page count up. For example, 41 items at 20 per page gives 2 + 1 = 3, 40 gives 2
     * and 0 gives 0. pagination must not be 0, or the Int division throws ArithmeticException.
     */
    fun totalPage(productCount: Int, pagination: Int): Int {
        return ((productCount / pagination) + if (productCount % pagination == 0) 0 else 1)
    }

    /**
     * Returns one page of up to 20 branches, starting at row index. Each branch must have
     * non-cancelled order headers in the date range, and its name from branches must contain
     * params. SQLite lets WHERE use the branch_name alias defined in the select list.
     */
    fun getSummaryByBranch(
        index: Int,
        dateFrom: String,
        dateTo: String,
        selectedUom: String,
        params : String): List<BaofItemsByBranch> {

        val data = mutableListOf<BaofItemsByBranch>()
        // GROUP_CONCAT with '::' joins the system_id of every header in the branch, e.g. "A1::B2",
        // and the string is split back apart below.
        val query = "SELECT *, " +
                "GROUP_CONCAT(system_id,'::') as invoice, " +
                "(SELECT name  FROM branches WHERE code = branch_code) branch_name " +
                "FROM booking_account_order_informations " +
                "WHERE branch_name LIKE ? " +
                " AND cancel_status = '0' " +
                " AND (date(timestamp) >= ? AND date(timestamp) <= ?) " +
                "GROUP BY branch_code " +
                "LIMIT $index,20"

        // String.format turns each %% into a literal %, producing "%params%", the same pattern
        // getBookingItemsByBranchCount builds.
        val cursor = db.rawQuery(query, arrayOf(String.format("%%%s%%", params), dateFrom, dateTo))

        if (cursor.moveToFirst()) {
            do {
                val itemSummaryByBranch = BaofItemsByBranch()
                itemSummaryByBranch.branchCode =
                    cursor.getString(cursor.getColumnIndex("branch_code"))
                // The name from branches is used when present, and the potential-accounts table is
                // consulted only when the subquery gives null.
                itemSummaryByBranch.branchName =
                    cursor.getString(cursor.getColumnIndex("branch_name")) ?: getBranchNameInPotential(itemSummaryByBranch.branchCode)

                val autoGeneratedInvoice =
                    cursor.getString(cursor.getColumnIndex("invoice")).split("::")

                // first is the branch's total order in the chosen unit, and second is its 8 oz
                // equivalent.
                val order = getOrders(autoGeneratedInvoice.toTypedArray(),selectedUom)
                itemSummaryByBranch.totalOrder = order.first
                itemSummaryByBranch.totalOrderBy8Oz = order.second

                data.add(itemSummaryByBranch)
            } while (cursor.moveToNext())
        }

        cursor.close()
        return data
    }

    /**
     * Returns the first matching branch_name, or "" when no row matches.
     */
    private fun getBranchNameInPotential(branchCode: String): String {

        var branchName = ""
        val query =
            "SELECT branch_name " +
                    "FROM quick_map_potential_accounts " +
                    "WHERE branch_code = ? "

        val args = arrayOf(branchCode)

        val cursor = db.rawQuery(query, args)

        if (cursor.moveToFirst()) {
            branchName = cursor.getString(0)
        }

        cursor.close()
        return branchName
    }

    // Returns the total order and its 8 oz equivalent for the given invoices.
    private fun getOrders(
        autoGeneratedInvoice: Array<String>,
        selectedUom: String
    ): Pair<Double, Double> {
        var totalOrder = 0.0
        var totalOrderBy8Oz = 0.0

        // One row per item and unit pair across the given headers. With no space before
        // total_quantity, SQLite still reads it as the alias, and the sum is read by position as
        // column 0.
        val query =
            "SELECT  SUM(no_of_order)" +
                    "total_quantity," +
                    "item_code," +
                    "unit " +
                    "FROM booking_account_order_items " +
                    "WHERE system_id IN(${makeAutoGeneratedInvoiceListForSqlParam(autoGeneratedInvoice)}) " +
                    "GROUP BY item_code,unit"

        // The ids are inlined as quoted literals instead of bound, which is why no arguments are
        // passed.
        val cursor = db.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            do {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                var unit = cursor.getString(cursor.getColumnIndex2("unit"))
                // One products lookup runs per item and unit row, repeating for items ordered in
                // several units.
                val conversionTo8Oz = get8eoConversionFactor(itemCode)

                var qty = cursor.getDouble(0)
                // Only the two named selections add anything, so any other selectedUom returns
                // (0.0, 0.0).
                when {
                    // The summed quantity is multiplied by the factor to the smallest unit. For
                    // example, 3 CASE at 24 gives 72. Rows whose conversion label comes back
                    // "ERROR" are skipped entirely.
                    selectedUom == "Smallest UOM" -> {
                        val conv = UomUtils.getSmallestConversionFactor(itemCode, unit, db)
                        val quantity = conv[UomUtils.HASH_QUANTITY] as Double
                        unit = "${conv[UomUtils.HASH_SMALLEST_UOM]}"
                        if (unit != "ERROR") {
                            qty *= quantity

                            totalOrder += qty

                            if (conversionTo8Oz > 0.0) {
                                totalOrderBy8Oz += (qty * conversionTo8Oz)
                            }
                        }
                    }

                    // Quantities not already in the biggest unit are divided by its factor. The 8
                    // oz figure converts that result back to the smallest unit before applying the
                    // size, matching parseData.
                    selectedUom == "Biggest UOM" -> {
                        val conv = UomUtils.getBiggestConversionFactor(itemCode, db)

                        val quantity = conv[UomUtils.HASH_QUANTITY] as Double

                        val bigUOM = "${conv[UomUtils.HASH_BIGGEST_UOM]}"

                        if (bigUOM != "ERROR") {
                            if (unit != bigUOM) {
                                qty /= quantity
                            }

                            totalOrder += qty

                            if (conversionTo8Oz > 0) {
                                totalOrderBy8Oz += (
                                        UomUtils.getSmallestConversion2(
                                            itemCode,
                                            qty,
                                            bigUOM,
                                            db
                                        )[UomUtils.HASH_QUANTITY] as Double * conversionTo8Oz
                                )
                            }
                        }
                    }
                }
            } while (cursor.moveToNext())
        }

        cursor.close()
        return Pair(totalOrder, totalOrderBy8Oz)
    }


    // Builds a quoted, comma separated list for an SQL IN clause.
    private fun makeAutoGeneratedInvoiceListForSqlParam(autoGeneratedInvoice: Array<String>): String {
        // An empty array gives "", which leaves the query's IN list empty.
        if (autoGeneratedInvoice.isEmpty()) {
            return ""
        }
        val stringBuilder = StringBuilder()
        // Doubling each single quote keeps an id inside its SQL literal. For example, ["A1",
        // "O'B"] becomes 'A1','O''B'.
        stringBuilder.append(String.format("'%s'", autoGeneratedInvoice[0].replace("'", "''")))
        for (i in 1 until autoGeneratedInvoice.size) {
            stringBuilder.append(",")
            stringBuilder.append(String.format("'%s'", autoGeneratedInvoice[i].replace("'", "''")))
        }

        return stringBuilder.toString()
    }

    /**
     * Returns the branches name for the code, or "" when no row matches.
     */
    fun getBranchName(branchCode: String): String {

        var sql = "SELECT name FROM branches " +
                "WHERE code = ? "

        var cursor = db.rawQuery(sql, arrayOf(branchCode))
        // also closes the cursor after the name has been read and before it is returned.
        if (cursor.moveToFirst()) return cursor.getString(0).also { cursor.close() }

        cursor.close()

        sql = "SELECT name FROM branches " +
                "WHERE code = ? "

        cursor = db.rawQuery(sql, arrayOf(branchCode))

        if (cursor.moveToFirst()) return cursor.getString(0).also { cursor.close() }

        cursor.close()

        return ""
    }


    /**
     * Counts the branch groups of the getSummaryByBranch query using the same name, cancel and
     * date filters and no LIMIT, so it pairs with totalPage.
     */
    fun getBookingItemsByBranchCount(
        dateFrom: String,
        dateTo: String,
        params: String
    ): Int {
        var count = 0
        val query = "SELECT COUNT(*) FROM (" +
                "SELECT *, " +
                "(SELECT name  " +
                "FROM branches " +
                "WHERE code = branch_code) branch_name " +
                "FROM booking_account_order_informations " +
                "WHERE branch_name LIKE ? " +
                " AND cancel_status = '0' " +
                " AND (date(timestamp) >= ? AND date(timestamp) <= ?) " +
                "GROUP BY branch_code)"

        val cursor = db.rawQuery(query, arrayOf("%$params%",dateFrom,dateTo))

        // COUNT(*) yields one row, and count stays 0 only if the cursor somehow comes back empty.
        if (cursor.moveToFirst()) count = (cursor.getInt(0))

        cursor.close()

        return count
    }
}
