/*
 * Loads a paged list of support tickets for the stored user and company, and publishes each
 * fetched page to ticketList on the main thread. loadTickets sends the request on an IO coroutine.
 * loadMore advances pageNumber and calls loadTickets again. resetPager returns paging to the first
 * page before a new search. Both scopes share one Job, so onCleared stops every pending request
 * and main-thread update.
 */
package com.renbedor.android.help_center.view_model

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.help_center.model.Ticket
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

class TicketListViewModel(application: Application): AndroidViewModel(application) {
    private var isLoading = false
    private var pageCount = 0
    private val apiService: APIService = APIClient.getApiService()

    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    /**
     * The main-thread scope applies LiveData values and paging flags; the IO scope runs the
     * network call.
     */
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    val ticketList = MutableLiveData<List<Ticket>>()
    private var searchValue: String = ""
    private var pageNumber = 1

    fun loadTickets(searchValue: String = "") {
        this.searchValue = searchValue
        // The stored username is encrypted and is decrypted here before it is sent.
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            try {
                val response = apiService.getTickets(companyId, username!!, searchValue, pageNumber)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // totalPage from the response bounds later loadMore calls.
                        pageCount = it.totalPage
                        scopeMainThread.launch {
                            // Each response replaces the list with that page's tickets rather than
                            // appending them.
                            ticketList.value = it.tickets
                            isLoading = false
                        }
                    }
                } else {
                    // isLoading is true only when loadMore bumped pageNumber, so that step is
                    // undone; a failed page 2 returns pageNumber to 1 and a retry asks for page 2
                    // again.
                    scopeMainThread.launch { if (isLoading) pageNumber--; isLoading = false }
                    Log.v("TicketListVM", response.errorBody()!!.string())
                }
            } catch (e: IOException) {
                scopeMainThread.launch { if (isLoading) pageNumber--; isLoading = false }
                Log.v("TicketListVM", e.toString())
            }
        }
    }

    fun hasMoreData(): Boolean {
        // pageCount stays 0 until a response arrives, so this is false before the first successful
        // load.
        return pageNumber < pageCount
    }

    fun loadMore(itemCount: Int) {
        // Pages hold 20 items; request the next one once all loaded items are shown
        if (itemCount >= (pageNumber * 20)) {
            // isLoading blocks a second request until a page is posted or fails. The pageCount
            // check stops at the last page.
            if (!isLoading && pageNumber < pageCount) {
                isLoading = true
                pageNumber++
                loadTickets(searchValue)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun resetPager() {
        // Setting pageCount to 0 blocks loadMore until the next response sets the real total.
        pageNumber = 1
        pageCount = 0
    }
}
