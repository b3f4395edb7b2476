package com.renbedor.android.sfa2_vso.repository

import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.vaof.VaofProduct

// Product queries that filter by must-carry, brand and deal, and queries for products with
// historical sales, each with its page count. List queries fetch 21 rows per page, page
// counts are based on 20 rows per page.
class Sfa2VsoRepository {
    private lateinit var db: SQLiteDatabase

    
    /**
     * Lists one page of products in the must-carry group, matched by keyword on the filter column
     * and narrowed by the information filter and the account's products.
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
        // With no visit the account code is empty. A visit whose accountCode is null throws here.
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        // getAccountProducts is appended right after a complete condition, so its text must begin
        // with its own connector or be empty. SQLite's LIMIT offset, count skips startingIndex
        // rows and returns at most 21.
        val query = (queryColumn + queryFrom + " AND " + queryWhere + " AND " + filterSearchColumn + " LIKE ?  AND "
                + informedFilterWhereClause + getAccountProducts(accountCode)
                + " ORDER BY name LIMIT " + startingIndex + ", 21")
        // Values bind in order to the first two ? in the built query: the group id, then the
        // keyword pattern. A keyword of "milk" becomes "%milk%", which matches it anywhere in the
        // column.
        val cursor = db.rawQuery(query, arrayOf(mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        // The products are built before the cursor is closed, because the cursor cannot be read
        // after close.
        cursor.close()
        return products
    }

    
    /**
     * Counts the rows the must-carry list query would match and returns pages of 20, not the row
     * count.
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
        // The conditions come in a different order than in the list query, but they are all joined
        // by AND, so the matched rows are the same. The bind order still holds, so the group-id
        // placeholder must come before the LIKE.
        val expectedQuery = (queryColumns + queryFrom + " AND " + queryWhere + "  AND " + queryInformationFilter + " AND "
                + queryFilter + " LIKE ?" + getAccountProducts(accountCode))
        val cursor = db.rawQuery(expectedQuery, arrayOf(mustCarryProductGroupId, String.format("%%%s%%", searchKeyword)))
        var pageCount = 0
        if (cursor.moveToNext()) {
            // The count is read as a double so the division below is not integer division.
            val totalRecords = cursor.getDouble(0)
            // For example, 41 rows gives ceil(2.05) = 3 pages and 0 rows gives 0. If no row comes
            // back, the result stays 0.
            pageCount = Math.ceil(totalRecords / 20).toInt()
        }
        cursor.close()
        return pageCount
    }

    
    /**
     * Like the must-carry list, but only products with historical sales for the visit's branch and
     * account are kept. They are ordered by the expression built from those item codes, not by
     * name.
     */
    fun getProductsFilterByMustCarryWithHistoricalSales(coreSkuHighlightPrompt: Boolean, visit: Visit?,
                                                        mustCarryProductGroupId: String, sortingColumn: String,
                                                        searchFilter: String?, searchKeyword: String?,
                                                        informationFilter: String?, informationFilterParams: Array<String>,
                                                        multiAccountPricingSchemeId: Int, tab: String,
                                                        startingIndex: Int): List<VaofProduct> {
        val accountCode: String = if (visit != null) visit.accountCode!! else ""
        // With a visit, branchCode must be non-null as well as accountCode, or this throws.
        val branchCode: String = if (visit != null) visit.branchCode!! else ""
        // The codes are fetched once and used for both the WHERE and the ORDER BY clauses, so the
        // filter and the ordering always cover the same items.
        val itemCodesOfProductWithHistoricalSales: Array<String> = getProductCodesOfProductWithHistoricalSales(sortingColumn, branchCode, accountCode)
        val orderByValue: String = generateOrderByClauseForProductsWithHistoricalSalesQuery(itemCodesOfProductWithHistoricalSales)
        val queryColumns = getQueryForFields()
        val queryFrom = getTransactionalProduct(tab, visit)
        val queryWhere = mustCarryWhereClause()
        val queryWithHistoricalSales: String = withHistoricalSalesWhereClause(itemCodesOfProductWithHistoricalSales)
        val filterSearchColumn = getSearchColumnFromFilter(searchFilter)
        val informedFilterWhereClause: String = getInformationFilterWhereClause(visit, informationFilter, informationFilterParams)
        // The order direction is fixed to ASC, so the sequence comes entirely from the generated
        // expression over the item codes.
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
     * The page count for the historical-sales must-carry list. The item codes are looked up again
     * here, so sales data that changes between the two calls can make the count and the list
     * disagree.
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
        // Same 20-row page rule as the other counts, while the list query fetches 21 rows.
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
     * The same layout as the must-carry list, with the brand clause in place of the must-carry
     * clause. The brand id binds to its first ?.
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
     * Pages of 20 for the brand list. The brand id must bind before the keyword, as in the list
     * query.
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
     * Historical-sales products without a group, brand or deal restriction.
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
        // Only the keyword is bound, so the only ? the shown parts add is the LIKE.
        val cursor = db.rawQuery(expectedQuery, arrayOf(String.format("%%%s%%", searchKeyword)))
        val products = makeProductObjectsFromQueryResult(coreSkuHighlightPrompt, cursor, visit, multiAccountPricingSchemeId, tab)
        cursor.close()
        return products
    }

    /**
     * Despite its name this returns a page count (rows / 20, rounded up), not a row count.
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
     * The same layout as the brand list, with the deals clause. The deal code binds first, then
     * the keyword pattern.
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

}
