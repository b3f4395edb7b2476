/*
 * Loads the competitor price survey one page at a time, filtered by an optional branch and date,
 * and exposes each page through LiveData. loadMore decides when to move to the next page and then
 * calls loadInventories. loadInventories cancels any earlier request before it launches a new one
 * on the IO scope. Because isLoading starts true and only a successful response clears it, paging
 * stays blocked until a page has loaded.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.CompetitorPrice
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class CompetitorPriceViewModel(application: Application): AndroidViewModel(application) {
    private val apiService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Guards loadMore against double requests: it is set true before each page request and cleared
     * only on success, so after an error loadMore will not advance.
     */
    var isLoading = true
    var pageNumber = 1
    var totalPage = 1
    var inventories = MutableLiveData<ArrayList<CompetitorPrice>>()
    var errorHandler = MutableLiveData<String>()

    fun loadInventories(selectedCompetitorBranch: Branch?, selectedCompetitorDate: com.renbedor.android.shopmetrix_report.model.Date?){
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Cancels only the children, so the job stays active for the launch below, and an older
        // request that is still suspended is stopped before it can post over this one.
        job.cancelChildren()
        scopeIO.launch {
            try{
                // fetch the current page of the competitor price survey
                val response = apiService.getShopmetrixReportCompetitorPriceSurvey(companyId,selectedCompetitorBranch?.branchCode ?: "", selectedCompetitorDate?.date ?: "", pageNumber)
                if(response.isSuccessful){
                    totalPage = response.body()?.totalPage ?: 0
                    // Posts only this page's items and replaces the previous value, with no
                    // appending here.
                    inventories.postValue(response.body()?.inventories)
                    isLoading = false
                }else{
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Rethrown so that a request cancelled by a newer call or by onCleared is not
                // reported through errorHandler.
                if (e is CancellationException) throw e
                errorHandler.postValue(e.message)
            }
        }
    }
    fun loadMore(total: Int, selectedCompetitorBranch: Branch?, selectedCompetitorDate: com.renbedor.android.shopmetrix_report.model.Date?) {
        // This assumes 20 items per page. With pageNumber 1 and totalPage 3, a total of 20 passes
        // (20 >= 20) and page 2 is requested, but a total of 19 does not.
        if((total >= pageNumber * 20) && !isLoading && (pageNumber < totalPage)){
            isLoading = true
            pageNumber += 1
            loadInventories(selectedCompetitorBranch, selectedCompetitorDate)
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
