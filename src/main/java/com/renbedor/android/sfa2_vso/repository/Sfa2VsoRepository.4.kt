package com.renbedor.android.sfa2_vso.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import java.math.BigDecimal

class Sfa2VsoRepository {

    /**
     * Must be assigned before any query method is called.
     */
    private lateinit var db: SQLiteDatabase

    fun getProductsFilterByCoreSkus(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String?>,
        multiAccountPricingSchemeId: Int,
        tab: String,
        startingIndex: Int
    ): List<VaofProduct> {

        // The assembled SQL has exactly one bound placeholder, the LIKE ?, because params holds
        // one value. Any clause added here that contains ? needs a matching entry in params. LIMIT
        // a, b in SQLite means offset a, count b, so this returns up to 21 rows starting at
        // startingIndex.
        val productsWhereClause =
            getQueryForFields() + getTransactionalProduct(tab,visit) + " AND " +
                    coreSkusWhereClause() + " AND " +
                    getSearchColumnFromFilter(searchFilter) + " LIKE ? " +
                    " AND " + getInformationFilterWhereClause(visit, informationFilter,
                informationFilterParams as Array<String>
            ) +
                    getAccountProducts((if (visit != null) visit.accountCode else "")!!) +
                    " ORDER BY name LIMIT " + startingIndex + ", 21"
        // The keyword is wrapped for a substring match, so "abc" becomes "%abc%". A null keyword
        // becomes "%null%".
        val params = arrayOf<String?>(
            String.format(
                "%%%s%%",
                searchKeyword
            )
        )
        val cursor = db.rawQuery(productsWhereClause, params)
        val products = makeProductObjectsFromQueryResult(
            coreSkuHighlightPrompt,
            cursor,
            visit,
            multiAccountPricingSchemeId,
            tab
        )
        cursor.close()

        return products
    }

    fun getProductsFilterByCoreSkusCount(
        visit: Visit?,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String?>,
        tab: String
    ): Int {
        val productsWhereClause =
            getQueryForFieldsCount() + getTransactionalProduct(tab,visit) +
              " AND " + coreSkusWhereClause() + "  AND " +
                getInformationFilterWhereClause(visit, informationFilter,
                    informationFilterParams as Array<String>
                ) + " AND " +
                getSearchColumnFromFilter(searchFilter) + " LIKE ?" +
                getAccountProducts((if (visit != null) visit.accountCode else "")!!)
        val params = arrayOf<String>(
            String.format(
                "%%%s%%",
                searchKeyword
            )
        )
        val cursor = db.rawQuery(productsWhereClause, params)
        // Number of pages of 20 products
        val productCount =
            if (cursor.moveToNext()) Math.ceil(cursor.getDouble(0) / 20).toInt() else 0

        cursor.close()
        return productCount
    }

    private fun documentSequenceWhereClause(): String {
        return "products.item_code IN  (SELECT document_sequence_items.product_code " +
                "FROM document_sequence_items " +
                "WHERE document_sequence_items.document_sequence_online_id = ?)"
    }

    private fun dealsWhereClause(): String {
        return "products.item_code IN  (SELECT deals_conditions.product_code " +
                "FROM deals_conditions " +
                "WHERE deals_conditions.deal_code = ?)"
    }

    private fun activeProductsWhereClause(): String {
        return "products.item_code IN  (SELECT products_active_inactive_per_branches.product_code " +
                "FROM products_active_inactive_per_branches " +
                "WHERE products_active_inactive_per_branches.active = 1 " +
                "AND products_active_inactive_per_branches.branch_code =?)"
    }

    private fun activeProductsWhereClauseV2(): String {
        return "products.item_code IN " +
                " (SELECT products_active_inactives.product_code " +
                "FROM products_active_inactives " +
                "WHERE products_active_inactives.active = 1) "
    }

