/*
 * Loads the load summary from the database model on the IO dispatcher after a one-second wait,
 * then posts it to LiveData for observers. A new call cancels any pending load, and clearing the
 * view model cancels all work.
 */
package com.renbedor.android.vaofsummary.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit
import com.renbedor.android.vaofsummary.VaofSummaryDbModel
import com.renbedor.android.vaofsummary.vaofsummary_load_summary.LoadSummaryObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VaofSummarySharedViewModel(application: Application) : AndroidViewModel(application) {

    private val model: VaofSummaryDbModel = VaofSummaryDbModel(application)
    var loadSummaryObject: MutableLiveData<ArrayList<LoadSummaryObject>> = MutableLiveData()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var loadJob: Job? = null

    fun loadSummary(visit: Visit?, filterType : Int ,dateFilter : String) {

        // Each call cancels the previous load; only the latest call sets the value.
        synchronized(this) {
        loadJob?.cancel()
        // The 1000 ms delay debounces rapid calls, because a call within that second cancels this
        // job before it queries.
        loadJob = scope.launch {
            delay(1000)
         val result = model.getLoadSummary(visit,filterType,dateFilter)
         // Checking isActive under the same lock that cancel runs under keeps a replaced job from
         // posting stale results.
         synchronized(this@VaofSummarySharedViewModel) {
             if (isActive) loadSummaryObject.postValue(result)
         }
        }
        }
    }

    override fun onCleared() {
        // Cancels the scope so that loads still running stop once the view model is cleared.
        scope.cancel()
        super.onCleared()
    }
}
