/*
 * Loads the activity budgets for the current visit on a background IO coroutine and publishes the
 * list through LiveData. Set visit before calling loadData, because the repository query receives
 * whatever visit holds at that moment.
 */
package com.renbedor.android.activity_budget_monitoring.view_model

import android.app.Application
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.activity_budget_monitoring.ActivityBudgetMonitoringRepository
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityBudgetViewModel(application: Application) : AndroidViewModel(application) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    private val repository = ActivityBudgetMonitoringRepository(db)
    /**
     * Observers receive each loaded list here. The list stays unset until the first loadData call
     * finishes.
     */
    var activities = MutableLiveData<ArrayList<ActivityBudget>>()
    var visit: Visit? = null

    fun loadData() {
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is required because this runs on an IO thread. If several loads finish
            // close together, observers may see only the latest list.
            activities.postValue(repository.getActivityBudget(visit))
        }
    }

}
