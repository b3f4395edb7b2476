package com.renbedor.android.sfa2_vso.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import java.math.BigDecimal
import java.util.Date

/**
 * Reads unit-of-measure rows with their pricing, conversion and order figures, finds core SKU
 * highlight codes, resolves the latest visit and transaction ids, and builds last order and
 * trade inventory maps from the local database.
 */
class Sfa2VsoRepository {
    /**
     * Must be assigned before any query method runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase
    private var transactionItemsPage1 = HashMap<String, VaofProduct>()
    private var transactionItemsPage2 = HashMap<String, VaofProduct>()
    private var transactionItemsOrderBreakdown = HashMap<String, VaofProduct>()

    /**
     * "PRIORITY", "ALL" and "RPS" share page 1. Any tab not listed, including an unknown one,
     * reads page 2.
     */
    private fun getExistingTransactionProduct(tab: String, productCode: String): VaofProduct? {
        return when (tab) {
            "PRIORITY", "ALL", "RPS" -> transactionItemsPage1[productCode]
            "order_breakdown" -> transactionItemsOrderBreakdown[productCode]
            else -> transactionItemsPage2[productCode]
        }
    }

    private fun getUnitOfMeasuresByProductCodes(
        productCodes: List<String>,
        visit: Visit?,
        pricingSchemeId: Int,
    ): Map<String, List<VaofProductUnitOfMeasure>> {
        if (productCodes.isEmpty()) {
            return emptyMap()
        }

        // One '?' per code, e.g. three codes give "?,?,?". The values are bound as arguments, not
        // pasted into the SQL.
        val placeholders = productCodes.joinToString(",") { "?" }
        val latestVisitId = getLatestCompletedVisitId(visit)
        // With no visit, no completed visit or no transaction for it, the map is empty and every
        // unit falls back to the defaults below.
        val lastOrderMap = getLastOrderMap(productCodes, getLatestTransactionId(latestVisitId))
        val lastTradeInventoryMap = getLastTradeInventoryMap(productCodes, latestVisitId)
        // Insertion order follows ORDER BY item_code, and each code's list is ordered by tag,
        // highest first.
        val result = linkedMapOf<String, MutableList<VaofProductUnitOfMeasure>>()

        db.rawQuery(
            """
            SELECT
                u.online_id,
                u.item_code,
                u.tag,
                u.unit_of_measure,
                u.suggested_retail_price,
                u.suggested_retail_gross_profit,
                u.suggested_retail_gross_margin,
                COALESCE(mp.list_price_with_tax, u.list_price_with_tax),
                COALESCE(mp.list_price_without_tax, u.list_price_without_tax),
                conv.uom_to,
                conv.value,
                temp.quantity,
                temp.with_inventory_count,
                temp.with_inventory
            FROM product_uoms u
            LEFT JOIN multiple_account_pricing_products mp
                ON mp.product_code = u.item_code
                AND mp.product_uom = u.unit_of_measure
                AND mp.pricing_scheme_id = ?
            LEFT JOIN uom_conversions conv
                ON TRIM(conv.product_code) = TRIM(u.item_code)
                AND TRIM(conv.uom_from) = TRIM(u.unit_of_measure)
            LEFT JOIN van_sales_order_items_temp temp
                ON temp.product_item_code = u.item_code
                AND temp.uom = u.unit_of_measure
            WHERE TRIM(u.item_code) IN ($placeholders)
            ORDER BY u.item_code, u.tag DESC
        """.trimIndent(),
            arrayOf(pricingSchemeId.toString(), *productCodes.toTypedArray())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // item_code and unit_of_measure must not be NULL. A NULL here throws
                // NullPointerException.
                val itemCode = cursor.getString(1)!!
                val unitOfMeasure = cursor.getString(3)!!
                // Built from the stored, untrimmed code and unit. It matches the maps' keys only
                // when those tables store the same text.
                val lookupKey = getProductUomKey(itemCode, unitOfMeasure)
                val unitOfMeasureItem = VaofProductUnitOfMeasure().apply {
                    onlineId = cursor.getInt(0)
                    this.itemCode = itemCode
                    this.tag = cursor.getInt(2)
                    this.unitOfMeasure = unitOfMeasure
                    this.suggestedRetailPrice = BigDecimal(cursor.getDouble(4))
                    this.suggestedRetailGrossProfit = BigDecimal(cursor.getDouble(5))
                    this.suggestedRetailGrossMargin = BigDecimal(cursor.getDouble(6))
                    this.listPriceWithTax = BigDecimal(cursor.getDouble(7))
                    this.listPriceWithoutTax = BigDecimal(cursor.getDouble(8))
                    conversionTo = cursor.getString(9)
                    // BigDecimal.valueOf uses the double's shortest decimal text (0.1 gives 0.1),
                    // while the BigDecimal(double) constructor above keeps the exact binary value
                    // (0.1 gives 0.1000000000000000055...). The two kinds of field can therefore
                    // differ in scale and in equals().
                    conversionFactor = BigDecimal.valueOf(cursor.getDouble(10))
                    numberOfOrder = BigDecimal.valueOf(cursor.getDouble(11))
                    val tradeInventoryValue = BigDecimal.valueOf(cursor.getDouble(12))
                    withInventoryChecked = cursor.getInt(13)
                    // Without the "with inventory" flag the stored count is ignored and -1 is
                    // used, so -1 means not counted, unlike a counted 0. A unit with no temp row
                    // reads the flag as 0 and also gets -1.
                    tradeInventory = if (withInventoryChecked > 0) tradeInventoryValue else BigDecimal.valueOf(-1L)
                    lastOrder = lastOrderMap[lookupKey] ?: 0.0
                    // With no earlier order, lastOrder is 0.0. With no earlier trade inventory,
                    // lastTradeInventory is -1.0, which keeps "not recorded" apart from a recorded
                    // zero.
                    lastTradeInventory = lastTradeInventoryMap[lookupKey] ?: -1.0
                }
                result.getOrPut(itemCode) { mutableListOf() }.add(unitOfMeasureItem)
            }
        }

