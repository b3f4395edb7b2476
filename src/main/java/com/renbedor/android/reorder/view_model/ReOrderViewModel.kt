/*
 * Loads a visit's order history page by page into LiveData and shows shimmer placeholders while
 * the first page loads. Each fetch counts the total on the first page, appends the new page to the
 * rows already shown, and overlays any quantities held in OrderUpdater's order map. Reload cancels
 * the running load, resets paging and starts again from page one. Order edits go through
 * OrderUpdater, and the edited row is swapped into the visible list.
 */
package com.renbedor.android.reorder.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.main.Visit
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.reorder.repository.ReOrderRepository
import com.renbedor.android.reorder.usecase.OrderUpdater
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Delegates order state and updates to OrderUpdater.
 */
@HiltViewModel
class ReOrderViewModel @Inject constructor(
    private val repository: ReOrderRepository,
    private val orderUpdater: OrderUpdater
) : ViewModel() {

    /**
     * On a first-page load this briefly holds five shimmer placeholders before the real rows
     * replace them.
     */
    private val _products = MutableLiveData<List<ProductItem>>()
    val product: LiveData<List<ProductItem>> = _products

    /**
     * Kept so reload can cancel a load still running, so a stale result cannot overwrite the fresh
     * list.
     */
    private var loadJob: Job? = null

    private val _isLoadingMore = MutableLiveData<Boolean>()
    val isLoadingMore: LiveData<Boolean> = _isLoadingMore

    var visit: Visit? = null
    var filterBy: String = "name"
    var searchValue: String = ""
    /**
     * Nothing here advances pageNumber, so the caller must increment it before fetching the next
     * page.
     */
    var pageNumber: Int = 1
    private var pageSize: Int = 20
    var totalPage: Int = 1
    var totalDataCount: Int = 0

    /**
     * Fetches order history with pagination and shimmer loading.
     */
    fun fetchHistoryOrder() {
        val visit = visit ?: return
        // Reload sets totalPage to 0, so this check always lets a fresh first page through.
        if (pageNumber <= totalPage || totalPage == 0) {
            val isFirstPage = pageNumber == 1
            // Taken before launch, so the shimmer placeholders set below are never appended to.
            // The first page starts empty.
            val currentList = if (isFirstPage) emptyList() else _products.value.orEmpty()

            loadJob = viewModelScope.launch(Dispatchers.IO) {
                // Show shimmer on first page load
                if (isFirstPage) {
                    withContext(Dispatchers.Main) {
                        _products.value = buildList(5) {
                            repeat(5) { add(ProductItem.shimmerPlaceholder()) }
                        }
                    }
                }

                _isLoadingMore.postValue(true)

                // Row offset of the current page
                val offset = (pageNumber - 1) * pageSize

                // On first page, update total count
                if (isFirstPage) {
                    // Counted only on page one, so later pages reuse the page count found then.
                    totalDataCount = repository.getTotalDataCount(visit, filterBy, searchValue)
                    totalPage = totalPage(totalDataCount, pageSize)
                }

                val historyForPage = repository.getHistoryOrder(visit, offset, pageSize, filterBy, searchValue)

                val newList = withContext(Dispatchers.Default) {
                    currentList + historyForPage
                }

                val orderedList = withContext(Dispatchers.Default) {
                    // Reapplies quantities already entered, so rows loaded again from the
                    // repository still show their orders.
                    mergeOrdersIntoProducts(newList)
                }

                withContext(Dispatchers.Main) {
                    _products.value = orderedList
                    // This runs on Main, so setting the value directly would also work. Here it is
                    // posted.
                    _isLoadingMore.postValue(false)
                }
            }
        }
    }

    /**
     * Resets paging and reloads data from the first page.
     */
    fun reload() {
        // Cancel before resetting, or an older job could write its rows after the reset.
        loadJob?.cancel()
        pageNumber = 1
        totalDataCount = 0
        totalPage = 0
        _products.value = emptyList()
        fetchHistoryOrder()
    }

    fun fetchSearchFilter(): List<String> {
        val visit = visit ?: return emptyList()
        return repository.getSearchFilter(visit, filterBy, searchValue)
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Ceiling division, for example 41 rows at 20 per page gives 2 + 1 = 3 pages, 40 gives 2,
        // and 0 gives 0.
        return productCount / pagination + if (productCount % pagination == 0) 0 else 1
    }

    fun setFilter(selectedFilter: String) {
        // A label not listed here leaves filterBy unchanged, but the list still reloads.
        when (selectedFilter) {
            "Name" -> filterBy = "name"
            "Category" -> filterBy = "category"
            "Code" -> filterBy = "item_code"
            "Description" -> filterBy = "description"
        }
        reload()
    }

    /**
     * Delegates order update to OrderUpdater.
     */
    fun updateProductOrder(product: ProductItem, uomIndex: Int, orderQty: Double) {
        val updatedProduct = orderUpdater.updateProductOrder(product, uomIndex, orderQty)
        val currentList = _products.value ?: return
        val updatedList = currentList.map {
            // Every row with a matching productCode is replaced, not only the first.
            if (it.productCode == product.productCode) updatedProduct else it
        }
        _products.value = updatedList
    }

    private fun mergeOrdersIntoProducts(products: List<ProductItem>): List<ProductItem> {
        val orderMap = orderUpdater.getOrderMap()
        return products.map { product ->
            orderMap[product.productCode]?.let { orderedProduct ->
                val updatedUoms = product.uoms.map { uom ->
                    val orderedUom = orderedProduct.uoms.find { it.uom == uom.uom }
                    // An order of -1.0 in the map is ignored, so the row keeps its own UOM values.
                    if (orderedUom != null && orderedUom.order != -1.0)
                        uom.copy(order = orderedUom.order, subTotal = orderedUom.subTotal) else uom
                }
                // Total is recomputed as the sum of every UOM subtotal after the merge. For
                // example, subtotals 10.0 and 5.5 give 15.5.
                product.copy(uoms = updatedUoms, total = updatedUoms.sumOf { it.subTotal })
            } ?: product
        }
    }

    // Current orders keyed by product code
    fun getOrderMap(): Map<String, ProductItem> = orderUpdater.getOrderMap()

    /**
     * Returns a new list built from the map's current values.
     */
    fun getAllOrderedProducts(): List<ProductItem> = orderUpdater.getOrderMap().values.toList()

    fun setOrderMap(map: HashMap<String, ProductItem>) {
        orderUpdater.updateOrderMap(map)
    }

    fun clearOrders() {
        orderUpdater.clearOrders()
    }
}
