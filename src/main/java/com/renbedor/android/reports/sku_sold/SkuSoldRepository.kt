/*
 * Reads the SKU-sold report from the local SQLite order tables by joining order informations with
 * order items and keeping non-cancelled orders whose timestamp day falls in a date range.
 * getAllSkuSold returns one page of per-product totals. It converts each product's quantities into
 * its smallest unit scaled by product size, and into its biggest unit, through UomUtils. getCount
 * returns how many distinct ordered item codes also exist in products, and getAllProductFilter
 * lists their names behind an "ALL PRODUCTS" entry. A null filter value or "ALL PRODUCTS" drops
 * the product_name condition from both filtered queries.
 */
package com.renbedor.android.reports.sku_sold

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.UomUtils
import java.text.DecimalFormat

class SkuSoldRepository(context: Context) {

    /**
     * Every query goes through the writable handle of the shared RenbedorDatabase instance,
     * although this class only reads.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Formats the smallest-unit total with grouping and exactly two decimals: 1234.5 gives
     * "1,234.50", and 0.5 gives ".50" because the integer digit is optional.
     */
    private val decimalFormat = DecimalFormat("#,###.00")

    /**
     * startingIndex is an item-code offset and each call returns at most 20 item codes. Offset 40
     * returns item codes 41 to 60.
     */
    fun getAllSkuSold(startingIndex: Int, dateFrom: String?, dateTo: String?, filterValue: String?): ArrayList<SkuSold> {
        val skuSold: ArrayList<SkuSold> = ArrayList()
        // Both maps are keyed by product code and sum the several per-unit rows that one product
        // can return.
        val map_total_uom_smallest: HashMap<String, Double> = HashMap()
        val map_total_uom_biggest: HashMap<String, Double> = HashMap()

        val args: MutableList<String> = ArrayList()
        args.add(dateFrom.toString())
        args.add(dateTo.toString())
        val filterQuery: String
        if (filterValue != null && filterValue != "ALL PRODUCTS") {
            filterQuery = " AND product_name =? "
            args.add(filterValue)
        } else {
            filterQuery = ""
        }
        // Rows are grouped by item_code and unit, so one product can appear once per unit. The
        // maps below merge those rows by product code. LIMIT counts item codes, so all units of
        // a product fall on the same page.
        args.addAll(args.toList())
        // The argument list was just doubled because the date range and the optional product
        // filter appear twice, once in the outer query and once in the subquery. With filter "X"
        // the bound list is [from, to, X, from, to, X], which matches the placeholders in order.
        // The subquery also keeps only item codes present in products.
        val query = (" SELECT SUM( no_of_order) no_of_order " +
                ",item_code,unit FROM booking_account_order_informations " +
                "JOIN booking_account_order_items " +
                "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                "WHERE STRFTIME ('%Y-%m-%d', timestamp ) " +
                "BETWEEN ? AND ?  AND cancel_status =0 ") + filterQuery +
                " AND item_code IN (SELECT item_code FROM booking_account_order_informations " +
                "JOIN booking_account_order_items " +
                "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                "WHERE STRFTIME ('%Y-%m-%d', timestamp ) " +
                "BETWEEN ? AND ?  AND cancel_status =0 " + filterQuery +
                " AND item_code IN (SELECT item_code FROM products) " +
                " GROUP BY item_code LIMIT " + startingIndex + ", 20)" +
                " GROUP BY item_code,unit"

        val cursor = db.rawQuery(query, args.toTypedArray())

        if (cursor.moveToFirst()) {
            do {
                // Column 0 is the summed no_of_order for this item code and unit.
                var quantity: Double = cursor.getDouble(0)
                val product_code: String = cursor.getString(1)
                val uom: String = cursor.getString(2)
                var total_uom_smallest = 0.0

                //GETTING PRODUCT SIZE
                val product_size: Double = getProductSize(product_code)
                // -1.0 is getProductSize's not-found value, and in that case no smallest-unit
                // entry is made for this row. A product that never gets an entry is left out of
                // the returned list.
                if (product_size != -1.0) {
                    val smallestOrder: HashMap<String, Any> = UomUtils.getSmallestConversionFactor(product_code, uom, db)
                    val smallest_quantity: Double = smallestOrder[UomUtils.HASH_QUANTITY] as Double
                    val smallest_uom: String? = smallestOrder[UomUtils.HASH_SMALLEST_UOM].toString()
                    // THIS IF CONDITION IS TO AVOID ERROR ON UOM CONVERSION
                    if (smallest_uom.toString() != "ERROR") {
                        // Example: a smallest-unit factor of 12, an ordered quantity of 2 and a
                        // size of 0.5 give 12 × 2 = 24, then 24 × 0.5 = 12 added to the product's
                        // total.
                        val smallestTotal = smallest_quantity * quantity
                        //GET TOTAL PRODUCT SIZE
                        if (product_size > 0) {
                            total_uom_smallest += smallestTotal * product_size
                        }
                    }

                    //INSERTING TOTAL USING PRODUCT CODE
                    if (map_total_uom_smallest.containsKey(product_code)) {
                        val total: Double = map_total_uom_smallest.getValue(product_code)
                        map_total_uom_smallest[product_code] = total + total_uom_smallest
                    } else map_total_uom_smallest[product_code] = total_uom_smallest
                }

                // The pair's second value is taken as the quantity in the smallest unit, which
                // getBiggestValue turns into the biggest unit; a row already in the biggest unit
                // keeps its summed quantity.
                val smallestOrder: Pair<String?, Double> = UomUtils.getSmallestConversion3(product_code, quantity, uom, db)
                val biggestUom = UomUtils.getBiggestUom(product_code, db)
                //UOM IS NOT EQUAL TO BIGGEST UOM, CONVERT TO BIGGEST UOM
                if (uom != biggestUom) {
                    quantity = UomUtils.getBiggestValue(product_code, smallestOrder.second, biggestUom, db)
                }
                // This runs for every row, so each key of the smallest-unit map is also present
                // here and the lookup when building results finds a value.
                if (map_total_uom_biggest.containsKey(product_code)) {
                    val total: Double = map_total_uom_biggest.getValue(product_code)
                    map_total_uom_biggest[product_code] = total + quantity
                } else map_total_uom_biggest[product_code] = quantity
            } while (cursor.moveToNext())
        }
        cursor.close()
        // Output order follows HashMap iteration, not query order, and the biggest-unit total is
        // emitted through Double.toString, for example "5.0", without the decimal format.
        for (entry in map_total_uom_smallest.entries) {
            skuSold.add(
                SkuSold(
                    entry.key,
                    getProductName(entry.key),
                    decimalFormat.format(entry.value),
                    map_total_uom_biggest[entry.key].toString()
                )
            )
        }
        return skuSold
    }

