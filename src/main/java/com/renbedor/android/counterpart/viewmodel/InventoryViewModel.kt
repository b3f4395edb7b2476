/*
 * Pages a user's inventories for an optional branch and date from the counterpart API, posting
 * each page's list and any error text to LiveData. loadMore advances pageNumber and calls
 * loadInventories, which cancels any request still running and launches the new one on an IO
 * coroutine. The request sends the stored company id and decrypted username but no password.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.Inventory
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class InventoryViewModel(app: Application) : AndroidViewModel(app) {
    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences: SharedPreferences = app.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var inventories: MutableLiveData<ArrayList<Inventory>>
    var errorHandler: MutableLiveData<String>
    /**
     * Stays true from construction until the first response or failure, which blocks loadMore
     * until then.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    fun loadInventories(user: Users, branch: Branch?, date: String) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        job.cancelChildren()
        scopeIO.launch {
            try {
                // A null decrypted username throws inside try and is handled like any other
                // failure.
                val response = apiService.getCounterpartInventories(companyId, username!!, user.username ?: "", branch?.branchCode ?: "", date, pageNumber)
                if (response.isSuccessful) {
                    // totalPage 0 from a missing body ends paging, since loadMore then never
                    // passes pageNumber < totalPage.
                    totalPage = response.body()?.totalPage ?: 0
                    inventories.postValue(response.body()?.inventories)

                    // A failed page also clears isLoading and steps pageNumber back, so the next
                    // loadMore asks for it again.
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                    isLoading = false
                    if (pageNumber > 1) pageNumber--
                }
            } catch (e: Exception) {
                // Rethrown so a request cancelled by a newer call or by onCleared neither posts an
                // error nor steps pageNumber back.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
                isLoading = false
                if (pageNumber > 1) pageNumber--
            }
        }
    }

    fun loadMore(itemCount: Int, user: Users, branch: Branch?, date: String) {
        // Requires itemCount of at least pageNumber * 20: with pageNumber 2 and totalPage 4, 40
        // items trigger page 3.
        if (itemCount >= pageNumber * 20 && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber += 1
            loadInventories(user, branch, date)
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    init {
        inventories = MutableLiveData()
        errorHandler = MutableLiveData()
    }
}
