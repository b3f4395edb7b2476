/*
 * Turns repository counts into non-buying outlet figures and a paged branch map, published through
 * LiveData. loadData runs the repository query on an IO coroutine and sets the result on the main
 * thread. setSetting must be called before loadData for sourceVan to apply, and onCleared cancels
 * the Job that loadData's coroutines run under.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.user_performance_dashboard.data.non_buying_outlets.NonBuyingOutlets
import com.renbedor.android.user_performance_dashboard.repository.NonBuyingOutletsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NonBuyingOutletsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: NonBuyingOutletsRepository = NonBuyingOutletsRepository(application)
    private val job = Job()
    val nonBuyingOutletsData = MutableLiveData<NonBuyingOutlets>()
    val nonBuyingBranches=MutableLiveData<HashMap<String,Pair<String,Boolean>>>()
    private var sourceVan=false

    fun setSetting(sourceVan:Boolean){
        this.sourceVan=sourceVan
    }

    fun loadData() {
        CoroutineScope(Dispatchers.IO + job).launch {
            val nonBuyingPair = repository.getNonBuyingCount(sourceVan)
            withContext(Dispatchers.Main + job) {
                // Non-buying is second minus first; e.g. first 30 and second 120 give "90 Outlets"
                // and 75 percent. A second of zero makes the ratio NaN, which toInt turns into 0.
                nonBuyingOutletsData.value = NonBuyingOutlets(
                    nonBuyingOutlets = String.format("%s Outlets", (nonBuyingPair.second - nonBuyingPair.first)),
                    nonBuyingPercentage = ((((nonBuyingPair.second - nonBuyingPair.first).toDouble()) / (nonBuyingPair.second.toDouble()))*100).toInt(),
                    totalNonBuying =  (nonBuyingPair.second - nonBuyingPair.first)
                )

            }
        }
    }

    /**
     * The offset is (pageNumber - 1) * 20, so page 3 starts at 40; the repository call runs on the
     * calling thread, and postValue delivers from any thread.
     */
    fun loadNonBuyingBranches(pageNumber:Int){
        // 20 branches per page
        nonBuyingBranches.postValue(repository.getBranches((pageNumber-1)* 20))
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
