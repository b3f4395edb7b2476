/*
 * Builds order suggestions for a visit from local booking tables. getGeographicUpsell chains the
 * private helpers. It resolves the visited branch's coordinates and keeps same-classification
 * branches and potential accounts lying under 5000 metres away. It then sums last month's ordered
 * quantities there in base units, leaving out items already in the temp order. It returns up to
 * five products, each with a last-purchase label for the visited branch, or an empty list with a
 * reason message. getMissedTopSkuReminderAndSkuUpsell returns the branch's two largest products by
 * base quantity, followed by sku_upsell products, and both paths rely on getUomConversion and
 * getProductName.
 */
package com.renbedor.android.baof.repository

import android.content.Context
import android.location.Location
import android.util.Log

import com.renbedor.android.baof.model.BaofGeographicUpsell
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

import org.apache.commons.lang3.ObjectUtils

class BaofOrderSuggestionRepo(val context: Context) {

    companion object {
        /**
         * Each prefix ends in a dot so it can be joined directly to a column name when building
         * qualified SQL.
         */
        private const val PRODUCTS = "products."
        private const val BRANCHES = "branches."
        private const val CLIENT_ACCOUNTS = "client_accounts."
        private const val BOOKING_INFORMATION = "booking_account_order_informations."
        private const val BOOKING_ITEMS = "booking_account_order_items."
        private const val QUICK_MAP_POTENTIAL_ACCOUNTS = "quick_map_potential_accounts."
        private const val LOCATIONS = "locations."
    }

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns (longitude, latitude) as strings, or two empty strings when the visit is null or no
     * coordinates are found.
     */
    private fun getVisitedBranchLocation(visit: Visit?): Pair<String, String> {
        var location: Pair<String, String> = Pair("", "")

        if (visit != null) {
            // Get location of the branch visited from branches database
            val queryLocation =
                " SELECT  COALESCE ( " +
                    BRANCHES + "longitude," +
                    LOCATIONS + "longitude ) AS LONG, " +
                    " COALESCE ( " +
                    BRANCHES + "latitude," +
                    LOCATIONS + "latitude ) AS LAT " +
                    " FROM branches" +
                    " JOIN locations" +
                    " ON " + LOCATIONS + "location_code = " + BRANCHES + "location_code" +
                    " WHERE code =? " +
                    " AND " + "LONG NOT NULL" +
                    " AND " + "LAT NOT NULL "

            val cursorLocation = db.rawQuery(queryLocation, arrayOf(visit.branchCode))
            // When several rows match, the last one is used.
            if (cursorLocation.moveToLast()) {
                location = Pair(cursorLocation.getString(0), cursorLocation.getString(1))
            }
            cursorLocation.close()

            // If there are no location from branches, get location of visit from QMPA
            if (location.first.isEmpty() && location.second.isEmpty()) {
                val locationFromOrder =
                    " SELECT longitude , " +
                        "latitude" +
                        " FROM quick_map_potential_accounts" +
                        " WHERE branch_code =? " +
                        " AND longitude NOT NULL " +
                        " AND latitude NOT NULL"

                val cursorLocationFromOrder = db.rawQuery(
                    locationFromOrder,
                    arrayOf(visit.branchCode)
                )
                // As above, the last matching potential account row wins if a branch code has
                // several.
                if (cursorLocationFromOrder.moveToLast()) {
                    location = Pair(
                        cursorLocationFromOrder.getString(0),
                        cursorLocationFromOrder.getString(1)
                    )
                }
                cursorLocationFromOrder.close()
            }
        }

        Log.v("jp", "Location - $location")
        return location
    }

