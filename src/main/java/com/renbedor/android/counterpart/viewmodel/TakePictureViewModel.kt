/*
 * Loads counterpart take-picture inventory records from the API service one page at a time and
 * posts each page to inventories, or the failure message to errorHandler. On every call,
 * loadInventories reads the stored username and password, passes both through AesHelper.decrypt,
 * and reads the company id. loadMore advances pageNumber and calls loadInventories again. Requests
 * share one IO scope that is tied to the view model's job.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.TakePicture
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

class TakePictureViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService = APIClient.apiService
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * Starts true, which blocks loadMore until the first loadInventories call has either posted
     * data or failed.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<TakePicture>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventories(user: Users, branch: Branch?, date: String) {
        val signature = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val session = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Drops any unfinished request, so only the latest call's result reaches inventories.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartTakePicture(
                        companyId, signature!!, session!!, user.username
                        ?: "", branch?.branchCode ?: "", date, pageNumber
                )
                if (response.isSuccessful) {
                    val picture = response.body()
                    // With no body, totalPage becomes 0, which stops loadMore from requesting more
                    // pages.
                    totalPage = picture?.totalPage ?: 0
                    // Posts only this page's list; earlier pages are not merged here.
                    inventories.postValue(picture?.pictures)
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                    isLoading = false
                    // Rolls back the page increment, so if page 3 fails, pageNumber returns to 2
                    // and the next loadMore asks for page 3 again.
                    if (pageNumber > 1) pageNumber--
                }
            } catch (e: CancellationException) {
                // Rethrows cancellation instead of reporting it through errorHandler.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                errorHandler.postValue(e.message)
                isLoading = false
                if (pageNumber > 1) pageNumber--
            }
        }
    }

    fun loadMore(itemCount: Int, user: Users, branch: Branch?, date: String) {
        // A new page is wanted only once the list holds at least pageNumber × 20 items: on page 1,
        // itemCount 20 triggers page 2.
        if (!(itemCount < (pageNumber * 20))) {
            if (!isLoading && pageNumber < totalPage) {
                isLoading = true
                pageNumber++
                loadInventories(user, branch, date)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job stops any running request and keeps any later launch in
        // scopeIO from running.
        job.cancel()
    }
}
