/*
 * Saves a finalized stock-return transaction through the repository and reports loading state,
 * outcome and error text to observers through LiveData. saveTransaction is a suspend function, so
 * it must be called from a coroutine. It raises the loading flag, builds a summary from the
 * product list, hands everything to the repository and posts success or an error message, and it
 * clears the loading flag in every case. generateAutoSystemId builds an ID string from the stored
 * user id and a timestamp. clearTempTable runs the repository cleanup in viewModelScope, and
 * clearError resets the error message.
 */
package com.renbedor.android.sfa2_stock_returns.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.model.StockReturnFinalizeData
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.repository.Sfa2StockReturnsFinalizesRepository
import com.renbedor.android.util.DateTimeUtils

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class Sfa2StockReturnsFinalizesViewModel @Inject constructor(
    private val application: Application,
    private val finalizesRepository: Sfa2StockReturnsFinalizesRepository
) : ViewModel() {

    /**
     * Set to true when each save starts and back to false in the finally block, so observers see
     * it drop whether the save succeeds, fails or throws.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    /**
     * Posted true only when the repository reports success, and false on both the failure path and
     * the exception path.
     */
    private val _saveSuccess = MutableLiveData<Boolean>()
    val saveSuccess: LiveData<Boolean> get() = _saveSuccess

    /**
     * Keeps the last failure message until clearError sets it to null; LiveData replays this
     * latest value to any observer that subscribes again.
     */
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> get() = _error

    var visit: Visit? = null

    private var autoGenerateId = ""

    /**
     * Returns the repository's result, or false if anything throws. It uses postValue throughout,
     * so it can run off the main thread.
     */
    suspend fun saveTransaction(
        documentNumber: String,
        products: List<StockReturnProduct>,
        visit: Visit?,
        autoGenerateId: String,
        customerName: String = "",
        customerContact: String = "",
        productStatus: Int = 0,
        returnCondition: Int = 0,
        hasVan: Boolean = false,
        vanCount: Int = 0,
        vanAmount: Double = 0.0
    ): Boolean {
        return try {
            _isLoading.postValue(true)

            this.autoGenerateId = autoGenerateId

            // Calculate totals
            val totalItems = products.size
            // tradeCount counts list entries, not units. For example, two products with
            // totalAmount 10.0 and 15.5 give a count of 2 and an amount of 25.5. An empty list
            // still saves, with 0 and 0.0.
            val totalAmount = products.sumOf { it.totalAmount }

            // Create finalize data
            val finalizeData = StockReturnFinalizeData(
                documentNumber = documentNumber,
                customerName = customerName,
                customerContact = customerContact,
                productStatus = productStatus,
                returnCondition = returnCondition,
                hasVan = hasVan,
                vanCount = vanCount,
                vanAmount = vanAmount,
                tradeCount = totalItems,
                tradeAmount = totalAmount,
                null
            )

            // Save the transaction using repository
            val success = finalizesRepository.saveFinalizedTransaction(
                documentNumber = documentNumber,
                products = products,
                visit = visit,
                autoGenerateId = autoGenerateId,
                finalizeData = finalizeData
            )

            if (success) {
                _saveSuccess.postValue(true)
            } else {
                Log.e("StockReturnsFinalize", "Failed to save transaction")
                _error.postValue("Failed to save transaction")
                _saveSuccess.postValue(false)
            }

            success

        } catch (e: Exception) {
            // Any exception from building the data or from the repository ends here. The message
            // embeds e.message, which can be null.
            Log.e("StockReturnsFinalize", "Error saving transaction: ${e.message}", e)
            _error.postValue("Error saving transaction: ${e.message}")
            _saveSuccess.postValue(false)
            false
        } finally {
            _isLoading.postValue(false)
        }
    }

    /**
     * A missing user_id falls back to 0, which gives an ID such as "RET0_" followed by the
     * timestamp text from DateTimeUtils.
     */
    fun generateAutoSystemId(): String {
        val prefs: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val userId = prefs.getInt("user_id", 0).toString()
        return "RET${userId}_${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()}"
    }

    /**
     * Returns before the cleanup finishes, and a failure is reported only through error. The job
     * is cancelled if the ViewModel is cleared.
     */
    fun clearTempTable() {
        viewModelScope.launch {
            try {
                finalizesRepository.clearTempTableAfterFinalize()
            } catch (e: Exception) {
                Log.e("StockReturnsFinalize", "Error clearing temp table: ${e.message}", e)
                _error.postValue("Error clearing temp table: ${e.message}")
            }
        }
    }

    /**
     * Uses setValue rather than postValue, so it must be called on the main thread.
     */
    fun clearError() {
        _error.value = null
    }
}
