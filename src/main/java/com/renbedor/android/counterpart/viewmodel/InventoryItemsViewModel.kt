/*
 * Loads one page of inventory items for transactionId and pageNumber from the counterpart API on
 * an IO coroutine, posting the list or the error text to LiveData. It has no paging logic of its
 * own: callers set transactionId and pageNumber before each loadInventoryItems call, and totalPage
 * tells them how far to go.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.InventoryItem
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InventoryItemsViewModel(app: Application) : AndroidViewModel(app) {
    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences: SharedPreferences = app.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var transactionId = ""
    var pageNumber = 1
    var totalPage = 1
    var inventories: MutableLiveData<ArrayList<InventoryItem>>
    var errorHandler: MutableLiveData<String>

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    fun loadInventoryItems() {
        val companyId = sharedPreferences.getString("company_id", "")!!
        scopeIO.launch {
            try {
                // transactionId and pageNumber are read when the coroutine runs, not when
                // loadInventoryItems is called.
                val response = apiService.getCounterpartInventoryItems(companyId, transactionId, pageNumber)
                if (response.isSuccessful) {
                    // A missing body sets totalPage to 0; on an error response or exception
                    // totalPage keeps its previous value.
                    totalPage = response.body()?.totalPage ?: 0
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

    override fun onCleared() {
        super.onCleared()
        // Cancels any request still running when the ViewModel is discarded.
        job.cancel()
    }

    init {
        inventories = MutableLiveData()
        errorHandler = MutableLiveData()
    }
}
