/*
 * Reads products, units of measure, prices, stock and sales history from SQLite to build paged
 * product lists with matching page counts, plus lookups for prices, pricing schemes, weekly orders
 * and stock checks. Most list methods combine a base SELECT, one selection clause, a LIKE search
 * on the column from getSearchColumnFromFilter, a placeholder-free clause from
 * getInformationFilterWhereClause and the optional clause from getAccountProducts, then page with
 * LIMIT offset, 20. Each count method applies the same filters to a COUNT and rounds up.
 * makeProductObjectsFromQueryResult turns rows into VaofProduct objects and reuses those in the
 * map set by setupUserInputs, so that call must come first for existing objects to be reused.
 */
package com.renbedor.android.vaof_new_layout

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.VanOrderItemsModel
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import java.math.BigDecimal

/**
 * Keeps no database handle of its own. Nearly every method takes the SQLiteDatabase from the
 * caller and closes each cursor it opens before returning. getShortName and getProductPriceWithTax
 * instead fetch the database through RenbedorDatabase.getInstance. The only mutable state is
 * transactionItems.
 */
class VaofRepository {

    /**
     * Maps item code to product and is consulted for every row in
     * makeProductObjectsFromQueryResult. A row whose code is a key is answered with the stored
     * object itself, without re-reading its units, prices or sales, so whatever the caller has set
     * on that object is what the page shows. It starts empty, so without setupUserInputs every row
     * is built fresh.
     */
    private var transactionItems: HashMap<String, VaofProduct> = hashMapOf()

    /**
     * Replaces the map reference rather than copying entries. Later puts and removals on the
     * caller's map are therefore seen by the next list call, and the previous map is dropped.
     */
    fun setupUserInputs(mTransactionItems: HashMap<String, VaofProduct>) {
        transactionItems = mTransactionItems
    }

    // limit on one page
    private val PRODUCTS_PER_PAGE = 20

    /**
     * Base for every product list: all products columns plus the warehouse product_quantity. The
     * LEFT JOIN keeps products that have no warehouse row, with a NULL quantity, and a product
     * with two warehouse rows comes back twice. Callers append " WHERE ..." directly after it, so
     * the string must not contain a WHERE of its own.
     */
    private fun getQueryForFields(): String {
        return "SELECT products.*,product_quantity FROM products LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code"
    }

    /**
     * Count counterpart with the identical FROM and join, so a WHERE built for a list gives the
     * number of list rows. COUNT(products.online_id) skips rows whose online_id is NULL.
     */
    private fun getQueryForFieldsCount(): String {
        return "SELECT  COUNT(products.online_id) FROM products LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code"
    }

    /**
     * Selection by product group. Its single ? is bound to the group id, which is why the callers
     * put that id first in their argument arrays, ahead of the search keyword.
     */
    private fun productGroupWhereClause(): String {
        return "products.item_code IN  (SELECT pg_products.item_code FROM pg_products WHERE pg_products.product_group_id = ?)"
    }

    /**
     * Same shape as the product group clause but against must_carry_product_items, keyed by
     * product_code. Its ? takes the must-carry group id, which must be the first argument.
     */
    private fun mustCarryWhereClause(): String {
        return "products.item_code IN  (SELECT must_carry_product_items.product_code FROM must_carry_product_items WHERE must_carry_product_items.must_carry_product_id = ?)"
    }

    /**
     * Exact brand match, bound to the brand id that its two callers place first.
     */
    private fun brandWhereClause(): String {
        return "products.brand = ?"
    }

