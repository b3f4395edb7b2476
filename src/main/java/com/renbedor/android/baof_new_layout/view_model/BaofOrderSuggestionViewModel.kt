/*
 * Loads upsell suggestions for a visit off the main thread and publishes them through LiveData.
 * Each call launches a coroutine in viewModelScope on the IO dispatcher, so the work is cancelled
 * when the view model is cleared. postValue delivers the result to observers on the main thread.
 * If calls overlap, observers see whichever result is posted last.
 */
package com.renbedor.android.baof_new_layout.view_model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.renbedor.android.baof.model.BaofGeographicUpsell
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell
import com.renbedor.android.baof.repository.BaofOrderSuggestionRepo
import com.renbedor.android.main.Visit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaofOrderSuggestionViewModel (application: Application) : AndroidViewModel(application){

    private val model = BaofOrderSuggestionRepo(application)

    /**
     * Holds no value until productGeographicUpsell posts its first result.
     */
    var baofGeographicUpsell: MutableLiveData<Pair<String, ArrayList<BaofGeographicUpsell>>> = MutableLiveData()
    var baofMissedTopAndSkuUpsell: MutableLiveData<ArrayList<BaofMissedTopAndSkuUpsell>> = MutableLiveData()

    /**
     * The visit may be null and is passed to the repository unchanged.
     */
    fun productGeographicUpsell(visit: Visit?) {
        viewModelScope.launch(Dispatchers.IO) {
            baofGeographicUpsell.postValue(model.getGeographicUpsell(visit))
        }
    }

    fun productMissedTopAndSkuUpsell(visit: Visit?) {
        viewModelScope.launch(Dispatchers.IO) {
            baofMissedTopAndSkuUpsell.postValue(model.getMissedTopSkuReminderAndSkuUpsell(visit))
        }
    }
}
