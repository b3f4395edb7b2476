/*
 * Holds a date-filtered booking summary list for one page of 20 rows, along with the total with
 * tax and the page count. Any change to the date filters or the page calls loadData. loadData
 * cancels the previous load, runs three repository queries in parallel on IO, and then publishes
 * the results on the main thread. pageNumber starts at 1, and setDateRangeFilter resets it to 1.
 */
package com.renbedor.android.reports.booking_summary.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.reports.booking_summary.model.BookingSummary
import com.renbedor.android.reports.booking_summary.repository.BookingSummaryRepository
import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookingSummaryViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = BookingSummaryRepository(application)

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Keeps the current load so that a newer request can cancel it, which stops an older result
     * from overwriting a newer one.
     */
    private var loadJob: Job? = null

    // Booking Summary List
    private val bookingSummary = MutableLiveData<ArrayList<BookingSummary>>()
    val bookingSummaryData: LiveData<ArrayList<BookingSummary>> = bookingSummary

    // Filter
    // Date From Filter
    private val dateFromFilter = MutableLiveData<String>()
    val dateFromFilterData: LiveData<String> = dateFromFilter

    // Date To Filter
    private val dateToFilter = MutableLiveData<String>()
    val dateToFilterData: LiveData<String> = dateToFilter

    // Amount with Tax
    private val totalWithTax = MutableLiveData<String>()
    val totalWithTaxData: LiveData<String> = totalWithTax

    // Pagination
    var totalPage = 0

    var pageNumber = 1

    /**
     * The filters must be set before loadData runs, because loadData reads their values.
     */
    init {
        dateFromFilter.value = DateTimeUtils.getDate()
        dateToFilter.value = DateTimeUtils.getDate()
        loadData()
    }

    private fun loadData() {
        loadJob?.cancel()
        loadJob = scope.launch {
            // Converts the 1-based page into a row offset, for example page 3 gives (3 - 1) * 20 =
            // 40.
            val startingIndex = (pageNumber - 1) * 20

            // The three async children run concurrently in the same coroutine, and each one reads
            // the filter values captured at that moment.
            val count = async {
                repository.getCount(
                    dateFromFilter.value,
                    dateToFilter.value
                )
            }
            val twtax = async {
                repository.getTotalWithTax(
                    dateFromFilter.value,
                    dateToFilter.value
                )
            }
            val summary = async {
                repository.getBookingSummary(
                    startingIndex,
                    dateFromFilter.value,
                    dateToFilter.value
                )
            }

            // Switches to Main so that setting value is allowed. totalPage is assigned before the
            // list, so observers of the list already see the matching page count.
            withContext(Dispatchers.Main) {
                totalPage = totalPage(count.await())
                totalWithTax.value = twtax.await()
                bookingSummary.value = summary.await()
            }
        }
    }

    fun setDateRangeFilter(date1: String, date2: String) {
        dateFromFilter.value = date1
        dateToFilter.value = date2

        // Goes back to the first page because the old page number may be beyond the new result
        // range.
        pageNumber = 1

        loadData()
    }

    fun onPageClicked(count: Int) {
        pageNumber += (count)
        loadData()
    }

    /**
     * Rounds the page count up. For example, 45 rows gives 45 / 20 = 2 plus 1 = 3 pages, and 40
     * rows gives exactly 2.
     */
    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        val haveRemainder = if (productCount % 20 == 0) 0 else 1
        return productCount / pagination + haveRemainder
    }

    /**
     * Cancelling the parent job also cancels loadJob, because it was launched as a child of this
     * job's scope.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
