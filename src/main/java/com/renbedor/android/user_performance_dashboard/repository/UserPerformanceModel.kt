/*
 * Builds the figures for a user performance dashboard from the local SQLite database: header text
 * lines, a status message, and table rows giving percentages of the monthly sales target.
 * getUserPerformance drives the work. It reads the target mode from sales_target_settings, the
 * monthly target from sales_targets and the elapsed share of selling days. It then sums ordered
 * quantities or values per product from van transaction items and booking order items. A null
 * Visit covers all branches, while a non-null one filters both order sources by its branch code
 * and splits the target across the rows of branches. The helpers share one database handle and
 * close each cursor they open.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.target.TargetSales.TargetSalesUtils
import com.renbedor.android.user_performance_dashboard.data.UserPerformanceData
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils
import kotlin.math.roundToInt

/**
 * Holds one database handle and one TargetSalesUtils for its whole life; nothing is cached between
 * calls, so every result is recomputed from the database each time.
 */
class UserPerformanceModel(val context: Context) {
    /**
     * Every query in this class only reads, through this single handle taken from the
     * RenbedorDatabase singleton.
     */
    private val db : SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * getSellingDays("Month") on this object supplies the total and remaining selling days used by
     * elapsedForTheMonth and getPerformanceToday.
     */
    private var target = TargetSalesUtils(context)

