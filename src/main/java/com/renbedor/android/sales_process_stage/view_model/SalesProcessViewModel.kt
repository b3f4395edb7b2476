/*
 * Holds the visit and a LiveData list of sales-process rows. loadData reads the rows for whatever
 * visit is set at that moment, so callers set visit first.
 */
package com.renbedor.android.sales_process_stage.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_process_stage.model.SalesProcessModel
import com.renbedor.android.sales_process_stage.repository.SalesProcessRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SalesProcessViewModel(application: Application): AndroidViewModel(application) {

    private val repository = SalesProcessRepository(application)
    var visit: Visit? = null
    var salesProcessModelList: MutableLiveData<List<SalesProcessModel>> = MutableLiveData()


    fun loadData() {
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is used because this runs on an IO thread, and observers receive the list
            // on the main thread.
            salesProcessModelList.postValue(repository.getSalesProcess(visit))
        }
    }

}
