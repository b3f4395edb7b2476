/*
 * Fetches counterpart bookings from the API one page at a time and publishes them through
 * LiveData. loadBooking reads the stored company id and the decrypted username, cancels any
 * running request, and starts a new one on an IO scope. Results go to inventories and error
 * messages go to errorHandler. loadMore advances pageNumber before calling loadBooking, and
 * pageFailed can roll that step back. pageNumber, totalPage and isLoading are read and written
 * both by the caller and by the coroutine.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Booking
import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BookingViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.apiService
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var isLoading = true
    var pageNumber = 1
    var totalPage = 1

    var inventories = MutableLiveData<ArrayList<Booking>>()
    var errorHandler = MutableLiveData<String>()

    fun loadBooking(user: Users, branch: Branch?, date: String) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        // Only the latest call can post results because the earlier request is cancelled here.
        // page records the requested number now, so a later failure can be matched against it.
        job.cancelChildren()
        val page = pageNumber
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartBooking(
                    companyId,
                    username!!,
                    user.username ?: "",
                    branch?.branchCode ?: "",
                    date,
                    pageNumber
                )

                if (response.isSuccessful) {
                    // If the body is missing, totalPage becomes 0, so loadMore's pageNumber <
                    // totalPage check fails and paging stops.
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.transactions)
                    isLoading = false
                }else {
                    pageFailed(page)
                    errorHandler.postValue(response.errorBody()?.string())
                }
            }catch (e: Exception) {
                // A cancelled request, such as one stopped by cancelChildren above, is rethrown,
                // so it neither reports an error nor rolls back the page.
                if (e is CancellationException) throw e
                pageFailed(page)
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(currentItem: Int, user: Users, branch: Branch?, date: String) {
        // Assumes 20 items per page: with pageNumber 2, the next page is requested once the view
        // reaches item 40. isLoading blocks a second request until the current one finishes.
        if (currentItem >= (20 * pageNumber) && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber += 1

            loadBooking(user, branch, date)
        }
    }

    private fun pageFailed(page: Int) {
        // Example: page 3 fails while pageNumber is still 3, so pageNumber returns to 2 and the
        // next loadMore asks for page 3 again. If a newer call has already moved pageNumber, it is
        // left unchanged. Page 1 is never decremented.
        if (page > 1 && pageNumber == page) pageNumber = page - 1
        isLoading = false
    }

    override fun onCleared() {
        super.onCleared()

        // This cancels the parent job itself, so scopeIO cannot launch anything afterwards.
        job.cancel()
    }
}