    /**
     * The first row of the returned table always has an empty product name and carries the overall
     * percentage; up to three product rows follow. The header always ends up with five entries:
     * date, username, two performance lines or blanks, then the focus SKU or a blank. The early
     * returns each give a single row with a zero percentage.
     */
    fun getUserPerformance(visit: Visit?): Pair<ArrayList<String>, Pair<String, ArrayList<UserPerformanceData>>> {
        val pref: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val tableBody = ArrayList<UserPerformanceData>()
        val productsForTV = HashMap<String, Double>()
        val productsForPie = HashMap<String, Int>()
        val header = ArrayList<String>()
        // Read before any validation, so it is fetched even when the method returns early; it
        // holds a product name, not a code.
        val focusSku = focusSkuSettings().uppercase()
        val focusSkuShowable = "FOCUS SKU: $focusSku"
        val salesTargetSetting = salesTargetSetting()
        // With a visit this is already the per-branch share of the month's total target.
        val monthlyTarget = target(visit)
        val elapsedForTheMonth = elapsedForTheMonth()
        var message: String

        header.add("As of " + DateTimeUtils.dateInWordsMonth(DateTimeUtils.getDateTime()))
        // The stored username is read from the "renbedor" preferences and decrypted before
        // display.
        header.add( "Username: " + AesHelper.decrypt(pref.getString("username", "")))

        //get performance today and month to date
        if (salesTargetSetting == "VOLUME BIGGEST") {
            // Both pairs are achieved quantity over target, already converted to the biggest unit,
            // which is why they are labelled Cases.
            val performanceToday = getPerformanceToday(visit)
            val monthToDate = getMonthToDate(visit)
            header.add("Performance (TODAY): ${performanceToday.first}/${performanceToday.second} Cases")
            header.add("Month to Date: ${monthToDate.first}/${monthToDate.second} Cases")
        } else {
            // Two blanks keep the later header entries at the same positions in every other mode.
            header.add("")
            header.add("")
        }

        //check if salesTargetSetting is blank
        if (salesTargetSetting == "") {
            // An empty mode means no row in sales_target_settings matched USER or
            // USER_BY_PRODUCT_GROUP.
            val invalidSettings = "Invalid Settings."
            tableBody.add(UserPerformanceData("", salesTargetSetting, monthlyTarget, elapsedForTheMonth, 0))
            header.add("")
            return Pair(header, Pair(invalidSettings, tableBody))
        }

        //check if there is a target for this month
        if (monthlyTarget == 0) {
            // Returning here also keeps the percentage divisions further down from ever using a
            // zero target.
            val noMonthlyTarget = "No target was given for this month."
            tableBody.add(UserPerformanceData("", salesTargetSetting, monthlyTarget, elapsedForTheMonth, 0))
            header.add("")
            return Pair(header, Pair(noMonthlyTarget, tableBody))
        }

        val query0: String
        val args: Array<String>?

        //set query for all branches
        if (visit == null) {
            // The inner union sums each source per product and unit. The outer query merges both
            // sources per product and unit and drops products with a null or empty name. There is
            // no date filter, so every stored order row counts. Result columns: 0 quantity, 1
            // unit, 2 value with tax, 3 product code.
            query0 =
                " SELECT COALESCE(SUM(NO_ORDER),0), UOM, COALESCE(SUM(PRICE),0), PRODUCT_CODE FROM (" +
                        "  SELECT COALESCE(SUM( quantity ), 0) AS NO_ORDER" +
                        "  , uom AS UOM" +
                        "  , COALESCE(SUM( price_with_tax ), 0) AS PRICE" +
                        "  , product_item_code AS PRODUCT_CODE" +
                        "  FROM van_account_transaction_items" +
                        " GROUP BY PRODUCT_CODE, UOM" +
                        "  UNION ALL" +
                        "  SELECT COALESCE(SUM( no_of_order ), 0) AS NO_ORDER" +
                        "  , unit AS UOM" +
                        "  , COALESCE(SUM( sub_w_tax ), 0) AS PRICE" +
                        "  , item_code AS PRODUCT_CODE" +
                        "  FROM booking_account_order_items" +
                        " GROUP BY PRODUCT_CODE, UOM" +
                        "  )" +
                        "  JOIN products ON products.item_code = PRODUCT_CODE" +
                        "  WHERE products.name NOT NULL" +
                        "  AND products.name <> ''" +
                        "  GROUP BY PRODUCT_CODE, UOM ORDER BY NO_ORDER DESC "

            args = null
        } else {

            //set query for a specific branch
            query0 =
                " SELECT COALESCE(SUM(NO_ORDER),0), UOM, COALESCE(SUM(PRICE),0), PRODUCT_CODE FROM (" +
                        "  SELECT COALESCE(SUM( quantity ), 0) AS NO_ORDER" +
                        "  , uom AS UOM" +
                        "  , COALESCE(SUM( price_with_tax ), 0) AS PRICE" +
                        "  , product_item_code AS PRODUCT_CODE" +
                        "  FROM van_account_transaction_items" +
                        " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE branch_code =? " +
                        " GROUP BY PRODUCT_CODE, UOM" +
                        "  UNION ALL" +
                        "  SELECT COALESCE(SUM( no_of_order ), 0) AS NO_ORDER" +
                        "  , unit AS UOM" +
                        "  , COALESCE(SUM( sub_w_tax ), 0) AS PRICE" +
                        "  , item_code AS PRODUCT_CODE" +
                        "  FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE branch_code =? " +
                        " GROUP BY PRODUCT_CODE, UOM" +
                        "  )" +
                        "  JOIN products ON products.item_code = PRODUCT_CODE" +
                        "  WHERE products.name NOT NULL" +
                        "  AND products.name <> ''" +
                        "  GROUP BY PRODUCT_CODE, UOM ORDER BY NO_ORDER DESC "

            // One placeholder per union branch, bound in order, both to the same branch code.
            args = arrayOf(visit.branchCode, visit.branchCode)
        }

        val cursor1 = db.rawQuery(query0, args)

        //get total by product code
        while (cursor1.moveToNext()) {
            // Starts at zero; a mode other than the three checked below leaves every product's
            // contribution at 0.0.
            var totalValuePerProduct = 0.0
            val totalQuantityPerProduct: Double = cursor1.getDouble(0)
            val uom = cursor1.getString(1)
            val itemCode = cursor1.getString(3)
            if (salesTargetSetting == "VALUE") {
                totalValuePerProduct = cursor1.getDouble(2)
            }
            if (salesTargetSetting == "VOLUME SMALLEST") {
                // Converts to the smallest unit by multiplication, e.g. 2 cases at a factor of 12
                // give 24. A lookup whose unit name comes back as "ERROR" contributes 0.0.
                val smallestUom = UomUtils.getSmallestConversionFactor(itemCode, uom, db)
                val smallestQuantity = smallestUom[UomUtils.HASH_QUANTITY] as Double
                val smallestUomName = smallestUom[UomUtils.HASH_SMALLEST_UOM].toString()
                totalValuePerProduct = if (smallestUomName != "ERROR"){
                    totalQuantityPerProduct * smallestQuantity
                } else {
                    0.0
                }
            }
            if (salesTargetSetting == "VOLUME BIGGEST") {
                val biggestUom = UomUtils.getBiggestConversionFactor(itemCode, db)
                val biggestQuantity = biggestUom[UomUtils.HASH_QUANTITY] as Double
                val biggestUomName = biggestUom[UomUtils.HASH_BIGGEST_UOM].toString()
                // This divides a row not already in the biggest UOM by the biggest factor, e.g.
                // 24 at a factor of 12 gives 2.0.
                totalValuePerProduct = if (biggestUomName != "ERROR"){
                    if (uom?.uppercase() != biggestUomName.uppercase()) totalQuantityPerProduct / biggestQuantity else totalQuantityPerProduct
                } else {
                    0.0
                }
            }
            // One product can come back in several rows, one per unit, so the rows are summed into
            // a single total per product code.
            if (productsForTV.containsKey(itemCode)) {
                productsForTV[itemCode] = productsForTV.getValue(itemCode) + totalValuePerProduct
            } else {
                productsForTV[itemCode] = totalValuePerProduct
            }
        }
        cursor1.close()

        // Reached only when the order query returned no rows at all.
        if (productsForTV.size == 0) {
            message = "No ordered products."
            tableBody.add(UserPerformanceData("", salesTargetSetting, monthlyTarget, elapsedForTheMonth, 0))
            header.add("")
            return Pair(header, Pair(message, tableBody))
        }

        //sort products and select top 3
        for (product in productsForTV.entries.sortedByDescending { it.value }) {
            if (productsForPie.size<3){
                val productName = getProductName(product.key)
                val pct = (100 *(product.value/monthlyTarget)).toInt()
                productsForPie[productName] = pct.coerceIn(1, 100000000)
            }
        }

        //set %
        var totalForTV = 0.0
        for (i in productsForTV.values) {
            totalForTV += i
        }
        val monthlyTargetPct = (100 *(totalForTV/monthlyTarget)).toInt()
        tableBody.add(UserPerformanceData("", salesTargetSetting, monthlyTarget, elapsedForTheMonth, monthlyTargetPct.coerceIn(1, 100000000)))

        // The pie map is a HashMap with no order, so the entries are sorted again by percentage
        // before being written as rows.
        for (product in productsForPie.entries.sortedByDescending { it.value }) {
            val productName = product.key
            val pct = product.value
            tableBody.add(UserPerformanceData(productName, salesTargetSetting, monthlyTarget, elapsedForTheMonth, pct))
        }

        header.add(focusSkuShowable)

        // The table holds the overall row plus at most three product rows. A size of 3, for
        // example, means only two products and produces "Only 2 product(s)...".
        if (tableBody.size < 4){
            message = "Only ${tableBody.size-1} product(s) are ordered for this branch."
        }else{
            message = ""
        }
        return Pair(header, Pair(message, tableBody))
    }

