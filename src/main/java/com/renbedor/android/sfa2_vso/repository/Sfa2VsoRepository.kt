package com.renbedor.android.sfa2_vso.repository

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Log
import android.content.ContentValues
import android.database.DatabaseUtils
import android.location.Location
import android.util.Pair
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.vaof.DbModelOfProducts
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.VanAccountTransaction
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.renbedor.android.vaof.model.VaofGeographicUpsell
import com.renbedor.android.widgets.SignatureWidget

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.apache.commons.lang3.ObjectUtils

/**
 * Builds the product-list queries for the van sales order screens and works out the page counts
 * and pricing scheme that go with them.
 *
 * Product queries that filter by must-carry, brand and deal, and queries for products with
 * historical sales, each with its page count. List queries fetch 21 rows per page, page
 * counts are based on 20 rows per page.
 *
 * Builds and runs the paged product queries (counts and item lists) for the deals, active,
 * document sequence, carried and upsell filters.
 *
 * Reads unit-of-measure rows with their pricing, conversion and order figures, finds core SKU
 * highlight codes, resolves the latest visit and transaction ids, and builds last order and
 * trade inventory maps from the local database.
 *
 * Queries and updates for the temporary van sales-order items, product lookups,
 * and the invoice series and transaction counters.
 *
 * Saves VAN account transactions, their items, trade inventory, returns and missed
 * information into the local database.
 */
class Sfa2VsoRepository(context: Context) {

    /**
     * Writable handle taken from RenbedorDatabase at construction. Every query, insert, update and
     * delete in this class goes through it. No method here opens or ends a database transaction,
     * so multi-step saves are only atomic if a caller wraps them in one.
     */
    private var db: SQLiteDatabase
    /**
     * Private preferences file named "renbedor". The save methods read company_id, warehouse_name
     * and the username from it, and the username is passed through AesHelper.decrypt before it is
     * stored.
     */
    private var pref: SharedPreferences

    /**
     * Products already being edited on page 1. For rows of the PRIORITY, ALL and RPS tabs,
     * makeProductObjectsFromQueryResult looks the code up here and, on a hit, refills that same
     * object instead of creating a new one.
     */
    private var transactionItemsPage1 = hashMapOf<String, VaofProduct>()
    /**
     * Map used for any tab value that is not PRIORITY, ALL, RPS or order_breakdown, in the same
     * way as the page 1 map.
     */
    private var transactionItemsPage2 = hashMapOf<String, VaofProduct>()
    /**
     * Map consulted only when the tab is "order_breakdown", which is the tab
     * getAllProductsWithData passes.
     */
    private var transactionItemsOrderBreakdown = hashMapOf<String, VaofProduct>()

    init {
        db = RenbedorDatabase.getInstance(context).writableDatabase
        pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

    /**
     * Keeps the caller's map itself, not a copy. Later additions by the caller are therefore seen
     * by the next list query, and the products returned for these tabs are the very objects stored
     * in the map.
     */
    fun setupUserInputsPage1(mTransactionItems: HashMap<String, VaofProduct>) {
        this.transactionItemsPage1 = mTransactionItems
    }

    /**
     * Same as the page 1 setter, for the map read by every tab that is not a page 1 tab and not
     * order_breakdown.
     */
    fun setupUserInputsPage2(mTransactionItems: HashMap<String, VaofProduct>) {
        this.transactionItemsPage2 = mTransactionItems
    }

    /**
     * Same as the page 1 setter, for the map read when the tab is order_breakdown.
     */
    fun setupUserInputsOrderBreakdown(mTransactionItems: HashMap<String, VaofProduct>) {
        this.transactionItemsOrderBreakdown = mTransactionItems
    }

    /**
     * Lists one page of products for a tab with no extra filter clause. The only bound value is
     * the search pattern, so the fragments appended here must add exactly one ?, the one in the
     * LIKE. Unlike the sibling list methods, it catches any exception, logs it and returns an
     * empty list. It also times both the query and the object build.
     */
    fun getAllProducts(coreSkuHighlightPrompt: Boolean, visit: Visit?, searchFilter: String?, searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, pricingSchemeId: Int, tab: String, startingIndex: Int) : List<VaofProduct> {
        // An empty or null keyword becomes a bare "%", which matches every non-null value of the
        // search column. Otherwise "abc" becomes "%abc%", so the LIKE matches the text anywhere in
        // the column.
        val param: String = if (searchKeyword.isNullOrEmpty()) "%" else "%$searchKeyword%"
        // SQLite reads LIMIT a, b as offset a and count b. With startingIndex 40, the rows
        // numbered 41 to 61 of the name-sorted result are returned.
        val sql: String = StringBuilder()
            .append(getQueryForFields())
            .append(getTransactionalProduct(tab, visit))
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? AND ")
            .append(getInformationFilterWhereClause(visit, informationFilter, informationFilterParams))
            .append(getAccountProducts(visit?.accountCode ?: ""))
            .append(" ORDER BY name")
            .append(" LIMIT $startingIndex, 21")
            .toString()

        return try {
            val queryStartedAt = SystemClock.elapsedRealtime()
            // use closes the cursor even when building the products throws; the catch below then
            // turns that exception into an empty list.
            db.rawQuery(sql, arrayOf(param)).use { cursor ->
                val queryMs = SystemClock.elapsedRealtime() - queryStartedAt
                val buildStartedAt = SystemClock.elapsedRealtime()
                val items = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, pricingSchemeId, tab)
                val buildMs = SystemClock.elapsedRealtime() - buildStartedAt
                // rows is the cursor count and items the built list. One product is built per
                // cursor row, so the two numbers match.
                Log.d(TIMING_TAG, "getAllProducts tab=$tab query=${queryMs}ms build=${buildMs}ms rows=${cursor.count} items=${items.size}")
                items
            }
        } catch (e: Exception) {
            // Any failure, SQL or otherwise, ends here. Callers cannot tell an error apart from a
            // page with no products.
            Log.e("SQL", "Error executing query", e)
            return listOf()
        }
    }

    /**
     * Page count for getAllProducts. It builds the same WHERE from the same fragments with the
     * same search pattern, but selects COUNT(products.online_id) and adds no ORDER BY or LIMIT.
     * For example, 41 matching rows give ceil(41 / 20) = 3 pages, and 0 rows give 0 pages.
     */
    fun getAllProductsPageCount(visit: Visit?, searchFilter: String?, searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, tab: String): Int {
        var count = 0.0
        var pageNumbers = 0
        var queryString = getQueryForFieldsCount()
        queryString += getTransactionalProduct(tab, visit)
        queryString += " AND " + getSearchColumnFromFilter(searchFilter)
        queryString += " LIKE ? AND "
        queryString += getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        queryString += getAccountProducts(if (visit != null) visit.accountCode else "")

        val db = db
        val values = arrayOf<String>(if (searchKeyword.isNullOrEmpty()) "%" else "%$searchKeyword%")
        val cursor = db.rawQuery(queryString, values)

        // COUNT without GROUP BY yields a single row, so the body runs once and the break only
        // makes that explicit. If no row came back, 0 pages would be returned.
        while (cursor.moveToNext()) {
            count = cursor.getDouble(0)
            pageNumbers = Math.ceil((count / 20)).toInt()
            break
        }
        cursor.close()
        return pageNumbers
    }

    /**
     * Returns the join and WHERE that follow the base SELECT for a tab. Each non-empty result
     * opens a WHERE, which is why callers append further conditions with " AND ". Every branch
     * also hides products that already have input in van_sales_order_items_temp (a quantity above
     * 0 or a with_inventory flag above 0) on the other page. UPSELL keeps only products with a
     * sku_upsell row: a missing match yields NULL, and NULL != ' ' is not true. It drops products
     * with page 1 input or with input saved under the cross_sell tab. Any other tab value returns
     * an empty string.
     */
    private fun getTransactionalProduct(tab: String, visit: Visit?) : String {
        // RPS keeps products with an RPS category row whose window covers date('now'), or whose
        // from and to dates are both empty. Because AND binds tighter than OR, the test reads as
        // (from <= today AND to >= today) OR (both empty). PRIORITY needs a PRIORITY row whose
        // window covers the date of datetime('now', '+8 hours'), and it has no empty-date case.
        // ALL drops every product holding an RPS or PRIORITY row that is valid by the RPS rule.
        // page_1 ORs these three tests together. All four hide products with page 2 input.
        return when (tab) {
            "UPSELL" -> {
                " \n" +
                        "                    LEFT JOIN sku_upsell\n" +
                        "                    ON sku_upsell.product_code = products.item_code \n" +
                        "                    WHERE sku_upsell.product_code != ' '  \n" +
                        "                    AND products.item_code NOT IN (\n" +
                        "                            SELECT van_sales_order_items_temp.product_item_code\n" +
                        "                            FROM van_sales_order_items_temp\n" +
                        "                            WHERE (\n" +
                        "                                 van_sales_order_items_temp.transaction_page = '1'\n" +
                        "                                AND (\n" +
                        "                                    van_sales_order_items_temp.quantity > 0 \n" +
                        "                                     OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                                )\n" +
                        "                              \n" +
                        "                            )\n" +
                        "                            OR (\n" +
                        "                                 van_sales_order_items_temp.selected_tab = 'cross_sell'\n" +
                        "                                AND (\n" +
                        "                                    van_sales_order_items_temp.quantity > 0\n" +
                        "                                    OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                                )\n" +
                        "                            )\n" +
                        "                        )\n" +
                        "                "
            }

            "RPS" -> {
                " \n" +
                        "                    LEFT JOIN transactional_product_categories\n" +
                        "                    ON transactional_product_categories.product_code = products.item_code\n" +
                        "                    WHERE transactional_product_categories.transaction_category_type = '" + tab + "'\n" +
                        "                   AND (\n" +
                        "                                strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', date('now'))\n" +
                        "                             OR \n" +
                        "                                transactional_product_categories.date_validity_from = ''\n" +
                        "                                AND transactional_product_categories.date_validity_to = ''\n" +
                        "                            )\n" +
                        "                    AND products.item_code NOT IN (\n" +
                        "                        SELECT van_sales_order_items_temp.product_item_code FROM\n" +
                        "                        van_sales_order_items_temp \n" +
                        "                        WHERE (\n" +
                        "                            van_sales_order_items_temp.quantity > 0 \n" +
                        "                            OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                        )\n" +
                        "                        AND van_sales_order_items_temp.transaction_page = '2'\n" +
                        "                    ) \n" +
                        "                "
            }

            "PRIORITY" -> {
                " \n" +
                        "                    LEFT JOIN transactional_product_categories\n" +
                        "                    ON transactional_product_categories.product_code = products.item_code\n" +
                        "                    WHERE transactional_product_categories.transaction_category_type = '" + tab + "'\n" +
                        "                    AND (\n" +
                        "                        strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n" +
                        "                        AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n" +
                        "                    ) \n" +
                        "                    AND products.item_code NOT IN (\n" +
                        "                       SELECT van_sales_order_items_temp.product_item_code FROM\n" +
                        "                        van_sales_order_items_temp \n" +
                        "                        WHERE (\n" +
                        "                            van_sales_order_items_temp.quantity > 0 \n" +
                        "                            OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                        ) \n" +
                        "                        AND van_sales_order_items_temp.transaction_page = '2' \n" +
                        "                    ) \n" +
                        "                "
            }

            "ALL" -> {
                " \n" +
                        "                    WHERE products.item_code NOT IN (\n" +
                        "                        SELECT transactional_product_categories.product_code FROM\n" +
                        "                        transactional_product_categories\n" +
                        "                        WHERE (\n" +
                        "                            transactional_product_categories.transaction_category_type IN ('RPS', 'PRIORITY')\n" +
                        "                              AND (\n" +
                        "                                strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                OR \n" +
                        "                                transactional_product_categories.date_validity_from = ''\n" +
                        "                                AND transactional_product_categories.date_validity_to = ''\n" +
                        "                            )\n" +
                        "                        )\n" +
                        "                    )\n" +
                        "                    \n" +
                        "                    AND products.item_code NOT IN (\n" +
                        "                         SELECT van_sales_order_items_temp.product_item_code FROM\n" +
                        "                        van_sales_order_items_temp \n" +
                        "                        WHERE (\n" +
                        "                            van_sales_order_items_temp.quantity > 0 \n" +
                        "                            OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                        )\n" +
                        "                        AND van_sales_order_items_temp.transaction_page = '2'\n" +
                        "                    ) \n" +
                        "                "
            }

            "page_1" -> {
                "\n" +
                        "                    LEFT JOIN transactional_product_categories\n" +
                        "                        ON transactional_product_categories.product_code = products.item_code\n" +
                        "                    WHERE (\n" +
                        "                        -- TAB_ALL: Exclude RPS and PRIORITY products with valid dates\n" +
                        "                        products.item_code NOT IN (\n" +
                        "                            SELECT transactional_product_categories.product_code \n" +
                        "                            FROM transactional_product_categories\n" +
                        "                            WHERE (\n" +
                        "                                transactional_product_categories.transaction_category_type IN ('RPS', 'PRIORITY')\n" +
                        "                                AND (\n" +
                        "                                    strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                    AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                    OR \n" +
                        "                                    transactional_product_categories.date_validity_from = ''\n" +
                        "                                    AND transactional_product_categories.date_validity_to = ''\n" +
                        "                                )\n" +
                        "                            )\n" +
                        "                        )\n" +
                        "                        OR\n" +
                        "                        -- TAB_PRIORITY: Include PRIORITY products with valid dates\n" +
                        "                        (\n" +
                        "                            transactional_product_categories.transaction_category_type = 'PRIORITY'\n" +
                        "                            AND (\n" +
                        "                                strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n" +
                        "                                AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n" +
                        "                            )\n" +
                        "                        )\n" +
                        "                        OR\n" +
                        "                        -- TAB_RPS: Include RPS products with valid or empty dates\n" +
                        "                        (\n" +
                        "                            transactional_product_categories.transaction_category_type = 'RPS'\n" +
                        "                            AND (\n" +
                        "                                strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', date('now'))\n" +
                        "                                OR \n" +
                        "                                transactional_product_categories.date_validity_from = ''\n" +
                        "                                AND transactional_product_categories.date_validity_to = ''\n" +
                        "                            )\n" +
                        "                        )\n" +
                        "                    )\n" +
                        "                    AND products.item_code NOT IN (\n" +
                        "                        SELECT van_sales_order_items_temp.product_item_code \n" +
                        "                        FROM van_sales_order_items_temp \n" +
                        "                        WHERE (\n" +
                        "                            van_sales_order_items_temp.quantity > 0 \n" +
                        "                            OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                        )\n" +
                        "                        AND van_sales_order_items_temp.transaction_page = '2'\n" +
                        "                    )\n" +
                        "                    "
            }
            "CROSS SELL" -> {
                // CROSS SELL first runs the whole geographic upsell lookup for the visit (branch
                // location, nearby branches, their last-month purchases) and keeps only the
                // product codes. Those queries run every time a cross-sell list or count is built.
                val crossSellCodes = getGeographicUpsell(visit).map { it.productCode }
                // With no codes, an always-false WHERE is returned, so the caller's appended " AND
                // ..." conditions still form valid SQL and the page is empty. Otherwise the codes
                // are inlined with single quotes doubled, e.g. O'X becomes 'O''X'. Products with
                // page 1 input or up_sell tab input are hidden.
                if (crossSellCodes.isEmpty()) return " WHERE 1 = 0 "
                "\n" +
                        "                     LEFT JOIN sku_upsell\n" +
                        "                    ON sku_upsell.product_code = products.item_code \n" +
                        "                    WHERE products.item_code IN (" +
                        crossSellCodes.joinToString(",") { "'${it.toString().replace("'", "''")}'" } + ") \n" +
                        "                    AND products.item_code NOT IN (\n" +
                        "                            SELECT van_sales_order_items_temp.product_item_code\n" +
                        "                            FROM van_sales_order_items_temp\n" +
                        "                            WHERE (\n" +
                        "                                 van_sales_order_items_temp.transaction_page = '1'\n" +
                        "                                AND (\n" +
                        "                                    van_sales_order_items_temp.quantity > 0 \n" +
                        "                                     OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                                )\n" +
                        "                              \n" +
                        "                            )\n" +
                        "                            OR (\n" +
                        "                                van_sales_order_items_temp.selected_tab = 'up_sell'\n" +
                        "                                AND (\n" +
                        "                                    van_sales_order_items_temp.quantity > 0\n" +
                        "                                    OR van_sales_order_items_temp.with_inventory > 0\n" +
                        "                                )\n" +
                        "                            )\n" +
                        "                        )\n" +
                        "                    \n" +
                        "                "
            }

            else -> ""
        }
    }

