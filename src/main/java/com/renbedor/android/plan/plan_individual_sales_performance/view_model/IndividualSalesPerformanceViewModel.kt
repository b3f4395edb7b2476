/*
 * Holds the state of the individual sales performance screen. It reads the stored username
 * (decrypted) and company id, and starts team and target-sales requests through the repository. As
 * the repository's listener, it publishes the results in LiveData for observers. Target sales are
 * paged on two separate tracks, a normal page (currentPageNumber/totalPage) and a load-all page
 * (loadAllDataPageNumber/loadAllDataTotalPage), and each track fills its own LiveData.
 */
package com.renbedor.android.plan.plan_individual_sales_performance.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.plan.plan_individual_sales_performance.model.TargetSalesModel
import com.renbedor.android.plan.plan_individual_sales_performance.model.TeamResponseModel
import com.renbedor.android.plan.plan_individual_sales_performance.repository.IndividualSalesPerformanceRepository
import com.renbedor.android.plan.plan_individual_sales_performance.repository.IndividualSalesPerformanceRepository.TargetSalesPostValue
import com.renbedor.android.util.AesHelper

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IndividualSalesPerformanceViewModel(application: Application) : AndroidViewModel(application), TargetSalesPostValue {

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    /**
     * Passing this makes the ViewModel the receiver of every repository callback.
     */
    val repository = IndividualSalesPerformanceRepository(database, this)
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
    private val companyId = sharedPreferences.getString("company_id", "")

    var isRunning = false
    var selectedTeam = 0
    var isVisible = false
    var header = false
    var currentPageNumber = 1
    var totalPage = 1
    var loadAllDataPageNumber = 1
    var loadAllDataTotalPage = 1
    var remainingSellingDays = 0

    val hasError = MutableLiveData<Throwable>()
    val teamResponse = MutableLiveData<TeamResponseModel>()
    val targetSalesList = MutableLiveData<List<TargetSalesModel>>()
    val allTargetSalesList = MutableLiveData<List<TargetSalesModel>>()
    var selectedTeamCode: String? = ""

    var totalTarget: BigDecimal = BigDecimal.ZERO
    var totalActual: BigDecimal = BigDecimal.ZERO
    var message = ""

    fun loadTeamData() {
        isRunning = true
        // The coroutine only queues the call; the result arrives later through
        // onDownloadTeamSuccessResponse or onDownloadError. isRunning stays true after a team
        // success, because only a target-sales success or an error clears it.
        CoroutineScope(Dispatchers.IO).launch {
            repository.getTeam(username, companyId.toString())
        }
    }

    fun loadALlData() {
        isRunning = true
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the load-all page counter and sets the flag, so the result fills
            // allTargetSalesList and loadAllDataTotalPage.
            repository.getTargetSalesList(username, companyId.toString(), selectedTeamCode, loadAllDataPageNumber, true)
        }
    }

    fun loadData() {
        isRunning = true
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the normal page counter, so the result fills targetSalesList and totalPage.
            repository.getTargetSalesList(username, companyId.toString(), selectedTeamCode, currentPageNumber, false)
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so this callback must be delivered there. The
     * flag echoed from the request decides which page total and which list are updated.
     */
    override fun onDownloadSuccess(targetSalesList: List<TargetSalesModel>?, totalPageValue: Int, loadAllData: Boolean) {
        isRunning = false
        if (loadAllData) {
            this.loadAllDataTotalPage = totalPageValue
            allTargetSalesList.value = targetSalesList
        } else {
            this.totalPage = totalPageValue
            this.targetSalesList.value = targetSalesList
        }
    }

    override fun onDownloadTeamSuccessResponse(response: TeamResponseModel?) {
        teamResponse.value = response
    }

    /**
     * Also receives exceptions thrown while a target-sales response is handled, not only network
     * failures, and clears isRunning either way.
     */
    override fun onDownloadError(throwable: Throwable) {
        hasError.value = throwable
        isRunning = false
    }
}
