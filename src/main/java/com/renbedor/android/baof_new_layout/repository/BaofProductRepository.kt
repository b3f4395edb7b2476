/*
 * Reads products from the local SQLite database for an ordering screen, 20 rows per page, along
 * with matching totals, and fills each product with its units of measure, prices, order history
 * and stock figures. Callers first call setupVisit and setupSearchAndFilter, and optionally set
 * warehouseCode, because every later query reads those fields at call time. Each list method
 * assembles SQL from shared pieces: the search LIKE, the information filter, the account-product
 * restriction and the recent-booking join. It then hands the cursor to createListProducts, which
 * runs more queries per product and per unit. Each count method repeats its list method's
 * conditions inside SELECT COUNT(*).
 */
package com.renbedor.android.baof_new_layout.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.baof_new_layout.model.BaofProduct
import com.renbedor.android.baof_new_layout.model.ProductUom
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils
import com.renbedor.android.vaof.DbModelOfProducts
import java.math.BigDecimal

/**
 * One instance holds one search state. If the visit or filter fields change between a list call
 * and its count call, the page and the total are built from different conditions.
 */
class BaofProductRepository(val context: Context) {
    /**
     * This one handle, taken at construction, serves every query in the class. Each method closes
     * the cursors it opens, except the cursors passed to createListProducts, which closes them
     * itself.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * When this is non-null, every unit built by getWith631Uoms gets a stock figure for this
     * warehouse; when it is null, that lookup is skipped. isSingleWarehouseStockSupplyStatus can
     * set it, and so can callers, since it is public.
     */
    var warehouseCode: String? = null
    /**
     * Label chosen by the caller. getInformationFilterCondition turns it into SQL, and any label
     * not listed there adds no restriction.
     */
    private var informationFilter = ""
    /**
     * Holds the LIKE pattern, which setupSearchAndFilter has already wrapped in %. Until that
     * method runs, the pattern contains no wildcards.
     */
    private var searchValue = ""
    /**
     * Inserted into the SQL as text rather than bound as an argument, so it must be the name of a
     * column of products. Some queries qualify it as products.<column> and the rest leave it bare.
     */
    private var columnName = "name"
    /**
     * Set from the visit. It is used by the recent-booking subquery, the last-order lookup, the
     * active and carried filters, and the six-month sales filter.
     */
    private var branchCode = ""
    private var accountCode = ""
    /**
     * Bound instead of accountCode in the six-month invoice queries when isMotherAccount is true.
     */
    private var motherAccount = ""
    private var isMotherAccount = false

    companion object {
        /**
         * Page size for every list query. Each one ends in LIMIT offset, 20, where the offset is a
         * row index and not a page number: for example, an offset of 40 returns rows 41 to 60 of
         * the ordered result.
         */
        private const val PRODUCT_LIMIT_FILTER = 20

        /**
         * rawQuery takes selection arguments as an array. Each query therefore builds a mutable
         * list first, because getInformationFilterCondition may append to it, and converts it only
         * at the call.
         */
        fun MutableList<String>.asArrayString(): Array<String> {
            return this.toTypedArray()
        }
    }

    /**
     * A null visit changes nothing, so the codes of the previous visit stay in effect for all
     * later queries.
     */
    fun setupVisit(visit: Visit?) {
        if (visit != null) {
            branchCode = visit.branchCode
            accountCode = visit.accountCode
            // A missing second account code is stored as an empty string, so the field never holds
            // null.
            motherAccount = visit.accountCode2 ?: ""

            // The setting is read only when a visit is set up; a later change to it is not seen
            // until setupVisit runs again.
            isMotherAccount =
                GeneralSettingsTable.getSettings(context, "136_invoiced_sales_of_mother_account", false)
        }
    }

    /**
     * The search text is wrapped as %text%, so "cold" matches any value containing "cold". Any %
     * or _ inside the text is not escaped and acts as a LIKE wildcard. The pricing scheme id is
     * kept for getWith631Uoms.
     */
    fun setupSearchAndFilter(_searchValue: String, _columnName: String, _informationFilter: String, _pricingSchemeId: Int) {
        searchValue = "%$_searchValue%"
        columnName = _columnName
        informationFilter = _informationFilter
        pricingSchemeId = _pricingSchemeId
    }

