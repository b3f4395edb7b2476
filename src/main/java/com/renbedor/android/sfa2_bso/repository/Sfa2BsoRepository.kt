/*
 * Serves the booking sales order screens from the device's SQLite database. It lists and counts
 * products for each tab and filter, attaches unit-of-measure, price, stock and recent-visit
 * details to each product, and reads and writes booking_sales_order_items_temp, the table that
 * holds in-progress order quantities and inventory checks. Before any query, callers push state
 * in: setupVisit gives branch, account and classification codes, setupSearchAndFilter gives the
 * LIKE pattern, column, information filter and pricing scheme, and the setupUserInputs methods
 * give already-edited products. Every list method builds one SELECT from getTransactionalProduct,
 * getInformationFilterCondition and getAccountProducts, then passes the cursor to
 * createListProducts; each matching count method wraps that same SELECT in COUNT(*). The
 * cross-sell tab also uses a chain that finds branches within 5 km and the products they ordered
 * last month.
 */
package com.renbedor.android.sfa2_bso.repository

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.util.Log

import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.baof.BookingObjectOfUom
import com.renbedor.android.baof.model.BaofGeographicUpsell
import com.renbedor.android.baof_new_layout.model.BaofProductDealDiscount
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.DbModelOfProducts

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import org.apache.commons.lang3.ObjectUtils

/**
 * Queries read the private fields below exactly as the setup methods left them. Calling setupVisit
 * or setupSearchAndFilter between a list call and its count call therefore makes the two answer
 * different questions.
 */
@SuppressLint("Range")
class Sfa2BsoRepository @Inject constructor(database: RenbedorDatabase){

    /**
     * The writable handle is fetched once at construction and shared by every read and write
     * below. On the normal path, each method closes the cursor it opens before it returns.
     */
    private val db: SQLiteDatabase = database.writableDatabase

    /**
     * Matched by exact text in getInformationFilterCondition. Any value without a matching branch
     * adds no extra condition.
     */
    private var informationFilter = ""
    /**
     * Every list and count method binds this as its first argument. setupSearchAndFilter must
     * therefore run before them so the pattern carries its % wildcards.
     */
    private var searchValue = ""
    /**
     * Spliced into the SQL text as a column name, not bound as an argument. It must name a column
     * that exists in the FROM and JOIN tables of every query that uses it.
     */
    private var columnName = "name"
    /**
     * Keyed by item code. createListProducts returns the stored object instead of a fresh database
     * row when the key matches: this map for PRIORITY, ALL and RPS, page 2 for UPSELL and CROSS
     * SELL, and order breakdown for order_breakdown.
     */
    private var transactionItemsPage1: HashMap<String, BookingObjectOfProduct> = HashMap()
    private var transactionItemsPage2: HashMap<String, BookingObjectOfProduct> = HashMap()
    private var transactionItemsOrderBreakdown: HashMap<String, BookingObjectOfProduct> = HashMap()
    /**
     * Bound as the pricing_scheme_id in getUnitOfMeasure's LEFT JOIN. While it is -1, only
     * account-pricing rows stored with -1 can override the product_uoms prices.
     */
    private var pricingSchemeId = -1 //set default to -1
    var warehouseCode: String? = null

    /**
     * These stay empty (and the classification id stays -1) until setupVisit receives a non-null
     * visit. An empty branch or account code makes checkIfCoreSku return false for every product.
     */
    private var branchCode = ""
    private var accountCode = ""
    private var accountClassificationCode = ""
    private var accountClassificationId = -1
    private var motherAccount = ""

    /**
     * Passed into checkIfCoreSku for each product row. When it is false, that check returns false
     * without querying core_skus.
     */
    private var coreSkuHighlightPrompt = false

    /**
     * Stores the caller's map reference, not a copy, so later changes the caller makes to the map
     * are visible when lists are built.
     */
    fun setupUserInputsPage1(mTransactionItems: HashMap<String, BookingObjectOfProduct>) {
        transactionItemsPage1 = mTransactionItems
    }

    /**
     * Same as the page 1 setter, for the UPSELL and CROSS SELL tabs.
     */
    fun setupUserInputsPage2(mTransactionItems: HashMap<String, BookingObjectOfProduct>) {
        transactionItemsPage2 = mTransactionItems
    }

    /**
     * Same as the page 1 setter, for the order_breakdown tab.
     */
    fun setupUserInputsOrderBreakdown(mTransactionItems: HashMap<String, BookingObjectOfProduct>) {
        transactionItemsOrderBreakdown = mTransactionItems
    }

    /**
     * A null visit keeps the previous identity fields unchanged but still replaces the highlight
     * flag. A null accountCode2 is stored as an empty string.
     */
    fun setupVisit(visit: Visit?, coreSkuHighlightPrompt: Boolean) {
        if (visit != null) {
            branchCode = visit.branchCode
            accountCode = visit.accountCode
            accountClassificationCode = visit.accountClassificationCode
            accountClassificationId = visit.accountClassificationId
            motherAccount = visit.accountCode2 ?: ""
        }
        this.coreSkuHighlightPrompt = coreSkuHighlightPrompt
    }

    /**
     * It will return the total transaction created in a day
     * For all branches / accounts
     */
    fun getTotalTransactionCreatedInCurrentDay() : Int {
        // Formats each timestamp's date part as year-month-day and compares it with
        // DateTimeUtils.getDate(). A row counts only if that helper returns the same layout. No
        // branch or account filter is applied.
        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM booking_account_order_informations WHERE strftime('%Y-%m-%d',timestamp) = ?",
            arrayOf(DateTimeUtils.getDate())
        )

        // COUNT(*) without GROUP BY always yields one row, so reading column 0 right after
        // moveToFirst has a row to read.
        cursor.moveToFirst()

        val orderCount = cursor.getInt(0)

        cursor.close()

