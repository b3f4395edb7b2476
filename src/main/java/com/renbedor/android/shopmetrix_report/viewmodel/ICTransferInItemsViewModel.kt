/*
 * Fetches the items of one inbound transfer a page at a time on an IO coroutine, posting each page
 * to inventories and any failure text to errorHandler. transactionId must be set before the first
 * loadInventoryItems. loadMore advances pageNumber only after the previous fetch has finished and
 * the shown list fills every loaded page.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.shopmetrix_report.model.ICTransferInItems

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ICTransferInItemsViewModel(application: Application) : AndroidViewModel(application) {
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
     * Starts true so loadMore does nothing until the first fetch ends. The finally block clears it
     * after success, an error response or an exception alike.
     */
    var isLoading = true
    var inventories = MutableLiveData<ArrayList<ICTransferInItems>>()
    var errorHandler = MutableLiveData<String?>()

    fun loadInventoryItems() {
        val companyId = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            try {
                val response = apiService.getShopmetrixReportInventoryTransferInItems(
                    companyId,
                    transactionId,
                    pageNumber
                )

                if (response.isSuccessful) {
                    // A missing body gives 0, which makes pageNumber < totalPage false and stops
                    // further paging.
                    totalPage = response.body()?.totalPage ?: 0
                    // Posts only this page's items, not a merged list.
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
        // Assumes 20 items per page: with pageNumber 2 and totalPage 3, 40 shown items fetch page
        // 3, while 39 do nothing.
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
        job.cancel()
    }
}
