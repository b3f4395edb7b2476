/*
 * Pages through competitor products twenty at a time with an optional search, carries answers from
 * earlier pages into each newly loaded page, and keeps a list of answered products. Callers set
 * the paging, search and visit fields, then call loadProducts, which posts the page to products
 * before recomputing totalPage.
 */
package com.renbedor.android.competitors_inventory.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryProductsModel
import com.renbedor.android.competitors_inventory.repository.CompetitorsInventoryRepo
import com.renbedor.android.main.Visit
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CompetitorsInventoryViewModel @Inject constructor(
    private val repo: CompetitorsInventoryRepo
) : ViewModel() {

    /**
     * Pages are 1-based, and loadProducts turns this into a row offset.
     */
    var pageNumber = 1
    var totalPage: Int = 0
    var searchValue: String? = ""
    var searchColumn = "product_name"

    // Products of the currently loaded page
    private val _products = MutableLiveData<List<CompetitorsInventoryProductsModel>>()
    val products: MutableLiveData<List<CompetitorsInventoryProductsModel>> = _products

    // Products the user has answered so far
    val answeredProducts = mutableListOf<CompetitorsInventoryProductsModel>()

    // Visit parameters
    var visit: Visit? = null

    fun loadProducts() {
        viewModelScope.launch {
            // Twenty rows per page, matching the default in totalPage, so page 3 gives offset 40.
            val offset = (pageNumber - 1) * 20
            val models = repo.getAllCompetitorSkuMasterFileProduct(
                offset,
                searchValue ?: "",
                searchColumn,
                visit
            )

            // Restore previously answered values into the loaded page.
            val restoredModels = models.map { restoredProduct ->
                val previousProduct = answeredProducts.firstOrNull {
                    // Earlier answers are matched to loaded rows by productCode only.
                    it.productCode == restoredProduct.productCode
                } ?: return@map restoredProduct

                // Only the first item of each product is restored, and products with no items are
                // returned unchanged.
                val previousItem = previousProduct.productItems.firstOrNull() ?: return@map restoredProduct
                val restoredItem = restoredProduct.productItems.firstOrNull() ?: return@map restoredProduct
                // The restored item replaces index 0 in the loaded product's own list, so the
                // objects in models carry the restored values too.
                restoredProduct.productItems[0] = restoredItem.copy(
                    weekNumber = previousItem.weekNumber
                ).apply {
                    beginningInventory = previousItem.beginningInventory
                    purchase1 = previousItem.purchase1
                    purchase2 = previousItem.purchase2
                    purchase3 = previousItem.purchase3
                    endingInventory = previousItem.endingInventory
                    weekSales = previousItem.weekSales
                }
                restoredProduct
            }

            // Track any already-answered products
            models.forEach { product ->
                val item = product.productItems.firstOrNull()
                // Because models holds the same objects that were just restored, this check sees
                // restored answers, and weekSales on its own does not count as an answer.
                if (item != null && (item.beginningInventory.isNotEmpty() || item.purchase1.isNotEmpty() ||
                            item.purchase2.isNotEmpty() || item.purchase3.isNotEmpty() ||
                            item.endingInventory.isNotEmpty())
                ) {
                    trackAnsweredProduct(product)
                }
            }

            // totalPage is assigned only after this post and after the count query returns.
            _products.postValue(restoredModels)

            // Refresh the page count for the current search
            val count = repo.getTotalProductsCount(searchValue ?: "", searchColumn)
            totalPage = totalPage(count)
        }
    }

    fun hasChanges(): Boolean {
        // This is also true when a loaded page already held values, because loadProducts tracks
        // those products as well.
        return answeredProducts.isNotEmpty()
    }

    fun trackAnsweredProduct(product: CompetitorsInventoryProductsModel) {
        // An existing entry with the same productCode is replaced by the newer object instead of
        // being added again.
        val index = answeredProducts.indexOfFirst { it.productCode == product.productCode }
        if (index >= 0) {
            answeredProducts[index] = product
        } else {
            answeredProducts.add(product)
        }
    }

    fun getAutoComplete(searchValue: String): Array<String?> {
        // Suggestions are looked up in the current searchColumn field.
        return repo.getSearchQuery(searchColumn, searchValue)
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        val share = productCount / pagination
        val remainder = productCount % pagination
        // A partial last page adds one, so 45 products give 2 + 1 = 3 pages, 40 give 2, and 0 give
        // 0.
        val page = remainder.takeIf { it != 0 }?.let { 1 } ?: 0
        return share + page
    }
}
