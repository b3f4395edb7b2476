/*
 * Keeps the visit and publishes its summary through LiveData. getSummary queries the repository on
 * the calling thread, then posts the list.
 */
package com.renbedor.android.summary_of_call

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.summary_of_call.model.OperationalProcess

class SummaryOfCallViewModel(application: Application): AndroidViewModel(application) {
    private val repository = SummaryOfCallRepository(application)

    val operationalProcess = MutableLiveData<ArrayList<OperationalProcess>>()

    var visit: Visit? = null

    fun getSummary(){
        // Throws if visit was never set; the dialog only calls this after setting it.
        operationalProcess.postValue(repository.getSummary(visit!!))
    }
}