    /**
     * Returns setting_1 in upper case from a row whose setting_2 is USER or USER_BY_PRODUCT_GROUP,
     * compared case-insensitively. It returns an empty string when no row matches. Because of
     * LIMIT 1 the loop reads at most one row.
     */
    private fun salesTargetSetting(): String {
        val query15 = " SELECT UPPER( setting_1 ) " +
                " FROM sales_target_settings" +
                " WHERE UPPER( setting_2 ) IN (?, ?)" +
                " LIMIT 1 "
        val args15 = arrayOf("USER", "USER_BY_PRODUCT_GROUP")
        val cursor15 = db.rawQuery(query15, args15)
        var result = ""
        while (cursor15.moveToNext()) {
            result = cursor15.getString(0)
        }
        cursor15.close()
        return result
    }

    /**
     * Looks up the product's name by item code. It returns an empty string when no product
     * matches, and the last row read if several do.
     */
    private fun getProductName(itemCode: String): String {
        val query16 = " SELECT name" +
                " FROM products" +
                " WHERE item_code =? "

        val args16 = arrayOf(itemCode)
        val cursor16 = db.rawQuery(query16, args16)
        var result = ""
        while (cursor16.moveToNext()) {
            result = cursor16.getString(0)
        }
        cursor16.close()
        return result
    }