    /**
     * Get branches within 5KM radius from visited branch that have the same account classification.
     */
    private fun getBranchesWithinFiveKm(visit: Visit?, location: Pair<String, String>): ArrayList<String> {
        val branchesWithinFiveKm: ArrayList<String> = arrayListOf()
        var dst: Float
        val pointA = Location("point A") // Visited branch
        val pointB = Location("point B") // Near branch
        // Unions branches and potential accounts of the visit's classification, then drops rows
        // with null or empty coordinates and the visited branch itself; GROUP BY CODE leaves one
        // row per code.
        val queryNearbyBranches =
            " SELECT * FROM ( " +
                " SELECT " +
                " COALESCE ( " + BRANCHES + "longitude," + LOCATIONS + "longitude) AS LONGITUDE " +
                " , COALESCE ( " + BRANCHES + "latitude," + LOCATIONS + "latitude) AS LATITUDE " +
                " , " + BRANCHES + "name AS NAME " +
                " , " + BRANCHES + "code AS CODE " +
                " FROM branches" +
                " LEFT JOIN locations ON " + LOCATIONS + "location_code = " + BRANCHES + "location_code" +
                " LEFT JOIN client_accounts ON " + CLIENT_ACCOUNTS + "code = " + BRANCHES + "client_account_code" +
                " WHERE ( " +
                CLIENT_ACCOUNTS + "account_classification_id =?  OR " +
                CLIENT_ACCOUNTS + "account_classification_code =?" +
                " ) " +

                " UNION " +

                " SELECT " + QUICK_MAP_POTENTIAL_ACCOUNTS + "longitude AS LONGITUDE " +
                " , " + QUICK_MAP_POTENTIAL_ACCOUNTS + "latitude AS LATITUDE " +
                " , " + QUICK_MAP_POTENTIAL_ACCOUNTS + "branch_name AS NAME " +
                " , " + QUICK_MAP_POTENTIAL_ACCOUNTS + "branch_code AS CODE " +
                " FROM quick_map_potential_accounts" +
                " WHERE ( account_classification_id =? " +
                " OR account_classification_id =?" +
                " ) " +
                " ) " +
                "WHERE " +
                " LONGITUDE NOT NULL AND LATITUDE NOT NULL AND LONGITUDE <> '' AND LATITUDE <> '' " +
                " AND CODE <> ?" +
                " GROUP BY CODE ORDER BY CODE "

        val cursor = db.rawQuery(
            queryNearbyBranches,
            arrayOf(
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.branchCode
            )
        )
        while (cursor.moveToNext()) {
            pointA.longitude = location.first.toDouble()
            pointA.latitude = location.second.toDouble()
            pointB.longitude = cursor.getString(0).toDouble()
            pointB.latitude = cursor.getString(1).toDouble()

            // distanceTo returns metres, and the comparison is strict: 4999.9 is kept, while
            // 5000.0 is dropped.
            dst = pointA.distanceTo(pointB) // Distance in meters
            if (dst < 5000) {
                // Column 3 is CODE, and a null code is stored as an empty string.
                branchesWithinFiveKm.add(ObjectUtils.firstNonNull(cursor.getString(3), ""))
            }
        }
        cursor.close()

        Log.v("jp", "Branches within 5km - $branchesWithinFiveKm")
        return branchesWithinFiveKm
    }