    /**
     * Stays -1 until setupSearchAndFilter runs. getWith631Uoms binds it to look up account prices,
     * and a unit with no pricing row for this id keeps its product_uoms prices through COALESCE.
     */
    private var pricingSchemeId = -1
    /**
     * Lists products matching the search and the information filter. Unlike the other list
     * methods, it adds no account_products restriction. The arguments are the search pattern
     * followed by whatever the filter appends, which is the same order as the ? marks in the SQL.
     */
    fun getAllProducts(startingIndex: Int): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )
        // The LEFT JOIN fills booking_item_code only for items in the account's two latest
        // bookings. SQLite sorts NULL lowest, so ORDER BY booking_item_code DESC lists those
        // recent items first and then the remaining products by name.
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code WHERE $columnName LIKE ? "+
                    " AND ${getInformationFilterCondition(getAllProductsWhereArgs)} ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $startingIndex, $PRODUCT_LIMIT_FILTER"

        // The cursor is owned from here on by createListProducts, which reads it and closes it.
        val cursorCheckSummary = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursorCheckSummary)
    }

    // Item codes ordered in the account's two most recent bookings
    private fun getOpportunityProducts(): String {
        // Branch and account codes are inlined as quoted literals with each ' doubled. This string
        // therefore adds no ? and does not shift the argument order of the queries that embed it.
        val sqlQuery = "(SELECT system_id " +
                "FROM booking_account_order_informations " +
                "WHERE branch_code = '${branchCode.replace("'", "''")}'  " +
                "AND client_account_code = '${accountCode.replace("'", "''")}' " +
                "ORDER BY timestamp DESC  LIMIT 2)"

        // Returns a parenthesised derived table. GROUP BY leaves each item code once, so the LEFT
        // JOIN can match at most one row per product and never duplicates product rows.
        return "(SELECT booking_account_order_items.item_code as booking_item_code FROM booking_account_order_items WHERE system_id IN $sqlQuery GROUP BY booking_account_order_items.item_code)"
    }

    /**
     * Total for getAllProducts, using the same two conditions. The opportunity join is left out
     * because, as a LEFT JOIN to unique codes, it cannot change the number of rows.
     */
    fun getCount(): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
        )
        val getAllProductsQuery = "SELECT COUNT(*) FROM " +
                "products " +
                "WHERE $columnName LIKE ? " +
                " AND ${getInformationFilterCondition(getAllProductsWhereArgs)}"

        val cursorCheckSummary = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())
        // Returns 0 when no row comes back, whereas the other count methods return -1 in that
        // case.
        val count: Int = if (cursorCheckSummary.moveToFirst()) {
            cursorCheckSummary.getInt(0)
        } else {
            0
        }
        cursorCheckSummary.close()
        return count
    }

    /**
     * Products in one product group, matched through pg_products. The arguments in SQL order are:
     * the search pattern, the group id as text, then any filter arguments.
     */
    fun getAllProductByProductGroup(startingIndex: Int, _productGroupId: Int): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _productGroupId.toString()
        )
        // Columns are qualified as products.<column> here because pg_products also has an
        // item_code. The text from getAccountProducts sits between the filter and ORDER BY and
        // brings its own spaces.
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON products.item_code = booking_item_code " +
                    "JOIN pg_products ON pg_products.item_code = products.item_code " +
                    "WHERE products.$columnName LIKE ? " +
                    " AND pg_products.product_group_id = ? " +
                    " AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $startingIndex,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Builds the same joins and conditions as getAllProductByProductGroup, without paging or the
     * opportunity join, and counts the rows in an outer SELECT COUNT(*).
     */
    fun getProductByProductGroupCount(_productGroupId: Int): Int {
        val whereArgs = mutableListOf(
            searchValue,
            _productGroupId.toString()
        )
        val countProductsByProductGroupQuery =
            "SELECT * FROM products " +
                    "JOIN pg_products ON pg_products.item_code = products.item_code " +
                    "WHERE products.$columnName LIKE ? " +
                    " AND pg_products.product_group_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($countProductsByProductGroupQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, whereArgs.asArrayString())

        // -1 means no result row came back. Callers can tell it apart from a real count of zero.
        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()
        return productCount
    }

    /**
     * Products listed under one must-carry id, joined on must_carry_product_items.product_code.
     * The arguments are the search pattern, the id as text, then any filter arguments.
     */
    fun getAllProductByMustCarry(startingIndex: Int, _mustCarryId: Int): ArrayList<BaofProduct> {
        val whereArgs = mutableListOf(
            searchValue,
            _mustCarryId.toString()
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code " +
                    "WHERE $columnName LIKE ? " +
                    " AND must_carry_product_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)}  " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $startingIndex,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, whereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Counts the rows of getAllProductByMustCarry's conditions, leaving out its ordering and
     * paging.
     */
    fun getProductByMustCarryCount(_mustCarryId: Int): Int {
        val whereArgs = mutableListOf(
            searchValue,
            _mustCarryId.toString()
        )
        val countProductsByProductGroupQuery =
            "SELECT * FROM products " +
                    "JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code " +
                    "WHERE $columnName LIKE ? " +
                    " AND must_carry_product_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($countProductsByProductGroupQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, whereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * Builds the same query as getAllProductByMustCarry. Here limit is the row offset passed to
     * LIMIT, not a page size.
     */
    fun getAllProductByMustCarryBranchClassification(limit: Int, mustCarryId: Int): ArrayList<BaofProduct> {
        val whereArgs = mutableListOf(
            searchValue,
            mustCarryId.toString()
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code " +
                    "WHERE $columnName LIKE ? " +
                    " AND must_carry_product_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)}  " +
                    getAccountProducts() +
                    " ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, whereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * ternaryFilterId is bound to must_carry_product_id, so this counts the same set as
     * getProductByMustCarryCount would for that id.
     */
    fun getProductByMustCarryBranchClassificationCount(ternaryFilterId: Int): Int {
        val whereArgs = mutableListOf(
            searchValue,
            ternaryFilterId.toString()
        )
        val countProductsByProductGroupQuery =
            "SELECT * FROM products " +
                    "JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code " +
                    "WHERE $columnName LIKE ? " +
                    " AND must_carry_product_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($countProductsByProductGroupQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, whereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * brand must equal _brand exactly, after the search pattern matches. _limit is the row offset
     * of the page.
     */
    fun getAllProductByBrand(_limit: Int, _brand: String): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _brand
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? AND brand = ? " +
                    " AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Counts the rows of getAllProductByBrand's conditions without the opportunity join or paging.
     */
    fun getProductByBrandCount(_brand: String): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _brand
        )
        val getAllProductsQuery =
            " SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    " AND brand = ? " +
                    " AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()
        return productCount
    }

    /**
     * The LEFT JOIN here only fills each product's opportunity code. Rows follow
     * document_sequence_items.sequence, so recent items are not moved to the front.
     */
    fun getAllProductByDocumentSequence(_limit: Int, _documentSequenceId: Int): ArrayList<BaofProduct> {
        val whereArgs = mutableListOf(
            searchValue,
            _documentSequenceId.toString()
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code " +
                    "WHERE $columnName LIKE ? " +
                    " AND document_sequence_online_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)}  " +
                    getAccountProducts() +
                    "ORDER BY document_sequence_items.sequence " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, whereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Counts the rows of getAllProductByDocumentSequence's conditions without its ordering or
     * paging.
     */
    fun getProductByDocumentSequenceCount(_documentSequenceId: Int): Int {
        val whereArgs = mutableListOf(
            searchValue,
            _documentSequenceId.toString()
        )
        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code " +
                    "WHERE $columnName LIKE ? " +
                    " AND document_sequence_online_id = ? " +
                    " AND ${getInformationFilterCondition(whereArgs)}  " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, whereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * The deal code is bound twice: once for deals_conditions.deal_code and once for
     * deals_mixed_products.deal_mixed_code. UNION merges both product lists without duplicates, so
     * a product found in either one qualifies.
     */
    fun getAllProductByDeals(_limit: Int, _dealsCode: String): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _dealsCode,
            _dealsCode
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT deals_conditions.product_code FROM deals_conditions " +
                    "WHERE deals_conditions.deal_code = ? " +
                    "UNION " +
                    "SELECT deals_mixed_products.product_code FROM deals_mixed_products " +
                    "WHERE deals_mixed_products.deal_mixed_code = ?" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Despite its name, this returns the count that matches getAllProductByDeals, built with the
     * same two bindings of the deal code.
     */
    fun getProductByDeals(_dealsCode: String): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _dealsCode,
            _dealsCode
        )
        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT deals_conditions.product_code FROM deals_conditions " +
                    "WHERE deals_conditions.deal_code = ? " +
                    "UNION " +
                    "SELECT deals_mixed_products.product_code FROM deals_mixed_products " +
                    "WHERE deals_mixed_products.deal_mixed_code = ?" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val count = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return count
    }

    /**
     * Keeps products that have a promo tag valid today. A tag is valid when its start is on or
     * before today and its end on or after today, compared as YYYY-MM-DD text, or when it has no
     * start at all. date('now') is UTC in SQLite. With a start present and a NULL end, the end
     * comparison is not true, so that tag does not match.
     */
    fun getAllProductByPromotions(_limit: Int): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT promo_tags.product_code FROM promo_tags " +
                    "WHERE ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())
        return createListProducts(cursor)
    }

    /**
     * Counts the rows of getAllProductByPromotions' conditions, using the same validity test for
     * promo tags.
     */
    fun getProductByPromotionsCount(): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )
        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT promo_tags.product_code FROM promo_tags " +
                    "WHERE ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * Keeps products flagged active for the current branch together with products flagged active
     * in the global table. branchCode is the second argument, right after the search pattern.
     */
    fun getAllProductByActive(_limit: Int): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            branchCode
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT product_code FROM products_active_inactive_per_branches " +
                    "WHERE products_active_inactive_per_branches.active = 1 " +
                    "AND products_active_inactive_per_branches.branch_code = ? " +
                    "UNION " +
                    "SELECT product_code FROM products_active_inactives " +
                    "WHERE active = 1" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())
        return createListProducts(cursor)
    }

    /**
     * Counts the same union of branch-active and globally active products, with branchCode bound
     * second.
     */
    fun getProductByActiveCount(): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            branchCode
        )
        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT product_code FROM products_active_inactive_per_branches " +
                    "WHERE products_active_inactive_per_branches.active = 1 " +
                    "AND products_active_inactive_per_branches.branch_code = ? " +
                    "UNION " +
                    "SELECT product_code FROM products_active_inactives " +
                    "WHERE active = 1" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * When _carried is 1, the result keeps products the branch carries under an entry valid today.
     * Any other value gives the complement through NOT IN: for example, 0 lists products the
     * branch does not carry.
     */
    fun getAllProductByCarriedNotCarried(_limit: Int, _carried: Int): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            branchCode
        )

        // The operator is spliced in with spaces on both sides, so "item_code$inOrNot(" becomes
        // "item_code IN (" or "item_code NOT IN (".
        val inOrNot = if (_carried == 1) " IN " else " NOT IN "
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code$inOrNot(" +
                    "SELECT product_code FROM products_carried_per_branches " +
                    "WHERE branch_code = ? " +
                    " AND ( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())
        return createListProducts(cursor)
    }

    /**
     * Uses the same IN or NOT IN choice as getAllProductByCarriedNotCarried, so passing the same
     * _carried value gives the matching total.
     */
    fun getProductByCarriedNotCarriedCount(_carried: Int): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            branchCode
        )

        val inOrNot = if (_carried == 1) " IN " else " NOT IN "
        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code$inOrNot(" +
                    "SELECT product_code FROM products_carried_per_branches " +
                    "WHERE branch_code = ? " +
                    " AND ( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * When _withTax is true, the result keeps products with at least one unit whose price with tax
     * exceeds its price without tax. When false, it keeps products with at least one unit where it
     * does not. A product with both kinds of unit appears in both lists.
     */
    fun getAllProductByProductTax(_limit: Int, _withTax: Boolean): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )

        val withOrNot = if (_withTax) " > " else " <= "

        // The product_uoms join yields one row per unit, and GROUP BY products.item_code folds
        // them back to one row per product. Selecting only products.* and booking_item_code keeps
        // product_uoms columns out of the row that createListProducts reads.
        val getAllProductsQuery =
            "SELECT products.*, booking_item_code FROM products " +
                    "LEFT JOIN ${getOpportunityProducts()} ON products.item_code = booking_item_code " +
                    "JOIN product_uoms ON products.item_code = product_uoms.item_code " +
                    "WHERE products.$columnName LIKE ? " +
                    "AND product_uoms.list_price_with_tax$withOrNot" +
                    "product_uoms.list_price_without_tax " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "GROUP BY products.item_code " +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Because the inner query is grouped, the outer COUNT counts products rather than units: a
     * product with three qualifying units counts once.
     */
    fun getProductCountByProductTax(_withTax: Boolean): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )

        val withOrNot = if (_withTax) " > " else " <= "
        val getAllProductsQuery =
            "SELECT products.* FROM products " +
                    "JOIN product_uoms ON products.item_code = product_uoms.item_code " +
                    "WHERE products.$columnName LIKE ? " +
                    "AND product_uoms.list_price_with_tax$withOrNot" +
                    "product_uoms.list_price_without_tax " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "GROUP BY products.item_code"

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"

        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * principal must equal _principal exactly. GROUP BY folds any repeated product rows into one.
     */
    fun getAllProductByPrincipal(_limit: Int, _principal: String): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _principal
        )
        val getAllProductsQuery =
            "SELECT products.* ,booking_item_code FROM products " +
                    "LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE products.$columnName LIKE ? " +
                    "AND principal = ? " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "GROUP BY products.item_code " +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * The LEFT JOIN keeps products that have no units, and GROUP BY folds the rows per unit. The
     * count is therefore one per distinct product, the same rows getAllProductByPrincipal lists.
     */
    fun getProductCountByPrincipal(_principal: String): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            _principal
        )

        val getAllProductsQuery =
            "SELECT products.* FROM products " +
                    "LEFT JOIN product_uoms ON products.item_code = product_uoms.item_code " +
                    "WHERE products.$columnName LIKE ? " +
                    "AND principal = ? " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "GROUP BY products.item_code"

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"

        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * Products invoiced to the account within the last six months, measured from date('now', '-6
     * month') against invoice_date formatted as YYYY-MM-DD. When isMotherAccount is set,
     * motherAccount is bound in place of accountCode.
     */
    fun getAllProductByP6ActualInvoiceSales(_limit: Int): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            if (isMotherAccount) motherAccount else accountCode
        )
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT product_code FROM actual_invoice_items WHERE system_invoice_number IN (SELECT system_invoice_number FROM actual_invoices WHERE client_account_code = ? AND strftime('%Y-%m-%d', invoice_date) >= date('now', '-6 month'))" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())
        return createListProducts(cursor)
    }

    /**
     * Binds the same account choice as getAllProductByP6ActualInvoiceSales, so both use one
     * invoice history.
     */
    fun getProductByP6ActualInvoiceSales(): Int {

        val getAllProductsWhereArgs = mutableListOf(
            searchValue,
            if (isMotherAccount) motherAccount else accountCode
        )
        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN (" +
                    "SELECT product_code FROM actual_invoice_items WHERE system_invoice_number IN (SELECT system_invoice_number FROM actual_invoices WHERE client_account_code = ? AND strftime('%Y-%m-%d', invoice_date) >= date('now', '-6 month'))" +
                    ") " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * Each code in productCode gets its own placeholder after the search pattern, and filter
     * arguments follow. For example, codes [A, B] give arguments [pattern, A, B, then the filter
     * values] and IN ( ?,? ).
     */
    fun getAllProductByGeographicUpsell(_limit: Int, productCode: List<String>): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )
        productCode.forEachIndexed { index, string ->
            getAllProductsWhereArgs.add(string)
        }
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN ( " +
                    makePlaceholders(productCode.size) + " ) " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Counts the products whose codes are in productCode, with arguments in the same order as
     * getAllProductByGeographicUpsell.
     */
    fun getProductByGeographicUpsellCount(productCode: List<String>): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )

        productCode.forEachIndexed { index, string ->
            getAllProductsWhereArgs.add(string)
        }

        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN ( " +
                    makePlaceholders(productCode.size) + ")" +
                    " AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * Same shape as getAllProductByGeographicUpsell: one bound placeholder per code, placed
     * between the search pattern and the filter arguments.
     */
    fun getAllProductByMissedTopAndSkuUpsell(_limit: Int, productCode: List<String>): ArrayList<BaofProduct> {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )
        productCode.forEachIndexed { index, string ->
            getAllProductsWhereArgs.add(string)
        }
        val getAllProductsQuery =
            "SELECT * FROM products LEFT JOIN ${getOpportunityProducts()} ON item_code = booking_item_code " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN ( " +
                    makePlaceholders(productCode.size) + " ) " +
                    "AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts() +
                    "ORDER BY booking_item_code DESC, name ASC " +
                    " LIMIT $_limit,$PRODUCT_LIMIT_FILTER"

        val cursor = db.rawQuery(getAllProductsQuery, getAllProductsWhereArgs.asArrayString())

        return createListProducts(cursor)
    }

    /**
     * Counts the products whose codes are in productCode, with arguments in the same order as the
     * list method.
     */
    fun getProductByMissedTopAndSkuUpsellCount(productCode: List<String>): Int {
        val getAllProductsWhereArgs = mutableListOf(
            searchValue
        )

        productCode.forEachIndexed { index, string ->
            getAllProductsWhereArgs.add(string)
        }

        val getAllProductsQuery =
            "SELECT * FROM products " +
                    "WHERE $columnName LIKE ? " +
                    "AND item_code IN ( " +
                    makePlaceholders(productCode.size) + ")" +
                    " AND ${getInformationFilterCondition(getAllProductsWhereArgs)} " +
                    getAccountProducts()

        val trueCountQuery = "SELECT COUNT(*) FROM ($getAllProductsQuery)"
        val cursorCount = db.rawQuery(trueCountQuery, getAllProductsWhereArgs.asArrayString())

        val productCount = if (cursorCount.moveToFirst()) {
            cursorCount.getInt(0)
        } else {
            -1
        }
        cursorCount.close()

        return productCount
    }

    /**
     * Builds n comma-separated placeholders: for example, 3 gives "?,?,?", which needs 3*2-1 = 5
     * characters. A count of zero or less gives an empty string, which leaves an empty IN list.
     */
    private fun makePlaceholders(length: Int): String {
        if (length < 1) {
            return StringBuilder(0).toString()
        } else {
            val sb = StringBuilder(length * 2 - 1)
            sb.append("?")
            for (i in 1 until length) {
                sb.append(",?")
            }
            return sb.toString()
        }
    }

    /**
     * Turns each row into a BaofProduct, then closes the cursor. For every row it also runs
     * getWith631Uoms and usually getAverageSales, so each product costs at least one further query
     * on top of the page query.
     */
    private fun createListProducts(c: Cursor): ArrayList<BaofProduct> {
        val list = ArrayList<BaofProduct>()
        if (c.moveToFirst()) {
            do {
                val baofProduct = BaofProduct()
                // Columns are looked up by name. Every list query must therefore return the
                // products columns (through * or products.*) together with booking_item_code.
                baofProduct.onlineId = c.getInt(c.getColumnIndex2("online_id"))
                baofProduct.productName = c.getString(c.getColumnIndex2("name"))
                baofProduct.productCode = c.getString(c.getColumnIndex2("item_code"))
                baofProduct.barcode = c.getString(c.getColumnIndex2("barcode"))
                baofProduct.description = c.getString(c.getColumnIndex2("description"))
                baofProduct.brand = c.getString(c.getColumnIndex2("brand"))
                baofProduct.principal = c.getString(c.getColumnIndex2("principal"))
                baofProduct.productFamily = c.getString(c.getColumnIndex2("product_family"))
                baofProduct.category = c.getString(c.getColumnIndex2("category"))
                baofProduct.subCategory = c.getString(c.getColumnIndex2("sub_category"))
                baofProduct.variant = c.getString(c.getColumnIndex2("variant"))
                baofProduct.size = c.getString(c.getColumnIndex2("size"))
                baofProduct.indication = c.getString(c.getColumnIndex2("symptoms"))
                baofProduct.productGroupId = c.getInt(c.getColumnIndex2("product_group_id"))
                baofProduct.companyCode = c.getString(c.getColumnIndex2("company_code"))

                val productItemCode = c.getString(c.getColumnIndex2("item_code"))
                // This must run before getAverageSales, which converts order quantities using the
                // conversion factors of these units.
                baofProduct.productUoms = getWith631Uoms(productItemCode, pricingSchemeId)
                // Null when the item is not among the account's two latest bookings.
                baofProduct.productOpportunity = c.getString(c.getColumnIndex2("booking_item_code"))

                baofProduct.averageSales = getAverageSales(baofProduct)
                // The first unit in tag-descending order becomes the default. When there are no
                // unit rows, or the first entry is null, a "No UOM" placeholder is used instead.
                baofProduct.uom =
                    if (baofProduct.productUoms.isNotEmpty()) baofProduct.productUoms[0] ?: createDefaultUom(baofProduct.productCode) else createDefaultUom(baofProduct.productCode)

                list.add(baofProduct)
            } while (c.moveToNext())
        }
        c.close()
        return list
    }

    /**
     * Returns eight weekly totals: index 0 is one week back and index 7 is eight weeks back. Each
     * total is a separate query.
     */
    fun getPastWeekOrder(product: BaofProduct): Array<Double> {
        val result = ArrayList<Double>()
        var counter = 1
        while (counter < 9) {
            result.add(pastWeekOrder(product, counter))
            counter++
        }
        return result.toTypedArray()
    }

    /**
     * For week 1 the date moves back 7 days, 'weekday 0' moves forward to the Sunday on or after
     * it, and the window starts six days before that Sunday. The window is therefore one
     * Monday-to-Sunday week. All order lines of the item count, whatever their account.
     */
    private fun pastWeekOrder(product: BaofProduct, week: Int): Double {
        val weekModifier = when (week) {
            1 -> "-7 days"
            2 -> "-14 days"
            3 -> "-21 days"
            4 -> "-28 days"
            5 -> "-35 days"
            6 -> "-42 days"
            7 -> "-49 days"
            // Weeks outside 1 to 8 get an empty modifier, but getPastWeekOrder passes only 1 to 8.
            8 -> "-56 days"
            else -> ""
        }

        val bookingAccountOrderItemsCursor = db.rawQuery(
            " SELECT unit , item_code , no_of_order FROM booking_account_order_items " +
                    "WHERE DATE( inserted_datetime) BETWEEN DATE('now', ?, 'weekday 0', '-6 days') " +
                    "AND DATE('now', ?, 'weekday 0', '-0 days') " +
                    "AND item_code = ? ", arrayOf(weekModifier, weekModifier, product.productCode)
        )

        var noOfOrder = 0.0
        while (bookingAccountOrderItemsCursor.moveToNext()) {
            val unit = bookingAccountOrderItemsCursor.getString(0)
            val productCode = bookingAccountOrderItemsCursor.getString(1)
            val itemOrder = bookingAccountOrderItemsCursor.getDouble(2)

            // Each line is scaled by the quantity UomUtils returns under HASH_QUANTITY for its
            // unit. For example, 2 ordered with a quantity of 12 adds 24.
            val quantity = UomUtils.getSmallestConversionFactor(productCode, unit, db)[UomUtils.HASH_QUANTITY] as Double
            noOfOrder += itemOrder * quantity
        }
        bookingAccountOrderItemsCursor.close()

        return noOfOrder
    }

    /**
     * Lists every unit of a product at list price, without the pricing-scheme override, order
     * history or stock fields that getWith631Uoms adds. Only the factor from getConversion's pair
     * is used.
     */
    fun getUom(productCode: String): ArrayList<ProductUom> {
        val listUom = ArrayList<ProductUom>()
        val cursor2 =
            db.rawQuery("SELECT * FROM product_uoms WHERE item_code = ?  ORDER BY tag DESC", arrayOf(productCode))
        if (cursor2.moveToFirst()) {
            do {
                val (itemUoM, conversionFactor) = getConversion(db, productCode, cursor2.getString(cursor2.getColumnIndex2("unit_of_measure")))
                val unitOfMeasure = cursor2.getString(cursor2.getColumnIndex2("unit_of_measure"))
                // BigDecimal(Double) keeps the exact binary value of the double. A stored 0.1
                // therefore becomes a value just above 0.1, not exactly 0.1.
                val listPriceWithTax = BigDecimal(cursor2.getDouble(cursor2.getColumnIndex2("list_price_with_tax")))
                val listPriceWithoutTax = BigDecimal(cursor2.getDouble(cursor2.getColumnIndex2("list_price_without_tax")))
                val tag = cursor2.getInt(cursor2.getColumnIndex2("tag"))
                val newProductUom = ProductUom(productCode, unitOfMeasure, listPriceWithTax, listPriceWithoutTax, tag, conversionFactor)
                listUom.add(newProductUom)

            } while (cursor2.moveToNext())
        }
        cursor2.close()
        return listUom
    }

    private fun getWith631Uoms(productItemCode: String, pricingSchemeId: Int): ArrayList<ProductUom> {
        val listUom = ArrayList<ProductUom>()
        // For each unit, the draft order and trade inventory come from
        // booking_account_order_items_temp, and COALESCE prefers the pricing-scheme price when a
        // matching row exists. GROUP BY unit_of_measure keeps one row per unit. The scheme id is
        // bound first because its ? in the JOIN comes before the item code ? in WHERE.
        val cursorUom = this.db.rawQuery(
            "SELECT product_uoms.*, " +
                    "(SELECT no_of_order FROM booking_account_order_items_temp " +
                    "WHERE booking_account_order_items_temp.item_code = product_uoms.item_code " +
                    "AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure LIMIT 1) AS no_of_order," +

                    "(SELECT trade_inventory FROM booking_account_order_items_temp " +
                    "WHERE booking_account_order_items_temp.item_code = product_uoms.item_code " +
                    "AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure LIMIT 1) AS trade_inventory," +

                    "COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax) AS list_price_with_tax," +
                    "COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax) AS list_price_without_tax " +
                    "FROM product_uoms " +
                    "LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code " +
                    "AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure " +
                    "AND multiple_account_pricing_products.pricing_scheme_id = ?  " +
                    "WHERE item_code = ?  " +
                    "GROUP BY unit_of_measure  " +
                    "ORDER BY tag DESC", arrayOf(pricingSchemeId.toString(), productItemCode)
        )

        if (cursorUom.moveToFirst()) {
            do {
                // Only the factor is used; each unit's conversion row is looked up separately, one
                // query per unit.
                val (itemUoM, conversionFactor) = getConversion(
                    this.db,
                    productItemCode, cursorUom.getString(cursorUom.getColumnIndex2("unit_of_measure"))
                )
                val itemCode = cursorUom.getString(cursorUom.getColumnIndex2("item_code"))
                val unitOfMeasure = cursorUom.getString(cursorUom.getColumnIndex2("unit_of_measure"))
                val listPriceWithTax = BigDecimal(cursorUom.getDouble(cursorUom.getColumnIndex2("list_price_with_tax")))
                val listPriceWithoutTax = BigDecimal(cursorUom.getDouble(cursorUom.getColumnIndex2("list_price_without_tax")))
                val tag = cursorUom.getInt(cursorUom.getColumnIndex2("tag"))
                val newProductUom = ProductUom(
                    itemCode,
                    unitOfMeasure,
                    listPriceWithTax,
                    listPriceWithoutTax,
                    tag,
                    conversionFactor,
                    cursorUom.getDouble(cursorUom.getColumnIndex2("suggested_retail_price")),
                    cursorUom.getDouble(cursorUom.getColumnIndex2("suggested_retail_gross_profit")),
                    cursorUom.getDouble(cursorUom.getColumnIndex2("suggested_retail_gross_margin"))
                )
                // Draft order quantity for this unit, taken from the first matching temp row.
                newProductUom.order = cursorUom.getDouble(cursorUom.getColumnIndex2("no_of_order"))

                // Read as a string so that a missing temp row can be told apart from zero: null
                // becomes -1.0, while "5" becomes 5.0.
                val tradeInventory = cursorUom.getString(cursorUom.getColumnIndex2("trade_inventory"))
                newProductUom.tradeInventory = if (tradeInventory != null) tradeInventory.toDouble() else -1.0

                // The last-order lookup runs only once a visit has supplied a branch code.
                if (branchCode != "") {
                    val lastOrderLastTrade = getLastOrderLastTrade(
                        newProductUom.itemCode,
                        newProductUom.unitOfMeasure
                    )

                    // A null entry, meaning no qualifying visit or order, becomes 0.0.
                    val lastOrder = lastOrderLastTrade[0]?.toDouble()
                    newProductUom.lastOrder = lastOrder ?: 0.0

                    newProductUom.lastTradeInventory = lastOrderLastTrade[1]?.toDouble() ?: 0.0
                    // Status codes "0", "1" and "2" map to display text. Any other value,
                    // including null, leaves the field as it was.
                    when (lastOrderLastTrade[2]) {
                        "0" -> {
                            newProductUom.lastRecordedStockAvailability = ""
                        }
                        "1" -> {
                            newProductUom.lastRecordedStockAvailability = "No Stock"
                        }
                        "2" -> {
                            newProductUom.lastRecordedStockAvailability = "With Stock"
                        }
                    }
                }

                // Runs one query per unit. It is skipped entirely until a warehouse code is known.
                if (warehouseCode != null) {
                    newProductUom.warehouseStockSupply = getWarehouseStockSupplyStatus(
                        this.warehouseCode!!,
                        newProductUom.itemCode,
                        newProductUom.unitOfMeasure
                    )
                }

                listUom.add(newProductUom)
            } while (cursorUom.moveToNext())
        }
        cursorUom.close()
        return listUom
    }

    /**
     * Returns the target unit and factor from the first conversion row for this product and source
     * unit. Only the stored columns are trimmed, not the arguments. When no row matches it returns
     * an empty unit and factor 0, so getAverageSales adds nothing for that unit.
     */
    private fun getConversion(db: SQLiteDatabase, itemCode: String, unitOfMeasure: String): Pair<String, BigDecimal> {
        var conversionFactor = Pair("", BigDecimal.ZERO)
        val cursorConversion = db.rawQuery(
            "SELECT uom_to,value FROM uom_conversions " +
                    "WHERE TRIM(product_code) = ?  " +
                    "AND TRIM(uom_from) = ? ",
            arrayOf(itemCode, unitOfMeasure)
        )
        if (cursorConversion.moveToFirst()) {
            conversionFactor = Pair(
                cursorConversion.getString(0),
                BigDecimal(cursorConversion.getDouble(1))
            )
        }
        cursorConversion.close()
        return conversionFactor
    }

    // Only the last order is filled in; the other entries stay null
    private fun getLastOrderLastTrade(itemCode: String, unitOfMeasure: String): Array<String?> {
        val lastOrderLastTrade = arrayOfNulls<String>(3)

        // Finds the latest logged-out visit of this branch and account, taken as the highest
        // online_id. It then reads the no_of_order of this item and unit from that visit's order.
        // The six arguments follow the ? order: item, unit, branch, account, branch, account.
        val bookingAccountsCursor = db.rawQuery(
            " SELECT visit_location_logs.visit_number," +
                    "( SELECT ( " +
                    "SELECT booking_account_order_items.no_of_order " +
                    "FROM booking_account_order_items " +
                    "WHERE booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                    "AND booking_account_order_items.item_code =?  " +
                    "AND booking_account_order_items.unit =?  " +
                    "ORDER BY booking_account_order_items.system_id DESC LIMIT 1 ) " +
                    "FROM booking_account_order_informations " +
                    "WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number " +
                    "AND visit_location_logs.branch_code =?  " +
                    "AND visit_location_logs.client_account_code =? LIMIT 1)LAST_ORDER " +
                    "FROM visit_location_logs " +
                    "WHERE visit_location_logs.branch_code =?  " +
                    "AND visit_location_logs.client_account_code =?  " +
                    "AND visit_location_logs.date_logged_out IS NOT NULL  " +
                    "ORDER BY visit_location_logs.online_id DESC LIMIT 1",
            arrayOf(itemCode, unitOfMeasure, branchCode, accountCode, branchCode, accountCode)
        )

        if (bookingAccountsCursor.moveToFirst()) {
            // The order is stored as the text of a double, for example 3.0 becomes "3.0". When no
            // visit qualifies, the entry stays null.
            lastOrderLastTrade[0] = bookingAccountsCursor.getDouble(bookingAccountsCursor.getColumnIndex2("LAST_ORDER")).toString()
        }
        bookingAccountsCursor.close()

        return lastOrderLastTrade
    }

    /**
     * Stock available for sale for one item, unit and warehouse, or 0.0 when there is no status
     * row.
     */
    private fun getWarehouseStockSupplyStatus(warehouseCode: String, itemCode: String, uom: String): Double {
        val cursor = db.rawQuery(
            "SELECT * FROM warehouse_stock_supply_statuses " +
                    "WHERE prdct_item_code = ?  " +
                    "AND prdct_uom = ?  " +
                    "AND warehouse_code = ? ", arrayOf(itemCode, uom, warehouseCode)
        )

        val stock = if (cursor.moveToFirst()) cursor.getDouble(cursor.getColumnIndex2("stock_available_for_sale")) else 0.0

        cursor.close()
        return stock
    }

    /**
     * Returns -1.0 when no visit codes are set. Otherwise it sums every booking line of the item
     * since the date DateTimeUtils gives for -8 weeks, for any account, each line converted with
     * the product's unit factors. The result is a total and is not divided by weeks. For example,
     * 2 of a unit with factor 12 plus 5 of a unit with factor 1 gives 29.
     */
    private fun getAverageSales(productItem: BaofProduct): Double {
        if (branchCode.isEmpty() && accountCode.isEmpty()) return -1.0

        var averageSales = 0.0

        val averageSalesCursor = db.rawQuery(
            "SELECT * FROM booking_account_order_items " +
                    "WHERE DATE(inserted_datetime) >= ?  " +
                    "AND item_code = ? ", arrayOf(DateTimeUtils.getDateModifyWeek(-8), productItem.productCode)
        )

        while (averageSalesCursor.moveToNext()) {
            val unit = averageSalesCursor.getString(averageSalesCursor.getColumnIndex2("unit"))
            val noOfOrder = averageSalesCursor.getDouble(averageSalesCursor.getColumnIndex2("no_of_order"))

            // A line whose unit is not among productUoms matches nothing and adds nothing.
            for (uom in productItem.productUoms) {
                if (uom.unitOfMeasure == unit) {
                    averageSales += noOfOrder * uom.conversionFactor.toDouble()
                }
            }
        }
        averageSalesCursor.close()
        return averageSales
    }

    /**
     * When the statuses table holds exactly one distinct warehouse, this stores its code in
     * warehouseCode, so later unit loading fills warehouse stock, and returns it. With zero or
     * several warehouses it returns null and leaves warehouseCode unchanged.
     */
    fun isSingleWarehouseStockSupplyStatus(): String? {
        // GROUP BY gives one row per warehouse, so the cursor count is the number of distinct
        // warehouses.
        val cursor = db.rawQuery("SELECT * FROM warehouse_stock_supply_statuses GROUP BY warehouse_code", null)
        if (cursor.count == 1) {
            if (cursor.moveToFirst()) {
                this.warehouseCode = cursor.getString(cursor.getColumnIndex2("warehouse_code"))
                cursor.close()
                return warehouseCode
            }
        }
        cursor.close()
        return null
    }

    /**
     * Runs its own query each time a statement is built. It adds an AND restricting results to the
     * account's account_products list only when that list has rows. Otherwise it returns a single
     * space, so all products stay eligible. The account code is inlined with quotes doubled, so no
     * ? is added.
     */
    private fun getAccountProducts(): String {
        val sqlQuery = "SELECT product_code " +
                "FROM account_products " +
                "WHERE account_code = '${accountCode.replace("'", "''")}'"

        val cursor = db.rawQuery(sqlQuery, null)
        val endStatement = if (cursor.count > 0)
            " AND products.item_code IN ($sqlQuery) "
        else
            " "

        cursor.close()
        return endStatement
    }

    /**
     * Appends its own arguments to _sqlArgs. Callers must therefore add every earlier ? value
     * first and place this text after those placeholders in the SQL, as every caller here does.
     */
    private fun getInformationFilterCondition(_sqlArgs: MutableList<String>): String {
        // A label not listed yields "1", so "AND 1" keeps every row.
        return when (informationFilter) {
            "6, 3, 1 sales > 0" -> {
                // Only this label adds arguments, branch then account. It keeps items this branch
                // and account ordered between six months ago and today.
                _sqlArgs.add(branchCode)
                _sqlArgs.add(accountCode)
                "products.item_code IN (SELECT item_code FROM booking_account_order_items JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id WHERE branch_code =?  AND client_account_code =?  AND strftime('%Y-%m-%d', timestamp) >= date('now', '-6 month') AND strftime('%Y-%m-%d', timestamp) <= date('now'))"
            }
            "Product with order" -> {
                "products.item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE no_of_order > 0)"
            }
            "Trade inventory > 0" -> {
                "products.item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE trade_inventory > 0)"
            }
            "Trade inventory = 0" -> {
                "products.item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE trade_inventory = 0)"
            }
            "Products with suggested order" -> {
                "products.item_code IN (SELECT product_code FROM offline_suggested_order)"
            }
            "Stock Availability = with stock" -> {
                "stock_availability = 2"
            }
            "Stock Availability = no stock" -> {
                "stock_availability = 1"
            }
            "Stock weight = high" -> {
                "stock_weight = 3"
            }
            "Stock weight = medium" -> {
                "stock_weight = 2"
            }
            "Stock weight = low" -> {
                "stock_weight = 1"
            }
            else -> {
                "1"
            }
        }
    }

    /**
     * Delegates to DbModelOfProducts, passing this class's database handle along with the visit.
     */
    fun getPricingSchemeId(visit: Visit?): Int {
        return DbModelOfProducts.getMultiAccountPricingSchemeId(db, visit)
    }

    /**
     * True when at least one mixed-deal condition row exists for the code.
     */
    fun isDealMixed(dealCode: String): Boolean {
        val arg = arrayOf(dealCode)
        val cursor = db.rawQuery("SELECT * FROM deals_mixed_product_conditions WHERE deal_mixed_code = ? ", arg)

        val isTrue = cursor.count > 0
        cursor.close()

        return isTrue
    }

    /**
     * Placeholder unit with zero prices, tag 1 and factor 1, so any quantity multiplied by its
     * factor stays unchanged.
     */
    private fun createDefaultUom(productCode: String): ProductUom {
        return ProductUom(
            productCode,
            "No UOM",
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            1,
            BigDecimal.ONE
        )
    }
}
