/*
 * Fetches one subordinate's notes for a chosen date from the API page by page and publishes each
 * page through notesTasks, with failures going to errorHandler. loadNotes reads the stored
 * credentials, cancels any request still running and starts a new one on the IO scope. loadMore
 * advances pageNumber and calls loadNotes as the list fills. isLoading, pageNumber and totalPage
 * are shared by both methods and the coroutine, and onCleared cancels the scope's job.
 */
package com.renbedor.android.subordinate_view.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.subordinate_view.SubordinateTeamObject
import com.renbedor.android.subordinate_view.SubordinateUserObject
import com.renbedor.android.subordinate_view.model.Notes
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class NotesSubordinateViewModel(application: Application) : AndroidViewModel(application) {

    var userTeam: SubordinateUserObject? = null
    var teamObject: SubordinateTeamObject? = null

    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences =
        application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job: CompletableJob = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Starts true, so loadMore does nothing until the first response or failure clears it.
     */
    var isLoading = true
    var pageNumber = 1
    /**
     * Set again by every successful response; a missing body sets it to 0, which blocks loadMore.
     */
    var totalPage = 1
    var selectedDate: String = DateTimeUtils.getDate()

    var notesTasks: MutableLiveData<ArrayList<Notes>> = MutableLiveData()
    var errorHandler: MutableLiveData<String> = MutableLiveData()

    fun loadNotes() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!
        val subName = userTeam?.username ?: ""

        // Drops any earlier request still in flight, so only the latest page request can post.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getSubordinateNotes(companyId, username!!, subName, selectedDate, pageNumber)
                if (response.isSuccessful) {
                    val result = response.body()
                    totalPage = result?.totalPage ?: 0
                    // Each post carries only the notes of the page just fetched, not earlier
                    // pages.
                    notesTasks.postValue(result?.notes)
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                    isLoading = false
                    // Steps back the page that loadMore advanced, so the next loadMore asks for
                    // the same page again; it never goes below 1.
                    if (pageNumber > 1) pageNumber--
                }
            } catch (e: Exception) {
                // Rethrown so cancellation from cancelChildren or onCleared ends the coroutine
                // instead of being posted as an error.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
                isLoading = false
                if (pageNumber > 1) pageNumber--
            }
        }
    }

    fun loadMore(itemCount: Int) {
        // Pages hold 20 items; request the next one once the current pages are filled
        if (itemCount >= pageNumber * 20 && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber++
            loadNotes()
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
