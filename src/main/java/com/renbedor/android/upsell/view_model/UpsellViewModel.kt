/*
 * Backs an upsell product screen. It loads popular product names for the current visit, then pages
 * through upsell products narrowed by those names, filterBy and searchValue, and publishes them
 * through LiveData. Both loaders return silently until visit is set. Calculator results change the
 * order and subtotal of one unit on currentProduct, and every change is written to temporary
 * storage through savingRepository, with each outcome posted to saveStatus. pageNumber and
 * totalPage are shared by loadUpsellProducts and getSearchQuery.
 */
package com.renbedor.android.upsell.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.main.Visit
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.model.UnitOfMeasure
import com.renbedor.android.upsell.repository.UpsellRepository
import com.renbedor.android.upsell.repository.UpsellSavingRepository
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class UpsellViewModel @Inject constructor(
    private val repository: UpsellRepository,
    private val savingRepository: UpsellSavingRepository
) : ViewModel(), CalculatorView.CalculatorResultListener {


    var visit: Visit? = null
    private val _popularProducts = MutableLiveData<List<String>>()
    val popularProducts: LiveData<List<String>> get() = _popularProducts

    fun loadPopularProducts() {
        val currentVisit = visit ?: return
        // showShimmer assigns _loading.value directly, so this must be called on the main thread.
        showShimmer(true, 3)
        viewModelScope.launch(Dispatchers.IO) {
            val popular = repository.getGeographicUpsell(currentVisit)
            popular.let {
                _popularProducts.postValue(it)
            }

        }
    }


    private val _upsellProducts = MutableLiveData<List<ProductItem>>()
    val upsellProducts: LiveData<List<ProductItem>> get() = _upsellProducts

    private val _loading = MutableLiveData(false to 3)
    val loading: LiveData<Pair<Boolean, Int>> get() = _loading

    var totalDataCount: Int = 0

    var pageNumber: Int = 1
    private var pageSize: Int = 20
    var totalPage: Int = 1
    var searchValue: String = ""
    var filterBy: String = "All"

    private var loadJob: Job? = null

    fun loadUpsellProducts() {
        val currentVisit = visit ?: return

        // Stops once every page is loaded. A totalPage of 0 never blocks this check.
        if (pageNumber > totalPage && totalPage != 0) return
        // A running load blocks requests for later pages. A page-1 request, such as a new search
        // or filter, cancels the running load and starts over.
        if (loadJob?.isActive == true) {
            if (pageNumber != 1) return
            loadJob?.cancel()
        }
        // Captured before launching, so page 1 always replaces the list while later pages append
        // to it.
        val existingList = if (pageNumber == 1) emptyList() else _upsellProducts.value ?: emptyList()

        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val skip = (pageNumber - 1) * pageSize
            if (pageNumber == 1) {
                // The total is counted only on page 1. For example, 45 matches with pageSize 20
                // gives totalPage 3.
                totalDataCount = repository.getTotalUpsellCount(
                    currentVisit,
                    filterBy,
                    searchValue,
                    popularProducts.value ?: emptyList()
                )
                totalPage = totalPage(totalDataCount, pageSize)
            }
            val products = repository.getUpSell(
                currentVisit,
                skip,
                pageSize,
                filterBy,
                searchValue,
                popularProducts.value ?: emptyList()
            )
            val newList = withContext(Dispatchers.Default) {
                // Shimmer placeholder items are removed before the new page is appended.
                existingList.filter { !it.isShimmer } + products
            }

            withContext(Dispatchers.Main) {
                _upsellProducts.value = newList
                // Advances only after the list is published. After page 3 of 3 it becomes 4, so
                // the guard above blocks further loads.
                if (pageNumber <= totalPage) {
                    pageNumber++
                }
            }
        }
    }

    fun getSearchQuery(): Array<String> {
        // Uses the current pageNumber, which after a load already points at the next unloaded
        // page.
        val skip = (pageNumber - 1) * pageSize
        val currentVisit = visit ?: return emptyArray()
        return repository.getSearchQuery(
            currentVisit,
            skip,
            filterBy,
            searchValue,
            popularProducts.value ?: emptyList()
        )?: emptyArray()
    }


    fun showShimmer(value: Boolean, countItem: Int = 0) {
        _loading.value = value to countItem

    }

    fun updateProduct(updatedProduct: ProductItem) {

        val currentList = _upsellProducts.value?.toMutableList() ?: mutableListOf()
        val index = currentList.indexOfFirst { it.id == updatedProduct.id }

        // The product total is rebuilt from every unit's subtotal, so the units' subtotals must
        // already be current.
        updatedProduct.total = updatedProduct.uoms.sumByDouble { it.subTotal }

        updatedProduct.uoms.forEachIndexed { uomIndex, uom ->
            uom.order = updatedProduct.uoms[uomIndex].order
            saveToTemp(updatedProduct, uomIndex)
        }

        currentList[index] = updatedProduct
        _upsellProducts.value = currentList

    }

    /**
     * These must be assigned before onCalculatorResult runs. The notNull index throws if it is
     * read while unset.
     */
    lateinit var currentProduct: ProductItem
    lateinit var uomTag: Any
    lateinit var totalTag: Any
    var currentUomIndex by Delegates.notNull<Int>()


    override fun onCalculatorResult(result: BigDecimal?) {

        val uom = currentProduct.uoms[currentUomIndex]
        // A null result marks the order as -1 and zeroes the subtotal. Otherwise an order of 3 at
        // a price of 2.5 gives a subtotal of 7.5.
        uom.order = result?.toDouble() ?: -1.0
        uom.subTotal = result?.let { (uom.order * uom.listPriceWithTax) } ?: 0.toDouble()
        currentProduct.total = currentProduct.uoms.sumByDouble { it.subTotal }

        // Emits the entered value with the product's new total for the UI.
        _calculationResult.value = result to currentProduct.total
        saveToTemp(currentProduct, currentUomIndex)
    }

    private val _calculationResult = MutableLiveData<Pair<BigDecimal?, Double>>()
    val calculationResult: LiveData<Pair<BigDecimal?, Double>> = _calculationResult

    private val _saveStatus = MutableLiveData<Boolean>()
    val saveStatus: LiveData<Boolean> = _saveStatus

    private fun saveToTemp(
        currentProduct: ProductItem, currentUomIndex: Int
    ) {
        // Runs on IO, so the result is delivered with postValue rather than a direct assignment.
        viewModelScope.launch(Dispatchers.IO) {
            val isSuccess = savingRepository.saveToTemp(currentProduct, currentUomIndex)
            _saveStatus.postValue(isSuccess)
        }
    }

    fun deleteTemp() {
        savingRepository.deleteTemp()
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Ceiling division: 45/20 gives 2 + 1 = 3 pages, 40 gives exactly 2, and 0 gives 0.
        return (productCount / pagination) + (if (productCount % pagination == 0) 0 else 1)
    }

    /**
     * Reads the count from savingRepository synchronously on the caller's thread.
     */
    fun updateBadgeCount(): Int {
        return savingRepository.orderTempCount()
    }

    fun hasOrderTemp(): Boolean {
        return savingRepository.hasOrderTemp()
    }
}
