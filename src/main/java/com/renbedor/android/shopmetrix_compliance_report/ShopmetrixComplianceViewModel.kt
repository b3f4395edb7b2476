/*
 * Fetches the compliance report and the team and user lists for its filters from the remote API,
 * sending the company id and decrypted credentials from shared preferences on each call. Callers
 * set the public filter and page fields, then call loadData. Teams and report rows are posted from
 * the IO coroutine, users are set on the main thread, and only report failures reach errorReport;
 * the others are only logged.
 */
package com.renbedor.android.shopmetrix_compliance_report

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.shopmetrix_compliance_report.model.BranchReport
import com.renbedor.android.shopmetrix_compliance_report.model.Team
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.google.android.material.switchmaterial.SwitchMaterial

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.IOException

class ShopmetrixComplianceViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.apiService
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Parent of both scopes below, so cancelling it in onCleared stops any request still running
     * in either scope.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Filters start at the "all" sentinels and today's date, and are sent to the API as they
     * stand, sentinel strings included.
     */
    var branchCode: String = SmxComplianceConstant.DEFAULT_ALL_BRANCH
    var accountGroupCode: String = SmxComplianceConstant.DEFAULT_ALL_ACCOUNT_GROUP
    var fromDate: String = DateTimeUtils.getDate()
    var toDate: String = DateTimeUtils.getDate()
    var teamCode: String = SmxComplianceConstant.DEFAULT_ALL_TEAMS
    var user: String = SmxComplianceConstant.DEFAULT_ALL_USERS
    var datePickerMode = 0
    /**
     * Page that loadData requests, counted from 1. Each successful load overwrites totalPages,
     * which becomes 0 when the body or its total is missing.
     */
    var currentPage: Int = 1

    var totalPages: Int = 0

    var teams: MutableLiveData<List<Team>> = MutableLiveData()
    var users: MutableLiveData<List<String>> = MutableLiveData()
    var branchReports: MutableLiveData<ArrayList<BranchReport>> = MutableLiveData()
    var errorReport: MutableLiveData<String> = MutableLiveData()

    fun loadTeams() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val project = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            try {
                val call = apiService.getTeams(project, username!!, password!!)
                if (call.isSuccessful) {
                    val response = call.body()
                    // postValue is used because this runs on an IO thread. A missing body posts
                    // null teams.
                    teams.postValue(response?.teams)
                } else {
                    Log.v("PAO", call.errorBody()!!.string())
                }
            } catch (e: IOException) {
                Log.v("PAO", e.toString())
            }
        }
    }

    fun loadUsers(code: String) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val project = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            // The try wraps only the request, so a network failure is logged and ends the
            // coroutine before any LiveData is touched.
            val call = try {
                apiService.getUsers(project, username!!, password!!, code)
            } catch (e: IOException) {
                Log.v("PAO", e.toString())
                return@launch
            }
            scopeMainThread.launch {
                if (call.isSuccessful) {
                    val response = call.body()
                    users.value = response?.users
                } else {
                    Log.v("PAO", call.errorBody()!!.string())
                }
            }
        }
    }

    fun loadData(switchView: SwitchMaterial) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val project = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            try {
                // currentPage and the filter fields are read here, when the coroutine runs, not at
                // the moment loadData is called.
                val call = apiService.getSmxComplianceReport(
                    currentPage, project, username!!, password!!, accountGroupCode,
                    branchCode, fromDate, toDate, teamCode, user, switchView.getValue()
                )
                if (call.isSuccessful) {
                    val response = call.body()
                    // Set before branchReports is posted, so an observer that reacts to the new
                    // rows sees the matching page count.
                    totalPages = response?.totalPage ?: 0
                    branchReports.postValue(response?.branches)
                } else {
                    // Unlike teams and users, report errors are surfaced to observers. A missing
                    // error body posts null.
                    errorReport.postValue(call.errorBody()?.string())
                }
            } catch (e: IOException) {
                errorReport.postValue(e.message)
            }
        }
    }
}

/**
 * Disabled takes precedence over checked, so a disabled but checked switch gives SWITCH_DISABLED
 * (2). Otherwise checked gives 1 and unchecked gives 0.
 */
fun SwitchMaterial.getValue(): Int {
    return if (!isEnabled) SmxComplianceConstant.SWITCH_DISABLED
    else if (isChecked) SmxComplianceConstant.SWITCH_WITH_REPORT
    else SmxComplianceConstant.SWITCH_NO_REPORT
}
