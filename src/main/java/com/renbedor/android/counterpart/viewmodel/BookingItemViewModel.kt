/*
 * Fetches one page of counterpart booking items on the IO dispatcher and publishes either the
 * items or error text through LiveData for observers. Callers set transactionId and pageNumber
 * before calling loadBookingItems, which reads company_id from shared preferences. Each call
 * cancels requests still running under the shared job, and onCleared cancels the job itself.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.BookingItems
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BookingItemViewModel(application: Application) : AndroidViewModel(application){

    private val apiService: APIService = APIClient.getApiService()

    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1

    var bookingItems = MutableLiveData<ArrayList<BookingItems>>()
    var errorHandler = MutableLiveData<String>()

    fun loadBookingItems() {

        val companyId: String = sharedPreferences.getString("company_id", "")!!

        // Cancels earlier requests but not job itself, so scopeIO can still launch the new one.
        job.cancelChildren()

        scopeIO.launch {
            try {
                val result = apiService.getCounterpartBookingItems(companyId, transactionId, pageNumber)
                if (result.isSuccessful) {
                    // A successful reply without a body sets totalPage to 0 and posts null items.
                    totalPage = result.body()?.totalPage ?: 0
                    bookingItems.postValue(result.body()?.items)
                } else {
                    errorHandler.postValue(result.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Rethrown so a cancelled request ends quietly instead of posting the cancellation
                // as an error.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
                e.printStackTrace()
            }

        }

    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
