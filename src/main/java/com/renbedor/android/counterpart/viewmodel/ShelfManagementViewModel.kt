/*
 * Fetches counterpart shelf-management records from the API service one page at a time and posts
 * each page to shelf, or the failure message to errorHandler. A screen calls loadData for the
 * first page and then loadMore as the list grows. loadMore raises pageNumber and calls loadData
 * again, which reads credentials from shared preferences on every call. All requests run on one IO
 * scope whose job is cancelled in onCleared.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.ShelfManagementInfo
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.AesHelper

import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class ShelfManagementViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService = APIClient.apiService
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * Starts true so loadMore does nothing until the first request has finished, whether it
     * succeeded or failed.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1
    var shelf = MutableLiveData<ArrayList<ShelfManagementInfo>>()
    var errorHandler = MutableLiveData<String>()

    fun loadData(user: Users, branch: Branch?, dateFrom: String, dateTo: String) {
        val signature = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Cancels any request still running before a new one starts, and leaves the scope open for
        // later launches.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartShelfManagement(
                        companyId, signature!!, user.username ?: "", branch?.branchCode
                        ?: "", dateFrom, dateTo, pageNumber
                )
                if (response.isSuccessful) {
                    val counterpart = response.body()
                    // A missing body gives 0, so pageNumber < totalPage in loadMore fails and no
                    // further pages are requested.
                    totalPage = counterpart?.totalPage ?: 0
                    shelf.postValue(counterpart?.shelf)
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                    isLoading = false
                    // Undoes the increment from loadMore, so the next loadMore asks for the same
                    // page again.
                    if (pageNumber > 1) pageNumber--
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled request is not posted to errorHandler as an error.
                throw e
            } catch (e: Exception) {
                errorHandler.postValue(e.message)
                isLoading = false
                if (pageNumber > 1) pageNumber--
            }
        }
    }

    fun loadMore(itemCount: Int, user: Users, branch: Branch?, dateFrom: String, dateTo: String) {
        // Assumes pages of 20 items: with pageNumber 2, page 3 is requested only once itemCount
        // reaches 40.
        if (!(itemCount < (pageNumber * 20))) {
            if (!isLoading && pageNumber < totalPage) {
                isLoading = true
                pageNumber++
                loadData(user, branch, dateFrom, dateTo)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
