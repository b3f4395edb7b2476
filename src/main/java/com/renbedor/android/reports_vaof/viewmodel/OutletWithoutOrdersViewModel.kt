/*
 * Loads outlets with no orders for a date range and a visit-status reason, plus the list of
 * reasons, on a background scope, and exposes both as LiveData. Init sets the filters to today's
 * date and "ALL REASON", then starts both loads. Each setter writes its filter LiveData on the
 * main thread and then reloads, and the coroutine reads the filters when it runs. Only the newest
 * outlet query may post a result, and onCleared cancels all work.
 */
package com.renbedor.android.reports_vaof.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.reports_vaof.model.OutletWithoutOrders
import com.renbedor.android.reports_vaof.repository.OutletWithoutOrderRepository
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OutletWithoutOrdersViewModel(application: Application) : AndroidViewModel(application) {


    private val repository = OutletWithoutOrderRepository(application)

    /* Job */
    private var job: CompletableJob = Job()
    /**
     * The scope's parent is job, so cancelling job in onCleared also cancels every coroutine
     * launched here, including any load still running.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Tracks only the latest outlet query, so a new filter can replace an older request.
     */
    private var loadJob: Job? = null

    /* Live Data */
    private val _outletsWithoutVan: MutableLiveData<ArrayList<OutletWithoutOrders>> =
        MutableLiveData()
    fun getOutletsWithoutVanData(): LiveData<ArrayList<OutletWithoutOrders>> = _outletsWithoutVan

    private val _reasonList: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val reasonListData: LiveData<ArrayList<String>> = _reasonList


    /* Filter Live Data */
    private val _dateFromFilter: MutableLiveData<String> = MutableLiveData()
    val dateFromFilterData: LiveData<String> = _dateFromFilter

    private val _dateToFilter: MutableLiveData<String> = MutableLiveData()
    val dateToFilterData: LiveData<String> = _dateToFilter

    private val _visitStatusReasonFilter: MutableLiveData<String> = MutableLiveData()
    val visitStatusReasonFilterData: LiveData<String> = _visitStatusReasonFilter


    init {
        _visitStatusReasonFilter.value = "ALL REASON"
        _dateFromFilter.value = DateTimeUtils.getDate()
        _dateToFilter.value = DateTimeUtils.getDate()
        // The reason list loads once and is not held in loadJob, so later calls to loadData never
        // cancel it.
        loadReasonList()
        loadData()
    }

    fun loadData() {
        // Cancellation is cooperative, so the repository call in the old job may still run to the
        // end.
        loadJob?.cancel()
        loadJob = scope.launch {
            val listOutlet = repository.getAllOutletsWithoutOrder(
                dateFromFilterData.value, dateToFilterData.value,
                visitStatusReasonFilterData.value
            )

            // Because of this check, a job cancelled while the query ran does not post, so an
            // older filter's result cannot overwrite a newer one.
            if (isActive) _outletsWithoutVan.postValue(listOutlet)
        }
    }

    private fun loadReasonList() {
        scope.launch {
            val listReason = repository.getAllReason()
            _reasonList.postValue(listReason)
        }
    }


    fun setDateRangeFilter(date1: String, date2: String) {
        _dateFromFilter.value = date1
        _dateToFilter.value = date2
        loadData()
    }

    /**
     * This sets the visit-status reason filter, not a product filter, and then reloads with it.
     */
    fun setProductFilter(filter: String) {
        _visitStatusReasonFilter.value = filter
        loadData()
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
