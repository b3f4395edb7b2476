/*
 * Fetches the must-sell reminders for the current visit's account classification on the IO
 * dispatcher and publishes them through productList. Callers must set visit before calling
 * loadData. Both scopes share one Job, so onCleared cancels any load still running.
 */
package com.renbedor.android.baof_vaof.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbedor.android.baof_vaof.model.MustSellReminder
import com.renbedor.android.baof_vaof.repository.MustSellReminderRepository
import com.renbedor.android.main.Visit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MustSellReminderViewModel(
    private val repository: MustSellReminderRepository
) : ViewModel() {

    var visit: Visit? = null
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var productList: MutableLiveData<ArrayList<MustSellReminder>> = MutableLiveData()

    fun loadData() {
        scopeIO.launch {
            // The !! throws if visit was not set before loadData runs.
            val accountClass = visit!!.accountClassificationCode
            val resultList = repository.getMustSellReminder(accountClass)
            // postValue already delivers on the main thread, so the nested launch only ties
            // delivery to the shared job.
            scopeMainThread.launch {
                productList.postValue(resultList)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
