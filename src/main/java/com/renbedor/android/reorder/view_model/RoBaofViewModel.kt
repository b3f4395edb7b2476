/*
 * Holds the state for saving a Baof transaction: finalize settings, a saving flag, the save result
 * and the ordered products, each exposed as read-only LiveData. The order map is handed to
 * OrderUpdater through setOrderMap, then updateProductsFromMap copies its values into the product
 * list and recomputes both grand totals on baofFinalizeObject. baofFinalizeObject is lateinit, so
 * it must be assigned before updateProductsFromMap or save runs, since both read it. save runs the
 * repository call on the IO dispatcher and publishes its result back on the main thread.
 */
package com.renbedor.android.reorder.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.main.Visit
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.repository.SavingRepo
import com.renbedor.android.reorder.usecase.OrderUpdater
import com.renbedor.android.util.FinalizingSettingsUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class RoBaofViewModel @Inject constructor(
    val repository: SavingRepo,
    private val orderUpdater: OrderUpdater
) : ViewModel() {
    private val _finalizeSettingUtil = MutableLiveData<FinalizingSettingsUtil.Baof>()
    val finalizeSettingUtil: LiveData<FinalizingSettingsUtil.Baof> get() = _finalizeSettingUtil

    private val _isSaving = MutableLiveData(false)
    val isSaving: LiveData<Boolean> get() = _isSaving

    private val _saveSuccess = MutableLiveData<Boolean>()
    val saveSuccess: LiveData<Boolean> get() = _saveSuccess

    val _products = MutableLiveData<List<ProductItem>>()
    val product: LiveData<List<ProductItem>> get() = _products

    var visit: Visit? = null
    var isTransactionSaved = false
    lateinit var baofFinalizeObject: BaofFinalizeObject

    fun setFinalizeSettings(settings: FinalizingSettingsUtil.Baof) {
        _finalizeSettingUtil.value = settings
    }

    /**
     * isSaving stays true from the start of the coroutine until it ends, whether the repository
     * returns or throws; any exception is reported as saveSuccess false.
     */
    fun save(images: List<Bitmap>) {
        viewModelScope.launch {
            _isSaving.value = true
            try {
                // Only the repository call leaves the main thread; the LiveData writes after it
                // run on viewModelScope's main dispatcher.
                val success = withContext(Dispatchers.IO) {
                    repository.saveBaofTransaction(
                        baofFinalizeObject = baofFinalizeObject,
                        images = images,
                        product = _products.value!!,
                    )
                }
                _saveSuccess.value = success
            } catch (e: Exception) {
                e.printStackTrace()
                _saveSuccess.value = false
            } finally {
                _isSaving.value = false
            }
        }
    }

    /**
     * Delegates straight to the repository on the caller's thread, with no LiveData involved.
     */
    fun getPoNumAutomation(): Pair<Int, String> = repository.generatePurchaseOrderNumber()

    fun setOrderMap(map: HashMap<String, ProductItem>) {
        orderUpdater.updateOrderMap(map)
    }

    fun updateProductsFromMap() {
        _products.value = orderUpdater.getOrderMap().values.toList()
        recalculateGrandTotal()
    }

    /**
     * Only UOM entries with a positive order count. For example, UOMs ordered 2 at 10.0 and -1 at
     * 5.0 add 20.0. The with-tax total uses the same filter with the other price.
     */
    private fun recalculateGrandTotal() {
        baofFinalizeObject.grandTotalWithoutTax = _products.value!!.sumOf { product ->
            product.uoms
                .filter { it.order > 0 }
                .sumOf { it.order * it.listPriceWithoutTax }
        }

        baofFinalizeObject.grandTotalWithTax = _products.value!!.sumOf { product ->
            product.uoms
                .filter { it.order > 0 }
                .sumOf { it.order * it.listPriceWithTax }
        }
    }

}
