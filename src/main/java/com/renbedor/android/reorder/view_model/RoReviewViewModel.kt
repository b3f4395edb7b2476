/*
 * Backs the order review screen: the ordered product list, its grand total and an inventory-error
 * flag, each exposed as LiveData. Products come from OrderUpdater's map through
 * updateProductsFromMap. Single edits go through updateProductOrder, which swaps in the updated
 * product by code and recomputes the total. loadInventoryChecker turns checking on and fetches
 * warehouse stock for every listed product on the IO dispatcher, then flags each product whose
 * required quantity exceeds that stock. hasErrorInv then folds the per-product flags into
 * hasInventoryError.
 */
package com.renbedor.android.reorder.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.main.Visit
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.repository.ReviewOrderRepo
import com.renbedor.android.reorder.usecase.OrderUpdater
import com.renbedor.android.upsell.model.VaofFinalizeObject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class RoReviewViewModel @Inject constructor(
    val repository: ReviewOrderRepo,
    private val orderUpdater: OrderUpdater,
) : ViewModel() {
    val _products = MutableLiveData<List<ProductItem>>()
    val product: LiveData<List<ProductItem>> get() = _products

    private val _grandTotal = MutableLiveData<Double>()
    val grandTotal: LiveData<Double> get() = _grandTotal

    var baofFinalizeObject: BaofFinalizeObject = BaofFinalizeObject()
    var vaofFinalizeObject: VaofFinalizeObject = VaofFinalizeObject()
    var visit: Visit? = null

    private val _hasInventoryError = MutableLiveData<Boolean>()
    val hasInventoryError: LiveData<Boolean> = _hasInventoryError
    var checkInventory = false

    fun setOrderMap(map: HashMap<String, ProductItem>) {
        orderUpdater.updateOrderMap(map)
    }

    fun loadOrderForms(): List<String> = repository.getOrderForms()

    fun updateProductsFromMap() {
        _products.value = orderUpdater.getOrderMap().values.toList()
        recalculateGrandTotal()
    }

    /**
     * The updater is called even when the list is still null. In that case the list and the total
     * stay unchanged. Every entry whose productCode matches is replaced.
     */
    fun updateProductOrder(product: ProductItem, uomIndex: Int, orderQty: Double) {
        val updatedProduct = orderUpdater.updateProductOrder(product, uomIndex, orderQty)

        _products.value?.let { currentList ->
            _products.value = currentList.map {
                if (it.productCode == product.productCode) updatedProduct else it
            }
            recalculateGrandTotal()
        }
    }


    private fun recalculateGrandTotal() {
        // Uses each ProductItem's own total. A null or empty list gives 0.0.
        _grandTotal.value = _products.value?.sumOf { it.total } ?: 0.0
    }

    fun getOrderMap(): Map<String, ProductItem> = orderUpdater.getOrderMap()

    fun getAllOrderedProducts(): List<ProductItem> {
        return orderUpdater.getOrderMap().values.toList()
    }

    fun loadInventoryChecker() {
        // checkInventory is never reset here. Later updateProductInventories calls therefore keep
        // setting error flags, and while it is false they clear them.
        checkInventory = true
        updateProductInventories()
    }

    fun updateProductInventories() {
        // The product codes are read here, before the IO job starts. The inventories are applied
        // to the list as it is when the job finishes, so edits made while it ran are kept.
        val productList = _products.value ?: emptyList()
        viewModelScope.launch(Dispatchers.IO) {
            // Makes one blocking repository call per product, in list order. If two products share
            // a code, the last result wins.
            val inventories = productList.associate { product ->
                product.productCode to repository.getWarehouseInventory(product.productCode)
            }
            withContext(Dispatchers.Main) {
                _products.value = (_products.value ?: emptyList()).map { product ->
                val warehouseInventory = inventories[product.productCode] ?: return@map product
                // The required amount is in base units: each UOM's order times its
                // conversionValue, skipping the -1 order marker. For example, 2 at conversion 12
                // plus 3 at conversion 1 need 27, so a stock of 20 is flagged when checking is on.
                val inventoryRequiredTotal = product.uoms.sumOf { if (it.order != -1.0) it.order * it.conversionValue else 0.0 }
                val hasError = checkInventory && warehouseInventory < inventoryRequiredTotal

                product.copy(productInventory = warehouseInventory, hasInventoryError = hasError)
                }
                recalculateGrandTotal()
            }
        }
    }

    /**
     * Reads the list as it is now. A pending inventory update is not yet included.
     */
    fun hasErrorInv() {
        val products = _products.value
        val isAnyError = products?.any { it.hasInventoryError } ?: false
        _hasInventoryError.value = isAnyError
    }

}
