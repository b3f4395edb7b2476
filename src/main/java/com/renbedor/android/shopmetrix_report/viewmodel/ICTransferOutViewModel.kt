/*
 * Fetches transfer-out inventory rows for the stored company, a branch and a date, one page per
 * request on an IO coroutine, and posts them to inventories2 or posts a message to errorHandler.
 * loadMore moves to the next page only when the list already holds the pages fetched so far, no
 * load is running and more pages remain. Starting a new load cancels any load still running.
 * onCleared cancels the shared Job, which stops any request that is still pending.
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
import com.renbedor.android.shopmetrix_report.model.ICTransferOut

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class ICTransferOutViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService : APIService = APIClient.apiService
    private val sharedPreferences : SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Parent of every request coroutine. cancelChildren stops running loads but leaves the scope
     * usable. cancel in onCleared ends the scope for good.
     */
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Starts true, so loadMore does nothing until the first page arrives. It is set back to false
     * only when a response succeeds.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1

    var inventories2 = MutableLiveData<ArrayList<ICTransferOut>>()
    var errorHandler = MutableLiveData<String>()
    var filteredDate: String = ""
    var filteredBranch: String = ""

    fun loadInventorySummary(branch: Branch?, date: Date?) {

        val companyId = sharedPreferences.getString("company_id", "")!!

        job.cancelChildren()
        scopeIO.launch {
            try {
                val branchCode = branch?.branchCode ?: ""
                val date = date?.date ?: ""

                val response = apiService.getShopmetrixReportInventoriesTransferOut( companyId, branchCode, date, pageNumber)
                if (response.isSuccessful) {
                    // A missing body gives 0, so pageNumber < totalPage fails and paging stops.
                    totalPage = response.body()?.totalPage ?: 0
                    // Posts only the rows of the requested page, which replaces the previous value
                    // instead of adding to it.
                    inventories2.postValue(response.body()?.inventories)
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(itemCount: Int, branch: Branch?, date: Date?) {
        // For example, on page 2 the adapter must show at least 40 items and totalPage must be at
        // least 3 before page 3 is requested.
        if (itemCount >= 20 * pageNumber && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber += 1
            loadInventorySummary(branch, date)
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
