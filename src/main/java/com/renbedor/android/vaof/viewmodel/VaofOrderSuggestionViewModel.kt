/*
 * Runs order-suggestion lookups from the repository in the background and publishes their results
 * through LiveData. Each public method starts a coroutine in the view model's scope on the IO
 * dispatcher, calls one repository query and posts its return value to the matching LiveData
 * field. Overlapping calls are not serialized, so the call that finishes last sets the value.
 */
package com.renbedor.android.vaof.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.renbedor.android.main.Visit
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.model.VaofGeographicUpsell
import com.renbedor.android.vaof.model.VaofMissedTopSkuAndSkuUpsell
import com.renbedor.android.vaof.repository.VaofOrderSuggestionRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VaofOrderSuggestionViewModel (application: Application): AndroidViewModel(application) {

    /**
     * The repository is created once from the application and lives as long as this view model.
     */
    private val model: VaofOrderSuggestionRepo = VaofOrderSuggestionRepo(application)
    var vaofGeographicUpsell: MutableLiveData<Pair<String, ArrayList<VaofGeographicUpsell>>> = MutableLiveData()
    var vaofMissedTopMissedTopSkuAndSkuReminder: MutableLiveData<ArrayList<VaofMissedTopSkuAndSkuUpsell>> = MutableLiveData()


    fun productGeographicUpsell(visit : Visit?, mTransactionItems : HashMap<String, VaofProduct>){

        viewModelScope.launch(Dispatchers.IO) {
            // The coroutine runs off the main thread, so postValue is used here because setValue
            // would throw.
            vaofGeographicUpsell.postValue(model.getGeographicUpsell(visit,mTransactionItems))
        }

    }

    fun productMissedTopSkuReminder(visit : Visit?){

        viewModelScope.launch(Dispatchers.IO) {
            // Each call replaces the previous list, and observers receive only the latest result.
            vaofMissedTopMissedTopSkuAndSkuReminder.postValue(model.getMissedTopSkuReminderAndSkuUpsell(visit))
        }

    }

}