    private fun carriedProductsWhereClauseV2(carried: Boolean): String {
        // Today's date is compared by date part only, and date('now') is UTC. A row with a null or
        // empty validity_start counts as carried whatever its validity_end.
        if (carried) {
            return "products.item_code IN " +
                " (SELECT products_carried_per_branches.product_code" +
                    " FROM products_carried_per_branches " +
                    "WHERE products_carried_per_branches" +
                    ".branch_code =? " +
                    " AND " +
                    "(( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                    " AND " +
                    "strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))" +
                    " OR " +
                    "(validity_start IS NULL OR validity_start == '' )" +
                    ")" +
                    ")"
        } else {
            // The non-carried branch ignores validity dates, so any row for the branch excludes
            // the product.
            return "products.item_code NOT IN " +
                    " (SELECT product_code " +
                    "FROM products_carried_per_branches " +
                    "WHERE branch_code = ?)"
        }
    }

    /**
     * An empty list yields IN ( ), which matches nothing.
     */
    private fun geographicUpsellWhereClause(itemCode: ArrayList<String>): String {
        return "products.item_code IN ( ${makeItemCodeListForSqlParam(itemCode.toTypedArray())} ) "
    }

    private fun missedTopAndSKuUpsellWhereClause(itemCode: ArrayList<String>): String {
        return "products.item_code IN ( ${makeItemCodeListForSqlParam(itemCode.toTypedArray())} ) "
    }

    private fun informationFilterWithStock(): String {
        return "warehouse_products.product_quantity > 0"
    }

    /**
     * NULL covers products with no warehouse row from the LEFT JOIN.
     */
    private fun informationFilterWithoutStock(): String {
        return "(warehouse_products.product_quantity IS NULL "+
                " OR warehouse_products.product_quantity = 0)"
    }

    private fun informationFilterReturnable(): String {
        return "products.returnable=1"
    }

    private fun informationFilterWithSpecificItemCodes(itemCodes: Array<String>): String {
        return "products.item_code IN (${makeItemCodeListForSqlParam(itemCodes)})"
    }

    private fun informationFilterWithSuggestedOrder(): String {
        return "products.item_code IN ( SELECT product_code " +
                "FROM offline_suggested_order WHERE function_type = 1)"
    }

    private fun productGroupWhereClause(): String {
        return "products.item_code IN  (SELECT pg_products.item_code " +
                "FROM pg_products " +
                "WHERE pg_products.product_group_id = ?)"
    }

    private fun mustCarryWhereClause(): String {
        return "products.item_code IN  (SELECT must_carry_product_items.product_code " +
                "FROM must_carry_product_items " +
                "WHERE must_carry_product_items.must_carry_product_id = ?)"
    }

    private fun brandWhereClause(): String {
        return "products.brand = ?"
    }

    private fun coreSkusWhereClause(): String {
        return "products.item_code IN  (SELECT core_skus.product_code FROM core_skus)"
    }

    private fun generateOrderByClauseForProductsWithHistoricalSalesQuery(
        itemCodesOfProductWithHistoricalSales: Array<String>?
    ): String {
        // A constant " 1 " leaves the existing order unchanged.
        if (itemCodesOfProductWithHistoricalSales.isNullOrEmpty()) {
            return " 1 "
        }

        // Ranks codes by their array position. For example, ["A","B"] gives CASE
        // products.item_code WHEN 'A' THEN 1 WHEN 'B' THEN 2 END, and unlisted codes get NULL.
        val builder = StringBuilder("CASE products.item_code")
        val itemCodeLength = itemCodesOfProductWithHistoricalSales.size

        for (i in 0 until itemCodeLength) {
            builder.append(" WHEN '")
            builder.append(itemCodesOfProductWithHistoricalSales[i].replace("'", "''"))
            builder.append("' THEN ")
            builder.append(i + 1)
        }
        builder.append(" END ")

        return builder.toString()
    }

    private fun getQueryForFields(): String {
        return "SELECT products.*,product_quantity FROM products " +
            "LEFT JOIN warehouse_products ON " +
            "warehouse_products.product_item_code = products.item_code "
    }

    private fun getQueryForFieldsCount(): String {
        return "SELECT  COUNT(products.online_id) FROM products " +
            "LEFT JOIN warehouse_products ON " +
            "warehouse_products.product_item_code = products.item_code "
    }

    /**
     * Unknown or null filters return null. The clause then reads null LIKE ?, which is NULL and
     * matches no rows.
     */
    private fun getSearchColumnFromFilter(filter: String?): String? {
        when (filter) {
            "Name" -> return "products.name"
            "Code" -> return "products.item_code"
            "Description" -> return "products.description"
            "Bar code" -> return "products.barcode"
            "Brand" -> return "products.brand"
            "Short name" -> return "products.short_name"
            "Keyword" -> return "products.keywords"
        }
        return null
    }

