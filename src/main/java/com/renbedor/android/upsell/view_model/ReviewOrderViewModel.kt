/*
 * Drives a paged review-order list and per-unit quantity entry for an upsell order. loadOrder
 * resets to page 1, and loadUpsellOrder fetches pages from ReviewOrderRepository on the IO
 * dispatcher, then appends each page to upsellProducts and advances pageNumber on the main thread.
 * The screen must set currentProduct and currentUomIndex before a calculator result arrives.
 * onCalculatorResult then optionally checks inventory, updates that unit's order and subtotal,
 * sums the product total and saves it through UpsellSavingRepository. loadInventoryChecker sets
 * checkInventory, which is passed to getOrder and makes later first-page loads use a single page.
 */
package com.renbedor.android.upsell.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.main.Visit
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.model.UnitOfMeasure
import com.renbedor.android.upsell.model.VaofFinalizeObject
import com.renbedor.android.upsell.repository.ReviewOrderRepository
import com.renbedor.android.upsell.repository.UpsellSavingRepository
import com.renbedor.android.widgets.CalculatorView

import java.math.BigDecimal

import javax.inject.Inject

import kotlin.properties.Delegates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ReviewOrderViewModel @Inject constructor(
    private val repository: ReviewOrderRepository,
    private val savingRepository: UpsellSavingRepository
) : ViewModel(),
    CalculatorView.CalculatorResultListener {

    var visit: Visit? = null
    var baofFinalizeObject = BaofFinalizeObject()
    var vaofFinalizeObject = VaofFinalizeObject()

    lateinit var currentProduct: ProductItem
    /**
     * Delegates.notNull throws if this is read before it is assigned, so it must be set before
     * onCalculatorResult runs.
     */
    var currentUomIndex by Delegates.notNull<Int>()
    lateinit var totalTag: Any
    lateinit var uomTag: Any
    lateinit var warningTextTag: Any


    private val _upsellProducts: MutableLiveData<List<ProductItem>> = MutableLiveData()
    val upsellProducts: LiveData<List<ProductItem>> get() = _upsellProducts

    /**
     * Pairs the shimmer visibility with a placeholder count; it starts hidden with a count of 3.
     */
    private val _loading = MutableLiveData(Pair(false, 3))
    val loading: LiveData<Pair<Boolean, Int>> get() = _loading

    private val _calculationResult = MutableLiveData<Pair<BigDecimal?, Double>>()
    val calculationResult: LiveData<Pair<BigDecimal?, Double>> get() = _calculationResult

    private val _saveStatus = MutableLiveData<Boolean>()
    val saveStatus: LiveData<Boolean> get() = _saveStatus

    private val _hasInventoryError = MutableLiveData<Boolean>()
    val hasInventoryError: LiveData<Boolean> get() = _hasInventoryError

    // <visible?,message>
    private val _showError = MutableLiveData<Pair<Boolean, String>>()
    val showError: LiveData<Pair<Boolean, String>> get() = _showError


    var pageNumber = 1
    private var pageSize = 20
    var totalPage:Int = 1
    var totalDataCount:Int = 0
    var checkInventory = false


    fun loadOrder(){
        showShimmer(true, 3)
        pageNumber = 1
        loadUpsellOrder()
    }

    fun loadUpsellOrder() {
        // Stops once pageNumber passes totalPage; a totalPage of 0 never stops it.
        if (pageNumber > totalPage && totalPage != 0) return
        // Page 1 starts from an empty list, so a reload replaces the list rather than appending to
        // it.
        val previousList =  (if(pageNumber == 1) null else _upsellProducts.value) ?: listOf()

        viewModelScope.launch(Dispatchers.IO) {
            // Example: page 3 with a page size of 20 gives offset 40.
            val offset = (pageNumber - 1) * pageSize
            if(pageNumber == 1) {
                totalDataCount = savingRepository.orderTempCount()
                // With checkInventory set, totalPage is forced to 1, so only the first page is
                // loaded.
                totalPage =  if (checkInventory) 1 else totalPage(totalDataCount, pageSize)
            }
            val products = repository.getOrder(offset, pageSize, checkInventory)

            // drop shimmer placeholders from the current list before appending the new page
            val list = withContext(Dispatchers.Default) {
                previousList.filter { !it.isShimmer } + products
            }

            withContext(Dispatchers.Main) {
                _upsellProducts.value = list

                // After the last page, pageNumber ends at totalPage + 1, which makes the guard at
                // the top return. Example: with 2 pages, loading page 2 moves it to 3.
                if (pageNumber <= totalPage) {
                    pageNumber++
                }

            }
        }
    }

    fun loadInventoryChecker(){
        checkInventory = true
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first pageSize rows, at offset 0, decide hasInventoryError.
            val products = repository.getOrder(0, pageSize, checkInventory)
            val hasError = products.any { it.hasInventoryError }
            withContext(Dispatchers.Main) {
                _hasInventoryError.value = hasError
            }
        }
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Ceiling division: 41 items at 20 per page gives 2 + 1 = 3 pages, while 40 gives exactly
        // 2.
        return (productCount / pagination) + if (productCount % pagination == 0) 0 else 1
    }

    override fun onCalculatorResult(result: BigDecimal?) {
        if(checkInventory){
            // An entry that exceeds inventory is rejected and the unit left unchanged, unless the
            // value equals zero.
            if(computeTotalOrder(result) && result != BigDecimal.valueOf(0)){
                _showError.value = Pair(true, "Not enough inventory")
                return
            }
        }
        currentProduct.uoms[currentUomIndex].apply{
            // A null result is stored as -1.0 with a subtotal of 0.0.
            order = result?.toDouble() ?: -1.0
            subTotal = result?.let { (order * listPriceWithTax)} ?: 0.0
        }

        var total = 0.0
        // Sums the subtotals of every unit, not just the edited one.
        currentProduct.uoms.forEach{
           total  += it.subTotal
        }
        currentProduct.total = total
        _calculationResult.value = Pair(result, currentProduct.total)
        saveToTemp(currentProduct, currentUomIndex)
    }

    private fun computeTotalOrder(result: BigDecimal?): Boolean {
        // Converts the new quantity to base units through conversionValue, then adds the other
        // units' orders clamped at zero, so -1.0 markers count as nothing. Example: 2 units at 12
        // plus 5 at 1 gives 29, which is compared with productInventory.
        var oldOrder = (result?.toDouble() ?: 0.0) * currentProduct.uoms[currentUomIndex].conversionValue

        currentProduct.uoms.filterIndexed { index, _ -> index != currentUomIndex }
            .forEach {
                oldOrder += it.order.coerceAtLeast(0.0) * it.conversionValue
            }
        return oldOrder > currentProduct.productInventory
    }

    private fun saveToTemp(product: ProductItem, index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
           val result = savingRepository.saveToTemp(product, index)
            // postValue is used because this runs on the IO dispatcher.
            _saveStatus.postValue(result)
        }
    }

    fun getGrandTotalTaxTemp() =savingRepository.grandTotalTaxTemp()
    fun getGrandTotalTemp() =savingRepository.grandTotalTemp()
    fun hasOrderTemp() =savingRepository.hasOrderTemp()


    fun showShimmer(show: Boolean, shimmerCount: Int = 0) {
        _loading.value = Pair(show, shimmerCount)
    }

    fun showError(msg: String) {
        _showError.value = Pair(true, msg)
    }
}