    /**
     * Get top 5 products based from the sales of nearby branches.
     */
    private fun getTopFiveSales(branchesWithinFiveKm: ArrayList<String>): ArrayList<String> {
        val topFiveProducts: ArrayList<String> = arrayListOf()
        val productsWithQuantityInBase: HashMap<String, Int> = hashMapOf()
        // Products already in the temp order with a nonzero quantity are left out of the
        // suggestions.
        val exclude: ArrayList<String> = getOrderedProducts()

        var quantityInBase: Int
        // Branch codes go first and excluded codes second, matching the order of the two IN
        // placeholder lists in the query.
        val args: MutableList<String> = mutableListOf()
        branchesWithinFiveKm.withIndex().forEach {
            args.add(it.value)
        }
        exclude.withIndex().forEach {
            args.add(it.value)
        }

        // The timestamp window runs from the start of the previous calendar month to the start of
        // the current one, as computed by SQLite's NOW.
        val queryTopFive =
            " SELECT $BOOKING_ITEMS" + "item_code AS PRODUCT_CODE, " +
                " UPPER( $BOOKING_ITEMS" + "unit ) AS UOM, " +
                " SUM( COALESCE( $BOOKING_ITEMS" + "no_of_order ,0)) AS QUANTITY " +
                " FROM booking_account_order_items" +
                " JOIN booking_account_order_informations" +
                " ON $BOOKING_INFORMATION" + "system_id = $BOOKING_ITEMS" + "system_id" +
                " JOIN products" +
                " ON $PRODUCTS" + "item_code = $BOOKING_ITEMS" + "item_code" +
                " WHERE $BOOKING_INFORMATION" + "branch_code IN ( " + makePlaceholders(branchesWithinFiveKm.size) + " ) " +
                " AND" +
                " ( $BOOKING_INFORMATION" + "timestamp BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH')) " +
                " AND PRODUCT_CODE NOT IN ( " + makePlaceholders(exclude.size) + " ) " +
                " AND $PRODUCTS" + "name NOT NULL " +
                " AND $PRODUCTS" + "name <> '' " +
                " GROUP BY PRODUCT_CODE, UOM "

        val cursorTopFive = db.rawQuery(
            queryTopFive,
            args.toTypedArray()
        )
        while (cursorTopFive.moveToNext()) {
            val productCode = cursorTopFive.getString(0)
            // Quantities are converted to base units before summing; for example 3 of a unit whose
            // conversion value is 12 gives 36.
            quantityInBase = cursorTopFive.getInt(2) * getUomConversion(productCode, cursorTopFive.getString(1))

            // The query groups by product and unit, so the same product can arrive once per unit
            // and is merged here.
            if (productsWithQuantityInBase.containsKey(productCode)) {
                productsWithQuantityInBase[productCode] = productsWithQuantityInBase.getValue(productCode) + quantityInBase
            } else {
                productsWithQuantityInBase[productCode] = quantityInBase
            }
        }

        // Entries come from a HashMap, so products with equal totals end up in no fixed order.
        productsWithQuantityInBase.entries.sortedByDescending { it.value }.forEach {
            if (topFiveProducts.size < 5) { topFiveProducts.add(it.key) }
        }

        cursorTopFive.close()

        Log.v("jp", "Top five products $topFiveProducts")
        return topFiveProducts
    }

