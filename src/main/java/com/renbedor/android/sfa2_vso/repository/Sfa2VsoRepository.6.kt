package com.renbedor.android.sfa2_vso.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.util.Pair
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.renbedor.android.vaof.model.VaofGeographicUpsell
import java.math.BigDecimal
import java.util.Date
import org.apache.commons.lang3.ObjectUtils

class Sfa2VsoRepository {

    /**
     * Every query needs db assigned first. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun getAveOrderByUom(
            itemCode: String,
            uom: VaofProductUnitOfMeasure,
            hasValidUomConversion: Boolean,
            inventoryBySmallestUom: BigDecimal?,
            branchCode: String?
    ): Double {

        // Both checks only gate the result. Neither inventoryBySmallestUom nor the conversion
        // factor is used in the average itself.
        if (!hasValidUomConversion) {
            return 0.0
        }

        if (inventoryBySmallestUom == null || uom.conversionFactor == null) {
            return 0.0
        }

        val result = getUserVaofActualSalesVolume(itemCode, uom, branchCode)
        val monthsCount = result.first
        val monthsPurchaseCount = result.second

        var aveOrder = 0.0

        // The divisor counts distinct transaction ids, not rows or calendar months. For example,
        // three transactions with quantities 2, 4 and 6 give 12 / 3 = 4.0. With no matching rows,
        // the result stays 0.0.
        if (monthsCount > 0) {
            aveOrder = monthsPurchaseCount / monthsCount
        }
        return aveOrder
    }

    fun getUserVaofActualSalesVolume(
            itemCode: String,
            uom: VaofProductUnitOfMeasure,
            branchCode: String?
    ): Pair<Int, Double> {

        val params = mutableListOf<String>()
        val monthsSet = HashSet<String>()

        params.add(uom.unitOfMeasure)
        params.add(itemCode)

        var branchFilter = ""
        if (branchCode != null) {
            branchFilter = " AND b.branch_code = ?"
            params.add(branchCode)
        }

        val query = ("SELECT a.quantity, b.transaction_id FROM van_account_transaction_items a " +
                " JOIN van_account_transactions b " +
                " ON a.transaction_id = b.transaction_id " +
                "WHERE b.cancelled = 0 " +
                "AND strftime('%Y-%m', b.transaction_date) BETWEEN strftime('%Y-%m', date('now', '-3 months', 'start of month')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) " +
                "AND a.uom = ? " +
                " AND a.product_item_code = ? $branchFilter")

        val cursor = db.rawQuery(query, params.toTypedArray())

        var sum = 0.0
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    val quantity = c.getDouble(c.getColumnIndex2("quantity"))
                    val transactionId = c.getString(c.getColumnIndex2("transaction_id"))
                    monthsSet.add(transactionId)
                    sum += quantity
                } while (c.moveToNext())
            }
        }

        val monthsCount = monthsSet.count()

        return Pair(monthsCount, sum)
    }

    fun getUserBaofActualSalesValue(branchCode: String): Double {
        val params = arrayOf(
            DateTimeUtils.parseMonthAndYear(Date()),
            branchCode
        )
        // Rows match only when parseMonthAndYear produces the same year-month text as
        // strftime('%Y-%m'). Cancelled orders are excluded.
        val query = "SELECT sub_w_tax_total FROM booking_account_order_informations " +
                "WHERE strftime('%Y-%m', timestamp) = ? " +
                "AND branch_code = ? " +
                "AND cancel_status = 0"
        return db.rawQuery(query, params).use { cursor ->
            var total = 0.0
            if (cursor.moveToFirst()) {
                do {
                    total += cursor.getDouble(cursor.getColumnIndex2("sub_w_tax_total"))
                } while (cursor.moveToNext())
            }
            total
        }
    }

    fun getUserVaofActualSalesValue(branchCode: String): Double {
        val params = arrayOf(DateTimeUtils.parseMonthAndYear(Date()), branchCode)
        val query = "SELECT a.quantity, a.price_with_tax, b.discount_value FROM van_account_transaction_items a " +
                " JOIN van_account_transactions b " +
                " ON a.transaction_id = b.transaction_id " +
                "WHERE b.cancelled = 0 " +
                " AND strftime('%Y-%m', b.transaction_date) = ? AND b.branch_code = ?"

        return db.rawQuery(query, params).use { cursor ->
            var total = 0.0
            if (cursor.moveToFirst()) {
                do {
                    val priceWithTax = cursor.getString(cursor.getColumnIndex2("price_with_tax"))
                    val quantity = cursor.getDouble(cursor.getColumnIndex2("quantity"))
                    // price_with_tax is read as text and parsed, so a null or non-numeric value
                    // throws here.
                    total += quantity * priceWithTax.toDouble()
                } while (cursor.moveToNext())
            }
            total
        }
    }

    fun getVisitedBranchLocation(visit: Visit?): kotlin.Pair<String, String> {
        var branchLocation: kotlin.Pair<String, String> = kotlin.Pair("", "")
        visit?.let { it ->
            val query = db.rawQuery(" SELECT  COALESCE ( branches.longitude,locations.longitude ) AS LONG, " +
                    " COALESCE ( branches.latitude,locations.latitude ) AS LAT " +
                    " FROM branches JOIN locations ON locations.location_code = branches.location_code " +
                    "WHERE code =? " +
                    " AND LONG NOT NULL AND LAT NOT NULL ", arrayOf(it.branchCode))

            // When several rows match, the last one wins. The pair stays ("", "") when nothing is
            // found.
            if (query.moveToLast()) {
                branchLocation = kotlin.Pair(query.getString(0), query.getString(1))
            }
            query.close()

            // Fall back to the potential account's location when the branch has none
            if (branchLocation.first.isEmpty() && branchLocation.second.isEmpty()) {
                val query2 = db.rawQuery(" SELECT longitude , latitude FROM quick_map_potential_accounts " +
                        "WHERE branch_code =? " +
                        " AND longitude NOT NULL " +
                        " AND latitude NOT NULL", arrayOf(it.branchCode))

                if (query2.moveToLast()) {
                    branchLocation = kotlin.Pair(query2.getString(0), query2.getString(1))
                }
                query2.close()
            }
        }
        return branchLocation
    }

    private fun getBranchesWithinFiveKm(visit: Visit?,
                                        branchLocation: kotlin.Pair<String, String>): ArrayList<String> {

        val branchWithinFiveKm = ArrayList<String>()
        // The union merges registered branches and potential accounts. GROUP BY CODE keeps one row
        // per code, and "CODE <> ?" keeps the visited branch out of its own neighbours.
        val query = db.rawQuery(
                " SELECT * FROM ( " +
                        " SELECT  COALESCE ( branches.longitude,locations.longitude) AS LONGITUDE " +
                        " , COALESCE ( branches.latitude,locations.latitude) AS LATITUDE " +
                        " , branches.name AS NAME " +
                        " , branches.code AS CODE " +
                        " FROM branches " +
                        "LEFT JOIN locations ON locations.location_code = branches.location_code " +
                        "LEFT JOIN client_accounts ON client_accounts.code = branches.client_account_code " +
                        "WHERE ( client_accounts.account_classification_id =?  " +
                        "OR client_accounts.account_classification_code =? ) " +
                        " UNION " +
                        " SELECT quick_map_potential_accounts.longitude AS LONGITUDE " +
                        " , quick_map_potential_accounts.latitude AS LATITUDE " +
                        " , quick_map_potential_accounts.branch_name AS NAME " +
                        " , quick_map_potential_accounts.branch_code AS CODE " +
                        " FROM quick_map_potential_accounts " +
                        "WHERE ( account_classification_id =?  " +
                        "OR account_classification_id =? ) " +
                        " ) " +
                        "WHERE  LONGITUDE NOT NULL " +
                        "AND LATITUDE NOT NULL " +
                        "AND LONGITUDE <> ''" +
                        " AND LATITUDE <> '' " +
                        " AND CODE <> ? " +
                        "GROUP BY CODE " +
                        "ORDER BY CODE ",
                arrayOf(
                        visit?.accountClassificationId.toString(),
                        visit?.accountClassificationCode.toString(),
                        visit?.accountClassificationId.toString(),
                        visit?.accountClassificationCode.toString(),
                        visit?.branchCode
                )
        )
        // The reference point is parsed again on every row. Pair.first is longitude and
        // Pair.second is latitude, matching the order returned by getVisitedBranchLocation. A
        // non-numeric coordinate throws NumberFormatException.
        while (query.moveToNext()) {
            run loop@{
                val locationA = Location("point A")
                locationA.longitude = branchLocation.first.toDouble()
                locationA.latitude = branchLocation.second.toDouble()

                val locationB = Location("point B")
                locationB.longitude = query.getString(0).toDouble()
                locationB.latitude = query.getString(1).toDouble()

                // Distance in metres
                val distance = locationA.distanceTo(locationB)

                // distanceTo returns metres, so 5000 is the 5 km radius. The comparison is strict,
                // so a point exactly 5000 m away is left out.
                if (distance < 5000) {
                    val branchCode = ObjectUtils.firstNonNull(query.getString(3), "")

                    branchWithinFiveKm.add(branchCode)
                }
            }
        }
        query.close()
        return branchWithinFiveKm
    }

    private fun getAllProductsWithinFiveKm(
        branchesWithinFiveKm: ArrayList<String>,
        orderedProducts: ArrayList<String>
    ): ArrayList<String> {

        val productsWithinFiveKm = ArrayList<String>()

        val arguments = ArrayList<String>()
        for (i in branchesWithinFiveKm.withIndex()) { arguments.add(i.value) }
        for (i in orderedProducts) { arguments.add(i) }

        // The caller returns early when there are no nearby branches, so this never builds an
        // empty "IN ( )". The first placeholders bind to the branch codes, which come first in the
        // arguments.
        val itemParam = makePlaceholders(branchesWithinFiveKm.size)
        val query = db.rawQuery(" SELECT van_account_transaction_items.product_item_code AS PRODUCT_CODE, " +
                " UPPER( van_account_transaction_items.uom ) AS UOM, " +
                " COALESCE( van_account_transaction_items.quantity ,0) AS QUANTITY " +
                " FROM van_account_transaction_items JOIN van_account_transactions " +
                "ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                "JOIN products ON products.item_code = van_account_transaction_items.product_item_code " +
                "WHERE van_account_transactions.branch_code IN ( $itemParam ) " +
                " AND ( van_account_transactions.transaction_date " +
                "BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH')) " +
                " AND products.name NOT NULL " +
                " AND products.name <> '' " +
                " GROUP BY PRODUCT_CODE ", arguments.toTypedArray()
        )
        while (query.moveToNext()) {
            val productCode = query.getString(0)
            productsWithinFiveKm.add(productCode)
        }
        query.close()
        return productsWithinFiveKm
    }

    fun getGeographicUpsell(visit: Visit?): ArrayList<VaofGeographicUpsell> {

        val upsellList = ArrayList<VaofGeographicUpsell>()
        val geographicMap = HashMap<String, String>()
        val orderedProducts = ArrayList<String>()

        val branchLocation = getVisitedBranchLocation(visit)
        if (branchLocation.first.isEmpty() && branchLocation.second.isEmpty()) {
            return upsellList
        }

        val branchesWithinFiveKm = getBranchesWithinFiveKm(visit, branchLocation)
        if (branchesWithinFiveKm.isEmpty()) {
            return upsellList
        }

        val allProducts = getAllProductsWithinFiveKm(branchesWithinFiveKm, orderedProducts)
        if (allProducts.isEmpty()) {
            return upsellList
        }

        // The branch code is bound first to match the leading "branch_code =?", followed by one
        // value per IN placeholder.
        val arguments = ArrayList<String>()
        arguments.add(visit?.branchCode.toString())
        for (product in allProducts.withIndex()) {
            arguments.add(product.value)
            // Every nearby product starts with a bare label. The query below overwrites it only
            // for products this branch has bought, so products never bought here keep "Last
            // purchase: " with no date.
            geographicMap[product.value] = "Last purchase: "
        }

        val itemParam = makePlaceholders(allProducts.size)
        val query = db.rawQuery(" SELECT van_account_transaction_items.product_item_code AS CODE " +
                " , van_account_transactions.transaction_date AS TIMESTAMP " +
                " FROM van_account_transactions " +
                "JOIN van_account_transaction_items ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id " +
                "JOIN products ON products.item_code = CODE " +
                " WHERE van_account_transactions.branch_code =? " +
                " AND CODE IN ( $itemParam ) " +
                " AND products.name NOT NULL " +
                " AND products.name <> '' " +
                " GROUP BY CODE " +
                "ORDER BY TIMESTAMP ", arguments.toTypedArray()
        )
        while (query.moveToNext()) {
            val date = DateTimeUtils.dateInWordsMonth(query.getString(1))
            geographicMap[query.getString(0)] = "Last purchase: $date"
        }

        // HashMap iteration order is unspecified, so the upsell list has no defined ordering.
        for (item in geographicMap) {
            val sku = item.key
            val name = getProductName(item.key)
            val purchaseDate = item.value
            upsellList.add(VaofGeographicUpsell(sku, name, purchaseDate))
        }
        query.close()
        return upsellList
    }

    /**
     * When several rows share the item code, the last one read wins. Returns "" when there is no
     * match.
     */
    fun getProductName(code: String): String {
        var name = ""
        val query = db.rawQuery(" SELECT name " +
                "FROM products " +
                "WHERE item_code =? ", arrayOf(code))

        while (query.moveToNext()) {
            name = query.getString(0)
        }
        query.close()
        return name
    }

