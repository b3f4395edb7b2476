/*
 * Reads re-order data for one visit's branch and account from SQLite, combining booking order
 * items and van transaction items for each product. getHistoryOrder returns a page of products
 * sorted by their latest order date. For each row it runs getUOMS and then computeSuggestedOrder,
 * which needs that unit list to convert past quantities. getTotalDataCount wraps the same grouping
 * and filters in a count so a caller can size its paging. getSearchFilter lists distinct values of
 * a chosen product column for suggestions, and every method binds the visit's branch and account
 * codes as query arguments.
 */
package com.renbedor.android.reorder.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.Visit
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.vaof.DbModelOfProducts

import javax.inject.Inject

class ReOrderRepositoryImpl @Inject constructor(
    private val database: SQLiteDatabase
) : ReOrderRepository {


    /**
     * Lists distinct values of the products column named by filterBy that contain searchValue. It
     * covers products with at least one booking order or van transaction for this branch and
     * account whose date is not the zero-date fallback. filterBy is written into the SQL text
     * rather than bound, so it must name an existing column of products.
     */
    override fun getSearchFilter(
        visit: Visit,
        filterBy: String,
        searchValue: String
    ): List<String> {
        // The account filter sits in WHERE, not in the joins, so a product qualifies as soon as
        // any one of its joined booking or van rows matches the branch and account.
        val sql = """
            SELECT DISTINCT
                p.$filterBy
            FROM products p
            LEFT JOIN booking_account_order_items boi
                ON boi.item_code = p.item_code
            LEFT JOIN booking_account_order_informations b
                ON b.system_id = boi.system_id
            LEFT JOIN van_account_transaction_items vti
                ON vti.product_item_code = p.item_code
            LEFT JOIN van_account_transactions v
                ON v.transaction_id = vti.transaction_id
            WHERE 
                (
                    (b.branch_code = ? 
                     AND b.client_account_code = ?)
                    OR
                    (v.branch_code = ? 
                     AND v.account_code = ?)
                )
            AND (
                IFNULL(b.timestamp, '0000-00-00 00:00:00') <> '0000-00-00 00:00:00'
                OR IFNULL(v.transaction_date, '0000-00-00 00:00:00') <> '0000-00-00 00:00:00'
            )
            AND p.$filterBy LIKE ?
        """.trimIndent()

        // Arguments follow placeholder order: booking branch and account, van branch and account,
        // then the LIKE pattern, which wraps searchValue in % so it can match anywhere in the
        // value.
        val args = arrayOf(
            visit.branchCode,
            visit.accountCode,
            visit.branchCode,
            visit.accountCode,
            "%$searchValue%"
        )

        val listOfSuggestions = mutableListOf<String>()
        database.rawQuery(sql, args).use { cursor ->
            val type = cursor.getColumnIndexOrThrow(filterBy)
            while (cursor.moveToNext()) {
                val result = cursor.getString(type)
                listOfSuggestions.add(result)
            }
        }
        return listOfSuggestions
    }

    /**
     * Counts the rows getHistoryOrder would return across all pages by wrapping the same grouped
     * query in COUNT(*). The result stays 0 if the cursor yields no row.
     */
    override fun getTotalDataCount(
        visit: Visit,
        filterBy: String,
        searchValue: String
    ): Int {
        var totalCount = 0
        // The IN subqueries limit the joined booking and van items to this branch and account
        // inside the LEFT JOINs, so WHERE only has to keep products with at least one such match.
        // If the latest booking timestamp is at or after the latest van date, both the date and
        // the quantity come from the booking side; otherwise they come from the van side. A
        // missing side falls back to the zero date, so the other side wins. HAVING drops products
        // still on that fallback date or with a chosen quantity of 0 or less.
        val sql = """
            SELECT COUNT(*) AS total_count
            FROM (
                SELECT 
                    p.item_code,
                    CASE
                        WHEN IFNULL(MAX(b.timestamp), '0000-00-00 00:00:00') 
                             >= IFNULL(MAX(v.transaction_date), '0000-00-00 00:00:00')
                        THEN IFNULL(MAX(b.timestamp), '0000-00-00 00:00:00')
                        ELSE IFNULL(MAX(v.transaction_date), '0000-00-00 00:00:00')
                    END AS last_order_date,
                    CASE
                        WHEN IFNULL(MAX(b.timestamp), '0000-00-00 00:00:00') 
                             >= IFNULL(MAX(v.transaction_date), '0000-00-00 00:00:00')
                        THEN IFNULL(MAX(boi.no_of_order), 0)
                        ELSE IFNULL(MAX(vti.quantity), 0)
                    END AS last_order_quantity
                FROM products p
                LEFT JOIN booking_account_order_items boi
                    ON boi.item_code = p.item_code
                    AND boi.system_id IN (
                        SELECT system_id
                        FROM booking_account_order_informations
                        WHERE branch_code = ?
                          AND client_account_code = ?
                    )
                LEFT JOIN booking_account_order_informations b
                    ON b.system_id = boi.system_id
                LEFT JOIN van_account_transaction_items vti
                    ON vti.product_item_code = p.item_code
                    AND vti.transaction_id IN (
                        SELECT transaction_id
                        FROM van_account_transactions
                        WHERE branch_code = ?
                          AND account_code = ?
                    )
                LEFT JOIN van_account_transactions v
                    ON v.transaction_id = vti.transaction_id
                WHERE 
                     (
                        b.system_id IS NOT NULL
                        OR
                        v.transaction_id IS NOT NULL
                     )
                     ${if (searchValue.isNotEmpty()) "AND p.$filterBy LIKE '%' || ? || '%'" else ""}
                GROUP BY p.item_code
                HAVING last_order_date IS NOT NULL
                   AND last_order_date <> '0000-00-00 00:00:00'
                   AND last_order_quantity > 0
            ) AS sub
        """.trimIndent()

        // The first four arguments match the two subquery placeholder pairs. The search value is
        // appended only when the LIKE clause was added, which keeps the argument count in step
        // with the placeholders.
        val argsSub = mutableListOf(
            visit.branchCode,
            visit.accountCode,
            visit.branchCode,
            visit.accountCode
        )
        if (searchValue.isNotEmpty()) {
            argsSub += searchValue
        }
        database.rawQuery(sql, argsSub.toTypedArray()).use { cursor ->
            if (cursor.moveToFirst()) {
                val countIndex = cursor.getColumnIndexOrThrow("total_count")
                totalCount = cursor.getInt(countIndex)
            }
        }

        return totalCount
    }

    /**
     * Returns one page of products this branch and account has ordered, newest last order first,
     * each with its units and a suggested quantity. It uses the same joins, grouping and HAVING as
     * getTotalDataCount, but always applies the LIKE filter.
     */
    override fun getHistoryOrder(
        visit: Visit,
        startingIndex: Int,
        pageSize: Int,
        filterBy: String,
        searchValue: String
    ): List<ProductItem> {

        // The chosen quantity is the largest joined quantity on the winning side, not necessarily
        // the one from the latest order. SQLite reads LIMIT a, b as offset then count, so
        // startingIndex 20 with pageSize 10 returns the 21st to 30th products in date order.
        val sql = """
            SELECT 
                p.item_code AS product_code,
                p.name AS product_name,
                p.image_path AS image_path,
                CASE
                    WHEN IFNULL(MAX(b.timestamp), '0000-00-00 00:00:00') 
                         >= IFNULL(MAX(v.transaction_date), '0000-00-00 00:00:00')
                    THEN IFNULL(MAX(b.timestamp), '0000-00-00 00:00:00')
                    ELSE IFNULL(MAX(v.transaction_date), '0000-00-00 00:00:00')
                END AS last_order_date,
                CASE
                    WHEN IFNULL(MAX(b.timestamp), '0000-00-00 00:00:00') 
                         >= IFNULL(MAX(v.transaction_date), '0000-00-00 00:00:00')
                    THEN IFNULL(
                            MAX(boi.no_of_order),
                            0
                         )
                    ELSE IFNULL(
                            MAX(vti.quantity),
                            0
                         )
                END AS last_order_quantity
            FROM products p
            LEFT JOIN booking_account_order_items boi
                ON boi.item_code = p.item_code
                AND boi.system_id IN (
                    SELECT system_id
                    FROM booking_account_order_informations
                    WHERE branch_code = ?
                      AND client_account_code = ?
                )
            LEFT JOIN booking_account_order_informations b
                ON b.system_id = boi.system_id
            LEFT JOIN van_account_transaction_items vti
                ON vti.product_item_code = p.item_code
                AND vti.transaction_id IN (
                    SELECT transaction_id
                    FROM van_account_transactions
                    WHERE branch_code = ?
                      AND account_code = ?
                )
            LEFT JOIN van_account_transactions v
                ON v.transaction_id = vti.transaction_id
            WHERE 
                 (
                    b.system_id IS NOT NULL
                    OR
                    v.transaction_id IS NOT NULL
                 )
            AND p.$filterBy LIKE ?
            GROUP BY p.item_code
            HAVING last_order_date IS NOT NULL
               AND last_order_date <> '0000-00-00 00:00:00'
               AND last_order_quantity > 0
            ORDER BY last_order_date DESC
            LIMIT $startingIndex, $pageSize
        """.trimIndent()

        // Arguments match the placeholders in order: booking subquery branch and account, van
        // subquery branch and account, then the contains-pattern for the LIKE filter.
        val args = arrayOf(
            visit.branchCode,
            visit.accountCode,
            visit.branchCode,
            visit.accountCode,
            "%$searchValue%"
        )
        val listOfProductItem = mutableListOf<ProductItem>()
        database.rawQuery(sql, args).use { cursor ->
            val productCodeIndex = cursor.getColumnIndexOrThrow("product_code")
            val productNameIndex = cursor.getColumnIndexOrThrow("product_name")
            val lastOrderDateIndex = cursor.getColumnIndexOrThrow("last_order_date")
            val imagePathIndex = cursor.getColumnIndexOrThrow("image_path")
            while (cursor.moveToNext()) {
                val productItemCode = cursor.getString(productCodeIndex)
                val productItemName = cursor.getString(productNameIndex)
                val lastOrderDate = cursor.getString(lastOrderDateIndex)
                val imagePath = cursor.getString(imagePathIndex)
                // Each row triggers two more queries. getUOMS must run first because
                // computeSuggestedOrder converts every past quantity using that unit list.
                val productUOMS = getUOMS(visit, productItemCode)
                val suggestedOrder = computeSuggestedOrder(visit, productItemCode, productUOMS)
                val modelProductItem =
                    ProductItem(
                        productImageRes = imagePath,
                        lastOrderDate = lastOrderDate,
                        productCode = productItemCode,
                        productName = productItemName,
                        uoms = productUOMS,
                        suggestedOrder = suggestedOrder
                    )
                listOfProductItem.add(modelProductItem)
            }
        }
        return listOfProductItem
    }

    /**
     * Averages the per-transaction total quantity, converted to the smallest unit, over the
     * product's six most recent distinct transactions from both sources. Example: transaction A
     * has 2 units at conversion 12 plus 6 at conversion 1, giving 30. Transaction B has 10 at
     * conversion 1, giving 10. The result is (30 + 10) / 2 = 20, and it is 0.0 when there is no
     * history.
     */
    fun computeSuggestedOrder(
        visit: Visit,
        productCode: String,
        uoms: List<UnitOfMeasure>
    ): Double {

        // Both UNION ALL halves use the same column aliases, so the loop handles booking and van
        // rows alike. The combined rows are then sorted newest first across both sources.
        val sql = """
            SELECT 
                qty,
                uom,
                transaction_id,
                order_date
            FROM (
                SELECT 
                    boi.no_of_order AS qty,
                    boi.unit AS uom,
                    b.system_id AS transaction_id,
                    b.timestamp AS order_date
                FROM booking_account_order_items boi
                INNER JOIN booking_account_order_informations b
                    ON boi.system_id = b.system_id
                WHERE 
                    boi.item_code = ?
                    AND b.branch_code = ?
                    AND b.client_account_code = ?

                UNION ALL

                SELECT 
                    vti.quantity AS qty,
                    vti.uom AS uom,
                    v.transaction_id AS transaction_id,
                    v.transaction_date AS order_date
                FROM van_account_transaction_items vti
                INNER JOIN van_account_transactions v
                    ON vti.transaction_id = v.transaction_id
                WHERE 
                    vti.product_item_code = ?
                    AND v.branch_code = ?
                    AND v.account_code = ?
            )
            ORDER BY order_date DESC
        """.trimIndent()
        val args = arrayOf(
            productCode,
            visit.branchCode,
            visit.accountCode,
            productCode,
            visit.branchCode,
            visit.accountCode
        )

        database.rawQuery(sql, args).use { cursor ->

            val transactionMap = mutableMapOf<String, Double>() // transaction_id -> total quantity in the smallest unit

            while (cursor.moveToNext()) {
                val transactionId =
                    cursor.getString(cursor.getColumnIndexOrThrow("transaction_id"))
                // The loop stops at the first row of a seventh distinct transaction. Further rows
                // of transactions already in the map are still added.
                if (!transactionMap.containsKey(transactionId) && transactionMap.size == 6) {
                    // Rows are ordered newest first, so only the six latest transactions are counted
                    break
                }
                val quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("qty"))
                val uom = cursor.getString(cursor.getColumnIndexOrThrow("uom")) ?: ""
                // The unit name is matched ignoring case. A unit not found in uoms is taken at
                // conversion 1.0, meaning it is treated as already being in the smallest unit.
                val uomConversionValue = uoms.firstOrNull { it.uom.equals(uom, true) }?.conversionValue ?: 1.0
                val sumOfQuantity = quantity*uomConversionValue
                // One transaction can span several rows, for example one per unit, so its
                // converted quantities are summed under its id.
                transactionMap[transactionId] = (transactionMap[transactionId] ?: 0.0) + sumOfQuantity

            }

            // Compute the average quantity in neutral unit
            return if (transactionMap.isNotEmpty()) {
                // The divisor is the number of distinct transactions, not the number of rows read.
                val total = transactionMap.values.sum()
                total / transactionMap.size
            } else 0.0
        }
    }

    /**
     * Loads the product's units of measure, ordered by tag. Prices come from the visit's
     * multi-account pricing scheme where that scheme has a price for the unit, and from the unit's
     * own list prices otherwise.
     */
    private fun getUOMS(visit: Visit, productCode: String): List<UnitOfMeasure> {
        val multiAccountPricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(database, visit)
        val listOfUOMS: MutableList<UnitOfMeasure> = mutableListOf()
        // GROUP BY unit_of_measure keeps one row per unit even when the pricing or temp joins
        // match several rows. converted_to_smallest_value becomes conversionValue, the factor
        // computeSuggestedOrder multiplies by.
        val sql = """
            SELECT 
                uom.*,
                p.product_group_id AS product_group_id,
                COALESCE(map.list_price_with_tax, uom.list_price_with_tax) AS list_price_with_tax,
                COALESCE(map.list_price_without_tax, uom.list_price_without_tax) AS list_price_without_tax,
                COALESCE(temp.no_of_order, -1.0) AS no_of_order
            FROM product_uoms AS uom
            LEFT JOIN products AS p
              ON p.item_code = uom.item_code
            LEFT JOIN multiple_account_pricing_products AS map
              ON map.product_code = uom.item_code
             AND map.product_uom = uom.unit_of_measure
             AND map.pricing_scheme_id = ?
            LEFT JOIN booking_account_order_items_temp AS temp
              ON temp.item_code = uom.item_code
             AND temp.unit = uom.unit_of_measure
            WHERE uom.item_code = ?
            GROUP BY uom.unit_of_measure
            ORDER BY uom.tag ASC
        """.trimIndent()

        val cursor = database.rawQuery(sql, arrayOf(multiAccountPricingSchemeId.toString(), productCode))
        if (cursor.moveToFirst()) {
            do {
                val uom = UnitOfMeasure(
                    uom = cursor.getString(cursor.getColumnIndexOrThrow("unit_of_measure")),
                    listPriceWithTax = cursor.getDouble(cursor.getColumnIndexOrThrow("list_price_with_tax")),
                    listPriceWithoutTax = cursor.getDouble(cursor.getColumnIndexOrThrow("list_price_without_tax")),
                    conversionValue = cursor.getDouble(cursor.getColumnIndexOrThrow("converted_to_smallest_value")),
                    productGroupId = cursor.getInt(cursor.getColumnIndexOrThrow("product_group_id")),
                )
                listOfUOMS.add(uom)
            } while (cursor.moveToNext())
        }
        // This cursor is not wrapped in use, so it is closed explicitly after the loop.
        cursor.close()
        return listOfUOMS
    }
}
