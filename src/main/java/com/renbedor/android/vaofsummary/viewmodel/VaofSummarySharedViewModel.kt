package com.renbedor.android.vaofsummary.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit
import com.renbedor.android.vaofsummary.VaofSummaryDbModel
import com.renbedor.android.vaofsummary.vaofsummary_load_summary.LoadSummaryObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VaofSummarySharedViewModel(application: Application) : AndroidViewModel(application) {

    private val model: VaofSummaryDbModel = VaofSummaryDbModel(application)
    var loadSummaryObject: MutableLiveData<ArrayList<LoadSummaryObject>> = MutableLiveData()

    fun loadSummary(visit: Visit?, filterType : Int ,dateFilter : String) {

        // Each call launches an independent coroutine; the last to finish sets the value.
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
         // postValue because this runs on an IO thread; observers receive the list on the main
         // thread.
         loadSummaryObject.postValue(model.getLoadSummary(visit,filterType,dateFilter))
        }
    }
}
