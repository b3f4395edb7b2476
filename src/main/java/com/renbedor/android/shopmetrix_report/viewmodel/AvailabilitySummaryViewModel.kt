/*
 * Loads one page of availability summaries for a branch and date, using the company_id from shared
 * preferences, and posts the result to inventories or an error text to errorHandler. Each call to
 * loadInventories first cancels the job's running children, so only the latest request can post. A
 * null branch or date is sent as an empty string. loadMore pages forward with the same 20-per-page
 * rule, and onCleared cancels the job.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.shopmetrix_report.model.AvailabilitySummary
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class AvailabilitySummaryViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.getApiService()
    private val sharedPreferences =
        application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    private val scopeIO = CoroutineScope(Dispatchers.IO + job)

    var isLoading = true
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<AvailabilitySummary>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventories(branch: Branch?, date: Date?) {
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Without this, a slower earlier request could post stale results after a newer one.
        job.cancelChildren()
        scopeIO.launch {
            try {

                val response = apiService.getShopmetrixReportAvailabilitySummary(
                    companyId,
                    branch?.branchCode ?: "",
                    date?.date ?: "",
                    pageNumber
                )
                if (response.isSuccessful) {
                    totalPage = response.body()?.totalPage ?: 0
                    // Each page replaces the LiveData value rather than adding to it, so observers
                    // must join pages themselves.
                    inventories.postValue(response.body()?.inventories)
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Rethrown so that a cancelled request, such as one stopped by cancelChildren
                // above, ends quietly instead of posting an error.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(itemCount: Int, branch: Branch?, date: Date?){
        if (itemCount >= pageNumber*20 && !isLoading){
            if (pageNumber < totalPage){
                isLoading = true
                pageNumber += 1
                loadInventories(branch, date)
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
