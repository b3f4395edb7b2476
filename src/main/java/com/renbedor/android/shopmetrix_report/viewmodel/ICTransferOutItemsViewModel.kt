/*
 * Fetches the items of one outbound transfer page by page on an IO coroutine. Each successful page
 * is posted to inventories, and error text goes to errorHandler. transactionId must be set before
 * loadInventoryItems. loadMore fetches the next page only after the last fetch has finished and
 * the list covers every loaded page.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.shopmetrix_report.model.ICTransferOutItems

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ICTransferOutItemsViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences(
        "renbedor",
        Context.MODE_PRIVATE
    )
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1
    /**
     * True from the start so paging waits for the first fetch. The finally block clears it
     * whatever the outcome.
     */
    var isLoading = true
    var inventories = MutableLiveData<ArrayList<ICTransferOutItems>>()
    var errorHandler = MutableLiveData<String?>()

    fun loadInventoryItems() {
        val companyId = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            try {
                val response = apiService.getShopmetrixReportInventoryTransferOutItems(
                    companyId,
                    transactionId,
                    pageNumber
                )

                if (response.isSuccessful) {
                    // A null body yields 0 pages, so loadMore will not request more.
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.items)
                    return@launch
                }

                errorHandler.postValue(response.errorBody()?.string())

            } catch (ex: Exception) {
                errorHandler.postValue(ex.message)
                ex.printStackTrace()
            } finally {
                isLoading = false
            }
        }
    }

    fun loadMore(itemCount: Int) {
        // Pages hold 20 items: at pageNumber 3, 60 shown items and totalPage 5 request page 4, but
        // nothing happens if totalPage is 3.
        if (itemCount >= pageNumber * 20
            && !isLoading
            && pageNumber < totalPage
        ) {
            isLoading = true
            pageNumber++

            loadInventoryItems()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the job and every coroutine launched in scopeIO.
        job.cancel()
    }
}
