/*
 * Fetches one page of competitor price items for a transaction on an IO coroutine and publishes
 * the result through LiveData. Callers set transactionId and pageNumber before calling
 * loadInventoryItems, and the company id is read from shared preferences on each call. A
 * successful response updates totalPage and posts the items, an HTTP error posts the error body
 * text, and a thrown exception posts its message to errorHandler.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.shopmetrix_report.model.CompetitorPriceItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompetitorPriceItemsViewModel(application: Application): AndroidViewModel(application) {
    private val apiService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    /**
     * Every launch is a child of job, so the single cancel in onCleared stops any request still
     * running.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<CompetitorPriceItems>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventoryItems(){
        val companyId = sharedPreferences.getString("company_id", "")!!
        scopeIO.launch {
            try{
                val response = apiService.getShopmetrixReportCompetitorPriceItems(companyId, transactionId, pageNumber)
                if(response.isSuccessful){
                    // A null body or a missing totalPage gives 0, and then inventories receives
                    // null.
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.items)

                }else{
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                errorHandler.postValue(e.message)
                e.printStackTrace()
            }
        }
    }
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
