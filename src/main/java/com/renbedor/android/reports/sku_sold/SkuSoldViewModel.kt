/*
 * Holds the paged SKU-sold report state: the date-from, date-to and product filters and the
 * current page feed loadData. loadData queries the repository on an IO coroutine and publishes the
 * page rows, the product choices and the page count on the main thread. Each filter setter resets
 * to page 1 before reloading. A newer load cancels the one still running, so stale results do not
 * overwrite fresh ones.
 */
package com.renbedor.android.reports.sku_sold

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SkuSoldViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = SkuSoldRepository(application)
    private val job = Job()
    /**
     * Every load runs as a child of job, so cancelling it in onCleared stops any query still in
     * flight.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val skuSoldList = MutableLiveData<ArrayList<SkuSold>>()
    val skuSoldListData: LiveData<ArrayList<SkuSold>> = skuSoldList

    private val filter = MutableLiveData<ArrayList<String>>()
    val filterData: LiveData<ArrayList<String>> = filter

    private val dateFromFilter = MutableLiveData<String>()
    val dateFromFilterData: LiveData<String> = dateFromFilter

    private val dateToFilter = MutableLiveData<String>()
    val dateToFilterData: LiveData<String> = dateToFilter

    private val productFilter = MutableLiveData<String>()
    val productFilterData: LiveData<String> = productFilter

    /**
     * This is the 1-based page shown; loadData turns it into a row offset, so page 3 starts at row
     * 40.
     */
    var pageNumber: Int = 1
    var totalPage: Int = 0

    private var loadJob: Job? = null

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Ceiling division: 45 rows gives 2 + 1 = 3 pages, and 40 rows gives exactly 2.
        return productCount / pagination + if (productCount % 20 == 0) 0 else 1
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    init {
        productFilter.value = "ALL PRODUCTS"
        dateFromFilter.value = DateTimeUtils.getDate()
        dateToFilter.value = DateTimeUtils.getDate()
        // The filters are set first because loadData reads their current values.
        loadData()
    }

    fun loadData() {
        loadJob?.cancel()
        loadJob = scope.launch {
            // Offset of the first row of the current page, 20 rows per page
            val start: Int = (pageNumber - 1) * 20
            val total = totalPage(repository.getCount(dateFromFilter.value, dateToFilter.value, productFilter.value))
            // Results are set on the main thread, only if this load is still the latest. The
            // product list follows only the date range, not the selected product.
            val products = repository.getAllProductFilter(dateFromFilter.value, dateToFilter.value)
            val rows = repository.getAllSkuSold(
                start,
                dateFromFilter.value,
                dateToFilter.value,
                productFilter.value
            )
            withContext(Dispatchers.Main) {
                totalPage = total
                filter.value = products
                skuSoldList.value = rows
            }
        }
    }

    fun setDateRangeFilter(date1: String, date2: String) {
        dateFromFilter.value = date1
        dateToFilter.value = date2
        pageNumber = 1
        loadData()
    }

    fun setProductFilter(filter: String) {
        productFilter.value = filter
        pageNumber = 1
        loadData()
    }

    /**
     * count is added as given, so -1 moves from page 3 to page 2 and +1 moves to page 4.
     */
    fun onPageClicked(count: Int) {
        pageNumber += count
        loadData()
    }
}
