/*
 * Loads buying outlet data off the main thread and exposes it through LiveData, and keeps the tab
 * state across configuration changes. Call setSetting before loadData, because sourceVan is read
 * when the coroutine runs.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.user_performance_dashboard.data.BuyingOutlets
import com.renbedor.android.user_performance_dashboard.repository.BuyingOutletsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BuyingOutletViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = BuyingOutletsRepository(application)
    private val job = Job()
    val buyingOutletsData: MutableLiveData<List<BuyingOutlets>> = MutableLiveData()
    var sourceVan = false
    var tabLayoutSelectedIndex = 0
    var tabTotalPage = 0

    fun loadData() {
        // The coroutine runs under job, so onCleared cancels a load that is still in flight;
        // postValue is used because the coroutine runs on an IO thread.
        CoroutineScope(Dispatchers.IO + job).launch {
            buyingOutletsData.postValue(repository.getBuyingOutlets(sourceVan))
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun setSetting(sourceVan: Boolean) {
        this.sourceVan = sourceVan
    }
}