    /**
     * Chooses the pricing scheme whose prices replace the product_uoms list prices in
     * getUnitOfMeasuresByProductCodes. Returns -1 with no visit. When the
     * multiple_account_pricing_user_group setting is on, the user-group mapping decides and the
     * account table is not read. Otherwise, take rows ("", 5) and ("B1", 7) for the visit's
     * account: a visit to branch B1 gives 7 and one to B2 gives 5. An account with neither a
     * matching row nor a blank-branch row gives -1.
     */
    fun getMultiAccountPricingSchemeId(visit: Visit?) : Int {

        if(visit == null)  return -1
        var isBranchAssigned = false

        if (GeneralSettingsTable.getSettings(db, "multiple_account_pricing_user_group", false)) {
            return DbModelOfProducts.getMapUserGroupSchemeId(db)
        }

        // Sorted by branch_code, so NULL and empty codes, which SQLite sorts first in ascending
        // order, are read before named branches. With several blank-branch rows, the last one read
        // is kept as the fallback.
        val cursor = db.query(
            "multiple_account_pricing_assignments",
            arrayOf<String>("pricing_scheme_id", "branch_code"), "account_code = ? ", arrayOf<String>(visit.accountCode.toString()), null, null, "branch_code ASC")

        var assignedSchemeId = -1
        var primaryBranchSchemeId = -1

        // A row for the visit's branch wins; a row with no branch code is the fallback
        while (cursor.moveToNext()) {
            val branchCode = cursor.getString(1)

            if(branchCode == null || branchCode.isEmpty()){
                primaryBranchSchemeId  = cursor.getInt(0)
            }
            else{
                // The first exact match ends the scan, so later rows cannot replace it.
                if(branchCode == visit.branchCode){
                    assignedSchemeId =  cursor.getInt(0)
                    isBranchAssigned = true
                    break
                }
            }
        }
        cursor.close()

        assignedSchemeId = if (isBranchAssigned) assignedSchemeId else  primaryBranchSchemeId
        return assignedSchemeId
    }

    /**
     * Lists a page of products in one product group through pg_products. Bound values follow the
     * order of the ? marks: the group id for productGroupWhereClause, then the search pattern for
     * the LIKE; the information filter and account restriction add none. Unlike getAllProducts
     * there is no try/catch, so SQL errors reach the caller. The keyword is always wrapped here,
     * so an empty keyword gives "%%", which matches any non-null value just like "%".
     */
    fun getProductsFilterByProductGroup(coreSkuHighlightPrompt: Boolean, visit: Visit?, productGroupId: String, searchFilter: String?, searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int, tab: String, startingIndex: Int) : List<VaofProduct> {
        var queryString = getQueryForFields()
        queryString += getTransactionalProduct(tab, visit)
        queryString += " AND "
        queryString += productGroupWhereClause()
        queryString += " AND "
        queryString += getSearchColumnFromFilter(searchFilter)
        queryString += " LIKE ?  AND "
        queryString += getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        queryString += getAccountProducts(if (visit != null) visit.accountCode else "")
        queryString += " ORDER BY name"
        queryString += " LIMIT " + startingIndex + ", 21"

        val db = db
        // String.format turns each "%%" into a literal "%", so "abc" is bound as "%abc%".
        val values = arrayOf<String>(productGroupId, String.format("%%%s%%", searchKeyword))
        val cursor = db.rawQuery(queryString, values)
        val new_products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return new_products
    }

