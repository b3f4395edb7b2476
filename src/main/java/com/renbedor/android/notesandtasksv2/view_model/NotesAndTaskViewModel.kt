/*
 * Fetches branch notes and tasks one page at a time from the remote API on an IO coroutine scope.
 * Each page is published as a list through notesTasks, and any failure text goes through
 * errorHandler. loadNotes reads the stored credentials, cancels any earlier request, fetches the
 * current pageNumber and turns each item into a note row or a task row under a header row.
 * loadMore moves pageNumber forward only when the list has filled the current page and no load is
 * running. isLoading, pageNumber and totalPage are shared by both methods and by their callers.
 */
package com.renbedor.android.notesandtasksv2.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel
import com.renbedor.android.notesandtasksv2.model.NotesModel
import com.renbedor.android.notesandtasksv2.model.TasksModel
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class NotesAndTaskViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * This starts as true, so loadMore does nothing until the first loadNotes clears it.
     */
    var isLoading = true
    var pageNumber = 1
    /**
     * This is replaced by each successful response, and loadMore stops paging once pageNumber
     * reaches it.
     */
    var totalPage = 1

    /**
     * This is the parent of every launched request. cancelChildren drops earlier loads but keeps
     * the scope usable, while cancel in onCleared ends the scope for good.
     */
    private val job: CompletableJob = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var notesTasks = MutableLiveData<ArrayList<NotesAndTasksModel>>()
    var errorHandler = MutableLiveData<String>()

    fun loadNotes(branch: String, dateFrom: String, dateTo: String, sort: String) {
        // The username is stored encrypted and decrypted here. When nothing is stored, decrypt
        // receives an empty string.
        val username = AesHelper.decrypt(
            sharedPreferences.getString(
                "username",
                ""
            )
        )
        val companyId = sharedPreferences.getString("company_id", "")!!

        // Cancelling earlier requests keeps a stale page from posting after a newer one.
        job.cancelChildren()
        scopeIO.launch {
            try {

                val response = apiService.getBranchNoteAndTask(
                    companyId,
                    username!!,
                    branch,
                    dateFrom,
                    dateTo,
                    sort,
                    pageNumber
                )

                if(response.isSuccessful) {
                    // A body without totalPage gives 0, which stops loadMore from asking for more
                    // pages.
                    totalPage = response.body()?.totalPage ?: 0
                    val modifiedData = ArrayList<NotesAndTasksModel>()
                    // The list is built fresh on every call, so each post holds the header plus
                    // only this page's items, not earlier pages.
                    modifiedData.add(NotesAndTasksModel.addHeader("Branch Notes and Tasks"))

                    for(data in response.body()?.notesAndTasks ?: listOf()) {
                        // Type 1 becomes a note and type 2 becomes a task; items of any other type
                        // are dropped. For tasks, status == 1 sets two of the flags.
                        when(data.type) {
                            1 -> {
                                modifiedData.add(
                                    NotesAndTasksModel.addNotes(
                                        NotesModel.addSectionDataV2(
                                            data.id, data.uniqueId, "", data.title, data.body,
                                            data.reminder, data.reminderTime, data.branchCode, data.branchName,
                                            data.accountCode, data.accountName, data.dateSeen,
                                            data.status == 1, data.isPinned == 1, false, data.getAppCreated()
                                        )
                                    )
                                )
                            }
                            2 -> {
                                modifiedData.add(
                                    NotesAndTasksModel.addTasks(
                                        TasksModel.addSectionDataV2(
                                            data.id, data.uniqueId, data.title, data.body, "",
                                            data.reminder, data.reminderTime, data.branchCode, data.branchName,
                                            data.accountCode, data.accountName, data.dateSeen,
                                            data.status == 1, data.isPinned == 1, data.status == 1, false, data.getAppCreated()
                                        )
                                    )
                                )
                            }
                        }
                    }

                    notesTasks.postValue(modifiedData)
                    // A failed page also clears isLoading and steps pageNumber back, so the next
                    // loadMore asks for it again.
                    isLoading = false
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                    isLoading = false
                    if (pageNumber > 1) pageNumber--
                }

            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelChildren and onCleared do not show up as
                // errors in the general catch below.
                throw e
            } catch (e: Exception) {
                errorHandler.postValue(e.message)
                isLoading = false
                if (pageNumber > 1) pageNumber--
            }
        }
    }

    fun loadMore(itemCount: Int, branch: String, dateFrom: String, dateTo: String, sort: String) {

        // The check assumes 20 rows per page. For example, with pageNumber 2, page 3 is requested
        // only once itemCount reaches 40 and only while 2 is below totalPage.
        if(itemCount >= pageNumber * 20 && !isLoading) {
            if(pageNumber < totalPage) {
                isLoading = true
                pageNumber++
                loadNotes(branch, dateFrom, dateTo, sort)
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