        return orderCount

    }

    /**
     * Instantiate the search value and column name for searching of products
     * @param search -  search value
     * @param column -  column name
     * @param information - information filter value
     * @param pricingScheme - set pricing scheme (if by default the value is not update)
     */
    fun setupSearchAndFilter(search: String, column: String, information: String, pricingScheme: Int) {
        // Wrapping the text in % makes LIKE a substring match. For example, "para" becomes
        // "%para%" and matches "Paracetamol 500". SQLite's LIKE ignores case for ASCII letters by
        // default.
        searchValue = "%$search%"
        columnName = column
        informationFilter = information
        // Each call replaces the scheme. Callers that want to keep the current one must pass it
        // back in.
        pricingSchemeId = pricingScheme
    }

    /**
     * Return all product in a paginated manner(20 rows each)
     * @param pageSize - the page of the rows
     */
    fun getAllProduct(pageSize: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        // The search pattern goes in first because LIKE ? is the first placeholder after the tab
        // clause. getInformationFilterCondition may append more arguments while the template is
        // built. Kotlin evaluates template parts left to right and the filter's placeholders come
        // after LIKE ?, so the argument order matches the placeholder order.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
        }

        // In SQLite, LIMIT a,b skips a rows and returns b rows. pageSize is therefore a row
        // offset, not a page number: 40 returns rows 41 to 60 in item_code order. The tab clause
        // always ends inside a WHERE, so " AND" can follow it directly.
        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND ${getInformationFilterCondition(args, tab)}${
                getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Repeats getAllProduct's SELECT without ORDER BY or LIMIT and counts it as a subquery. The
     * total therefore matches the rows that all pages of the list can return together.
     */
    fun getProductCount(tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND ${getInformationFilterCondition(args, tab)}${
            getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        // -1 is returned only if the cursor has no first row.
        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Return all product in a paginated manner(20 rows each) with with back order warning
     * @param pageSize - the page of the rows
     */
    fun getAllBackOrderProduct(pageSize: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        // Same as getAllProduct, except that the inner join with back_order_temp keeps only
        // products that have a back order row. A product with several such rows appears once per
        // row.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
        }

        val sql = "SELECT *  FROM products JOIN back_order_temp ON back_order_temp.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND ${getInformationFilterCondition(args, tab)}${
            getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    //back order temp

    fun getBackOrderProductCount(tab: String) : Int  {
        // Counts the joined rows, so a product with several back order rows adds more than one to
        // the total, just as it fills more than one list slot.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
        }

        val sql = "SELECT *  FROM products JOIN back_order_temp ON back_order_temp.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND ${getInformationFilterCondition(args, tab)}${
            getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Get all products by product group for more filtering by accounts
     * @param pageSize - the page of the rows
     * @param productGroupId - product group online id
     */
    fun getAllProductByProductGroup(pageSize: Int, productGroupId: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        // The product group id is bound as text after the search pattern, in the same order as
        // LIKE ? and product_group_id = ? appear in the statement.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add("$productGroupId")
        }

        // columnName is qualified with products. here because pg_products also has an item_code
        // column, and an unqualified name shared by both tables would be ambiguous.
        val sql = "SELECT * FROM products JOIN pg_products ON pg_products.item_code = products.item_code${
            getTransactionalProduct(tab)} AND products.$columnName LIKE ?  AND pg_products.product_group_id = ?  AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"
        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByProductGroup without the paging, so both apply the same join and
     * bindings.
     */
    fun getProductByProductGroupCount(productGroupId: Int, tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add("$productGroupId")
        }

        val sql = "SELECT * FROM products JOIN pg_products ON pg_products.item_code = products.item_code${
            getTransactionalProduct(tab)} AND products.$columnName LIKE ?  AND pg_products.product_group_id = ?  AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }


    /**
     * Returns the lowest online_id among must-carry lists for the account classification, matched
     * using the classification code. Returns an empty string when no row exists.
     */
    private fun getMustCarryProductId() : String {
        val args = ArrayList<String>(5).apply {
            add(accountClassificationCode)
        }
        val sql = "SELECT online_id FROM must_carry_products WHERE account_classification_id = ? ORDER BY online_id LIMIT 1"
        val cursor = db.rawQuery(sql, args.toTypedArray())
        val mustCarryProductId = if (cursor.moveToFirst()) cursor.getString(0) else ""

        cursor.close()

        return mustCarryProductId
    }


    /**
     * Get all products filtered by must carry branch and classification
     * @param pageSize - the page of the rows
     * @param mustCarryId - must carry id
     */
    fun getAllProductByMustCarry(pageSize: Int, mustCarryId: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        // A mustCarryId of -1 selects the account's default list from getMustCarryProductId. Any
        // other value is bound as given. The default lookup runs on every call, even when its
        // result is not used.
        val args = ArrayList<String>(5).apply {
            val accountMustCarry = getMustCarryProductId()
            add(searchValue)
            if(mustCarryId == -1)
                add(accountMustCarry)
            else
                add("$mustCarryId")
        }

        // Keeps only products that appear in must_carry_product_items for the chosen list id.
        val sql = "SELECT *  FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND must_carry_product_id = ?  AND ${getInformationFilterCondition(args, tab)}${
            getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByMustCarry, including the -1 fallback, so the count and the pages
     * agree.
     */
    fun getProductByMustCarryCount(mustCarryId: Int, tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            val accountMustCarry = getMustCarryProductId()
            add(searchValue)
            if(mustCarryId == -1)
                add(accountMustCarry)
            else
                add("$mustCarryId")
        }

        val sql = "SELECT *  FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND must_carry_product_id = ? AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Same must-carry join as above, but the id is always bound as given, with no -1 fallback.
     */
    fun getAllProductByMustCarryBranchClassification(pageSize: Int, mustCarryId: Int, tab: String)
            : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add("$mustCarryId")
        }

        val sql = "SELECT *  FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND must_carry_product_id = ?  AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * The ternaryFilterId value is bound where the must-carry list id goes.
     */
    fun getProductByMustCarryBranchClassificationCount(ternaryFilterId: Int, tab: String)
            : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add("$ternaryFilterId")
        }

        val sql = "SELECT *  FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code${
            getTransactionalProduct(tab)} AND $columnName LIKE ?  AND must_carry_product_id = ?  AND ${
            getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Get all products by brand
     * @param pageSize - the page of the rows
     * @param brand - string of brand
     */
    fun getAllProductByBrand(pageSize: Int, brand: String, tab: String) : MutableList<BookingObjectOfProduct> {
        // The brand is bound after the search pattern and compared with =. Only an exact brand
        // value matches.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(brand)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND brand = ?  AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByBrand without paging.
     */
    fun getProductByBrandCount(brand: String, tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(brand)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND brand = ?  AND ${getInformationFilterCondition(args, tab)}${
            getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Get all products by document sequence
     * @param pageSize - the page of the rows
     * @param documentSequenceId - document sequence id
     */
    fun getAllProductByDocumentSequence(pageSize: Int, documentSequenceId: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        // Rows are ordered by the document sequence's own sequence column instead of item_code, so
        // the list follows the order defined for that sequence.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add("$documentSequenceId")
        }

        val sql = "SELECT *  FROM products JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND document_sequence_online_id = ?  AND ${
                getInformationFilterCondition(args, tab)}${
                    getAccountProducts()} ORDER BY document_sequence_items.sequence ASC  LIMIT $pageSize,20"
        val cursor = db.rawQuery(sql, args.toTypedArray())
        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByDocumentSequence without paging or ordering.
     */
    fun getProductByDocumentSequenceCount(documentSequenceId: Int, tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add("$documentSequenceId")
        }

        val sql = "SELECT *  FROM products JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND document_sequence_online_id = ?  AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }


    /**
     * The deal code is bound twice, once for each half of the UNION. A product qualifies if it is
     * a deal condition or a mixed-deal product of that code, and UNION removes duplicate codes.
     */
    fun getAllProductByDeals(pageSize: Int, dealsCode: String, tab: String) : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(dealsCode)
            add(dealsCode)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN (SELECT deals_conditions.product_code FROM deals_conditions WHERE deals_conditions.deal_code = ? UNION SELECT deals_mixed_products.product_code FROM deals_mixed_products WHERE deals_mixed_products.deal_mixed_code = ?) AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"
        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Returns only the number of matching rows, built from the same statement as
     * getAllProductByDeals without paging.
     */
    fun getProductByDeals(dealsCode: String, tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(dealsCode)
            add(dealsCode)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN (SELECT deals_conditions.product_code FROM deals_conditions WHERE deals_conditions.deal_code = ? UNION SELECT deals_mixed_products.product_code FROM deals_mixed_products WHERE deals_mixed_products.deal_mixed_code = ?) AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Arguments bind in statement order: search pattern, classification id, classification code,
     * then any information filter values.
     */
    fun getAllProductByPromotions(pageSize: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(accountClassificationId.toString())
            add(accountClassificationCode)
        }

        // A promo tag counts as current when today's date falls between validity_start and
        // validity_end inclusive, or when validity_start is NULL or empty, in which case the end
        // date is ignored. A tag valid from the 1st to the 31st of this month is included on each
        // of those days. The tag must match the account classification by id or by code.
        val promoQuery = "(SELECT promo_tags.product_code FROM promo_tags " +
                "WHERE ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )) " +
                " AND ( promo_tags.classification_id = ? " +
                " OR promo_tags.classification_code = ? ))"

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN $promoQuery AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByPromotions without paging.
     */
    fun getProductByPromotionsCount(tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(accountClassificationId.toString())
            add(accountClassificationCode)
        }

        val promoQuery = "(SELECT promo_tags.product_code FROM promo_tags " +
                "WHERE ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )) " +
                " AND ( promo_tags.classification_id = ? " +
                " OR promo_tags.classification_code = ? ))"

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)} AND $columnName LIKE ?  AND item_code IN $promoQuery AND ${
            getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }


    /**
     * The secondary filter picks the categorization criterion. The default keeps rows flagged
     * mrsl, and "NPD" keeps rows flagged npd.
     */
    fun getCategorization(pageSize: Int, secondaryFilter: String, tab: String) : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(accountClassificationCode)
        }

        var criteria = " AND mrsl = '1'"

        when(secondaryFilter) {
            "Rainy Days", "Sunny Days" -> {
                // Removes every lowercase s and upper-cases the rest, so "Rainy Days" becomes
                // "RAINY DAY" and "Sunny Days" becomes "SUNNY DAY". That text is compared with
                // type_of_categorization.
                val criteriaValue = secondaryFilter.replace("s", "").uppercase()
                criteria = " AND type_of_categorization = '$criteriaValue'"
            }

            "NPD" -> {
                criteria =" AND npd = '1'"
            }
        }

        // Applies the same validity rule as promo tags: dates covering today, or an empty or NULL
        // start. Rows must also match the account classification code, which is the second bound
        // argument.
        val sql = "(SELECT product_categorizations.product_code FROM product_categorizations " +
                "WHERE ((strftime('%Y-%m-%d',validity_period_from ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_period_to ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_period_from IS NULL OR validity_period_from == '' )) " +
                " AND product_categorizations.account_classification_code = ? $criteria)"

        val sql2 = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN $sql AND ${
                getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql2, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Counts distinct products that have any currently valid categorization row for the
     * classification. It applies neither the secondary-filter criterion nor the information
     * filter, and returns 0 when no row comes back.
     */
    fun getCategorizationCount(tab: String) : Int  {
        val sql = "SELECT COUNT(DISTINCT(products.item_code)) FROM products" +
                " INNER JOIN product_categorizations ON products.item_code = product_categorizations.product_code${
                 getTransactionalProduct(tab)} AND products.$columnName LIKE ?" +
                " AND product_categorizations.account_classification_code = ? AND" +
                " ((strftime('%Y-%m-%d',validity_period_from ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_period_to ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_period_from IS NULL OR validity_period_from == '' ))${getAccountProducts()}"

        val cursor = db.rawQuery(sql, arrayOf("%$searchValue%", accountClassificationCode))

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else 0
        cursor.close()

        return count
    }

    /**
     * A product counts as active if it is marked active for the visited branch or marked active in
     * the general table; UNION merges both sets. The branch code is the second bound argument.
     */
    fun getAllProductByActive(pageSize: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(branchCode)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN " +
                "(SELECT product_code FROM products_active_inactive_per_branches " +
                "WHERE products_active_inactive_per_branches.active = 1  " +
                "AND products_active_inactive_per_branches.branch_code = ?  " +
                "UNION SELECT product_code FROM products_active_inactives WHERE active = 1) AND ${
                    getInformationFilterCondition(args, tab)}${
                        getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByActive without paging.
     */
    fun getProductByActiveCount(tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(branchCode)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN " +
                "(SELECT product_code FROM products_active_inactive_per_branches " +
                "WHERE products_active_inactive_per_branches.active = 1  " +
                "AND products_active_inactive_per_branches.branch_code = ?  UNION " +
                "SELECT product_code FROM products_active_inactives WHERE active = 1) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Get all products in a paginated manner
     * @param pageSize - page of the row
     * @param carried: 1 - carried products, 2 - not carried products
     *
     */
    fun getAllProductByCarriedNotCarried(pageSize: Int, carried: Int, tab: String) : MutableList<BookingObjectOfProduct> {
        // The carried value 1 selects IN, and any other value selects NOT IN. For example, 2 lists
        // products the branch does not carry. A carried row counts only while its validity covers
        // today or its start is empty or NULL.
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(branchCode)
        }

        val carriedInNotCarried = if(carried == 1) " IN " else " NOT IN "

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  " +
                "AND item_code$carriedInNotCarried" +
                "(SELECT product_code FROM products_carried_per_branches " +
                "WHERE branch_code = ?  AND ( " +
                "(strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' ))) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }
    /**
     * Mirrors getAllProductByCarriedNotCarried without paging.
     */
    fun getProductByCarriedNotCarriedCount(carried: Int, tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(branchCode)
        }

        val carriedInNotCarried = if(carried == 1) " IN " else " NOT IN "

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  " +
                "AND item_code$carriedInNotCarried" +
                "(SELECT product_code FROM products_carried_per_branches " +
                "WHERE branch_code = ?  AND ( " +
                "(strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' ))) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Create a comma separated placeholders "?"
     * @param length - number of comma separated placeholders
     */
    private fun makePlaceholders(length: Int) : String {
        // A length below 1 gives an empty string. Otherwise the result has length question marks
        // separated by commas, so 3 gives "?,?,?". The builder's capacity of length*2-1 is that
        // exact size.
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

    // adds the needed arguments to sqlArgs and returns the matching condition, "1" when there is no filter
    private fun getInformationFilterCondition(sqlArgs: MutableList<String>, tab: String) : String {
        // Appends its arguments to sqlArgs as a side effect. It must be called exactly once per
        // statement, after the search pattern has been added, so its values line up with its
        // placeholders. The default "1" is true in SQL, so "AND 1" leaves the query unchanged.
        var result = "1"

        when(informationFilter) {
            "Stock Availability = with stock" -> {
                result = "products.item_code IN (SELECT booking_sales_order_items_temp.product_item_code " +
                        "FROM booking_sales_order_items_temp WHERE with_inventory_count > 0)"
            }
            "Stock Availability = no stock" -> {
                result = "products.item_code IN (SELECT booking_sales_order_items_temp.product_item_code " +
                        "FROM booking_sales_order_items_temp WHERE with_inventory_count = 0)"
            }
            "Products with suggested order" -> {
                result = "products.item_code IN (SELECT product_code FROM offline_suggested_order)"
            }

            "Product with order" -> {
                // UPSELL and CROSS SELL read order lines from transaction page 2, and every other
                // tab reads page 1.
                val transactionPage = if(tab == "UPSELL" || tab == "CROSS SELL") "2" else "1"
                sqlArgs.add(transactionPage)
                result = "products.item_code IN (SELECT booking_sales_order_items_temp.product_item_code " +
                        "FROM booking_sales_order_items_temp WHERE booking_sales_order_items_temp.quantity > 0 AND transaction_page = ? )"
            }

            "6, 3, 1 sales > 0" -> {
                // Branch first, then account, matching the order of the two placeholders in the
                // subquery below.
                sqlArgs.add(branchCode)
                sqlArgs.add(accountCode)
                // Takes items ordered by this branch and account from six months before today up
                // to today. The label's 3 and 1 month figures do not narrow the window.
                val sql = "SELECT item_code " +
                        "FROM booking_account_order_items JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                        "WHERE branch_code =? " +
                        " AND client_account_code =? " +
                        " AND strftime('%Y-%m-%d', timestamp) >= date('now', '-6 month')" +
                        " AND strftime('%Y-%m-%d', timestamp) <= date('now')"
                result = "products.item_code IN ($sql)"
            }
        }

        return result
    }

    /**
     * Keeps products whose brand is listed in must_sell_brands for the visited branch and account.
     * Both codes are bound after the search pattern.
     */
    fun getAllProductByMustSellBrand(pageSize : Int, tab: String) : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(branchCode)
            add(accountCode)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND brand IN " +
                "(SELECT brand FROM must_sell_brands  WHERE branch_code = ?  AND account_code = ?) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllProductByMustSellBrand without paging.
     */
    fun getProductByMustSellBrandCount(tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
            add(branchCode)
            add(accountCode)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND brand IN " +
                "(SELECT brand FROM must_sell_brands  WHERE branch_code = ?  AND account_code = ?) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())
        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * The account code goes into the text through sqlEscapeString, which quotes it and doubles any
     * single quotes. The fragment is pasted into other statements whose argument lists do not
     * include it. Each call runs the lookup once, and the outer query runs the subquery again.
     */
    private fun getAccountProducts() : String {
        val sql = "SELECT product_code FROM account_products WHERE account_code = ${DatabaseUtils.sqlEscapeString(accountCode)}"

        val cursor = db.rawQuery(sql, null)

        val cursorCount = cursor.count

        cursor.close()

        // If the account has at least one row in account_products, products are limited to those
        // codes. If it has none, a single space adds no limit and every product passes.
        return if(cursorCount > 0)  " AND products.item_code IN ($sql) " else " "
    }

    /**
     * Keeps only products listed in core_skus, with the usual tab, search, information and account
     * conditions.
     */
    fun getAllCoreSkus(pageSize : Int, tab: String) : MutableList<BookingObjectOfProduct> {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN " +
                "(SELECT product_code FROM core_skus) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()} ORDER BY  item_code ASC  LIMIT $pageSize,20"

        val cursor = db.rawQuery(sql, args.toTypedArray())

        return createListProducts(cursor, tab)
    }

    /**
     * Mirrors getAllCoreSkus without paging.
     */
    fun getCoreSkusCount(tab: String) : Int  {
        val args = ArrayList<String>(5).apply {
            add(searchValue)
        }

        val sql = "SELECT *  FROM products${
            getTransactionalProduct(tab)}  AND $columnName LIKE ?  AND item_code IN " +
                "(SELECT product_code FROM core_skus) AND ${
                    getInformationFilterCondition(args, tab)}${getAccountProducts()}"

        val cursor = db.rawQuery("SELECT COUNT(*) FROM ($sql)", args.toTypedArray())

        val count = if (cursor.moveToFirst()) { cursor.getInt(0) } else -1
        cursor.close()

        return count
    }

    /**
     * Convert the cursor to product ready to display
     * @param cursor - rawQuery cursor
     */
    private fun createListProducts(cursor: Cursor, tab: String) : MutableList<BookingObjectOfProduct> {
        // Each row triggers further queries: a core-SKU check, the UOM list and, when a tab is
        // given, an order protection lookup. A 20-row page therefore runs many small queries.
        val productList = ArrayList<BookingObjectOfProduct>()

        // Loaded once per list and shared: every product in the list holds the same map instance.
        val lastThreeVisits = getLast3VisitNumber()

        if (cursor.moveToFirst()) {
            do {
                val bookingObjectOfProduct = BookingObjectOfProduct()

                // Columns are read by name. A statement that joins other tables must still return
                // these products columns under these names.
                bookingObjectOfProduct.onlineId = cursor.getInt(cursor.getColumnIndex2("online_id"))
                bookingObjectOfProduct.name =
                    cursor.getString(cursor.getColumnIndex2("name"))
                bookingObjectOfProduct.shortName = cursor.getString(cursor.getColumnIndex2("short_name"))
                bookingObjectOfProduct.barcode =
                    cursor.getString(cursor.getColumnIndex2("barcode"))
                bookingObjectOfProduct.itemCode =
                    cursor.getString(cursor.getColumnIndex2("item_code"))
                bookingObjectOfProduct.keyword = cursor.getString(cursor.getColumnIndex2("keywords"))
                bookingObjectOfProduct.brand =
                    cursor.getString(cursor.getColumnIndex2("brand"))
                bookingObjectOfProduct.description = cursor.getString(cursor.getColumnIndex2("description"))
                bookingObjectOfProduct.priceList = cursor.getString(cursor.getColumnIndex2("pricelist"))
                bookingObjectOfProduct.principal =
                    cursor.getString(cursor.getColumnIndex2("principal"))
                bookingObjectOfProduct.category =
                    cursor.getString(cursor.getColumnIndex2("category"))
                bookingObjectOfProduct.productFamily =
                    cursor.getString(cursor.getColumnIndex2("product_family"))
                // The description column feeds both description and productDescription.
                bookingObjectOfProduct.productDescription =
                    cursor.getString(cursor.getColumnIndex2("description"))
                bookingObjectOfProduct.indication =
                    cursor.getString(cursor.getColumnIndex2("symptoms"))

                bookingObjectOfProduct.lastThreeVisitData = lastThreeVisits
                bookingObjectOfProduct.companyCode = cursor.getString(cursor.getColumnIndex2("company_code"))

                bookingObjectOfProduct.productGroupOnlineId = cursor.getInt(cursor.getColumnIndex2("product_group_id"))

                // Transaction type "1" makes checkIfCoreSku look at booking orders instead of van
                // transactions.
                bookingObjectOfProduct.coreSkuHighlightPrompt = checkIfCoreSku(coreSkuHighlightPrompt, bookingObjectOfProduct.itemCode, accountCode, branchCode, "1")

                bookingObjectOfProduct.imagePath =
                    cursor.getString(cursor.getColumnIndex2("image_path"))

                // The UOMs use the pricing scheme set last by setupSearchAndFilter. Each UOM runs
                // one more query for its conversion.
                bookingObjectOfProduct.uoms =
                    getUnitOfMeasure(bookingObjectOfProduct.itemCode, pricingSchemeId)

                // This default stays when the tab is empty or when no UOM passes the selection
                // below.
                bookingObjectOfProduct.stockAvailability = 1

                // When the tab's map already holds this item code, the stored object replaces the
                // fresh one. In a do-while, continue jumps to the moveToNext condition, so the
                // fresh object and the stock logic below are skipped.
                when(tab) {
                    "UPSELL", "CROSS SELL" -> {
                        if (transactionItemsPage2.containsKey(bookingObjectOfProduct.itemCode)) {
                            val product = transactionItemsPage2[bookingObjectOfProduct.itemCode]
                            productList.add(product!!)
                            continue
                        }
                    }

                    "PRIORITY", "ALL", "RPS" -> {
                        if (transactionItemsPage1.containsKey(bookingObjectOfProduct.itemCode)) {
                            val product = transactionItemsPage1[bookingObjectOfProduct.itemCode]
                            productList.add(product!!)
                            continue
                        }
                    }

                    "order_breakdown" -> {
                        if (transactionItemsOrderBreakdown.containsKey(bookingObjectOfProduct.itemCode)) {
                            val product = transactionItemsOrderBreakdown[bookingObjectOfProduct.itemCode]
                            productList.add(product!!)
                        }
                    }
                }

                // An empty tab skips order protection and stock selection; the fresh object is
                // added with its defaults.
                if(tab.isNotEmpty()) {
                    bookingObjectOfProduct.orderProtection =
                        orderProtectionQuery(bookingObjectOfProduct.itemCode)

                    // Picks the first UOM with positive trade inventory, then the first with check
                    // flag 1, then the first with flag 2. With UOMs [case: inventory 0, flag 0;
                    // piece: inventory 12, flag 1], piece at index 1 wins with count 12.
                    var indexedStockUom =
                        bookingObjectOfProduct.uoms.withIndex()
                            .firstOrNull { it.value.tradeInventory.toInt() > 0 }
                    if(indexedStockUom == null)
                        indexedStockUom =
                            bookingObjectOfProduct.uoms.withIndex()
                                .firstOrNull { it.value.withInventoryChecked == 1 }
                    if(indexedStockUom == null)
                        indexedStockUom =
                            bookingObjectOfProduct.uoms.withIndex()
                                .firstOrNull { it.value.withInventoryChecked == 2 }

                    if(indexedStockUom != null) {
                        val (uomPosition, stockUom) = indexedStockUom

                        // Flag 1 gives availability 2 and withInventory 1. Flag 2 gives
                        // availability 1 and withInventory 2. Any other flag, reachable only when
                        // inventory is positive, gives 0 and 0. All three branches copy the count,
                        // UOM name and position.
                        when(stockUom.withInventoryChecked) {
                            1 -> {
                                bookingObjectOfProduct.stockAvailability = 2
                                bookingObjectOfProduct.withInventory = 1

                                bookingObjectOfProduct.withInventoryCount = stockUom.tradeInventory.toInt()
                                bookingObjectOfProduct.withInventoryUom = stockUom.unitOfMeasure
                                bookingObjectOfProduct.withInventoryUomPosition = uomPosition
                            }
                            2 -> {
                                bookingObjectOfProduct.stockAvailability = 1
                                bookingObjectOfProduct.withInventory = 2

                                bookingObjectOfProduct.withInventoryCount = stockUom.tradeInventory.toInt()
                                bookingObjectOfProduct.withInventoryUom = stockUom.unitOfMeasure
                                bookingObjectOfProduct.withInventoryUomPosition = uomPosition
                            }
                            else -> {
                                bookingObjectOfProduct.stockAvailability = 0
                                bookingObjectOfProduct.withInventory = 0

                                bookingObjectOfProduct.withInventoryCount = stockUom.tradeInventory.toInt()
                                bookingObjectOfProduct.withInventoryUom = stockUom.unitOfMeasure
                                bookingObjectOfProduct.withInventoryUomPosition = uomPosition
                            }
                        }
                    }

                    productList.add(bookingObjectOfProduct)
                } else {
                    productList.add(bookingObjectOfProduct)
                }

            } while (cursor.moveToNext())

        }

        cursor.close()

        return productList
    }


    /**
     * Check if product sku is a core sku and if the account has purchased it in the current month
     * @return true if the two condition was passed, otherwise false
     */

    fun checkIfCoreSku(coreSkuHighlightPrompt: Boolean, productCode: String, accountCode: String,
                       branchCode: String, transactionType: String): Boolean {

        // get core skus
        val coreSkuColumns = arrayOf("product_code")
        // The product code is the only bound value; a match needs an exact product_code.
        val coreSkuSelection = "product_code = ?"
        val coreSkuSelectionArgs = arrayOf(productCode)

        // final validation
        if(accountCode.isEmpty() || branchCode.isEmpty()){
            // An empty account or branch code ends the check before any query runs.
            return false
        }

        // check if highlight core sku is on
        if(!coreSkuHighlightPrompt){
            return false
        }

        // query to get if it belongs to a core sku
        val coreSkuTable = "core_skus"
        // Any row in core_skus for the code makes it a core SKU; the rows themselves are not read.
        val coreSkuStatement = db.query(coreSkuTable, coreSkuColumns, coreSkuSelection, coreSkuSelectionArgs, null, null, null)
        val isCoreSku = coreSkuStatement.count > 0
        coreSkuStatement.close()

        if(!isCoreSku){ // not a core sku
            return false
        }

        // Calendar.MONTH counts from 0, hence the +1. Month index 0 becomes 01 and index 11
        // becomes 12, giving the year-month layout that strftime('%Y-%m') produces.
        val calendar = Calendar.getInstance()
        val selectedMonth = calendar[Calendar.MONTH]
        val selectedYear = calendar[Calendar.YEAR]
        val formatDate = "%04d-%02d"
        val selectedDateYearMonth = String.format(formatDate, selectedYear, selectedMonth + 1)

        // check if the account has purchased it in the current month
        val lastMonthInventoryQuery = if (transactionType == "1") "SELECT item_code  " +
                "FROM booking_account_order_items WHERE item_code = ? " +
                "AND system_id IN ( SELECT system_id " +
                "FROM booking_account_order_informations " +
                "WHERE client_account_code = ? " +
                "AND branch_code = ? " +
                "AND strftime('%Y-%m', timestamp) = ?)" +
                "LIMIT 1" else "SELECT product_item_code  " +
                "FROM van_account_transaction_items WHERE product_item_code = ? " +
                "AND auto_invoice_number IN ( SELECT auto_generated_invoice " +
                "FROM van_account_transactions " +
                "WHERE account_code = ? " +
                "AND branch_code = ? " +
                "AND strftime('%Y-%m', transaction_date) = ?)" +
                "LIMIT 1"
        // Type "1" checks booking order items joined to their order headers; any other type checks
        // van transaction items by invoice number. Both match product, account, branch and the
        // current month. LIMIT 1 makes the count either 0 or 1.
        val lastMonthInventoryCursor = db.rawQuery(lastMonthInventoryQuery,
            arrayOf(productCode, accountCode, branchCode, selectedDateYearMonth))
        val lastMonthInventoryQueryCount = lastMonthInventoryCursor.count > 0
        lastMonthInventoryCursor.close()

        return lastMonthInventoryQueryCount

    }

    /**
     * It will return all the purchase order uom of a product
     * @param productItemCode - product sku
     * @param pricingSchemeId - pricing scheme
     * @return all uoms with its details to determine what is set by default
     */
    private fun getUnitOfMeasure(productItemCode: String, pricingSchemeId: Int) : MutableList<BookingObjectOfUom> {
        val unitOfMeasureList = ArrayList<BookingObjectOfUom>()

        // One row per UOM of the product. Three correlated subqueries pull quantity, inventory
        // count and inventory flag from the temp row with the same item and UOM. COALESCE prefers
        // the account pricing row's prices and falls back to product_uoms when the LEFT JOIN finds
        // none.
        val query = "SELECT product_uoms.*, " +
                "(SELECT quantity FROM booking_sales_order_items_temp" +
                " WHERE booking_sales_order_items_temp.product_item_code = product_uoms.item_code" +
                " AND booking_sales_order_items_temp.uom = product_uoms.unit_of_measure" +
                " LIMIT 1) AS quantity," +
                "(SELECT with_inventory_count FROM booking_sales_order_items_temp" +
                " WHERE booking_sales_order_items_temp.product_item_code = product_uoms.item_code" +
                " AND booking_sales_order_items_temp.uom = product_uoms.unit_of_measure" +
                " LIMIT 1) AS with_inventory_count," +
                "(SELECT with_inventory FROM booking_sales_order_items_temp" +
                " WHERE booking_sales_order_items_temp.product_item_code = product_uoms.item_code" +
                " AND booking_sales_order_items_temp.uom = product_uoms.unit_of_measure" +
                " LIMIT 1) AS with_inventory," +
                "COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms" +
                ".list_price_with_tax) AS list_price_with_tax," +
                "COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms" +
                ".list_price_without_tax) AS list_price_without_tax" +
                " FROM product_uoms" +
                " LEFT JOIN multiple_account_pricing_products" +
                " ON multiple_account_pricing_products.product_code = product_uoms.item_code" +
                " AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure" +
                " AND multiple_account_pricing_products.pricing_scheme_id = ? " +
                " WHERE item_code = ? " +
                " GROUP BY unit_of_measure " +
                " ORDER BY tag DESC"

        // The scheme id comes first because its placeholder sits in the JOIN's ON clause, before
        // the WHERE item_code placeholder.
        val cursor = db.rawQuery(query, arrayOf("$pricingSchemeId", productItemCode))

        if (cursor.moveToFirst()) {
            // For each UOM, getConversion runs a separate query keyed by product and UOM name.
            do {
                // compute and add conversion factor
                val conversion = getConversion(db, productItemCode, cursor.getString(cursor.getColumnIndex2("unit_of_measure")))

                val bookingOfUom = BookingObjectOfUom()
                bookingOfUom.itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                bookingOfUom.unitOfMeasure = cursor.getString(cursor.getColumnIndex2("unit_of_measure"))
                bookingOfUom.tag = cursor.getInt(cursor.getColumnIndex2("tag"))
                // Uses only the factor from the pair. When no conversion row exists, the factor is
                // BigDecimal.ZERO.
                bookingOfUom.conversionFactor = conversion.second
                bookingOfUom.listPriceWithTax = cursor.getDouble(cursor.getColumnIndex2("list_price_with_tax"))
                bookingOfUom.listPriceWithoutTax =
                    cursor.getDouble(cursor.getColumnIndex2("list_price_without_tax"))
                bookingOfUom.suggestedRetailPrice =
                    cursor.getDouble(cursor.getColumnIndex2("suggested_retail_price"))
                bookingOfUom.suggestedRetailGrossProfit =
                    cursor.getDouble(cursor.getColumnIndex2("suggested_retail_gross_profit"))
                bookingOfUom.suggestedRetailGrossMargin =
                    cursor.getDouble(cursor.getColumnIndex2("suggested_retail_gross_margin"))

                // This holds the quantity already typed into the temp table for this UOM, so a
                // reloaded list shows earlier entries.
                bookingOfUom.order = cursor.getDouble(cursor.getColumnIndex2("quantity"))

                val withInventory = cursor.getInt(cursor.getColumnIndex2("with_inventory_count"))
                // Only a positive count is kept: 5 becomes 5.0, while 0 or a negative value
                // becomes 0.0.
                bookingOfUom.tradeInventory = if (withInventory > 0) withInventory.toDouble() else 0.0
                bookingOfUom.withInventoryChecked =
                    cursor.getInt(cursor.getColumnIndex2("with_inventory"))
                unitOfMeasureList.add(bookingOfUom)
            } while (cursor.moveToNext())
        }

        cursor.close()

        return unitOfMeasureList
    }

    /**
     * It will display the last 3 visit of sfa2 booking account order
     */
    private fun getLast3VisitNumber() : HashMap<String, String> {
        // Takes one row per visit number, ordered by the formatted date descending, and keeps the
        // three newest. The date is year-month-day text, so several visits on one day keep the
        // query's own order among themselves.
        val transactions = db.rawQuery("SELECT strftime('%Y-%m-%d',timestamp) as timestamp,visit_number FROM booking_account_order_informations"+
                " WHERE client_account_code = ? AND branch_code=? GROUP BY visit_number"+
                " ORDER BY timestamp DESC LIMIT 3", arrayOf(accountCode, branchCode)
        )

        val data = HashMap<String, String>()

        if(transactions.moveToFirst()) {
            // The row position picks the key set: first row gives last_first_*, second gives
            // last_second_*, third gives last_third_*. With fewer than three visits, the later
            // keys are absent from the map.
            var count = 0
            do {
                when (count) {
                    0 -> {
                        data["last_first_visit_date"] = transactions.getString(transactions.getColumnIndex2("timestamp"))
                        data["last_first_visit_id"] = transactions.getString(transactions.getColumnIndex2("visit_number"))

                    }
                    1 -> {
                        data["last_second_visit_date"] = transactions.getString(transactions.getColumnIndex2(
                            "timestamp"))
                        data["last_second_visit_id"] = transactions.getString(transactions.getColumnIndex2(
                            "visit_number"))
                    }
                    2 -> {
                        data["last_third_visit_date"] = transactions.getString(transactions.getColumnIndex2(
                            "timestamp"))
                        data["last_third_visit_id"] = transactions.getString(transactions.getColumnIndex2(
                            "visit_number"))
                    }
                }
                count++
            } while (transactions.moveToNext())
        }

        transactions.close()

        return data
    }

    private fun orderProtectionQuery(productCode: String): Int {

        val query =
            "SELECT COUNT(*) FROM booking_order_protection_items_temp WHERE product_code = ?"

        // Any row in booking_order_protection_items_temp for the product gives 1; no row gives 0.
        val c = db.rawQuery(query, arrayOf(productCode))
        val count = if (c.moveToFirst()) c.getInt(0) else 0

        c.close()
        return if (count > 0) 1 else 0
    }

    /**
     * Convert from UOM to base uom
     * @param itemCode - product sku
     * @param unitOfMeasure current uom to determine the conversion value
     * @return pair of the target uom and the conversion factor
     */
    private fun getConversion(
        db: SQLiteDatabase,
        itemCode: String,
        unitOfMeasure: String
    ) : Pair<String, BigDecimal> {

        // Returned when no conversion row matches: an empty target UOM and a factor of zero.
        var result = Pair("", BigDecimal.ZERO)
        // TRIM is applied to the stored columns only, so padded codes in uom_conversions still
        // match. The arguments are passed as they are.
        val c = db.rawQuery(
            "SELECT uom_to,value FROM uom_conversions WHERE TRIM(product_code) = ? " +
                    " AND TRIM(uom_from) = ? ", arrayOf(itemCode,unitOfMeasure))

        if(c.moveToFirst()) {
            // Only the first matching row is used. BigDecimal(double) keeps the double's exact
            // binary value, so a stored 0.1 becomes 0.1000000000000000055511151231257827…, not
            // 0.1.
            result = Pair(c.getString(0), BigDecimal(c.getDouble(1)))
        }

        c.close()

        return result
    }


    /**
     * Delegates the choice of pricing scheme for the visit to DbModelOfProducts and does not store
     * the result. Callers pass it back through setupSearchAndFilter.
     */
    fun getPricingSchemeId(visit: Visit?): Int {
        return DbModelOfProducts.getMultiAccountPricingSchemeId(db, visit)
    }

    /**
     * Returns the text that follows FROM products (and any joins). It may add a LEFT JOIN and
     * always ends inside an open WHERE clause, so callers can append " AND …". Any tab without a
     * branch gets " WHERE 1 ", which filters nothing. The '$tab' values are fixed by their branch,
     * not taken from user text.
     */
    private fun getTransactionalProduct(tab: String) : String {
        // PRIORITY and RPS keep products tagged with their own category and valid today; RPS also
        // accepts empty validity dates. PRIORITY compares against the current UTC time plus eight
        // hours, while RPS and ALL use date('now'). ALL drops products currently tagged RPS or
        // PRIORITY. All three drop products already given a quantity or inventory flag on page 2.
        return when(tab) {

            "PRIORITY" -> {
                    " \n" +
                    "                    LEFT JOIN transactional_product_categories\n" +
                    "                    ON transactional_product_categories.product_code = products.item_code\n" +
                    "                    WHERE transactional_product_categories.transaction_category_type = '$tab'\n" +
                    "                    AND (\n" +
                    "                        strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n" +
                    "                        AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n" +
                    "                    ) \n" +
                    "                    AND products.item_code NOT IN (\n" +
                    "                       SELECT booking_sales_order_items_temp.product_item_code FROM\n" +
                    "                        booking_sales_order_items_temp \n" +
                    "                        WHERE (\n" +
                    "                            booking_sales_order_items_temp.quantity > 0 \n" +
                    "                            OR booking_sales_order_items_temp.with_inventory > 0\n" +
                    "                        ) \n" +
                    "                        AND booking_sales_order_items_temp.transaction_page = '2' \n" +
                    "                    ) \n"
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
                "                         SELECT booking_sales_order_items_temp.product_item_code FROM\n" +
                "                        booking_sales_order_items_temp \n" +
                "                        WHERE (\n" +
                "                            booking_sales_order_items_temp.quantity > 0 \n" +
                "                            OR booking_sales_order_items_temp.with_inventory > 0\n" +
                "                        )\n" +
                "                        AND booking_sales_order_items_temp.transaction_page = '2'\n" +
                "                    ) \n" +
                "                "
            }

            "RPS" -> {
                " \n" +
                "                    LEFT JOIN transactional_product_categories\n" +
                "                    ON transactional_product_categories.product_code = products.item_code\n" +
                "                    WHERE transactional_product_categories.transaction_category_type = '$tab'\n" +
                "                   AND (\n" +
                "                                strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', date('now'))\n" +
                "                                AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', date('now'))\n" +
                "                             OR \n" +
                "                                transactional_product_categories.date_validity_from = ''\n" +
                "                                AND transactional_product_categories.date_validity_to = ''\n" +
                "                            )\n" +
                "                    AND products.item_code NOT IN (\n" +
                "                        SELECT booking_sales_order_items_temp.product_item_code FROM\n" +
                "                        booking_sales_order_items_temp \n" +
                "                        WHERE (\n" +
                "                            booking_sales_order_items_temp.quantity > 0 \n" +
                "                            OR booking_sales_order_items_temp.with_inventory > 0\n" +
                "                        )\n" +
                "                        AND booking_sales_order_items_temp.transaction_page = '2'\n" +
                "                    ) \n"
            }

            "UPSELL" -> {
                " \n" +
                "                    LEFT JOIN sku_upsell\n" +
                "                    ON sku_upsell.product_code = products.item_code \n" +
                "                    WHERE sku_upsell.product_code != ' '  \n" +
                "                    AND products.item_code NOT IN (\n" +
                                    "                            SELECT booking_sales_order_items_temp.product_item_code\n" +
                                    "                            FROM booking_sales_order_items_temp\n" +
                                    "                            WHERE (\n" +
                                    "                                booking_sales_order_items_temp.transaction_page = '1'\n" +
                                    "                                AND (\n" +
                                    "                                    booking_sales_order_items_temp.quantity > 0\n" +
                                    "                                    OR booking_sales_order_items_temp.with_inventory > 0\n" +
                                    "                                )\n" +
                                    "                            )\n" +
                                    "                            OR (\n" +
                                    "                                 booking_sales_order_items_temp.selected_tab = 'cross_sell'\n" +
                                    "                                AND (\n" +
                                    "                                    booking_sales_order_items_temp.quantity > 0\n" +
                                    "                                    OR booking_sales_order_items_temp.with_inventory > 0\n" +
                                    "                                )\n" +
                                    "                            )\n" +
                                    "                        )\n" +
                                    "                "
            }

            "CROSS SELL" -> {

                // UPSELL keeps products that have an sku_upsell row; the LEFT JOIN acts like an
                // inner join because its WHERE tests the joined column. It drops products ordered
                // on page 1 or picked under cross_sell. CROSS SELL keeps the nearby-branch
                // products from getGeographicUpsell and drops products ordered on page 1 or picked
                // under up_sell.
                val productList = getGeographicUpsell().map {
                    it.productCode
                } as ArrayList

                // With no nearby products, " WHERE 1 = 0 " makes the whole query return nothing.
                // Otherwise each code is quoted with sqlEscapeString and pasted into an IN list,
                // because these values are not part of the caller's bound arguments.
                if(productList.isEmpty()) " WHERE 1 = 0 " else
               "\n" +
               "                     LEFT JOIN sku_upsell\n" +
               "                    ON sku_upsell.product_code = products.item_code\n" +
               "                    WHERE products.item_code IN (${productList.joinToString(",")
               { DatabaseUtils.sqlEscapeString(it) }})\n" +
               "                    AND products.item_code NOT IN (\n" +
               "                        SELECT booking_sales_order_items_temp.product_item_code\n" +
               "                        FROM booking_sales_order_items_temp\n" +
               "                        WHERE (\n" +
               "                            booking_sales_order_items_temp.transaction_page = '1'\n" +
               "                            AND (\n" +
               "                                booking_sales_order_items_temp.quantity > 0\n" +
               "                                OR booking_sales_order_items_temp.with_inventory > 0\n" +
               "                            )\n" +
               "                        )\n" +
               "                        OR (\n" +
               "                            booking_sales_order_items_temp.selected_tab = 'up_sell'\n" +
               "                            AND (\n" +
               "                                booking_sales_order_items_temp.quantity > 0\n" +
               "                                OR booking_sales_order_items_temp.with_inventory > 0\n" +
               "                            )\n" +
               "                        )\n" +
               "                    )\n" +
               "\n" +
               "                "
            }

            else -> " WHERE 1 "
        }
    }

    /**
     * True when at least one number series row has an override above 0. bookingAccountCount uses
     * that override to choose which series to read.
     */
    fun purchaseOrderEnable(): Boolean {

        val c = db.rawQuery("SELECT override FROM purchase_order_number_series WHERE override > 0", null)
        val result = c.count > 0

        c.close()

        return result
    }

    /**
     * get the last running number by purchase order number series
     */
    fun bookingAccountCount() : String {
        // Reads the first number series row and returns the next order number. From "000123" to
        // "000200" with count 5 gives 123+5=128, below 200, so the result is "000128". At or above
        // the upper bound, the upper bound text is returned unchanged.
        val c = db.rawQuery("SELECT * FROM purchase_order_number_series",null)

        var orderNumberFrom = ""
        var orderNumberTo = ""
        var count = 0
        var result = ""
        var length = 0
        var hasLeadingZero = false
        var hasNonZeroZeros = false
        var orderNumberFromLongToString =""

        if (c.moveToFirst()) {

            // Override 1, 2 or 3 picks which of the three series column pairs to read. Any other
            // value leaves from and to empty.
            when (c.getInt(c.getColumnIndex2("override"))) {
                1 -> {
                    orderNumberFrom = c.getString(c.getColumnIndex2("first_series_number_from"))
                    orderNumberTo = c.getString(c.getColumnIndex2("first_series_number_to"))
                }

                2 -> {
                    orderNumberFrom = c.getString(c.getColumnIndex2("second_series_number_from"))
                    orderNumberTo = c.getString(c.getColumnIndex2("second_series_number_to"))
                }

                3 -> {
                    orderNumberFrom = c.getString(c.getColumnIndex2("third_series_number_from"))
                    orderNumberTo = c.getString(c.getColumnIndex2("third_series_number_to"))
                }

                else -> {

                }
            }

            count = c.getInt(c.getColumnIndex2("count"))
            length = orderNumberFrom.length

            // Only a 0 at index 0 sets hasLeadingZero. The first character that takes the else
            // branch fixes the remainder: "000123" gives remainder "00123", and "123" gives "123"
            // with no leading zero. Later characters are ignored once the remainder is set.
            for (i in orderNumberFrom.indices) {
                if (!hasNonZeroZeros) {
                    val char = orderNumberFrom.substring(i, i + 1)
                    if (char == "0" && i == 0) {
                        // series is zero padded
                        hasLeadingZero = true
                    } else {
                        orderNumberFromLongToString = orderNumberFrom.substring(i, length)
                        hasNonZeroZeros = true // Start adding actual data
                    }
                }
            }
        }

        c.close()

        // Both bounds are parsed as Int, so the series numbers must be numeric text that fits in
        // an Int.
        val orderNumberFromLong = orderNumberFrom.toInt()
        val sum = orderNumberFromLong + count

        if(sum >= orderNumberTo.toInt()) {
            result = orderNumberTo

        } else {

            if(hasLeadingZero) {
                val tempOrderNumberLong = count + orderNumberFromLongToString.toInt()
                // Pads back to the original width, so 128 with a width of 6 becomes "000128". This
                // keeps the zero-padded layout of the series.
                result = String.format(Locale.getDefault(), "%0${length}d", tempOrderNumberLong)
            } else {
                result = sum.toString()
            }
        }

        return result
    }


    /**
     * The chain is: visited branch location, then branches within 5 km in the same classification,
     * then products those branches ordered last month. Each step returns an empty list early when
     * it finds nothing. Each product is labelled with the visited branch's most recent purchase
     * date, if any.
     */
    private fun getGeographicUpsell(): ArrayList<BaofGeographicUpsell>{

        val upsell: ArrayList<BaofGeographicUpsell> = arrayListOf()
        val orderTimestamp = HashMap<String,String>()

        val placeholders = ArrayList<String>()

        // The pair holds longitude first, then latitude; both empty means no location was found.
        val currentBranchLocation = getVisitedBranchLocation()
        // if empty branch location
        if(currentBranchLocation.first.isEmpty() && currentBranchLocation.second.isEmpty()) {
            return upsell
        }

        val radiusBranch = getBranchesWithinFiveKm(currentBranchLocation)

        // if there is no branch within the radius
        if(radiusBranch.isEmpty()) {
            return upsell
        }

        // placeholders is still empty here. The query's only bound values are the nearby branch
        // codes.
        val productRadius = getAllProductsWithinFiveKm(radiusBranch,placeholders)

        // if there is no products within the radius
        if(productRadius.isEmpty()){
            return upsell
        }

        // The visited branch code goes first to fill branch_code =?, followed by one product code
        // per IN placeholder.
        val radiusBranchProduct = ArrayList<String>()
        radiusBranchProduct.add(branchCode)
        for (p in productRadius.withIndex()) {
            radiusBranchProduct.add(p.value)
            // Pre-filling the bare label keeps products the visited branch never ordered in the
            // result, with no date after the label.
            orderTimestamp[p.value] = "Last purchase: "
        }

        // last order of the visited branch for each product within the radius
        val query = " SELECT booking_account_order_items.item_code AS CODE " +
                " , MAX( booking_account_order_informations.timestamp ) AS TIMESTAMP " +
                " FROM booking_account_order_informations JOIN booking_account_order_items " +
                "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                "JOIN products ON products.item_code = CODE " +
                " WHERE booking_account_order_informations.branch_code =? " +
                " AND CODE IN ( ${this.makePlaceholders(productRadius.size)} ) " +
                " AND products.name NOT NULL " +
                " AND products.name <> '' " +
                " GROUP BY CODE ORDER BY TIMESTAMP "

        val cursor = db.rawQuery(query,radiusBranchProduct.toTypedArray())

        // Overwrites the label with the newest order timestamp, formatted by
        // DateTimeUtils.dateInWordsMonth, for products this branch has ordered.
        while(cursor.moveToNext()) {
            orderTimestamp.put(cursor.getString(0),
                "Last purchase: ${DateTimeUtils.dateInWordsMonth(cursor.getString(1))}")
        }

        // The output follows HashMap iteration order, not the query's timestamp order. Each entry
        // runs one getProductName query.
        for(i in orderTimestamp) {
            upsell.add(BaofGeographicUpsell(i.key,getProductName(i.key),i.value))
        }

        cursor.close()

        return upsell
    }

    /**
     * Get the current branch location (longitude/latitude)
     * @return empty strings if there is no branch location
     */
    private fun getVisitedBranchLocation() : Pair<String,String> {

        // getting branch location
        val branch = " SELECT  COALESCE ( branches.longitude,locations.longitude ) AS LONG," +
                "  COALESCE ( branches.latitude,locations.latitude ) AS LAT " +
                " FROM branches JOIN locations " +
                " ON locations.location_code = branches.location_code" +
                " WHERE code =? " +
                " AND LONG NOT NULL " +
                "AND LAT NOT NULL "


        // Prefers the branch's own coordinates and falls back to its location record through
        // COALESCE. When several rows match, the last one is used.
        var branchLocation = Pair("","")

        db.rawQuery(branch, arrayOf(branchCode)).apply {
            if (moveToLast()) {
                branchLocation = Pair(getString(0), getString(1))
            }
            close()
        }

        // If the branch query gave nothing, the potential-account table is tried for the same
        // branch code, again taking the last row.
        if(branchLocation.first.isNotEmpty() || branchLocation.second.isNotEmpty()) {
            return branchLocation
        } else {
            val potential = " SELECT longitude , latitude " +
                    "FROM quick_map_potential_accounts" +
                    " WHERE branch_code =? " +
                    " AND longitude NOT NULL " +
                    " AND latitude NOT NULL"

            db.rawQuery(potential, arrayOf(branchCode)).apply {
                if(moveToLast()){
                    branchLocation = Pair(getString(0), getString(1))
                }
                close()
            }
            return branchLocation
        }

    }

    /**
     * Find all branches within the radius of 5 km
     * @param visitedBranchLocation the current visited branch location
     * @return arraylist of branch code
     */
    private fun getBranchesWithinFiveKm(visitedBranchLocation: Pair<String, String>): ArrayList<String> {

        // Every row from both the branch table and the potential-account table is measured against
        // the visited point; codes under 5000 metres are kept.
        val radiusBranch = ArrayList<String>()

        // Both sources are filtered to the account classification. The outer query drops rows with
        // missing or empty coordinates and the visited branch itself, and GROUP BY CODE keeps one
        // row per code.
        val branch = " SELECT * FROM ( " +
                " SELECT  COALESCE ( branches.longitude,locations.longitude) AS LONGITUDE" +
                " , COALESCE ( branches.latitude,locations.latitude) AS LATITUDE" +
                " , branches.name AS NAME " +
                " , branches.code AS CODE " +
                " FROM branches LEFT JOIN locations " +
                " ON locations.location_code = branches.location_code " +
                " LEFT JOIN client_accounts ON client_accounts.code = branches.client_account_code" +
                " WHERE ( client_accounts.account_classification_id =? " +
                " OR client_accounts.account_classification_code =? )" +
                " UNION " +
                " SELECT quick_map_potential_accounts.longitude AS LONGITUDE" +
                " , quick_map_potential_accounts.latitude AS LATITUDE" +
                " , quick_map_potential_accounts.branch_name AS NAME" +
                " , quick_map_potential_accounts.branch_code AS CODE " +
                " FROM quick_map_potential_accounts" +
                " WHERE ( account_classification_id =? " +
                " OR account_classification_id =? ) " +
                " ) WHERE " +
                " LONGITUDE NOT NULL" +
                " AND LATITUDE NOT NULL" +
                " AND LONGITUDE <> ''" +
                " AND LATITUDE <> ''" +
                " AND CODE <> ? GROUP BY CODE ORDER BY CODE "

        // Binds the classification id and code twice, once for each half of the UNION, and then
        // the visited branch code for CODE <> ?.
        val cursor = db.rawQuery(branch,
            arrayOf(
                accountClassificationId.toString(),
                accountClassificationCode,
                accountClassificationId.toString(),
                accountClassificationCode,
                branchCode
            ))

        // Location A is rebuilt from the visited pair on every row. Location.distanceTo returns
        // metres, so 5000 means 5 km.
        while (cursor.moveToNext()) {
            val locationA = Location("point A")
            locationA.longitude = visitedBranchLocation.first.toDouble()
            locationA.latitude = visitedBranchLocation.second.toDouble()

            val locationB = Location("point B")
            locationB.longitude = cursor.getString(0).toDouble()
            locationB.latitude = cursor.getString(1).toDouble()

            val distance = locationA.distanceTo(locationB)
            // A null branch code is stored as an empty string through firstNonNull.
            if (distance < 5000) radiusBranch.add(
                ObjectUtils.firstNonNull(cursor.getString(3), ""))
        }

        cursor.close()

        return radiusBranch
    }

    /**
     * Find all products ordered last month by the branches within the 5 km radius
     */
    private fun getAllProductsWithinFiveKm(
        radiusBranch: ArrayList<String>,
        orderedProducts: ArrayList<String>
    ): ArrayList<String> {

        val productRadius = ArrayList<String>()

        // Nearby branch codes come first, then any orderedProducts values. The statement has
        // placeholders only for the branches, and the shown caller passes an empty list.
        val arrayList = ArrayList<String>()
        radiusBranch.forEach { arrayList.add(it) }
        orderedProducts.forEach { arrayList.add(it) }

        // The window runs from the start of last month to the first instant of this month,
        // inclusive, compared as text. GROUP BY keeps one row per product, and products with an
        // empty or NULL name are skipped.
        val query = " SELECT booking_account_order_items.item_code AS PRODUCT_CODE, " +
                " UPPER( booking_account_order_items.unit ) AS UOM," +
                " COALESCE( booking_account_order_items.no_of_order ,0) AS QUANTITY" +
                " FROM booking_account_order_items" +
                " JOIN booking_account_order_informations " +
                " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                " JOIN products ON products.item_code = booking_account_order_items.item_code" +
                " WHERE booking_account_order_informations.branch_code IN ( ${this.makePlaceholders(
                    radiusBranch.size
                )} ) " +
                " AND ( booking_account_order_informations.timestamp " +
                " BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH')" +
                " AND DATETIME('NOW', 'START OF MONTH'))" +
                " AND products.name NOT NULL " +
                " AND products.name <> ''" +
                " GROUP BY PRODUCT_CODE "

        val cursor = db.rawQuery(query, arrayList.toTypedArray() )

        while ( cursor.moveToNext()) {
            productRadius.add(cursor.getString(0))
        }

        cursor.close()
        return productRadius
    }

    /**
     * Lists the products that are conditions of a deal, with no tab, search or account conditions.
     * Each matching warehouse_products row repeats the product in the result.
     */
    fun getAllProductsFilterByDeals(dealCode : String, tab: String) : MutableList<BookingObjectOfProduct> {
        val cursor = db.rawQuery("SELECT products.*,product_quantity FROM products " +
                "LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code " +
                "WHERE products.item_code IN  (SELECT deals_conditions.product_code FROM deals_conditions " +
                "WHERE deals_conditions.deal_code = ?)", arrayOf(dealCode))


        return createListProducts(cursor, tab).apply { cursor.close() }
    }


    /**
     * If several rows match, the last one's name is kept; if none match, an empty string is
     * returned.
     */
    fun getProductName(code : String) : String{

        val c = db.rawQuery(" SELECT name FROM products WHERE item_code =? ", arrayOf(code))
        var name = ""
        while (c.moveToNext()){
            name = c.getString(0)
        }
        c.close()

        return name

    }

    /**
     * True when any temp row has a positive quantity or a positive inventory flag, whatever its
     * tab or page.
     */
    fun hasTempData() : Boolean {
        val c = db.rawQuery("SELECT * FROM booking_sales_order_items_temp WHERE (quantity > 0 AND quantity IS NOT NULL) " +
                "OR with_inventory > 0", null)

        val result = c.moveToFirst()

        c.close()

        return result
    }

    /**
     * Reads every temp row, including rows with zero quantity. The LEFT JOIN leaves brand,
     * principal, family and category null for codes missing from products. Columns are read by
     * position, so the SELECT order must stay as written.
     */
    fun getAllItemTempForDiscountAndDeals() : ArrayList<BaofProductDealDiscount> {
        val list = ArrayList<BaofProductDealDiscount>()

        val query = "SELECT booking_sales_order_items_temp.product_name," +
                "booking_sales_order_items_temp.product_item_code," +
                "booking_sales_order_items_temp.uom," +
                "booking_sales_order_items_temp.quantity," +
                "booking_sales_order_items_temp.price_with_tax," +
                "products.brand," +
                "products.principal," +
                "products.product_family," +
                "products.category" +
                " FROM booking_sales_order_items_temp LEFT JOIN products" +
                " ON booking_sales_order_items_temp.product_item_code = products.item_code"

        db.rawQuery(query,null).apply {
            while (moveToNext()) {

                val pName = getString(0)
                val pItemCode = getString(1)
                val pUom = getString(2)
                val pQuantity = getDouble(3)
                // BigDecimal.valueOf uses the double's shortest decimal form, so 12.5 stays 12.5,
                // unlike the exact binary value that BigDecimal(double) produces elsewhere.
                val pPriceWithTax = BigDecimal.valueOf(getDouble(4))
                val brand = getString(5)
                val principal = getString(6)
                val prodFamily = getString(7)
                val category = getString(8)
                // Runs one conversion query per temp row.
                val uomConv : LinkedHashMap<String,BigDecimal> = getUomConversions(pItemCode)

                list.add(BaofProductDealDiscount(
                    itemName = pName,
                    itemCode = pItemCode,
                    unitOfMeasure = pUom,
                    order = pQuantity,
                    itemPriceWithTax = pPriceWithTax,
                    itemBrand = brand,
                    itemPrincipal = principal,
                    itemProductFamily = prodFamily,
                    itemCategory = category,
                    conversion = uomConv
                ))
            }

            close()
        }


        return list
    }

    /**
     * The join keeps only conversions whose source UOM is a defined UOM of the product, skipping
     * rows marked deleted. LinkedHashMap keeps the tag-descending order. A repeated source UOM
     * keeps its first position but takes the later value.
     */
    private fun getUomConversions(productCode: String) : LinkedHashMap<String,BigDecimal>{

        val map = LinkedHashMap<String,BigDecimal>()

        val query = "SELECT uom_conversions.uom_from,uom_conversions.value" +
                " FROM uom_conversions" +
                " JOIN product_uoms " +
                "ON uom_conversions.product_code = product_uoms.item_code" +
                " AND uom_conversions.uom_from = product_uoms.unit_of_measure" +
                " WHERE uom_conversions.product_code=?" +
                " AND uom_conversions.deleted_status=0" +
                " ORDER BY product_uoms.tag DESC"

        db.rawQuery(query,arrayOf(productCode)).apply {
            while (moveToNext()) {
                val key = getString(0)
                // The value is read as text and parsed to a double before the exact BigDecimal
                // conversion, so non-numeric text would fail here.
                val value = BigDecimal(getString(1).toDouble())
                map[key] = value
            }

            close()
        }

        return map
    }

    /**
     * Get the number of transactions and the total order of the last three months
     * @param productCode - product code
     * @param uom - product uom
     * @param branchCode - branch to filter the orders, all branches if null
     */
    private fun getAverageOrder(productCode: String, uom: BookingObjectOfUom, branchCode: String?) :  android.util.Pair<Int, Double> {

        // Covers the three full calendar months before the current one: from the start of the
        // month three months back to the last day of last month, compared by year-month. Cancelled
        // orders and system ids starting with TIM are excluded.
        var quantity = 0.0
        val transactionSet = HashSet<String>()

        val args = ArrayList<String>()
        args.add(uom.unitOfMeasure)
        args.add(productCode)
        // Argument order is UOM, product, then the optional branch, matching the placeholders at
        // the end of the query.
        val sql = if(branchCode != null) {

            args.add(branchCode)
            " AND b.branch_code = ?"
        }
        else ""

        val query = "SELECT a.no_of_order, b.system_id" +
                " FROM booking_account_order_items a " +
                " JOIN booking_account_order_informations b " +
                " ON a.system_id = b.system_id" +
                " WHERE b.cancel_status = 0 " +
                " AND b.system_id NOT LIKE 'TIM%' " +
                " AND strftime('%Y-%m', b.timestamp) " +
                " BETWEEN strftime('%Y-%m', date('now', 'start of month', '-3 months'))" +
                " AND strftime('%Y-%m', date('now', 'start of month', '-1 day')) " +
                " AND a.unit = ?  AND a.item_code = ? $sql"

        // use closes the cursor even if reading throws.
        db.rawQuery(query,args.toTypedArray()).use { cursor ->

            if (cursor.moveToFirst()) {
                do {
                    quantity += cursor.getDouble(cursor.getColumnIndex2("no_of_order"))
                    transactionSet.add(cursor.getString(cursor.getColumnIndex2("system_id")))

                } while(cursor.moveToNext())
            }
        }

        // Several lines of the same order for this UOM count as one transaction, but all their
        // quantities are added together.
        return android.util.Pair(transactionSet.size, quantity)
    }

    /**
     * Divides total quantity by the number of distinct orders. Three orders totalling 30 give
     * 10.0, and no orders give 0.0 instead of dividing by zero.
     */
    fun getAveOrderByUom(productCode: String, uom: BookingObjectOfUom, branchCode: String?) : Double {

        // average order
        val averageOrderPair = this.getAverageOrder(productCode,uom, branchCode)
        val averageOrder = averageOrderPair.first.toDouble()
        val quantityOrder = averageOrderPair.second

        return if (averageOrder > 0) quantityOrder / averageOrder else 0.0
    }

    /**
     * Storing data into temp table, storing of quantity is also available here
     * @param  product - stored in a model
     * @param  productUom - stored a string of value
     * @param  order - with inventory count
     * @param  page - either page 1 or page 2
     * @param selectedTab - the determination of the recommended tab
     * @return boolean if the data was successfully stored or not
     */
    fun insertWithInventoryCountTemp(
        product: BookingObjectOfProduct,
        productUom: String,
        order: BigDecimal,
        page: Int,
        selectedTab: String
    ) : Boolean {

        val contentValuesWithInventory = ContentValues()

        // Rows are keyed by product code plus UOM. The existing-row path updates in place and
        // leaves the row's quantity and inventory flag as they are.
        if (this.doProductExist(product.itemCode, productUom)) { // already exist

            // When the product's current inventory UOM differs from the target, that other row's
            // count is reset to 0, so only one UOM per product carries a with-inventory count.
            if (product.withInventoryUom.toString() != productUom) { // different uom
                contentValuesWithInventory.put("with_inventory_count", 0)
                db.update(
                    "booking_sales_order_items_temp", contentValuesWithInventory, "product_item_code = ? AND uom = ?",
                    arrayOf(product.itemCode, product.withInventoryUom)
                )
            }

            //add the new uom to with inventory
            val contentValues = ContentValues()
            // order.toInt() drops any fraction, so 2.7 is stored as 2.
            contentValues.put("with_inventory_count", order.toInt())
            contentValues.put("selected_tab", selectedTab)
            contentValues.put("transaction_page", page)

            val updated = db.update(
                "booking_sales_order_items_temp", contentValues, "product_item_code = ? AND uom = ?",
                arrayOf(product.itemCode, productUom)
            )
            // True only if at least one row was updated.
            return !(updated <= 0)
        } else { // does not exist yet
            // A new row starts with quantity 0 and inventory flag 1, and records the tab, page and
            // time of insertion.
            contentValuesWithInventory.apply {
                put("product_item_code", product.itemCode)
                put("product_name", product.name)
                put("uom", productUom)
                put("quantity", 0)
                put("with_inventory_count", order.toInt())
                put("with_inventory", 1)
                put("conversion_value", "")
                put("transaction_page", page)
                put("selected_tab", selectedTab)
                put("inserted_datetime", DateTimeUtils.getDateTime())
            }

            // Prices and conversion come from the product's UOM with the same name. If none
            // matches, prices stay unset and conversion_value stays an empty string.
            for (i in 0 until product.uoms.size) {
                if (product.uoms[i].unitOfMeasure == productUom) {
                    contentValuesWithInventory.put("price_with_tax", product.uoms[i].listPriceWithTax)
                    contentValuesWithInventory.put("price_without_tax", product.uoms[i].listPriceWithoutTax)
                    contentValuesWithInventory.put("conversion_value", product.uoms[i].conversionFactor.toDouble())
                }
            }

            // insertOrThrow raises SQLException on failure instead of returning -1.
            val insertedTable = db.insertOrThrow(
                "booking_sales_order_items_temp", null,
                contentValuesWithInventory
            ).toInt()

            return !(insertedTable == -1)
        }

    }

    /**
     * Switching of the with inventory uom of a product in the temp table
     * @param  product - stored in a model
     * @param  selectedTab - the determination of the recommended tab
     * @param  newUom - new uom to be updated
     */
    fun insertWithInventoryUomTemp(product: BookingObjectOfProduct, newUom: String, page: Int, selectedTab: String): Boolean {

        // get the current uom for deselection
        val contentValues = ContentValues()

        // delete uom which has no order
        if (doProductExist(product.itemCode, product.withInventoryUom)) {
            // Releases the previous UOM. If that row has quantity 0 it is deleted; if it carries
            // an order quantity it is kept with its count reset to 0 and flag set to 2.
            if (product.withInventoryUom.toString() != newUom) { // uom was changed, release the previous uom
                var quantityCount = 0
                val sql = " SELECT COUNT(product_item_code) FROM booking_sales_order_items_temp" +
                        " WHERE quantity = 0 " +
                        " AND product_item_code = ? " +
                        " AND uom = ? "

                db.rawQuery(sql, arrayOf(product.itemCode, product.withInventoryUom)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        quantityCount = cursor.getInt(0)
                    }
                }
                if(quantityCount > 0) {
                    db.delete(
                        "booking_sales_order_items_temp", "product_item_code =? AND uom =?",
                        arrayOf(product.itemCode, product.withInventoryUom)
                    )
                } else {

                    //update
                    contentValues.put("with_inventory_count", "0")
                    contentValues.put("with_inventory", "2")
                    db.update(
                        "booking_sales_order_items_temp", contentValues, "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom)
                    )
                }
            }
        }

        // Then the new UOM's row is updated, or inserted if missing, with the product's current
        // with-inventory count.
        if(doProductExist(product.itemCode, newUom)) { // updating old product/uom (ex. product A || 70ml <changing first to 100ml>)

            val contentValues1 = ContentValues()
            contentValues1.apply {
                put("with_inventory_count", product.withInventoryCount)
                put("selected_tab", selectedTab)
                put("transaction_page", page)
            }

            val updated = db.update("booking_sales_order_items_temp", contentValues1, "product_item_code = ? AND uom = ?",
                    arrayOf(product.itemCode, newUom))

            return !(updated <= 0)

        } else { // product was not yet in temp

            // contentValues may still hold the reset values from the release step. Those keys are
            // written again here, so the inserted row gets count, flag 1, tab and page from this
            // block.
            contentValues.apply {
                put("product_item_code", product.itemCode)
                put("product_name", product.name)
                put("uom", newUom)
                put("quantity", 0)
                put("with_inventory_count", product.withInventoryCount)
                put("with_inventory", "1")
                put("conversion_value", "")
                put("transaction_page", page)
                put("selected_tab", selectedTab)
                put("inserted_datetime", DateTimeUtils.getDateTime())
            }

            for (i in 0 until product.uoms.size) {
                if (product.uoms[i].unitOfMeasure == newUom) {
                    contentValues.put("price_with_tax", product.uoms[i].listPriceWithTax)
                    contentValues.put("price_without_tax", product.uoms[i].listPriceWithoutTax)
                    contentValues.put("conversion_value", product.uoms[i].conversionFactor.toDouble())
                }
            }
            // Prices and conversion come from the product's UOM whose name matches newUom.
            // insertOrThrow raises SQLException on failure.
            return !(db.insertOrThrow("booking_sales_order_items_temp", null, contentValues).toInt() == -1)
        }
    }

    /**
     * Updating of selection of uom(stored data) in order breakdown of product view
     * @param  product - stored in a model
     * @param  productUom - stored in a model
     * @param  order - order quantity
     * @param  page - either page 1 or 2
     * @return boolean if the data was successfully stored or not
     */
    fun insertOrderProductTemp(product: BookingObjectOfProduct, productUom: BookingObjectOfUom, order: BigDecimal, page: Int, selectedTab: String): Boolean {

        // An existing row gets new prices, quantity, page and time. A quantity of 0 is stored, not
        // deleted, so the row stays in the temp table.
        if (doProductExist(product.itemCode, productUom.unitOfMeasure)) { // check already existing and update
            val contentValues = ContentValues()
            contentValues.put("price_with_tax", productUom.listPriceWithTax)
            contentValues.put("price_without_tax", productUom.listPriceWithoutTax)
            contentValues.put("inserted_datetime", DateTimeUtils.getDateTime())
            contentValues.put("quantity", order.toDouble())
            contentValues.put("transaction_page", page)

            val bookingTemp = db.update("booking_sales_order_items_temp", contentValues, "product_item_code = ? AND uom = ?",
                    arrayOf(product.itemCode, productUom.unitOfMeasure))

            return !(bookingTemp <= 0)
        } else { // does not exist yet
            // signum() checks for zero regardless of scale, so both 0 and 0.00 skip the insert and
            // report success.
            if (order.signum() == 0) { // if zero in the order breakdown ignore this
                return true
            }
            // A new ordered row starts with no inventory count and flag 0, and takes its prices
            // and conversion from the chosen UOM.
            val contentValues = ContentValues()

            contentValues.apply {
                put("product_item_code", product.itemCode)
                put("product_name", product.name)
                put("uom", productUom.unitOfMeasure)
                put("quantity", order.toDouble())
                put("price_with_tax", productUom.listPriceWithTax)
                put("price_without_tax", productUom.listPriceWithoutTax)
                put("with_inventory_count", "0")
                put("with_inventory", "0")
                put("conversion_value", productUom.conversionFactor.toDouble())
                put("selected_tab", selectedTab)
                put("transaction_page", page)
                put("inserted_datetime", DateTimeUtils.getDateTime())
            }

            return !(db.insertOrThrow("booking_sales_order_items_temp", null, contentValues).toInt() == -1)

        }
    }

    /**
     * Update with inventory check state
     * @param product - stored product id in model
     * @param checked - '1' as checked and '2' as unchecked
     * @param page - determine either page 1 or page 2
     * @param selectedTab - selected tab for the list
     */
    fun insertWithInventoryCheckTemp(product: BookingObjectOfProduct, checked: String, page: Int, selectedTab: String): Boolean {
        val contentValues = ContentValues()
        // Checked ("1") stores the product's with-inventory count; any other value stores 0.
        val quantity = if (checked == "1") product.withInventoryCount else 0

        // condition 1: this product and uom already exist inside booking temp
        // condition 2: this uom was not yet in the temp table but the product code is, and it is unchecked
        // condition 3: product was not yet found in booking temp

        if(doProductExist(product.itemCode,product.withInventoryUom)) {
            contentValues.put("with_inventory", checked)
            contentValues.put("with_inventory_count", quantity)
            contentValues.put("selected_tab", selectedTab)
            contentValues.put("transaction_page", page)
                // Unchecking (2) updates every UOM row of the product, clearing the flag across
                // all of them. Checking updates only the row for the current inventory UOM.
                val updated = if(checked == "2" /*unchecked(customer doesn't have inventory)*/) {
                    db.update("booking_sales_order_items_temp", contentValues,
                        "product_item_code = ? ", arrayOf(product.itemCode))
                } else{
                    db.update("booking_sales_order_items_temp", contentValues,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom))
                }
            if(updated > 0) {
                return true
            }
            return false

        }

        //condition 2
        else if(doProductCodeExist(product.itemCode) && checked == "2"/*unchecked(customer doesn't have inventory)*/){

            // The product has rows, but none for its current UOM, and it is being unchecked: every
            // existing row of the product is marked. No new row is added.
            contentValues.put("with_inventory", checked)
            contentValues.put("with_inventory_count", quantity)
            contentValues.put("selected_tab", selectedTab)
            contentValues.put("transaction_page", page)
            val updated = db.update("booking_sales_order_items_temp", contentValues,
                "product_item_code = ? ",
                arrayOf(product.itemCode))
            if(updated > 0) {
                return true
            }
            return false

        }

        // condition 3
        // this is for inserting of new product in booking temp table
        else {
            // A new row is inserted for the current inventory UOM with empty prices and
            // conversion. Checking a product whose UOM has no row yet, while other UOM rows of the
            // product exist, also ends up here.
            contentValues.apply {
                put("product_item_code", product.itemCode)
                put("product_name", product.name)
                put("uom", product.withInventoryUom)
                put("quantity", 0)

                put("price_with_tax", "")
                put("price_without_tax", "")
                put("with_inventory_count", quantity)
                put("with_inventory", checked)
                put("conversion_value", "")
                put("transaction_page", page)
                put("selected_tab", selectedTab)
                put("inserted_datetime", DateTimeUtils.getDateTime())
            }

            val insertedTable = db.insertOrThrow("booking_sales_order_items_temp", null,
                contentValues).toInt()

            return !(insertedTable == -1)
        }
    }

    /**
     * Check if the chosen product code and selected uom of that product already been inserted in the temp table
     * @param productItemCode - product item code
     * @param productUom - product uom
     * @return true if already been inserted else false
     */
    private fun doProductExist(productItemCode: String, productUom: String) : Boolean {
        // Counts rows for the exact product and UOM pair; any count above zero means the pair
        // already exists.
        val c = db.rawQuery("SELECT COUNT(*) FROM booking_sales_order_items_temp WHERE product_item_code = ?  AND uom = ?",
                arrayOf(productItemCode, productUom))

        c.moveToFirst()
        val result = c.getInt(0)

        c.close()

        return result > 0
    }

    /**
     * Check if the chosen product code of that product already been inserted in the temp table
     * @param productItemCode - product item code
     * @return true if already been inserted else false
     */
    private fun doProductCodeExist(productItemCode: String) : Boolean {
        // Same as doProductExist, but matches on product code alone, across all UOMs.
        val c = db.rawQuery("SELECT COUNT(*) FROM booking_sales_order_items_temp WHERE product_item_code = ? ",
            arrayOf(productItemCode))

        c.moveToFirst()
        val result = c.getInt(0)

        c.close()

        return result > 0
    }

    fun getAllProductsWithData(selectedTab: String) : MutableList<BookingObjectOfProduct> {

        // Includes every product with any temp row, even rows with zero quantity. The tab controls
        // map substitution and stock processing in createListProducts.
        val cursor = db.rawQuery("SELECT * FROM products WHERE products.item_code IN " +
                " (SELECT booking_sales_order_items_temp.product_item_code" +
                " FROM booking_sales_order_items_temp)", null)

        return createListProducts(cursor, selectedTab)
    }

    /**
     * Get the temp products with order quantity
     * @return - list of product temp details
     */

    fun getProductTemp() : MutableList<Sfa2BsoItem> {
        val productList: MutableList<Sfa2BsoItem> = ArrayList()
        // Only rows with a positive quantity are returned; rows that hold only an inventory check
        // are left out.
        val cursor = db.rawQuery("SELECT * FROM booking_sales_order_items_temp WHERE quantity > 0 ", null)

        if (cursor.moveToFirst()) {
            do {

                val sfa2BookingOrderDetails = Sfa2BsoItem()

                val itemCode = cursor.getString(cursor.getColumnIndex2("product_item_code"))
                val unitPriceWithTax = cursor.getDouble(cursor.getColumnIndex2("price_with_tax"))
                val unitPriceWithoutTax = cursor.getDouble(cursor.getColumnIndex2("price_without_tax"))
                val itemAmount = cursor.getInt(cursor.getColumnIndex2("quantity"))
                val inventoryCount = cursor.getInt(cursor.getColumnIndex2("with_inventory_count"))
                val inventoryCheck = cursor.getInt(cursor.getColumnIndex2("with_inventory"))
                // priceWoTax receives this line total, not the unit price without tax.
                val itemTotal = unitPriceWithoutTax * itemAmount

                sfa2BookingOrderDetails.itemCode = itemCode
                sfa2BookingOrderDetails.shortName = checkProductShortname(itemCode!!)
                sfa2BookingOrderDetails.uom = cursor.getString(cursor.getColumnIndex2("uom"))
                sfa2BookingOrderDetails.quantity = itemAmount
                sfa2BookingOrderDetails.priceWTax = unitPriceWithTax
                sfa2BookingOrderDetails.priceWoTax = itemTotal
                sfa2BookingOrderDetails.withInventoryCount = inventoryCount
                sfa2BookingOrderDetails.withInventory = inventoryCheck
                // For example, 19.99 × 4 is stored as 79.96, rounded half up to two places.
                sfa2BookingOrderDetails.total = roundOffNumber2Decimal(unitPriceWithTax * itemAmount)
                sfa2BookingOrderDetails.totalWoTax = roundOffNumber2Decimal(itemTotal)

                productList.add(sfa2BookingOrderDetails)

            } while (cursor.moveToNext())
        }

        cursor.close()

        return productList

    }

    /**
     * Returns an empty string when the product code has no row.
     */
    private fun checkProductShortname(productCode: String) : String {
        val query = "SELECT short_name FROM products WHERE item_code = ?"
        val c = db.rawQuery(query, arrayOf(productCode))

        val result = if(c.moveToFirst()) c.getString(c.getColumnIndex2("short_name")) else ""

        c.close()

        return result
    }

    @SuppressLint("LongLogTag")
    fun clearProductTemp(page: Int, currentTabNumber: Int){

        Log.d("BsoDebug", "CHECK PAGE currentTAb")

        // Page 1 maps tab 0, 1 and any other to priority, rps and all. Any other page maps 0, 1
        // and any other to cross_sell, up_sell and clear_all. Only clear_all empties the whole
        // temp table; the rest delete just that tab's rows.
        val selectedTab = if(page == 1){

            when(currentTabNumber){
                0 -> "priority"
                1 -> "rps"
                else -> "all"
            }
        }else{
            when(currentTabNumber){
                0 -> "cross_sell"
                1 -> "up_sell"
                else -> "clear_all"
            }
        }

        if(selectedTab == "clear_all"){

            db.delete(
                "booking_sales_order_items_temp", null,null)

        }else{

            db.delete(
                "booking_sales_order_items_temp", "selected_tab =? ", arrayOf(selectedTab))

        }

    }

    fun checkIfYesInventoryNoOrderInventory(page: Int): List<String> {
        val products = mutableListOf<String>()


        // Lists products on the given page flagged as having inventory while no temp row for that
        // product, on any page or UOM, has a positive inventory count. GROUP BY lists each code
        // once.
        val query = "\n" +
                "            SELECT product_item_code\n" +
                "            FROM booking_sales_order_items_temp v1\n" +
                "            WHERE transaction_page = ? \n" +
                "            AND with_inventory = '1'\n" +
                "            AND product_item_code NOT IN (\n" +
                "                SELECT product_item_code\n" +
                "                FROM booking_sales_order_items_temp\n" +
                "                WHERE with_inventory_count > '0'\n" +
                "            )\n" +
                "            GROUP BY product_item_code\n" +
                "        "


        val c = db.rawQuery(query, arrayOf("$page"))

        if(c.moveToFirst()){
            do{
                val itemCode = c.getString(c.getColumnIndex2("product_item_code"))
                if(itemCode != null){
                    products.add(itemCode)

                }
            }while (c.moveToNext())
        }

        c.close()

        return products
    }

    fun checkIfYesInventoryNoOrderQuantity(page: Int): List<String> {
        val products = mutableListOf<String>()

        // Sums quantity per product over rows that show any activity, meaning a quantity,
        // inventory flag or inventory count. Products whose sum is 0 are returned, such as one
        // flagged with inventory on both UOMs but never ordered.
        val query = """
        SELECT product_item_code, SUM(quantity) as total_quantity
        FROM booking_sales_order_items_temp
        WHERE transaction_page = ? 
        AND NOT (quantity = 0 AND with_inventory = 0 AND with_inventory_count = 0)
        GROUP BY product_item_code
    """.trimIndent()

        val c = db.rawQuery(query, arrayOf(page.toString()))

        if (c.moveToFirst()) {
            do {
                val itemCode = c.getString(c.getColumnIndex2("product_item_code"))
                val totalQuantity = c.getInt(c.getColumnIndex2("total_quantity"))

                if (itemCode != null && totalQuantity == 0) {
                    products.add(itemCode)
                }
            } while (c.moveToNext())
        }

        c.close()

        return products
    }



    @SuppressLint("UseKtx")
    private fun roundOffNumber2Decimal(count: Double) : Double{
        // BigDecimal(count) keeps the double's exact binary value before HALF_UP rounding to two
        // places. 79.9599999… therefore becomes 79.96.
        return BigDecimal(count).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    companion object{

        /**
         * Table-name prefixes ending in a dot, for qualifying column names in SQL text.
         */
        private const val PRODUCTS = "products."

        private const val BRANCHES = "branches."

        private const val CLIENT_ACCOUNTS = "client_accounts."

        private const val LOCATIONS = "locations."

        private const val QUICK_MAP_POTENTIAL_ACCOUNTS = "quick_map_potential_accounts."

        private const val BOOKING_ITEMS = "booking_account_order_items."

        private const val BOOKING_INFORMATION = "booking_account_order_informations."

    }

}
