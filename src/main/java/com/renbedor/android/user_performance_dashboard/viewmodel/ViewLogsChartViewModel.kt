/*
 * Reads account classification groups, keyed by an integer, from the local database through the
 * repository and exposes them as LiveData.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.user_performance_dashboard.repository.ViewLogsChartRepository

class ViewLogsChartViewModel(application : Application): AndroidViewModel(application) {

    private val database = RenbedorDatabase.getInstance(application).writableDatabase
    private val repository = ViewLogsChartRepository(database ,application)
    var accountClassificationList = MutableLiveData<HashMap<Int , List<String>>>()

   fun loadData(){
        // The query runs on whichever thread calls loadData; postValue lets that be a background
        // thread.
        accountClassificationList.postValue(repository.getAccountClassification())
    }

}
