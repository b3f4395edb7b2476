/*
 * Holds the filter and paging state for a paged sales volume list and exposes the current page
 * through salesVolumeData. The setters change a filter, and some also reset to page one and call
 * loadData. loadData passes all current values to the repository, which calls back into this view
 * model with the result. pageNumber is the page being requested and loadedPage is the last page
 * that loaded, so a failed request rolls pageNumber back.
 */
package com.renbedor.android.plan.plan_sales_volume

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.plan.plan_sales_volume.model.SalesVolumeItem
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlanSalesVolumeViewModel(application: Application) : AndroidViewModel(application), PlanSalesVolumeRepository.SalesVolumeCallback {

    private val apiService = APIClient.getApiService()
    private val repository = PlanSalesVolumeRepository(this)
    private val job = Job()

    private val salesVolume = MutableLiveData<List<SalesVolumeItem>>()
    val salesVolumeData: LiveData<List<SalesVolumeItem>>
        get() = salesVolume

    var isVisible = false

    private val pref = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * companyId and username are read once at construction, so later preference changes are not
     * seen by this instance.
     */
    private val companyId = pref.getString("company_id", "")!!
    private val username = AesHelper.decrypt(pref.getString("username", null))
    val applications = application

    var branchCode: String? = null
    val dateFilter = MutableLiveData(Date())
    val searchFilter = MutableLiveData<String>("Account")
    val searchValue = MutableLiveData<String>("")
    var pageNumber = 1
    var totalPage = 0
    private var loadedPage = 1

    fun loadData() {
        // The coroutine only enqueues the Retrofit call. On Android, Retrofit delivers callbacks
        // on the main thread, which the LiveData assignment in onDownloadSuccess needs.
        CoroutineScope(Dispatchers.IO + job)
            .launch {
                repository.getSalesVolumePerformance(
                    apiService,
                    companyId,
                    username,
                    branchCode ?: "",
                    DateTimeUtils.parseMonthAndYear(dateFilter.value),
                    searchFilter.value ?: "Account",
                    searchValue.value ?: "",
                    pageNumber
                )
            }
    }

    override fun onDownloadSuccess(_salesVolume: List<SalesVolumeItem>, totalPageValue: Int) {
        totalPage = totalPageValue
        // For example, moving from page 2 to 3 and succeeding sets loadedPage to 3. A failure
        // instead resets pageNumber to 2.
        loadedPage = pageNumber
        salesVolume.value = _salesVolume
    }

    /**
     * Errors are logged and pageNumber goes back to the page of the shown list. salesVolumeData keeps its previous list.
     */
    override fun onDownloadUploadError(throwable: Throwable) {
        throwable.printStackTrace()
        pageNumber = loadedPage
    }

    fun setDateFilter(date: Date?) {
        dateFilter.value = date
        pageNumber = 1
        loadData()
    }

    fun setSearchFilter(search: String?) {
        // This neither reloads nor resets the page; the new filter takes effect on the next
        // loadData.
        searchFilter.value = search
    }

    fun setSearchValue(text: String) {
        searchValue.value = text
        pageNumber = 1
        loadData()
    }

    fun onPageClicked(count: Int) {
        // count is a signed step, so -1 from page 2 requests page 1. It is not checked against
        // totalPage here.
        pageNumber += count
        loadData()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops any launched coroutine that has not yet run.
        job.cancel()
    }
}
