/*
 * Requests one page of inventory items for the transaction in transactionId, using the company id
 * stored in shared preferences, and reports the outcome through two LiveData fields. Items and
 * totalPage come from a successful response. Failures of either kind end up as text in
 * errorHandler. No previous request is cancelled, so repeated calls can overlap.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.shopmetrix_report.model.InventoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ICItemsViewModel(application: Application): AndroidViewModel(application) {
    private val apiService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<InventoryItem>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventoryItems(){
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Runs on Dispatchers.IO, which is why results are sent with postValue and not setValue.
        scopeIO.launch {
            try{
                val response = apiService.getShopmetrixReportInventoryItems(companyId, transactionId, pageNumber)
                if(response.isSuccessful){
                    // Becomes 0 when the body or its totalPage is missing.
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.items)

                }else{
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Also catches the cancellation thrown when onCleared cancels the job, so that is
                // posted as an error as well.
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
