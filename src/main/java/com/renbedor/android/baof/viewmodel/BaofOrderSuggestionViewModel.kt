/*
 * Loads two independent order-suggestion results for a visit and publishes each through its own
 * LiveData. Each load runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
 * view model is cleared. Because the work is off the main thread, results are delivered with
 * postValue, and the two may arrive in either order.
 */
package com.renbedor.android.baof.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.renbedor.android.baof.model.BaofGeographicUpsell
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell
import com.renbedor.android.baof.repository.BaofOrderSuggestionRepo
import com.renbedor.android.main.Visit

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaofOrderSuggestionViewModel(application: Application): AndroidViewModel(application) {
    private val model = BaofOrderSuggestionRepo(application)
    var baofGeographicUpsell = MutableLiveData<Pair<String, ArrayList<BaofGeographicUpsell>>>()
    var baofMissedTopAndSkuUpsell = MutableLiveData<ArrayList<BaofMissedTopAndSkuUpsell>>()

    fun productGeographicUpsell(visit: Visit?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null visit is passed straight to the repository, which decides how to handle it.
            baofGeographicUpsell.postValue(model.getGeographicUpsell(visit))
        }
    }

    fun productMissedTopAndSkuUpsell(visit: Visit?) {
        viewModelScope.launch(Dispatchers.IO) {
            baofMissedTopAndSkuUpsell.postValue(model.getMissedTopSkuReminderAndSkuUpsell(visit))
        }
    }
}
