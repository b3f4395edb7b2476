/*
 * Exposes the report and its date range as LiveData for a screen. On creation it loads the report
 * with today's date for both bounds, and setDateRangeFilter stores a new range and reloads. Loads
 * run as coroutines under one parent job that onCleared cancels.
 */
package com.renbedor.android.reports.call_completion_and_strike_rate

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CallCompletionAndStrikeRateViewModel(application: Application) : AndroidViewModel(application){

    private val repository = CallCompletionAndStrikeRateRepository(application)

    /**
     * Parent of every load coroutine, so cancelling it in onCleared cancels any running load.
     */
    private val job = Job()

    /**
     * Keeps the latest load so the next call can cancel it. The blocking queries of a cancelled
     * load still run to the end, and the isActive check only stops the post.
     */
    private var loadJob: Job? = null

    private var _callCompletionAndStrikeRate = MutableLiveData<CallCompletionAndStrikeRate>()
    val callCompletionAndStrikeRateData : LiveData<CallCompletionAndStrikeRate> = _callCompletionAndStrikeRate

    /**
     * Both bounds start at today's date, matching the range loaded in init.
     */
    private var _dateFromFilter = MutableLiveData(DateTimeUtils.getDate())
    val dateFromFilterData : LiveData<String> = _dateFromFilter

    private var _dateToFilter = MutableLiveData(DateTimeUtils.getDate())
    val dateToFilterData : LiveData<String> = _dateToFilter

    init {
        loadData(
            DateTimeUtils.getDate(),
            DateTimeUtils.getDate()
        )
    }

    private fun loadData(
        dateFromFilter: String,
        dateToFilter: String
    ){
        // Queries run on the IO dispatcher, so the result goes through postValue. A newer load
        // cancels an older one, so only the latest range is posted.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.IO+job).launch {
            val result = repository.getCallCompletion(
                dateFromFilter = dateFromFilter,
                dateToFilter = dateToFilter
            )
            if (isActive) _callCompletionAndStrikeRate.postValue(result)
        }

    }

    /**
     * date1 is the lower bound and date2 the upper. The values are set directly, so this must be
     * called on the main thread.
     */
    fun setDateRangeFilter(date1: String , date2: String){

        _dateFromFilter.value = date1
        _dateToFilter.value = date2
        loadData(
            dateFromFilter = date1,
            dateToFilter = date2
        )
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
