/*
 * Declares the competitor inventory data operations: counting and listing products filtered by a
 * search value on a named column, building search arguments, and saving additional info with
 * products for an optional visit.
 */
package com.renbedor.android.competitors_inventory.repository

import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryAdditionalInfoModel
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryProductsModel
import com.renbedor.android.main.Visit

interface CompetitorsInventoryRepo {
    suspend fun getTotalProductsCount(searchValue:String="", columnName:String="product_name"): Int
    suspend fun getAllCompetitorSkuMasterFileProduct(startingIndex: Int, searchValue:String, columnName:String, visit: Visit?): List<CompetitorsInventoryProductsModel>
    /**
     * Unlike the other members this is not suspending, so callers can use it outside a coroutine.
     */
    fun getSearchQuery(columnName:String,text:String?): Array<String?>
    suspend fun save(info:CompetitorsInventoryAdditionalInfoModel, products: ArrayList<CompetitorsInventoryProductsModel>, visit: Visit?)
}