    /**
     * Get last purchase time of top 5 selling products in branches
     * within a 5KM radius with the same account type.
     */
    fun getGeographicUpsell(visit: Visit?): Pair<String, ArrayList<BaofGeographicUpsell>> {
        val geographicUpsell: ArrayList<BaofGeographicUpsell> = arrayListOf()
        val geographicUpsellWithLastPurchaseTime: HashMap<String, String> = hashMapOf()
        val location = getVisitedBranchLocation(visit)

        // Each early return pairs a reason message with an empty list; an empty message at the end
        // signals success.
        if (location.first.isEmpty() && location.second.isEmpty()) return Pair("No longitude and latitude was given for this branch.", geographicUpsell)

        val branchesWithinFiveKm: ArrayList<String> = getBranchesWithinFiveKm(visit, location)

        if (branchesWithinFiveKm.isEmpty()) return Pair("No branches within 5km.", geographicUpsell)

        val topFiveSales: ArrayList<String> = getTopFiveSales(branchesWithinFiveKm)

        if (topFiveSales.isEmpty()) return Pair("No top selling products.", geographicUpsell)

        // Get geographicUpsell last purchase time

        val args: MutableList<String> = mutableListOf()
        // With a null visit, toString yields the text null, which then becomes the branch code
        // argument.
        args.add(visit?.branchCode.toString())
        topFiveSales.withIndex().forEach {
            args.add(it.value)
            // Pre-filling means a top product never bought at this branch still appears, with the
            // bare label and no date.
            geographicUpsellWithLastPurchaseTime[it.value] = "Last purchase: "
        }

        val queryGeographicUpsell =
            " SELECT $BOOKING_ITEMS" + "item_code AS CODE " +
                " , MAX( $BOOKING_INFORMATION" + "timestamp ) AS TIMESTAMP " +
                " FROM booking_account_order_informations" +
                " JOIN booking_account_order_items" +
                " ON $BOOKING_ITEMS" + "system_id = $BOOKING_INFORMATION" + "system_id" +
                " JOIN products" +
                " ON $PRODUCTS" + "item_code = CODE " +
                " WHERE $BOOKING_INFORMATION" + "branch_code =? " +
                " AND CODE IN ( " + makePlaceholders(topFiveSales.size) + " ) " +
                " AND $PRODUCTS" + "name NOT NULL " +
                " AND $PRODUCTS" + "name <> '' " +
                " GROUP BY CODE ORDER BY TIMESTAMP "

        val cursor = db.rawQuery(queryGeographicUpsell, args.toTypedArray())
        while (cursor.moveToNext()) {
            // The label is overwritten with the formatted latest booking timestamp for the product
            // at the visited branch.
            geographicUpsellWithLastPurchaseTime[cursor.getString(0)] = "Last purchase: " + DateTimeUtils.dateInWordsMonth(cursor.getString(1))
        }

        // The result follows HashMap iteration order, not the query's ORDER BY TIMESTAMP.
        for ((key, value) in geographicUpsellWithLastPurchaseTime) {
            geographicUpsell.add(BaofGeographicUpsell(key, getProductName(key), value))
        }
        cursor.close()

        return Pair("", geographicUpsell)
    }

    /**
     * Collects the item codes currently in the temp booking table whose no_of_order is nonzero.
     */
    private fun getOrderedProducts(): ArrayList<String> {
        val products: ArrayList<String> = arrayListOf()
        // Ignore 0.0 orders
        val query = " SELECT item_code" +
            " FROM booking_account_order_items_temp" +
            " WHERE no_of_order <> 0.0 "

        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            products.add(cursor.getString(0))
        }

