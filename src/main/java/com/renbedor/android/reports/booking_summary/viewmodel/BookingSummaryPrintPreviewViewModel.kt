/*
 * Loads booking summary rows for a print preview from the repository on an IO coroutine and
 * publishes them through bookingSummaryPrintPreviewData. The coroutine scope is bound to one Job,
 * and onCleared cancels that Job, which also cancels any load still in flight.
 */
package com.renbedor.android.reports.booking_summary.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.reports.booking_summary.model.BookingSummaryPrintPreview
import com.renbedor.android.reports.booking_summary.repository.BookingSummaryPrintPreviewRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookingSummaryPrintPreviewViewModel(application: Application) :
    AndroidViewModel(application) {

    val repository = BookingSummaryPrintPreviewRepository(application)

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private val bookingSummaryForPrintPreview = MutableLiveData<ArrayList<BookingSummaryPrintPreview>>()
    val bookingSummaryPrintPreviewData: LiveData<ArrayList<BookingSummaryPrintPreview>> = bookingSummaryForPrintPreview

    fun loadPrintData(dateFrom: String?, dateTo: String?) {
        scope.launch {
            // postValue is used here because this coroutine runs on an IO thread, where setting
            // LiveData's value directly is not allowed.
            bookingSummaryForPrintPreview.postValue(
                repository.getBookingSummaryForPrintPreview(
                    dateFrom,
                    dateTo
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
