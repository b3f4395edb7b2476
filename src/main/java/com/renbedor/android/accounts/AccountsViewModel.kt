/*
 * Holds the paged, filtered account list for the accounts screen and publishes it through
 * LiveData. The filter setters change the search column, the status filter and the today-only
 * flag. loadDataWithFilters then queries the repository on the IO scope, hands the results back on
 * the main scope and refreshes the chip counts. loadMore moves forward in pages of 20 rows,
 * guarded by isLoading and totalPage. Both scopes share one Job, so onCleared cancels every
 * pending load. requestedAccounts tracks the checked accounts, keyed by branch code.
 */
package com.renbedor.android.accounts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.accounts.model.AccountStatusModel
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AccountsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AccountsRepository(application)
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    var branches = MutableLiveData<ArrayList<Account>>()
    var totalCountPair = MutableLiveData<kotlin.Pair<Int, Int>>()

    // Status counts for chips
    var statusCounts = MutableLiveData<AccountStatusModel>()

    var requestedAccounts: HashMap<String, Account> = hashMapOf()

    /**
     * Set by loadMore and cleared only when a page load of the current generation publishes, so
     * loadMore cannot start overlapping page loads.
     */
    internal var isLoading = false

    // Id of the latest page load; only that load may publish its results.
    private var loadGeneration = 0

    // Filter states
    var selectedSearchColumn = "Branch Name"
    var selectedStatusFilterText = "All Status"
    /**
     * Derived from selectedStatusFilterText in setupEnhancedFilter; null means the queries apply
     * no status filter.
     */
    private var selectedStatusFilter = MutableLiveData<QuickMapStatus?>()
    var isTodayOnlyFilter = false

    /**
     * One-based page index; the row offset is (pageNumber - 1) * 20.
     */
    var pageNumber = 1
    var totalPage: Int = 0

    var searchValue = ""
    /**
     * Database column used for search and autocomplete; setupSearchColumn maps display labels to
     * it, and any unknown label falls back to branch_code.
     */
    var columnName = "branch_code"

    var isRequest = false
    var viewType = AccountsConstant.VIEW_TYPE_TABLE
    var visit: Visit? = null

    private fun updateStatusCounts() {
        // Date filter is only applied when "today only" is selected
        val dateFilter = if (isTodayOnlyFilter) {
            DateTimeUtils.getDate()
        } else {
            ""
        }

        // Capture the current filter state before switching threads
        val currentSearchValue = searchValue
        val currentColumnName = columnName

        scopeIO.launch {
            val counts = repository.getStatusCounts(currentSearchValue, currentColumnName, dateFilter)
            // LiveData.value may only be set on the main thread, hence the hop from the IO
            // coroutine.
            scopeMainThread.launch {
                statusCounts.value = counts
            }
        }
    }

    fun loadSummary() {
        scopeIO.launch {
            // postValue is used because this runs on an IO thread.
            totalCountPair.postValue(repository.getBranchCounter())
            updateStatusCounts() // Add status counts
        }
    }

    fun loadData() {
        loadDataWithFilters()
    }

    fun getRightHeaders(): Array<String> {
        return repository.getRightHeaders()
    }

    fun setupSearchColumn(searchBy: String) {
        columnName = when(searchBy) {
            "Branch Name" -> "branch_name"
            "Account Code" -> "account_code"
            "Account Name" -> "account_name"
            "Scheduled Branch Date" -> "schedule_date"
            else -> "branch_code"
        }
    }

    // Setup method for the filter dialog
    fun setupEnhancedFilter(searchColumn: String, statusFilter: String, todayOnly: Boolean) {
        selectedSearchColumn = searchColumn
        selectedStatusFilterText = statusFilter
        // Compares the dialog text with four QuickMapStatus display names; any other text, such as
        // "All Status", yields null and so no status filter.
        selectedStatusFilter.value = if (statusFilter == QuickMapStatus.WITHIN_RANGE.displayName) QuickMapStatus.WITHIN_RANGE
        else if (statusFilter == QuickMapStatus.NEEDS_RE_QUICKMAP.displayName) QuickMapStatus.NEEDS_RE_QUICKMAP
        else if (statusFilter == QuickMapStatus.PENDING_QUICKMAP.displayName) QuickMapStatus.PENDING_QUICKMAP
        else if (statusFilter == QuickMapStatus.PENDING_APPROVAL.displayName) QuickMapStatus.PENDING_APPROVAL
        else null

        isTodayOnlyFilter = todayOnly

        // Update search column
        setupSearchColumn(searchColumn)

        // Reset pagination and reload
        pageNumber = 1
        // Resetting to page 1 makes the reload start at offset 0 and replace the list.
        loadDataWithFilters()
    }

    // Loads a page of accounts with the current search and status filters
    private fun loadDataWithFilters() {
        // The generation is taken on the calling thread before launching, so when the filters
        // change mid-load the older coroutine sees a newer generation and discards its results.
        val generation = ++loadGeneration
        scopeIO.launch {
            // For example, page 3 gives skip 40.
            val skip = (pageNumber - 1) * 20
            val date = if (isTodayOnlyFilter) DateTimeUtils.getDate() else ""

            // Status filtering is handled in the database query
            val list = repository.getBranchesWithStatus(skip, searchValue, columnName, date, selectedStatusFilter.value)

            // Count with status filter for pagination
            val total = if (selectedStatusFilter.value != null) {
                // Counting with the same status filter makes totalPage reflect only the matching
                // rows.
                repository.getCountWithStatus(searchValue, columnName, date, selectedStatusFilter.value!!)
            } else {
                repository.getCount(searchValue, columnName, date)
            }

            scopeMainThread.launch {
                // A stale load returns here without touching isLoading; the newer load clears it.
                if (generation != loadGeneration) return@launch
                totalPage = totalPage(total)
                branches.value = list
                isLoading = false
            }
            // Chip counts reuse the search value, column and date but not the selected status, so
            // every chip keeps its own count.
            updateStatusCounts()
        }
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // 45 rows give 2 + 1 = 3 pages; 40 rows give exactly 2.
        return (productCount / pagination) + if (productCount % 20 == 0) 0 else 1
    }

    /**
     * Passes today's date whatever the today-only flag is.
     */
    fun getAutoComplete(param: String): Array<String?> = repository.autoComplete(param, columnName, DateTimeUtils.getDate())

    fun loadMore(itemCount: Int) {
        // Example: on page 2, the next page is requested only once at least 40 items are shown, no
        // load is running and page 2 is below totalPage.
        if (itemCount >= pageNumber * 20 && !isLoading && pageNumber < totalPage) {
            isLoading = true
            pageNumber += 1
            loadDataWithFilters()
        }
    }

    fun getVisit(branchCode: String): Visit = repository.getVisitData(branchCode)

    fun assessAccount(type: Int, account: Account) = repository.assessAccount(type, account)

    fun setupRequest(accounts: ArrayList<Account>) {
        // Starts from a fresh map. Accounts with a null branch code share one key, so only the
        // last such account is kept.
        requestedAccounts = hashMapOf()
        accounts.forEach {
            requestedAccounts[it.branchCode ?: ""] = it
        }
    }

    fun setRequestCheckChangeListener(checked: Boolean, account: Account) {
        if (checked) {
            requestedAccounts[account.branchCode ?: ""] = account
        } else {
            requestedAccounts.remove(account.branchCode ?: "")
        }
    }
}
