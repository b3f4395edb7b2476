package com.renbedor.android.sfa2_vso.repository

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.vaof.DbModelOfProducts
import com.renbedor.android.vaof.VaofProduct

/**
 * Builds the product-list queries for the van sales order screens and works out the page counts
 * and pricing scheme that go with them.
 */
class Sfa2VsoRepository(context: Context) {

    private var db: SQLiteDatabase
    private var pref: SharedPreferences

    private var transactionItemsPage1 = hashMapOf<String, VaofProduct>()
    private var transactionItemsPage2 = hashMapOf<String, VaofProduct>()
    private var transactionItemsOrderBreakdown = hashMapOf<String, VaofProduct>()

    init {
        db = RenbedorDatabase.getInstance(context).writableDatabase
        pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes the caller makes to it
     * show up here.
     */
    fun setupUserInputsPage1(mTransactionItems: HashMap<String, VaofProduct>) {
        this.transactionItemsPage1 = mTransactionItems
    }

    fun setupUserInputsPage2(mTransactionItems: HashMap<String, VaofProduct>) {
        this.transactionItemsPage2 = mTransactionItems
    }

    fun setupUserInputsOrderBreakdown(mTransactionItems: HashMap<String, VaofProduct>) {
        this.transactionItemsOrderBreakdown = mTransactionItems
    }

    /**
     * Returns one page of products for a tab, starting at row startingIndex. It fetches up to 21
     * rows, one more than the 20-row page that the page count divides by. For example,
     * startingIndex 40 asks for rows 41 to 61.
     */
    fun getAllProducts(coreSkuHighlightPrompt: Boolean, visit: Visit?, searchFilter: String?, searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, pricingSchemeId: Int, tab: String, startingIndex: Int) : List<VaofProduct> {
        // A null or empty keyword becomes a bare "%", which matches every non-null value in the
        // search column.
        val param: String = if (searchKeyword.isNullOrEmpty()) "%" else "%$searchKeyword%"
        // Only one value is bound below, for the LIKE placeholder, so no other fragment in this
        // query may add a '?'.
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
            // use closes the cursor even if building the items throws.
            db.rawQuery(sql, arrayOf(param)).use { cursor ->
                val queryMs = SystemClock.elapsedRealtime() - queryStartedAt
                val buildStartedAt = SystemClock.elapsedRealtime()
                val items = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, pricingSchemeId, tab)
                val buildMs = SystemClock.elapsedRealtime() - buildStartedAt
                // Reading cursor.count walks the whole result set, so its cost lands after the
                // build time that is measured.
                Log.d(TIMING_TAG, "getAllProducts tab=$tab query=${queryMs}ms build=${buildMs}ms rows=${cursor.count} items=${items.size}")
                items
            }
        } catch (e: Exception) {
            Log.e("SQL", "Error executing query", e)
            return listOf()
        }
    }

    /**
     * Counts the rows matching the same filters as getAllProducts and turns the count into 20-row
     * pages. It has no try, so a query error reaches the caller.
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
        val values = arrayOf<String>(String.format("%%%s%%", searchKeyword))
        val cursor = db.rawQuery(queryString, values)

        // Only the first row is read. The count query is expected to return a single row.
        while (cursor.moveToNext()) {
            count = cursor.getDouble(0)
            // The division is done in Double so it rounds up instead of truncating. For example,
            // 41 rows gives ceil(2.05) = 3 pages, and 0 rows gives 0 pages.
            pageNumbers = Math.ceil((count / 20)).toInt()
            break
        }
        cursor.close()
        return pageNumbers
    }

    /**
     * Every branch returns its JOIN, if any, followed by a WHERE clause that is left open, because
     * callers append " AND ..." straight after it. The NOT IN subqueries drop lines already
     * entered in van_sales_order_items_temp with a quantity or inventory above 0. Under SQL rules,
     * a NULL product_item_code in such a subquery makes NOT IN match no product. In the date
     * tests, AND binds tighter than OR, so a row passes when today is inside its from/to range, or
     * when both dates are empty strings.
     */
    private fun getTransactionalProduct(tab: String, visit: Visit?) : String {
        // RPS and PRIORITY put tab straight into the SQL, and here it can only be the literal that
        // matched. UPSELL keeps only products with a sku_upsell row whose code is not a single
        // space: an unmatched LEFT JOIN gives NULL, and NULL != ' ' is not true. UPSELL also hides
        // items already on page 1 or picked on the cross_sell tab. PRIORITY compares against the
        // date eight hours ahead of UTC, while RPS, ALL and page_1's RPS part use the plain UTC
        // date. PRIORITY also has no empty-date fallback. page_1 joins
        // transactional_product_categories, so a product with several category rows can come back
        // once per row.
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
                // The cross-sell codes are placed inline in the SQL rather than bound, so the bind
                // count used by the callers stays the same.
                val crossSellCodes = getGeographicUpsell(visit).map { it.productCode }
                // With no codes, this still returns a WHERE clause that callers can chain " AND
                // ..." onto, but it matches nothing. It also skips the sku_upsell join.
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
     * Returns -1 when there is no visit, or when the account has no assignment row that applies.
     * When the user-group setting is on, that scheme id replaces the account's assignments
     * entirely.
     */
    fun getMultiAccountPricingSchemeId(visit: Visit?) : Int {

        if(visit == null)  return -1
        var isBranchAssigned = false

        // The third argument is the value used when the setting is absent, so an absent setting
        // falls through to the per-account lookup.
        if (GeneralSettingsTable.getSettings(db, "multiple_account_pricing_user_group", false)) {
            return DbModelOfProducts.getMapUserGroupSchemeId(db)
        }

        // Sorting by branch_code ASC puts NULL and empty codes first in SQLite, so the fallback
        // rows are read before any branch rows. If several fallback rows exist, the last one read
        // is kept.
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
                // The first row whose branch matches the visit's branch wins and ends the scan.
                // For example, with rows (''→5, 'B1'→7), a visit at B1 gets 7, a visit at B2 gets
                // 5, and an account with no rows gets -1.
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
     * This is the same page query as getAllProducts, narrowed to one product group. Values are
     * bound in textual order: the group id fills the placeholder in productGroupWhereClause, and
     * the keyword fills the LIKE. The group clause therefore has to stay ahead of the LIKE, and no
     * fragment before it may add a '?'.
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
        // Both values are wrapped for LIKE: the keyword gets a '%' on each side, so "cola" becomes
        // "%cola%". The group id is bound as given.
        val values = arrayOf<String>(productGroupId, String.format("%%%s%%", searchKeyword))
        val cursor = db.rawQuery(queryString, values)
        val new_products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return new_products
    }

    /**
     * Here the information filter comes before the LIKE instead of after it. The group id must
     * still be the first placeholder in the SQL, so the information filter must add none.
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
            // The same 20-row rounding as getAllProductsPageCount, for example 20 rows gives 1
            // page and 21 rows gives 2.
            pageNumbers = Math.ceil((count / 20)).toInt()
            break
        }
        cursor.close()
        return pageNumbers
    }

    companion object {
        private const val TIMING_TAG = "VSO_TIMING"
        /**
         * Each prefix ends with a dot so a column name can be appended directly to qualify it.
         */
        private const val CLIENT_ACCOUNTS = "client_accounts."
        private const val VAN_TRANSACTION = "van_account_transactions."
        private const val VAN_ITEMS = "van_account_transaction_items."
        private const val LOCATIONS = "locations."
        private const val QUICK_MAP_POTENTIAL_ACCOUNTS = "quick_map_potential_accounts."
        private const val BRANCHES = "branches."
        private const val PRODUCTS = "products."
    }

}
