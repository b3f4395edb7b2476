/*
 * Keeps a from/to date filter and the booking loaded for that range, and fetches it from the
 * repository on a background IO scope. Both dates start as DateTimeUtils.getDate() and a first
 * load runs during construction. setDateRangeFilter replaces both dates and reloads. Each load
 * cancels the one before it, so only the newest range's result reaches bookingForTheDayData.
 */
package com.renbedor.android.reports.booking_for_the_day

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BookingForTheDayViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = BookingForTheDayRepository(application)
    private val job: CompletableJob = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private var loadJob: Job? = null

    private val bookingForTheDay = MutableLiveData<BookingForTheDay>()
    val bookingForTheDayData : LiveData<BookingForTheDay>
        get() = bookingForTheDay

    private val dateFromFilter = MutableLiveData<String>()
    val dateFromFilterData : LiveData<String>
        get() = dateFromFilter

    private val dateToFilter = MutableLiveData<String>()
    val dateToFilterData : LiveData<String>
        get() = dateToFilter

    init {
        dateFromFilter.value = DateTimeUtils.getDate()
        dateToFilter.value = DateTimeUtils.getDate()

        loadData()
    }

    private fun loadData(){
        // A slower earlier request could otherwise finish last and overwrite the newer range's
        // result.
        loadJob?.cancel()
        loadJob = scope.launch {
            // Both filter values are set before any load starts, in init or in setDateRangeFilter,
            // so the non-null assertions hold.
            val result = repository.getBookingForTheDay(dateFromFilter.value!!, dateToFilter.value!!)
            // Drops the result if this load was cancelled during the repository call. postValue is
            // used because this runs off the main thread.
            if (isActive) bookingForTheDay.postValue(result)
        }
    }
    fun setDateRangeFilter(date1: String, date2: String){
        dateFromFilter.value = date1
        dateToFilter.value = date2

        loadData()
    }
    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job also stops any load still running after the ViewModel is
        // discarded.
        job.cancel()
    }
}