        return result
    }

    private fun getCoreSkuHighlightCodes(
        coreSkuHighlightPrompt: Boolean,
        productCodes: List<String>,
        accountCode: String,
        branchCode: String,
    ): Set<String> {
        // The highlight is off, or there is no account, branch or product to check. Nothing is
        // highlighted.
        if (!coreSkuHighlightPrompt || accountCode.isEmpty() || branchCode.isEmpty() || productCodes.isEmpty()) {
            return emptySet()
        }

        val productCodePlaceHolder = productCodes.joinToString(",") { "?" }
        // The order query compares this text with strftime('%Y-%m', ...). It only matches when it
        // has the same form, a four-digit year, a dash and a two-digit month.
        val currentPeriod = DateTimeUtils.parseMonthAndYear(Date())
        val coreSkuProductCodes = hashSetOf<String>()
        val orderedProductCodes = hashSetOf<String>()

        val coreSkuQuery = """
            SELECT product_code
            FROM core_skus
            WHERE product_code IN ($productCodePlaceHolder)
        """.trimIndent()

        db.rawQuery(coreSkuQuery, productCodes.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                coreSkuProductCodes.add(cursor.getString(0))
            }
        }

        // With no core SKU among the given codes, the order query is skipped. An empty IN list
        // would need a different statement.
        if (coreSkuProductCodes.isEmpty()) {
            return emptySet()
        }

        val placeholder = coreSkuProductCodes.joinToString(",") { "?" }
        val orderQuery = """
            SELECT DISTINCT items.product_item_code
            FROM van_account_transaction_items items
            JOIN van_account_transactions txn
                ON items.auto_invoice_number = txn.auto_generated_invoice
            WHERE txn.account_code = ?
                AND txn.branch_code = ?
                AND strftime('%Y-%m', txn.transaction_date) = ?
                AND items.product_item_code IN ($placeholder)
        """.trimIndent()

        val params = arrayOf(accountCode, branchCode, currentPeriod, *coreSkuProductCodes.toTypedArray())
        db.rawQuery(orderQuery, params).use { cursor ->
            while (cursor.moveToNext()) {
                orderedProductCodes.add(cursor.getString(0))
            }
        }

        // Holds only the core SKUs already ordered this month by this account and branch. Core
        // SKUs not yet ordered are left out.
        return orderedProductCodes
    }

    /**
     * "Latest" is the logged-out visit with the highest online_id, not the latest date.
     */
    private fun getLatestCompletedVisitId(visit: Visit?): String? {
        if (visit == null) {
            return null
        }

        val cursor = db.rawQuery(
            """
            SELECT visit_number
            FROM visit_location_logs
            WHERE client_account_code = ?
                AND branch_code = ?
                AND date_logged_out IS NOT NULL
            ORDER BY online_id DESC
            LIMIT 1
            """.trimIndent(),
            arrayOf(visit.accountCode.toString(), visit.branchCode)
        )

        var visitId: String? = null
        cursor.use {
            if (it.moveToFirst()) {
                visitId = it.getString(0)
            }
        }
        return visitId
    }

    private fun getLatestTransactionId(visitId: String?): String? {
        if (visitId.isNullOrEmpty()) {
            return null
        }

        val cursor = db.rawQuery(
            """
            SELECT transaction_id
            FROM van_account_transactions
            WHERE visit_id = ?
            ORDER BY transaction_id DESC
            LIMIT 1
            """.trimIndent(),
            arrayOf(visitId)
        )

        var transactionId: String? = null
        cursor.use {
            if (it.moveToFirst()) {
                transactionId = it.getString(0)
            }
        }
        return transactionId
    }

    private fun getLastOrderMap(productCodes: List<String>, latestTransactionId: String?): Map<String, Double> {
        if (latestTransactionId.isNullOrEmpty() || productCodes.isEmpty()) {
            return emptyMap()
        }

        val placeholders = productCodes.joinToString(",") { "?" }
        val query = """
            SELECT
                product_item_code,
                uom,
                quantity
            FROM van_account_transaction_items
            WHERE transaction_id = ?
                AND product_item_code IN ($placeholders)
        """.trimIndent()

        val result = hashMapOf<String, Double>()
        val params = arrayOf(latestTransactionId, *productCodes.toTypedArray())
        db.rawQuery(query, params).use { cursor ->
            while (cursor.moveToNext()) {
                val productCode = cursor.getString(0)
                val uom = cursor.getString(1)
                // When one transaction holds several rows for the same product and unit, the last
                // row read replaces the earlier ones.
                result[getProductUomKey(productCode, uom)] = cursor.getDouble(2)
            }
        }

        return result
    }

    private fun getLastTradeInventoryMap(productCodes: List<String>, latestVisitId: String?): Map<String, Double> {
        if (latestVisitId.isNullOrEmpty() || productCodes.isEmpty()) {
            return emptyMap()
        }

        val placeholders = productCodes.joinToString(",") { "?" }
        val query = """
            SELECT
                product_item_code,
                product_uom,
                trade_inventory
            FROM van_account_trade_inventory_products
            WHERE visit_id = ?
                AND product_item_code IN ($placeholders)
            ORDER BY transaction_id DESC
        """.trimIndent()

        val result = hashMapOf<String, Double>()
        val params = arrayOf(latestVisitId, *productCodes.toTypedArray())
        db.rawQuery(query, params).use { cursor ->
            while (cursor.moveToNext()) {
                val productCode = cursor.getString(0)
                val uom = cursor.getString(1)
                val key = getProductUomKey(productCode, uom)
                // Rows arrive with the highest transaction_id first, so only the first row per
                // product and unit is kept. Each key holds the value from the latest transaction
                // of that visit.
                if (!result.containsKey(key)) {
                    result[key] = cursor.getDouble(2)
                }
            }
        }

        return result
    }

    private fun getProductUomKey(itemCode: String, unitOfMeasure: String): String {
        return "$itemCode::$unitOfMeasure"
    }


    private fun getConversion(
        db: SQLiteDatabase,
        itemCode: String,
        unitOfMeasure: String,
    ): Pair<String, BigDecimal> {
        // With no conversion row, the caller gets an empty target unit and a factor of zero.
        val result = Pair("", BigDecimal.ZERO)

        val uomConversionCursor = db.rawQuery(
            "SELECT uom_to,value FROM uom_conversions WHERE TRIM(product_code) = ? "
                + " AND TRIM(uom_from) = ? ",
            arrayOf(itemCode, unitOfMeasure),
        )

        val output = if (uomConversionCursor.moveToFirst()) {
            val uomTo = uomConversionCursor.getString(0)
            val value = BigDecimal(uomConversionCursor.getDouble(1))
            Pair(uomTo, value)
        } else {
            result
        }

        uomConversionCursor.close()
        return output
    }

    private fun getUnitOfMeasures(
        product: VaofProduct,
        visit: Visit?,
        pricingSchemeId: Int,
    ): List<VaofProductUnitOfMeasure> {
        val unitOfMeasures: MutableList<VaofProductUnitOfMeasure> = mutableListOf()

        val productUomCursor: Cursor = db.rawQuery(
            "SELECT product_uoms.online_id,product_uoms.item_code,product_uoms.tag,"
                + "product_uoms.unit_of_measure,product_uoms.suggested_retail_price,product_uoms.suggested_retail_gross_profit,"
                + "product_uoms.suggested_retail_gross_margin,"
                + "COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax),"
                + "COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax), "
                + "(SELECT van_sales_order_items_temp.quantity FROM van_sales_order_items_temp "
                + "WHERE van_sales_order_items_temp.product_item_code = product_uoms.item_code "
                + "AND van_sales_order_items_temp.uom = product_uoms.unit_of_measure), "
                + "(SELECT van_sales_order_items_temp.with_inventory_count FROM van_sales_order_items_temp "
                + "WHERE van_sales_order_items_temp.product_item_code = product_uoms.item_code "
                + "AND van_sales_order_items_temp.uom = product_uoms.unit_of_measure), "
                + "(SELECT van_sales_order_items_temp.with_inventory FROM van_sales_order_items_temp "
                + "WHERE van_sales_order_items_temp.product_item_code = product_uoms.item_code "
                + "AND van_sales_order_items_temp.uom = product_uoms.unit_of_measure) "
                + "FROM product_uoms "
                + "LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code "
                + "AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure "
                + "AND multiple_account_pricing_products.pricing_scheme_id = ?  "
                + "WHERE TRIM(product_uoms.item_code)= ?  ORDER BY product_uoms.tag DESC",
            arrayOf(pricingSchemeId.toString(), product.itemCode),
        )

        while (productUomCursor.moveToNext()) {
            val productUom = VaofProductUnitOfMeasure()
            productUom.onlineId = productUomCursor.getInt(0)
            productUom.itemCode = productUomCursor.getString(1)
            productUom.tag = productUomCursor.getInt(2)
            productUom.unitOfMeasure = productUomCursor.getString(3)
            productUom.suggestedRetailPrice = BigDecimal(productUomCursor.getDouble(4))
            productUom.suggestedRetailGrossProfit = BigDecimal(productUomCursor.getDouble(5))
            productUom.suggestedRetailGrossMargin = BigDecimal(productUomCursor.getDouble(6))
            productUom.listPriceWithTax = BigDecimal(productUomCursor.getDouble(7))
            productUom.listPriceWithoutTax = BigDecimal(productUomCursor.getDouble(8))
            productUom.product = product

            // One extra query per unit row. With no conversion, the unit gets an empty target and
            // a zero factor.
            val conversion = getConversion(
                db,
                productUom.itemCode,
                productUom.unitOfMeasure,
            )

            productUom.conversionTo = conversion.first
            productUom.conversionFactor = conversion.second
            productUom.numberOfOrder = BigDecimal.valueOf(productUomCursor.getDouble(9))

            val tradeInventoryValue = BigDecimal.valueOf(productUomCursor.getDouble(10))
            productUom.withInventoryChecked = productUomCursor.getInt(11)

            // -1.0.toLong() is -1. The sentinel is the same as in the batched reader.
            productUom.tradeInventory = when (productUom.withInventoryChecked > 0) {
                true -> tradeInventoryValue
                else -> BigDecimal.valueOf(-1.0.toLong())
            }

            // Without a visit, lastOrder and lastTradeInventory keep the values
            // VaofProductUnitOfMeasure starts with.
            if (visit != null) {
                val query =
                    (
                        " SELECT visit_location_logs.visit_number,"
                            + "( SELECT (SELECT van_account_transaction_items.quantity FROM van_account_transaction_items WHERE van_account_transaction_items.transaction_id = van_account_transactions.transaction_id AND van_account_transaction_items.product_item_code =?  AND van_account_transaction_items.uom =? ) FROM van_account_transactions WHERE visit_id = visit_number ORDER BY van_account_transactions.transaction_id DESC LIMIT 1)LAST_ORDER,"
                            + "( SELECT van_account_trade_inventory_products.trade_inventory FROM van_account_trade_inventory_products WHERE van_account_trade_inventory_products.product_item_code =?  AND van_account_trade_inventory_products.product_uom =?  AND van_account_trade_inventory_products.visit_id = visit_location_logs.visit_number ORDER BY van_account_trade_inventory_products.transaction_id DESC )LAST_TRADE_INVENTORY "
                            + "FROM visit_location_logs WHERE visit_location_logs.client_account_code =?  AND visit_location_logs.branch_code =?  AND visit_location_logs.date_logged_out IS NOT NULL  ORDER BY visit_location_logs.online_id DESC LIMIT 1"
                        )

                val subCursor: Cursor = db.rawQuery(
                    query,
                    arrayOf(
                        productUom.itemCode,
                        productUom.unitOfMeasure,
                        productUom.itemCode,
                        productUom.unitOfMeasure,
                        visit.accountCode.toString(),
                        visit.branchCode,
                    ),
                )

                // No completed visit means no row, and both last figures keep their current
                // values.
                if (subCursor.moveToFirst()) {
                    productUom.lastOrder = subCursor.getDouble(
                        getColumnIndex2(
                            subCursor,
                            "LAST_ORDER",
                        ),
                    )
                    // When LAST_TRADE_INVENTORY is NULL, Android's SQLite cursor reads it as 0.0.
                    productUom.lastTradeInventory = subCursor.getDouble(
                        getColumnIndex2(
                            subCursor,
                            "LAST_TRADE_INVENTORY",
                        ),
                    )
                }

                subCursor.close()
            }

            unitOfMeasures.add(productUom)
        }

        productUomCursor.close()

        return unitOfMeasures
    }
}