    /**
     * Builds one "?" per bind value, for example 3 gives "?,?,?", five characters, which is 3 * 2
     * - 1. Zero or a negative length gives "".
     */
    private fun makePlaceholders(len: Int): String {
        return if (len < 1) {
            ""
        } else {
            StringBuilder(len * 2 - 1).apply {
                append("?")
                for (i in 1 until len) {
                    append(",?")
                }
            }.toString()
        }
    }

    fun insertWithInventoryCountTemp(product: VaofProduct, productUom: String, order: BigDecimal, page: Int, selectedTab: String): Boolean {
        var result = false
        val values = ContentValues()
        if (doProductExist(product.itemCode, productUom)) {
            // When the product's count currently sits on another UOM row, that count is cleared so
            // only the target UOM carries it.
            if (product.withInventoryUom.toString() != productUom) {
                values.put("with_inventory_count", 0)
                db.update("van_sales_order_items_temp",
                        values,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom))
            }

            val values2 = ContentValues()
            // BigDecimal.toInt drops the fraction, so 2.7 is stored as 2.
            values2.put("with_inventory_count", order.toInt())
            values2.put("selected_tab", selectedTab)
            values2.put("transaction_page", page)
            result = db.update("van_sales_order_items_temp",
                    values2,
                    "product_item_code = ? AND uom = ?",
                    arrayOf(product.itemCode, productUom)) > 0
        } else {
            values.put("product_item_code", product.itemCode)
            values.put("product_name", product.name)
            values.put("uom", productUom)
            values.put("quantity", 0)
            values.put("price_with_tax", "")
            values.put("price_without_tax", "")
            values.put("with_inventory_count", order.toInt())
            values.put("with_inventory", 1)
            values.put("conversion_value", "")
            values.put("transaction_page", page)
            values.put("selected_tab", selectedTab)
            values.put("inserted_datetime", DateTimeUtils.getDateTime())

            // insertOrThrow throws SQLException when the insert fails, so a failure propagates to
            // the caller instead of returning false.
            result = db.insertOrThrow("van_sales_order_items_temp", null, values).toInt() != -1
        }