    /**
     * True only when the returnable column reads as 1; a product that is not found counts as not
     * returnable.
     */
    private fun isProductReturnable(itemCode: String): Boolean {
        val query = " SELECT returnable " +
                "FROM products" +
                " WHERE item_code =? "

        val args = arrayOf(itemCode)
        val cursor = db.rawQuery(query, args)
        var result: Int = 0
        while (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()
        return result==1
    }

    /**
     * Sums the column named by the current month's three-letter abbreviation over all rows of
     * sales_targets. With a visit, the sum is divided by the count of rows in branches using
     * integer division, e.g. 1000 across 3 branches gives 333. In VOLUME BIGGEST mode one
     * dashboard load can run this up to three times.
     */
    private fun target(visit: Visit?): Int {
        val currentMonth: String
        val monthNumber = DateTimeUtils.getMonthNumber()
        when (monthNumber) {
            1 -> currentMonth = "JAN"
            2 -> currentMonth = "FEB"
            3 -> currentMonth = "MAR"
            4 -> currentMonth = "APR"
            5 -> currentMonth = "MAY"
            6 -> currentMonth = "JUN"
            7 -> currentMonth = "JUL"
            8 -> currentMonth = "AUG"
            9 -> currentMonth = "SEP"
            10 -> currentMonth = "OCT"
            11 -> currentMonth = "NOV"
            12 -> currentMonth = "DEC"
            else -> currentMonth = ""
        }
        // The month column name is built into the SQL text because a column name cannot be bound
        // as a parameter.
        val query12 = " SELECT SUM($currentMonth) FROM sales_targets"
        val cursor12 = db.rawQuery(query12, null)
        var target = 0
        while (cursor12.moveToNext()) {
            target = cursor12.getInt(0)
        }
        cursor12.close()
        if (visit!=null){
            val customerCount = DatabaseUtils.queryNumEntries(db, "branches").toInt()
            target/=customerCount
        }
        return target
    }

    /**
     * Returns the percentage of the month's selling days elapsed, truncated: (total − remaining +
     * 1) / total × 100. For example, 22 total with 12 remaining gives 11/22 and so 50. A month
     * with no selling days returns 0.
     */
    private fun elapsedForTheMonth():Int {
        //gets no. of selling days for the month
        val sellingDays = target.getSellingDays("Month")
        val totalDays = sellingDays[0]
        val remainingSellingDays = sellingDays[1]
        val elapsedSellingDays = totalDays - remainingSellingDays + 1
        if (totalDays == 0){
            return 0
        }else{
            return ((elapsedSellingDays.toDouble() / totalDays) * 100).toInt()
        }
    }

    /**
     * Returns the cases ordered today and the daily target. Orders match when their date equals
     * SQLite's date('now'), which is the UTC date. Units come back upper-cased, and the result is
     * rounded to two decimals.
     */
    private fun getPerformanceToday(visit:Visit?):Pair<Double, Int>{
        val productsForTV = HashMap<String, Double>()

        val query0: String
        val args: Array<String>?
        if (visit==null){
            query0 = " SELECT COALESCE(SUM(NO_ORDER),0), UPPER(UOM), PRODUCT_CODE FROM (" +
                    "  SELECT COALESCE(SUM( quantity ), 0) AS NO_ORDER" +
                    "  , uom AS UOM" +
                    "  , product_item_code AS PRODUCT_CODE" +
                    "  FROM van_account_transaction_items" +
                    " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                    " WHERE STRFTIME('%Y-%m-%d',transaction_date ) == STRFTIME('%Y-%m-%d', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  UNION ALL" +
                    "  SELECT COALESCE(SUM( no_of_order ), 0) AS NO_ORDER" +
                    "  , unit AS UOM" +
                    "  , item_code AS PRODUCT_CODE" +
                    "  FROM booking_account_order_items" +
                    " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                    " WHERE STRFTIME('%Y-%m-%d',timestamp ) == STRFTIME('%Y-%m-%d', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  )" +
                    "  JOIN products ON products.item_code = PRODUCT_CODE" +
                    "  WHERE products.name NOT NULL" +
                    "  AND products.name <> ''" +
                    "  GROUP BY PRODUCT_CODE, UOM ORDER BY NO_ORDER DESC "

            args = null
        }else{
            query0 = " SELECT COALESCE(SUM(NO_ORDER),0), UPPER(UOM), PRODUCT_CODE FROM (" +
                    "  SELECT COALESCE(SUM( quantity ), 0) AS NO_ORDER" +
                    "  , uom AS UOM" +
                    "  , product_item_code AS PRODUCT_CODE" +
                    "  FROM van_account_transaction_items" +
                    " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                    " WHERE branch_code =? " +
                    " AND STRFTIME('%Y-%m-%d',transaction_date ) == STRFTIME('%Y-%m-%d', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  UNION ALL" +
                    "  SELECT COALESCE(SUM( no_of_order ), 0) AS NO_ORDER" +
                    "  , unit AS UOM" +
                    "  , item_code AS PRODUCT_CODE" +
                    "  FROM booking_account_order_items" +
                    " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                    " WHERE branch_code =? " +
                    " AND STRFTIME('%Y-%m-%d',timestamp ) == STRFTIME('%Y-%m-%d', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  )" +
                    "  JOIN products ON products.item_code = PRODUCT_CODE" +
                    "  WHERE products.name NOT NULL" +
                    "  AND products.name <> ''" +
                    "  GROUP BY PRODUCT_CODE, UOM ORDER BY NO_ORDER DESC "

             args = arrayOf(
                 visit.branchCode,
                 visit.branchCode)
        }

        val cursor2 = db.rawQuery(query0, args)

        //get total by product code
        while (cursor2.moveToNext()) {
            var totalQuantityPerProduct: Double = cursor2.getDouble(0)
            val uom = cursor2.getString(1)
            val itemCode = cursor2.getString(2)


            // Returnable products count as zero. Other products are divided by the biggest
            // conversion factor unless the row is already in the biggest unit, with both unit
            // names compared in upper case.
            val biggestUom = UomUtils.getBiggestConversionFactor(itemCode, db)
            val biggestQuantity = biggestUom[UomUtils.HASH_QUANTITY] as Double
            val biggestUomName = biggestUom[UomUtils.HASH_BIGGEST_UOM].toString().uppercase()
            if (!isProductReturnable(itemCode)){
                if (uom != biggestUomName.uppercase()){
                    totalQuantityPerProduct /= biggestQuantity
                }
            }else{
                totalQuantityPerProduct = 0.0
            }

            //add quantities per product
            if (productsForTV.containsKey(itemCode)) {
                productsForTV[itemCode] = productsForTV.getValue(itemCode) + totalQuantityPerProduct
            } else {
                productsForTV[itemCode] = totalQuantityPerProduct
            }
        }
        cursor2.close()

        val sellingDays = target.getSellingDays("Month")
        val totalDays = sellingDays[0]
        var totalForTV = 0.0
        for (i in productsForTV.values) {
            totalForTV += i
        }
        // Rounds to two decimals, e.g. 3.14159 becomes 314 hundredths and then 3.14.
        totalForTV = ((totalForTV * 100).roundToInt()/100.0)

        // The daily target is the monthly target divided by the total selling days using integer
        // division, e.g. 600 over 24 days gives 25. With zero selling days the target is 0.
        return Pair(totalForTV, if (totalDays == 0) 0 else target(visit)/totalDays)
    }

    /**
     * Works the same way as getPerformanceToday, but matches orders in the current year and month
     * by SQLite's UTC date. It pairs the achieved cases with the full monthly target instead of a
     * daily share.
     */
    private fun getMonthToDate(visit:Visit?):Pair<Double, Int>{
        val productsForTV = HashMap<String, Double>()

        val query0: String
        val args: Array<String>?
        if (visit==null){
            query0 = " SELECT COALESCE(SUM(NO_ORDER),0), UPPER(UOM), PRODUCT_CODE FROM (" +
                    "  SELECT COALESCE(SUM( quantity ), 0) AS NO_ORDER" +
                    "  , uom AS UOM" +
                    "  , product_item_code AS PRODUCT_CODE" +
                    "  FROM van_account_transaction_items" +
                    " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                    " WHERE STRFTIME('%Y-%m',transaction_date ) == STRFTIME('%Y-%m', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  UNION ALL" +
                    "  SELECT COALESCE(SUM( no_of_order ), 0) AS NO_ORDER" +
                    "  , unit AS UOM" +
                    "  , item_code AS PRODUCT_CODE" +
                    "  FROM booking_account_order_items" +
                    " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                    " WHERE STRFTIME('%Y-%m',timestamp ) == STRFTIME('%Y-%m', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  )" +
                    "  JOIN products ON products.item_code = PRODUCT_CODE" +
                    "  WHERE products.name NOT NULL" +
                    "  AND products.name <> ''" +
                    "  GROUP BY PRODUCT_CODE, UOM ORDER BY NO_ORDER DESC "

            args = null
        }else{
            query0 = " SELECT COALESCE(SUM(NO_ORDER),0), UPPER(UOM), PRODUCT_CODE FROM (" +
                    "  SELECT COALESCE(SUM( quantity ), 0) AS NO_ORDER" +
                    "  , uom AS UOM" +
                    "  , product_item_code AS PRODUCT_CODE" +
                    "  FROM van_account_transaction_items" +
                    " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                    " WHERE branch_code =? " +
                    " AND STRFTIME('%Y-%m',transaction_date ) == STRFTIME('%Y-%m', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  UNION ALL" +
                    "  SELECT COALESCE(SUM( no_of_order ), 0) AS NO_ORDER" +
                    "  , unit AS UOM" +
                    "  , item_code AS PRODUCT_CODE" +
                    "  FROM booking_account_order_items" +
                    " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                    " WHERE branch_code =? " +
                    " AND STRFTIME('%Y-%m',timestamp ) == STRFTIME('%Y-%m', date('now'))" +
                    "  GROUP BY PRODUCT_CODE, UOM" +
                    "  )" +
                    "  JOIN products ON products.item_code = PRODUCT_CODE" +
                    "  WHERE products.name NOT NULL" +
                    "  AND products.name <> ''" +
                    "  GROUP BY PRODUCT_CODE, UOM ORDER BY NO_ORDER DESC "

            args = arrayOf(
                visit.branchCode,
                visit.branchCode)
        }

        val cursor2 = db.rawQuery(query0, args)

        //get total by product code
        while (cursor2.moveToNext()) {
            var totalQuantityPerProduct: Double = cursor2.getDouble(0)
            val uom = cursor2.getString(1)
            val itemCode = cursor2.getString(2)

            val biggestUom = UomUtils.getBiggestConversionFactor(itemCode, db)
            val biggestQuantity = biggestUom[UomUtils.HASH_QUANTITY] as Double
            val biggestUomName = biggestUom[UomUtils.HASH_BIGGEST_UOM].toString().uppercase()
            // Returnable products add nothing. Other products in a smaller unit are scaled down to
            // the biggest unit, e.g. 24 at a factor of 12 gives 2.0.
            if (!isProductReturnable(itemCode)){
                if (uom != biggestUomName.uppercase()){
                    totalQuantityPerProduct /= biggestQuantity
                }
            }else{
                totalQuantityPerProduct = 0.0
            }

            //add quantities per product
            if (productsForTV.containsKey(itemCode)) {
                productsForTV[itemCode] = productsForTV.getValue(itemCode) + totalQuantityPerProduct
            } else {
                productsForTV[itemCode] = totalQuantityPerProduct
            }
        }
        cursor2.close()

        var totalForTV = 0.0
        for (i in productsForTV.values) {
            totalForTV += i
        }
        // Rounded to two decimals in the same way as the daily figure.
        totalForTV = ((totalForTV * 100).roundToInt()/100.0)

        return Pair(totalForTV, target(visit))
    }

    /**
     * True only when both the sales target mode and the focus SKU name are non-empty. Each read
     * runs the queries again. A focus code with no matching product name yields an empty name,
     * which makes this false.
     */
    val settings: Boolean
        get() = !(salesTargetSetting().isEmpty() || focusSkuSettings().isEmpty())

    /**
     * Reads every row of focus_sku_settings and keeps the name of the last product read, in
     * whatever order SQLite returns the rows. It returns an empty string when the table is empty
     * or the last code has no product.
     */
    private fun focusSkuSettings():String{
        val query7 = " SELECT product_code" +
                " FROM focus_sku_settings"
        val cursor7 = db.rawQuery(query7, null)
        var focusSku = ""
        while (cursor7.moveToNext()) {
            val prodCode = cursor7.getString(0)
            focusSku = getProductName(prodCode)
        }
        cursor7.close()
        return focusSku
    }
}
