/*
 * Fetches availability summary items for the transaction in transactionId one page at a time,
 * using the company_id kept in shared preferences. loadInventoryItems requests pageNumber on an IO
 * coroutine and posts either the page's items to inventories or an error text to errorHandler.
 * loadMore reads and advances pageNumber, totalPage and isLoading, which that coroutine also
 * writes. onCleared cancels the job along with any request still running.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.shopmetrix_report.model.AvailabilitySummaryItems

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AvailabilitySummaryItemsViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    private val scopeIO = CoroutineScope(Dispatchers.IO + job)

    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1
    var isLoading =true
    var inventories = MutableLiveData<ArrayList<AvailabilitySummaryItems>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventoryItems() {
        val companyId = sharedPreferences.getString("company_id", "")!!
        scopeIO.launch {
            try {
                val response = apiService.getShopmetrixReportAvailabilitySummaryItems(
                    companyId,
                    transactionId,
                    pageNumber
                )
                if (response.isSuccessful) {
                    // A missing body yields 0, so loadMore's pageNumber < totalPage check fails
                    // and paging stops.
                    totalPage = response.body()?.totalPage ?: 0
                    isLoading = false
                    inventories.postValue(response.body()?.items)
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                errorHandler.postValue(e.message)
                e.printStackTrace()
            }
        }
    }

    fun loadMore(itemCount: Int){
        // Assumes 20 items a page: at pageNumber 2 with 40 items shown, page 3 is requested.
        // isLoading starts true and only a successful response clears it.
        if (itemCount >= pageNumber*20 && !isLoading){
            if (pageNumber < totalPage){
                isLoading = true
                pageNumber += 1
                loadInventoryItems()
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
