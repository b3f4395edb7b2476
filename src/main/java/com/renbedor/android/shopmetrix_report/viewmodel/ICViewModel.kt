/*
 * Loads inventory report rows for the company id kept in preferences, filtered by branch and date,
 * a page at a time on an IO coroutine. The rows go to inventories and failures go to errorHandler.
 * loadMore raises pageNumber and calls loadInventories again, and each new call cancels any call
 * still running, so only the latest page is posted. A null branch or date is sent as an empty
 * string.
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
import com.renbedor.android.shopmetrix_report.model.Inventory

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class ICViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService : APIService = APIClient.apiService
    private val sharedPreferences : SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Guards loadMore against stacking requests. It stays true until a successful response
     * arrives, including after an error.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1

    var inventories = MutableLiveData<ArrayList<Inventory>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventories(branch: Branch?, date: Date?) {

        val companyId = sharedPreferences.getString("company_id", "")!!

        // Runs before launch, so only the earlier coroutines are cancelled and not the one about
        // to start.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val branchCode = branch?.branchCode ?: ""
                val reportDate = date?.date ?: ""

                val response = apiService.getShopmetrixReportInventories( companyId, branchCode, reportDate, pageNumber)
                if (response.isSuccessful) {
                    // If the body is null, totalPage becomes 0 and no further pages are requested.
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.inventories)
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Rethrows cancellation so that a load replaced by a newer call posts no error
                // message.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(itemCount: Int, branch: Branch?, date: Date?) {
        // With pageNumber 1, at least 20 items must be shown and totalPage must be above 1 before
        // page 2 loads.
        if (itemCount >= 20 * pageNumber && !isLoading && pageNumber < totalPage) {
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
