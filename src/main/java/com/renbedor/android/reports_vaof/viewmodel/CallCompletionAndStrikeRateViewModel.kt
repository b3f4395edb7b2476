/*
 * Holds the call completion and strike rate report for a date range and reloads it from the
 * repository whenever the range changes. Both filters and the first load start from
 * DateTimeUtils.getDate(). setDateRangeFilter updates the exposed filter values and starts a new
 * load, whose result reaches callCompletionAndStrikeRateData on the main thread.
 */
package com.renbedor.android.reports_vaof.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.reports_vaof.model.CallCompletionAndStrikeRate
import com.renbedor.android.reports_vaof.repository.CallCompletionAndStrikeRateRepository
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CallCompletionAndStrikeRateViewModel(
        application: Application
) : AndroidViewModel(application) {

    private val repository = CallCompletionAndStrikeRateRepository(application)

    private val job = Job()

    private var loadJob: Job? = null

    private var callCompletionAndStrikeRate = MutableLiveData<CallCompletionAndStrikeRate>()
    val callCompletionAndStrikeRateData: LiveData<CallCompletionAndStrikeRate>
        get() = callCompletionAndStrikeRate

    /**
     * The filters only report the chosen range to observers; loadData receives its dates as
     * arguments and never reads them.
     */
    private var dateFromFilter = MutableLiveData(DateTimeUtils.getDate())
    val dateFromFilterData: LiveData<String>
        get() = dateFromFilter
    private var dateToFilter = MutableLiveData(DateTimeUtils.getDate())
    val dateToFilterData: LiveData<String>
        get() = dateToFilter


    /**
     * The first load covers today only, before any filter is changed.
     */
    init {
        val dateFrom = DateTimeUtils.getDate()
        val dateTo = DateTimeUtils.getDate()
        loadData(dateFrom, dateTo)
    }

    private fun loadData(dateFrom: String, dateTo: String) {
        // Every load shares job, so cancelling it in onCleared stops all pending loads. A new load
        // cancels the previous one, and the result is set on the main thread only if still current.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.IO + job).launch {
            val result = repository.getCallCompletion(dateFrom, dateTo)
            withContext(Dispatchers.Main) {
                callCompletionAndStrikeRate.value = result
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. The filters change before the new
     * load starts.
     */
    fun setDateRangeFilter(date1: String, date2: String) {
        dateFromFilter.value = date1
        dateToFilter.value = date2
        loadData(date1, date2)
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