    /**
     * Inlines the codes as a quoted list instead of placeholders, so it adds no arguments. With no
     * codes the result is "products.item_code IN ()", which SQLite accepts and treats as false, so
     * no product matches.
     */
    private fun withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales: Array<String?>): String {
        val productCodesForInClause = generateInClauseOfProductWithHistoricalSales(
            itemCodesOfProductWithHistoricalSales
        )
        return "products.item_code IN ($productCodesForInClause)"
    }

    /**
     * Builds the quoted, comma-separated list by hand: each code goes through escapeSqlLiteral and
     * is wrapped in single quotes. Example: [A1, B'2] gives 'A1','B''2'. A null entry becomes
     * 'null', the four-letter text, not SQL NULL. Empty input returns an empty string.
     */
    private fun generateInClauseOfProductWithHistoricalSales(productCodes: Array<String?>): String {
        if (productCodes.isEmpty()) {
            return ""
        }
        val resultBuilder = StringBuilder("'")
        resultBuilder.append(escapeSqlLiteral(productCodes[0]))
        resultBuilder.append("'")
        for (i in 1 until productCodes.size) {
            resultBuilder.append(",'")
            resultBuilder.append(escapeSqlLiteral(productCodes[i]))
            resultBuilder.append("'")
        }
        return resultBuilder.toString()
    }

    /**
     * Turns the ranked code array into a CASE that gives each code its 1-based rank, so ORDER BY
     * ... ASC reproduces the order from getProductCodesOfProductWithHistoricalSales. Example: [X,
     * Y] gives CASE products.item_code WHEN 'X' THEN 1 WHEN 'Y' THEN 2 END. A code not in the
     * array would get NULL, but callers also restrict rows to the same array.
     */
    private fun generateOrderByClauseForProductsWithHistoricalSalesQuery(productCodes: Array<String?>?): String {
        if (productCodes == null || productCodes.isEmpty()) {
            // With no codes the ORDER BY becomes " 1 ", which SQLite reads as the first result
            // column. The IN () clause built from the same empty array already leaves no rows to
            // sort.
            return " 1 "
        }
        val resultBuilder = StringBuilder("CASE products.item_code")
        for (i in productCodes.indices) {
            resultBuilder.append(" WHEN '")
            resultBuilder.append(escapeSqlLiteral(productCodes[i]))
            resultBuilder.append("' THEN ")
            resultBuilder.append(i + 1)
        }
        resultBuilder.append(" END ")
        return resultBuilder.toString()
    }

    /**
     * Ranks the product codes this account bought at this branch, highest first. Each half of the
     * UNION ALL groups by code and unit. Volume is the summed quantity times that unit's
     * uom_conversions value, and value is price times summed quantity. The outer query adds both
     * halves per code and sorts on total_ plus sortColumn, so sortColumn has to be volume or value
     * to name a real column. Example: 10 units at conversion 12 from invoices and 5 at 12 from van
     * sales give total_volume 180. A unit without a conversion row yields NULL volume, which SUM
     * ignores.
     */
    private fun getProductCodesOfProductWithHistoricalSales(
        db: SQLiteDatabase,
        sortColumn: String,
        branchCode: String,
        accountCode: String
    ): Array<String?> {
        // union all the van product table and the actual invoice table and group by the prod code for sorting
        val historicalSalesProductCodes: ArrayList<String?>
        // The four arguments follow the placeholder order: branch and account code for the invoice
        // half, then the same pair for the van half. sortColumn is spliced into the text, not
        // bound.
        val c: Cursor = db.rawQuery(
            "SELECT product_code, SUM(volume) AS total_volume, SUM(value) AS total_value " +
                    "FROM (" +
                    "SELECT product_code AS product_code," +
                    "SUM(actual_invoice_items.quantity)*(SELECT value FROM uom_conversions " +
                    "WHERE uom_conversions.product_code = actual_invoice_items.product_code " +
                    "AND uom_conversions.uom_from = actual_invoice_items.unit_of_measure) AS volume," +
                    "actual_invoice_items.price* SUM(quantity) AS value " +
                    " FROM actual_invoice_items " +
                    "LEFT JOIN actual_invoices ON actual_invoices.invoice_number=actual_invoice_items.invoice_number " +
                    "WHERE branch_code=? " +
                    " AND client_account_code=? " +
                    " GROUP BY product_code, unit_of_measure " +
                    "UNION ALL " +
                    "SELECT product_item_code AS product_code," +
                    "SUM(van_account_transaction_items.quantity)*(SELECT value FROM uom_conversions " +
                    "WHERE uom_conversions.product_code = van_account_transaction_items.product_item_code " +
                    "AND uom_conversions.uom_from = van_account_transaction_items.uom) AS volume," +
                    "van_account_transaction_items.price_with_tax* SUM(quantity) AS value " +
                    " FROM van_account_transaction_items " +
                    "LEFT JOIN van_account_transactions ON van_account_transactions.transaction_id=van_account_transaction_items.transaction_id " +
                    "WHERE branch_code=? " +
                    " AND account_code=? " +
                    " GROUP BY product_code, uom" +
                    ")" +
                    " GROUP BY product_code " +
                    " ORDER BY total_$sortColumn DESC"
            ,
            arrayOf(
                branchCode,
                accountCode,
                branchCode,
                accountCode
            )
        )
        // Only column 0, the code, is kept. Its position in the list is the rank that later
        // becomes the CASE order, so insertion must follow the cursor order.
        historicalSalesProductCodes = ArrayList()
        while (c.moveToNext()) {
            historicalSalesProductCodes.add(c.getString(0))
        }
        c.close()
        return historicalSalesProductCodes.toTypedArray()
    }

    /**
     * Subquery form of the document-sequence selection, used by the page count. The list method
     * instead joins document_sequence_items so it can sort by the sequence column. The join yields
     * one row per matching sequence item, while IN yields one row per product.
     */
    private fun documentSequenceWhereClause(): String {
        return "products.item_code IN  (SELECT document_sequence_items.product_code FROM document_sequence_items WHERE document_sequence_items.document_sequence_online_id = ?)"
    }

    /**
     * Products that appear in the deal's conditions. The ? takes the deal code.
     */
    private fun dealsWhereClause(): String {
        return "products.item_code IN  (SELECT deals_conditions.product_code FROM deals_conditions WHERE deals_conditions.deal_code = ?)"
    }

    /**
     * Products flagged active = 1 for one branch. Its ? is the branch code argument.
     */
    private fun activeProductsWhereClause(): String {
        return "products.item_code IN  (SELECT products_active_inactive_per_branches.product_code FROM products_active_inactive_per_branches WHERE products_active_inactive_per_branches.active = 1 AND products_active_inactive_per_branches.branch_code =?)"
    }

    /**
     * Products flagged active = 1 in the branch-independent table. It has no placeholder, so
     * pairing it with the branch clause still needs just one argument.
     */
    private fun activeProductsWhereClauseV2(): String {
        return "products.item_code IN  (SELECT products_active_inactives.product_code FROM products_active_inactives WHERE products_active_inactives.active = 1) "
    }

    /**
     * A branch row counts when its carried flag equals the first argument and its dates allow it.
     * Today's date, compared as YYYY-MM-DD text, must lie between validity_start and validity_end
     * inclusive, unless validity_start is NULL or empty, which makes the row open-ended. The
     * second ? is the branch code.
     */
    private fun carriedProductsWhereClause(): String {
        return "products.item_code IN  (SELECT products_carried_per_branches.product_code FROM " +
                "products_carried_per_branches WHERE products_carried_per_branches.carried = ? " +
                "AND products_carried_per_branches.branch_code =?  AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )))"
    }

    /**
     * With carried = true, keeps products that have a branch row valid today, by the same date
     * test as carriedProductsWhereClause but with no check of the carried flag. With carried =
     * false, keeps products that have no row at all for the branch, whatever its dates. A product
     * whose only branch row is outside its validity window is in neither list. Both forms have
     * exactly one ? for the branch code.
     */
    private fun carriedProductsWhereClauseV2(carried: Boolean): String {
        return if (carried) {
            "products.item_code IN  (SELECT products_carried_per_branches.product_code FROM " +
                    "products_carried_per_branches WHERE products_carried_per_branches.branch_code =?  AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )))"
        } else {
            "products.item_code NOT IN  (SELECT product_code FROM " +
                    "products_carried_per_branches WHERE branch_code = ?)"
        }
    }

    /**
     * Inlines the caller's codes as a quoted list, so no argument is added. An empty list gives IN
     * (  ), which matches nothing.
     */
    private fun geographicUpsellWhereClause(itemCode: ArrayList<String>): String {
        return "products.item_code IN ( ${makeItemCodeListForSqlParam(itemCode.toTypedArray())} ) "
    }

    /**
     * Builds the same text as geographicUpsellWhereClause from its own code list.
     */
    private fun missedTopAndSKuUpsellWhereClause(itemCode: ArrayList<String>): String {
        return "products.item_code IN ( ${makeItemCodeListForSqlParam(itemCode.toTypedArray())} ) "
    }

    // information filter specific query
    private fun informationFilterWithStock(): String {
        // A product without a warehouse row has a NULL quantity and fails this test, so it is
        // treated as out of stock.
        return "warehouse_products.product_quantity > 0"
    }

    // information filter specific query
    private fun informationFilterWithoutStock(): String {
        // Counterpart of the with-stock test: no warehouse row, or a quantity of exactly 0. A
        // negative quantity passes neither filter.
        return "(warehouse_products.product_quantity IS NULL  OR warehouse_products.product_quantity = 0)"
    }

    // information filter specific query
    private fun informationFilterReturnable(): String {
        return "products.returnable=1"
    }

    // information filter specific query
    private fun informationFilterWithSpecificItemCodes(itemCodes: Array<String>): String {
        // Restricts to the codes passed in as informationFilterParams. With none, IN () matches
        // nothing.
        return "products.item_code IN (" + makeItemCodeListForSqlParam(itemCodes) + ")"
    }

    /**
     * Products listed in offline_suggested_order with function_type 1. There is no placeholder.
     */
    private fun informationFilterWithSuggestedOrder():String{
        return "products.item_code IN ( SELECT product_code FROM offline_suggested_order WHERE function_type = 1)"
    }

    // query for order input
    fun getOrderInput(
        db: SQLiteDatabase,
        itemCode: String,
        uom: String,
        systemId: String
    ): Int {
        // Matches the assignment row by item code, unit and system id, bound in that order.
        val query = ("SELECT * FROM baof_assign_to_van_order_items WHERE item_code =? "
                + " AND unit =? "
                + " AND system_id =? ")
        val arg = arrayOf(itemCode, uom, systemId)
        val c: Cursor = db.rawQuery(query, arg)
        // If several rows match, the loop leaves the value of the last one read. With no match the
        // result stays 0.
        var NoOfOrder = 0
        while (c.moveToNext()) {
            NoOfOrder = c.getInt(c.getColumnIndex2("no_of_order"))
        }
        c.close()
        return NoOfOrder
    }

    // assigned items whose products have no stock
    fun getBaofItems(
        db: SQLiteDatabase,
        systemId: String
    ): List<Pair<String, String>> {
        // Returns (item code, unit) pairs for the system's assigned items that have no product
        // with positive stock. GROUP BY product_name, unit collapses repeats to one pair per name
        // and unit, taking item_code and unit from one row of each group.
        val list: MutableList<Pair<String, String>> = mutableListOf()
        val query = ("SELECT * FROM baof_assign_to_van_order_items WHERE system_id =? "
                + " AND item_code NOT IN ("
                + getItemCodeQuantity()
                + ") GROUP BY product_name,unit")
        val arg = arrayOf(systemId)
        val c: Cursor = db.rawQuery(query, arg)
        while (c.moveToNext()) {
            val itemCode = c.getString(c.getColumnIndex2("item_code"))
            val unit = c.getString(c.getColumnIndex2("unit"))
            list.add(Pair(itemCode, unit))
        }
        c.close()
        return list
    }

    /**
     * Item codes with a warehouse quantity above 0. A product with no warehouse row is excluded
     * here, so getBaofItems reports its assigned items.
     */
    private fun getItemCodeQuantity(): String{
        return "SELECT item_code FROM products LEFT JOIN warehouse_products ON item_code = product_item_code WHERE product_quantity > 0"
    }

     // get all products page for baof
    fun getAllProductsV2(
        db: SQLiteDatabase,
        visit: Visit?,
        systemId: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?,
        informationFilterParams: Array<String>,
        multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Unpaged list limited to products assigned to systemId, sorted by name. Unlike the paged
        // lists it adds no getAccountProducts clause. The arguments are the keyword and then
        // systemId, matching the LIKE ? that comes before the system_id ? in the text. The
        // information clause adds none.
        val query = (getQueryForFields()
                + " WHERE " + getSearchColumnFromFilter(searchFilter)
                + " LIKE ? AND " + getInformationFilterWhereClause(
            db,
            visit,
            informationFilter,
            informationFilterParams
        )
                + " AND products.item_code IN( SELECT item_code FROM " +
                "baof_assign_to_van_order_items WHERE system_id =? )"
                + " ORDER BY name"
                )
        // Wraps the keyword in % on both sides for a substring match, so cola becomes %cola%. A
        // null keyword is formatted as %null%. If getSearchColumnFromFilter returned null, the
        // text null is concatenated in its place, the test becomes NULL LIKE ..., and no row
        // matches.
        val args = arrayOf(String.format("%%%s%%", searchKeyword), systemId)

        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get all products page
    fun getAllProducts(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, searchFilter: String?,
        searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Clause order is fixed: the search LIKE, AND, the information clause, then the account
        // clause, which brings its own leading AND or is empty, then ORDER BY name and LIMIT
        // offset, count. A null visit looks up account code ''. A visit whose accountCode is null
        // throws at the !! before any query runs.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .append(" ORDER BY name LIMIT ?,?")
            .toString()
        // Arguments follow the placeholders: keyword, offset, page size. pageNumber is zero-based,
        // so page 2 gives offset 40 and returns rows 41 to 60 by name.
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )

        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of all products page
    fun getAllProductsPageCount(
        db: SQLiteDatabase, visit: Visit?, searchFilter: String?,
        searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>
    ): Int {
        // Rebuilds the getAllProducts WHERE on the COUNT base without ORDER BY or LIMIT, so the
        // only argument is the keyword.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            // The count is read as a double so the division is not integer division. 41 products
            // give 2.05, rounded up to 3 pages; exactly 40 give 2; 0 give 0. With no row the
            // result stays 0.
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by product group
    fun getProductsFilterByProductGroup(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int,
        productGroupId: String, searchFilter: String?, searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // The product group clause comes first, so its id is the first argument, followed by the
        // keyword, offset and page size.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(productGroupWhereClause())
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            productGroupId,
            String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by product group
    fun getProductsFilterByProductGroupPageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        productGroupId: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // The information clause comes before the search LIKE here, the reverse of the list
        // method. Because that clause carries no ?, the arguments still line up as group id, then
        // keyword.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(productGroupWhereClause())
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            productGroupId, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get all products page by Deals
    fun getAllProductsFilterByDeals(
        db: SQLiteDatabase, dealCode: String, visit: Visit?, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Returns every product in the deal, with no search, information filter, account
        // restriction, paging or ORDER BY, so row order is whatever SQLite returns.
        val query = getQueryForFields() +
                " WHERE " + dealsWhereClause()
        val args = arrayOf(dealCode)
        val c = db.rawQuery(query, args)
        val resultList =
            makeProductObjectsFromQueryResult(db, c, visit, multiAccountPricingSchemeId)
        c.close()
        return resultList
    }

    // get products page by Deals
    fun getProductsFilterByDeals(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int,
        dealCode: String, searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Same composition as the product group list, with the deal clause in front. dealCode is
        // the first argument.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(dealsWhereClause())
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            dealCode, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by Deals
    fun getProductsFilterByDealsPageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        dealCode: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the deal list. The deal code binds first and the keyword second.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(dealsWhereClause())
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            dealCode, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by must carry
    fun getProductsFilterByMustCarry(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, mustCarryProductGroupId: String,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // The must-carry group id binds first, then the keyword, offset and page size.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(mustCarryWhereClause())
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            mustCarryProductGroupId, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by must carry
    fun getProductsFilterByMustCarryPageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        mustCarryProductGroupId: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the must-carry list, with the same two arguments in the same order.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(mustCarryWhereClause())
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by must carry with historical sales
    fun getProductsFilterByMustCarryWithHistoricalSales(
        db: SQLiteDatabase,
        visit: Visit?,
        pageNumber: Int,
        mustCarryProductGroupId: String,
        sortingColumn: String,
        searchFilter: String?,
        searchKeyword: String?, informationFilter: String?, informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Runs two queries. The first ranks sales for the visit's branch and account; the second
        // lists must-carry products restricted to the ranked codes and sorted by rank. A null
        // visit ranks with empty codes. A visit with a null branch or account code throws at the
        // !!.
        val accountCode = if (visit != null) visit.accountCode else ""
        val branchCode = if (visit != null) visit.branchCode else ""
        val itemCodesOfProductWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(
            db, sortingColumn, branchCode!!, accountCode!!
        )
        //order the products by sales contribution
        val orderByClauseForProductWithHistoricalSales =
            generateOrderByClauseForProductsWithHistoricalSalesQuery(
                itemCodesOfProductWithHistoricalSales
            )
        // The IN list and CASE are literal text, so the only arguments are the must-carry id,
        // keyword, offset and page size. Sorting by rank replaces sorting by name.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(mustCarryWhereClause())
            .append(" AND ")
            .append(withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales))
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY ")
            .append(orderByClauseForProductWithHistoricalSales)
            .append(" ASC ")
            .append(" LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            mustCarryProductGroupId, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c = db.rawQuery(query, args)
        val resultList =
            makeProductObjectsFromQueryResult(db, c, visit, multiAccountPricingSchemeId)
        c.close()
        return resultList
    }

    //  get page count of products page by must carry with historical sales
    fun getProductsFilterByMustCarryWithHistoricalSalesPageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        mustCarryProductGroupId: String,
        sortingColumn: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Repeats the ranking query so the count covers the same ranked codes as the list.
        // sortingColumn changes only the order of the codes, not which codes are ranked.
        val accountCode = if (visit != null) visit.accountCode else ""
        val branchCode = if (visit != null) visit.branchCode else ""
        val itemCodesOfProductWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(
            db, sortingColumn, branchCode!!, accountCode!!
        )
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(mustCarryWhereClause())
            .append("  AND ")
            .append(withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales))
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by brand
    fun getProductsFilterByBrand(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, brandId: String,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // The brand id binds first, then the keyword, offset and page size.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(brandWhereClause())
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            brandId, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by brand
    fun getProductsFilterByBrandPageCount(
        db: SQLiteDatabase, visit: Visit?, brandId: String,
        searchFilter: String?, searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the brand list. The arguments are the brand id, then the keyword.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(brandWhereClause())
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db,
                    visit,
                    informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            brandId, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page with historical sales
    fun getProductsWithHistoricalSales(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, sortColumn: String,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Lists only products with sales history for this branch and account, ordered by their
        // rank on the sortColumn total rather than by name.
        val accountCode = if (visit != null) visit.accountCode else ""
        val branchCode = if (visit != null) visit.branchCode else ""
        val itemCodesOfProductWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(
            db, sortColumn, branchCode!!, accountCode!!
        )
        //order the products by sales contribution
        val orderByClauseForProductWithHistoricalSales =
            generateOrderByClauseForProductsWithHistoricalSalesQuery(
                itemCodesOfProductWithHistoricalSales
            )
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales))
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY ")
            .append(orderByClauseForProductWithHistoricalSales)
            .append(" ASC ")
            .append(" LIMIT ?, ?")
            .toString()
        // There is no selection id here because the ranked codes are inlined. The arguments are
        // the keyword, offset and page size.
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c = db.rawQuery(query, args)
        val resultList =
            makeProductObjectsFromQueryResult(db, c, visit, multiAccountPricingSchemeId)
        c.close()

        return resultList
    }

    // get page count of products page with historical sales
    fun getProductsWithHistoricalSalesCount(
        db: SQLiteDatabase,
        visit: Visit?,
        sortColumn: String,
        visitInfo: Visit?,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // The ranking reads branch and account from visitInfo, while the information filter and
        // account restriction use visit. Callers must pass matching visits for the count to agree
        // with getProductsWithHistoricalSales.
        val accountCode = if (visitInfo != null) visitInfo.accountCode else ""
        val branchCode = if (visitInfo != null) visitInfo.branchCode else ""
        val itemCodesOfProductWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(
            db, sortColumn, branchCode!!, accountCode!!
        )
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales))
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by active
    fun getProductsFilterByActive(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, branchCode: String,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // The two active clauses are wrapped in parentheses because AND binds tighter than OR.
        // Without them, the search, information and account tests would apply only to the
        // branch-independent clause. Only the branch clause has a ?, bound to branchCode.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE (")
            .append(activeProductsWhereClause())
            .append(" OR ")
            .append(activeProductsWhereClauseV2())
            .append(") AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            branchCode, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by active
    fun getProductsFilterByActivePageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        branchCode: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the active list, using the same parenthesised OR. The arguments are the branch
        // code, then the keyword.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE (")
            .append(activeProductsWhereClause())
            .append("  OR ")
            .append(activeProductsWhereClauseV2())
            .append(") AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            branchCode, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by document sequence
    fun getProductsFilterByDocumentSequence(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, documentSequenceOnlineId: String,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Joins document_sequence_items instead of using the IN subquery so that its sequence
        // column can drive ORDER BY sequence. document_sequence_online_id is bound first.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code ")
            .append(" WHERE document_sequence_online_id = ? ")
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY sequence LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            documentSequenceOnlineId, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by document sequence
    fun getProductsFilterByDocumentSequencePageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        documentSequenceOnlineId: String,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Counts with the IN form of the sequence clause, which counts each product once.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(documentSequenceWhereClause())
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            documentSequenceOnlineId, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by carried
    fun getProductsFilterByCarried(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, branchCode: String,
        carried: Boolean, searchFilter: String?, searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // carriedProductsWhereClauseV2 picks the carried or not-carried form. Either form has one
        // ? for the branch code, which is bound first.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(carriedProductsWhereClauseV2(carried))
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            branchCode, String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by carried
    fun getProductsFilterByCarriedPageCount(
        db: SQLiteDatabase,
        visit: Visit?,
        branchCode: String,
        carried: Boolean,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the carried list. The branch code binds first and the keyword second,
        // whichever form is chosen.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(carriedProductsWhereClauseV2(carried))
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            branchCode, String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by geographic upsell
    fun getProductsFilterByGeographicUpsell(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, itemCode: ArrayList<String>,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // The upsell codes are inlined, so the arguments are only the keyword, offset and page
        // size. An empty code list returns no rows.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(geographicUpsellWhereClause(itemCode))
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by geographic upsell
    fun getProductsFilterByGeographicUpsellCount(
        db: SQLiteDatabase,
        visit: Visit?,
        itemCode: ArrayList<String>,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the geographic upsell list. The keyword is the only argument.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(geographicUpsellWhereClause(itemCode))
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    // get products page by missed top and sku upsell
    fun getProductsFilterByMissedTopAndSkuUpsell(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, itemCode: ArrayList<String>,
        searchFilter: String?, searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Same composition as the geographic upsell list, with its own code list inlined.
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(missedTopAndSKuUpsellWhereClause(itemCode))
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    // get page count of products page by missed top and sku upsell
    fun getProductsFilterByMissedTopAndSkuUpsellCount(
        db: SQLiteDatabase,
        visit: Visit?,
        itemCode: ArrayList<String>,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        // Count for the missed top and SKU list. The keyword is the only argument.
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(missedTopAndSKuUpsellWhereClause(itemCode))
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    /**
     * Maps the search-field label to a products column. Any other label, or null, gives null,
     * which the callers concatenate as the text null.
     */
    private fun getSearchColumnFromFilter(filter: String?): String? {
        if (filter != null) {
            when (filter) {
                "Name" -> return "products.name"
                "Code" -> return "products.item_code"
                "Short name" -> return "products.short_name"
                "Bar code" -> return "products.barcode"
                "Brand" -> return "products.brand"
                "Keyword" -> return "products.keywords"
                "Description" -> return "products.description"
            }
        }
        return null
    }

    /**
     * Returns an extra WHERE condition for the chosen information filter. None of the returned
     * clauses contains a ?, and every caller relies on this when building its argument array;
     * values are inlined instead. A null or unknown label yields 1, which is always true, so "AND
     * 1" leaves the rows unchanged.
     */
    private fun getInformationFilterWhereClause(
        db: SQLiteDatabase, visitInfo: Visit?, informationFilter: String?,
        itemCodes: Array<String>
    ): String {
        if (informationFilter != null) {
            when (informationFilter) {
                "Products with stock" -> return informationFilterWithStock()
                "Products without stock" -> return informationFilterWithoutStock()
                "Returnable" -> return informationFilterReturnable()
                "Products with order", "Products with inputs" -> return informationFilterWithSpecificItemCodes(
                    itemCodes
                )
                "Stock availability = no stock", "Stock weight = high", "Stock availability = with stock", "Stock weight = medium", "Stock weight = low" -> return informationFilterWithSpecificItemCodes(
                    itemCodes
                )

                // products with historical sales, by volume
                "6,3,1 > 0" -> {

                    // For this label, the visit's sales ranking by volume is computed and turned
                    // into an IN list, so products without sales for that branch and account drop
                    // out. A null visit ranks with empty branch and account codes.
                    val accountCode = if (visitInfo != null) visitInfo.accountCode else ""
                    val branchCode = if (visitInfo != null) visitInfo.branchCode else ""
                    val sortColumn = "volume"

                    val itemProductCodesOfHistoricalSales =getProductCodesOfProductWithHistoricalSales(db, sortColumn,branchCode!!, accountCode!!)

                    return withHistoricalSalesWhereClause(itemProductCodesOfHistoricalSales)

                }
                "Products with suggested order" -> return informationFilterWithSuggestedOrder()
            }
        }
        return "1"
    }

    /**
     * Products listed in core_skus. There is no placeholder.
     */
    private fun coreSkusWhereClause(): String {
        return "products.item_code IN  (SELECT core_skus.product_code FROM core_skus)"
    }

    /**
     * Core SKU list. The selection clause has no ?, so the arguments are the keyword, offset and
     * page size.
     */
    fun getProductsFilterByCoreSkus(
        db: SQLiteDatabase, visit: Visit?, pageNumber: Int, searchFilter: String?,
        searchKeyword: String?, informationFilter: String?,
        informationFilterParams: Array<String>, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        val query = StringBuilder()
            .append(getQueryForFields())
            .append(" WHERE ")
            .append(coreSkusWhereClause())
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ? ")
            .append(" AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!, db
                )
            )
            .append(" ORDER BY name LIMIT ?, ?")
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword),
            Integer.toString(pageNumber * PRODUCTS_PER_PAGE),
            Integer.toString(PRODUCTS_PER_PAGE)
        )
        val c: Cursor = db.rawQuery(query, args)
        val resultList = makeProductObjectsFromQueryResult(
            db,
            c,
            visit,
            multiAccountPricingSchemeId
        )
        c.close()

        return resultList
    }

    /**
     * Count for the core SKU list, with the keyword as the only argument.
     */
    fun getProductsFilterByCoreSkusCount(
        db: SQLiteDatabase,
        visit: Visit?,
        searchFilter: String?,
        searchKeyword: String?,
        informationFilter: String?, informationFilterParams: Array<String>
    ): Int {
        val query = StringBuilder()
            .append(getQueryForFieldsCount())
            .append(" WHERE ")
            .append(coreSkusWhereClause())
            .append("  AND ")
            .append(
                getInformationFilterWhereClause(
                    db, visit, informationFilter,
                    informationFilterParams
                )
            )
            .append(" AND ")
            .append(getSearchColumnFromFilter(searchFilter))
            .append(" LIKE ?")
            .append(
                getAccountProducts(
                    (if (visit != null) visit.accountCode else "")!!,
                    db
                )
            )
            .toString()
        val args = arrayOf(
            String.format("%%%s%%", searchKeyword)
        )
        val c: Cursor = db.rawQuery(query, args)
        var totalPages = 0
        if (c.moveToNext()) {
            val totalProducts = c.getDouble(0)
            totalPages = Math.ceil(totalProducts / PRODUCTS_PER_PAGE.toDouble()).toInt()
        }
        c.close()

        return totalPages
    }

    /**
     * Walks the cursor from its current position to the end; the caller owns the cursor and closes
     * it afterwards. Rows whose code is in transactionItems are answered with that object. Other
     * rows get a new VaofProduct with columns, units, conversions, last-order data and average
     * sales. Each new product costs one unit query, plus a conversion query per unit, plus a
     * last-order query per unit when there is a visit, plus the average-sales query. A page of 20
     * products with 3 units each and a visit runs 20 × (1 + 3 + 3 + 1) = 160 queries.
     */
    private fun makeProductObjectsFromQueryResult(
        db: SQLiteDatabase, c: Cursor, visit: Visit?, multiAccountPricingSchemeId: Int
    ): List<VaofProduct> {
        // Sized to the cursor's row count, which equals the number of items added because each row
        // adds exactly one product.
        val resultList: MutableList<VaofProduct> = ArrayList(c.count)
        while (c.moveToNext()) {
            val product = VaofProduct()
            product.itemCode = c.getString(c.getColumnIndex2("item_code"))
            //Get the product from the main transactionItems list
            if (transactionItems.containsKey(product.itemCode)) {
                // The reused object is added as it is, skipping unit loading and conversion
                // checks, so its uoms and default uom are whatever it already has.
                resultList.add(transactionItems[product.itemCode]!!)
                continue
            }
            product.onlineId = c.getLong(c.getColumnIndex2("online_id"))
            product.name = (c.getString(c.getColumnIndex2("name")))
            product.companyCode = c.getString(c.getColumnIndex2("company_code"))
            product.barcode = c.getString(c.getColumnIndex2("barcode"))
            product.brand = (c.getString(c.getColumnIndex2("brand")))
            product.category = c.getString(c.getColumnIndex2("category"))
            product.product_family = c.getString(c.getColumnIndex2("product_family"))
            product.principal = c.getString(c.getColumnIndex2("principal"))
            product.productDescription = c.getString(c.getColumnIndex2("description"))
            product.productGroupId = c.getInt(c.getColumnIndex2("product_group_id"))
            product.companyId = c.getString(c.getColumnIndex2("company_id"))
            // BigDecimal(double) keeps the exact binary value of the double, so a stored 0.1
            // becomes 0.1000000000000000055511151231257827..., while whole quantities convert
            // exactly.
            product.inventoryBySmallestUom = BigDecimal(
                c.getDouble(c.getColumnIndex2("product_quantity"))
            )
            // True only when the column holds 1; 0 and any other value give false.
            product.returnable = (c.getInt(c.getColumnIndex2("returnable")) == 1)
            // add uoms with conversions to product
            product.uoms = getUnitOfMeasures(db, product, visit, multiAccountPricingSchemeId)
            // Units must be loaded before checkForValidUomConversions, which reads their
            // conversions and removes repeated units. The default unit is then taken from the
            // trimmed list, whose first entry has the highest tag because of the ORDER BY tag DESC
            // in getUnitOfMeasures.
            product.averageSales = getAverageSales(db, visit, product)
            // check of uom conversions (multiple uom balance)
            checkForValidUomConversions(product)
            //Set default uom for product
            if (product.hasValidUomConversion && !product.uoms.isEmpty()) {
                //If there are valid uom conversions set default to the first uom
                product.uom = product.uoms[0]
            } else if (product.uoms.isEmpty()) {
                //If there are no uoms, set default uom
                product.uom = null
            }
            // At this point product.uom is the first unit when conversions are valid and units
            // exist, null when there are no units, and unchanged from the object's existing value
            // when conversions are invalid.
            resultList.add(product)
        }
        return resultList
    }

    /**
     * Loads every unit of the product, highest tag first. Prices come through COALESCE from the
     * pricing scheme's row for this product and unit when one exists, otherwise from product_uoms.
     * A scheme id of -1 from getMultiAccountPricingSchemeId matches a scheme row only if one has
     * that id. TRIM lets stored codes with surrounding spaces still match product.itemCode.
     * Columns are read by position, so the index reads must follow the SELECT order.
     */
    private fun getUnitOfMeasures(
        db: SQLiteDatabase, product: VaofProduct, visit: Visit?, pricingSchemeId: Int
    ): List<VaofProductUnitOfMeasure> {
        val uomList: MutableList<VaofProductUnitOfMeasure> = ArrayList()
        // get all uoms of product
        val c: Cursor = db.rawQuery(
            "SELECT "
                    + "product_uoms.online_id,product_uoms.item_code,product_uoms.tag,product_uoms.unit_of_measure,product_uoms.suggested_retail_price,product_uoms.suggested_retail_gross_profit,product_uoms.suggested_retail_gross_margin,"
                    + "COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax),"
                    + "COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax)"
                    + " FROM product_uoms"
                    + " LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code"
                    + " AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure"
                    + " AND multiple_account_pricing_products.pricing_scheme_id = ? "

                    + " WHERE TRIM(product_uoms.item_code)= ? " +
                    " ORDER BY product_uoms.tag DESC",
            arrayOf(pricingSchemeId.toString(), product.itemCode)

        )
        while (c.moveToNext()) {
            val productUom = VaofProductUnitOfMeasure()
            productUom.onlineId = c.getInt(0)
            productUom.itemCode = c.getString(1)
            productUom.tag = c.getInt(2)
            productUom.unitOfMeasure = c.getString(3)
            productUom.suggestedRetailPrice = BigDecimal(c.getDouble(4))
            productUom.suggestedRetailGrossProfit = BigDecimal(c.getDouble(5))
            productUom.suggestedRetailGrossMargin = BigDecimal(c.getDouble(6))
            // Prices pass through a double, so each BigDecimal holds the double's exact binary
            // value.
            productUom.listPriceWithTax = BigDecimal(c.getDouble(7))
            productUom.listPriceWithoutTax = BigDecimal(c.getDouble(8))

            productUom.product = product
            //Get the conversion of the uom
            val conversion = getConversion(
                db, productUom.itemCode, productUom.unitOfMeasure
            )
            // getConversion returns '' and zero when no conversion row exists. For a product with
            // more than one unit, checkForValidUomConversions then marks it invalid, because ''
            // does not equal the highest-tagged unit and the factor is not above 0.
            productUom.conversionTo = conversion.first
            productUom.conversionFactor = conversion.second
            // get for last order and last trade inventory
            if (visit != null) {
                // Finds the latest logged-out visit for the account and branch, by highest
                // online_id. LAST_ORDER is this item and unit's quantity in that visit's
                // highest-numbered van transaction. LAST_TRADE_INVENTORY is the trade inventory
                // from the first of that visit's records for the item and unit, highest
                // transaction_id first. Arguments follow the placeholders: item and unit for each
                // subquery, then account and branch.
                val c2: Cursor = db.rawQuery(
                    " SELECT"
                            + " visit_location_logs.visit_number,"
                            + "("
                            + " SELECT (SELECT quantity"
                            + " FROM van_account_transaction_items"
                            + " WHERE van_account_transaction_items.transaction_id = "
                            + " van_account_transactions.transaction_id"
                            + " AND van_account_transaction_items.product_item_code =? " //item code
                            + " AND van_account_transaction_items.uom =? )" //uom

                            + " FROM van_account_transactions"
                            + " WHERE visit_id = visit_number"
                            + " ORDER BY"
                            + " van_account_transactions.transaction_id DESC"
                            + " LIMIT 1"
                            + ")LAST_ORDER,"

                            + "("
                            + " SELECT"
                            + " van_account_trade_inventory_products.trade_inventory"
                            + " FROM"
                            + " van_account_trade_inventory_products"
                            + " WHERE"
                            + " van_account_trade_inventory_products.product_item_code =? "
                            + " AND van_account_trade_inventory_products.product_uom =? "
                            + " AND van_account_trade_inventory_products.visit_id"
                            + " = visit_location_logs.visit_number"
                            + " ORDER BY"
                            + " van_account_trade_inventory_products.transaction_id DESC"
                            + ")LAST_TRADE_INVENTORY"
                            + " FROM visit_location_logs"
                            + " WHERE"
                            + " visit_location_logs.client_account_code =? " //account code
                            + " AND visit_location_logs.branch_code =? " //branch code
                            + " AND visit_location_logs.date_logged_out IS NOT NULL "
                            + " ORDER BY"
                            + " visit_location_logs.online_id DESC"
                            + " LIMIT 1",
                    arrayOf(
                        productUom.itemCode,
                        productUom.unitOfMeasure,
                        productUom.itemCode,
                        productUom.unitOfMeasure,
                        visit.accountCode.toString(),
                        visit.branchCode
                    )
                )
                // With no logged-out visit, lastOrder and lastTradeInventory keep the values the
                // new object already had.
                if (c2.moveToFirst()) {
                    productUom.lastOrder =
                        c2.getDouble(c2.getColumnIndex2("LAST_ORDER"))
                    productUom.lastTradeInventory =
                        c2.getDouble(c2.getColumnIndex2("LAST_TRADE_INVENTORY"))
                }
                c2.close()
            }
            uomList.add(productUom)
        }
        c.close()
        return uomList
    }

    // target uom and conversion factor of a product's uom, from the uom_conversions table
    private fun getConversion(
        db: SQLiteDatabase, itemCode: String, unitOfMeasure: String
    ): Pair<String, BigDecimal> {
        // These defaults are returned when no conversion row matches: an empty target unit and a
        // factor of zero. Both columns are trimmed before comparing, and only the first matching
        // row is used.
        var conversionTo = ""
        var conversionFactor = BigDecimal.ZERO
        val c: Cursor = db.rawQuery(
            "SELECT uom_to,value FROM uom_conversions WHERE TRIM(product_code) = ? " +
                    " AND " + " TRIM(uom_from) = ? ",
            arrayOf(itemCode, unitOfMeasure)
        )
        if (c.moveToFirst()) {
            conversionTo = c.getString(0)
            conversionFactor = BigDecimal(c.getDouble(1))
        }
        c.close()
        return Pair(conversionTo, conversionFactor)
    }

    /**
     * Variant that gets the conversion target and factor through a LEFT JOIN on uom_conversions in
     * the same query, rather than one getConversion call per unit, and loads no last-order or
     * trade-inventory data. Unlike getConversion, the join compares untrimmed codes, and a unit
     * with several conversion rows appears once per row.
     */
    private fun getUnitOfMeasures_V2(
        db: SQLiteDatabase,
        product: VaofProduct,
        visit: Visit?,
        pricingSchemeId: Int
    ): List<VaofProductUnitOfMeasure> {
        val uomList: MutableList<VaofProductUnitOfMeasure> = ArrayList()
        // get all uoms of product
        val c: Cursor = db.rawQuery(
            "SELECT "
                    + "product_uoms.online_id,product_uoms.item_code,product_uoms.tag,product_uoms.unit_of_measure,product_uoms.suggested_retail_price,product_uoms.suggested_retail_gross_profit,product_uoms.suggested_retail_gross_margin,"
                    + "uom_conversions.uom_to,uom_conversions.value,"
                    + "COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax),"
                    + "COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax)"
                    + " FROM product_uoms "
                    + "LEFT JOIN uom_conversions "
                    + "ON product_uoms.item_code = uom_conversions.product_code AND product_uoms.unit_of_measure = uom_conversions.uom_from "
                    + "LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code "
                    + "AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure "
                    + "AND multiple_account_pricing_products.pricing_scheme_id = ? "
                    + " WHERE TRIM(product_uoms.item_code)= ?  ORDER BY product_uoms.tag DESC",
            arrayOf(pricingSchemeId.toString(), product.itemCode)
        )
        while (c.moveToNext()) {
            val productUom = VaofProductUnitOfMeasure()
            productUom.onlineId = c.getInt(0)
            productUom.itemCode = c.getString(1)
            productUom.tag = c.getInt(2)
            productUom.unitOfMeasure = c.getString(3)
            productUom.suggestedRetailPrice = BigDecimal(c.getDouble(4))
            productUom.suggestedRetailGrossProfit = BigDecimal(c.getDouble(5))
            productUom.suggestedRetailGrossMargin = BigDecimal(c.getDouble(6))
            // Columns 7 and 8 come from the LEFT JOIN, so they are NULL for a unit with no
            // conversion row. They push the price columns to 9 and 10.
            productUom.conversionTo = c.getString(7)
            productUom.conversionFactor = BigDecimal(c.getDouble(8))
            productUom.listPriceWithTax = BigDecimal(c.getDouble(9))
            productUom.listPriceWithoutTax = BigDecimal(c.getDouble(10))


            productUom.product = product
            uomList.add(productUom)
        }
        c.close()
        return uomList
    }

    // list of all uoms of a specific product
    private fun getUomConversions(db: SQLiteDatabase, productCode: String): LinkedHashMap<String, BigDecimal> {
        // uom conversion, LinkedHashMap = retains insertion order
        val uomConversionMap = LinkedHashMap<String, BigDecimal>()
        // The inner join to product_uoms keeps only conversions for units the product actually
        // has. Rows with deleted_status other than 0 are skipped, and the rest are ordered by the
        // unit's tag, highest first.
        val query =
            "SELECT uom_conversions.uom_from,uom_conversions.value FROM uom_conversions " +
                    "JOIN product_uoms ON uom_conversions.product_code = product_uoms.item_code " +
                    "AND uom_conversions.uom_from = product_uoms.unit_of_measure "+
                            "WHERE uom_conversions.product_code=? AND uom_conversions.deleted_status=0" +
                            " ORDER BY product_uoms.tag DESC"

        val c: Cursor = db.rawQuery(query, arrayOf(productCode))
        while (c.moveToNext()) {
            // stores the uom and the value of conversion but its in decimal
            val uomFrom = c.getString(0)
            // The value is read as text and parsed, then passed through a double before becoming a
            // BigDecimal.
            val uomConversionFactorDecimal = BigDecimal(c.getString(1).toDouble())
            // If a unit appears twice, the later value replaces the earlier one while the key
            // keeps its first position in the LinkedHashMap.
            uomConversionMap[uomFrom] = uomConversionFactorDecimal
        }
        c.close()
        return uomConversionMap
    }

    /**
     * Sets hasValidUomConversion and removes repeated units. A product with exactly one unit is
     * valid with no checks. Otherwise each unit, repeats included, must convert to the
     * highest-tagged unit with a factor above 0, so the highest unit itself needs a row converting
     * to itself. Example: CS tag 3 converting to CS with factor 1 and PC tag 1 converting to CS
     * with factor 12 is valid; if PC converted to PK, or CS had no row, it is not. With no units
     * the loops do nothing and the flag stays true.
     */
    private fun checkForValidUomConversions(product: VaofProduct) {
        var hasValidConversions = true
        if (product.uoms.size != 1) {
            val usedUom: MutableList<String> = ArrayList()
            val uomToRemove: MutableList<VaofProductUnitOfMeasure> = ArrayList()
            //Find highest tagged uom
            var hightestTaggedUom: String? = null
            // Starting at Int.MIN_VALUE lets any tag win. The strict > keeps the first unit met
            // when tags tie.
            var hightestTaggedUomValue = Int.MIN_VALUE
            for (productUom in product.uoms) {
                if (productUom.tag > hightestTaggedUomValue) {
                    hightestTaggedUom = productUom.unitOfMeasure
                    hightestTaggedUomValue = productUom.tag
                }
            }
            //End search for hights tagged uom
            for (productUom in product.uoms) {
                if (hasValidConversions) {
                    // Checks stop once one unit fails, but the loop keeps running to collect
                    // repeats.
                    if ((productUom.conversionTo == null) || (productUom.conversionTo != hightestTaggedUom) || (productUom.conversionFactor.toDouble() <= 0.0)) {
                        hasValidConversions = false
                    }
                }
                // Repeats are found by unit name, and the first occurrence in list order stays.
                if (usedUom.contains(productUom.unitOfMeasure)) {
                    uomToRemove.add(productUom)
                    continue
                }
                usedUom.add(productUom.unitOfMeasure)
            }
            // Removal happens after the loop so product.uoms is not modified while it is being
            // iterated.
            product.uoms.removeAll(uomToRemove)
            uomToRemove.clear()
            usedUom.clear()
        }
        product.hasValidUomConversion = hasValidConversions
    }

    /**
     * Gives the same output as generateInClauseOfProductWithHistoricalSales for non-null codes:
     * each code escaped, single-quoted and joined by commas, so [A, B] gives 'A','B'. An empty
     * array gives an empty string, so callers produce IN ().
     */
    private fun makeItemCodeListForSqlParam(itemCodes: Array<String>): String {
        if (itemCodes.size == 0) {
            return ""
        }
        val sb = StringBuilder()
        sb.append(String.format("'%s'", escapeSqlLiteral(itemCodes[0])))
        for (i in 1 until itemCodes.size) {
            sb.append(",")
            sb.append(String.format("'%s'", escapeSqlLiteral(itemCodes[i])))
        }
        return sb.toString()
    }

    // doubles single quotes so the value stays inside its quoted SQL string literal
    private fun escapeSqlLiteral(value: String?): String {
        // A null value returns the bare text null, and since callers wrap it in quotes it ends up
        // as the string 'null'. Example: it's becomes it''s.
        return value?.replace("'", "''") ?: "null"
    }

    /**
     * Chooses the pricing scheme for the visit. It returns -1 with no visit, the scheme assigned
     * to the visit's exact branch if there is one, else the scheme of a row with a NULL or empty
     * branch, else -1.
     */
    fun getMultiAccountPricingSchemeId(db: SQLiteDatabase, visit: Visit?): Int {
        if (visit == null) {
            return -1
        }
        //Get all the assigned account pricing scheme
        val c = db.query(
            "multiple_account_pricing_assignments",
            arrayOf("pricing_scheme_id", "branch_code"),
            "account_code = ? ",
            arrayOf(visit.accountCode.toString()),
            null,
            null,
            "branch_code ASC"
        )
        //Now find the correct pricing scheme to use based on the branch code
        var matched = false
        // Rows come ordered by branch_code ascending, where SQLite puts NULLs first. Among several
        // blank-branch rows the last one read wins, because each overwrites defaultOnlineId, while
        // the first exact branch match ends the loop. Example: rows (7, NULL), (9, B1), (4, B2)
        // give 4 for branch B2, 9 for B1 and 7 for B3.
        var onlineId = -1
        // scheme assigned without a branch, used when no branch matches
        var defaultOnlineId = -1
        while (c.moveToNext()) {
            val forBranchCode = c.getString(1)
            if ((forBranchCode == null) || (forBranchCode.isEmpty())) {
                defaultOnlineId = c.getInt(0)
            } else if (forBranchCode == visit.branchCode) {
                onlineId = c.getInt(0)
                matched = true
                break //Get out of the loop
            }
        }
        c.close()
        return if (matched) onlineId else defaultOnlineId
    }

    // short name of the product with the given item code
    fun getShortName(context: Context?, itemCode: String): String? {
        // Gets the database through RenbedorDatabase instead of a passed-in handle. Returns an
        // empty string when no product has this code.
        val c: Cursor = RenbedorDatabase.getInstance(context)
            .writableDatabase.rawQuery(
            "SELECT short_name FROM products WHERE item_code = ? ",
            arrayOf(itemCode)
        )
        var shortName: String? = ""
        if (c.moveToFirst()) {
            shortName = c.getString(0)
        }
        c.close()
        return shortName
    }

    fun getProductPriceWithTax(context: Context?,
        itemCode: String,
        uom: String
    ): BigDecimal {
        // The WHERE test on product_uoms.unit_of_measure drops rows where the LEFT JOIN found no
        // unit. Only a product that has this unit yields a price; otherwise zero is returned.
        val c: Cursor = RenbedorDatabase.getInstance(context)
            .writableDatabase.rawQuery(
            "SELECT product_uoms.list_price_with_tax"
                    + " FROM products"
                    + " LEFT JOIN product_uoms"
                    + " ON products.item_code = product_uoms.item_code"
                    + " WHERE products.item_code= ? " +
                    "AND product_uoms.unit_of_measure = ? LIMIT 1 ",
            arrayOf(itemCode, uom)
        )
        val price: BigDecimal
        price = if (c.moveToFirst()) {
            // Builds the BigDecimal from the column's text rather than from a double, so the
            // decimal digits of that text are kept exactly.
            BigDecimal(c.getString(0))
        } else {
            BigDecimal(0)
        }
        c.close()
        return price
    }

    // restricts the products to the account's assigned products, if it has any
    private fun getAccountProducts(accountCode: String, db: SQLiteDatabase): String {
        // Account restriction shared by the paged lists and counts. The account code is inlined
        // with its quotes doubled, not bound, so it adds no argument. The query is first run only
        // to see whether the account has any rows.
        val query = "SELECT product_code" +
                " FROM account_products" +
                " WHERE account_code = " + "'" + accountCode.replace("'", "''") + "'"
        val checkQuery: Cursor = db.rawQuery(query, null)
        val checkQueryCount: Int = checkQuery.count
        checkQuery.close()
        // Returns " AND item_code IN (...) " when the account has products, else an empty string,
        // so an account with no rows sees all products. The leading AND is why callers append it
        // straight after the information clause.
        return if (checkQueryCount > 0) " AND item_code IN($query) " else ""
    }

    // get average sales
    private fun getAverageSales(db: SQLiteDatabase, visit: Visit?, product: VaofProduct): Double {
        // Sums quantity times conversion_value of this product's van sales for the visit's branch
        // and account, on or after the date returned by DateTimeUtils.getDateModifyWeek(-8),
        // compared on the date part only. Without a visit the result is -1.0.
        if (visit != null) {
            val c: Cursor = db.rawQuery(
                "SELECT SUM(quantity * conversion_value) " +
                        " FROM van_account_transaction_items LEFT JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                        "WHERE product_item_code = ? " +
                        " AND branch_code = ? " +
                        " AND account_code = ? " +
                        " AND DATE(transaction_date) >= ?",
                arrayOf(
                    product.itemCode, visit.branchCode, visit.accountCode,
                    DateTimeUtils.getDateModifyWeek(-8)
                )
            )
            var totalOrders = 0.0
            if (c.moveToFirst()) {
                totalOrders = c.getDouble(0)
            }
            c.close()
            return totalOrders
        }
        return -1.0
    }

    /**
     * Returns eight weekly totals, most recent first. Index 0 is the week reached by going back 7
     * days, and index 7 is the week reached by going back 56 days.
     */
    fun getPastWeekOrder(db: SQLiteDatabase, product: VaofProduct): Array<Double> {
        val result = mutableListOf<Double>()

        for(i in 1 until 9) {

            result.add(pastWeekOrder(db, product, i))

        }
        return result.toTypedArray()
    }

    /**
     * Sums quantity × conversion_value over all van sales of the product in one Monday-to-Sunday
     * week, across every branch and account. The week comes from SQLite date modifiers: go back 7
     * × minus days, move forward to the next Sunday with 'weekday 0' (or stay if already Sunday),
     * and take the six days before it. Example: run on a Wednesday with minus 1, the window is
     * Monday to Sunday of the previous week.
     */
    private fun pastWeekOrder(db: SQLiteDatabase, product: VaofProduct, minus: Int): Double {
        var weekCount =""
        when (minus) {
            1 -> weekCount = "-7 days"
            2 -> weekCount = "-14 days"
            3 -> weekCount = "-21 days"
            4 -> weekCount = "-28 days"
            5 -> weekCount = "-35 days"
            6 -> weekCount = "-42 days"
            7 -> weekCount = "-49 days"
            8 -> weekCount = "-56 days"
        }
        // The same modifier string is bound twice, once for each end of the BETWEEN, so both
        // window ends are computed from the same starting date.
        val query = (" SELECT uom , product_item_code , quantity , conversion_value"
                + " FROM van_account_transaction_items"
                + " LEFT JOIN van_account_transactions"
                + " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id"
                + " WHERE DATE( transaction_date) BETWEEN DATE('now', ?, 'weekday 0', '-6 days') AND"
                + " DATE('now', ?, 'weekday 0', '-0 days') AND"
                + " product_item_code = ? ")
        val params: Array<String> = arrayOf(weekCount, weekCount, product.itemCode)
        val c: Cursor = db.rawQuery(query, params)
        var sum = 0.0
        while (c.moveToNext()) {
            sum += c.getDouble(2) * c.getDouble(3)
        }
        c.close()
        return sum
    }

    /**
     * Looks for a van transaction made today at the visit's branch whose items equal the given
     * entries, and returns its id or null. Each side is flattened into tokens, an item code and a
     * quantity+unit per line, and then sorted. The test therefore compares sorted token lists
     * rather than code-to-quantity pairs. Example: items A 2 CS and B 1 PC give [1PC, 2CS, A, B]
     * on either side. The first matching transaction in query order is returned.
     */
    fun vanItemChecker(
        db: SQLiteDatabase,
        visit: Visit,
        transactionItems: HashMap<String, VaofProduct>
    ): String? {
        val branchCode = visit.branchCode
        // Keeps items whose transaction date, reduced to YYYY-MM-DD, equals today's date as SQLite
        // computes it with date('now'), which is in UTC.
        val vanQuery = (" SELECT * FROM van_account_transaction_items"
                + " JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id"
                + " WHERE branch_code =? "
                + " AND strftime('%Y-%m-%d',transaction_date ) == strftime('%Y-%m-%d', date('now'))")

        val vanParams: Array<String> = arrayOf(branchCode)
        val vanC: Cursor = db.rawQuery(vanQuery, vanParams)
        val vanModelList: MutableList<VanOrderItemsModel> = ArrayList()
        while (vanC.moveToNext()) {
            val vanModel = VanOrderItemsModel()
            vanModel.orderTransactionId = vanC.getString(vanC.getColumnIndex2("transaction_id"))
            vanModel.orderItemCode = vanC.getString(vanC.getColumnIndex2("product_item_code"))
            vanModel.orderUom = vanC.getString(vanC.getColumnIndex2("uom"))
            vanModel.orderQuantity = vanC.getString(vanC.getColumnIndex2("quantity"))
            vanModelList.add(vanModel)
        }
        vanC.close()
        // The LinkedHashMap keeps transactions in cursor order, and that order decides which id is
        // returned when more than one matches. Quantity and unit are joined as text, so the stored
        // quantity text must read as a whole number, such as 2, to equal the input side's 2CS.
        val vanHashMap: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
        for (itemModel in vanModelList){
            if(!vanHashMap.containsKey(itemModel.orderTransactionId)){
                val arrayList = ArrayList<String>()
                arrayList.add(itemModel.orderItemCode)
                arrayList.add(itemModel.orderQuantity+itemModel.orderUom)
                vanHashMap[itemModel.orderTransactionId] = arrayList
            }else{
                vanHashMap[itemModel.orderTransactionId]?.add(itemModel.orderItemCode)
                vanHashMap[itemModel.orderTransactionId]?.add(itemModel.orderQuantity+itemModel.orderUom)
            }
        }
        // Uses the map passed as a parameter, which shadows the transactionItems field.
        val transactionItemList: MutableList<String> = ArrayList()
        for (transaction in transactionItems.values) {
            for (trans in transaction.uoms) {
                // Units with a quantity of exactly 0.0 are left out. Fractional quantities are
                // truncated by toInt, so 2.7 CS becomes 2CS.
                if (trans.quantity == 0.0) {
                    continue
                }
                transactionItemList.add(trans.itemCode)
                transactionItemList.add(trans.quantity.toInt().toString() + trans.unitOfMeasure)
                // Sorting inside the loop leaves the list sorted after the last add, and that is
                // the order compared against each transaction's sorted list.
                transactionItemList.sort()
            }
        }
        for (entry in vanHashMap.entries){
            entry.value.sort()
            // List equality needs the same tokens, in the same sorted order and the same count, so
            // a transaction with an extra line does not match.
            if(entry.value == transactionItemList){
                return entry.key
            }
        }
        return null
    }


    /**
     * Returns the raw transaction_date text of the transaction, or an empty string when no
     * transaction has this id.
     */
    fun getDateTime(db: SQLiteDatabase, transactionId: String): String {
        val query = " SELECT transaction_date FROM van_account_transactions WHERE transaction_id =? "
        val params: Array<String> = arrayOf(transactionId)
        val c: Cursor = db.rawQuery(query, params)
        var date = ""
        if (c.moveToFirst()) {
            date = c.getString(0)
        }
        c.close()
        return date
    }

    /**
     * Returns the item code of the first unit, in uoms order, whose needed stock exceeds what the
     * warehouse holds, or an empty string when every unit passes. Needed stock is the quantity
     * times the factor from getConversion: 2 CS at factor 12 needs 24, so a warehouse quantity of
     * 20 returns the code.
     */
    fun checkInventory(db : SQLiteDatabase, transaction: VaofProduct): String {
        for (trans in transaction.uoms) {
            // Quantities that truncate to 0, such as 0.5, are skipped; the multiplication below
            // still uses the full quantity.
            if (trans.quantity.toInt() == 0) {
                continue
            }

            val itemCode = trans.itemCode
            val uom = trans.unitOfMeasure
            // With no conversion row the factor is zero, so the needed amount is 0, and only a
            // missing warehouse row or a negative stock can fail the unit.
            val conversion = getConversion(db, itemCode, uom)
            val itemConversionFactor = conversion.second
            val quantity = itemConversionFactor.toDouble() * trans.quantity

            val c = db.rawQuery(
                "SELECT product_quantity FROM warehouse_products WHERE product_item_code = ?",
                arrayOf(trans.itemCode)
            )
            // No warehouse row for the item counts as insufficient stock.
            if (c.count == 0) {
                c.close()
                return trans.itemCode
            }
            while (c.moveToNext()) {
                // Every warehouse row for the item is checked, and any single short row fails it.
                // getInt truncates the stock, so 23.9 is compared as 23 against a need of 24.
                if (c.getInt(c.getColumnIndex2("product_quantity")) < quantity) {
                    c.close()
                    return trans.itemCode
                }
            }
            c.close()
        }
        return ""
    }
}
