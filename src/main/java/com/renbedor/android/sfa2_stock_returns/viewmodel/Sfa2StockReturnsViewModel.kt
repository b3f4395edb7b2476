/*
 * Holds the state behind a three-tab stock-returns product screen and stages the products picked
 * for return in a temporary table. loadProducts runs on an IO coroutine: it copies the visit and
 * search settings into the repository and reads one 20-row page plus a total count for a tab. On
 * the main thread it then posts those rows and stores that tab's page count, which loadMore and
 * hasMoreData use to step through pages. Brand and product-group filters choose which repository
 * query runs. Temp-table edits write through the repository and then refresh stockReturnTempItems,
 * from which the selection and its total are computed.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.repository.Sfa2StockReturnsRepository
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class Sfa2StockReturnsViewModel @Inject constructor(
    private val repository: Sfa2StockReturnsRepository
) : ViewModel() {

    /**
     * Tab ids select which page counters, loading flag and LiveData a load uses; the FILTER values
     * are repository column names that columnName can take, with item_code as the fallback.
     */
    companion object {
        const val TAB_PRIORITY = "PRIORITY"
        const val TAB_RPS = "RPS"
        const val TAB_ALL = "ALL"

        const val FILTER_ITEM_CODE = "item_code"
        const val FILTER_PRINCIPAL = "principal"
        const val FILTER_DESCRIPTION = "description"
        const val FILTER_BARCODE = "barcode"
        const val FILTER_PRODUCT_NAME = "name"
        const val FILTER_CATEGORY = "product_group_code"

        const val FILTER_BRAND = "brand"
        const val FILTER_PRICE = "list_price_with_tax"
        const val FILTER_KEYWORDS = "keywords"
        const val FILTER_SHORT_NAME = "short_name"
        const val FILTER_SYMPTOMS = "symptoms"

    }

    /**
     * visit is what loadProducts and getReturnReasonForProduct pass to the repository, while
     * currentVisit only gates reloadAllTabs, so filter changes leave the tabs alone until
     * currentVisit is set.
     */
    var visit: Visit? = null
    var currentVisit: Visit? = null

    private val _stockReturnsPriority = MutableLiveData<List<StockReturnProduct>>()
    val stockReturnsPriority: MutableLiveData<List<StockReturnProduct>> = _stockReturnsPriority

    private val _stockReturnsRps = MutableLiveData<List<StockReturnProduct>>()
    val stockReturnsRps: MutableLiveData<List<StockReturnProduct>> = _stockReturnsRps

    private val _stockReturnsAll = MutableLiveData<List<StockReturnProduct>>()
    val stockReturnsAll: MutableLiveData<List<StockReturnProduct>> = _stockReturnsAll

    /**
     * Mirror of the temporary table, written only by refreshTempItems; getSelectedProducts and
     * calculateTotalAmount read its current value.
     */
    val stockReturnTempItems = MutableLiveData<List<StockReturnProduct>>()

    private val _products = MutableLiveData<List<StockReturnProduct>>()
    val products: MutableLiveData<List<StockReturnProduct>> = _products

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: MutableLiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: MutableLiveData<String?> = _error

    val shouldLoadData = MutableLiveData<Boolean>(true)

    private val _finalizationSuccess = MutableLiveData<Boolean>()
    val finalizationSuccess: LiveData<Boolean> = _finalizationSuccess

    /**
     * Per-tab in-flight flags, set when a load starts and cleared on the main thread when its rows
     * arrive, so loadMore will not request another page of that tab meanwhile.
     */
    private var isLoadingPriority = false
    private var isLoadingRps = false
    private var isLoadingAll = false

    /**
     * One job parents both scopes, so cancelling it in onCleared stops pending loads and temp
     * refreshes alike.
     */
    private val job: CompletableJob = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    var searchValue: String = ""
    var columnName: String = "item_code"
    /**
     * currentFilter picks the query in loadProducts: "Product Group" and "Brand" use the matching
     * selected value, and any other text, such as the default "All", queries without a product
     * filter.
     */
    var currentFilter: String = "All"
    var informationFilter: String = "NONE"
    var productFilterParam: String = ""

    /**
     * Pages are 1-based; a page count of 1 before the first load finishes makes hasMoreData report
     * false.
     */
    private var pageNumberPriority = 1
    private var pageCountPriority = 1
    private var pageNumberRps = 1
    private var pageCountRps = 1
    private var pageNumberAll = 1
    private var pageCountAll = 1
    private val paginationCount = 20

    var selectedBrand: String? = null
    var selectedProductGroup: String? = null

    /**
     * Sets the tab's flag and the shared spinner flag and clears the previous error on the
     * caller's thread before anything is launched.
     */
    fun loadProducts(tab: String) {
        when (tab) {
            TAB_PRIORITY -> isLoadingPriority = true
            TAB_RPS -> isLoadingRps = true
            TAB_ALL -> isLoadingAll = true
        }

        _isLoading.value = true
        _error.value = null

        scopeIO.launch {
            // Search and visit settings are pushed into the repository on every load, so changes
            // to searchValue, columnName or informationFilter take effect on the next call.
            repository.setupVisit(visit)
            repository.setupSearchAndFilter(searchValue, columnName, informationFilter)

            // The page number of this tab is read into a local, so concurrent loads of other tabs
            // do not change the offset below.
            val pageNumber = when (tab) {
                TAB_PRIORITY -> pageNumberPriority
                TAB_RPS -> pageNumberRps
                else -> pageNumberAll
            }
            // For example page 3 gives offset (3 - 1) * 20 = 40, the first row of the third page.
            val offset = (pageNumber - 1) * paginationCount

            val products: List<StockReturnProduct>
            val totalCount: Int

            when (currentFilter) {
                "Product Group" -> {
                    // The Product Group and Brand branches need selectedProductGroup or
                    // selectedBrand to be set; a null value throws at the !! here.
                    products = repository.getAllProductByProductGroup(offset, selectedProductGroup!!, tab)
                    totalCount = repository.getProductByProductGroupCount(selectedProductGroup!!, tab)
                }
                "Brand" -> {
                    products = repository.getAllProductByBrand(offset, selectedBrand!!, tab)
                    totalCount = repository.getProductByBrandCount(selectedBrand!!, tab)
                }
                else -> {
                    products = repository.getAllProduct(offset, tab)
                    totalCount = repository.getProductCount(tab)
                }
            }

            // Page counts and flags are updated on the main thread, where loadMore and hasMoreData
            // read them; each tab's LiveData receives only the rows of the page just fetched.
            withContext(Dispatchers.Main) {
                when (tab) {
                    TAB_PRIORITY -> {
                        _stockReturnsPriority.postValue(products)
                        pageCountPriority = totalPage(totalCount)
                        isLoadingPriority = false
                    }
                    TAB_RPS -> {
                        _stockReturnsRps.postValue(products)
                        pageCountRps = totalPage(totalCount)
                        isLoadingRps = false
                    }
                    TAB_ALL -> {
                        _stockReturnsAll.postValue(products)
                        pageCountAll = totalPage(totalCount)
                        isLoadingAll = false
                    }
                }
                _isLoading.value = false
            }
        }
    }

    /**
     * Advances a tab one page only when the list shows at least as many items as the loaded pages
     * hold, no load of that tab is running and another page exists. For example on page 1 of 3, 20
     * shown items pass 20 >= 20 * 1 and page 2 is requested; 19 items would not.
     */
    fun loadMore(tab: String, currentItemCount: Int) {
        when (tab) {
            TAB_PRIORITY -> {
                if (currentItemCount >= paginationCount * pageNumberPriority
                    && !isLoadingPriority && pageNumberPriority < pageCountPriority) {
                    pageNumberPriority++
                    loadProducts(tab)
                }
            }
            TAB_RPS -> {
                if (currentItemCount >= paginationCount * pageNumberRps
                    && !isLoadingRps && pageNumberRps < pageCountRps) {
                    pageNumberRps++
                    loadProducts(tab)
                }
            }
            TAB_ALL -> {
                if (currentItemCount >= paginationCount * pageNumberAll
                    && !isLoadingAll && pageNumberAll < pageCountAll) {
                    pageNumberAll++
                    loadProducts(tab)
                }
            }
        }
    }

    /**
     * True while the tab's last computed page count exceeds the page being shown; an unknown tab
     * gives false.
     */
    fun hasMoreData(tab: String): Boolean {
        return when (tab) {
            TAB_PRIORITY -> pageCountPriority > pageNumberPriority
            TAB_RPS -> pageCountRps > pageNumberRps
            TAB_ALL -> pageCountAll > pageNumberAll
            else -> false
        }
    }

    /**
     * Only resets the counters; list contents stay until resetData empties them.
     */
    fun resetPagination() {
        pageNumberPriority = 1
        pageNumberRps = 1
        pageNumberAll = 1
        pageCountPriority = 1
        pageCountRps = 1
        pageCountAll = 1
    }

    fun resetData() {
        _stockReturnsPriority.value = emptyList()
        _stockReturnsRps.value = emptyList()
        _stockReturnsAll.value = emptyList()
    }

    // ==================== Search Filters ====================

    fun updateSearchFilter(filter: String) {
        // Maps a UI filter key to a column name; both "price" and "list_price_with_tax" reach the
        // price column, and unknown keys fall back to item_code.
        columnName = when (filter) {
            "principal" -> FILTER_PRINCIPAL
            "description" -> FILTER_DESCRIPTION
            "barcode" -> FILTER_BARCODE
            "name" -> FILTER_PRODUCT_NAME
            "category" -> FILTER_CATEGORY
            "brand" -> FILTER_BRAND
            "price" -> FILTER_PRICE
            "keywords" -> FILTER_KEYWORDS
            "list_price_with_tax" -> FILTER_PRICE
            "short_name" -> FILTER_SHORT_NAME
            "symptoms" -> FILTER_SYMPTOMS
            else -> FILTER_ITEM_CODE
        }
    }

    /**
     * Label lookup for display, e.g. "category" is stored as product_group_code and shown as
     * Category; any column not listed reads as Product Code.
     */
    fun getCurrentSearchFilter(): String {
        return when (columnName) {
            FILTER_PRINCIPAL -> "Principal"
            FILTER_DESCRIPTION -> "Description"
            FILTER_BARCODE -> "Barcode"
            FILTER_PRODUCT_NAME -> "Product Name"
            FILTER_CATEGORY -> "Category"
            FILTER_BRAND -> "Brand"
            FILTER_PRICE -> "Price"
            FILTER_KEYWORDS -> "Keyword"
            FILTER_SHORT_NAME -> "Short Name"
            FILTER_SYMPTOMS -> "Symptoms"
            else -> "Product Code"
        }
    }

    /**
     * Stores the brand both here and in the repository and reloads all tabs, but leaves
     * currentFilter as it is, so the caller decides whether the Brand branch runs. The single
     * clear methods below reset one value and do not reload.
     */
    fun setBrandFilter(brand: String) {
        selectedBrand = brand
        repository.setBrandFilter(brand)
        reloadAllTabs()
    }

    fun setProductGroupFilter(productGroupCode: String) {
        selectedProductGroup = productGroupCode
        repository.setProductGroupFilter(productGroupCode)
        reloadAllTabs()
    }

    fun clearProductFilter() {
        selectedBrand = null
        selectedProductGroup = null
        repository.clearProductFilters()
        reloadAllTabs()
    }

    fun clearBrandFilter() {
        selectedBrand = null
        repository.setBrandFilter(null)
    }

    fun clearProductGroupFilter() {
        selectedProductGroup = null
        repository.setProductGroupFilter(null)
    }

    /**
     * Starts three independent loads, one per tab, each with its own offset, flag and LiveData.
     */
    private fun reloadAllTabs() {
        if (currentVisit != null) {
            loadProducts(TAB_PRIORITY)
            loadProducts(TAB_RPS)
            loadProducts(TAB_ALL)
        }
    }

    /**
     * Rounds up to whole pages: 45 products give 45 / 20 + 1 = 3 pages, 40 give exactly 2, and 0
     * give 0.
     */
    private fun totalPage(productCount: Int, pagination: Int = paginationCount): Int {
        return (productCount / pagination) + if (productCount % 20 == 0) 0 else 1
    }

    /**
     * Builds the return list from the temp-table mirror, keeping rows marked selected and dropping
     * repeated product codes after their first occurrence; an unset mirror yields an empty list.
     */
    fun getSelectedProducts(): List<StockReturnProduct> {
        val selectedProducts = mutableListOf<StockReturnProduct>()

        stockReturnTempItems.value?.let {
            selectedProducts.addAll(it)
        }

        for (product in selectedProducts) {
        }

        val selectedOnly = selectedProducts.filter { it.isSelected }

        val uniqueProducts = selectedOnly.distinctBy { it.productCode }

        return uniqueProducts
    }

    fun getReturnReasonForProduct(productBrand: String, productPrincipal: String): List<String> {
        return repository.getReturnReasonsForProduct(visit, productBrand, productPrincipal)
    }

    /**
     * Sums totalAmount over the deduplicated selection, so a product code present twice counts
     * once.
     */
    fun calculateTotalAmount(): Double {
        var total = 0.0
        getSelectedProducts().forEach { product ->
            total += product.totalAmount
        }
        return total
    }

    fun saveProductTemp(product: StockReturnProduct, selectedTab: String): Boolean {
        return repository.saveProductTemp(product, selectedTab)
    }

    fun hasTempData(): Boolean {
        return repository.hasTempData()
    }

    /**
     * The delete finishes on the caller's thread before the refresh is launched, so the refreshed
     * list includes it; the other temp edits below keep the same write-then-refresh order.
     */
    fun deleteProductTemp(productCode: String): Boolean {
        val result = repository.deleteProductTemp(productCode)
        refreshTempItems()
        return result
    }

    fun clearTempTable() {
        repository.clearTempTable()
        refreshTempItems()
    }

    /**
     * Restores a product's saved return entry by product code. The copy is marked selected and
     * takes the saved UOM, quantity and reason. selectedUomPosition is that UOM's index in
     * product.uoms, or -1 when either is empty or no unit matches. Without a saved row the product
     * is returned unchanged.
     */
    fun loadTempDataForProduct(product: StockReturnProduct): StockReturnProduct {
        val tempProduct = repository.loadProductTemp(product.productCode)

        return if (tempProduct != null) {
            val uomIndex = if (tempProduct.uom.isNotEmpty() && product.uoms.isNotEmpty()) {
                product.uoms.indexOfFirst { it.unitOfMeasure == tempProduct.uom }.takeIf { it >= 0 } ?: -1
            } else {
                -1
            }

            product.copy(
                uom = tempProduct.uom,
                isSelected = true,
                quantity = tempProduct.quantity,
                returnReason = tempProduct.returnReason,
                selectedUomPosition = uomIndex
            )
        } else {
            product
        }
    }

    fun loadTempProducts() {
        refreshTempItems()
    }

    /**
     * Reads the whole temp table on IO, then publishes it on the main thread and clears the
     * spinner flag.
     */
    private fun refreshTempItems() {
        scopeIO.launch {
            val products = repository.getAllTempProducts()

            scopeMainThread.launch {
                stockReturnTempItems.value = products
                _isLoading.value = false
            }
        }
    }

    fun insertProductCheckTemp(product: StockReturnProduct, selectedTab: String) {
        repository.insertProductCheckTemp(product, selectedTab)
        refreshTempItems()
    }

    fun updateProductTemp(product: StockReturnProduct, selectedTab: String, updateItem: String) {
        repository.updateProductTemp(product, selectedTab, updateItem)
        refreshTempItems()
    }

    fun clearProductTemp(currentIndex: Int) {
        repository.clearProductTemp(currentIndex)
        refreshTempItems()
    }

    fun getProductCountForBrand(brand: String): Int {
        return repository.getProductCountForBrand(brand)
    }

    fun getProductCountForProductGroup(productGroupCode: String): Int {
        return repository.getProductCountForProductGroup(productGroupCode)
    }

    /**
     * Duplicate product codes are removed first, so each code is sent to the price lookup once.
     */
    fun getAllPricesForCurrentProducts(products: List<StockReturnProduct>): List<String> {
        val productCodes = products.map { it.productCode }.distinct()
        return repository.getAllPricesForProducts(productCodes)
    }
}