    /**
     * Page count for the product group list. The information filter comes before the search LIKE
     * here, but the group id ? still comes before the LIKE ?, so the same two-value bind array
     * lines up.
     */
    fun getProductsFilterByProductGroupPageCount(visit: Visit?, productGroupId: String, searchFilter: String?, searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, tab: String): Int {
        var count = 0.0
        var pageNumbers = 0
        var queryString = getQueryForFieldsCount()
        queryString += getTransactionalProduct(tab, visit)
        queryString += " AND "
        queryString += productGroupWhereClause()
        queryString += " AND "
        queryString += getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        queryString += " AND "
        queryString += getSearchColumnFromFilter(searchFilter)
        queryString += " LIKE ?"
        queryString += getAccountProducts(if (visit != null) visit.accountCode else "")

        val db = db
        val values = arrayOf<String>(productGroupId, String.format("%%%s%%", searchKeyword))
        val cursor = db.rawQuery(queryString, values)

        while (cursor.moveToNext()) {
            count = cursor.getDouble(0)
            pageNumbers = Math.ceil((count / 20)).toInt()
            break
        }
        cursor.close()
        return pageNumbers
    }

    
    /**
     * Must-carry variant: must_carry_product_items limits the list to one must-carry id, bound
     * first, with the search pattern second, and rows are sorted by name. With no visit the
     * account code is empty. When a visit is given, its account code must not be null, since the
     * !! throws otherwise.
     */
    fun getProductsFilterByMustCarry(coreSkuHighlightPrompt: Boolean, visit: Visit?, mustCarryProductGroupId: String,
                                     searchFilter: String?, searchKeyword: String?, informationFilter: String?,
                                     informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int,
                                     tab: String, startingIndex: Int): List<VaofProduct> {
        val queryColumn = getQueryForFields()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = mustCarryWhereClause()
        val filterSearchColumn = getSearchColumnFromFilter(searchFilter)
        val informedFilterWhereClause: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val query = (queryColumn + queryFrom + " AND " + queryWhere + " AND " + filterSearchColumn + " LIKE ?  AND "
                + informedFilterWhereClause + getAccountProducts(accountCode)
                + " ORDER BY name LIMIT " + startingIndex + ", 21")
        val cursor = db.rawQuery(query, arrayOf(mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return products
    }

    
    /**
     * Page count for the must-carry list, binding the same two values in the same order. A missing
     * result row leaves the count at 0.
     */
    fun getProductsFilterByMustCarryPageCount(visit: Visit?, mustCarryProductGroupId: String, searchFilter: String?,
                                              searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>,
                                              tab: String): Int {
        val queryColumns = getQueryForFieldsCount()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = mustCarryWhereClause()
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWhere + "  AND " + queryInformationFilter + " AND "
                + queryFilter + " LIKE ?" + getAccountProducts(accountCode))
        val cursor = db.rawQuery(expectedQuery, arrayOf(mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)))
        var pageCount = 0
        if (cursor.moveToNext()) {
            val totalRecords = cursor.getDouble(0)
            pageCount = Math.ceil(totalRecords / 20).toInt()
        }
        cursor.close()
        return pageCount
    }

    
    /**
     * Must-carry list narrowed to products this account and branch have bought, ranked by sales
     * history instead of by name. sortingColumn is pasted into ORDER BY total_<column>, so it must
     * be volume or value to match the aliases in getProductCodesOfProductWithHistoricalSales. The
     * history query runs before the list query, and its ranked codes feed both the IN list and the
     * CASE order.
     */
    fun getProductsFilterByMustCarryWithHistoricalSales(coreSkuHighlightPrompt: Boolean, visit: Visit?,
                                                        mustCarryProductGroupId: String, sortingColumn: String,
                                                        searchFilter: String?, searchKeyword: String?,
                                                        informationFilter: String?, informationFilterParams: Array<String>,
                                                        multiAccountPricingSchemeId: Int, tab: String,
                                                        startingIndex: Int): List<VaofProduct> {
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val branchCode: String = if (visit != null) visit.branchCode!! else ""
        val itemCodesOfProductWithHistoricalSales: Array<String> = getProductCodesOfProductWithHistoricalSales(sortingColumn, branchCode, accountCode)
        // For ranked codes A, B, this builds CASE products.item_code WHEN 'A' THEN 1 WHEN 'B' THEN
        // 2 END. Sorted ascending, the best seller by the chosen measure comes first.
        val orderByValue: String = generateOrderByClauseForProductsWithHistoricalSalesQuery(itemCodesOfProductWithHistoricalSales)
        val queryColumns = getQueryForFields()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = mustCarryWhereClause()
        val queryWithHistoricalSales: String = withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales)
        val filterSearchColumn = getSearchColumnFromFilter(searchFilter)
        val informedFilterWhereClause: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        // Bound values are the must-carry id, then the search pattern. The historical codes are
        // inlined into the SQL text, not bound.
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWhere
                + " AND " + queryWithHistoricalSales + " AND " + filterSearchColumn + " LIKE ?  AND " + informedFilterWhereClause
                + getAccountProducts(if (visit != null) visit.accountCode!! else "")
                + " ORDER BY " + orderByValue + " ASC  LIMIT " + startingIndex + ", 21")
        val cursor = db.rawQuery(expectedQuery, arrayOf(mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return products
    }

    
    /**
     * Page count for the must-carry historical list. It runs the history query again to rebuild
     * the same IN list, but needs no CASE ordering.
     */
    fun getProductsFilterByMustCarryWithHistoricalSalesPageCount(visit: Visit?, mustCarryProductGroupId: String, sortingColumn: String,
                                                                 searchFilter: String?, searchKeyword: String?, informationFilter: String?,
                                                                 informationFilterParams: Array<String>, tab: String): Int {
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val branchCode: String = if (visit != null) visit.branchCode!! else ""
        val itemCodesOfProductWithHistoricalSales: Array<String> = getProductCodesOfProductWithHistoricalSales(sortingColumn, branchCode, accountCode)
        val queryColumns = getQueryForFieldsCount()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = mustCarryWhereClause()
        val queryWithHistoricalSales: String = withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales)
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWhere + "  AND " + queryWithHistoricalSales + " AND "
                + queryInformationFilter + " AND " + queryFilter + " LIKE ?" + getAccountProducts(if (visit != null) visit.accountCode!! else ""))
        val cursor = db.rawQuery(expectedQuery, arrayOf(mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)))
        var pageCount = 0
        if (cursor.moveToNext()) {
            val totalRecords = cursor.getDouble(0)
            pageCount = Math.ceil(totalRecords / 20).toInt()
        }
        cursor.close()
        return pageCount
    }

    
    /**
     * Brand filter: products.brand must equal the brand id exactly. The brand id is bound first
     * and the search pattern second, and rows are sorted by name.
     */
    fun getProductsFilterByBrand(coreSkuHighlightPrompt: Boolean, visit: Visit?, brandId: String,
                                 searchFilter: String?, searchKeyword: String?, informationFilter: String?,
                                 informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int,
                                 tab: String, startingIndex: Int): List<VaofProduct> {
        val queryColumn = getQueryForFields()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = brandWhereClause()
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val expectedQuery = (queryColumn + queryFrom + " AND " + queryWhere + " AND " + queryFilter + " LIKE ?  AND "
                + queryInformationFilter + getAccountProducts(accountCode)
                + " ORDER BY name LIMIT " + startingIndex + ", 21")
        val cursor = db.rawQuery(expectedQuery, arrayOf(brandId, String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return products
    }

    
    /**
     * Page count for the brand list, with the same two bound values in the same order.
     */
    fun getProductsFilterByBrandPageCount(visit: Visit?, brandId: String, searchFilter: String?,
                                          searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, tab: String): Int {
        val queryColumns = getQueryForFieldsCount()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = brandWhereClause()
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWhere + "  AND " + queryInformationFilter + " AND "
                + queryFilter + " LIKE ?" + getAccountProducts(accountCode))
        val cursor = db.rawQuery(expectedQuery, arrayOf(brandId, String.format("%%%s%%", searchKeyword)))
        var pageCount = 0
        if (cursor.moveToNext()) {
            val totalRecords = cursor.getDouble(0)
            pageCount = Math.ceil(totalRecords / 20).toInt()
        }
        cursor.close()
        return pageCount
    }

    /**
     * Lists products with any recorded sale to this account and branch, in the order ranked by the
     * history query. The only bound value is the search pattern, because the codes are inlined.
     */
    fun getProductsWithHistoricalSales(coreSkuHighlightPrompt: Boolean, visit: Visit?,
                                       sortColumn: String, searchFilter: String?, searchKeyword: String?,
                                       informationFilter: String?, informationFilterParams: Array<String>,
                                       multiAccountPricingSchemeId: Int, tab: String,
                                       startingIndex: Int): List<VaofProduct> {
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val branchCode: String = if (visit != null) visit.branchCode!! else ""
        val itemCodesOfProductWithHistoricalSales: Array<String> = getProductCodesOfProductWithHistoricalSales(sortColumn, branchCode, accountCode)
        val orderByValue: String = generateOrderByClauseForProductsWithHistoricalSalesQuery(itemCodesOfProductWithHistoricalSales)
        val queryColumns = getQueryForFields()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWithHistoricalSales: String = withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales)
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWithHistoricalSales + " AND "
                + queryFilter + " LIKE ?  AND " + queryInformationFilter + getAccountProducts(if (visit != null) visit.accountCode!! else "")
                + " ORDER BY " + orderByValue + " ASC  LIMIT " + startingIndex + ", 21")
        val cursor = db.rawQuery(expectedQuery, arrayOf(String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return products
    }

    /**
     * Returns a page count, not a row count: 45 matching products give ceil(45 / 20) = 3. It uses
     * the same history-based IN list as the list query.
     */
    fun getProductsWithHistoricalSalesCount(visit: Visit?, sortColumn: String,
                                            searchFilter: String?, searchKeyword: String?, informationFilter: String?,
                                            informationFilterParams: Array<String>, tab: String): Int {
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val branchCode: String = if (visit != null) visit.branchCode!! else ""
        val itemCodesOfProductWithHistoricalSales: Array<String> = getProductCodesOfProductWithHistoricalSales(sortColumn, branchCode, accountCode)
        val queryColumns = getQueryForFieldsCount()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWithHistoricalSales: String = withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales)
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWithHistoricalSales + "  AND "
                + queryInformationFilter + " AND " + queryFilter + " LIKE ?" + getAccountProducts(if (visit != null) visit.accountCode!! else ""))
        val cursor = db.rawQuery(expectedQuery, arrayOf(String.format("%%%s%%", searchKeyword)))
        var pageCount = 0
        if (cursor.moveToNext()) {
            val totalRecords = cursor.getDouble(0)
            pageCount = Math.ceil(totalRecords / 20).toInt()
        }
        cursor.close()
        return pageCount
    }

    
    /**
     * Deal filter through deals_conditions. The deal code is bound first and the search pattern
     * second; rows are sorted by name.
     */
    fun getProductsFilterByDeals(coreSkuHighlightPrompt: Boolean, visit: Visit?, dealCode: String,
                                 searchFilter: String?, searchKeyword: String?, informationFilter: String?,
                                 informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int,
                                 tab: String, startingIndex: Int): List<VaofProduct> {
        val queryColumn = getQueryForFields()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = dealsWhereClause()
        val queryFilter = getSearchColumnFromFilter(searchFilter)
        val queryInformationFilter: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        val expectedQuery = (queryColumn + queryFrom + " AND " + queryWhere + " AND " + queryFilter + " LIKE ?  AND "
                + queryInformationFilter + getAccountProducts(accountCode)
                + " ORDER BY name LIMIT " + startingIndex + ", 21")
        val cursor = db.rawQuery(expectedQuery, arrayOf(dealCode, String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return products
    }

     /**
      * Page count for the deal list. The count is divided by 20f, and a Double divided by a Float
      * gives a Double here, so 21 rows give ceil(1.05) = 2 pages.
      */
     fun getProductsFilterByDealsPageCount(
        visit: Visit?,
        dealCode: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        tab: String
    ): Int {
        val subQueryFields = getQueryForFieldsCount()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = dealsWhereClause()
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                "  AND " + subQueryWhere +
                " AND " + searchCriteriaColumn + " LIKE ?" +  getAccountProducts(accountCode)
        val cursor = db.rawQuery(
            query, arrayOf(
                dealCode,
                String.format("%%%s%%", searchKeyword)
            )
        )
        var retValueForDouble = 0.0
        if (cursor.moveToNext()) {
            retValueForDouble = cursor.getDouble(0)
        }
        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }

    /**
     * Returns the data source for
     * VAOF product list, filtered by
     * active products and ordered
     * by name.
     *
     * @return data source list of
     * VaofProducts filtered by
     * active products
     */
    fun getProductsFilterByActive(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        branchCode: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        multiAccountPricingSchemeId: Int,
        tab: String,
        startingIndex: Int
    ): List<VaofProduct> {
        val subQueryFields = getQueryForFields()
        val subQueryString = getTransactionalProduct(tab, visit)
        // The two active tests are ORed inside parentheses: active for the given branch (the one
        // ?, bound to branchCode), or active in products_active_inactives whatever the branch. The
        // parentheses keep the OR from reaching into the surrounding AND chain.
        val andClause = activeProductsWhereClause()
        val andClause2 = activeProductsWhereClauseV2()

        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString + " AND " + "(" +
                andClause + " OR " + andClause2 + ")" + " AND " +
                searchCriteriaColumn + " LIKE ? " +
                " AND " + subQueryWhere +
                getAccountProducts(accountCode) +
                " ORDER BY name" +
                " LIMIT " + startingIndex + ", 21"
        // branchCode is bound first for the per-branch active clause, then the search pattern.
        val cursor = db.rawQuery(
            query, arrayOf(
                branchCode,
                String.format("%%%s%%", searchKeyword)
            )
        )
        val productList =
            makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                cursor,
                visit,
                multiAccountPricingSchemeId,
                tab
            )
        cursor.close()
        return productList
    }

    /**
     * Page count for the active list, built from the same ORed active tests and the same two bound
     * values.
     */
    fun getProductsFilterByActivePageCount(
        visit: Visit?,
        branchCode: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        tab: String
    ): Int {
        val subQueryFields = getQueryForFieldsCount()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = activeProductsWhereClause()
        val andClause2 = activeProductsWhereClauseV2()

        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + "(" + andClause + "  OR " + andClause2 + ")" +
                " AND " + subQueryWhere +
                " AND " + searchCriteriaColumn + " LIKE ?" +
                getAccountProducts(accountCode)
        val cursor = db.rawQuery(
            query, arrayOf(
                branchCode,
                String.format("%%%s%%", searchKeyword)
            )
        )
        var retValueForDouble = 0.0
        if (cursor.moveToNext()) {
            retValueForDouble = cursor.getDouble(0)
        }
        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }

    /**
     * Returns the data source for VAOF
     * product list, filtered for document
     * sequence.
     *
     * @return data source list of
     * VaofProducts filtered by
     * document sequence
     */
     fun getProductsFilterByDocumentSequence(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        documentSequenceOnlineId: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        multiAccountPricingSchemeId: Int,
        tab: String,
        startingIndex: Int
    ): List<VaofProduct> {
        val subQueryFields = getQueryForFields()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = documentSequenceWhereClause()
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        // No ORDER BY is added here, unlike the name-sorted lists, so page boundaries follow the
        // row order SQLite returns.
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + searchCriteriaColumn + " LIKE ? " +
                " AND " + subQueryWhere +
                getAccountProducts(accountCode) +
                " LIMIT " + startingIndex + ", 21"
        // The document sequence online id fills the ? of documentSequenceWhereClause; the search
        // pattern then fills the LIKE.
        val cursor = db.rawQuery(
            query, arrayOf(
                documentSequenceOnlineId,
                String.format("%%%s%%", searchKeyword)
            )
        )
        val productList =
            makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                cursor,
                visit,
                multiAccountPricingSchemeId,
                tab
            )
        cursor.close()
        return productList
    }

    /**
     * Page count for the document sequence list, with the same two bound values.
     */
    fun getProductsFilterByDocumentSequencePageCount(
        visit: Visit?,
        documentSequenceOnlineId: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        tab: String
    ): Int {
        val subQueryFields = getQueryForFieldsCount()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = documentSequenceWhereClause()
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + subQueryWhere +
                " AND " + searchCriteriaColumn + " LIKE ?" +
                getAccountProducts(accountCode)
        val cursor = db.rawQuery(
            query, arrayOf(
                documentSequenceOnlineId,
                String.format("%%%s%%", searchKeyword)
            )
        )
        var retValueForDouble = 0.0
        if (cursor.moveToNext()) {
            retValueForDouble = cursor.getDouble(0)
        }
        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }

    /**
     * Returns the data source for
     * VAOF product list, filtered by
     * whether the products are carried,
     * ordered by name.
     *
     * @return data source list of
     * VaofProducts filtered for
     * carried products
     */
     fun getProductsFilterByCarried(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        branchCode: String,
        carried: Boolean,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        multiAccountPricingSchemeId: Int,
        tab: String,
        startingIndex: Int
    ): List<VaofProduct> {
        val subQueryFields = getQueryForFields()
        val subQueryString = getTransactionalProduct(tab, visit)
        // carried = true keeps products carried by the branch inside a validity window, or with no
        // start date. carried = false keeps products with no carried row for the branch at all.
        // Both forms take the branch code as their only ?.
        val andClause = carriedProductsWhereClauseV2(carried)
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + searchCriteriaColumn + " LIKE ? " +
                " AND " + subQueryWhere +
                getAccountProducts(accountCode) +
                " ORDER BY name" +
                 " LIMIT " + startingIndex + ", 21"
        val cursor = db.rawQuery(
            query, arrayOf(
                branchCode,
                String.format("%%%s%%", searchKeyword)
            )
        )
        val productList =
            makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                cursor,
                visit,
                multiAccountPricingSchemeId,
                tab
            )
        cursor.close()
        return productList
    }

    /**
     * Page count for the carried or not-carried list, matching the list's clause and bound values.
     */
    fun getProductsFilterByCarriedPageCount(
        visit: Visit?,
        branchCode: String,
        carried: Boolean,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        tab: String
    ): Int {
        val subQueryFields = getQueryForFieldsCount()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = carriedProductsWhereClauseV2(carried)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + subQueryWhere +
                " AND " + searchCriteriaColumn + " LIKE ?" +
                getAccountProducts(accountCode)
        val cursor = db.rawQuery(
            query, arrayOf(
                branchCode,
                String.format("%%%s%%", searchKeyword)
            )
        )
        var retValueForDouble = 0.0
        if (cursor.moveToNext()) {
            retValueForDouble = cursor.getDouble(0)
        }
        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }

    /**
     * Returns the data source for
     * VAOF product list, filtered by
     * GEOGRAPHIC_UPSELL, ordered by name.
     *
     * @return data source list of
     * VaofProducts filtered by
     * GEOGRAPHIC_UPSELL
     */
     fun getProductsFilterByGeographicUpsell(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        itemCode: ArrayList<String>,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        multiAccountPricingSchemeId: Int,
        tab: String,
        startingIndex: Int
    ): List<VaofProduct> {
        val subQueryFields = getQueryForFields()
        val subQueryString = getTransactionalProduct(tab, visit)
        // The item codes come from the caller and are inlined as quoted literals, so only the
        // search pattern is bound.
        val andClause = geographicUpsellWhereClause(itemCode)
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )

        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + searchCriteriaColumn + " LIKE ? " +
                " AND " + subQueryWhere +
                getAccountProducts(accountCode) +
                " ORDER BY name" +
                 " LIMIT " + startingIndex + ", 21"
        val cursor = db.rawQuery(
            query, arrayOf(
                String.format("%%%s%%", searchKeyword)
            )
        )
        val productList =
            makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                cursor,
                visit,
                multiAccountPricingSchemeId,
                tab
            )
        cursor.close()
        return productList
    }

    /**
     * Page count for the geographic upsell list over the same caller-supplied codes.
     */
    fun getProductsFilterByGeographicUpsellCount(
        visit: Visit?,
        itemCode: ArrayList<String>,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        tab: String
    ): Int {
        val subQueryFields = getQueryForFieldsCount()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = geographicUpsellWhereClause(itemCode)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)

        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + subQueryWhere +
                " AND " + searchCriteriaColumn + " LIKE ?" +
                getAccountProducts(accountCode)
        val cursor =db.rawQuery(
            query, arrayOf(
                String.format("%%%s%%", searchKeyword)
            )
        )
        var retValueForDouble = 0.0
        if (cursor.moveToNext()) {
            retValueForDouble = cursor.getDouble(0)
        }
        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }

    /**
     * Returns the data source for
     * VAOF product list, filtered by
     * MISSED_TOP_SELLER_UPSELL, ordered
     * by name.
     *
     * @return data source list of
     * VaofProducts filtered by
     * MISSED_TOP_SELLER_UPSELL
     */
    fun getProductsFilterByMissedTopAndSkuUpsell(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        itemCode: ArrayList<String>,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        multiAccountPricingSchemeId: Int,
        tab: String,
        startingIndex: Int
    ): List<VaofProduct> {
        val subQueryFields = getQueryForFields()
        val subQueryString = getTransactionalProduct(tab, visit)
        // Uses the same inlined code list as the geographic upsell filter; the two where-clause
        // helpers build identical text.
        val andClause = missedTopAndSKuUpsellWhereClause(itemCode)
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + searchCriteriaColumn + " LIKE ? " +
                " AND " + subQueryWhere +
                getAccountProducts(accountCode) +
                " ORDER BY name" +
                 " LIMIT " + startingIndex + ", 21"
        val cursor = db.rawQuery(
            query, arrayOf(
                String.format("%%%s%%", searchKeyword)
            )
        )
        val productList =
            makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                cursor,
                visit,
                multiAccountPricingSchemeId,
                tab
            )
        cursor.close()
        return productList
    }

    /**
     * Page count for the missed top seller and SKU upsell list.
     */
    fun getProductsFilterByMissedTopAndSkuUpsellCount(
        visit: Visit?,
        itemCode: ArrayList<String>,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        tab:String
    ): Int {
        val subQueryFields = getQueryForFieldsCount()
        val subQueryString = getTransactionalProduct(tab, visit)
        val andClause = missedTopAndSKuUpsellWhereClause(itemCode)
        val subQueryWhere = getInformationFilterWhereClause(
            visit,
            informationFilter,
            informationFilterParams
        )
        val searchCriteriaColumn = getSearchColumnFromFilter(searchFilter)
        var accountCode = ""
        if (visit != null) {
            accountCode = visit.getAccountCode()!!
        }
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + subQueryWhere +
                " AND " + searchCriteriaColumn + " LIKE ?" +
                getAccountProducts(accountCode)
        val cursor = db.rawQuery(
            query, arrayOf(
                String.format("%%%s%%", searchKeyword)
            )
        )
        var retValueForDouble = 0.0
        // also only scopes the cursor and hands back the same cursor, which is closed below.
        cursor.also {
            if (it.moveToNext()) {
                retValueForDouble = cursor.getDouble(0)
            }
        }

        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }

    /**
     * Core SKU filter: any product listed in core_skus qualifies. The only bound value is the
     * search pattern, and rows are sorted by name.
     */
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

        val productsWhereClause =
            getQueryForFields() + getTransactionalProduct(tab,visit) + " AND " +
                    coreSkusWhereClause() + " AND " +
                    getSearchColumnFromFilter(searchFilter) + " LIKE ? " +
                    " AND " + getInformationFilterWhereClause(visit, informationFilter,
                informationFilterParams as Array<String>
            ) +
                    getAccountProducts((if (visit != null) visit.accountCode else "")!!) +
                    " ORDER BY name LIMIT " + startingIndex + ", 21"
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

    /**
     * Page count for the core SKU list. Its conditions come in a different order, but only the
     * search pattern is bound, so the order of the fragments does not change the binding.
     */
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

    /**
     * Fragment with one ?, the document sequence online id. Callers bind it before the search
     * pattern.
     */
    private fun documentSequenceWhereClause(): String {
        return "products.item_code IN  (SELECT document_sequence_items.product_code " +
                "FROM document_sequence_items " +
                "WHERE document_sequence_items.document_sequence_online_id = ?)"
    }

    /**
     * Fragment with one ?, the deal code.
     */
    private fun dealsWhereClause(): String {
        return "products.item_code IN  (SELECT deals_conditions.product_code " +
                "FROM deals_conditions " +
                "WHERE deals_conditions.deal_code = ?)"
    }

    /**
     * Fragment with one ?, the branch code. A product counts only when its per-branch row has
     * active = 1.
     */
    private fun activeProductsWhereClause(): String {
        return "products.item_code IN  (SELECT products_active_inactive_per_branches.product_code " +
                "FROM products_active_inactive_per_branches " +
                "WHERE products_active_inactive_per_branches.active = 1 " +
                "AND products_active_inactive_per_branches.branch_code =?)"
    }

    /**
     * Branch-independent active test with no ?. The trailing space separates it from the text
     * concatenated after it.
     */
    private fun activeProductsWhereClauseV2(): String {
        return "products.item_code IN " +
                " (SELECT products_active_inactives.product_code " +
                "FROM products_active_inactives " +
                "WHERE products_active_inactives.active = 1) "
    }

    private fun carriedProductsWhereClauseV2(carried: Boolean): String {
        // validity_start and validity_end are compared as dates against date('now'). A row with a
        // NULL or empty validity_start passes whatever its end date is.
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
            // Not-carried form: excludes every product with any row for the branch, whatever its
            // validity dates.
            return "products.item_code NOT IN " +
                    " (SELECT product_code " +
                    "FROM products_carried_per_branches " +
                    "WHERE branch_code = ?)"
        }
    }

    /**
     * Inlines the codes through makeItemCodeListForSqlParam. An empty list yields IN ( ), which
     * SQLite accepts as a test that matches nothing.
     */
    private fun geographicUpsellWhereClause(itemCode: ArrayList<String>): String {
        return "products.item_code IN ( ${makeItemCodeListForSqlParam(itemCode.toTypedArray())} ) "
    }

    /**
     * Builds the same text as geographicUpsellWhereClause.
     */
    private fun missedTopAndSKuUpsellWhereClause(itemCode: ArrayList<String>): String {
        return "products.item_code IN ( ${makeItemCodeListForSqlParam(itemCode.toTypedArray())} ) "
    }

    /**
     * Products without a warehouse_products row get NULL from the LEFT JOIN and fail this test.
     */
    private fun informationFilterWithStock(): String {
        return "warehouse_products.product_quantity > 0"
    }

    /**
     * Treats both a missing warehouse row (NULL) and an explicit zero as no stock. A negative
     * quantity matches neither stock filter.
     */
    private fun informationFilterWithoutStock(): String {
        return "(warehouse_products.product_quantity IS NULL "+
                " OR warehouse_products.product_quantity = 0)"
    }

    /**
     * Matches only returnable = 1; any other value, including NULL, is left out.
     */
    private fun informationFilterReturnable(): String {
        return "products.returnable=1"
    }

    /**
     * Restricts the list to caller-supplied codes. The stock weight and stock availability filters
     * use it with codes passed in by the caller.
     */
    private fun informationFilterWithSpecificItemCodes(itemCodes: Array<String>): String {
        return "products.item_code IN (${makeItemCodeListForSqlParam(itemCodes)})"
    }

    /**
     * Suggested-order products are those with an offline_suggested_order row whose function_type
     * is 1.
     */
    private fun informationFilterWithSuggestedOrder(): String {
        return "products.item_code IN ( SELECT product_code " +
                "FROM offline_suggested_order WHERE function_type = 1)"
    }

    /**
     * Fragment with one ?, the product group id, matched through pg_products.
     */
    private fun productGroupWhereClause(): String {
        return "products.item_code IN  (SELECT pg_products.item_code " +
                "FROM pg_products " +
                "WHERE pg_products.product_group_id = ?)"
    }

    /**
     * Fragment with one ?, the must-carry product id.
     */
    private fun mustCarryWhereClause(): String {
        return "products.item_code IN  (SELECT must_carry_product_items.product_code " +
                "FROM must_carry_product_items " +
                "WHERE must_carry_product_items.must_carry_product_id = ?)"
    }

    /**
     * Fragment with one ?, compared with the brand text exactly.
     */
    private fun brandWhereClause(): String {
        return "products.brand = ?"
    }

    /**
     * Has no ?; membership in core_skus alone decides.
     */
    private fun coreSkusWhereClause(): String {
        return "products.item_code IN  (SELECT core_skus.product_code FROM core_skus)"
    }

    /**
     * Turns the ranked code list into a CASE expression used only in ORDER BY. Each code gets its
     * 1-based rank, with single quotes doubled inside the literal.
     */
    private fun generateOrderByClauseForProductsWithHistoricalSalesQuery(
        itemCodesOfProductWithHistoricalSales: Array<String>?
    ): String {
        // With no history, the integer 1 is returned. An integer in ORDER BY names a result
        // column, so rows sort by the first column of products.*. The IN list is empty in that
        // case, so no rows come back anyway.
        if (itemCodesOfProductWithHistoricalSales.isNullOrEmpty()) {
            return " 1 "
        }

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

    /**
     * Base SELECT: every products column plus the warehouse quantity, which
     * makeProductObjectsFromQueryResult reads as product_quantity. The LEFT JOIN keeps products
     * with no warehouse row.
     */
    private fun getQueryForFields(): String {
        return "SELECT products.*,product_quantity FROM products " +
            "LEFT JOIN warehouse_products ON " +
            "warehouse_products.product_item_code = products.item_code "
    }

    /**
     * Count counterpart of getQueryForFields with the same join, so the list and the count see the
     * same rows.
     */
    private fun getQueryForFieldsCount(): String {
        return "SELECT  COUNT(products.online_id) FROM products " +
            "LEFT JOIN warehouse_products ON " +
            "warehouse_products.product_item_code = products.item_code "
    }

    /**
     * Maps the search filter label onto the column matched by LIKE. Any other label, or null,
     * yields null.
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

    /**
     * Returns a condition with no ?, or the constant "1" (always true) for null and unknown
     * filters. Either way it can sit between two ANDs without changing the bind order. The stock
     * weight and availability options use the caller's item codes. "6,3,1 > 0" runs the history
     * query by volume again for the visit's account and branch.
     */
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

        return "1"
    }

    /**
     * Wraps the inlined code list in an IN test. An empty list gives IN (), which matches nothing.
     */
    private fun withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales: Array<String>): String {
        return "products.item_code IN (" +
                generateInClauseOfProductWithHistoricalSales(itemCodesOfProductWithHistoricalSales) +
                ")"
    }

    /**
     * Ranks the products bought by one account at one branch, across posted invoices
     * (actual_invoice_items) and van transactions (van_account_transaction_items). Each inner
     * SELECT groups by product and unit: volume is the summed quantity times that unit's
     * uom_conversions value, and value is the summed quantity times the row price. The outer query
     * adds both sources per product; for example, 3 CASE at factor 12 plus 4 PC at factor 1 gives
     * volume 40. sort picks total_volume or total_value, largest first.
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
        // The branch and account are bound twice, once for each side of the UNION ALL, in that
        // order.
        val c : Cursor = db.rawQuery(
            query,
            arrayOf(branchCode, accountCode, branchCode, accountCode)
        )
        // The array is sized by the row count and filled by cursor position, so it keeps the
        // ranked order.
        val productCodesWithHistoricalSales = Array(c.count) { "" }
        while (c.moveToNext()) {
            productCodesWithHistoricalSales[c.position] =  c.getString(0)
        }
        c.close()
        return productCodesWithHistoricalSales
    }

    /**
     * Builds quoted, comma-separated literals such as 'A','B', doubling any single quote inside a
     * code. An empty array gives an empty string.
     */
    private fun generateInClauseOfProductWithHistoricalSales(itemCodesOfProductWithHistoricalSales: Array<String>): String {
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
     * Gives the same output as generateInClauseOfProductWithHistoricalSales: ["A1", "O'X"] gives
     * 'A1','O''X', and an empty array gives "".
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
     * Restricts the list to the account's own products only when it has any. The subquery runs
     * once to count rows. If any come back, the same text is appended as an IN subquery; if none
     * do, nothing is appended and all products stay eligible. With no visit the code is "", so
     * only rows stored with an empty account code would apply.
     */
    private fun getAccountProducts(accountCode: String): String {
        // Quotes are doubled so the account code stays a single SQL literal
        val subQuery = "SELECT product_code FROM account_products WHERE account_code = '${accountCode.replace("'", "''")}'"
        val cursor = db.rawQuery(subQuery, null)
        val count = cursor.count
        cursor.close()
        // The result starts with " AND " because it is always appended after other conditions.
        return if (count > 0) " AND item_code IN($subQuery) " else ""
    }

    /**
     * Sets hasValidUomConversion and removes duplicate units. The unit with the largest tag is
     * taken as the smallest unit. Every unit, that one included, must convert to it with a factor
     * above 0. Example: CASE tag 1 -> PC factor 12 with PC tag 2 -> PC factor 1 is valid. If PC
     * had no conversion row, its conversionTo would be null and the product would be marked
     * invalid.
     */
    private fun checkForValidUomConversions(product: VaofProduct) {
        var hasValidUomConversions = true
        // Exactly one unit is always valid. An empty unit list also enters this branch and stays
        // valid, since there is nothing to fail.
        if (product.uoms.size != 1) {
            var smallestUom: String? = null
            var smallestUomTag = Int.MIN_VALUE

            // The strict > keeps the first unit seen among equal tags.
            for (uom in product.uoms) {
                if (uom.tag > smallestUomTag) {
                    smallestUomTag = uom.tag
                    smallestUom = uom.unitOfMeasure
                }
            }

            val visitedUoms = ArrayList<String>()
            val toBeDeleted = ArrayList<VaofProductUnitOfMeasure>()

            for (uom in product.uoms) {
                // The flag only ever goes from true to false, so the first failing unit decides.
                // The loop keeps running to finish removing duplicates.
                if (hasValidUomConversions && (uom.conversionTo == null || uom.conversionTo != smallestUom || uom.conversionFactor.toDouble() <= 0.0)) {
                    hasValidUomConversions = false
                }
                // A repeated unitOfMeasure keeps its first occurrence. Later ones are collected
                // and removed after the loop, so the list is not changed while it is being
                // iterated.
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

    /**
     * Turns product rows into VaofProduct objects, then fills their units and flags with batched
     * lookups instead of per-row queries. Products already held in the map chosen by the tab are
     * reused and their catalogue fields overwritten, so user input kept on those objects survives
     * a reload. Rows are read in cursor order, and the returned list keeps that order.
     */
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
            // item_code is required; a NULL code throws at the !!.
            val productCode = c.getString(getColumnIndex2(c, "item_code"))!!
            val product: VaofProduct = (
                    getExistingTransactionProduct(triRetailTab, productCode)
                    ?: VaofProduct()).apply {
                itemCode = productCode
                onlineId = c.getLong(getColumnIndex2(c, "online_id"))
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
                // product_quantity is the warehouse stock in the smallest unit. saveOrders later
                // reduces this same figure.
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

        // One query covers every unit on the page. Products with no product_uoms row get an empty
        // unit list below.
        val unitOfMeasureMap = getUnitOfMeasuresByProductCodes(
                productCodes,
                visitInfo,
                multiAccountPricingSchemeId
            )

        // Returns an empty set unless the prompt is on and the visit supplies both account and
        // branch codes.
        val coreSkuHighlightCodes = getCoreSkuHighlightCodes(
                coreSkuHighlightPrompt,
                productCodes,
                accountCode!!,
                branchCode!!
            )

        vaofProducts.forEach { p ->
            p.uoms = unitOfMeasureMap[p.itemCode]?.toMutableList() ?: ArrayList()
            // Reset before the unit scan, so a reused product does not keep an earlier label.
            p.stockAvailability = ""

            // Links each unit back to its product, since the units were built without one.
            p.uoms.forEach { u -> u.product = p }

            // Only the first unit in tag-descending order with a positive with_inventory flag from
            // the temp table decides the product's inventory state. Flag 1 means with stock and 2
            // means no stock. That unit's trade inventory count, unit name and list index are
            // copied onto the product.
            p.uoms.withIndex().firstOrNull { it.value.withInventoryChecked > 0 }?.let {
                val uomPosition = it.index
                val uom = it.value

                when (uom.withInventoryChecked) {
                    1 -> {
                        p.stockAvailability = "With Stock"
                        p.withInventory = 1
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
                        // Flags above 2 clear only the label and leave the product's other
                        // inventory fields as they were.
                        p.stockAvailability = ""
                    }
                }
            } ?: run {
                // No unit carries a flag, so the product is reset to unchecked. The count -1 is
                // the sentinel that saveTradeInventoryItems treats as nothing to save.
                p.withInventory = 0
                p.withInventoryCount = -1
                p.withInventoryUom = ""
                p.withInventoryUomPosition = 0
            }

            // True only for codes returned by getCoreSkuHighlightCodes, that is, core SKUs this
            // account and branch ordered in the current month.
            p.coreSkuHighlightPrompt = coreSkuHighlightCodes.contains(p.itemCode)
            // Runs last because it removes duplicate units, and the inventory position above was
            // taken from the full list.
            checkForValidUomConversions(p)
        }

        return vaofProducts
    }

    /**
     * PRIORITY, ALL and RPS read the page 1 map, order_breakdown reads the breakdown map, and any
     * other tab reads the page 2 map. null means a new product is created.
     */
    private fun getExistingTransactionProduct(tab: String, productCode: String): VaofProduct? {
        return when (tab) {
            "PRIORITY", "ALL", "RPS" -> transactionItemsPage1[productCode]
            "order_breakdown" -> transactionItemsOrderBreakdown[productCode]
            else -> transactionItemsPage2[productCode]
        }
    }

    /**
     * Loads the units for a whole page in one query and groups them by item code. First it
     * resolves the latest completed visit for the visit's account and branch and, through that,
     * the latest transaction. Two more queries then fill lastOrder and lastTradeInventory, keyed
     * by code::unit.
     */
    private fun getUnitOfMeasuresByProductCodes(
        productCodes: List<String>,
        visit: Visit?,
        pricingSchemeId: Int,
    ): Map<String, List<VaofProductUnitOfMeasure>> {
        if (productCodes.isEmpty()) {
            return emptyMap()
        }

        // One ? per code, e.g. "?,?,?" for three codes. The scheme id is bound ahead of them
        // because its ? comes first, in the JOIN.
        val placeholders = productCodes.joinToString(",") { "?" }
        val latestVisitId = getLatestCompletedVisitId(visit)
        val lastOrderMap = getLastOrderMap(productCodes, getLatestTransactionId(latestVisitId))
        val lastTradeInventoryMap = getLastTradeInventoryMap(productCodes, latestVisitId)
        // linkedMapOf keeps each product's units in query order, which is tag descending.
        val result = linkedMapOf<String, MutableList<VaofProductUnitOfMeasure>>()

        // A pricing scheme row replaces the base list prices through COALESCE only when one exists
        // for the same product, unit and scheme. Conversions are matched on trimmed codes and
        // units. The temp row supplies the entered quantity and the inventory check.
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
                val itemCode = cursor.getString(1)!!
                val unitOfMeasure = cursor.getString(3)!!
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
                    // BigDecimal.valueOf uses the double's shortest decimal form, so a stored 0.1
                    // becomes 0.1 rather than the long binary expansion that BigDecimal(double)
                    // gives.
                    conversionFactor = BigDecimal.valueOf(cursor.getDouble(10))
                    numberOfOrder = BigDecimal.valueOf(cursor.getDouble(11))
                    val tradeInventoryValue = BigDecimal.valueOf(cursor.getDouble(12))
                    withInventoryChecked = cursor.getInt(13)
                    // -1 marks a unit without an inventory check, whatever count the temp row
                    // holds.
                    tradeInventory = if (withInventoryChecked > 0) tradeInventoryValue else BigDecimal.valueOf(-1L)
                    // A unit missing from the last transaction shows a last order of 0, and a unit
                    // with no recorded trade inventory shows -1.
                    lastOrder = lastOrderMap[lookupKey] ?: 0.0
                    lastTradeInventory = lastTradeInventoryMap[lookupKey] ?: -1.0
                }
                result.getOrPut(itemCode) { mutableListOf() }.add(unitOfMeasureItem)
            }
        }

        return result
    }

    /**
     * Returns the core SKUs among the page's codes that this account and branch ordered in the
     * current month. The first query narrows the codes to core_skus. The second joins van
     * transaction items to their transactions by invoice number and compares strftime('%Y-%m',
     * transaction_date) with the period text from DateTimeUtils.parseMonthAndYear, so that text
     * must use the same year-month form for any row to match.
     */
    private fun getCoreSkuHighlightCodes(
        coreSkuHighlightPrompt: Boolean,
        productCodes: List<String>,
        accountCode: String,
        branchCode: String,
    ): Set<String> {
        if (!coreSkuHighlightPrompt || accountCode.isEmpty() || branchCode.isEmpty() || productCodes.isEmpty()) {
            return emptySet()
        }

        val productCodePlaceHolder = productCodes.joinToString(",") { "?" }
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

        // With no core SKUs on this page, the second query is skipped.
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

        // Bind order follows the ? marks: account, branch, period, then one value per core SKU
        // code.
        val params = arrayOf(accountCode, branchCode, currentPeriod, *coreSkuProductCodes.toTypedArray())
        db.rawQuery(orderQuery, params).use { cursor ->
            while (cursor.moveToNext()) {
                orderedProductCodes.add(cursor.getString(0))
            }
        }

        return orderedProductCodes
    }

    /**
     * Finds the most recent visit of this account and branch that has a logout time, judged by the
     * highest online_id. Returns null with no visit or no such log.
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

    /**
     * Returns the highest transaction_id recorded for that visit, or null for a null or empty
     * visit id or when none exists.
     */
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

    /**
     * Maps quantity per code::unit from one transaction. If the same code and unit appear twice,
     * the row read later overwrites the earlier one.
     */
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
                // The key uses the same format as the unit load's lookup key, so each quantity
                // lands on the matching unit.
                result[getProductUomKey(productCode, uom)] = cursor.getDouble(2)
            }
        }

        return result
    }

    /**
     * Maps trade inventory per code::unit for the visit, newest transaction first. The containsKey
     * check keeps that first, newest value and ignores older ones.
     */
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
                if (!result.containsKey(key)) {
                    result[key] = cursor.getDouble(2)
                }
            }
        }

        return result
    }

    /**
     * Composite key joining code and unit with "::", e.g. "A1::CASE".
     */
    private fun getProductUomKey(itemCode: String, unitOfMeasure: String): String {
        return "$itemCode::$unitOfMeasure"
    }


    /**
     * Reads one conversion for a product and unit, matched on trimmed columns, and returns ("", 0)
     * when none exists. BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes
     * 0.1000000000000000055511151231257827...
     */
    private fun getConversion(
        db: SQLiteDatabase,
        itemCode: String,
        unitOfMeasure: String,
    ): Pair<String, BigDecimal> {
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

    /**
     * Per-product form of the unit load: one query for the product's units, then, for each unit, a
     * conversion lookup and, with a visit, a query for the last order and last trade inventory. It
     * fills the same fields as getUnitOfMeasuresByProductCodes and sets the product back link
     * itself.
     */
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

            // -1 marks a unit without an inventory check.
            productUom.tradeInventory = when (productUom.withInventoryChecked > 0) {
                true -> tradeInventoryValue
                else -> BigDecimal.valueOf(-1.0.toLong())
            }

            // Picks the latest completed visit for the account and branch. From it, the query
            // reads this unit's quantity in that visit's latest transaction and the trade
            // inventory from its newest trade inventory row. Without a matching visit log, both
            // fields keep the values the new unit object started with.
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

                if (subCursor.moveToFirst()) {
                    productUom.lastOrder = subCursor.getDouble(
                        getColumnIndex2(
                            subCursor,
                            "LAST_ORDER",
                        ),
                    )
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

    /**
     * Average quantity per purchase of one product in one unit over the three months before the
     * current one. Returns 0.0 without querying when the product's conversions are invalid, or
     * when the inventory or the unit's factor is null. Example: three transactions with 4, 6 and 2
     * units give 12 / 3 = 4.0; no transactions give 0.0.
     */
    fun getAveOrderByUom(
            itemCode: String,
            uom: VaofProductUnitOfMeasure,
            hasValidUomConversion: Boolean,
            inventoryBySmallestUom: BigDecimal?,
            branchCode: String?
    ): Double {

        if (!hasValidUomConversion) {
            return 0.0
        }

        if (inventoryBySmallestUom == null || uom.conversionFactor == null) {
            return 0.0
        }

        // first is the number of distinct transaction ids, held here under the name monthsCount;
        // second is the summed quantity.
        val result = getUserVaofActualSalesVolume(itemCode, uom, branchCode)
        val monthsCount = result.first
        val monthsPurchaseCount = result.second

        var aveOrder = 0.0

        if (monthsCount > 0) {
            aveOrder = monthsPurchaseCount / monthsCount
        }
        return aveOrder
    }

    /**
     * Collects the quantities of one product in one unit from uncancelled van transactions,
     * optionally limited to one branch. Returns the number of distinct transaction ids together
     * with the total quantity.
     */
    fun getUserVaofActualSalesVolume(
            itemCode: String,
            uom: VaofProductUnitOfMeasure,
            branchCode: String?
    ): Pair<Int, Double> {

        val params = mutableListOf<String>()
        val monthsSet = HashSet<String>()

        params.add(uom.unitOfMeasure)
        params.add(itemCode)

        // The branch condition and its value are added together, so the bind list always matches
        // the ? marks: unit, item code, then the optional branch.
        var branchFilter = ""
        if (branchCode != null) {
            branchFilter = " AND b.branch_code = ?"
            params.add(branchCode)
        }

        // The window runs from the month three months before the current one through the month of
        // the last day of the previous month, both inclusive. If today falls in month 6, it covers
        // months 3 to 5.
        val query = ("SELECT a.quantity, b.transaction_id FROM van_account_transaction_items a " +
                " JOIN van_account_transactions b " +
                " ON a.transaction_id = b.transaction_id " +
                "WHERE b.cancelled = 0 " +
                "AND strftime('%Y-%m', b.transaction_date) BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months')) AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) " +
                "AND a.uom = ? " +
                " AND a.product_item_code = ? $branchFilter")

        val cursor = db.rawQuery(query, params.toTypedArray())

        var sum = 0.0
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    val quantity = c.getDouble(c.getColumnIndex2("quantity"))
                    val transactionId = c.getString(c.getColumnIndex2("transaction_id"))
                    // A set, so a transaction with several rows for this product and unit counts
                    // once while all its quantities are still added.
                    monthsSet.add(transactionId)
                    sum += quantity
                } while (c.moveToNext())
            }
        }

        val monthsCount = monthsSet.count()

        return Pair(monthsCount, sum)
    }

    /**
     * Sums sub_w_tax_total over non-cancelled booking orders of the branch whose timestamp falls
     * in the current month, as given by parseMonthAndYear. Returns 0.0 when none match.
     */
    fun getUserBaofActualSalesValue(branchCode: String): Double {
        val params = arrayOf(
            DateTimeUtils.parseMonthAndYear(Date()),
            branchCode
        )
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
                    total += quantity * priceWithTax.toDouble()
                } while (cursor.moveToNext())
            }
            total
        }
    }

    /**
     * Returns (longitude, latitude) text for the visited branch: the branch's own coordinates
     * where set, otherwise those of its location, and otherwise, through the fallback below, a
     * potential account with the same branch code. Returns ("", "") with no visit or when nothing
     * is found.
     */
    fun getVisitedBranchLocation(visit: Visit?): kotlin.Pair<String, String> {
        var branchLocation: kotlin.Pair<String, String> = kotlin.Pair("", "")
        visit?.let { it ->
            val query = db.rawQuery(" SELECT  COALESCE ( branches.longitude,locations.longitude ) AS LONG, " +
                    " COALESCE ( branches.latitude,locations.latitude ) AS LAT " +
                    " FROM branches JOIN locations ON locations.location_code = branches.location_code " +
                    "WHERE code =? " +
                    " AND LONG NOT NULL AND LAT NOT NULL ", arrayOf(it.branchCode))

            // moveToLast takes the last matching row when several are returned.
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

    /**
     * Finds codes of other branches and potential accounts that share the visit's account
     * classification and lie under 5,000 metres from the given point. Both sides of the UNION are
     * matched on classification id or code. The visited branch is excluded, rows without
     * coordinates are skipped, and GROUP BY CODE keeps one row per code.
     */
    private fun getBranchesWithinFiveKm(visit: Visit?,
                                        branchLocation: kotlin.Pair<String, String>): ArrayList<String> {

        val branchWithinFiveKm = ArrayList<String>()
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

                // Strictly under 5,000 metres, so a branch exactly 5 km away is left out. A null
                // code is stored as an empty string.
                if (distance < 5000) {
                    val branchCode = ObjectUtils.firstNonNull(query.getString(3), "")

                    branchWithinFiveKm.add(branchCode)
                }
            }
        }
        query.close()
        return branchWithinFiveKm
    }

    /**
     * Lists the distinct codes of named products that any nearby branch bought in van transactions
     * dated from the start of last month up to the start of this month, as SQLite's DATETIME
     * computes those bounds.
     */
    private fun getAllProductsWithinFiveKm(
        branchesWithinFiveKm: ArrayList<String>,
        orderedProducts: ArrayList<String>
    ): ArrayList<String> {

        val productsWithinFiveKm = ArrayList<String>()

        val arguments = ArrayList<String>()
        for (i in branchesWithinFiveKm.withIndex()) { arguments.add(i.value) }
        for (i in orderedProducts) { arguments.add(i) }

        val itemParam = makePlaceholders(branchesWithinFiveKm.size)
        // The IN list holds one ? per nearby branch, filled from the start of the argument list.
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

    /**
     * Builds the geographic upsell list for a visit step by step, returning an empty list at the
     * first empty step: the visited branch's coordinates, then branches within 5 km, then the
     * products those branches bought last month. Each product starts with the label "Last
     * purchase: ", and a date is appended if the visited branch has bought it. The result follows
     * HashMap iteration order, and each entry's name comes from a separate lookup.
     */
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

        val arguments = ArrayList<String>()
        // The visited branch code comes first, then one value per product, matching the ? marks
        // below.
        arguments.add(visit?.branchCode.toString())
        for (product in allProducts.withIndex()) {
            arguments.add(product.value)
            geographicMap[product.value] = "Last purchase: "
        }

        val itemParam = makePlaceholders(allProducts.size)
        // GROUP BY CODE leaves one row per product bought by the visited branch. Products it never
        // bought keep the bare label.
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
     * Returns the name of the product with this code: the last row's name if several share the
     * code, and "" when none does.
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
     * Builds n comma-separated ? marks, e.g. 3 gives "?,?,?". The capacity 2n - 1 is exactly that
     * length, and any n below 1 gives "".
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

    /**
     * Records a trade inventory count for one product unit in the temp table. If a row for that
     * unit exists and the product's current inventory unit is a different one, the old unit's row
     * count is set to 0 first; then the new unit's count, tab and page are updated. With no row, a
     * new one is inserted with quantity 0, empty prices and with_inventory 1. order is truncated
     * by toInt, so 2.7 stores 2.
     */
    fun insertWithInventoryCountTemp(product: VaofProduct, productUom: String, order: BigDecimal, page: Int, selectedTab: String): Boolean {
        var result = false
        val values = ContentValues()
        if (doProductExist(product.itemCode, productUom)) {
            if (product.withInventoryUom.toString() != productUom) {
                values.put("with_inventory_count", 0)
                db.update("van_sales_order_items_temp",
                        values,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom))
            }

            val values2 = ContentValues()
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

            // insertOrThrow reports failures by throwing SQLException, which this method does not
            // catch.
            result = db.insertOrThrow("van_sales_order_items_temp", null, values).toInt() != -1
        }

        return result
    }

    /**
     * Moves a product's inventory check from its current unit to newUom. For the old unit, it
     * counts that unit's temp rows with quantity 0 to choose between the two paths below. The
     * newUom row is then updated or inserted with with_inventory 1, and the product's count is
     * floored at 0, so -1 becomes 0.
     */
    fun insertWithInventoryUomTemp(product: VaofProduct, newUom: String, page: Int, selectedTab: String): Boolean {
        var result = false
        val values = ContentValues()

        if (doProductExist(product.itemCode, product.withInventoryUom)) {
            if (product.withInventoryUom.toString() != newUom) {
                var itemCount = 0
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

        // values may still hold the old row's cleared flags here. The insert branch puts both of
        // those keys again, so they are overwritten.
        if (doProductExist(product.itemCode, newUom)) {
            val values2 = ContentValues()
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

    /**
     * Saves an ordered quantity and list prices for one product unit. An existing row has its
     * prices, quantity, time and page updated but keeps its stored tab. A missing row is inserted
     * with no inventory check (-1 and 0). If order equals BigDecimal.ZERO and no row exists,
     * nothing is written and true is returned.
     */
    fun insertOrderProductTemp(
        product: VaofProduct,
        productUom: VaofProductUnitOfMeasure,
        order: BigDecimal,
        page: Int,
        selectedTab: String
    ): Boolean {
        val isExist = doProductExist(product.itemCode, productUom.unitOfMeasure)
        if (isExist) {
            val cv = ContentValues()
            cv.put("price_with_tax", productUom.listPriceWithTax.toDouble())
            cv.put("price_without_tax", productUom.listPriceWithoutTax.toDouble())
            cv.put("inserted_datetime", DateTimeUtils.getDateTime())
            cv.put("quantity", order.toDouble())
            cv.put("transaction_page", page)
            return (db.update(
                "van_sales_order_items_temp",
                cv,
                "product_item_code = ? AND uom = ?",
                arrayOf(product.itemCode, productUom.unitOfMeasure)
            )) > 0
        } else {
            if (order.equals(BigDecimal.ZERO)) return true

            val cv = ContentValues()
            cv.put("product_item_code", product.itemCode)
            cv.put("product_name", product.name)
            cv.put("uom", productUom.unitOfMeasure)
            cv.put("quantity", order.toDouble())
            cv.put("price_with_tax", productUom.listPriceWithTax.toDouble())
            cv.put("price_without_tax", productUom.listPriceWithoutTax.toDouble())
            cv.put("with_inventory_count", -1)
            cv.put("with_inventory", "0")
            cv.put("conversion_value", "")
            cv.put("selected_tab", selectedTab)
            cv.put("transaction_page", page)
            cv.put("inserted_datetime", DateTimeUtils.getDateTime())
            return db.insertOrThrow("van_sales_order_items_temp", null, cv)
                .toInt() != -1
        }
    }

    /**
     * True when any purchase order number series row has override above 0.
     */
    fun purchaseOrderEnable(): Boolean {

        val statusQuery =
            "SELECT override FROM purchase_order_number_series WHERE override > 0"
        val cursorStatus = db.rawQuery(statusQuery, null)

        return if (cursorStatus.count > 0) {
            cursorStatus.close()
            true
        } else {
            cursorStatus.close()
            false
        }

    }

    /**
     * Returns the number of today's van transactions plus one; with three today, it returns 4.
     * Today is the text from DateTimeUtils.getDate(), compared with transaction_date in %Y-%m-%d
     * form.
     */
    fun getTotalTransaction(): Int {
        val query =
            "SELECT COUNT(*) FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = ?"
        return db.rawQuery(query, arrayOf(DateTimeUtils.getDate())).use { c ->
            if (c.moveToFirst()) c.getInt(0) + 1 else 0
        }
    }

    /**
     * Deletes the product's temp rows that carry neither an ordered quantity (0) nor an inventory
     * flag (with_inventory 0). The units are read first, then deleted in one statement with one ?
     * per unit.
     */
    private fun deleteWithInventoryNoProduct(productCode: String) {
        val uomList = mutableListOf<String>()

        val uomQuery = """
        SELECT uom 
        FROM van_sales_order_items_temp 
        WHERE quantity = 0 
        AND product_item_code = ?
        AND with_inventory = 0
    """.trimIndent()

        val cursor = db.rawQuery(uomQuery, arrayOf(productCode))

        cursor.use {
            while (it.moveToNext()) {
                val uom = it.getString(it.getColumnIndex2("uom"))
                uomList.add(uom)
            }
        }

        if (uomList.isNotEmpty()) {

            val uomInClause = uomList.joinToString(",") { "?" }

            db.delete(
                "van_sales_order_items_temp",
                "product_item_code = ? AND uom IN ($uomInClause)",
                arrayOf(productCode) + uomList // product code first, then the uoms
            )
        }


    }

    /**
     * Stores the stock check for a product: checked "1" means with stock and "2" means no stock.
     * If a row exists for the product's inventory unit, it is updated. If not, but other rows of
     * the product exist and checked is "2", every row of the product is updated. Otherwise a new
     * row is inserted. Returns whether a row changed.
     */
    fun insertWithInventoryCheckTemp(
        product: VaofProduct,
        checked: String,
        page: Int,
        selectedTab: String
    ): Boolean {
        var desc = false
        val cv = ContentValues()

        // For "1" the count is floored at 0. Any other value passes the count through unchanged,
        // so -1 stays -1.
        var withInve = if (checked == "1") Math.max(0, product.withInventoryCount) else
            product.withInventoryCount

        if (doProductExist(product.itemCode, product.withInventoryUom)) {
            cv.put("with_inventory_count", withInve)
            cv.put("selected_tab", selectedTab)
            cv.put("transaction_page", page)
            // Empty rows of the product are removed before the no-stock flag is written.
            if (checked == "2") {
                deleteWithInventoryNoProduct(product.itemCode)

                cv.put("with_inventory", "2")
                if ((db.update(
                        "van_sales_order_items_temp",
                        cv,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom)
                    )) > 0
                ) desc = true


            } else {
                // Any checked value other than "2" stores flag 1 on the existing row.
                cv.put("with_inventory", "1")
                if ((db.update(
                        "van_sales_order_items_temp",
                        cv,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom)
                    )) > 0
                ) desc = true

            }
        } else if (doProductCodeExist(product.itemCode) && checked == "2") {
            // Reached when the inventory unit has no row but other units of the product do, and
            // only for "2". Every row of the product is flagged no stock with count 0.
            Log.d("VSO_DEBUG", "CHECK here last condition $withInve")
            cv.put("with_inventory", "2")
            cv.put("with_inventory_count", 0)
            cv.put("selected_tab", selectedTab)
            cv.put("transaction_page", page)
            if ((db.update(
                    "van_sales_order_items_temp",
                    cv,
                    "product_item_code = ? ", arrayOf(
                        product.itemCode
                    )
                )) > 0
            ) desc = true

        } else {
            // With no inventory unit chosen yet, the product's first unit is used and written back
            // to the product, so later calls find this row.
            if (product.withInventoryUom.isEmpty()) product.withInventoryUom =
                product.uoms.get(0).unitOfMeasure
            cv.put("product_item_code", product.itemCode)
            cv.put("product_name", product.name)
            cv.put("uom", product.withInventoryUom)
            cv.put("quantity", 0)
            cv.put("price_with_tax", "")
            cv.put("price_without_tax", "")
            cv.put("with_inventory_count", withInve)
            cv.put("with_inventory", checked)
            cv.put("conversion_value", "")
            cv.put("transaction_page", page)
            cv.put("selected_tab", selectedTab)
            cv.put("inserted_datetime", DateTimeUtils.getDateTime())
            desc = db.insertOrThrow(
                "van_sales_order_items_temp", null,
                cv
            ).toInt() != -1
        }
        return desc
    }

    /**
     * True when a temp row exists for this code and unit. COUNT always returns one row, so
     * moveToFirst succeeds.
     */
    private fun doProductExist(productItemCode: String, productUom: String): Boolean {
        val sql =
            "SELECT COUNT(*) FROM van_sales_order_items_temp " +
                    "WHERE product_item_code = ? " +
                    " AND uom = ?"
        val c: Cursor = db.rawQuery(sql, arrayOf(productItemCode, productUom))
        c.moveToFirst()
        val n: Int = c.getInt(0)
        c.close()
        return n > 0
    }

    /**
     * Same check by code alone, across all units.
     */
    private fun doProductCodeExist(productItemCode: String): Boolean {
        val sql =
            "SELECT COUNT(*) FROM van_sales_order_items_temp " +
                    "WHERE product_item_code = ? "
        val c: Cursor = db.rawQuery(sql, arrayOf(productItemCode))
        c.moveToFirst()
        val n: Int = c.getInt(0)
        c.close()
        return n > 0
    }

    /**
     * Sums price_with_tax × quantity over every temp row, whatever its page or tab; 2 × 10.5 plus
     * 1 × 3 gives 24.0.
     */
    fun getGrandTotal(): Double {
        var grandTotal = 0.0
        val sql =
            "SELECT price_with_tax, quantity FROM van_sales_order_items_temp"
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                grandTotal += c.getDouble(c.getColumnIndex2("price_with_tax")) *
                        c.getDouble(c.getColumnIndex2("quantity"))
            } while (c.moveToNext())
        }
        c.close()
        return grandTotal
    }

    /**
     * True when any temp row has a positive quantity or an inventory flag above 0.
     */
    fun hasTempData(): Boolean {
        var bool = false
        val sql =
            "SELECT * FROM van_sales_order_items_temp WHERE (quantity > 0 AND quantity IS NOT NULL ) OR with_inventory > 0 "
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            bool = true
        }
        c.close()
        return bool
    }

    /**
     * Deletes the temp rows saved under the tab being cleared. On page 1, tab indexes 0, 1 and any
     * other map to priority, rps and all. On any other page, 0 and 1 map to cross_sell and
     * up_sell, and any other index clears the whole table. Rows match only if their tab was saved
     * under these same lowercase names.
     */
    fun clearProductTemp(page: Int, currentTabNumber: Int) {
        val selectTab = when (page) {
            1 -> {
                when (currentTabNumber) {
                    0 -> "priority"
                    1 -> "rps"
                    else -> "all"
                }
            }
            else -> {
                when (currentTabNumber) {
                    0 -> "cross_sell"
                    1 -> "up_sell"
                    else -> "clear_all"
                }
            }
        }

        if (selectTab == "clear_all") {
            db.delete("van_sales_order_items_temp", null, null)
        } else {
            db.delete(
                "van_sales_order_items_temp",
                "selected_tab =? ",
                arrayOf(selectTab)
            )

        }

    }

    /**
     * Lists the temp rows with a positive quantity as Sfa2VsoItem lines, looking up the short name
     * for each row. quantity is read as an integer. priceWTax stays the unit price, while
     * priceWoTax receives the line total without tax, and both totals are rounded to two places.
     */
    fun getProductTemp(): List<Sfa2VsoItem> {
        val sql = "SELECT * FROM van_sales_order_items_temp WHERE " +
                "quantity > 0 "

        val list = arrayListOf<Sfa2VsoItem>()
        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                val item = Sfa2VsoItem()
                val itemCode =
                    c.getString(c.getColumnIndex2("product_item_code"))
                val priceWithTax =
                    c.getDouble(c.getColumnIndex2("price_with_tax"))
                val priceWithoutTax =
                    c.getDouble(c.getColumnIndex2("price_without_tax"))
                val quantity =
                    c.getInt(c.getColumnIndex2("quantity"))
                val withInventoryCount = c.getInt(
                    c.getColumnIndex2("with_inventory_count")
                )
                val withInventory =
                    c.getInt(c.getColumnIndex2("with_inventory"))

                val qty = quantity.toDouble()
                val priceWithoutTaxTotal = priceWithoutTax * qty

                item.itemCode = itemCode
                item.shortName = checkProductShortname(itemCode)
                item.uom = c.getString(c.getColumnIndex2("uom"))
                item.quantity = quantity
                item.priceWTax = priceWithTax
                item.priceWoTax = priceWithoutTaxTotal
                item.withInventoryCount = withInventoryCount
                item.withInventory = withInventory
                // Example: 10.125 × 3 = 30.375, which rounds half up to 30.38.
                item.total = roundOffNumber2Decimal(priceWithTax * qty)
                item.totalWoTax = roundOffNumber2Decimal(priceWithoutTaxTotal)

                list.add(item)
            } while (c.moveToNext())
        }
        c.close()
        return list
    }

    /**
     * Returns the short name for a code, or "" when the product is not found.
     */
    private fun checkProductShortname(itemCode: String): String {
        var shortName = ""
        val sql1 =
            "SELECT short_name FROM products WHERE item_code = ?"
        val c1: Cursor = db.rawQuery(sql1, arrayOf(itemCode))
        if (c1.moveToFirst()) {
            shortName =
                c1.getString(c1.getColumnIndex2("short_name"))
        }
        c1.close()
        return shortName
    }

    /**
     * Reads a user's sales target for one month from the column named after that month. month is
     * parsed as a number, so "03" selects MAR. Returns 0.0 when the user has no row for that year.
     */
    fun getUserTargetSalesByValue(
        year: String,
        month: String,
        username: String
    ): Double {
        var targetByValue = 0.0
        // The column name is taken from the fixed month array. A month outside 1 to 12 throws
        // ArrayIndexOutOfBoundsException.
        val monthLongName = getMonth(month.toInt())
        val sql =
            "SELECT $monthLongName FROM sales_target_by_value " +
                    "WHERE username =? " +
                    "AND year =?"
        val c = db.rawQuery(sql, arrayOf(username, year))
        if (c.moveToFirst()) {
            targetByValue = c.getDouble(0)
        }
        c.close()
        return targetByValue
    }

    /**
     * Adds the current month's van and booking sales for the branch, then rounds the sum to two
     * places.
     */
    fun getActualValueMonthFilter(branchCode: String): Double =
        roundOffNumber2Decimal(
            (getUserVaofActualSalesValue(branchCode) + getUserBaofActualSalesValue(
                branchCode
            ))
        )

    /**
     * Returns every product in a deal, with no tab condition, search, account restriction or
     * paging. The deal code is the only bound value.
     */
    fun getAllProductsFilterByDeals(
        coreSkuHighlightPrompt: Boolean,
        dealCode: String,
        visit: Visit?,
        multiAccountPricingSchemeId: Int,
        tab: String
    ): List<VaofProduct> {
        val query = "${getQueryForFields()} WHERE ${dealsWhereClause()}"
        val c = db.rawQuery(query, arrayOf(dealCode))
        val list = makeProductObjectsFromQueryResult(
            coreSkuHighlightPrompt,
            c,
            visit,
            multiAccountPricingSchemeId,
            tab
        )
        c.close()
        return list
    }

    /**
     * Loads every product with any row in the temp table. It passes the order_breakdown tab, so
     * existing objects come from the breakdown map, and it logs the query and build times.
     */
    fun getAllProductsWithData(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        pricingSchemeId: Int
    ): List<VaofProduct> {
        val query =
            "${getQueryForFields()} WHERE products.item_code IN  (SELECT van_sales_order_items_temp.product_item_code FROM van_sales_order_items_temp)"
        val queryStartedAtMs = SystemClock.elapsedRealtime()
        return db.rawQuery(query, null).use { c ->
            val queryElapsedMs = SystemClock.elapsedRealtime() - queryStartedAtMs
            val buildStartedAtMs = SystemClock.elapsedRealtime()
            val list = makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                c,
                visit,
                pricingSchemeId,
                "order_breakdown"
            )
            val buildElapsedMs = SystemClock.elapsedRealtime() - buildStartedAtMs
            Log.d(
                "VSO_TIMING",
                "getAllProductsWithData query=${queryElapsedMs}ms build=${buildElapsedMs}ms rows=${c.count} items=${list.size}"
            )
            list
        }
    }

    /**
     * True when any sales invoice series row has override above 0. saveSeriesCurrentCount uses the
     * same test to pick the row it increments.
     */
    fun saleInvoiceSeriesEnable(): Boolean {

        val statusQuery =
            "SELECT override FROM sales_invoice_number_series WHERE override > 0"
        val cursorStatus = db.rawQuery(statusQuery, null)

        return if (cursorStatus.count > 0) {
            cursorStatus.close()
            true
        } else {
            cursorStatus.close()
            false
        }

    }

    /**
     * Returns today's van transaction count plus one, zero-padded to three digits: with 4 today,
     * it returns "005". Today here is date('now', 'localtime').
     */
    fun vanAccountTransactionChronologicalCount(): String {
        var transactionChronologicalCount = 0
        val sql =
            "SELECT COUNT(*) as transaction_count FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now', 'localtime')"
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            transactionChronologicalCount =
                c.getInt(c.getColumnIndex2("transaction_count")) + 1
        }
        c.close()
        return String.format(Locale.getDefault(), "%03d", transactionChronologicalCount).toString()
    }

    /**
     * Builds the next sales invoice number from the first sales_invoice_number_series row.
     * override picks series 1, 2 or 3, whose from value is the start and whose to value is the
     * end; count is how many numbers have been used. Example: from "5000", to "6000" and count 3
     * give "5003". Once from + count reaches the end, the end value is returned as stored.
     */
    fun vanAccountTransactionCount(): String {
        var nextInvoiceCount = ""
        var count = 0
        var filler = 0
        var isResetCount = false
        var fill = ""
        var resetCountNo = ""
        var countFrom = ""
        var countTo = ""
        val sql = "SELECT * FROM sales_invoice_number_series"
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            when (c.getInt(c.getColumnIndex2("override"))) {
                1 -> {
                    resetCountNo =
                        c.getString(c.getColumnIndex2("first_series_number_from"))
                    nextInvoiceCount =
                        c.getString(c.getColumnIndex2("first_series_number_to"))
                }
                2 -> {
                    resetCountNo =
                        c.getString(c.getColumnIndex2("second_series_number_from"))
                    nextInvoiceCount =
                        c.getString(c.getColumnIndex2("second_series_number_to"))
                }
                3 -> {
                    resetCountNo =
                        c.getString(c.getColumnIndex2("third_series_number_from"))
                    nextInvoiceCount =
                        c.getString(c.getColumnIndex2("third_series_number_to"))
                }
            }

            count = c.getInt(c.getColumnIndex2("count"))
            filler = resetCountNo.length
            // A leading "0" marks a zero-padded series; the digits after it are the fill value
            var isFillFound = false
            // Worked example: for "0001000", index 0 sets isResetCount and index 1 ends the scan
            // with fill "001000", which is 1000, while filler is 7.
            for (index in resetCountNo.indices) {
                if (!isFillFound) {
                    if (resetCountNo.substring(index, index + 1) == "0" && index == 0) {
                        isResetCount = true
                    } else {
                        fill = resetCountNo.substring(index, filler)
                        isFillFound = true
                    }
                }
            }
            countFrom = resetCountNo
            countTo = nextInvoiceCount
        }
        c.close()
        val countFirst = countFrom.toInt() + count
        // The comparison is numeric, so leading zeros in the stored numbers do not affect it; from
        // 1000, to 1005 and count 5 return "1005".
        return if (countFirst >= countTo.toInt()) {
            countTo
        } else {
            if (isResetCount) {
                // A padded series with count 5 on "0001000" gives 5 + 1000 = 1005, formatted to
                // the original width as "0001005".
                val countNext = count + fill.toInt()
                String.format(Locale.getDefault(), "%0${filler}d", countNext).toString()
            } else {
                countFirst.toString()
            }
        }

    }

    /**
     * Adds one to count on the first series row with override above 0, found by its id. Returns
     * false only when no such row with a positive id exists. Once the update runs, any row count
     * it returns, even 0, gives true.
     */
    fun saveSeriesCurrentCount(): Boolean {
        var recordCount = 0
        var count = 0
        var result = -1L
        val statusQuery =
            "SELECT * FROM sales_invoice_number_series WHERE override > 0"
        val cursorStatus = db.rawQuery(statusQuery, null)

        if (cursorStatus.moveToFirst()) {
            recordCount = cursorStatus.getInt(
                cursorStatus.getColumnIndex2("id")
            )
            count =
                cursorStatus.getInt(cursorStatus.getColumnIndex2("count"))
        }

        if (recordCount > 0) {
            val cv = ContentValues()
            cv.put("count", count + 1)
            result = db.update(
                "sales_invoice_number_series",
                cv,
                "id = ? ",
                arrayOf(recordCount.toString())
            ).toLong()
        }

        cursorStatus.close()
        return if (result == -1L) {
            false
        } else {
            true
        }

    }

    /**
     * Writes the transaction header row. has_signature_image only records whether the widget holds
     * a bitmap; the image itself is not saved here. Returns false when insert reports -1.
     */
    fun saveVaofTable(transaction: VanAccountTransaction, signatureWidget: SignatureWidget): Boolean {
        val cv = ContentValues().apply {
            put("warehouse_code", transaction.warehouseCode)
            put("user_id", transaction.userId)
            put("po_number", transaction.poNumber)
            put("sales_invoice_number", transaction.siNumber)
            put("customer_name", transaction.customerName)
            put("customer_email", transaction.customerEmail)
            put("account_code", transaction.accountCode)
            put("account_name", transaction.accountName)
            put("branch_code", transaction.branchCode)
            put("branch_name", transaction.branchName)
            put("company_id", transaction.companyId)
            put("transaction_date", transaction.transactionDate)
            put("transaction_id", transaction.transactionId)
            put("discount_value", transaction.discountValue.toDouble())
            put("fully_paid", transaction.fullyPaid)
            put("auto_generated_invoice", transaction.autoGeneratedInvoice)
            put("visit_id", transaction.visitId)
            put("has_return_from_trade", transaction.hasReturnFromTrade)
            put("summary_status", transaction.summaryStatus)
            put("count_sheet_number", transaction.countSheetNumber)
            put("baof_system_id", transaction.baofSystemId)
            put("credit_status", transaction.creditLimitStatus)
            put("credit_limit_enable", transaction.creditLimitEnable)
            put("has_signature_image", if (signatureWidget.signatureBitmap != null) 1 else 0)
        }

        // -1 if error
        val error = db.insert("van_account_transactions", null, cv)

        if (error < 0) {
            return false
        }

        return true
    }

    /**
     * Writes one van_account_transaction_items row per unit and deducts it from warehouse stock,
     * returning false at the first failed insert or update. Every unit's item code must be a key
     * of transaction.transactionItems, since the !! throws otherwise. Rows written before a
     * failure are not undone here.
     */
    fun saveOrders(items: List<VaofProductUnitOfMeasure>, transaction: VanAccountTransaction): Boolean {
        for (uom in items) {
            val cv = ContentValues()
            val warehouseProduct = transaction.transactionItems[uom.itemCode]!!

            cv.put("product_item_code", uom.itemCode)
            cv.put("uom", uom.unitOfMeasure)
            cv.put("quantity", uom.numberOfOrder.toInt())
            cv.put("stock_availability", warehouseProduct.stockAvailability)
            cv.put("stock_weight", warehouseProduct.stockWeight)
            cv.put("price_with_tax", uom.listPriceWithTax.toDouble())
            cv.put("price_without_tax", uom.listPriceWithoutTax.toDouble())
            cv.put("transaction_id", transaction.transactionId)
            // The -1 sentinel for an unchecked unit is stored as NULL.
            if (uom.tradeInventory.toDouble() >= 0.0) cv.put("trade_inventory", uom.tradeInventory.toDouble())
            else cv.putNull("trade_inventory")
            cv.put("auto_invoice_number", transaction.autoGeneratedInvoice)
            // The conversion factor is stored truncated to an integer, e.g. 12.0 as 12.
            cv.put("conversion_value", uom.conversionFactor.toInt())
            // -1 if error
            val error = db.insert("van_account_transaction_items", null, cv)
            if (error < 0) {
                return false
            }

            // Deduct the ordered quantity (in smallest UoM) from the warehouse stock
            val cv2 = ContentValues()
            // Stock is held in the smallest unit: 2 cases at factor 12 remove 24, so 100 becomes
            // 76. The product object is changed too, so a second unit of the same product is
            // deducted from 76, not from 100.
            val finalInventory: BigDecimal = uom.numberOfOrder.multiply(uom.conversionFactor)
            warehouseProduct.inventoryBySmallestUom = warehouseProduct.inventoryBySmallestUom.subtract(finalInventory)
            cv2.put("product_quantity", warehouseProduct.inventoryBySmallestUom.toDouble())
            val whereClauseProduct = "product_item_code=?"
            val whereArgsProduct = arrayOf(warehouseProduct.itemCode)
            // A result below 1 means the product has no warehouse row, and the save fails.
            val update = db.update("warehouse_products", cv2, whereClauseProduct, whereArgsProduct)
            if (update < 1) {
                return false
            }
        }

        return true
    }

    /**
     * Writes the trade inventory header for a transaction, with user and company data from
     * preferences. Returns false on an insert error.
     */
    fun saveTradeInventory(transaction: VanAccountTransaction): Boolean {
        val cv = ContentValues()
        val companyId = pref.getString("company_id", null)

        val userId = transaction.userId
        val userName = AesHelper.decrypt(pref.getString("username", null))

        cv.put("account_name", transaction.accountName)
        cv.put("account_code", transaction.accountCode)
        cv.put("branch_name", transaction.branchName)
        cv.put("branch_code", transaction.branchCode)
        cv.put("user_id", userId)
        cv.put("user_name", userName)
        cv.put("transaction_id", transaction.transactionId)
        cv.put("transaction_date", transaction.transactionDate)
        cv.put("visit_id", transaction.visitId)
        cv.put("company_id", companyId)

        // -1 if error
        val error = db.insert("van_account_trade_inventories", null, cv)

        if (error < 0) {
            return false
        }

        return true
    }

    /**
     * Saves at most one trade inventory row per product, and only for products whose
     * with_inventory flag is above 0. A positive count saves the row for the product's chosen
     * inventory unit, and a count of 0 saves the first unit's row. A negative count, the unchecked
     * sentinel, saves nothing. Example: count 3 on unit PC saves only the PC row.
     */
    fun saveTradeInventoryItems(products: List<VaofProduct>, transaction: VanAccountTransaction): Boolean {
        for (product in products) {
            val uoms = product.uoms
            val firstUom = uoms.firstOrNull()

            for (uom in product.uoms) {
                // Depends only on the product, so it has the same value for every unit in the
                // loop.
                val hasInventory = product.withInventory > 0

                if (product.withInventoryCount > 0) {
                    // Product has decimal
                    if (product.withInventoryUom == uom.unitOfMeasure) {
                        // The UoM that has inventory
                        if (hasInventory) {
                            if (!saveTradeInventoryByUom(uom, product, transaction)) {
                                return false
                            }
                        }
                    }
                } else if (product.withInventoryCount == 0) {
                    // No Remainder / Decimal
                    if (uom.unitOfMeasure == firstUom!!.unitOfMeasure) {
                        // This is the first UoM
                        if (hasInventory) {
                            if (!saveTradeInventoryByUom(uom, product, transaction)) {
                                return false
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * Inserts one van_account_trade_inventory_products row, storing a negative trade inventory as
     * NULL. Returns true unless insert returns -1.
     */
    private fun saveTradeInventoryByUom(uom: VaofProductUnitOfMeasure, product: VaofProduct,
                                        vanTransaction: VanAccountTransaction): Boolean {
        val companyId = pref.getString("company_id", null).toString()
        val cv = ContentValues()

        cv.put("transaction_id", vanTransaction.transactionId)
        cv.put("transaction_date", vanTransaction.transactionDate)
        cv.put("visit_id", vanTransaction.visitId)
        cv.put("product_name", product.name)
        cv.put("product_item_code", uom.itemCode)
        cv.put("product_uom", uom.unitOfMeasure)
        cv.put("stock_availability", product.stockAvailability)
        cv.put("stock_weight", product.stockWeight)

        if (uom.tradeInventory.toDouble() >= 0.0) cv.put("trade_inventory", uom.tradeInventory.toDouble())
        else cv.putNull("trade_inventory")
        cv.put("company_id", companyId)

        // -1 if error
        val error = db.insert("van_account_trade_inventory_products", null, cv)

        return error > -1
    }

    fun saveReturnableTransaction(transaction: VanAccountTransaction, totalItemCount: BigDecimal,
                                  totalItemValue: BigDecimal,
                                  returnFromTradeTransactionAutoGeneratedDeviceId: String): Boolean {
        val cv = ContentValues()

        val username = AesHelper.decrypt(pref.getString("username", ""))
        val warehouseName = pref.getString("warehouse_name", "").toString()

        cv.put("account_code", transaction.accountCode)
        cv.put("account_name", transaction.accountName)
        cv.put("branch_code", transaction.branchCode)
        cv.put("branch_name", transaction.branchName)
        cv.put("transaction_date", transaction.transactionDate)
        cv.put("warehouse_name", warehouseName)
        cv.put("warehouse_code", transaction.warehouseCode)
        cv.put("audience_name", transaction.customerName)
        cv.put("audience_email", transaction.customerEmail)
        cv.put("user_id", transaction.userId)
        cv.put("user_name", username)
        cv.put("company_id", transaction.companyId)

        // Hardcoded
        cv.put("has_change_product", 0)
        cv.put("product_status", 1)
        cv.put("product_out_doc_num", "")
        cv.put("return_condition", 0)
        cv.put("trade_product_count", 0)
        cv.put("trade_product_total_value", 0)
        cv.put("van_product_count", totalItemCount.toDouble())
        cv.put("van_product_total_value", totalItemValue.toDouble())
        cv.put("device_auto_generated_id", returnFromTradeTransactionAutoGeneratedDeviceId)
        cv.put("van_account_transaction_id", transaction.transactionId)
        cv.put("van_account_transaction_auto_generated_invoice", transaction.autoGeneratedInvoice)
        cv.put("from_van_account_transaction", 1)

        // -1 if error
        val error = db.insert("return_from_trade_transactions", null, cv)
        return error >= 0
    }

    /**
     * Writes one trade product row per returned unit, sums the quantities and values, and writes
     * the product's stock to warehouse_products. Returns (true, [quantity sum, value sum]); for
     * example, 2 at 50 and 1 at 30 give [3, 130]. Returns (false, null) at the first failure. Each
     * unit's code must be a key of transaction.transactionItems.
     */
    fun saveReturnFromTradeItems(items: List<VaofProductUnitOfMeasure>, transaction: VanAccountTransaction,
                                 returnFromTradeTransactionAutoGeneratedDeviceId: String): Pair<Boolean, Array<BigDecimal?>?> {
        var sumOfReturnTradeQty = BigDecimal.ZERO
        var sumOfReturnTradeVal = BigDecimal.ZERO

        for (uom in items) {
            val cv = ContentValues()

            val warehouseProduct = transaction.transactionItems[uom.itemCode]!!

            cv.put("return_from_trade_transaction_id", returnFromTradeTransactionAutoGeneratedDeviceId)
            cv.put("trade_quantity", uom.returnFromTrade.toDouble())
            cv.put("product_item_code", warehouseProduct.itemCode)
            cv.put("price_with_tax", uom.listPriceWithTax.toDouble())
            cv.put("price_without_tax", uom.listPriceWithoutTax.toDouble())
            cv.put("product_name", warehouseProduct.name)
            cv.put("uom", uom.unitOfMeasure)
            cv.put("company_id", transaction.companyId)
            cv.put("return_from_trade_auto_generated_id", returnFromTradeTransactionAutoGeneratedDeviceId)

            // -1 if error
            val error = db.insert("return_from_trade_trade_products", null, cv)
            if (error < 0) {
                return Pair(false, null)
            }

            val cv2 = ContentValues()
            // The stock written is the product's current inventoryBySmallestUom as it stands; this
            // method does not add the returned quantities to it.
            cv2.put("product_quantity", warehouseProduct.inventoryBySmallestUom.toDouble())

            val qtyWithReturnTrans = uom.returnFromTrade
            sumOfReturnTradeQty = sumOfReturnTradeQty.add(qtyWithReturnTrans)

            // The value of each line uses the list price with tax.
            val valWithReturnTrans = qtyWithReturnTrans.multiply(uom.listPriceWithTax)
            sumOfReturnTradeVal = sumOfReturnTradeVal.add(valWithReturnTrans)

            // Update the warehouse product if it exists, otherwise insert it
            val whereClause2 = "product_item_code=?"
            val whereArgs2 = arrayOf(warehouseProduct.itemCode)
            // queryNumEntries counts the product's warehouse rows. A new row takes the product's
            // first unit as its unit_of_measure and replaces any conflicting row.
            if (DatabaseUtils.queryNumEntries(db, "warehouse_products", whereClause2, whereArgs2) > 0) {
                val update = db.update("warehouse_products", cv2, whereClause2, whereArgs2)
                if (update < 1) {
                    return Pair(false, null)
                }
            } else {
                cv2.put("product_item_code", warehouseProduct.itemCode)
                cv2.put("unit_of_measure", warehouseProduct.uoms[0].unitOfMeasure)
                val error2 = db.insertWithOnConflict("warehouse_products", null, cv2, SQLiteDatabase.CONFLICT_REPLACE)

                if (error2 < 0) {
                    return Pair(false, null)
                }
            }
        }

        return Pair(true, arrayOf(sumOfReturnTradeQty, sumOfReturnTradeVal))
    }

    /**
     * Writes the missed-information header for the transaction. Returns true unless insert returns
     * -1.
     */
    fun saveMissedInformation(transaction: VanAccountTransaction): Boolean {
        val cv = ContentValues()
        val companyId = pref.getString("company_id", null)
        val username = AesHelper.decrypt(pref.getString("username", null))

        cv.put("account_name", transaction.accountName)
        cv.put("account_code", transaction.accountCode)
        cv.put("branch_name", transaction.branchName)
        cv.put("branch_code", transaction.branchCode)
        cv.put("username", username)
        cv.put("transaction_id", transaction.transactionId)
        cv.put("transaction_date", transaction.transactionDate)
        cv.put("visit_id", transaction.visitId)
        cv.put("company_id", companyId)

        // -1 if error
        val error = db.insert("van_account_transaction_missed_informations", null, cv)

        return error >= 0
    }

    /**
     * Writes one row per unit, storing a negative missed opportunity as NULL. The first failed
     * insert ends the loop with false.
     */
    fun saveMissedOpportunity(items: List<VaofProductUnitOfMeasure>, transaction: VanAccountTransaction): Boolean {
        for (uom in items) {
            val cv = ContentValues()

            cv.put("transaction_id", transaction.transactionId)
            cv.put("transaction_date", transaction.transactionDate)
            cv.put("visit_id", transaction.visitId)
            cv.put("product_item_code", uom.itemCode)
            cv.put("uom", uom.unitOfMeasure)
            if (uom.missedOpportunity.toDouble() >= 0.0) cv.put("missed_opportunity", uom.missedOpportunity.toDouble())
            else cv.putNull("missed_opportunity")

            // -1 if error
            val error = db.insert("van_account_transaction_missed_items", null, cv)
            if (error < 0) {
                return false
            }
        }

        return true
    }

    /**
     * Links an image file name to a generated system id, stamped with the current time. The insert
     * result is not checked.
     */
    fun saveImageFileName(autoGeneratedId: String, fileName: String) {
        val cv = ContentValues().apply {
            put("system_id", autoGeneratedId)
            put("image_name", fileName)
            put("date_created", DateTimeUtils.getDateTime())
        }

        db.insert("baof_images", null, cv)
    }

    /**
     * 1 maps to JAN and 12 to DEC. The result becomes a column name in getUserTargetSalesByValue.
     */
    private fun getMonth(month: Int): String {
        val monthStringArr = arrayOf(
            "JAN", "FEB", "MAR", "APR","MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT","NOV", "DEC")

        return monthStringArr[month-1]
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before rounding. So 1.005, stored as
     * 1.00499999..., rounds to 1.0, while 30.375, stored exactly, rounds half up to 30.38.
     */
    private fun roundOffNumber2Decimal(count: Double): Double {
        return BigDecimal(count).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    companion object {
        /**
         * Log tag for the getAllProducts timing line; getAllProductsWithData writes the same text
         * as a literal.
         */
        private const val TIMING_TAG = "VSO_TIMING"
        private const val CLIENT_ACCOUNTS = "client_accounts."
        private const val VAN_TRANSACTION = "van_account_transactions."
        private const val VAN_ITEMS = "van_account_transaction_items."
        private const val LOCATIONS = "locations."
        private const val QUICK_MAP_POTENTIAL_ACCOUNTS = "quick_map_potential_accounts."
        private const val BRANCHES = "branches."
        private const val PRODUCTS = "products."
    }

}
