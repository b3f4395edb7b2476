/*
 * Reads products, units of measure and return reasons from the local SQLite database for stock
 * returns, and keeps the user's picks in the sfa2_stock_return_temp table. Search text, search
 * column and information filter live in fields set by setupSearchAndFilter and read by every
 * product list and count query, so they must be set before paging. Each list query and its count
 * build the same join and WHERE text in the same order, so totals and pages agree. Product rows
 * become StockReturnProduct objects in cursorToProduct, which adds each product's units through
 * getProductUoms and getUomConversion, along with any quantity already saved in the temp table.
 * Return reasons are looked up by branch, or by account and product conditions, then through
 * looser queries down to every active reason. The temp-table methods insert, update, read, count
 * and delete rows keyed by item_code, and most of them turn exceptions into a false, null or empty
 * result, usually with a log line.
 */
package com.renbedor.android.sfa2_stock_returns.repository

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProductUom
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Sfa2StockReturnsRepository @Inject constructor(
    db: RenbedorDatabase
) {
    /**
     * One writable handle, opened when the repository is built, serves every read and write below.
     */
    private val database: SQLiteDatabase = db.writableDatabase
    
    /**
     * Each product query wraps this value in % again before binding it to LIKE. The four-argument
     * setup stores the raw text, so "amox" is bound as "%amox%". The three-argument setup stores
     * "%amox%", which is bound as "%%amox%%"; LIKE matches that the same way, since consecutive %
     * act as one.
     */
    private var searchValue: String = ""
    /**
     * Written straight into the SQL text, not bound, so it must name a column of products p; the
     * value "list_price_with_tax" is the one case that searches product_uoms instead.
     */
    private var columnName: String = "item_code"
    private var currentFilter: String = "ALL"
    /**
     * Read by getInformationFilterConditionForStockReturns ("HAS_PRODUCT", "NO_PRODUCT") and by
     * the brand and group count builders, which also accept "Inventory > 0" and "Inventory = 0";
     * any other value adds no stock condition.
     */
    private var informationFilter: String = "NONE"
    private var productGroupFilter: String? = ""
    private var brandFilter: String? = null
    
    /**
     * Filled by setupVisit; the return-reason methods take their codes from the Visit passed to
     * each call instead.
     */
    private var branchCode: String = ""
    private var accountCode: String = ""
    
    /**
     * Stores the search text unwrapped, and a null infoFilter becomes "NONE", which every stock
     * condition treats as no filter.
     */
    fun setupSearchAndFilter(search: String, column: String, filter: String, infoFilter: String?) {
        this.searchValue = search
        this.columnName = column
        this.currentFilter = filter
        this.informationFilter = infoFilter ?: "NONE"
    }
    
    /**
     * Unlike the four-argument form, this one leaves currentFilter as it was and stores the search
     * already wrapped in %, so callers should use one form consistently.
     */
    fun setupSearchAndFilter(search: String, column: String, information: String) {
        this.searchValue = "%" + search + "%"
        this.columnName = column
        this.informationFilter = information
    }
    
    /**
     * A null visit changes nothing, so the codes from the previous visit stay in place.
     */
    fun setupVisit(visit: Visit?) {
        visit?.let {
            branchCode = it.branchCode
            accountCode = it.accountCode
        }
    }
    
    fun setBrandFilter(brand: String?) {
        this.brandFilter = brand
    }
    
    fun setProductGroupFilter(productGroupCode: String?) {
        this.productGroupFilter = productGroupCode
    }
    
    /**
     * Sets both filters to null, whereas productGroupFilter starts out as an empty string.
     */
    fun clearProductFilters() {
        this.brandFilter = null
        this.productGroupFilter = null
    }
    
    /**
     * Counts the rows that getAllProduct would page through for the same tab and filter state,
     * across all pages. Its only bound argument is the search pattern.
     */
    private fun getProductCountInternal(tab: String): Int {
        val selectionArgs = mutableListOf<String>()
        selectionArgs.add("%$searchValue%")
        
        // The unit join is needed only when searching by price, because list_price_with_tax lives
        // in product_uoms. Its pu columns are not selected, so the DISTINCT in the column list
        // folds the extra rows per unit back into one.
        val columnExtrasSearch = if (columnName == "list_price_with_tax") {
            "LEFT JOIN product_uoms pu ON p.item_code = pu.item_code "
        } else {
            ""
        }
        val columnExtrasSearchValue = if (columnName == "list_price_with_tax") {
            "pu.${columnName}"
        } else {
            "p.${columnName}"
        }
        // The order matters: any pu join must come before the tab text, because that text may
        // begin with its own LEFT JOIN and always carries the WHERE. The LIKE and stock conditions
        // are then appended with AND. The "1=1" fallbacks keep each AND valid when a tab or filter
        // adds nothing.
        val selectionArgsRaw = "$columnExtrasSearch${getTransactionalProductForStockReturns(tab)} " +
                "AND $columnExtrasSearchValue LIKE ? " +
                " AND ${getInformationFilterConditionForStockReturns()}"
        
        val query = """SELECT ${productsByProductGroupCol()} ${productsLeftJoinTables()} $selectionArgsRaw"""
        // Counting over the full SELECT DISTINCT subquery gives the same number of rows the list
        // query returns. A product with several warehouse_products rows that differ in quantity or
        // unit counts once per distinct pair.
        val sql = "SELECT COUNT(*) FROM ($query)"
        
        val cursor: Cursor = database.rawQuery(sql, selectionArgs.toTypedArray())
        // COUNT returns a row even when nothing matches, giving 0; -1 appears only if the cursor
        // has no first row at all.
        val count = cursor.use { c -> if (c.moveToFirst()) c.getInt(0) else -1 }
        return count
    }
    
    /**
     * Same count as getProductCountInternal, narrowed to one brand.
     */
    private fun getProductCountInternalForBrand(brand: String, tab: String): Int {
        val selectionArgs = mutableListOf<String>()
        selectionArgs.add("%$searchValue%")
        // The brand is bound second because its ? follows the LIKE placeholder in the text; the
        // argument list must keep the same order as the placeholders.
        selectionArgs.add(brand)
        
        val columnExtrasSearch = if (columnName == "list_price_with_tax") {
            "LEFT JOIN product_uoms pu ON p.item_code = pu.item_code "
        } else ""
        val columnExtrasSearchValue = if (columnName == "list_price_with_tax") {
            "pu.${columnName}"
        } else "p.${columnName}"
        
        val selectionArgsRaw = "$columnExtrasSearch${getTransactionalProductForStockReturns(tab)} " +
                "AND $columnExtrasSearchValue LIKE ? " +
                " AND p.brand = ? " +
                " AND ${getInformationFilterConditionForStockReturns()}"
        
        val query = """SELECT ${productsByProductGroupCol()} ${productsLeftJoinTables()} $selectionArgsRaw"""
        val sql = "SELECT COUNT(*) FROM ($query)"
        
        val cursor: Cursor = database.rawQuery(sql, selectionArgs.toTypedArray())
        val count = cursor.use { c -> if (c.moveToFirst()) c.getInt(0) else -1 }
        return count
    }
    
    /**
     * Same count as getProductCountInternal, narrowed to one product group, with its code bound
     * after the search pattern.
     */
    private fun getProductCountInternalForProductGroup(productGroupCode: String, tab: String): Int {
        val selectionArgs = mutableListOf<String>()
        selectionArgs.add("%$searchValue%")
        selectionArgs.add(productGroupCode)
        
        val columnExtrasSearch = if (columnName == "list_price_with_tax") {
            "LEFT JOIN product_uoms pu ON p.item_code = pu.item_code "
        } else ""
        val columnExtrasSearchValue = if (columnName == "list_price_with_tax") {
            "pu.${columnName}"
        } else "p.${columnName}"
        
        val selectionArgsRaw = "$columnExtrasSearch${getTransactionalProductForStockReturns(tab)} " +
                "AND $columnExtrasSearchValue LIKE ? " +
                " AND p.product_group_code = ? " +
                " AND ${getInformationFilterConditionForStockReturns()}"
        
        val query = """SELECT ${productsByProductGroupCol()} ${productsLeftJoinTables()} $selectionArgsRaw"""
        val sql = "SELECT COUNT(*) FROM ($query)"
        
        val cursor: Cursor = database.rawQuery(sql, selectionArgs.toTypedArray())
        val count = cursor.use { c -> if (c.moveToFirst()) c.getInt(0) else -1 }
        return count
    }
    
    /**
     * Returns an SQL condition over the warehouse_products alias wp. "HAS_PRODUCT" keeps stock
     * above zero, and a missing warehouse row counts as 0. "NO_PRODUCT" keeps zero, negative or
     * missing stock. Every other value gives "1=1", including the "Inventory > 0" spellings that
     * only the brand and group count builders accept.
     */
    private fun getInformationFilterConditionForStockReturns(): String {
        return when (informationFilter) {
            "HAS_PRODUCT" -> "COALESCE(wp.product_quantity, 0) > 0"
            "NO_PRODUCT" -> "(COALESCE(wp.product_quantity, 0) <= 0 OR wp.product_quantity IS NULL)"
            else -> "1=1"
        }
    }
    
    /**
     * Returns the distinct active reasons assigned to the visit's branch, sorted by text. If there
     * are none, it tries tryAlternativeQueries and then every active reason. A null visit returns
     * an empty list without querying.
     */
    fun getReturnReasons(visit: Visit?): List<String> {
        val reasons = mutableListOf<String>()
        
        if (visit == null) {
            return reasons
        }
        
        val branch = visit.branchCode
        
        // Only the branch is matched here; the account code is used only in the alternative
        // queries.
        val baseQuery = """
            SELECT DISTINCT a.reasons
            FROM return_reason as a 
            INNER JOIN return_reason_assigned_per_account as c 
            ON a.online_id = c.return_reason_id
            WHERE c.branch_code = ? 
            AND a.active = 1
            ORDER BY a.reasons
        """.trimIndent()
        
        val selectionArgs = arrayOf(branch)
        
        val cursor = database.rawQuery(baseQuery, selectionArgs)
        
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    val reason = c.getString(0) // Get first column (reasons)
                    // NULL and empty reason texts are skipped in every reason lookup in this
                    // class.
                    if (reason != null && reason.isNotEmpty()) {
                        reasons.add(reason)
                    }
                } while (c.moveToNext())
            }
        }
        
        // Only one source fills the list: the alternatives when they return anything, otherwise
        // the unfiltered active reasons, which may also be empty.
        if (reasons.isEmpty()) {
            val alternativeReasons = tryAlternativeQueries(visit)
            if (alternativeReasons.isNotEmpty()) {
                reasons.addAll(alternativeReasons)
            } else {
                val fallbackReasons = getFallbackReturnReasons()
                if (fallbackReasons.isNotEmpty()) {
                    reasons.addAll(fallbackReasons)
                }
            }
        }
        
        return reasons
    }

    /**
     * Keeps the reasons assigned to the visit's account and branch that either have no brand or
     * principal condition, or whose condition matches the product. If none survive, it falls back
     * to getReturnReasons. Each candidate row runs three more queries.
     */
    fun getReturnReasonsForProduct(visit: Visit?, productBrand: String, productPrincipal: String): List<String> {
        val reasons = mutableListOf<String>()
        
        if (visit == null) {
            return reasons
        }
        
        val account = visit.accountCode
        val branch = visit.branchCode
        
        // The WHERE on c columns drops rows with no assignment, so the LEFT JOIN to c acts as an
        // inner join. GROUP BY folds the rows multiplied by the return_reason_condition join into
        // one row per reason and assignment. A reason assigned twice to the same account and
        // branch therefore appears twice.
        val reasonsQuery = """
            SELECT a.online_id, a.reasons
            FROM return_reason as a 
            LEFT JOIN return_reason_condition as b 
                ON a.online_id = b.return_reason_id
            LEFT JOIN return_reason_assigned_per_account as c 
                ON a.online_id = c.return_reason_id
            WHERE c.account_code = ? 
            AND c.branch_code = ? 
            AND a.active = 1
            GROUP BY a.online_id, c.online_id
            ORDER BY a.reasons
        """.trimIndent()
        
        val selectionArgs = arrayOf(account, branch)
        
        val cursor = database.rawQuery(reasonsQuery, selectionArgs)
        
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    val reasonId = c.getString(0) // online_id
                    val reason = c.getString(1)   // reasons
                    
                    // Check if this reason applies to our product
                    val brandCondition = getBrandConditionForReason(reasonId)
                    val principalCondition = getPrincipalConditionForReason(reasonId)
                    
                    // Checks every brand row of the reason, not just the first.
                    val matchesBrand = reasonHasBrand(reasonId, productBrand)
                    // Only the first principal row is compared, case-insensitively, and an empty
                    // principal never matches.
                    val matchesPrincipal = principalCondition.isNotEmpty() && principalCondition.equals(productPrincipal, ignoreCase = true)
                    // A reason counts as unconditioned only when both first-row lookups return "",
                    // whether because no rows exist or because those first values are NULL or
                    // empty.
                    val hasNoConditions = brandCondition.isEmpty() && principalCondition.isEmpty()
                    
                    // Example: a reason with brand rows "ACME" and "ZETA" and no principal row is
                    // kept for a product of brand "zeta", but dropped for brand "OTHER".
                    if (matchesBrand || matchesPrincipal || hasNoConditions) {
                        if (reason != null && reason.isNotEmpty()) {
                            reasons.add(reason)
                        }
                    }
                } while (c.moveToNext())
            }
        }
        
        // The fallback ignores the product entirely and returns the branch-wide reasons or their
        // own fallbacks.
        if (reasons.isEmpty()) {
            return getReturnReasons(visit)
        }
        
        return reasons
    }

    /**
     * Returns "" when the reason has no brand row or its first brand is NULL.
     */
    private fun getBrandConditionForReason(reasonId: String): String {
        val query = """
            SELECT brand 
            FROM return_reason_brand_condition
            WHERE return_reason_id = ?
        """.trimIndent()
        
        val cursor = database.rawQuery(query, arrayOf(reasonId))
        // Only the first condition row for the reason is read, to tell whether the reason has a
        // brand condition at all. reasonHasBrand checks every brand row for a match.
        cursor.use { c ->
            if (c.moveToFirst()) {
                return c.getString(0) ?: ""
            }
        }
        return ""
    }

    /**
     * Starting from before the first row, moveToNext visits every row. The first case-insensitive
     * match returns true, and empty brands never match.
     */
    private fun reasonHasBrand(reasonId: String, productBrand: String): Boolean {
        val cursor = database.rawQuery(
            "SELECT brand FROM return_reason_brand_condition WHERE return_reason_id = ?",
            arrayOf(reasonId)
        )
        cursor.use { c ->
            while (c.moveToNext()) {
                val brand = c.getString(0) ?: ""
                if (brand.isNotEmpty() && brand.equals(productBrand, ignoreCase = true)) return true
            }
        }
        return false
    }

    /**
     * Returns only the first principal row, or "" when there is none or it is NULL.
     */
    private fun getPrincipalConditionForReason(reasonId: String): String {
        val query = """
            SELECT principal 
            FROM return_reason_principal_condition
            WHERE return_reason_id = ?
        """.trimIndent()
        
        val cursor = database.rawQuery(query, arrayOf(reasonId))
        cursor.use { c ->
            if (c.moveToFirst()) {
                return c.getString(0) ?: ""
            }
        }
        return ""
    }

    /**
     * Runs up to four account-and-branch lookups in turn; each runs only while the list is still
     * empty. Each sits in its own try, so a failing query is logged and the next one is tried.
     */
    private fun tryAlternativeQueries(visit: Visit): List<String> {
        val reasons = mutableListOf<String>()
        
        try {
            // The WHERE on c makes this LEFT JOIN behave as an inner join, requiring an exact
            // match on both codes.
            val query1 = """
                SELECT DISTINCT a.reasons
                FROM return_reason as a
                LEFT JOIN return_reason_assigned_per_account as c
                ON a.online_id = c.return_reason_id
                WHERE c.account_code = ?
                AND c.branch_code = ?
                AND a.active = 1
                ORDER BY a.reasons
            """.trimIndent()
            
            val cursor1 = database.rawQuery(query1, arrayOf(visit.accountCode, visit.branchCode))
            cursor1.use { c ->
                if (c.moveToFirst()) {
                    do {
                        val reason = c.getString(c.getColumnIndex2("reasons"))
                        if (reason != null && reason.isNotEmpty()) {
                            reasons.add(reason)
                        }
                    } while (c.moveToNext())
                }
            }
        } catch (e: Exception) {
            Log.e("StockReturnsRepo", "Query 1 failed: ${e.message}")
        }
        
        if (reasons.isEmpty()) {
            try {
                // Matches codes that merely contain the visit's codes. For example, account "A1"
                // also matches stored "XA1" or "A10". SQLite's LIKE ignores ASCII case.
                val query2 = """
                    SELECT DISTINCT a.reasons
                    FROM return_reason as a
                    LEFT JOIN return_reason_assigned_per_account as c
                    ON a.online_id = c.return_reason_id
                    WHERE c.account_code LIKE ?
                    AND c.branch_code LIKE ?
                    AND a.active = 1
                    ORDER BY a.reasons
                """.trimIndent()
                
                val cursor2 = database.rawQuery(query2, arrayOf("%${visit.accountCode}%", "%${visit.branchCode}%"))
                cursor2.use { c ->
                    if (c.moveToFirst()) {
                        do {
                            val reason = c.getString(c.getColumnIndex2("reasons"))
                            if (reason != null && reason.isNotEmpty()) {
                                reasons.add(reason)
                            }
                        } while (c.moveToNext())
                    }
                }
            } catch (e: Exception) {
                Log.e("StockReturnsRepo", "Query 2 failed: ${e.message}")
            }
        }
        
        if (reasons.isEmpty()) {
            try {
                // Trims spaces on both the stored codes and the visit's codes before comparing
                // them exactly.
                val query3 = """
                    SELECT DISTINCT a.reasons
                    FROM return_reason as a
                    LEFT JOIN return_reason_assigned_per_account as c
                    ON a.online_id = c.return_reason_id
                    WHERE TRIM(c.account_code) = ?
                    AND TRIM(c.branch_code) = ?
                    AND a.active = 1
                    ORDER BY a.reasons
                """.trimIndent()
                
                val cursor3 = database.rawQuery(query3, arrayOf(visit.accountCode.trim(), visit.branchCode.trim()))
                cursor3.use { c ->
                    if (c.moveToFirst()) {
                        do {
                            val reason = c.getString(c.getColumnIndex2("reasons"))
                            if (reason != null && reason.isNotEmpty()) {
                                reasons.add(reason)
                            }
                        } while (c.moveToNext())
                    }
                }
            } catch (e: Exception) {
                Log.e("StockReturnsRepo", "Query 3 failed: ${e.message}")
            }
        }
        
        if (reasons.isEmpty()) {
            try {
                // Exact matching on both codes again, with an explicit INNER JOIN, reading the
                // reason by position instead of by name.
                val query4 = """
                    SELECT DISTINCT a.reasons
                    FROM return_reason as a
                    INNER JOIN return_reason_assigned_per_account as c
                    ON a.online_id = c.return_reason_id
                    WHERE c.account_code = ?
                    AND c.branch_code = ?
                    AND a.active = 1
                    ORDER BY a.reasons
                """.trimIndent()
                
                val cursor4 = database.rawQuery(query4, arrayOf(visit.accountCode, visit.branchCode))
                cursor4.use { c ->
                    if (c.moveToFirst()) {
                        do {
                            val reason = c.getString(0)
                            if (reason != null && reason.isNotEmpty()) {
                                reasons.add(reason)
                            }
                        } while (c.moveToNext())
                    }
                }
            } catch (e: Exception) {
                Log.e("StockReturnsRepo", "Query 4 failed: ${e.message}")
            }
        }
        
        return reasons
    }

    /**
     * Every distinct active reason, whatever its assignment, sorted by text; no arguments are
     * bound.
     */
    private fun getFallbackReturnReasons(): List<String> {
        val reasons = mutableListOf<String>()
        
        val query = """
            SELECT DISTINCT reasons
            FROM return_reason
            WHERE active = 1
            ORDER BY reasons
        """.trimIndent()
        
        val cursor = database.rawQuery(query, null)
        
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    val reason = c.getString(0)
                    if (reason != null && reason.isNotEmpty()) {
                        reasons.add(reason)
                    }
                } while (c.moveToNext())
            }
        }
        
        return reasons
    }
    
    /**
     * Expects a row shaped by productsByProductGroupCol, read by column name. Each product costs
     * one more query for its units and one per unit for its conversion factor.
     */
    private fun cursorToProduct(cursor: Cursor): StockReturnProduct {
        val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
        val name = cursor.getString(cursor.getColumnIndex2("name"))
        val description = cursor.getString(cursor.getColumnIndex2("description")) ?: ""
        val category = cursor.getString(cursor.getColumnIndex2("category")) ?: ""
        val productGroupCode = cursor.getString(cursor.getColumnIndex2("product_group_code")) ?: ""
        val principal = cursor.getString(cursor.getColumnIndex2("principal")) ?: ""
        val keywords = cursor.getString(cursor.getColumnIndex2("keywords")) ?: ""
        val symptoms = cursor.getString(cursor.getColumnIndex2("symptoms")) ?: ""
        val brand = cursor.getString(cursor.getColumnIndex2("brand")) ?: ""
        val barcode = cursor.getString(cursor.getColumnIndex2("barcode")) ?: ""
        val imagePath = cursor.getString(cursor.getColumnIndex2("image_path")) ?: ""
        
        val uom = cursor.getString(cursor.getColumnIndex2("uom")) ?: ""
        // The list queries always select the constant 0.0 as price; the real prices come from the
        // units loaded below.
        val price = cursor.getDouble(cursor.getColumnIndex2("price"))
        val inventoryQuantity = cursor.getDouble(cursor.getColumnIndex2("inventory_quantity"))
        
        val product = StockReturnProduct(
            productCode = itemCode,
            productName = name,
            description = description,
            category = category,
            productGroup = productGroupCode,
            barcode = barcode,
            uom = uom,
            price = price,
            inventoryQuantity = inventoryQuantity,
            brand = brand,
            principal = principal,
            indication = symptoms,
            keyword = keywords,
            imagePath = imagePath
        )
        
        // Units carry any quantity already saved in the temp table for this item, so an earlier
        // entry is visible when the list is reloaded.
        product.uoms = getProductUoms(itemCode)
        
        // Reset UOM selection
        product.uom = ""
        // This overrides the uom value read from the row above, so every freshly listed product
        // starts with no unit chosen, whatever its warehouse or product unit was.
        product.selectedUomPosition = -1
        
        return product
    }
    
    /**
     * Returns one entry per distinct unit of the item, ordered by tag from high to low. Each entry
     * holds the saved temp quantity or 0.0, the conversion factor from uom_conversions or 1.0, and
     * the unit's prices.
     */
    fun getProductUoms(productItemCode: String): List<StockReturnProductUom> {
        val uoms = mutableListOf<StockReturnProductUom>()
        
        val selectionArgs = arrayOf(productItemCode)
        
        // The temp join matches on both item and unit, so a saved quantity shows only on the unit
        // it was saved with. GROUP BY keeps one row per unit even if the temp table holds several
        // matching rows.
        val rawQuery = """
            SELECT 
                uom.*,
                COALESCE(uom.list_price_with_tax, 0) as list_price_with_tax,
                COALESCE(uom.list_price_without_tax, 0) as list_price_without_tax,
                COALESCE(t.trade_quantity, 0.0) as temp_quantity
            FROM product_uoms uom
            LEFT JOIN sfa2_stock_return_temp t 
                ON uom.item_code = t.item_code
                AND uom.unit_of_measure = t.uom
            WHERE uom.item_code = ?
            GROUP BY uom.unit_of_measure
            ORDER BY uom.tag DESC
        """.trimIndent()
        
        val cursor = database.rawQuery(rawQuery, selectionArgs)
        
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    val uomItemCode = c.getString(c.getColumnIndex2("unit_of_measure"))
                    // One extra query per unit.
                    val uomConversion = getUomConversion(productItemCode, uomItemCode)
                    val tempQuantity = c.getDouble(c.getColumnIndex2("temp_quantity"))
                    
                    val uom = StockReturnProductUom.CREATOR.let {
                        StockReturnProductUom(
                            itemCode = c.getString(c.getColumnIndex2("item_code")),
                            unitOfMeasure = c.getString(c.getColumnIndex2("unit_of_measure")),
                            quantity = tempQuantity,
                            tag = c.getInt(c.getColumnIndex2("tag")),
                            conversionFactor = uomConversion,
                            listPriceWithTax = c.getDouble(c.getColumnIndex2("list_price_with_tax")),
                            listPriceWithoutTax = c.getDouble(c.getColumnIndex2("list_price_without_tax")),
                            suggestedRetailPrice = c.getDouble(c.getColumnIndex2("suggested_retail_price")),
                            suggestedRetailGrossProfit = c.getDouble(c.getColumnIndex2("suggested_retail_gross_profit")),
                            suggestedRetailGrossMargin = c.getDouble(c.getColumnIndex2("suggested_retail_gross_margin"))
                        )
                    }
                    
                    uoms.add(uom)
                } while (c.moveToNext())
            }
        }
        
        return uoms
    }
    
    /**
     * Takes the first uom_conversions value for the product and source unit. For example, a unit
     * with no row gets 1.0, so its quantities are treated one-to-one.
     */
    private fun getUomConversion(productItemCode: String, unitOfMeasure: String): Double {
        val query = """
            SELECT value
            FROM uom_conversions
            WHERE product_code = ?
            AND uom_from = ?
            LIMIT 1
        """.trimIndent()
        
        val cursor = database.rawQuery(query, arrayOf(productItemCode, unitOfMeasure))
        cursor.use { c ->
            if (c.moveToFirst()) {
                return c.getDouble(c.getColumnIndex2("value"))
            }
        }
        
        return 1.0 // Default to 1.0 if no conversion found
    }
    
    /**
     * Save product to temporary table
     */
    fun saveProductTemp(product: StockReturnProduct, selectedTab: String): Boolean {
        // Inserts or updates the item's row, keyed only by item_code, so the same item saved from
        // two tabs keeps one row whose tab becomes the last one saved. It returns true when a row
        // was written, and false on any exception, with nothing logged.
        return try {
            val values = ContentValues().apply {
                put("item_code", product.productCode)
                put("trade_quantity", product.quantity)
                
                // Get price from UOM if available, otherwise use product price
                val price = if (product.uom.isNotEmpty() && product.uoms.isNotEmpty()) {
                    val uom = product.uoms.find { it.unitOfMeasure == product.uom }
                    uom?.listPriceWithTax ?: product.price
                } else {
                    product.price
                }
                
                put("price_w_tax", price.toString())
                // Stored as NULL when the chosen unit is not found among product.uoms; unlike the
                // with-tax price, there is no fallback to product.price.
                put("price_without_tax", product.uoms.find { it.unitOfMeasure == product.uom }?.listPriceWithoutTax?.toString())
                put("uom", product.uom)
                put("return_reason", product.returnReason) // Store return reason in temporary table
                put("tab", selectedTab)
            }
            
            // Check if product already exists
            val cursor = database.rawQuery(
                "SELECT * FROM sfa2_stock_return_temp WHERE item_code = ?",
                arrayOf(product.productCode)
            )
            
            // Only whether any row exists is read here; the update below writes to every row with
            // this item_code.
            val exists = cursor.count > 0
            cursor.close()
            
            if (exists) {
                // Update existing record
                val result = database.update(
                    "sfa2_stock_return_temp",
                    values,
                    "item_code = ?",
                    arrayOf(product.productCode)
                )
                result > 0
            } else {
                // Insert new record
                val result = database.insert("sfa2_stock_return_temp", null, values)
                result != -1L
            }
        } catch (e: Exception) {
            // Any failure, including a failed lookup, ends as false with no log line.
            false
        }
    }
    
    /**
     * Load product from sfa2 temporary table
     */
    fun loadProductTemp(productCode: String): StockReturnProduct? {
        // Returns only the first row for the item, holding its code, unit, quantity and return
        // reason. The other fields keep StockReturnProduct's defaults. It returns null when no row
        // exists or the read fails.
        return try {
            val cursor = database.rawQuery(
                "SELECT * FROM sfa2_stock_return_temp WHERE item_code = ?",
                arrayOf(productCode)
            )
            
            var product: StockReturnProduct? = null
            if (cursor.moveToFirst()) {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code")) ?: ""
                val tradeQuantity = cursor.getDouble(cursor.getColumnIndex2("trade_quantity"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom")) ?: ""
                val returnReason = cursor.getString(cursor.getColumnIndex2("return_reason")) ?: ""
                
                // Create a basic product object with the data we have
                product = StockReturnProduct(
                    productCode = itemCode,
                    uom = uom,
                    quantity = tradeQuantity,
                    returnReason = returnReason
                )
            }
            cursor.close()
            product
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error loading product temp: ${e.message}")
            null
        }
    }
    
    /**
     * Check if there's any data in the temporary table
     */
    fun hasTempData(): Boolean {
        // Counts rows from every tab; a read error is logged and reported as no data.
        return try {
            val cursor = database.rawQuery("SELECT COUNT(*) FROM sfa2_stock_return_temp", null)
            val count = if (cursor.moveToFirst()) cursor.getInt(0) else 0
            cursor.close()
            count > 0
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error checking temp data: ${e.message}")
            false
        }
    }
    
    /**
     * Delete product from sfa2 temporary table
     */
    fun deleteProductTemp(productCode: String): Boolean {
        // Returns false both when the item had no row and when the delete failed; only the log
        // tells them apart.
        return try {
            val result = database.delete(
                "sfa2_stock_return_temp",
                "item_code = ?",
                arrayOf(productCode)
            )
            result > 0
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error deleting product temp: ${e.message}")
            false
        }
    }
    
    /**
     * Clear all temporary data
     */
    fun clearTempTable() {
        try {
            // Removes rows of every tab, while clearProductTemp can limit the delete to one tab.
            database.delete("sfa2_stock_return_temp", null, null)
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error clearing temp table: ${e.message}")
        }
    }
    
    /**
     * Get all temporary products for check tab
     */
    fun getAllTempProducts(): List<StockReturnProduct> {
        // Returns every temp row with its product details, all marked as selected. The LEFT JOIN
        // keeps a temp row whose item is missing from products, filling its text fields with "".
        // Any error gives an empty list.
        return try {
            val cursor = database.rawQuery(
                """
                SELECT 
                    t.item_code,
                    t.trade_quantity,
                    t.price_w_tax,
                    t.uom,
                    t.return_reason,
                    p.name,
                    p.description,
                    p.brand,
                    p.category,
                    p.product_group_code,
                    p.principal,
                    p.keywords,
                    p.symptoms,
                    p.barcode,
                    p.image_path
                FROM sfa2_stock_return_temp t
                LEFT JOIN products p 
                    ON t.item_code = p.item_code
                """.trimIndent(),
                null
            )
            
            val products = mutableListOf<StockReturnProduct>()
            while (cursor.moveToNext()) {
                // The price is stored as text. A NULL becomes "0.0", and text that does not parse
                // as a number gives 0.0.
                val priceStr = cursor.getString(cursor.getColumnIndex2("price_w_tax")) ?: "0.0"
                val price = try {
                    priceStr.toDouble()
                } catch (e: NumberFormatException) {
                    0.0
                }
                
                val quantity = cursor.getDouble(cursor.getColumnIndex2("trade_quantity"))
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code")) ?: ""
                val uom = cursor.getString(cursor.getColumnIndex2("uom")) ?: ""
                val returnReason = cursor.getString(cursor.getColumnIndex2("return_reason")) ?: ""
                // Example: a stored price "25.5" with quantity 4 gives a total of 102.0.
                val totalAmount = roundToTwoDecimals(price * quantity)
                
                products.add(
                    StockReturnProduct(
                        productCode = itemCode,
                        productName = cursor.getString(cursor.getColumnIndex2("name")) ?: "",
                        description = cursor.getString(cursor.getColumnIndex2("description")) ?: "",
                        category = cursor.getString(cursor.getColumnIndex2("category")) ?: "",
                        productGroup = cursor.getString(cursor.getColumnIndex2("product_group_code")) ?: "",
                        barcode = cursor.getString(cursor.getColumnIndex2("barcode")) ?: "",
                        uom = uom,
                        price = price,
                        isSelected = true,
                        brand = cursor.getString(cursor.getColumnIndex2("brand")) ?: "",
                        principal = cursor.getString(cursor.getColumnIndex2("principal")) ?: "",
                        indication = cursor.getString(cursor.getColumnIndex2("symptoms")) ?: "",
                        keyword = cursor.getString(cursor.getColumnIndex2("keywords")) ?: "",
                        quantity = quantity,
                        returnReason = returnReason,
                        imagePath = cursor.getString(cursor.getColumnIndex2("image_path")) ?: "",
                        totalAmount = totalAmount
                    )
                )
            }
            cursor.close()
            products
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error getting all temp products: ${e.message}")
            emptyList()
        }
    }
    
    /**
     * Insert product check temp data
     */
    fun insertProductCheckTemp(product: StockReturnProduct, selectedTab: String): Boolean {
        // Writes a placeholder row for an item that has none, holding zero quantity, an empty unit
        // and reason, and the product's price as text. For an item that already has a row, nothing
        // but item_code is rewritten.
        return try {
            val existingItemCode = doProductCodeExist(product.productCode)
            
            if (existingItemCode == true) {
                // Update existing record
                val contentValues = ContentValues()
                
                // Setting item_code to its own value leaves quantity, unit, price and reason
                // untouched, so this branch only reports whether a row matched.
                contentValues.put("item_code", product.productCode)
                val result = database.update(
                    "sfa2_stock_return_temp",
                    contentValues,
                    "item_code = ?",
                    arrayOf(product.productCode)
                )
                result > 0
            } else {
                // Insert new record
                val contentValues = ContentValues().apply {
                    put("item_code", product.productCode)
                    put("trade_quantity", 0.0)
                    put("price_w_tax", product.price.toString())
                    put("uom", "")
                    put("return_reason", "")
                    put("tab", selectedTab)
                }
                
                // insertOrThrow throws instead of returning -1, so a failed insert reaches the
                // catch and returns false.
                val result = database.insertOrThrow("sfa2_stock_return_temp", null, contentValues)
                result.toInt() != -1
            }
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error inserting product check temp: ${e.message}")
            false
        }
    }
    
    /**
     * Update product temp data
     */
    fun updateProductTemp(product: StockReturnProduct, selectedTab: String, updateItem: String): Boolean {
        // Rewrites only the columns named by updateItem: "uom", "reason" or "quantity"; any other
        // value writes both the unit and the reason. Returns true whenever no exception escapes.
        return try {
            val existingItemCode = doProductCodeExist(product.productCode)
            
            // If the lookup fails, doProductCodeExist reports false, so the insert path runs.
            if (existingItemCode == true) {
                // Update existing record
                val contentValues = ContentValues()
                
                when (updateItem) {
                    "uom" -> {
                        // Changing the unit also re-derives the price, using the same rule as
                        // saveProductTemp.
                        contentValues.put("uom", product.uom)
                        // Update price if UOM changes
                        val price = if (product.uom.isNotEmpty() && product.uoms.isNotEmpty()) {
                            val uom = product.uoms.find { it.unitOfMeasure == product.uom }
                            uom?.listPriceWithTax ?: product.price
                        } else {
                            product.price
                        }
                        contentValues.put("price_w_tax", price.toString())
                        contentValues.put("price_without_tax", product.uoms.find { it.unitOfMeasure == product.uom }?.listPriceWithoutTax?.toString())
                    }
                    "reason" -> {
                        contentValues.put("return_reason", product.returnReason)
                    }
                    "quantity" -> {
                        // Quantity changes re-derive the price from the current unit, so the
                        // stored price follows the unit even if it was saved earlier with another.
                        contentValues.put("trade_quantity", product.quantity)
                        // Update price when quantity changes (recalculate with current UOM)
                        val price = if (product.uom.isNotEmpty() && product.uoms.isNotEmpty()) {
                            val uom = product.uoms.find { it.unitOfMeasure == product.uom }
                            uom?.listPriceWithTax ?: product.price
                        } else {
                            product.price
                        }
                        contentValues.put("price_w_tax", price.toString())
                        contentValues.put("price_without_tax", product.uoms.find { it.unitOfMeasure == product.uom }?.listPriceWithoutTax?.toString())
                    }
                    else -> {
                        // Update uom and return reason
                        contentValues.put("uom", product.uom)
                        contentValues.put("return_reason", product.returnReason)
                    }
                }
                
                // The number of rows updated is not checked. On the insert path below, the
                // requested change is not written: the new row carries insertProductCheckTemp's
                // blank defaults, and that call's own result is ignored too.
                database.update(
                    "sfa2_stock_return_temp",
                    contentValues,
                    "item_code = ?",
                    arrayOf(product.productCode)
                )
            } else {
                // Insert new record
                insertProductCheckTemp(product, selectedTab)
            }
            true
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error updating product temp: ${e.message}")
            false
        }
    }
    
    /**
     * Check if product code exists in temp table
     */
    private fun doProductCodeExist(productCode: String): Boolean {
        // Returns whether any temp row has this item_code, reporting false if the query fails.
        return try {
            val cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sfa2_stock_return_temp WHERE item_code = ?",
                arrayOf(productCode)
            )
            cursor.moveToFirst()
            val count = cursor.getInt(0)
            cursor.close()
            count > 0
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error checking if product code exists: ${e.message}")
            false
        }
    }
    
    /**
     * Clear product temp for specific tab
     */
    fun clearProductTemp(currentTabNumber: Int) {
        // Tab numbers 0, 1 and 2 map to the lowercase tab names listed here. Any other number
        // deletes every row. Rows are matched against whatever selectedTab text was stored when
        // they were saved.
        val tabString = when (currentTabNumber) {
            0 -> "priority"
            1 -> "rps"
            2 -> "all"
            else -> "clear"
        }
        
        if (tabString == "clear") {
            database.delete("sfa2_stock_return_temp", null, null)
        } else {
            database.delete("sfa2_stock_return_temp", "tab =? ", arrayOf(tabString))
        }
    }
    
    /**
     * Counts distinct item codes of one brand, applying only the information filter; the search
     * text and tab are ignored, and 0 is returned if no row comes back.
     */
    fun getProductCountForBrand(brand: String): Int {
        val query = buildProductCountQueryForBrand()
        val cursor = database.rawQuery(query, arrayOf(brand))
        val count = if (cursor.moveToFirst()) cursor.getInt(0) else 0
        cursor.close()
        return count
    }
    
    /**
     * Same as getProductCountForBrand, but for one product group code.
     */
    fun getProductCountForProductGroup(productGroupCode: String): Int {
        val query = buildProductCountQueryForProductGroup()
        val cursor = database.rawQuery(query, arrayOf(productGroupCode))
        val count = if (cursor.moveToFirst()) cursor.getInt(0) else 0
        cursor.close()
        return count
    }
    
    /**
     * Builds the brand count query. Its only placeholder is the brand, and the stock condition is
     * appended as plain text.
     */
    private fun buildProductCountQueryForBrand(): String {
        val baseQuery = """
            SELECT COUNT(DISTINCT p.item_code)
            FROM products p
            LEFT JOIN warehouse_products wp 
                ON p.item_code = wp.product_item_code
            WHERE p.brand = ?
        """.trimIndent()
        
        // These counts respond to "Inventory > 0" or "HAS_PRODUCT" and "Inventory = 0" or
        // "NO_PRODUCT". Any other informationFilter value adds no condition.
        val informationCondition = when (informationFilter) {
            "Inventory > 0", "HAS_PRODUCT" -> " AND COALESCE(wp.product_quantity, 0) > 0"
            "Inventory = 0", "NO_PRODUCT" -> " AND (COALESCE(wp.product_quantity, 0) <= 0 OR wp.product_quantity IS NULL)"
            else -> ""
        }
        
        return baseQuery + informationCondition
    }
    
    /**
     * Same as buildProductCountQueryForBrand, but keyed on product_group_code, with the same
     * stock-filter spellings.
     */
    private fun buildProductCountQueryForProductGroup(): String {
        val baseQuery = """
            SELECT COUNT(DISTINCT p.item_code)
            FROM products p
            LEFT JOIN warehouse_products wp 
                ON p.item_code = wp.product_item_code
            WHERE p.product_group_code = ?
        """.trimIndent()
        
        val informationCondition = when (informationFilter) {
            "Inventory > 0", "HAS_PRODUCT" -> " AND COALESCE(wp.product_quantity, 0) > 0"
            "Inventory = 0", "NO_PRODUCT" -> " AND (COALESCE(wp.product_quantity, 0) <= 0 OR wp.product_quantity IS NULL)"
            else -> ""
        }
        
        return baseQuery + informationCondition
    }
    
    /**
     * Returns one page of 20 products in a product group, running on the IO dispatcher. The WHERE
     * text and argument order match getProductCountInternalForProductGroup, so the count there
     * matches the total number of pages here.
     */
    suspend fun getAllProductByProductGroup(startingIndex: Int, productGroupCode: String, tab: String): List<StockReturnProduct> = withContext(Dispatchers.IO) {
        val selectionArgs = mutableListOf<String>()
        selectionArgs.add("%$searchValue%")
        selectionArgs.add(productGroupCode)
        
        val columnExtrasSearch = if (columnName == "list_price_with_tax") {
            "LEFT JOIN product_uoms pu ON p.item_code = pu.item_code "
        } else {
            ""
        }
        val columnExtrasSearchValue = if (columnName == "list_price_with_tax") {
            "pu.${columnName}"
        } else {
            "p.${columnName}"
        }
        val selectionArgsRaw = "$columnExtrasSearch${getTransactionalProductForStockReturns(tab)} " +
                "AND $columnExtrasSearchValue LIKE ? " +
                " AND p.product_group_code = ? " +
                " AND ${getInformationFilterConditionForStockReturns()}"
        
        // Sorting by item_code keeps the paging stable. For example, startingIndex 40 gives "LIMIT
        // 40, 20", which skips 40 rows and returns rows 41 to 60.
        val query = """SELECT ${productsByProductGroupCol()} ${productsLeftJoinTables()} $selectionArgsRaw ORDER BY p.item_code ASC  ${productsLimit(startingIndex)}"""
        
        val cursor: Cursor = database.rawQuery(query, selectionArgs.toTypedArray())
        
        val productList = mutableListOf<StockReturnProduct>()
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    productList.add(cursorToProduct(c))
                } while (c.moveToNext())
            }
        }
        
        productList
    }
    
    /**
     * Runs the group count on the IO dispatcher.
     */
    suspend fun getProductByProductGroupCount(productGroupCode: String, tab: String): Int = withContext(Dispatchers.IO) {
        getProductCountInternalForProductGroup(productGroupCode, tab)
    }
    
    /**
     * Brand version of getAllProductByProductGroup. It takes the same 20-row pages, with the brand
     * bound after the search pattern.
     */
    suspend fun getAllProductByBrand(startingIndex: Int, brand: String, tab: String): List<StockReturnProduct> = withContext(Dispatchers.IO) {
        val selectionArgs = mutableListOf<String>()
        selectionArgs.add("%$searchValue%")
        selectionArgs.add(brand)
        
        val columnExtrasSearch = if (columnName == "list_price_with_tax") {
            "LEFT JOIN product_uoms pu ON p.item_code = pu.item_code "
        } else ""
        val columnExtrasSearchValue = if (columnName == "list_price_with_tax") {
            "pu.${columnName}"
        } else "p.${columnName}"
        
        val selectionArgsRaw = "$columnExtrasSearch${getTransactionalProductForStockReturns(tab)} " +
                "AND $columnExtrasSearchValue LIKE ? " +
                " AND p.brand = ? " +
                " AND ${getInformationFilterConditionForStockReturns()}"
        
        val query = """SELECT ${productsByProductGroupCol()} ${productsLeftJoinTables()} $selectionArgsRaw ORDER BY p.item_code ASC  ${productsLimit(startingIndex)}"""
        
        val cursor: Cursor = database.rawQuery(query, selectionArgs.toTypedArray())
        
        val productList = mutableListOf<StockReturnProduct>()
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    productList.add(cursorToProduct(c))
                } while (c.moveToNext())
            }
        }
        
        productList
    }
    
    /**
     * Runs the brand count on the IO dispatcher.
     */
    suspend fun getProductByBrandCount(brand: String, tab: String): Int = withContext(Dispatchers.IO) {
        getProductCountInternalForBrand(brand, tab)
    }
    
    /**
     * Unlike the brand and group pages, this one is not a suspend function and runs its queries,
     * including each product's unit lookups, on the caller's thread.
     */
    fun getAllProduct(startingIndex: Int, tab: String): List<StockReturnProduct> {
        val selectionArgs = mutableListOf<String>()
        selectionArgs.add("%$searchValue%")
        
        val columnExtrasSearch = if (columnName == "list_price_with_tax") {
            "LEFT JOIN product_uoms pu ON p.item_code = pu.item_code "
        } else {
            ""
        }
        val columnExtrasSearchValue = if (columnName == "list_price_with_tax") {
            "pu.${columnName}"
        } else {
            "p.${columnName}"
        }
        val selectionArgsRaw = "$columnExtrasSearch${getTransactionalProductForStockReturns(tab)} AND $columnExtrasSearchValue LIKE ? " +
                " AND ${getInformationFilterConditionForStockReturns()}"
        
        val query = """SELECT ${productsByProductGroupCol()} ${productsLeftJoinTables()} $selectionArgsRaw ORDER BY p.item_code ASC  ${productsLimit(startingIndex)}"""
        
        val cursor: Cursor = database.rawQuery(query, selectionArgs.toTypedArray())
        
        val productList = mutableListOf<StockReturnProduct>()
        cursor.use { c ->
            if (c.moveToFirst()) {
                do {
                    productList.add(cursorToProduct(c))
                } while (c.moveToNext())
            }
        }
        
        return productList
    }
    
    /**
     * Counts across every page of getAllProduct for the same tab and filter state.
     */
    fun getProductCount(tab: String): Int {
        return getProductCountInternal(tab)
    }
    
    /**
     * kotlin.math.round sends halves to the even integer. For example, 0.125 becomes 12.5, then
     * 12, giving 0.12; 0.375 becomes 37.5, then 38, giving 0.38.
     */
    private fun roundToTwoDecimals(amount: Double): Double {
        return kotlin.math.round(amount * 100) / 100
    }
    
    /**
     * Stock comes from the warehouse row or 0, and the unit from the warehouse row or the
     * product's own unit. Price is the constant 0.0. The column names here are the ones
     * cursorToProduct reads.
     */
    private fun productsByProductGroupCol(): String {
        return "DISTINCT p.item_code, p.name, p.description, p.brand, p.product_group_code, p.category, p.active, p.unit, p.principal, p.keywords, p.symptoms, p.barcode, p.image_path, COALESCE(wp.product_quantity, 0) as inventory_quantity, COALESCE(wp.unit_of_measure, p.unit) as uom, 0.0 as price "
    }
    
    /**
     * Returns the tab part of the query, which always includes the WHERE keyword. It compares
     * dates against today's date on a clock 8 hours ahead of SQLite's UTC 'now'; for example, at
     * 20:00 UTC the next calendar day is used. Unknown tab names give "WHERE 1=1".
     */
    private fun getTransactionalProductForStockReturns(tabNumber: String): String {
        // For "PRIORITY", the WHERE on tpc columns drops products with no category row, so only
        // currently valid entries remain. For "RPS", AND binds tighter than OR, so rows also pass
        // when both dates are empty strings. "ALL" keeps products with no current or undated RPS
        // or PRIORITY entry.
        return when (tabNumber) {
            "PRIORITY" -> {
                " \n                    LEFT JOIN transactional_product_categories tpc\n                    ON tpc.product_code = p.item_code\n                    WHERE tpc.transaction_category_type = 'PRIORITY'\n                    AND (\n                        strftime('%Y-%m-%d', tpc.date_validity_from) <= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n                        AND strftime('%Y-%m-%d', tpc.date_validity_to) >= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n                    ) \n                "
            }
            "RPS" -> {
                " \n                    LEFT JOIN transactional_product_categories tpc\n                    ON tpc.product_code = p.item_code\n                    WHERE tpc.transaction_category_type = 'RPS'\n                    AND (\n                        strftime('%Y-%m-%d', tpc.date_validity_from) <= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n                        AND strftime('%Y-%m-%d', tpc.date_validity_to) >= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n                    OR \n                        tpc.date_validity_from = ''\n                        AND tpc.date_validity_to = ''\n                    )\n                "
            }
            "ALL" -> {
                " \n                    WHERE p.item_code NOT IN (\n                        SELECT transactional_product_categories.product_code FROM\n                        transactional_product_categories\n                        WHERE (\n                            transactional_product_categories.transaction_category_type IN ('RPS', 'PRIORITY')\n                              AND (\n                                strftime('%Y-%m-%d', transactional_product_categories.date_validity_from) <= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n                                AND strftime('%Y-%m-%d', transactional_product_categories.date_validity_to) >= strftime('%Y-%m-%d', datetime('now', '+8 hours'))\n                                OR \n                                transactional_product_categories.date_validity_from = ''\n                                AND transactional_product_categories.date_validity_to = ''\n                            )\n                        )\n                    )\n                "
            }
            else -> {
                "WHERE 1=1"
            }
        }
    }
    
    private fun productsLeftJoinTables(): String {
        // The wp alias joined here is the one the stock conditions and selected columns refer to.
        return "FROM products p LEFT JOIN warehouse_products wp ON p.item_code = wp.product_item_code "
    }
    
    /**
     * SQLite reads "LIMIT a, b" as an offset of a and a count of b, so each page holds at most 20
     * rows.
     */
    private fun productsLimit(startingIndex: Int): String {
        return "LIMIT $startingIndex, 20"
    }
    
    /**
     * Returns the distinct prices above zero among all units of the given items, in ascending
     * order and as Double text, such as "120.0". An empty list returns at once without querying,
     * and any error gives an empty list.
     */
    fun getAllPricesForProducts(productCodes: List<String>): List<String> {
        return try {
            val prices = mutableListOf<String>()
            if (productCodes.isEmpty()) {
                return prices
            }
            // One ? per code, bound in list order; for three codes this gives "?,?,?".
            val placeholders = productCodes.joinToString(",") { "?" }
            val query = """
                    SELECT DISTINCT list_price_with_tax as price
                    FROM product_uoms
                    WHERE item_code IN ($placeholders)
                    AND list_price_with_tax > 0
                    ORDER BY price ASC
                """.trimIndent()

            val cursor = database.rawQuery(query, productCodes.toTypedArray())
            
            cursor.use { c ->
                if (c.moveToFirst()) {
                    do {
                        val priceValue = c.getDouble(c.getColumnIndex2("price"))
                        prices.add(priceValue.toString())
                    } while (c.moveToNext())
                }
            }
            
            prices
        } catch (e: Exception) {
            Log.e("Sfa2StockReturns", "Error getting prices for products: ${e.message}")
            emptyList()
        }
    }
}
