/*
 * Builds and runs SQLite queries that page through the products table for an ordering screen. Each
 * query is narrowed by a search pattern on a chosen column, an optional first letter and an
 * information filter, and also by the account's own product list when that account has any rows
 * there. The filter settings from setupFilter and the visit settings from setupVisit are kept in
 * fields that every query reads, so both calls are expected before any list or count method runs.
 * A list method adds ORDER BY and LIMIT offset,20, while most count methods wrap the same unpaged
 * query in SELECT COUNT(*). createListProducts then turns each row into a BookingObjectOfProduct
 * with its units, scheme prices, core SKU flag, order protection flag and recent visit map.
 */
package com.renbedor.android.baof

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.UomUtils
import java.math.BigDecimal
import java.util.Calendar

/**
 * BAOF product repository — builds and runs the product list and count queries.
 */
class BaofProductRepository(val db: SQLiteDatabase) {

    /**
     * Label picked for the information filter; getInformationFilterCondition matches it against
     * fixed strings, and any other value, including the empty default, adds no condition.
     */
    private var informationFilter = ""
    /**
     * Starts as the bare word name; after setupFilter it always holds a double-quoted SQLite
     * identifier that is pasted straight into the WHERE clause.
     */
    private var columnName = "name"
    /**
     * Bound to the first LIKE ? of the list and count queries. Until setupFilter runs it is "",
     * and as a LIKE pattern that matches only empty values, so setupFilter is expected first.
     */
    private var searchValue = ""
    /**
     * Empty means no first-letter filter; otherwise letterQuery binds it as a prefix pattern.
     */
    private var selectedLetter = ""
    private var sortMode = ""
    /**
     * Read by createListProducts: 0 keeps every unit, 1 keeps the highest-tag unit, 2 the
     * lowest-tag unit, and any other value, including this -1 default, gives an empty unit list.
     */
    private var selectedUom = -1
    /**
     * Bound in getWith631Uoms to pick scheme prices from multiple_account_pricing_products ahead
     * of the plain unit list prices.
     */
    private var pricingSchemeId = -1
    /**
     * branchCode and accountCode stay empty until setupVisit receives a visit. While either is
     * empty, the stock subqueries read booking_account_order_items_temp and checkIfCoreSku returns
     * false.
     */
    private var branchCode = ""
    private var accountCode = ""
    /**
     * Second account code of the visit; the last six months of invoice queries use it instead of
     * accountCode only when isMotherAccount is true.
     */
    private var motherAccount = ""
    /**
     * Pasted into the promotion subquery as a quoted literal next to the escaped classification
     * code.
     */
    private var accountClassificationId = -1
    private var accountClassificationCode = ""
    /**
     * Set by setupVisit and read only by the last six months of invoice queries.
     */
    private var isMotherAccount = false
    /**
     * Passed to checkIfCoreSku for every mapped row; false makes every product's highlight flag
     * false without any query.
     */
    private var coreSkuHighlightPrompt = false

    /**
     * Stores the filter state shared by every list and count method. The raw column name, search
     * text and sort word are normalised here so later string building can paste them in.
     */
    fun setupFilter(
        _informationFilter: String,
        _columnName: String,
        _searchValue: String,
        _selectedLetter: String,
        _sortMode: String,
        _isSearchClicked: Boolean,
        _selectedUom: Int,
        _pricingSchemeId: Int
    ) {
        informationFilter = _informationFilter
        // Doubles any inner double quote and wraps the whole name in double quotes, so the value
        // is read as an identifier. For example name becomes "name", and a"b becomes "a""b".
        columnName = "\"" + _columnName.replace("\"", "\"\"") + "\""
        // Before a search is submitted the text is wrapped for a contains match, so abc becomes
        // %abc%. After submission it is bound as typed, which makes LIKE match the whole value.
        searchValue = if (!_isSearchClicked) "%$_searchValue%" else _searchValue
        selectedLetter = _selectedLetter
        // Only DESC or ASC, in any case and with surrounding spaces, survive as a leading-space
        // suffix. Anything else becomes "", which leaves ORDER BY at SQLite's default ascending
        // order.
        sortMode = when (_sortMode.trim().uppercase()) {
            "DESC" -> " DESC"
            "ASC" -> " ASC"
            else -> ""
        }
        selectedUom = _selectedUom
        pricingSchemeId = _pricingSchemeId
    }

    /**
     * Copies the account, branch and classification values of the visit. The mother-account flag
     * and highlight flag are recomputed on every call.
     */
    fun setupVisit(visit: Visit?, checkMotherAccount: Boolean, coreSkuHighlightPrompt: Boolean) {
        // With a null visit the account fields keep whatever an earlier call set.
        visit?.let {
            accountCode = it.accountCode
            branchCode = it.branchCode
            // A null second account code becomes "", which later turns isMotherAccount false.
            motherAccount = it.accountCode2 ?: ""
            accountClassificationId = it.accountClassificationId
            accountClassificationCode = it.accountClassificationCode
        }
        // Both conditions are needed. For example, checkMotherAccount true with accountCode2 null
        // gives false, so the invoice queries fall back to accountCode.
        isMotherAccount = checkMotherAccount && motherAccount.isNotEmpty()
        this.coreSkuHighlightPrompt = coreSkuHighlightPrompt
    }

