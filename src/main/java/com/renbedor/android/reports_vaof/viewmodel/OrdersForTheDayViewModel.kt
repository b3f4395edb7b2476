/*
 * Holds the orders-for-the-day report for a date range and reloads it from the repository on an IO
 * coroutine whenever the range changes. The date filters are both the exposed state and the input
 * to each load. loadData reads them when its coroutine runs, so they must be set first, as init
 * and setDateRangeFilter do. Each new load cancels the previous one, and onCleared cancels the
 * shared job.
 */
package com.renbedor.android.reports_vaof.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.reports_vaof.model.OrdersForTheDay
import com.renbedor.android.reports_vaof.repository.OrdersForTheDayRepository
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OrdersForTheDayViewModel(
        application: Application
) : AndroidViewModel(application)  {

    private val repository = OrdersForTheDayRepository(application)

    private val job = Job()
    /**
     * Every load runs in this scope, so job.cancel() in onCleared stops any pending load.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)
    private var loadJob: Job? = null

    private var ordersForTheDay = MutableLiveData<OrdersForTheDay>()
    val ordersForTheDayData: LiveData<OrdersForTheDay>
        get() = ordersForTheDay

    /**
     * Empty until init sets both filters to today's date.
     */
    private var dateFromFilter = MutableLiveData<String>()
    val dateFromFilterData: LiveData<String>
        get() = dateFromFilter

    private var dateToFilter = MutableLiveData<String>()
    val dateToFilterData: LiveData<String>
        get() = dateToFilter

    init {
        dateFromFilter.value = DateTimeUtils.getDate()
        dateToFilter.value = DateTimeUtils.getDate()
        loadData()
    }

    private fun loadData() {
        loadJob?.cancel()
        loadJob = coroutineScope.launch {
            val result = repository.getOrdersForTheDay(dateFromFilter.value, dateToFilter.value)
            // Uses postValue because this runs on an IO thread. The isActive check skips posting
            // once a newer load or onCleared has cancelled this one.
            if (isActive) ordersForTheDay.postValue(result)
        }
    }

    /**
     * setValue requires the main thread, and the new values must be in place before loadData reads
     * them.
     */
    fun setDateRangeFilter(date1: String, date2: String) {
        dateFromFilter.value = date1
        dateToFilter.value = date2
        loadData()
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


}
