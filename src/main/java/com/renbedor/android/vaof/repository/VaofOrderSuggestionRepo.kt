/*
 * Builds order suggestions for a visit from the local SQLite database using raw SQL.
 * getGeographicUpsell finds the visited branch's coordinates and then nearby branches with the
 * same account classification. It ranks what those branches bought last calendar month, skipping
 * products already in the order, and tags each of the top five with its last purchase date at the
 * visited branch. getMissedTopSkuReminderAndSkuUpsell returns the branch's two biggest products by
 * converted quantity, followed by rows from sku_upsell. Quantities go through getUomConversion
 * before they are summed or ranked, and IN lists are built by makePlaceholders.
 */
package com.renbedor.android.vaof.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.model.VaofGeographicUpsell
import com.renbedor.android.vaof.model.VaofMissedTopSkuAndSkuUpsell
import org.apache.commons.lang3.ObjectUtils

class VaofOrderSuggestionRepo(val context: Context) {
    /**
     * One handle opened at construction and shared by every query in the class; each method closes
     * its own cursors but never the database.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    // table prefixes for column names
    companion object {
        /**
         * Each prefix is joined to a column name, so "${BRANCHES}code" becomes "branches.code",
         * which qualifies columns that exist in more than one joined table.
         */
        private const val VAN_TRANSACTION = "van_account_transactions."
        private const val PRODUCTS = "products."
        private const val LOCATIONS = "locations."
        private const val CLIENT_ACCOUNTS = "client_accounts."
        private const val VAN_ITEMS = "van_account_transaction_items."
        private const val QUICK_MAP_POTENTIAL_ACCOUNTS =
            "quick_map_potential_accounts."
        private const val BRANCHES = "branches."
    }

