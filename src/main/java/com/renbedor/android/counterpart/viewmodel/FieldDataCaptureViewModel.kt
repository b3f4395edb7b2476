/*
 * Fetches field data captures for a user, optional branch and date from the counterpart API one
 * page at a time, posting each page's list and any error text to LiveData. loadMore advances
 * pageNumber and calls loadData, which launches the request on an IO coroutine; isLoading,
 * pageNumber and totalPage are shared by both, and pageFailed rolls the page back on error.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.FieldDataCapture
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

class FieldDataCaptureViewModel (app: Application) : AndroidViewModel(app) {
    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences: SharedPreferences = app.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var fieldDataCaptures: MutableLiveData<ArrayList<FieldDataCapture>>
    var errorHandler: MutableLiveData<String>
    /**
     * Starts true, so loadMore does nothing until the first loadData finishes, successfully or
     * not.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    fun loadData(user: Users, branch: Branch?, date: String) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        job.cancelChildren()
        scopeIO.launch {
            try {
                // A null decrypted username or password throws here, inside try, so it ends in the
                // catch branch like a network error.
                val response = apiService.getCounterpartFdc(companyId, username!!, password!!, user.username ?: "", branch?.branchCode ?: "", date, pageNumber)
                if (response.isSuccessful) {
                    totalPage = response.body()?.totalPage ?: 0
                    fieldDataCaptures.postValue(response.body()?.captures)

                    // A response clears isLoading; a failed page is requested again by the next
                    // loadMore.
                    isLoading = false
                } else {
                    pageFailed()
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Rethrown so a request cancelled by a newer loadData or by onCleared is not
                // counted as a failed page.
                if (e is CancellationException) throw e
                pageFailed()
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(itemCount: Int, user: Users, branch: Branch?, date: String) {
        // Example: with pageNumber 1 and totalPage 3, 20 shown items pass the check and page 2 is
        // requested; the next call then needs at least 40 items.
        if (itemCount >= pageNumber * 20 && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber += 1
            loadData(user, branch, date)
        }
    }

    private fun pageFailed() {
        isLoading = false
        // Never steps below 1, so a failed first page is retried as page 1.
        if (pageNumber > 1) pageNumber -= 1
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    init {
        fieldDataCaptures = MutableLiveData()
        errorHandler = MutableLiveData()
    }
}
