/*
 * Reads the temporary order tables of a local SQLite database and builds the product list shown
 * when reviewing an order. getOrder runs one joined query that yields one row per product. For
 * each row it calls getUomOrder to load that product's unit lines and, only when inventory is
 * checked, getWarehouseInventory to read its stock. It sums the unit subtotals into a total. With
 * inventory checked, it also converts every unit's ordered count into base units and flags
 * products whose converted quantity exceeds stock. All methods share the injected database and
 * close each cursor through use.
 */
package com.renbedor.android.upsell.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.model.UnitOfMeasure
import javax.inject.Inject

class ReviewOrderRepository @Inject constructor(
    private val database: SQLiteDatabase
) {

    /**
     * Returns product_quantity from the first matching warehouse row, or 0.0 when none matches, so
     * a product missing from the warehouse counts as having no stock and is flagged whenever
     * anything is ordered.
     */
    private fun getWarehouseInventory(productCode: String): Double {
        val query = """
            SELECT product_quantity
            FROM warehouse_products
            WHERE product_item_code = ?
            """
        database.rawQuery(query, arrayOf(productCode))
            .use { warehouseCursor ->
                if (warehouseCursor.moveToFirst()) {
                    return warehouseCursor.getDouble(warehouseCursor.getColumnIndexOrThrow("product_quantity"))
                } else
                    return 0.0
            }
    }

    /**
     * startingIndex and pageSize page the result only when checkInventory is false; with
     * checkInventory true every product in the order is returned in one call and both arguments
     * are ignored.
     */
    fun getOrder(
        startingIndex: Int,
        pageSize: Int,
        checkInventory: Boolean
    ): List<ProductItem> {
        val productItems = mutableListOf<ProductItem>()
        // The LEFT JOIN keeps ordered products that have no upsell row, and IFNULL gives them
        // activity type -1. The order items table holds one row per unit of a product, and
        // DISTINCT collapses rows whose selected values are identical into one.
        val query = """
            SELECT DISTINCT online_id, 
                product_group_id, 
                image_path, 
                products.item_code, 
                name, 
                IFNULL(activity_type, -1) AS activity_type
            FROM booking_account_order_items_temp
            JOIN products 
                ON booking_account_order_items_temp.item_code = products.item_code
            LEFT JOIN upsell_temp
                ON booking_account_order_items_temp.item_code = upsell_temp.product_code
        """
        // SQLite reads LIMIT a, b as offset then count, so startingIndex 20 with pageSize 10 skips
        // 20 rows and returns the next 10.
        val finalQuery = if (!checkInventory) {
            "$query LIMIT $startingIndex, $pageSize"
        } else {
            query
        }
        database.rawQuery(finalQuery, null)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    val productId = cursor.getInt(cursor.getColumnIndexOrThrow("online_id"))
                    val productGroupId = cursor.getInt(cursor.getColumnIndexOrThrow("product_group_id"))
                    val productCode = cursor.getString(cursor.getColumnIndexOrThrow("item_code"))
                    val productName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    val imagePath = cursor.getString(cursor.getColumnIndexOrThrow("image_path"))
                    val uoMOrder = getUomOrder(productCode)
                    // The warehouse is queried only when checking inventory; otherwise the item
                    // reports 0.0 inventory and is never flagged.
                    val warehouseInventory = if (!checkInventory) 0.0 else getWarehouseInventory(productCode)
                    val totalAmount = uoMOrder.sumOf { it.subTotal }
                    val activityType = cursor.getInt(cursor.getColumnIndexOrThrow("activity_type"))
                    var totalBaseQuantity = 0.0
                    var isOutOfStock = false
                    if(checkInventory) {
                        uoMOrder.forEach {
                            // Converts each unit to base quantity, e.g. 2 cases at conversion 12
                            // plus 3 pieces at conversion 1 gives 27, so stock of 25 marks the
                            // product out of stock.
                            totalBaseQuantity += it.order * it.conversionValue
                        }
                        isOutOfStock = warehouseInventory < totalBaseQuantity
                    }
                    val productItem = ProductItem(
                        id = productId,
                        activityType = activityType,
                        productName = productName,
                        productCode = productCode,
                        productImageRes = imagePath,
                        uoms = uoMOrder,
                        productInventory = warehouseInventory,
                        total = totalAmount,
                        checkInventory = checkInventory,
                        hasInventoryError = isOutOfStock,
                        productGroupId = productGroupId
                    )
                    productItems.add(productItem)
                }
            }
        return productItems
    }

    /**
     * Returns every order line for the product, largest conversion_value first (a case before a
     * single piece), and each line's total_w_tax becomes the subTotal that getOrder sums.
     */
    private fun getUomOrder(productCode: String): List<UnitOfMeasure> {
        val uomList = mutableListOf<UnitOfMeasure>()
        val query = """
            SELECT 
                unit, 
                no_of_order, 
                price_w_tax, 
                price_w_out_tax, 
                conversion_value, 
                total_w_tax
            FROM booking_account_order_items_temp
            WHERE item_code = ?
            ORDER BY conversion_value DESC
            """
        database.rawQuery(query, arrayOf(productCode))
            .use { cursor ->
                while (cursor.moveToNext()) {
                    val unit = cursor.getString(cursor.getColumnIndexOrThrow("unit"))
                    val order = cursor.getDouble(cursor.getColumnIndexOrThrow("no_of_order"))
                    val priceWithTax = cursor.getDouble(cursor.getColumnIndexOrThrow("price_w_tax"))
                    val priceWithoutTax = cursor.getDouble(cursor.getColumnIndexOrThrow("price_w_out_tax"))
                    val conversionValue = cursor.getDouble(cursor.getColumnIndexOrThrow("conversion_value"))
                    val subTotal = cursor.getDouble(cursor.getColumnIndexOrThrow("total_w_tax"))
                    val uomOrder = UnitOfMeasure(unit, order, priceWithTax, priceWithoutTax, conversionValue, subTotal)
                    uomList.add(uomOrder)
                }
            }
        return uomList
    }
}
