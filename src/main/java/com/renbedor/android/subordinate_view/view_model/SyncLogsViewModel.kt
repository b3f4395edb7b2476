/*
 * Fetches one subordinate's sync logs from the API on an IO coroutine and publishes either the
 * list or an error text through LiveData. Credentials and company id come from the "renbedor"
 * shared preferences, the subordinate from userTeam and the day from date, so callers set userTeam
 * and date before calling getSyncLogs (loadSyncLogs from Java). Every request runs under job,
 * which onCleared cancels.
 */
package com.renbedor.android.subordinate_view.view_model

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.subordinate_view.SubordinateTeamObject
import com.renbedor.android.subordinate_view.SubordinateUserObject
import com.renbedor.android.subordinate_view.model.SyncLog
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subordinate Sync Logs View Model
 */
class SyncLogsViewModel(application: Application)
    : AndroidViewModel(application) {

    /**
     * For API Service
     */
    private val apiService = APIClient.apiService

    /**
     * For Shared Preferences
     */
    private val sharedPreferences = application
        .getSharedPreferences(
            "renbedor",
            Context.MODE_PRIVATE
        )

    /**
     * For Coroutine Scope
     */
    private val job = Job()

    /**
     * For Coroutine Scope IO
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Sent as the date parameter of the request; reassign it before getSyncLogs to query another
     * date.
     */
    var date: String = DateTimeUtils.getDate()
    /**
     * Set with postValue because the write happens on an IO thread; a successful response with no
     * body posts null.
     */
    var syncLogs = MutableLiveData<ArrayList<SyncLog>>()
    /**
     * Receives the server's error body text or an exception message, either of which can be null.
     */
    var errorHandler = MutableLiveData<String>()

    var teamObject: SubordinateTeamObject? = null
    /**
     * Supplies the subordinate's username and online id; if it is null, both are sent as empty
     * strings.
     */
    var userTeam: SubordinateUserObject? = null


    /**
     * The syncLogs property already compiles to a JVM getSyncLogs() getter, so this function needs
     * a different JVM name to avoid a signature clash.
     */
    @JvmName("loadSyncLogs")
    fun getSyncLogs() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        val subUsername = userTeam?.username ?: ""

        // An onlineId of 42 is sent as "42".
        val subId = userTeam?.onlineId?.toString() ?: ""
        val syncType = 1

        scopeIO.launch {
            try {
                // The !! checks run inside try, so a null username or password ends up in
                // errorHandler instead of crashing the app.
                val response = apiService.getSubordinateSyncLogs(companyId, username!!, password!!, subUsername, subId, date, syncType)

                if(response.isSuccessful) {
                    syncLogs.postValue(response.body()?.syncLogs)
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
        // Cancels everything launched in scopeIO, so no request outlives the ViewModel.
        job.cancel()
    }
}