        cursor.close()
        return products
    }
    /**
     * Get two top selling products from previous orders.
     */
    private fun missedTopSkuReminder(visit: Visit?): ArrayList<String> {
        val productsMissed: HashMap<String, Int> = hashMapOf()
        var quantityInBase: Int
        val forRemind: ArrayList<String> = arrayListOf()

        // This query covers all of the branch's bookings with no date window, unlike the top-five
        // query.
        val queryMissedProducts =
            " SELECT $BOOKING_ITEMS" + "no_of_order " +
                ", UPPER( $BOOKING_ITEMS" + "unit ) " +
                ", $BOOKING_ITEMS" + "item_code" +
                " FROM booking_account_order_items" +
                " JOIN booking_account_order_informations" +
                " ON $BOOKING_INFORMATION" + "system_id = $BOOKING_ITEMS" + "system_id" +
                " JOIN products" +
                " ON $PRODUCTS" + "item_code = $BOOKING_ITEMS" + "item_code" +
                " WHERE $BOOKING_INFORMATION" + "branch_code =? " +
                " AND $BOOKING_ITEMS" + "no_of_order <> 0.0 " +
                " AND $PRODUCTS" + "name NOT NULL " +
                " AND $PRODUCTS" + "name <> '' "

        val cursor = db.rawQuery(queryMissedProducts, arrayOf(visit?.branchCode))

        while (cursor.moveToNext()) {
            // Column 0 is the quantity, 1 the upper-cased unit and 2 the item code; quantity times
            // conversion gives base units.
            quantityInBase = cursor.getInt(0) * getUomConversion(cursor.getString(2), cursor.getString(1))

            if (productsMissed.containsKey(cursor.getString(2))) {
                productsMissed[cursor.getString(2)] = productsMissed.getValue(cursor.getString(2)) + quantityInBase
            } else {
                productsMissed[cursor.getString(2)] = quantityInBase
            }
        }
        cursor.close()

        // Only the two largest base-unit totals are kept, and ties fall in HashMap order.
        productsMissed.entries.sortedByDescending { it.value }.forEach {
            if (forRemind.size < 2) {
                forRemind.add(it.key)
            }
        }

        return forRemind
    }

    /**
     * Returns the branch's top two products first, then each sku_upsell product whose entry is not
     * already in the list.
     */
    fun getMissedTopSkuReminderAndSkuUpsell(visit: Visit?): ArrayList<BaofMissedTopAndSkuUpsell> {
        val missedTopSkuReminder: ArrayList<BaofMissedTopAndSkuUpsell> = arrayListOf()

        missedTopSkuReminder(visit).forEach {
            missedTopSkuReminder.add(BaofMissedTopAndSkuUpsell(it, getProductName(it)))
        }

        // Get sku upsell
        val querySkuUpsell =
            " SELECT product_code" +
                " FROM sku_upsell" +
                " JOIN products" +
                " ON $PRODUCTS" + "item_code = sku_upsell.product_code" +
                " WHERE $PRODUCTS" + "name NOT NULL " +
                " AND $PRODUCTS" + "name <> '' "

        val cursor = db.rawQuery(querySkuUpsell, null)
        while (cursor.moveToNext()) {
            val sku = BaofMissedTopAndSkuUpsell(cursor.getString(0), getProductName(cursor.getString(0)))
            // The duplicate check relies on BaofMissedTopAndSkuUpsell's equals.
            if (!missedTopSkuReminder.contains(sku)) {
                missedTopSkuReminder.add(sku)
            }
        }
        cursor.close()

        return missedTopSkuReminder
    }

    /**
     * Returns an empty string when no product matches, and the last row when several do.
     */
    private fun getProductName(code: String): String {
        val query =
            " SELECT name" +
                " FROM products" +
                " WHERE item_code =? "

        val cursor = db.rawQuery(query, arrayOf(code))
        var name = ""
        while (cursor.moveToNext()) {
            name = cursor.getString(0)
        }
        cursor.close()
        return name
    }

    /**
     * Looks up the factor from the given unit to the product's unit_of_measure tagged 1, and
     * defaults to 1 when no conversion row exists.
     */
    private fun getUomConversion(productCode: String, uom: String): Int {
        val query =
            " SELECT value" +
                " FROM uom_conversions" +
                " WHERE product_code =? " +
                " AND UPPER( uom_from ) =? " +
                " AND UPPER( " +
                "uom_to " +
                ") = " +
                " ( " +
                "SELECT UPPER( unit_of_measure ) " +
                " FROM product_uoms" +
                " WHERE item_code =? " +
                " AND tag =? " +
                ") " +
                " LIMIT 1 "

        var value = 1
        // productCode is passed twice because both the outer query and the subquery filter on it;
        // the uom is compared against UPPER(uom_from), and callers already pass it upper-cased.
        val cursor = db.rawQuery(query, arrayOf(productCode, uom, productCode, "1"))
        while (cursor.moveToNext()) {
            value = cursor.getInt(0)
        }
        cursor.close()
        return value
    }

    /**
     * Produces a comma-separated list of question marks for an IN clause, for example 3 gives
     * ?,?,? and 0 gives an empty string.
     */
    private fun makePlaceholders(len: Int): String {
        if (len < 1) {
            return StringBuilder(0).toString()
        } else {
            // Capacity len * 2 - 1 fits exactly len marks plus len - 1 commas.
            val sb = StringBuilder(len * 2 - 1)
            sb.append("?")
            for (i in 1 until len) {
                sb.append(",?")
            }
            return sb.toString()
        }
    }
}
