package com.renbedor.android.sfa2_vso.repository

import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.vaof.VaofProduct
import java.util.ArrayList

// Builds and runs the paged product queries (counts and item lists) for the deals, active,
// document sequence, carried and upsell filters.
class Sfa2VsoRepository {

    private var db: SQLiteDatabase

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
        val query = subQueryFields +
                subQueryString +
                " AND " + andClause +
                " AND " + searchCriteriaColumn + " LIKE ? " +
                " AND " + subQueryWhere +
                getAccountProducts(accountCode) +
                " LIMIT " + startingIndex + ", 21"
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
        cursor.also {
            if (it.moveToNext()) {
                retValueForDouble = cursor.getDouble(0)
            }
        }

        cursor.close()
        return Math.ceil(retValueForDouble / 20f).toInt()
    }
}