    /**
     * Returns one page of 20 products whose item_code lies in productInClause, starting at row
     * offset limit.
     */
    fun getUpsellSkuProduct(limit: Int, upsellSkuList: List<String>, productInClause: String): List<BookingObjectOfProduct> {
        val sqlArgs = mutableListOf<String>()
        // The search value is wrapped in % again, so when it is already %abc% the pattern %%abc%%
        // still matches the same rows, and a submitted exact term becomes a contains match here.
        sqlArgs.add("%$searchValue%")
        // The list values are bound right after the search term, so productInClause must hold
        // exactly one ? for each entry, in the same order, for the later letter and filter values
        // to line up.
        sqlArgs.addAll(upsellSkuList)

        // The concatenation runs left to right. letterQuery and getInformationFilterCondition
        // append their bind values at the point where their SQL text lands, which keeps sqlArgs in
        // the order of the ? marks.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" + productInClause + ")" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + limit + ",20"

        // createListProducts reads and closes this cursor.
        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the same rows as getUpsellSkuProduct without ORDER BY or LIMIT, using the same
     * argument order, so productInClause again needs one ? per entry of upsellSkuList.
     */
    fun getUpsellSkuProductCount(upsellSkuList: List<String>, productInClause: String): Int {
        val sqlArgs = mutableListOf<String>()
        sqlArgs.add("%$searchValue%")
        sqlArgs.addAll(upsellSkuList)

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" + productInClause + ")" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        // Wrapping the full SELECT keeps the count equal to the number of rows the list method
        // could page through.
        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        // Stays -1 only when the count cursor returns no row.
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Pages through every product that passes the shared filters. The page starts at offset _limit
     * and holds 20 rows, so _limit 40 returns rows 41 to 60 in name order.
     */
    fun getAllProduct(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        // Bound as stored by setupFilter, so the match is a contains match or a whole-value match
        // depending on _isSearchClicked.
        sqlArgs.add("$searchValue")

        // SELECT * plus the computed columns gives createListProducts the product columns,
        // stock_availability, stock_weight and promo_authorization_number by name.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts matching products directly, without the computed stock and promo columns, since only
     * the number is needed.
     */
    fun getProductCount(): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        // Uses the same WHERE pieces and bind order as getAllProduct, so the count matches what
        // that method pages through.
        val query = "SELECT COUNT(*) FROM products WHERE " + columnName + " LIKE ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        var count = -1
        if (cursor.moveToFirst()) count = cursor.getInt(0)
        cursor.close()
        return count
    }

    /**
     * Restricts the list to products that have a row in back_order_temp. The inner join repeats a
     * product once for each matching back-order row.
     */
    fun getAllBackOrderProduct(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        // The join adds back_order_temp columns after the product columns in SELECT *, and
        // createListProducts reads online_id by its first occurrence.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN back_order_temp ON back_order_temp.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the rows of the back-order join, so a product with two back_order_temp rows counts
     * twice.
     */
    fun getBackOrderProductCount(): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN back_order_temp ON back_order_temp.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products that belong to product group _productGroupId through pg_products.
     */
    fun getAllProductByProductGroup(_limit: Int, _productGroupId: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        // The group id is bound as text and sits second, matching the ? after the LIKE.
        sqlArgs.add("$_productGroupId")

        // The search column is qualified with products. because pg_products is joined in, giving
        // for example products."name".
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN pg_products ON pg_products.item_code = products.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " AND pg_products.product_group_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the group join. It selects only the computed columns, since the outer COUNT(*) needs
     * rows and not product data.
     */
    fun getProductByProductGroupCount(_productGroupId: Int): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_productGroupId")

        val query = "SELECT " +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN pg_products ON pg_products.item_code = products.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " AND pg_products.product_group_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Returns the lowest online_id from must_carry_products for the stored classification code as
     * a string, or "" when there is none.
     */
    private fun getMustCarryProductId(): String {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$accountClassificationCode")

        // ORDER BY online_id with LIMIT 1 makes the choice stable when several rows match.
        val query = "SELECT online_id FROM must_carry_products WHERE account_classification_id = ? ORDER BY online_id LIMIT 1"
        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())

        var mustCarryProductId = ""
        if (cursor.moveToFirst()) mustCarryProductId = cursor.getString(0)
        cursor.close()
        return mustCarryProductId
    }

    /**
     * Lists products in a must-carry set. mustCarryId -1 uses the first set found by
     * getMustCarryProductId, and any other value is bound as the set id.
     */
    fun getAllProductByMustCarry(limit: Int, mustCarryId: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        // The fallback id is looked up on every call, even when mustCarryId is given and the
        // result goes unused.
        val mustCarryProductId = getMustCarryProductId()
        sqlArgs.add("$searchValue")
        // When no fallback set exists, "" is bound and no must_carry_product_id equals it, so the
        // page comes back empty.
        if (mustCarryId == -1) {
            sqlArgs.add(mustCarryProductId)
        } else {
            sqlArgs.add("$mustCarryId")
        }

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND must_carry_product_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the same must-carry rows as getAllProductByMustCarry, with the same -1 fallback to
     * the first set for the classification.
     */
    fun getProductByMustCarryCount(mustCarryId: Int): Int {
        val sqlArgs = ArrayList<String>()
        val mustCarryProductId = getMustCarryProductId()
        sqlArgs.add("$searchValue")
        if (mustCarryId == -1) {
            sqlArgs.add(mustCarryProductId)
        } else {
            sqlArgs.add("$mustCarryId")
        }

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND must_carry_product_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products of the must-carry set mustCarryId as given, with no fallback lookup, sorted
     * by name and paged by 20 from offset limit.
     */
    fun getAllProductByMustCarryBranchClassification(limit: Int, mustCarryId: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$mustCarryId")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND must_carry_product_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the rows that getAllProductByMustCarryBranchClassification pages through, with
     * ternaryFilterId bound as the must-carry set id.
     */
    fun getProductByMustCarryBranchClassificationCount(ternaryFilterId: Int): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$ternaryFilterId")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND must_carry_product_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products whose brand equals _brand exactly, bound second after the search value.
     */
    fun getAllProductByBrand(_limit: Int, _brand: String): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_brand")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND brand = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of one brand with the same filters and bind order as
     * getAllProductByBrand.
     */
    fun getProductByBrandCount(_brand: String): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_brand")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND brand = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists the products of one document sequence. Unlike the other lists, it orders by the
     * sequence position in document_sequence_items instead of by name, with sortMode still
     * applied.
     */
    fun getAllProductByDocumentSequence(_limit: Int, _documentSequenceId: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_documentSequenceId")

        // The join can return a product once for each sequence row that names it.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND document_sequence_online_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY document_sequence_items.sequence" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the rows of the document-sequence join with the same bind order as the list.
     */
    fun getProductByDocumentSequenceCount(_documentSequenceId: Int): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_documentSequenceId")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND document_sequence_online_id = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products that appear in a deal, either as a condition product or as a mixed product.
     */
    fun getAllProductByDeals(_limit: Int, _dealsCode: String): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        // The deal code is added twice because the UNION has one ? in each branch, first
        // deals_conditions and then deals_mixed_products.
        sqlArgs.add("$_dealsCode")
        sqlArgs.add("$_dealsCode")

        // UNION removes duplicate codes, so a product in both tables is still matched once by IN.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" +
                "SELECT deals_conditions.product_code FROM deals_conditions" +
                " WHERE deals_conditions.deal_code = ? " +
                " UNION " +
                "SELECT deals_mixed_products.product_code FROM deals_mixed_products" +
                " WHERE deals_mixed_products.deal_mixed_code = ? " +
                ")" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of a deal with the same two bindings of _dealsCode as
     * getAllProductByDeals.
     */
    fun getProductByDeals(_dealsCode: String): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_dealsCode")
        sqlArgs.add("$_dealsCode")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" +
                "SELECT deals_conditions.product_code FROM deals_conditions" +
                " WHERE deals_conditions.deal_code = ? " +
                " UNION " +
                "SELECT deals_mixed_products.product_code FROM deals_mixed_products" +
                " WHERE deals_mixed_products.deal_mixed_code = ? " +
                ")" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products that have a promo tag valid today for the account's classification.
     */
    fun getAllProductByPromotions(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        // A tag counts when today falls between validity_start and validity_end, inclusive and
        // compared as YYYY-MM-DD text, or when validity_start is null or empty. It must also match
        // the classification id or the classification code. Both values are written into the SQL
        // as literals, so they add no bind values.
        val validPromo = "(SELECT promo_tags.product_code FROM promo_tags" +
                " WHERE ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )) " +
                " AND ( promo_tags.classification_id = '$accountClassificationId' " +
                " OR promo_tags.classification_code = ${DatabaseUtils.sqlEscapeString(accountClassificationCode)} " +
                "))"

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN " + validPromo +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products with a valid promo tag using the same subquery and binds as the list
     * method.
     */
    fun getProductByPromotionsCount(): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        val validPromo = "(SELECT promo_tags.product_code FROM promo_tags" +
                " WHERE ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )) " +
                " AND ( promo_tags.classification_id = '$accountClassificationId' " +
                " OR promo_tags.classification_code = ${DatabaseUtils.sqlEscapeString(accountClassificationCode)} " +
                "))"

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN " + validPromo +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products categorised for the account's classification code, valid today or undated.
     * The secondaryFilter picks the extra condition.
     */
    fun getCategorization(limit: Int, secondaryFilter: String): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        // secondaryFilter "Sunny Days" or "Rainy Days" filters on type_of_categorization. "NPD"
        // needs npd = '1', and every other value, including "", falls to mrsl = '1'.
        val condition = when (secondaryFilter) {
            "Sunny Days", "Rainy Days" -> {
                // Removing the lowercase s and uppercasing turns "Sunny Days" into SUNNY DAY and
                // "Rainy Days" into RAINY DAY. The literal can only be one of these two.
                val categorizationCondition = secondaryFilter.replace("s", "").uppercase()
                " AND type_of_categorization = '$categorizationCondition'"
            }
            "NPD" -> " AND npd = '1'"
            else -> " AND mrsl = '1'"
        }

        // The classification code is escaped with sqlEscapeString and written in as a literal, so
        // this subquery adds no bind values.
        val validCategorization = "(SELECT product_categorizations.product_code FROM product_categorizations" +
                " WHERE ((strftime('%Y-%m-%d', validity_period_from ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d', validity_period_to ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_period_from IS NULL OR validity_period_from == '' )) " +
                " AND product_categorizations.account_classification_code = ${DatabaseUtils.sqlEscapeString(accountClassificationCode)} " +
                "$condition)"

        // The search value is bound here as stored by setupFilter.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN " + validCategorization +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT $limit,20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of the categorization view with its own join query instead of wrapping
     * the list query. The classification code and category type are passed as bind values.
     */
    fun getCategorizationCount(secondaryFilter: String): Int {
        val sqlArgs = arrayListOf("%$searchValue%", accountClassificationCode)
        val condition = when (secondaryFilter) {
            "Sunny Days", "Rainy Days" -> {
                // Adds the category bind value between the classification code and the letter
                // value, matching where type_of_categorization = ? sits in the SQL.
                sqlArgs.add(secondaryFilter.replace("s", "").uppercase())
                " AND type_of_categorization = ?"
            }
            "NPD" -> " AND npd = '1'"
            else -> " AND mrsl = '1'"
        }

        // DISTINCT on item_code counts a product once even when several categorization rows match
        // it.
        val query = "SELECT COUNT(DISTINCT(products.item_code)) FROM products " +
                "INNER JOIN product_categorizations ON products.item_code = product_categorizations.product_code " +
                "WHERE products.${columnName} LIKE ? " +
                "AND product_categorizations.account_classification_code = ? " +
                "AND ((strftime('%Y-%m-%d',validity_period_from ) <= strftime('%Y-%m-%d', date('now')) " +
                "AND strftime('%Y-%m-%d',validity_period_to ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_period_from IS NULL OR validity_period_from == '' ))" +
                condition +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                "${getAccountProducts()}"

        // Binds the search term wrapped in % plus the classification code, matching the first
        // two ? marks in order, followed by the categorization, letter and filter values.
        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        // Unlike the other count methods this one starts at 0, so a missing row reads as zero.
        var count = 0
        if (cursor.moveToFirst()) count = cursor.getInt(0)
        cursor.close()

        return count
    }

    /**
     * Lists products marked active either for the visit's branch or in the branch-independent
     * active table.
     */
    fun getAllProductByActive(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        // branchCode fills the ? inside the per-branch subquery, which comes right after the
        // search LIKE.
        sqlArgs.add(branchCode)

        // The UNION of the two active sources makes a product count as active if either table
        // marks it active.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" +
                "SELECT product_code FROM products_active_inactive_per_branches " +
                "WHERE products_active_inactive_per_branches.active = 1 " +
                " AND products_active_inactive_per_branches.branch_code = ? " +
                " UNION SELECT product_code FROM products_active_inactives WHERE active = 1) " +
                "AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the active products with the same UNION and bind order as getAllProductByActive.
     */
    fun getProductByActiveCount(): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add(branchCode)

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" +
                "SELECT product_code FROM products_active_inactive_per_branches " +
                "WHERE products_active_inactive_per_branches.active = 1 " +
                " AND products_active_inactive_per_branches.branch_code = ? " +
                " UNION SELECT product_code FROM products_active_inactives WHERE active = 1) " +
                "AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products carried by the branch today when _carried is 1, and products not carried when
     * it is anything else.
     */
    fun getAllProductByCarriedNotCarried(_limit: Int, _carried: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add(branchCode)
        // For example _carried 1 gives item_code IN (...), while 0 or 2 give NOT IN (...).
        val notCarried = if (_carried == 1) " IN " else " NOT IN "

        // A carried row counts when today lies within its validity_start to validity_end range, or
        // when validity_start is null or empty.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code$notCarried" +
                "(SELECT product_code FROM products_carried_per_branches " +
                " WHERE branch_code = ? " +
                " AND ( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) AND " +
                "strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )" +
                ")) AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the carried or not-carried products, choosing IN or NOT IN the same way as the list
     * method.
     */
    fun getProductByCarriedNotCarriedCount(_carried: Int): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add(branchCode)
        val notCarried = if (_carried == 1) " IN " else " NOT IN "

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code$notCarried" +
                "(SELECT product_code FROM products_carried_per_branches " +
                " WHERE branch_code = ? " +
                " AND ( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) AND " +
                "strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )" +
                ")) AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products that have at least one unit whose price with tax is above its price without
     * tax when _withTax is true, and at most equal to it otherwise.
     */
    fun getAllProductByProductTax(_limit: Int, _withTax: Boolean): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        // For example a unit priced 112 with tax and 100 without passes the true case. A unit at
        // 100 and 100 passes only the false case.
        val taxCondition = if (_withTax) " > " else " <= "

        // products.* keeps the product_uoms columns out of the result. GROUP BY products.item_code
        // then collapses a product with several qualifying units into one row.
        val query = "SELECT products.*," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN product_uoms ON products.item_code = product_uoms.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " AND product_uoms.list_price_with_tax$taxCondition" +
                "product_uoms.list_price_without_tax" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " GROUP BY products.item_code" +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the grouped rows, which is one per product with a qualifying unit.
     */
    fun getProductCountByProductTax(_withTax: Boolean): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        val taxCondition = if (_withTax) " > " else " <= "

        val query = "SELECT products.*," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN product_uoms ON products.item_code = product_uoms.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " AND product_uoms.list_price_with_tax$taxCondition" +
                "product_uoms.list_price_without_tax" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " GROUP BY products.item_code"

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists the products of one principal. Each row carries a price column summed from the
     * account's invoices, and the list is sorted by that price.
     */
    fun getAllProductByPrincipal(_limit: Int, _principal: String): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        // accountCode and branchCode come first because getPrincipalPrice puts two ? marks in the
        // SELECT list, ahead of the WHERE clause's search and principal marks.
        sqlArgs.add("$accountCode")
        sqlArgs.add("$branchCode")
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_principal")

        // Products with no invoice in the window get a NULL price, which SQLite orders before any
        // number in ascending order.
        val query = "SELECT products.*," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                getPrincipalPrice() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE products." + columnName + " LIKE ? " +
                " AND principal = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " GROUP BY products.item_code" +
                " ORDER BY  price" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of one principal with the same four leading binds. This query joins
     * product_uoms and groups by item_code, so each product is counted once.
     */
    fun getProductCountByPrincipal(_principal: String): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$accountCode")
        sqlArgs.add("$branchCode")
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_principal")

        val query = "SELECT products.*," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                getPrincipalPrice() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN product_uoms ON products.item_code = product_uoms.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " AND principal = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " GROUP BY products.item_code"

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists products invoiced to the account within the six months before today.
     */
    fun getAllProductByP6ActualInvoiceSales(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        // The mother account code replaces the visit's account code only when setupVisit set
        // isMotherAccount.
        val accCode = if (isMotherAccount) motherAccount else accountCode
        sqlArgs.add("$accCode")

        // The account code is the only ? here and it follows the search value, so it is added
        // second.
        val actualInvoice = "SELECT product_code FROM actual_invoice_items" +
                " WHERE invoice_number IN (" +
                "SELECT invoice_number FROM actual_invoices " +
                "WHERE client_account_code = ? AND strftime('%Y-%m-%d', invoice_date) >= date('now', '-6 month')" +
                ") "

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" + actualInvoice + ") " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products invoiced in the last six months, using the same account choice and binds
     * as the list method.
     */
    fun getProductByP6ActualInvoiceSales(): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        val accCode = if (isMotherAccount) motherAccount else accountCode
        sqlArgs.add("$accCode")

        val actualInvoice = "SELECT product_code FROM actual_invoice_items" +
                " WHERE invoice_number IN (" +
                "SELECT invoice_number " +
                "FROM actual_invoices WHERE client_account_code = ? AND strftime('%Y-%m-%d', invoice_date) >= date('now', '-6 month')" +
                ") "

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (" + actualInvoice + ") " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists the products whose codes are in productCode, bound one ? each through
     * makePlaceholders.
     */
    fun getAllProductByGeographicUpsell(_limit: Int, productCode: List<String>): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        // Only the values are used; each code is appended in list order to match its placeholder.
        for ((_, value) in productCode.withIndex()) {
            sqlArgs.add(value)
        }

        // For example three codes give IN ( ?,?,? ), bound after the search value and before the
        // letter and filter values.
        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN ( " + makePlaceholders(productCode.size) + " ) " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of the geographic upsell list with one placeholder per code.
     */
    fun getProductByGeographicUpsellCount(productCode: List<String>): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        for ((_, value) in productCode.withIndex()) {
            sqlArgs.add(value)
        }

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN ( " + makePlaceholders(productCode.size) + ") " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists the products of the missed top and SKU upsell list, built the same way as the
     * geographic upsell list.
     */
    fun getAllProductByMissedTopAndSkuUpsell(_limit: Int, productCode: List<String>): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        for ((_, value) in productCode.withIndex()) {
            sqlArgs.add(value)
        }

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN ( " + makePlaceholders(productCode.size) + " ) " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of the missed top and SKU upsell list with one placeholder per code.
     */
    fun getProductByMissedTopAndSkuUpsellCount(productCode: List<String>): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")

        for ((_, value) in productCode.withIndex()) {
            sqlArgs.add(value)
        }

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN ( " + makePlaceholders(productCode.size) + ") " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Builds a comma-separated list of length question marks; for example 3 gives ?,?,? and
     * anything below 1 gives "".
     */
    private fun makePlaceholders(length: Int): String {
        if (length < 1) {
            return ""
        } else {
            // The capacity 2n-1 is the exact final length: n marks and n-1 commas.
            val sb = StringBuilder(length * 2 - 1)
            sb.append("?")
            for (i in 1 until length) {
                sb.append(",?")
            }
            return sb.toString()
        }
    }

    /**
     * Maps the information filter label to one SQL condition for the WHERE chain. Only the recent
     * sales case adds bind values, and it appends them when called, which is after letterQuery's
     * value.
     */
    private fun getInformationFilterCondition(_sqlArgs: MutableList<String>): String {
        when (informationFilter) {
            "Stock Availability = no stock" -> return latestStockAvailabilityCondition(1)

            "Stock weight = low" -> return latestStockWeightCondition(1)

            "Stock weight = medium" -> return latestStockWeightCondition(2)

            "Last Stock Availability" -> return latestDisplayedStockAvailabilityPresenceCondition()

            "Product with order" -> {
                // Keeps products with a positive quantity in the temp order items.
                return "products.item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE no_of_order > 0)"
            }

            "6, 3, 1 sales > 0" -> {
                // Branch then account, matching the order of branch_code =? and
                // client_account_code =? below.
                _sqlArgs.add(branchCode)
                _sqlArgs.add(accountCode)

                // Keeps products ordered at this branch for this client at any time from six
                // months before today up to today.
                return "products.item_code IN (" +
                        "SELECT item_code FROM booking_account_order_items JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                        "WHERE branch_code =? " +
                        " AND client_account_code =? " +
                        " AND strftime('%Y-%m-%d', timestamp) >= date('now', '-6 month') " +
                        "AND strftime('%Y-%m-%d', timestamp) <= date('now'))"
            }

            "Trade inventory = 0" -> {
                // Keeps products whose temp row records a trade inventory of exactly 0.
                return "products.item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE trade_inventory = 0)"
            }

            "Trade inventory > 0" -> {
                return "products.item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE trade_inventory > 0)"
            }

            "Stock Availability = with stock" -> return latestStockAvailabilityCondition(2)

            "Stock weight = high" -> return latestStockWeightCondition(3)

            "Products with suggested order" -> {
                // Keeps products listed in offline_suggested_order.
                return "products.item_code IN (SELECT product_code FROM offline_suggested_order)"
            }

            else -> return "1"
        }
    }

    /**
     * Lists the products whose sub_category equals _subCategory.
     */
    fun getAllProductBySubCategory(_limit: Int, _subCategory: String): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_subCategory")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND sub_category = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the products of one sub-category with the same binds as the list method.
     */
    fun getProductBySubCategoryCount(_subCategory: String): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$_subCategory")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND sub_category = ? " +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Lists the products whose brand is a must-sell brand for this branch and account.
     */
    fun getAllProductByMustSellBrand(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        // Branch then account follow the search value, matching the two ? marks in the
        // must_sell_brands subquery.
        sqlArgs.add("$branchCode")
        sqlArgs.add("$accountCode")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND brand IN (" +
                "SELECT brand FROM must_sell_brands " +
                " WHERE branch_code = ? " +
                " AND account_code = ? " +
                ") AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the must-sell brand products with the same three leading binds.
     */
    fun getProductByMustSellBrandCount(): Int {
        val sqlArgs = ArrayList<String>()
        sqlArgs.add("$searchValue")
        sqlArgs.add("$branchCode")
        sqlArgs.add("$accountCode")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND brand IN (" +
                "SELECT brand FROM must_sell_brands " +
                " WHERE branch_code = ? " +
                " AND account_code = ? " +
                ") AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Returns a prefix condition on name and appends its pattern, or "1" with no bind value when
     * no letter is set. For example letter B binds B%.
     */
    private fun letterQuery(letter: String, _sqlArgs: MutableList<String>): String {
        var query = ""
        if (letter.isNotEmpty()) {
            query = "name LIKE ? "
            _sqlArgs.add("$letter%")
        } else {
            query = "1"
        }
        return query
    }

    /**
     * Returns a correlated subquery that gives the first non-blank promo authorization number
     * among the temp rows of the product, aliased promo_authorization_number.
     */
    private fun promoAuthorizationNumberQuery(): String {
        return "(SELECT promo_authorization_number FROM booking_account_order_items_temp" +
                " WHERE item_code = products.item_code" +
                " AND promo_authorization_number NOT NULL " +
                "AND LENGTH(TRIM(promo_authorization_number )) >0 LIMIT 1)" +
                " AS promo_authorization_number"
    }

    /**
     * Stock availability column of the product for the current visit context.
     */
    private fun stockAvailabilityQuery(): String {
        return latestStockFieldQuery("stock_availability", "stock_availability")
    }

    /**
     * Stock weight column of the product for the current visit context.
     */
    private fun stockWeightQuery(): String {
        return latestStockFieldQuery("stock_weight", "stock_weight")
    }

    /**
     * With a visit context, returns a subquery that reads the field from the order item with the
     * newest info timestamp for this outlet, customer and item. Ties on that timestamp go to the
     * highest system_id.
     */
    private fun latestStockFieldQuery(latestFieldName: String, tempFieldName: String): String {
        if (branchCode.isEmpty() || accountCode.isEmpty()) {
            // Without a visit context, read the value from the temp order items.
            return "(SELECT $tempFieldName FROM booking_account_order_items_temp " +
                    "WHERE item_code = products.item_code " +
                    "AND $tempFieldName IS NOT NULL " +
                    "AND LENGTH(TRIM($tempFieldName )) >0 LIMIT 1) " +
                    "AS $tempFieldName"
        }

        // The codes are escaped and written in as literals, so this column adds no bind values and
        // the callers' ? order is unchanged.
        val outlet = DatabaseUtils.sqlEscapeString(branchCode)
        val customer = DatabaseUtils.sqlEscapeString(accountCode)

        return "(SELECT items.$latestFieldName " +
                "FROM booking_account_order_items items " +
                " JOIN booking_account_order_informations info ON info.system_id = items.system_id" +
                " AND info.branch_code = " + outlet +
                " AND info.client_account_code = " + customer + " " +
                "WHERE items.item_code = products.item_code " +
                "AND info.timestamp = ( " +
                "  SELECT MAX(info2.timestamp) " +
                "  FROM booking_account_order_items items2 " +
                "   JOIN booking_account_order_informations info2 ON info2.system_id = items2.system_id " +
                "  WHERE info2.branch_code = " + outlet + " " +
                "  AND info2.client_account_code = " + customer + " " +
                "  AND items2.item_code = items.item_code" +
                ") ORDER BY items.system_id DESC LIMIT 1) AS $latestFieldName"
    }

    /**
     * Availability code 1 is used for no stock and 2 for with stock, per the filter labels.
     */
    private fun latestStockAvailabilityCondition(stockAvailability: Int): String {
        return latestStockAvailabilityOrWeightCondition("stock_availability", "stock_availability", stockAvailability)
    }

    /**
     * Weight codes 1, 2 and 3 are used for low, medium and high, per the filter labels.
     */
    private fun latestStockWeightCondition(stockWeight: Int): String {
        return latestStockAvailabilityOrWeightCondition("stock_weight", "stock_weight", stockWeight)
    }

    /**
     * Builds a WHERE condition that keeps products whose latest recorded value for this outlet and
     * customer equals fieldValue. Without a visit context it uses the temp order items instead.
     */
    private fun latestStockAvailabilityOrWeightCondition(
        latestFieldName: String,
        tempFieldName: String,
        fieldValue: Int
    ): String {
        // The fallback checks only whether any temp row has the value, and GROUP BY makes each
        // item_code appear once.
        if (branchCode.isEmpty() || accountCode.isEmpty()) {
            // Without a visit context, filter on the temp order items.
            return "products.item_code IN " +
                    "(SELECT item_code " +
                    "FROM booking_account_order_items_temp " +
                    "WHERE $tempFieldName = $fieldValue " +
                    "GROUP BY item_code)"
        }

        // Escaped literals keep this condition free of bind values, like the column subqueries.
        val outlet = DatabaseUtils.sqlEscapeString(branchCode)
        val customer = DatabaseUtils.sqlEscapeString(accountCode)

        // EXISTS tests every item row at the newest timestamp. So when two rows share that
        // timestamp, the product matches if either one holds fieldValue.
        return "EXISTS (" +
                "SELECT 1 " +
                "FROM booking_account_order_items items " +
                "JOIN booking_account_order_informations info ON info.system_id = items.system_id " +
                "AND info.branch_code = " + outlet + " " +
                "AND info.client_account_code = " + customer + " " +
                "WHERE items.item_code = products.item_code " +
                "AND items.$latestFieldName = $fieldValue " +
                "AND info.timestamp = ( " +
                "  SELECT MAX(info2.timestamp) " +
                "  FROM booking_account_order_items items2 " +
                "  JOIN booking_account_order_informations info2 ON info2.system_id = items2.system_id " +
                "  WHERE info2.branch_code = " + outlet + " " +
                "  AND info2.client_account_code = " + customer + " " +
                "  AND items2.item_code = items.item_code" +
                ")" +
                ")"
    }

    private fun latestStockAvailabilityPresenceCondition(): String {
        if (branchCode.isEmpty() || accountCode.isEmpty()) {
            return "products.item_code IN " +
                "(SELECT item_code " +
                "FROM booking_account_order_items_temp " +
                "WHERE stock_availability IN (1, 2) " +
                "GROUP BY item_code)"
        }

        return latestStockAvailabilityValueQuery() + " IN (1, 2)"
    }

    // Matches products whose highest-tag unit has a stock availability recorded in the
    // account's last logged-out visit.
    private fun latestDisplayedStockAvailabilityPresenceCondition(): String {
        // Without a visit context, any temp row with availability 1 or 2 keeps the product.
        if (branchCode.isEmpty() || accountCode.isEmpty()) {
            return "products.item_code IN " +
                "(SELECT item_code " +
                "FROM booking_account_order_items_temp " +
                "WHERE stock_availability IN (1, 2) " +
                "GROUP BY item_code)"
        }

        // The inner display query picks the unit itself. So the product_uoms row here only
        // requires the product to have a unit, and a non-empty label means the last logged-out
        // visit recorded 1 or 2 for it.
        return "EXISTS (SELECT 1 " +
            "FROM product_uoms u " +
            "WHERE u.item_code = products.item_code " +
            "AND u.tag = (" +
            "SELECT MAX(u2.tag) FROM product_uoms u2 WHERE u2.item_code = products.item_code" +
            ") " +
            "AND COALESCE(" + latestDisplayedStockAvailabilityDisplayQuery() + ", '') <> '')"
    }

    /**
     * Returns the availability label for the product's highest-tag unit from the account's last
     * logged-out visit. Code 1 gives 'No Stock', 2 gives 'With Stock', and any other value or no
     * row gives ''.
     */
    private fun latestDisplayedStockAvailabilityDisplayQuery(): String {
        val outlet = DatabaseUtils.sqlEscapeString(branchCode)
        val customer = DatabaseUtils.sqlEscapeString(accountCode)
        // The last logged-out visit is the one with the highest online_id among this outlet's and
        // customer's logs that have a date_logged_out.
        val lastUploadedVisitNumber = "(SELECT visit_number " +
            "FROM visit_location_logs " +
            "WHERE branch_code = " + outlet + " " +
            "AND client_account_code = " + customer + " " +
            "AND date_logged_out IS NOT NULL " +
            "ORDER BY online_id DESC LIMIT 1)"

        // Among matching item rows, the one with the highest system_id wins, and COALESCE turns a
        // missing row into ''.
        return "COALESCE((SELECT CASE items.stock_availability " +
            "WHEN 1 THEN 'No Stock' " +
            "WHEN 2 THEN 'With Stock' " +
            "ELSE '' END " +
            "FROM booking_account_order_items items " +
            " JOIN booking_account_order_informations info ON info.system_id = items.system_id " +
            "WHERE info.visit_number = " + lastUploadedVisitNumber + " " +
            "AND info.branch_code = " + outlet + " " +
            "AND info.client_account_code = " + customer + " " +
            "AND items.item_code = products.item_code " +
            "AND items.unit = (" +
            "  SELECT u2.unit_of_measure " +
            "  FROM product_uoms u2 " +
            "  WHERE u2.item_code = products.item_code " +
            "  ORDER BY u2.tag DESC LIMIT 1) " +
            "ORDER BY items.system_id DESC LIMIT 1), '')"
    }

    private fun latestStockAvailabilityValueQuery(): String {
        if (branchCode.isEmpty() || accountCode.isEmpty()) {
            // Without a visit context, read the value from the temp order items.
            return "(SELECT stock_availability " +
                "FROM booking_account_order_items_temp " +
                "WHERE item_code = products.item_code " +
                "AND stock_availability NOT NULL " +
                "AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1)"
        }

        val outlet = DatabaseUtils.sqlEscapeString(branchCode)
        val customer = DatabaseUtils.sqlEscapeString(accountCode)
        return "(SELECT items.stock_availability " +
                "FROM booking_account_order_items items " +
                " JOIN booking_account_order_informations info ON info.system_id = items.system_id" +
                " AND info.branch_code = " + outlet +
                " AND info.client_account_code = " + customer + " " +
                "WHERE items.item_code = products.item_code " +
                "AND info.timestamp = ( " +
                "  SELECT MAX(info2.timestamp) " +
                "  FROM booking_account_order_items items2 " +
                "   JOIN booking_account_order_informations info2 ON info2.system_id = items2.system_id " +
                "  WHERE info2.branch_code = " + outlet + " " +
                "  AND info2.client_account_code = " + customer + " " +
                "  AND items2.item_code = items.item_code" +
                ") ORDER BY items.system_id DESC LIMIT 1)"
    }

    /**
     * Runs a query on every call to see whether the account has any account_products rows. If it
     * does, the condition limits results to those codes; if it has none, no limit is added.
     */
    private fun getAccountProducts(): String {
        // The account code is escaped into the text, so the same SQL can be pasted into the
        // caller's query without adding a bind value.
        val query = "SELECT product_code FROM account_products WHERE account_code = ${DatabaseUtils.sqlEscapeString(accountCode)}"
        val cursor = db.rawQuery(query, null)
        val cursorCount = cursor.count
        cursor.close()
        // The leading AND lets callers append this right after the information filter condition.
        // The single space keeps the following ORDER BY separated.
        val components = if (cursorCount > 0) " AND products.item_code IN ($query) " else " "
        return components
    }

    /**
     * Returns a column holding the sum of invoice item prices for the product over the account's
     * recent invoices. It carries the two ? marks of getActualSystemInvoice.
     */
    private fun getPrincipalPrice(): String {
        return "(SELECT SUM(price) FROM actual_invoice_items" +
                " WHERE system_invoice_number IN ( ${getActualSystemInvoice()}) AND product_code = products.item_code" +
                " GROUP BY product_code) AS price"
    }

    /**
     * Selects invoice numbers for a client and branch, each bound by ?, with an invoice date on or
     * after six months before today.
     */
    private fun getActualSystemInvoice(): String {
        val query = "SELECT system_invoice_number FROM actual_invoices" +
                " WHERE client_account_code =? " +
                " AND branch_code =? " +
                " AND invoice_date >= date('now', '-6 month')"
        return query
    }

    /**
     * Lists the products that appear in core_skus.
     */
    fun getAllCoreSkus(_limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = mutableListOf<String>()
        sqlArgs.add("$searchValue")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (SELECT product_code FROM core_skus)" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT " + _limit + ",20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the core SKU products with the same filters as getAllCoreSkus.
     */
    fun getCoreSkusCount(): Int {
        val sqlArgs = mutableListOf<String>()
        sqlArgs.add("$searchValue")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products WHERE " + columnName + " LIKE ? " +
                " AND item_code IN (SELECT product_code FROM core_skus)" +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

    /**
     * Maps each row to a BookingObjectOfProduct and closes the cursor. For each row it also runs
     * the core SKU check, the unit and price lookup and the order protection count, so one page of
     * 20 issues at least 20 of each.
     */
    private fun createListProducts(cursor: Cursor, selectedUom: Int, pricingSchemeId: Int): List<BookingObjectOfProduct> {
        val listProducts = ArrayList<BookingObjectOfProduct>()
        // Looked up once per page; every product on the page gets this same map instance.
        val allVisitProduct = getLast3VisitNumber()
        if (cursor.moveToFirst()) {
            do {
                val product = BookingObjectOfProduct()
                product.name = cursor.getString(cursor.getColumnIndex2("name"))
                product.barcode = cursor.getString(cursor.getColumnIndex2("barcode"))
                product.itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                product.keyword = cursor.getString(cursor.getColumnIndex2("keywords"))
                product.brand = cursor.getString(cursor.getColumnIndex2("brand"))
                product.description = cursor.getString(cursor.getColumnIndex2("description"))
                product.priceList = cursor.getString(cursor.getColumnIndex2("pricelist"))
                product.principal = cursor.getString(cursor.getColumnIndex2("principal"))
                // Comes from the computed stock_availability column built by
                // stockAvailabilityQuery.
                product.stockAvailability = cursor.getInt(cursor.getColumnIndex2("stock_availability"))

                product.stockWeight = cursor.getInt(cursor.getColumnIndex2("stock_weight"))

                product.productDescription = cursor.getString(cursor.getColumnIndex2("description"))
                product.indication = cursor.getString(cursor.getColumnIndex2("symptoms"))
                product.lastThreeVisitData = allVisitProduct
                product.companyCode = cursor.getString(cursor.getColumnIndex2("company_code"))
                // products.online_id: the first column of that name, as joined tables have one too
                product.onlineId = cursor.getInt(cursor.columnNames.indexOf("online_id"))
                product.productGroupOnlineId = cursor.getInt(cursor.getColumnIndex2("product_group_id"))
                product.promoAuthorizationNumber = cursor.getString(cursor.getColumnIndex2("promo_authorization_number"))

                // Always checks as an order, transaction type "1", against the visit's account and
                // branch.
                product.coreSkuHighlightPrompt = checkIfCoreSku(
                    coreSkuHighlightPrompt,
                    product.itemCode,
                    accountCode,
                    branchCode,
                    "1"
                )

                // Units arrive sorted by tag, highest first, with scheme prices already applied.
                val multipleAccountProductsUom = getWith631Uoms(product.itemCode, pricingSchemeId)

                // A product without units is skipped when a single unit is selected.
                val listUoms: ArrayList<BookingObjectOfUom>
                // For example units tagged 3, 2 and 1 give all three for 0, only tag 3 for 1, and
                // only tag 1 for 2.
                when (selectedUom) {
                    0 -> listUoms = multipleAccountProductsUom
                    1 -> {
                        // In a do-while, continue jumps to the while check, so the cursor still
                        // advances and the product is left out.
                        if (multipleAccountProductsUom.isEmpty()) continue
                        listUoms = arrayListOf(multipleAccountProductsUom[0])
                    }
                    2 -> {
                        if (multipleAccountProductsUom.isEmpty()) continue
                        listUoms = arrayListOf(multipleAccountProductsUom[multipleAccountProductsUom.size - 1])
                    }
                    else -> listUoms = ArrayList()
                }
                product.uoms = listUoms
                // The default unit is always the highest-tag one, whatever selectedUom picked for
                // the list, and it is null when the product has no unit.
                product.selectedUom = if (multipleAccountProductsUom.size > 0) multipleAccountProductsUom[0] else null
                // Stored as 1 or 0 from the temp protection items.
                product.orderProtection = orderProtectionQuery(product.itemCode)

                listProducts.add(product)
            } while (cursor.moveToNext())
        }
        // Closing here means callers pass a fresh cursor and must not use it afterwards.
        cursor.close()
        return listProducts
    }

    /**
     * Queries run only after the guards pass: first a core_skus lookup, then a search for a
     * transaction of this product in the current calendar month.
     */
    fun checkIfCoreSku(coreSkuHighlightPrompt: Boolean, productCode: String, accountCode: String, branchCode: String, transactionType: String): Boolean {
        val sqlReturnField = arrayOf("product_code")
        val sqlArgs = arrayOf(productCode)

        // An empty account or branch returns false before any query runs.
        if (accountCode.isEmpty() || branchCode.isEmpty()) return false

        /**
         * Returns true only when the core SKU prompt is enabled,
         * the product is in the core sku list
         * and it has already been transacted for this account within the current month.
         */
        if (!coreSkuHighlightPrompt) return false

        // Check if product is in core sku list
        val cursor = db.query("core_skus", sqlReturnField, "product_code = ?", sqlArgs, null, null, null)
        // Any row in core_skus for the product code makes it a core SKU.
        var isInCoreSku = false
        if (cursor.count > 0) isInCoreSku = true
        cursor.close()
        if (!isInCoreSku) return false

        // Check if product is ordered within the month
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so March gives 2 and the +1 below turns it into 03.
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        // Yields year-month text such as 0000-03 in shape, matching strftime('%Y-%m', ...) in the
        // queries.
        val dateTimestamp = String.format("%04d-%02d", year, month + 1)

        // transactionType "1" checks booking orders; any other value checks van transactions under
        // their own column names.
        val query = if (transactionType == "1") { // Order
            "SELECT item_code " +
                " FROM booking_account_order_items " +
                "WHERE item_code = ? " +
                "AND system_id IN ( " +
                "   SELECT system_id FROM booking_account_order_informations " +
                "   WHERE client_account_code = ? " +
                "   AND branch_code = ? " +
                "   AND strftime('%Y-%m', timestamp) = ?" +
                ")" +
                "LIMIT 1"
        } else { // Van
            "SELECT product_item_code " +
                " FROM van_account_transaction_items " +
                "WHERE product_item_code = ? " +
                "AND auto_invoice_number IN ( " +
                "   SELECT auto_generated_invoice FROM van_account_transactions " +
                "   WHERE account_code = ? " +
                "   AND branch_code = ? " +
                "   AND strftime('%Y-%m', transaction_date) = ?" +
                ")" +
                "LIMIT 1"
        }

        // Binds product, account, branch and month in the order of the four ? marks. Both query
        // variants use that same order.
        val cursorOrder = db.rawQuery(query, arrayOf(productCode, accountCode, branchCode, dateTimestamp))
        var isOrdered = false
        if (cursorOrder.count > 0) isOrdered = true
        cursorOrder.close()
        return isOrdered
    }

    /**
     * Loads every unit of the item with its scheme price or list price, temp order quantity, temp
     * trade inventory and smallest conversion factor, ordered by tag from highest.
     */
    @Throws(SQLiteException::class)
    private fun getWith631Uoms(productItemCode: String, pricingSchemeId: Int): ArrayList<BookingObjectOfUom> {
        val listUoms = ArrayList<BookingObjectOfUom>()

        // The pricing scheme id comes first because its ? sits in the LEFT JOIN, before the item
        // code ? in WHERE.
        val cursor = db.rawQuery("SELECT product_uoms.*, " +
                "(SELECT no_of_order FROM booking_account_order_items_temp" +
                " WHERE booking_account_order_items_temp.item_code = product_uoms.item_code" +
                " AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure LIMIT 1) AS no_of_order," +
                "(SELECT trade_inventory FROM booking_account_order_items_temp" +
                " WHERE booking_account_order_items_temp.item_code = product_uoms.item_code" +
                " AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure LIMIT 1) AS trade_inventory," +
                "COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax) AS list_price_with_tax," +
                "COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax) AS list_price_without_tax " +
                "FROM product_uoms LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code " +
                "AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure " +
                "AND multiple_account_pricing_products.pricing_scheme_id = ? " +
                " WHERE item_code = ? " +
                " GROUP BY unit_of_measure " +
                " ORDER BY tag DESC", arrayOf(pricingSchemeId.toString(), productItemCode))

        // GROUP BY unit_of_measure leaves one row per unit even when the join finds several scheme
        // prices.
        if (cursor.moveToFirst()) {
            do {
                val uoms = BookingObjectOfUom()
                uoms.itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                uoms.unitOfMeasure = cursor.getString(cursor.getColumnIndex2("unit_of_measure"))
                uoms.tag = cursor.getInt(cursor.getColumnIndex2("tag"))
                uoms.listPriceWithTax = cursor.getDouble(cursor.getColumnIndex2("list_price_with_tax"))
                uoms.listPriceWithoutTax = cursor.getDouble(cursor.getColumnIndex2("list_price_without_tax"))
                uoms.suggestedRetailPrice = cursor.getDouble(cursor.getColumnIndex2("suggested_retail_price"))
                uoms.suggestedRetailGrossProfit = cursor.getDouble(cursor.getColumnIndex2("suggested_retail_gross_profit"))
                uoms.suggestedRetailGrossMargin = cursor.getDouble(cursor.getColumnIndex2("suggested_retail_gross_margin"))
                uoms.order = cursor.getDouble(cursor.getColumnIndex2("no_of_order"))
                // A null trade inventory becomes -1.0, which keeps "not entered" apart from a
                // recorded 0.
                uoms.tradeInventory = cursor.getString(cursor.getColumnIndex2("trade_inventory"))?.toDouble() ?: -1.0
                // Runs one more lookup for each unit row.
                uoms.conversionFactor = getBaofSmallestConversionFactor(uoms.itemCode, uoms.unitOfMeasure)
                listUoms.add(uoms)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return listUoms
    }

    /**
     * Passing the Double through toString gives a BigDecimal of its decimal text, so 12.0 becomes
     * 12.0 and not a long binary expansion.
     */
    private fun getBaofSmallestConversionFactor(productCode: String, uom: String): BigDecimal {
        return BigDecimal(
            (UomUtils.getSmallestConversionFactor(productCode, uom, db)[UomUtils.HASH_QUANTITY] as Double).toString()
        )
    }

    /**
     * Fills the last order, last trade inventory and last stock label of one unit from the
     * account's last logged-out visit.
     */
    fun setLastOrderLastTradeValues(uom: BookingObjectOfUom) {
        val lastOrderLastTrade = getLastOrderLastTrade(uom.itemCode, uom.unitOfMeasure)
        // A missing value becomes 0.0, so no visit and no order read the same.
        uom.lastOrder = lastOrderLastTrade[0]?.toDouble() ?: 0.0
        uom.lastTradeInventory = lastOrderLastTrade[1]?.toDouble() ?: 0.0
        // "0" clears the label, while 1 and 2 become No Stock and With Stock. Other values, and
        // the null from having no visit, leave the current label unchanged.
        lastOrderLastTrade[2]?.let { lastRecordedStockAvailability ->
            when (lastRecordedStockAvailability) {
                "0" -> uom.lastRecordedStockAvailability = ""
                "1" -> uom.lastRecordedStockAvailability = "No Stock"
                "2" -> uom.lastRecordedStockAvailability = "With Stock"
            }
        }
    }

    /**
     * Reads the order quantity, trade inventory and stock availability for one item and unit. Each
     * value comes from the newest item row of the first order header of the latest logged-out
     * visit for this branch and account.
     */
    private fun getLastOrderLastTrade(itemCode: String, unitOfMeasure: String): Array<String?> {
        val cursor = db.rawQuery(" SELECT visit_location_logs.visit_number," +
                "( SELECT ( SELECT booking_account_order_items.no_of_order" +
                " FROM booking_account_order_items WHERE " +
                "booking_account_order_items.system_id = booking_account_order_informations.system_id" +
                " AND booking_account_order_items.item_code =? " +
                " AND booking_account_order_items.unit =? " +
                " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 )" +
                " FROM booking_account_order_informations " +
                "WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number " +
                "AND visit_location_logs.branch_code =? " +
                "AND visit_location_logs.client_account_code =? LIMIT 1)LAST_ORDER," +
                "( SELECT ( SELECT booking_account_order_items.trade_inventory" +
                " FROM booking_account_order_items" +
                " WHERE booking_account_order_items.system_id =" +
                " booking_account_order_informations.system_id" +
                " AND booking_account_order_items.item_code =? " +
                " AND booking_account_order_items.unit =? " +
                " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 )" +
                " FROM booking_account_order_informations" +
                " WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number" +
                " AND visit_location_logs.branch_code =? " +
                "AND visit_location_logs.client_account_code =? LIMIT 1)LAST_TRADE_INVENTORY," +

                "( SELECT ( SELECT booking_account_order_items.stock_availability" +
                " FROM booking_account_order_items WHERE " +
                "booking_account_order_items.system_id = booking_account_order_informations.system_id" +
                " AND booking_account_order_items.item_code =? " +
                " AND booking_account_order_items.unit =? " +
                " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 )" +
                " FROM booking_account_order_informations" +
                " WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number" +
                " AND visit_location_logs.branch_code =?" +
                " AND visit_location_logs.client_account_code =? LIMIT 1)LAST_RECORDED_STOCK_AVAILABILITY" +

                " FROM visit_location_logs" +
                " WHERE visit_location_logs.branch_code =? " +
                "AND visit_location_logs.client_account_code =? " +
                " AND visit_location_logs.date_logged_out IS NOT NULL " +
                " ORDER BY visit_location_logs.online_id DESC LIMIT 1", arrayOf(itemCode, unitOfMeasure, // last order account visit
                branchCode,
            accountCode,

            itemCode, unitOfMeasure, // last trade inventory account visit
            branchCode,
            accountCode,

            itemCode, unitOfMeasure, // last recorded stock availability account visit
            branchCode,
            accountCode,

            branchCode, // last uploaded visit
            accountCode))

        // Stays all nulls when no logged-out visit exists.
        val arr = arrayOfNulls<String>(3)
        if (cursor.moveToFirst()) {
            // Values are stored as text of the double, for example 5.0.
            arr[0] = cursor.getDouble(cursor.getColumnIndex2("LAST_ORDER")).toString()
            arr[1] = cursor.getDouble(cursor.getColumnIndex2("LAST_TRADE_INVENTORY")).toString()
            arr[2] = cursor.getInt(cursor.getColumnIndex2("LAST_RECORDED_STOCK_AVAILABILITY")).toString()
        }
        cursor.close()
        return arr
    }

    /**
     * Compares the ordered and invoiced quantities of one item and unit for the second newest
     * visit of this branch and account. LIMIT 1,1 skips the newest visit, and there is no
     * logged-out check.
     */
    fun getBackOrder(itemCode: String, unitOfMeasure: String): Int {
        val cursor = db.rawQuery(" SELECT visit_location_logs.visit_number," +
                "( SELECT  ( SELECT booking_account_order_items.no_of_order" +
                " FROM booking_account_order_items" +
                " WHERE booking_account_order_items.system_id = booking_account_order_informations.system_id" +
                " AND booking_account_order_items.item_code =? " +
                " AND booking_account_order_items.unit =? " +
                " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 )" +
                " FROM booking_account_order_informations WHERE " +
                "visit_location_logs.visit_number = booking_account_order_informations.visit_number" +
                " AND visit_location_logs.branch_code =? " +
                "AND visit_location_logs.client_account_code =? LIMIT 1) QUANTITY_ORDERED," +
                "( SELECT  ( SELECT actual_invoice_items.quantity_received FROM actual_invoice_items" +
                " WHERE actual_invoice_items.system_invoice_number =" +
                " booking_account_order_informations.system_id" +
                " AND actual_invoice_items.product_code =? AND actual_invoice_items.unit_of_measure =? " +
                " ORDER BY actual_invoice_items.system_invoice_number DESC LIMIT 1 )" +
                " FROM booking_account_order_informations WHERE " +
                "visit_location_logs.visit_number = booking_account_order_informations.visit_number" +
                " AND visit_location_logs.branch_code =? AND visit_location_logs.client_account_code =? LIMIT 1) QUANTITY_INVOICED " +
                " FROM visit_location_logs WHERE visit_location_logs.branch_code =? AND visit_location_logs.client_account_code =? " +
                " ORDER BY visit_location_logs.online_id DESC LIMIT 1,1", arrayOf(itemCode, unitOfMeasure, // last order account visit
                branchCode,
            accountCode,

            itemCode, unitOfMeasure, // last invoice account visit
            branchCode,
            accountCode,

            branchCode, // visit before the last one
            accountCode))

        var backOrder = 0
        // With only one visit on record, no row comes back and the result stays 0.
        if (cursor.moveToFirst()) {
            val quantityOrdered = cursor.getInt(cursor.getColumnIndex2("QUANTITY_ORDERED"))
            val quantityInvoiced = cursor.getInt(cursor.getColumnIndex2("QUANTITY_INVOICED"))
            // For example 10 ordered and 7 invoiced gives 3, and nothing invoiced gives 0. 5
            // ordered and 8 invoiced gives -3.
            if (quantityInvoiced > 0) {
                backOrder = quantityOrdered - quantityInvoiced
            } else {
                backOrder = 0
            }
        }

        cursor.close()

        return backOrder
    }

    /**
     * Returns the dates and numbers of the three newest visits for this account and branch under
     * fixed keys. Fewer visits fill fewer keys, and none leaves the map empty.
     */
    private fun getLast3VisitNumber(): HashMap<String, String> {
        val cursor = db.rawQuery("SELECT strftime('%Y-%m-%d',timestamp) as timestamp,visit_number" +
                " FROM booking_account_order_informations" +
                " WHERE client_account_code = ? AND branch_code=? GROUP BY visit_number" +
                " ORDER BY timestamp DESC LIMIT 3", arrayOf(accountCode, branchCode))

        val hashMap = HashMap<String, String>()
        if (cursor.moveToFirst()) {

            // The row position picks the key: row 0 is the newest visit, then the second and
            // third.
            var x = 0
            do {
                when (x) {
                    0 -> {
                        hashMap["last_first_visit_date"] = cursor.getString(cursor.getColumnIndex2("timestamp"))
                        hashMap["last_first_visit_id"] = cursor.getString(cursor.getColumnIndex2("visit_number"))
                    }
                    1 -> {
                        hashMap["last_second_visit_date"] = cursor.getString(cursor.getColumnIndex2("timestamp"))
                        hashMap["last_second_visit_id"] = cursor.getString(cursor.getColumnIndex2("visit_number"))
                    }
                    2 -> {
                        hashMap["last_third_visit_date"] = cursor.getString(cursor.getColumnIndex2("timestamp"))
                        hashMap["last_third_visit_id"] = cursor.getString(cursor.getColumnIndex2("visit_number"))
                    }
                }
                x++
            } while (cursor.moveToNext())
        }

        cursor.close()

        return hashMap
    }

    /**
     * Returns 1 when any temp protection item names the product, else 0.
     */
    private fun orderProtectionQuery(productCode: String): Int {
        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM booking_order_protection_items_temp WHERE product_code = ?",
            arrayOf(productCode)
        )
        var count = 0
        if (cursor.moveToFirst()) count = cursor.getInt(0)
        cursor.close()
        return if (count > 0) 1 else 0
    }

    /**
     * Lists the products with a must-sell reminder for the account's classification code. The code
     * is written in as an escaped literal, so only the search value and the later filter values
     * are bound.
     */
    fun getAllProductByMustSellReminder(limit: Int): List<BookingObjectOfProduct> {
        val sqlArgs = mutableListOf<String>()
        sqlArgs.add("$searchValue")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN must_sell_reminders ON must_sell_reminders.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND account_classification_code = " + DatabaseUtils.sqlEscapeString(accountClassificationCode) +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts() +
                " ORDER BY  name" + sortMode +
                " LIMIT $limit,20"

        val cursor = db.rawQuery(query, sqlArgs.toTypedArray())
        return createListProducts(cursor, selectedUom, pricingSchemeId)
    }

    /**
     * Counts the must-sell reminder products with the same join and filters as
     * getAllProductByMustSellReminder.
     */
    fun getAllProductByMustSellReminderCount(): Int {
        val sqlArgs = mutableListOf<String>()
        sqlArgs.add("$searchValue")

        val query = "SELECT *," +
                stockAvailabilityQuery() + "," +
                stockWeightQuery() + "," +
                promoAuthorizationNumberQuery() +
                " FROM products JOIN must_sell_reminders ON must_sell_reminders.product_code = products.item_code" +
                " WHERE " + columnName + " LIKE ? " +
                " AND account_classification_code = " + DatabaseUtils.sqlEscapeString(accountClassificationCode) +
                " AND " + letterQuery(selectedLetter, sqlArgs) +
                " AND " + getInformationFilterCondition(sqlArgs) +
                getAccountProducts()

        val countQuery = "SELECT COUNT(*) FROM ($query)"
        val countCursor = db.rawQuery(countQuery, sqlArgs.toTypedArray())
        var count = -1
        if (countCursor.moveToFirst()) count = countCursor.getInt(0)
        countCursor.close()
        return count
    }

}
