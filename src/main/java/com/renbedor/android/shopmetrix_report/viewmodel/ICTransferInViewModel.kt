/*
 * Loads the paged list of inbound transfers for an optional branch and date from the API on an IO
 * coroutine, posting each page to inventories and any failure text to errorHandler. Every load
 * first cancels any request still running, so only the latest filter or page can post a result.
 * loadMore takes the branch and date as arguments and moves to the next page once the list reaches
 * the end of the loaded pages.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.model.ICTransferIn

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class ICTransferInViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences(
        "renbedor",
        Context.MODE_PRIVATE
    )
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var isLoading = true
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<ICTransferIn>>()
    var errorHandler = MutableLiveData<String?>()
    var filteredDate = ""
    var filteredBranch = ""

    fun loadInventorySummary(branch: Branch?, date: Date?) {
        val companyId = sharedPreferences.getString("company_id", "")!!

        // Cancels earlier loads without cancelling the job itself, so scopeIO can still launch
        // this one.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getShopmetrixReportInventoriesTransferIn(
                    companyId,
                    branch?.branchCode ?: "",
                    date?.date ?: "",
                    pageNumber
                )

                if (response.isSuccessful) {
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.inventories)
                    // isLoading is cleared only on success. After an error response or an
                    // exception it stays true, and loadMore does nothing until it is reset.
                    isLoading = false
                    return@launch
                }

                errorHandler.postValue(response.errorBody()?.string())

            } catch (ex: Exception) {
                // Rethrown so that a load cancelled by cancelChildren or onCleared ends quietly
                // instead of posting its message as an error.
                if (ex is CancellationException) throw ex
                errorHandler.postValue(ex.message)
            }
        }
    }

    fun loadMore(itemCount: Int, branch: Branch?, date: Date?) {
        // With pageNumber 1, totalPage 4 and 20 items shown, page 2 is requested.
        if (itemCount >= pageNumber * 20
            && !isLoading
            && pageNumber < totalPage
        ) {
            isLoading = true
            pageNumber++

            loadInventorySummary(branch, date)
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
