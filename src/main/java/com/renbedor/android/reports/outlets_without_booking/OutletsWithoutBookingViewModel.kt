/*
 * Holds the filters and results for the outlets-without-booking screen and reloads the report
 * whenever a filter changes. The setters write the filter LiveData through value, so they must run
 * on the main thread. They then call loadData, which queries the repository on the IO dispatcher
 * and posts the list back.
 */
package com.renbedor.android.reports.outlets_without_booking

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

class OutletsWithoutBookingViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = OutletsWithoutBookingRepository(application)

    private var job = Job()
    private var scope = CoroutineScope(Dispatchers.IO + job)

    private var loadJob: Job? = null

    private var outletsWithoutBooking = MutableLiveData<ArrayList<OutletsWithoutBooking>>()
    val outletsWithoutBookingData: LiveData<ArrayList<OutletsWithoutBooking>> = outletsWithoutBooking

    private var reasonList = MutableLiveData<ArrayList<String>>()
    val reasonListData: LiveData<ArrayList<String>> = reasonList

    private var dateFromFilter = MutableLiveData<String>()
    val dateFromFilterData: LiveData<String> = dateFromFilter

    private var dateToFilter = MutableLiveData<String>()
    val dateToFilterData: LiveData<String> = dateToFilter

    private var visitStatusReasonFilter = MutableLiveData<String>()
    val visitStatusReasonFilterData: LiveData<String> = visitStatusReasonFilter

    init {
        // The filters are set before loadData because it reads them.
        visitStatusReasonFilter.value = "ALL REASON"

        dateFromFilter.value = DateTimeUtils.getDate()
        dateToFilter.value = DateTimeUtils.getDate()

        loadReasonList()
        loadData()
    }

    fun loadData() {
        // The repository call blocks and is not stopped by cancel, so a replaced load still
        // finishes its query. The isActive check then keeps its stale result from overwriting the
        // newer one.
        loadJob?.cancel()
        loadJob = scope.launch {
            val result = repository.getAllOutletsWithoutBooking(
                dateFromFilter.value,
                dateToFilter.value,
                visitStatusReasonFilter.value
            )
            if (isActive) outletsWithoutBooking.postValue(result)
        }
    }

    private fun loadReasonList() {
        scope.launch {
            reasonList.postValue(repository.getAllReason())
        }
    }

    fun setDateRangeFilter(date1:String,date2:String) {
        dateFromFilter.value = date1
        dateToFilter.value = date2
        loadData()
    }

    /**
     * Sets the reason filter and expects a name from reasonListData, including "ALL REASON".
     */
    fun setProductFilter(filter: String) {
        visitStatusReasonFilter.value = filter
        loadData()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job makes the isActive check drop any report result still in
        // flight.
        job.cancel()
    }

}
