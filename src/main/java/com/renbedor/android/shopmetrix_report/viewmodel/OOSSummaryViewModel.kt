/*
 * Fetches pages of an out-of-stock summary for a branch and date on an IO coroutine scope, and
 * publishes the rows or the error text through LiveData. loadInventories reads the company id,
 * cancels any request still running, then asks for the current pageNumber. loadMore moves
 * pageNumber forward and calls it only when the list is full, no load is running and pages remain.
 * isLoading is what gates paging: loadMore sets it, and only a successful response clears it.
 * onCleared cancels the job so no request outlives the model.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.model.OutOfStockSummary

import java.util.ArrayList

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class OOSSummaryViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job: CompletableJob = Job()
    /**
     * Every launch is a child of job, so cancelChildren and cancel both reach running requests.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var isLoading = true
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<OutOfStockSummary>>()
    var errorHandler = MutableLiveData<String?>()

    fun loadInventories(branch: Branch?, date: Date?) {
        // A missing key yields the empty-string default, so the non-null assertion holds.
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Cancel previous operation for new one.
        job.cancelChildren()

        scopeIO.launch {
            try {
                val response = apiService.getShopmetrixReportOOSSummary(
                    companyId,
                    branch?.branchCode ?: "",
                    date?.date ?: "",
                    pageNumber
                )
                if (response.isSuccessful) {
                    val oosSummary = response.body()
                    // A missing body gives totalPage 0, which stops paging because pageNumber < 0
                    // can never be true.
                    totalPage = oosSummary?.totalPage ?: 0
                    inventories.postValue(oosSummary?.inventories)
                    isLoading = false
                } else {
                    // On an error response isLoading stays true, so loadMore will not fire again.
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Rethrown so that a cancellation from cancelChildren is not posted as an error.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(itemCount: Int, branch: Branch?, date: Date?) {
        // 20 items per page
        val maxCount = pageNumber * 20
        if (
            itemCount >= maxCount &&
            !isLoading &&
            pageNumber < totalPage
        ) {
            isLoading = true
            pageNumber += 1
            loadInventories(branch, date)
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