    /**
     * Counts the distinct item codes ordered in the range, after the optional product filter, that
     * also have a products row, with one extra lookup per code. Its conditions match those of
     * getAllSkuSold's paging subquery, so the result is the number of item codes that method can
     * page through.
     */
    fun getCount(dateFrom: String?, dateTo: String?, filterValue: String?): Int {
        var counter = 0
        val args: MutableList<String> = ArrayList()
        args.add(dateFrom.toString())
        args.add(dateTo.toString())
        val filterQuery: String
        if (filterValue != null && filterValue != "ALL PRODUCTS") {
            filterQuery = " AND product_name =? "
            args.add(filterValue)
        } else {
            filterQuery = ""
        }
        val query = (" SELECT item_code FROM booking_account_order_informations" +
                " JOIN booking_account_order_items " +
                "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                "WHERE STRFTIME ('%Y-%m-%d', timestamp ) " +
                "BETWEEN ? AND ?  AND cancel_status =0 ") + filterQuery +
                " GROUP BY item_code"
        val cursor = db.rawQuery(query, args.toTypedArray())
        if (cursor.moveToFirst()) {
            do {
                if (productExist(cursor.getString(0))) {
                    counter++
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return counter
    }

    /**
     * Lists product names ordered in the date range, with no product filter applied, as the
     * choices for the filter dialog.
     */
    fun getAllProductFilter(dateFrom: String?, dateTo: String?): ArrayList<String> {
        val args: MutableList<String> = ArrayList()
        args.add(dateFrom.toString())
        args.add(dateTo.toString())

        val query = " SELECT item_code FROM booking_account_order_informations " +
                "JOIN booking_account_order_items " +
                "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                "WHERE STRFTIME ('%Y-%m-%d', timestamp ) " +
                "BETWEEN ? AND ?  AND cancel_status =0 " +
                " GROUP BY item_code"
        val cursor = db.rawQuery(query, args.toTypedArray())
        val filters = ArrayList<String>()
        // "ALL PRODUCTS" is added whenever the range has any item code, even if none of them
        // exists in products, so the list can hold only that entry.
        if (cursor.count > 0) {
            filters.add("ALL PRODUCTS")
        }
        if (cursor.moveToFirst()) {
            do {
                val item_code: String = cursor.getString(0)
                if (productExist(item_code)) {
                    filters.add(getProductName(item_code))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return filters
    }

    /**
     * Returns the size of the last matching products row, or -1.0 if there is none. A row whose
     * size cannot be read keeps the value from the row before it.
     */
    private fun getProductSize(code: String): Double {
        val query = "SELECT size FROM products WHERE item_code =? "
        val cursor = db.rawQuery(query, arrayOf(code))
        var size: Double = -1.0
        if (cursor.moveToFirst()) {
            do {
                try {
                    size = cursor.getDouble(cursor.getColumnIndex2("size"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return size
    }

    /**
     * Returns the name of the last matching products row, or an empty string when the code has
     * none.
     */
    private fun getProductName(code: String): String {
        var name = ""
        val query = " SELECT name FROM products WHERE item_code =? "
        val cursor = db.rawQuery(query, arrayOf(code))
        if (cursor.moveToFirst()) {
            do {
                name = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return name
    }

    /**
     * True when at least one products row has this item code.
     */
    private fun productExist(code: String): Boolean {
        val query = " SELECT item_code FROM products WHERE item_code =? "
        val cursor = db.rawQuery(query, arrayOf(code))
        var exist: Boolean = cursor.moveToFirst()
        cursor.close()
        return exist
    }
}
