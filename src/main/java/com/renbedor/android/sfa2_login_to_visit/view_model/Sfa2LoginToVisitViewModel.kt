/*
 * Loads the current user's branch visit list in the background and exposes it, along with visited
 * and unvisited counts and their sum, as LiveData. loadData reads searchParam and type, queries
 * the repository on the IO scope, then posts the list and counts. Both coroutine scopes share one
 * Job, which onCleared cancels. The single-branch lookups call the repository directly on the
 * caller's thread.
 */
package com.renbedor.android.sfa2_login_to_visit.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_login_to_visit.repository.Sfa2LoginToVisitRepository
import com.renbedor.android.util.AesHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Sfa2LoginToVisitViewModel(
    application: Application,
    var repository: Sfa2LoginToVisitRepository
) : ViewModel() {

    /**
     * Parent job for both scopes, so a single cancel stops IO work and main-thread posting
     * together.
     */
    private val job: CompletableJob = Job()

    private val scopeMainThread: CoroutineScope = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO: CoroutineScope = CoroutineScope(job + Dispatchers.IO)

    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Read and decrypted once, when the ViewModel is constructed.
     */
    var username: String = AesHelper.decrypt(sharedPreferences.getString("username", null))
    val sfaBranchList: MutableLiveData<ArrayList<Visit>> = MutableLiveData()
    /**
     * Filter passed to getBranchList; set this and searchParam before calling loadData.
     */
    var type = 0
    var searchParam = ""
    private val contactPerson = "contact_person"
    private val imagePath = "image_path"

    fun loadData(){
        scopeIO.launch {
            val array = repository.getBranchList(sharedPreferences, searchParam, type)
            // For example, 5 branches with 3 visited gives totalVisited 3 and totalUnvisited 2.
            val totalVisited = array.count { it.isVisited }
            val totalUnvisited = array.count { it.isVisited == false }
            scopeMainThread.launch {
                sfaBranchList.postValue(array)
                this@Sfa2LoginToVisitViewModel.totalVisited.postValue(totalVisited)
                this@Sfa2LoginToVisitViewModel.totalUnvisited.postValue(totalUnvisited)
            }
        }
    }

    fun getReasons() : Array<String?> = repository.getReasons()

    private val totalVisited = MutableLiveData<Int>()
    val totalVisitedCount: LiveData<Int> = totalVisited

    private val totalUnvisited = MutableLiveData<Int>()
    val totalUnvisitedCount: LiveData<Int> = totalUnvisited

    // Sum of visited and unvisited, updated whenever either source changes
    val totalVisitedUnvisitedCount: LiveData<Int> = MediatorLiveData<Int>().apply {
        // Until the other source has a value, it counts as 0, so visited 3 alone yields 3.
        addSource(totalVisited, Observer { visited -> value = visited + (totalUnvisited.value ?: 0) })
        addSource(totalUnvisited, Observer { unvisited -> value = (totalVisited.value ?: 0) + unvisited })
    }

    /**
     * Uses setValue rather than postValue, so it must be called on the main thread.
     */
    fun visitedUnvisitedCounts(){
        totalVisited.value = repository.getTotalVisited()
        totalUnvisited.value = repository.getTotalUnvisited()
    }

    fun getVisit(branchCode: String): Visit = repository.getVisitData(branchCode)

    fun getLongLat(branchCode: String): Pair<Double, Double> = repository.getLongLat(branchCode)

    /**
     * Passes the column name "image_path" to the generic branch column lookup.
     */
    fun getImagePath(branchCode: String) = repository.getColumnDataFromBranches(branchCode, imagePath)

    fun getContactPerson(branchCode: String) = repository.getColumnDataFromBranches(branchCode, contactPerson)

    override fun onCleared() {
        super.onCleared()
        // Cancels the shared job, which stops any pending loadData coroutines.
        job.cancel()
    }

}
