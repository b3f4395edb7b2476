/*
 * Keeps the paging and search state for the mixed-deals screen and loads one page plus the total
 * count on an IO coroutine, posting the results to LiveData. Callers set pageNumber, searchValue
 * and visit and then call loadData. It also runs the qualification check for a list of ordered
 * products and posts the applied deals.
 */
package com.renbedor.android.deals_mixed

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DealsMixedViewModel(application: Application) : AndroidViewModel(application){

    private val dealsMixedModel = DealsMixedModel(application)

    var dealsMixedList = MutableLiveData<List<DealsMixed>>()
    var pageNumber = 1
    var searchValue: String = ""
    var visit: Visit? = null
    private val dealsMixedChecker = DealsMixedChecker()
    var appliedDealsMixed = MutableLiveData<List<AppliedDealsMixed>>()
    var totalPage = 0
    private var loadJob: Job? = null

    fun loadData() {
        // Cancelling the previous load and checking isActive before posting stops an older, slower
        // query from overwriting a newer page.
        loadJob?.cancel()
        // These values are copied so that field changes made while the query runs cannot mix into
        // it.
        val page = pageNumber
        val search = searchValue
        val currentVisit = visit
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            // 20 rows per page
            val offset = (page - 1) * 20
            val count = dealsMixedModel.getCount(search, currentVisit)
            val rows = dealsMixedModel.getDealsMixed(offset, search, currentVisit)
            if (isActive) {
                totalPage = totalPage(count)
                dealsMixedList.postValue(rows)
            }
        }
    }

    fun onPageClicked(count: Int) {
        // There is no range check here; the fragment's arrows keep the page between 1 and
        // totalPage.
        pageNumber += count
        loadData()
    }

    fun checkForDealsMixedQualified(visit: Visit, orders: List<DealsMixedProduct>, transactionType: String){
        // These jobs are not tracked or cancelled, so every call posts its own result when it
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            appliedDealsMixed.postValue(
                dealsMixedChecker.getAppliedDealsMixed(orders, visit, dealsMixedModel, transactionType)
            )
        }
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Example: 45 deals give 2 + 1 = 3 pages, 40 give 2, and 0 give 0.
        return productCount / pagination + if ((productCount % 20) == 0) 0 else 1
    }

}
