/*
 * Defines paged read access to a visit's previously ordered products: one page of items, the total
 * count for the same filter, and distinct column values for search suggestions.
 */
package com.renbedor.android.reorder.repository

import com.renbedor.android.main.Visit
import com.renbedor.android.reorder.model.ProductItem

interface ReOrderRepository {

    fun getHistoryOrder(
        visit: Visit,
        startingIndex: Int,
        pageSize: Int,
        filterBy: String,
        searchValue: String
    ): List<ProductItem>
    fun getSearchFilter(
        visit: Visit,
        filterBy: String,
        searchValue: String
    ) : List<String>

    fun getTotalDataCount(
        visit: Visit,
        filterBy: String,
        searchValue: String
    ): Int
}
