/*
 * Fetches counterpart notes one page at a time on an IO coroutine scope and publishes each page,
 * or an error message, through LiveData. loadNotes reads the stored credentials, cancels any
 * request still running and asks for the current pageNumber. loadMore advances pageNumber and
 * calls loadNotes only when the list is full and more pages remain. isLoading, pageNumber and
 * totalPage are shared by both methods and the coroutine, and onCleared cancels the job.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.NoteTask
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class NotesViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job: CompletableJob = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    //Request
    var isLoading = true
    /**
     * pageNumber is 1-based and is sent as is. isLoading starts true, so loadMore does nothing
     * until the first response has arrived.
     */
    var pageNumber = 1
    var totalPage = 1

    var notesTasks: MutableLiveData<ArrayList<NoteTask>> = MutableLiveData()
    var errorHandler: MutableLiveData<String?> = MutableLiveData()

    fun loadNotes(user: Users, branch: Branch?, dateFrom: String, dateTo: String) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val company_id = sharedPreferences.getString("company_id", "")!!

        // Only the children are cancelled, so scopeIO stays usable for the launch below.
        // job.cancel in onCleared ends the scope for good.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartNotes(
                    company_id,
                    username!!,
                    user.username ?: "",
                    branch?.branchCode ?: "",
                    dateFrom,
                    dateTo,
                    pageNumber
                )

                if (response.isSuccessful) {
                    // A null body gives 0, so pageNumber < totalPage fails in loadMore and paging
                    // stops.
                    totalPage = response.body()?.totalPage ?: 0
                    // This posts just this page's notes, not a merged list. postValue is used
                    // because this runs on an IO thread.
                    notesTasks.postValue(response.body()?.notes)
                    // A failed page also clears isLoading and steps pageNumber back, so the next
                    // loadMore asks for it again.
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                    isLoading = false
                    if (pageNumber > 1) pageNumber--
                }

            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelChildren and onCleared stop the coroutine
                // instead of showing up in errorHandler.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
                isLoading = false
                if (pageNumber > 1) pageNumber--
            }
        }
    }

    fun loadMore(itemCount: Int, user: Users, branch: Branch?, dateFrom: String, dateTo: String) {
        // On page 2, for example, this fires only once itemCount reaches 40, no request is in
        // flight and totalPage is above 2.
        if (itemCount >= pageNumber * 20 && !isLoading && pageNumber < totalPage) {
            // The flag is set before the launch so repeated scroll callbacks can't step pageNumber
            // twice for one request.
            isLoading = true
            pageNumber += 1
            loadNotes(user, branch, dateFrom, dateTo)
        }
    }

    override fun onCleared() {
        super.onCleared()

        job.cancel()
    }
}
