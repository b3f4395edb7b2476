/*
 * The view model loads a paged account and branch list and sales opportunity results on IO
 * coroutines, then publishes them through LiveData. loadData reads pageNumber, columnName,
 * searchValue and isFromSearch, so callers set these before calling it. onPageClicked cancels any
 * running opportunity job, moves the page and reloads. The Uom and total fields are plain shared
 * state for the UI, and this class does not change them.
 */
package com.renbedor.android.sales_opportunity

import android.app.Application
import android.util.Pair

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SalesOpportunityViewModel(application: Application) : AndroidViewModel(application) {
    private val salesOpportunityModel = SalesOpportunityModel(application)

    /**
     * Both jobs are assigned only when a load starts, so they must be checked with isInitialized
     * before use.
     */
    lateinit var jobLoadData: Job
    lateinit var jobSalesOpportunity: Job

    var accountBranchList = MutableLiveData<ArrayList<Branch>>()
    var salesOpportunityList = MutableLiveData<List<SalesOpportunity>>()


    /**
     * These are the two values the CurrentUom fields take, and all four fields start at
     * smallestUom.
     */
    val smallestUom = 0
    val biggestUom = 1

    var mustCarryTotal = ArrayList<Double>()
    var stockAvailabilityTotal = ArrayList<Double>()
    var dealTotal = ArrayList<Double>()
    var promoTotal = ArrayList<Double>()

    var mustCarryCurrentUom: Int = smallestUom
    var stockAvailabilityCurrentUom: Int = smallestUom
    var dealsCurrentUom: Int = smallestUom
    var promoCurrentUom: Int = smallestUom

    var pageNumber = 1
    var totalPage = 0
    var isFromSearch = false
    var searchValue = ""
    /**
     * The default column equals the first SEARCH_PARAM entry.
     */
    var columnName = "branch_name"
    var isCancel = false

    /**
     * The division uses pagination, but the remainder test always uses 20. For example, 45 items
     * gives 2 + 1 = 3 pages, 40 gives 2 and 0 gives 0.
     */
    private fun totalPage(
        productCount: Int,
        pagination: Int = 20,
    ): Int {
        val isRemainder = if (productCount % 20 == 0) 0 else 1
        return productCount / pagination + isRemainder
    }

    fun loadData() {
        jobLoadData = CoroutineScope(Dispatchers.IO).launch {
            // Page 1 starts at offset 0 and page 3 starts at offset 40.
            val offset = (pageNumber - 1) * 20
            val count = salesOpportunityModel.getCount(columnName, searchValue, isFromSearch)
            totalPage = totalPage(count)
            accountBranchList.postValue(
                salesOpportunityModel.getAccountBranchList(
                    offset,
                    columnName,
                    searchValue,
                    isFromSearch
                )
            )
        }
    }

    /**
     * The four lists are read in parallel by index, and the loop runs over
     * accountClassificationList. Each of the other lists must therefore be at least as long.
     */
    fun loadSalesOpportunity(
        accountClassificationList: ArrayList<String?>,
        accountClassificationCode: ArrayList<String?>,
        accountListPair: List<Pair<String, String>>,
        branchListPair: List<Pair<String, String>>,
    ) {
        // Results build up in one coroutine and are posted once, as a whole, at the end.
        val opportunityList = LinkedList<SalesOpportunity>()
        jobSalesOpportunity = CoroutineScope(Dispatchers.IO).launch {
            for (index in accountClassificationList.indices) {
                opportunityList.add(
                    salesOpportunityModel.getSalesOpportunity(
                        accountClassificationList[index],
                        accountClassificationCode[index],
                        accountListPair[index],
                        branchListPair[index]
                    )
                )
                // Cancellation is checked after each item. When it is seen here, the loop breaks
                // and the items gathered so far are still posted.
                if (isActive.not()) {
                    break
                }
            }
            salesOpportunityList.postValue(opportunityList)
        }
    }

    /**
     * The isInitialized guard avoids an UninitializedPropertyAccessException when no opportunity
     * load has started. This class sets isCancel but never resets it.
     */
    fun cancelComputation() {
        if (::jobSalesOpportunity.isInitialized && jobSalesOpportunity.isActive) {
            isCancel = true
            jobSalesOpportunity.cancel()
        }
    }


    /**
     * count is added as given. For example, pageNumber 2 with count -1 reloads page 1 at offset 0.
     */
    fun onPageClicked(count: Int) {
        cancelComputation()
        pageNumber += count
        loadData()
    }



}
