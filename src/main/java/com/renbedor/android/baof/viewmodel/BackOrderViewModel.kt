/*
 * Exposes back-order state to observers: getBackOrder queries the repository on the calling thread
 * and posts the answer, while the repository reports progress back through onProgressUpdate,
 * because the view model passes itself as the listener.
 */
package com.renbedor.android.baof.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.baof.repository.BackOrderRepository
import com.renbedor.android.main.Visit

class BackOrderViewModel(application: Application) : AndroidViewModel(application), BackOrderRepository.OnProgressUpdate {
    private val model = BackOrderRepository(application, this)
    var hasBackOrder = MutableLiveData<Boolean>()
    var current = MutableLiveData<Int>()
    var total = 0

    fun getBackOrder(visit: Visit?) {
        hasBackOrder.postValue(model.hasBackOrder(visit))
    }

    override fun onProgressUpdate(current: Int, total: Int) {
        // Uses the value setter, so this callback must run on the main thread.
        this.current.value = current
        this.total = total
    }
}
