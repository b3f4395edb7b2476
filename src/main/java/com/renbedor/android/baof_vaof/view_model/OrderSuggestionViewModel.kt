/*
 * Fetches order suggestions for a visit on the IO dispatcher and publishes the results through
 * LiveData. postValue is used so observers receive them on the main thread. Each fetch runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. The lateinit fields must be
 * assigned before any code reads them, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.renbedor.android.baof_vaof.view_model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.renbedor.android.main.Visit
import com.renbedor.android.vaof.VaofFragment
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.model.VaofGeographicUpsell
import com.renbedor.android.vaof.model.VaofMissedTopSkuAndSkuUpsell
import com.renbedor.android.vaof.repository.VaofOrderSuggestionRepo
import com.renbedor.android.vaof_new_layout.VaofMain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderSuggestionViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = VaofOrderSuggestionRepo(application)
    /**
     * productGeographicUpsell passes this map to the repository on every call, so callers fill it
     * before requesting geographic upsells.
     */
    var transactionItems = HashMap<String, VaofProduct>()
    var geographicUpsell = MutableLiveData<Pair<String, ArrayList<VaofGeographicUpsell>>>()
    var missedTopMissedTopSkuAndSkuReminder = MutableLiveData<ArrayList<VaofMissedTopSkuAndSkuUpsell>>()
    var geographicUpsellList = ArrayList<String>()
    var missedTopAndSkuUpsellList = ArrayList<String>()
    var currentPage = 0
    lateinit var vaofMain: VaofMain
    lateinit var visit: Visit
    lateinit var vaofFragment: VaofFragment

    fun productGeographicUpsell(visit: Visit) {
        viewModelScope.launch(Dispatchers.IO) {
            geographicUpsell.postValue(repository.getGeographicUpsell(visit, transactionItems))
        }
    }

    fun productMissedTopSkuReminder(visit: Visit) {
        viewModelScope.launch(Dispatchers.IO) {
            missedTopMissedTopSkuAndSkuReminder.postValue(repository.getMissedTopSkuReminderAndSkuUpsell(visit))
        }
    }
}
