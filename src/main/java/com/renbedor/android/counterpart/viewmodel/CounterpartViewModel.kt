/*
 * Holds the counterpart screen's selections, which are user, branch, search text and dates, and
 * loads the user list and the paged branch list from the API. Each load reads the company id and
 * the decrypted username from shared preferences and runs on an IO scope tied to job. Results are
 * posted to users or branchResponse, and failures to errorHandler. loadMore decides on paging from
 * the last branchResponse and increments pageNumber before calling getBranches. stopCurrentJob and
 * onCleared stop pending requests.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.BranchesResponseModel
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class CounterpartViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.apiService
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var reloadData = false
    var isLoading = true
    var pageNumber = 1
    var searchParam = ""
    var selectedUser: Users? = null
    var selectedBranch: Branch? = null

    var selectedDate: String = DateTimeUtils.getDate()
    var selectedDateFrom: String = DateTimeUtils.getDate()
    var selectedDateTo: String = DateTimeUtils.getDate()

    var errorHandler = MutableLiveData<String>()
    var users = MutableLiveData<ArrayList<Users>>()
    var branches = MutableLiveData<ArrayList<Branch>>()
    var branchResponse = MutableLiveData<BranchesResponseModel>()

    /**
     * The users property already compiles to a JVM getter named getUsers(), so renaming this
     * function avoids a signature clash.
     */
    @JvmName("loadUsers")
    fun getUsers() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        // Unlike getBranches, this call does not cancel running children first, so it can run
        // alongside a branch request.
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartUsers(companyId, username!!)
                if (response.isSuccessful) {
                    users.postValue(response.body()?.users)
                }else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            }catch (e: Exception) {
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
            }
        }
    }

    @JvmName("loadBranches")
    fun getBranches() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!
        val counterpartUser = selectedUser?.username ?: ""

        // This also cancels a getUsers request that is still running, not only an earlier branch
        // page.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartBranches(
                    companyId,
                    username!!,
                    counterpartUser,
                    searchParam,
                    pageNumber
                )
                if (response.isSuccessful) {
                    // isLoading is cleared only here. After an error or exception it stays true,
                    // and loadMore requests no further pages.
                    isLoading = false
                    branchResponse.postValue(response.body())
                }else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            }catch (e: Exception) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                errorHandler.postValue(e.message)
            }
        }
    }

    fun loadMore(currentItem: Int) {
        if (branchResponse.value != null) {
            val response = branchResponse.value!!
            // Paging uses currentPage from the last response rather than pageNumber. Example: with
            // currentPage 2 and totalPage 5, the next page loads once currentItem reaches 40 and
            // no request is pending.
            if (currentItem >= (20 * response.currentPage) && !isLoading && response.currentPage < response.totalPage) {
                isLoading = true
                pageNumber += 1

                getBranches()
            }
        }
    }

    fun stopCurrentJob() {
        val isActive = job.isActive
        if (isActive) {
            // Cancels only the running coroutines. The parent Job stays active, so later getUsers
            // and getBranches calls still run.
            job.cancelChildren()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This cancels the parent job, after which scopeIO cannot start new coroutines.
        job.cancel()
    }
}