        return result
    }

    fun insertWithInventoryUomTemp(product: VaofProduct, newUom: String, page: Int, selectedTab: String): Boolean {
        var result = false
        val values = ContentValues()

        if (doProductExist(product.itemCode, product.withInventoryUom)) {
            // Runs only when the UOM actually changes. Re-selecting the current UOM leaves the old
            // row as it is.
            if (product.withInventoryUom.toString() != newUom) {
                var itemCount = 0
                // Counts rows for the previous UOM that have no ordered quantity. Any such row is
                // deleted below, while a row with a quantity keeps its data and only loses the
                // inventory flag.
                val query = " SELECT COUNT(product_item_code) " +
                        "FROM van_sales_order_items_temp" +
                        " WHERE quantity = 0 " +
                        " AND product_item_code = ? " +
                        " AND uom = ? "
                db.rawQuery(query, arrayOf(product.itemCode, product.withInventoryUom)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        itemCount = cursor.getInt(0)
                    }
                }

                // Drop the previous UOM row if it has no ordered quantity, otherwise just clear its inventory flag
                if (itemCount > 0) {
                    db.delete("van_sales_order_items_temp",
                            "product_item_code =? " +
                                    "AND uom =?",
                            arrayOf(product.itemCode, product.withInventoryUom))
                } else {
                    values.put("with_inventory_count", -1)
                    values.put("with_inventory", "0")
                    db.update("van_sales_order_items_temp",
                            values,
                            "product_item_code = ? AND uom = ?",
                            arrayOf(product.itemCode, product.withInventoryUom))
                }
            }
        }

        // Checked after the old row may have been deleted or updated. When newUom equals the
        // current UOM, this finds that same row and updates it.
        if (doProductExist(product.itemCode, newUom)) {
            val values2 = ContentValues()
            // Clamps at zero, so the -1 marker written above, or any other negative count, is
            // stored as 0, while 5 stays 5.
            val withInventoryCount = 0.coerceAtLeast(product.withInventoryCount)
            values2.put("with_inventory_count", withInventoryCount)
            values2.put("with_inventory", "1")
            values2.put("selected_tab", selectedTab)
            values2.put("transaction_page", page)
            result = db.update("van_sales_order_items_temp",
                    values2,
                    "product_item_code = ? AND uom = ?",
                    arrayOf(product.itemCode, newUom)) > 0
        }else{
            values.put("product_item_code", product.itemCode)
            values.put("product_name", product.name)
            values.put("uom", newUom)
            values.put("quantity", 0)
            values.put("price_with_tax", "")
            values.put("price_without_tax", "")
            values.put("with_inventory_count", 0.coerceAtLeast(product.withInventoryCount))
            values.put("with_inventory", "1")
            values.put("conversion_value", "")
            values.put("transaction_page", page)
            values.put("selected_tab", selectedTab)
            values.put("inserted_datetime", DateTimeUtils.getDateTime())

            result = db.insertOrThrow("van_sales_order_items_temp", null, values).toInt() != -1
        }

        return result
    }
}
