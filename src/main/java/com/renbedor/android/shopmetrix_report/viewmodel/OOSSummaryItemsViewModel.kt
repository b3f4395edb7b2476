/*
 * Fetches the items of one out-of-stock summary, chosen by transactionId, page by page for the
 * stored company id. Each page is posted to inventories and failures go to errorHandler. loadMore
 * requests the next page under the same guards as the other report screens. Here a new load does
 * not cancel an earlier one.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.shopmetrix_report.model.OutOfStockSummaryItems

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OOSSummaryItemsViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService : APIService = APIClient.apiService
    private val sharedPreferences : SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Must be set before loadInventoryItems is called. Otherwise the request is sent with an empty
     * id.
     */
    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1
    var isLoading = true

    var inventories = MutableLiveData<ArrayList<OutOfStockSummaryItems>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventoryItems() {

        val companyId = sharedPreferences.getString("company_id", "")!!

        // No cancelChildren here, so a second call can run alongside one already running.
        scopeIO.launch {
            try {

                val response = apiService.getShopmetrixReportOOSSummaryItems( companyId, transactionId, pageNumber)
                if (response.isSuccessful) {
                    totalPage = response.body()?.totalPage ?: 0
                    // Cleared before the post, so loadMore can accept the next request as soon as
                    // observers see this page.
                    isLoading = false
                    inventories.postValue(response.body()?.items)
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Any exception, cancellation included, is caught here and posted as an error
                // message.
                errorHandler.postValue(e.message)
                e.printStackTrace()
            }
        }
    }

    fun loadMore(itemCount: Int) {
        // Example: itemCount 40 on page 2 with totalPage 5 triggers page 3, while itemCount 39
        // does not.
        if (itemCount >= 20 * pageNumber && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber += 1
            loadInventoryItems()
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