    private fun getInformationFilterWhereClause(
        visitInfo: Visit?,
        informationFilter: String?,
        itemCodes: Array<String>
    ): String {
        when (informationFilter) {

            "Products with stock" -> return informationFilterWithStock()

            "Stock weight = high", "Stock weight = medium", "Stock weight = low", "Stock availability = with stock", "Stock availability = no stock" -> return informationFilterWithSpecificItemCodes(itemCodes)

            "Products without stock" -> return informationFilterWithoutStock()

            "Returnable" -> return informationFilterReturnable()

            "6,3,1 > 0" -> {
                val accountCode = if (visitInfo != null) visitInfo.accountCode else ""
                val branchCode = if (visitInfo != null) visitInfo.branchCode else ""
                val itemCodesOfProductWithHistoricalSales =
                    getProductCodesOfProductWithHistoricalSales(
                        "volume",
                        branchCode!!,
                        accountCode!!
                    )

                return withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales)
            }

            "Products with inputs" -> return "products.item_code IN " +
                    "(SELECT product_item_code" +
                    " FROM van_sales_order_items_temp " +
                    "WHERE quantity > 0 OR with_inventory_count > 0)"
            "Products with order" -> return "products.item_code IN " +
                    "(SELECT product_item_code" +
                    " FROM van_sales_order_items_temp " +
                    "WHERE quantity > 0)"

            "Products with suggested order" -> return informationFilterWithSuggestedOrder()
        }