//  function to get the longitude and latitude of the visited branch
    private fun getVisitedBranchLocation(visit: Visit?): Pair<String, String> {
        // A pair of empty strings means "no coordinates"; getGeographicUpsell tests for exactly
        // this, and a null visit returns it unchanged.
        var branchLocation = Pair("", "")
        visit?.let {
            // COALESCE takes the branch's own coordinate first and the linked location's
            // otherwise; the inner JOIN drops branches with no matching locations row, and the
            // WHERE filters on the LONG and LAT aliases.
            val queryBranch2 = " SELECT " +
                    " COALESCE ( ${BRANCHES}longitude,${LOCATIONS}longitude ) AS LONG, " +
                    " COALESCE ( ${BRANCHES}latitude,${LOCATIONS}latitude ) AS LAT " +
                    " FROM branches" +
                    " JOIN locations" +
                    " ON ${LOCATIONS}location_code = ${BRANCHES}location_code" +
                    " WHERE code =? " +
                    " AND LONG NOT NULL" +
                    " AND LAT NOT NULL "
            val cursor2 = db.rawQuery(queryBranch2, arrayOf(it.branchCode))
            // When several rows match, moveToLast makes the last row the one that is used.
            if (cursor2.moveToLast()) {
                branchLocation = Pair(cursor2.getString(0), cursor2.getString(1))
            }
            cursor2.close()

            // fall back to the potential accounts
            if (branchLocation.first.isEmpty() && branchLocation.second.isEmpty()) {
                val queryBranch = " SELECT longitude , latitude" +
                        " FROM quick_map_potential_accounts" +
                        " WHERE branch_code =? " +
                        " AND longitude NOT NULL " +
                        " AND latitude NOT NULL"
                val cursor = db.rawQuery(queryBranch, arrayOf(it.branchCode))
                if (cursor.moveToLast()) {
                    branchLocation = Pair(cursor.getString(0), cursor.getString(1))
                }
                cursor.close()
            }
        }
        Log.v("jp", "Location - $branchLocation")
        return branchLocation
    }

    // codes of other branches of the same account classification within 5 km
    private fun getBranchesWithinFiveKm(visit: Visit?, pair: Pair<String, String>): ArrayList<String> {
        val branches = ArrayList<String>()
        // Unions registered branches and potential accounts of the visit's classification; the
        // outer filter removes rows without usable coordinates and the visited branch itself, and
        // GROUP BY CODE keeps one row per code.
        val query = " SELECT * FROM ( " +
                " SELECT " +
                " COALESCE ( ${BRANCHES}longitude,${LOCATIONS}longitude) AS LONGITUDE " +
                " , COALESCE ( ${BRANCHES}latitude,${LOCATIONS}latitude) AS LATITUDE " +
                " , ${BRANCHES}name AS NAME " +
                " , ${BRANCHES}code AS CODE " +
                " FROM branches" +
                " LEFT JOIN locations" +
                " ON ${LOCATIONS}location_code = ${BRANCHES}location_code" +
                " LEFT JOIN client_accounts" +
                " ON ${CLIENT_ACCOUNTS}code = ${BRANCHES}client_account_code" +
                " WHERE ( ${CLIENT_ACCOUNTS}account_classification_id =? " +
                " OR ${CLIENT_ACCOUNTS}account_classification_code =? ) " +
                " UNION " +
                " SELECT " +
                QUICK_MAP_POTENTIAL_ACCOUNTS + "longitude AS LONGITUDE " +
                " , " + QUICK_MAP_POTENTIAL_ACCOUNTS + "latitude AS LATITUDE " +
                " , " + QUICK_MAP_POTENTIAL_ACCOUNTS + "branch_name AS NAME " +
                " , " + QUICK_MAP_POTENTIAL_ACCOUNTS + "branch_code AS CODE " +
                " FROM quick_map_potential_accounts" +
                " WHERE ( account_classification_id =? " +
                " OR account_classification_id =? ) " +
                " )" +
                " WHERE  LONGITUDE NOT NULL AND LATITUDE NOT NULL AND LONGITUDE <> '' AND LATITUDE <> '' " +
                " AND CODE <> ?" +
                " GROUP BY CODE" +
                " ORDER BY CODE "

        // Bind order must follow the placeholders: classification id, classification code, id and
        // code again for the second SELECT, then the visited branch code for CODE <> ?.
        val cursor = db.rawQuery(
            query,
            arrayOf(
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.branchCode))
        while (cursor.moveToNext()) {
            val pointA = Location("point A").apply {
                longitude = pair.first.toDouble()
                latitude = pair.second.toDouble()
            }
            val pointB = Location("point B").apply {
                longitude = cursor.getString(0).toDouble()
                latitude = cursor.getString(1).toDouble()
            }
            // distanceTo gives metres, so 5000 is 5 km and the test is strict; a branch 4,999 m
            // away is kept and one exactly 5,000 m away is not.
            if (pointA.distanceTo(pointB) < 5000) {
                // A null code is added as an empty string rather than skipped.
                branches.add(ObjectUtils.firstNonNull(cursor.getString(3), ""))
            }
        }
        cursor.close()
        Log.v("jp", "Branches within 5km - $branches")
        return branches
    }

    private fun getTopFiveSales(
        branchesWithinFiveKm: ArrayList<String>,
        orderedProducts: ArrayList<String>
    ): ArrayList<String> {
        val products = ArrayList<String>()
        val topSelling = HashMap<String, Int>()

        val branchesAndProductsList = ArrayList<String>()
        val qMarks = makePlaceholders(branchesWithinFiveKm.size)

        // The bind array must list branch codes first and ordered product codes after, matching
        // the IN then NOT IN placeholders in the query.
        branchesWithinFiveKm.forEach { i-> branchesAndProductsList.add(i)  }
        orderedProducts.iterator().forEach { i-> branchesAndProductsList.add(i) }

        // The date window runs from the start of last month to the start of this month. Rows are
        // grouped by product and by upper-cased unit, so each unit's total can be converted on its
        // own.
        val products2 = " SELECT ${VAN_ITEMS}product_item_code AS PRODUCT_CODE, " +
                " UPPER( ${VAN_ITEMS}uom ) AS UOM, " +
                " SUM( COALESCE( ${VAN_ITEMS}quantity ,0)) AS QUANTITY " +
                " FROM van_account_transaction_items" +
                " JOIN van_account_transactions" +
                " ON ${VAN_TRANSACTION}transaction_id = ${VAN_ITEMS}transaction_id" +
                " JOIN products" +
                " ON ${PRODUCTS}item_code = ${VAN_ITEMS}product_item_code" +
                " WHERE ${VAN_TRANSACTION}branch_code IN ( $qMarks ) " +
                " AND ( ${VAN_TRANSACTION}transaction_date BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH')) " +
                " AND PRODUCT_CODE NOT IN ( ${makePlaceholders(orderedProducts.size)} ) " +
                " AND ${PRODUCTS}name NOT NULL " +
                " AND ${PRODUCTS}name <> '' " +
                " GROUP BY PRODUCT_CODE, UOM "

        val cursor = db.rawQuery(products2, branchesAndProductsList.toTypedArray())

        while (cursor.moveToNext()) {
//          to avoid duplicate on top selling list
            val productCode = cursor.getString(0)
//          to compute uom conversion
            val uomQuantity = cursor.getInt(2)
            val uomTo = cursor.getString(1)
            // Example: 3 CASE with a conversion value of 24 gives 72; a second row of 10 PC with
            // no conversion gives 10; the product totals 82.
            val finalQuantity = uomQuantity * getUomConversion(productCode, uomTo)
//          top selling list
            topSelling[productCode] = (topSelling[productCode] ?: 0) + finalQuantity
        }

        // Keys are sorted by converted total in descending order and at most five are kept; ties
        // keep the HashMap's iteration order.
        for ((k, _) in topSelling.entries.sortedByDescending { it.value }) {
            if (products.size < 5) {
                products.add(k)
            }
        }

        cursor.close()
        Log.v("jp", "Top five products $products")
        return products
    }

    /**
     * The message is empty on success. Otherwise it names the step that found nothing (location,
     * nearby branches or top sellers), and the list is then empty.
     */
    fun getGeographicUpsell(visit: Visit?, mTransactionItems: HashMap<String, VaofProduct>): Pair<String,  ArrayList<VaofGeographicUpsell>> {
        val result = ArrayList<VaofGeographicUpsell>()
        val geographicUpsell = HashMap<String, String>()
        val orderedProducts = ArrayList<String>()
        mTransactionItems.values.forEach { orderedProducts.add(it.itemCode) }

        val branchLocation = getVisitedBranchLocation(visit)
        // if a location was found
        if (!(branchLocation.first.isEmpty() && branchLocation.second.isEmpty())) {
            val branchesWithinFiveKm = getBranchesWithinFiveKm(visit, branchLocation)
            if (branchesWithinFiveKm.isNotEmpty()) {
                val products = getTopFiveSales(branchesWithinFiveKm, orderedProducts)
                if (products.isNotEmpty()) {
                //  to get last purchased date
                    val details = ArrayList<String>()
                    // The branch code is bound first for branch_code =?, then the product codes
                    // fill the IN list in the same order as the placeholders.
                    details.add(visit?.branchCode.toString())
                    products.forEach {
                        details.add(it)
                        // The bare prefix stays as the text for any top product never bought at
                        // the visited branch.
                        geographicUpsell[it] = "Last purchase: "
                    }
                    val qMarks = makePlaceholders(products.size)
                    // MAX gives the latest transaction date per product at this branch; only
                    // products from the top five can match.
                    val query = " SELECT ${VAN_ITEMS}product_item_code AS CODE " +
                            " , MAX( ${VAN_TRANSACTION}transaction_date ) AS TIMESTAMP " +
                            " FROM van_account_transactions" +
                            " JOIN van_account_transaction_items" +
                            " ON ${VAN_ITEMS}transaction_id = ${VAN_TRANSACTION}transaction_id" +
                            " JOIN products" +
                            " ON ${PRODUCTS}item_code = CODE " +
                            " WHERE ${VAN_TRANSACTION}branch_code =? " +
                            " AND CODE IN ( $qMarks ) " +
                            " AND ${PRODUCTS}name NOT NULL " +
                            " AND ${PRODUCTS}name <> '' " +
                            " GROUP BY CODE ORDER BY TIMESTAMP "
                    val cursor = db.rawQuery(query, details.toTypedArray())
                    // Each returned row replaces the preset text with the date formatted by
                    // DateTimeUtils.dateInWordsMonth.
                    while (cursor.moveToNext()) {
                        if (geographicUpsell.containsKey(cursor.getString(0))) {
                            geographicUpsell[cursor.getString(0)] = "Last purchase: ${DateTimeUtils.dateInWordsMonth(cursor.getString(1))}"
                        } else
                            geographicUpsell[cursor.getString(0)] = "Last purchase: ${DateTimeUtils.dateInWordsMonth(cursor.getString(1))}"
                    }
                    // The result follows HashMap iteration order, not the sales ranking from
                    // getTopFiveSales.
                    for ((k, v) in geographicUpsell) {
                        result.add(
                            VaofGeographicUpsell(
                                k,
                                getProductName(k),
                                v
                            )
                        )
                    }
                    cursor.close()
                    return Pair("", result)
                }
                return Pair("No top selling products.", result)
            } else
                return Pair("No branches within 5km.", result)
        } else
            return Pair("No longitude and latitude was given for this branch.", result)
    }

    /**
     * Covers the branch's whole transaction history with no date limit and skips zero-quantity
     * lines; like getTopFiveSales, it converts each line's units before summing by product.
     */
    private fun missedTopSkuReminder(visit: Visit?): ArrayList<String> {
        val topSkuList: HashMap<String, Int> = HashMap()
        val topTwoProducts = ArrayList<String>()
        val query = " SELECT ${VAN_ITEMS}quantity" +
                " , UPPER( ${VAN_ITEMS}uom )" +
                " , ${VAN_ITEMS}product_item_code" +
                " FROM van_account_transaction_items" +
                " JOIN van_account_transactions" +
                " ON ${VAN_TRANSACTION}transaction_id = ${VAN_ITEMS}transaction_id" +
                " JOIN products" +
                " ON ${PRODUCTS}item_code = ${VAN_ITEMS}product_item_code" +
                " WHERE ${VAN_TRANSACTION}branch_code =? " +
                " AND ${VAN_ITEMS}quantity <> 0.0 " +
                " AND ${PRODUCTS}name NOT NULL " +
                " AND ${PRODUCTS}name <> '' "

        val cursor = db.rawQuery(query, arrayOf(visit?.branchCode))
        while (cursor.moveToNext()) {
            val productCode = cursor.getString(2)
            val uomQuantity = cursor.getInt(0)
            val uomTo = cursor.getString(1)
            val finalQuantity = uomQuantity * getUomConversion(productCode, uomTo)
            //          to avoid duplicates
            topSkuList[productCode] =
                (topSkuList[productCode] ?: 0) + finalQuantity
        }
        cursor.close()

        // Keeps the two products with the largest converted totals; fewer are returned if the
        // branch bought fewer products.
        for ((k, _) in topSkuList.entries.sortedByDescending { it.value }) {
            if (topTwoProducts.size < 2)
                topTwoProducts.add(k)
        }
        return topTwoProducts
    }

    /**
     * Top-two reminders come first, then upsell products; an upsell is skipped when list.contains
     * finds an equal entry, so duplicates depend on that type's equals.
     */
    fun getMissedTopSkuReminderAndSkuUpsell(visit: Visit?): ArrayList<VaofMissedTopSkuAndSkuUpsell> {
        val list = ArrayList<VaofMissedTopSkuAndSkuUpsell>()
        missedTopSkuReminder(visit).forEach { list.add(VaofMissedTopSkuAndSkuUpsell(it, getProductName(it))) }
        val query = " SELECT product_code FROM sku_upsell" +
                " JOIN products" +
                " ON products.item_code = sku_upsell.product_code" +
                " WHERE products.name NOT NULL " +
                " AND products.name <> '' "
        // No bind arguments are passed because the query has no placeholders.
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext())  {
            val productCode = cursor.getString(0)
            val upsell = VaofMissedTopSkuAndSkuUpsell(productCode, getProductName(productCode))
            if (!list.contains(upsell))
                list.add(upsell)
        }
        cursor.close()
        return list
    }

    /**
     * Returns an empty string when no product row matches; if several match, the last one wins.
     */
    private fun getProductName(productCode: String): String {
        var name = ""
        val cursor = db.rawQuery(" SELECT name FROM products WHERE item_code =? ", arrayOf(productCode))
        while (cursor.moveToNext())
            name = cursor.getString(0)
        cursor.close()
        return name
    }

    /**
     * Returns the factor from the given unit to the product's unit tagged "1" in product_uoms, and
     * 1 when no conversion row exists, so an unknown unit counts one-for-one. Callers pass the
     * unit already upper-cased.
     */
    private fun getUomConversion(productCode: String, uom: String): Int {
        var value = 1
        val query = " SELECT value" +
                " FROM uom_conversions" +
                " WHERE product_code =? " +
                " AND UPPER( uom_from ) =? " +
                " AND UPPER( uom_to ) = " +
                " ( SELECT UPPER( unit_of_measure ) " +
                " FROM product_uoms" +
                " WHERE item_code =? " +
                " AND tag =? ) " +
                " LIMIT 1 "

        // productCode is bound twice, once for uom_conversions and once for the product_uoms
        // subquery; "1" fills the tag.
        val cursor =  db.rawQuery(query, arrayOf(productCode, uom, productCode, "1"))
        while (cursor.moveToNext())
            value = cursor.getInt(0)
        cursor.close()
        return value
    }

    /**
     * Example: len 3 gives "?,?,?" with a capacity of 5 (len * 2 - 1); len 0 or less gives an
     * empty string.
     */
    private fun makePlaceholders(len: Int): String {
        if (len < 1)
            return ""
        return StringBuilder(len * 2 - 1).apply {
            append("?")
            repeat(len - 1) { append(",?") }
        }.toString()
    }

}