        // "1" keeps the surrounding AND chain valid when no information filter applies.
        return "1"
    }

    private fun withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales: Array<String>): String {
        return "products.item_code IN (" +
                generateInClauseOfProductWithHistoricalSales(itemCodesOfProductWithHistoricalSales) +
                ")"
    }

    /**
     * The sort value is spliced into the column name, so only "volume" or "value" yields a valid
     * total_ column. Invoice items and van transaction items are unioned per product and unit.
     * Volume is the summed quantity times that unit's conversion value, and it is NULL when no
     * conversion row exists.
     */
    private fun getProductCodesOfProductWithHistoricalSales(sort: String, branchCode: String, accountCode: String): Array<String> {
        val query = "SELECT product_code, " +
                "SUM(volume) AS total_volume, " +
                "SUM(value) AS total_value " +
                "FROM (" +
                "SELECT product_code AS product_code," +
                "SUM(actual_invoice_items.quantity)" +
                "*(SELECT value FROM uom_conversions" +
                " WHERE uom_conversions.product_code = " +
                "actual_invoice_items.product_code " +
                "AND uom_conversions.uom_from = actual_invoice_items.unit_of_measure" +
                ") AS volume," +
                "actual_invoice_items.price* SUM(quantity) AS value " +
                " FROM actual_invoice_items" +
                " LEFT JOIN actual_invoices " +
                "ON actual_invoices.invoice_number=actual_invoice_items.invoice_number " +
                "WHERE branch_code=?  AND client_account_code=?  " +
                "GROUP BY product_code, unit_of_measure " +
                "UNION ALL " +
                "SELECT product_item_code AS product_code," +
                "SUM(van_account_transaction_items.quantity)*" +
                "(SELECT value FROM uom_conversions " +
                "WHERE uom_conversions.product_code = " +
                "van_account_transaction_items.product_item_code " +
                "AND uom_conversions.uom_from = " +
                "van_account_transaction_items.uom" +
                ") AS volume," +
                "van_account_transaction_items.price_with_tax" +
                "* SUM(quantity) AS value " +
                " FROM van_account_transaction_items" +
                " LEFT JOIN " +
                "van_account_transactions ON van_account_transactions.transaction_id=van_account_transaction_items.transaction_id " +
                "WHERE branch_code=?  AND account_code=?  GROUP BY product_code, uom)" +
                " GROUP BY product_code " +
                " ORDER BY total_$sort DESC"
        // Parameters are supplied in the order branch, account, branch, account to match the two
        // halves of the UNION.
        val c : Cursor = db.rawQuery(
            query,
            arrayOf(branchCode, accountCode, branchCode, accountCode)
        )
        // Slots are filled by cursor position, so the array keeps the descending-total order of
        // the query.
        val productCodesWithHistoricalSales = Array(c.count) { "" }
        while (c.moveToNext()) {
            productCodesWithHistoricalSales[c.position] =  c.getString(0)
        }
        c.close()
        return productCodesWithHistoricalSales
    }

    private fun generateInClauseOfProductWithHistoricalSales(itemCodesOfProductWithHistoricalSales: Array<String>): String {
        // An empty array gives "IN ()", which SQLite evaluates as false, so no products match.
        if (itemCodesOfProductWithHistoricalSales.isEmpty()) {
            return ""
        }

        val builder = StringBuilder("'").append(itemCodesOfProductWithHistoricalSales[0].replace("'", "''")).append("'")

        val itemCodeLength = itemCodesOfProductWithHistoricalSales.size

        for (i in 1 until itemCodeLength) {
            builder.append(",").append("'").append(itemCodesOfProductWithHistoricalSales[i].replace("'", "''")).append("'")
        }

        return builder.toString()
    }

    /**
     * Quotes are doubled so each code stays one SQL literal. For example, O'Neil becomes
     * 'O''Neil', and ["A","B"] becomes 'A','B'.
     */
    private fun makeItemCodeListForSqlParam(itemCodes: Array<String>): String {
        if (itemCodes.isEmpty()) {
            return ""
        }

        val builder = StringBuilder(String.format("'%s'", itemCodes[0].replace("'", "''")))

        for (i in 1 until itemCodes.size) {
            builder.append(",").append(String.format("'%s'", itemCodes[i].replace("'", "''")))
        }

        return builder.toString()
    }

    /**
     * The lookup runs once only to test for rows. If the account has no entries, no account
     * restriction is applied at all.
     */
    private fun getAccountProducts(accountCode: String): String {
        // Quotes are doubled so the account code stays a single SQL literal
        val subQuery = "SELECT product_code FROM account_products WHERE account_code = '${accountCode.replace("'", "''")}'"
        val cursor = db.rawQuery(subQuery, null)
        val count = cursor.count
        cursor.close()
        // The leading " AND " lets this be appended directly after the preceding condition.
        return if (count > 0) " AND item_code IN($subQuery) " else ""
    }

    private fun checkForValidUomConversions(product: VaofProduct) {
        var hasValidUomConversions = true
        if (product.uoms.size != 1) {
            var smallestUom: String? = null
            // The "smallest" unit is the one with the highest tag. Because the test is a strict >,
            // the first unit holding that tag wins a tie.
            var smallestUomTag = Int.MIN_VALUE

            for (uom in product.uoms) {
                if (uom.tag > smallestUomTag) {
                    smallestUomTag = uom.tag
                    smallestUom = uom.unitOfMeasure
                }
            }

            val visitedUoms = ArrayList<String>()
            val toBeDeleted = ArrayList<VaofProductUnitOfMeasure>()

            for (uom in product.uoms) {
                // Every unit must convert to the smallest unit with a positive factor, otherwise
                // the whole product is marked invalid. This check runs over all entries,
                // duplicates included, before any are removed.
                if (hasValidUomConversions && (uom.conversionTo == null || uom.conversionTo != smallestUom || uom.conversionFactor.toDouble() <= 0.0)) {
                    hasValidUomConversions = false
                }
                // Duplicates by unitOfMeasure are dropped, keeping the first occurrence.
                if (visitedUoms.contains(uom.unitOfMeasure)) {
                    toBeDeleted.add(uom)
                } else {
                    visitedUoms.add(uom.unitOfMeasure)
                }
            }

            product.uoms.removeAll(toBeDeleted)
            toBeDeleted.clear()
            visitedUoms.clear()
        }

        product.hasValidUomConversion = hasValidUomConversions
    }

    private fun makeProductObjectsFromQueryResult(
        coreSkuHighlightPrompt: Boolean,
        c: Cursor,
        visitInfo: Visit?,
        multiAccountPricingSchemeId: Int,
        triRetailTab: String
    ): MutableList<VaofProduct> {
        val vaofProducts = ArrayList<VaofProduct>(c.count)
        val accountCode = if (visitInfo != null) visitInfo.accountCode else ""
        val branchCode = if (visitInfo != null) visitInfo.branchCode else ""
        val productCodes = ArrayList<String>(c.count)

        while (c.moveToNext()) {
            // item_code must be non-null in every row.
            val productCode = c.getString(getColumnIndex2(c, "item_code"))!!
            // An existing transaction product for this tab is updated in place, so fields not
            // assigned below keep their current values.
            val product: VaofProduct = (
                    getExistingTransactionProduct(triRetailTab, productCode)
                    ?: VaofProduct()).apply {
                itemCode = productCode
                onlineId = c.getInt(getColumnIndex2(c, "online_id"))
                name = c.getString(getColumnIndex2(c, "name"))
                companyCode = c.getString(getColumnIndex2(c, "company_code"))
                barcode = c.getString(getColumnIndex2(c, "barcode"))
                brand = c.getString(getColumnIndex2(c, "brand"))
                category = c.getString(getColumnIndex2(c, "category"))
                product_family = c.getString(getColumnIndex2(c, "product_family"))
                principal = c.getString(getColumnIndex2(c, "principal"))
                shortName = c.getString(getColumnIndex2(c, "short_name"))
                productDescription = c.getString(getColumnIndex2(c, "description"))
                productGroupId = c.getInt(getColumnIndex2(c, "product_group_id"))
                companyId = c.getString(getColumnIndex2(c, "company_id"))
                imagePath = c.getString(getColumnIndex2(c, "image_path"))
                // A product with no warehouse row gets a NULL product_quantity from the LEFT JOIN,
                // which getDouble reads as 0.
                inventoryBySmallestUom = BigDecimal(
                    c.getDouble(
                        getColumnIndex2(
                            c,
                            "product_quantity"
                        )
                    )
                )
                returnable = c.getInt(getColumnIndex2(c, "returnable")) == 1
                keywords = c.getString(getColumnIndex2(c, "keywords"))
            }

            vaofProducts.add(product)
            productCodes.add(productCode)
        }

        val unitOfMeasureMap = getUnitOfMeasuresByProductCodes(
                productCodes,
                visitInfo,
                multiAccountPricingSchemeId
            )

        val coreSkuHighlightCodes = getCoreSkuHighlightCodes(
                coreSkuHighlightPrompt,
                productCodes,
                accountCode!!,
                branchCode!!
            )

        // Units are attached only after all rows are read, so unit and highlight lookups run once
        // for the whole page.
        vaofProducts.forEach { p ->
            p.uoms = unitOfMeasureMap[p.itemCode]?.toMutableList() ?: ArrayList()
            p.stockAvailability = ""

            p.uoms.forEach { u -> u.product = p }

            // Only the first unit with withInventoryChecked > 0 drives the stock fields. A value
            // other than 1 or 2 blanks stockAvailability but leaves the withInventory* fields as
            // they were on the reused product.
            p.uoms.withIndex().firstOrNull { it.value.withInventoryChecked > 0 }?.let {
                val uomPosition = it.index
                val uom = it.value

                when (uom.withInventoryChecked) {
                    1 -> {
                        p.stockAvailability = "With Stock"
                        p.withInventory = 1
                        // toInt() truncates any fractional trade inventory.
                        p.withInventoryCount = uom.tradeInventory.toInt()
                        p.withInventoryUom = uom.unitOfMeasure
                        p.withInventoryUomPosition = uomPosition
                    }
                    2 -> {
                        p.stockAvailability = "No Stock"
                        p.withInventory = 2
                        p.withInventoryCount = uom.tradeInventory.toInt()
                        p.withInventoryUom = uom.unitOfMeasure
                        p.withInventoryUomPosition = uomPosition
                    }
                    else -> {
                        p.stockAvailability = ""
                    }
                }
            } ?: run {
                p.withInventory = 0
                p.withInventoryCount = -1
                p.withInventoryUom = ""
                p.withInventoryUomPosition = 0
            }

            p.coreSkuHighlightPrompt = coreSkuHighlightCodes.contains(p.itemCode)
            checkForValidUomConversions(p)
        }

        return vaofProducts
    }

}
