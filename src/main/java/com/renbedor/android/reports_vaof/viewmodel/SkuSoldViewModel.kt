/*
 * Shows one page of SKU-sold rows, the total count, and the product options for a date range and
 * product filter. The rows load on IO and are published on the main thread. pageNumber and
 * totalPage are plain vars. Each filter setter resets pageNumber to 1 before reloading, and
 * onPageClicked moves it by a step. Each load cancels the one before it, and onCleared cancels the
 * parent job.
 */
package com.renbedor.android.reports_vaof.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.reports_vaof.model.SkuSold
import com.renbedor.android.reports_vaof.repository.SkuSoldRepository
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SkuSoldViewModel(application: Application) : AndroidViewModel(application) {


    private val repository = SkuSoldRepository(application)

    /* Job */
    private var job: CompletableJob = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /* Live Data */
    private val _skuSoldList: MutableLiveData<ArrayList<SkuSold>> = MutableLiveData()
    fun getSkuSoldListData(): LiveData<ArrayList<SkuSold>> = _skuSoldList

    private val _filter: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val filterData: LiveData<ArrayList<String>> = _filter

    /* Filter Live Data */
    private val _dateFromFilter: MutableLiveData<String> = MutableLiveData()
    val dateFromFilterData: LiveData<String> = _dateFromFilter

    private val _dateToFilter: MutableLiveData<String> = MutableLiveData()
    val dateToFilterData: LiveData<String> = _dateToFilter

    private val _productFilter: MutableLiveData<String> = MutableLiveData()
    val productFilterData: LiveData<String> = _productFilter


    /**
     * This is 1-based. Page 1 maps to offset 0 in loadData.
     */
    var pageNumber = 1
    var totalPage = 0

    private var loadJob: Job? = null


    init {
        _productFilter.value = "ALL PRODUCTS"
        _dateFromFilter.value = DateTimeUtils.getDate()
        _dateToFilter.value = DateTimeUtils.getDate()
        loadData()
    }

    fun loadData() {
        loadJob?.cancel()
        // The page and filters are read here, before launch, so the query uses the values as they
        // were at call time even if they change before the coroutine runs.
        val page = pageNumber
        val dateFrom = dateFromFilterData.value
        val dateTo = dateToFilterData.value
        val product = productFilterData.value
        loadJob = scope.launch {
            // Pages hold 20 rows. For example, page 3 gives (3 - 1) * 20 = 40.
            val offSet = (page - 1) * 20
            val number = repository.getCount(
                dateFrom,
                dateTo, product
            )
            val productList =
                repository.getAllProductFilter(dateFrom, dateTo)
            val listSkuSold = repository.getAllSkuSold(
                offSet, dateFrom, dateTo,
                product
            )

            // withContext checks for cancellation on entry, so a load cancelled by a newer call
            // does not publish. It also runs the LiveData .value writes on the main thread, where
            // they are required.
            withContext(Dispatchers.Main) {
                // totalPage is a plain var written on the main thread, not LiveData.
                totalPage = totalPage(number)
                _filter.value = productList
                _skuSoldList.value = listSkuSold
            }
        }
    }


    fun setDateRangeFilter(date1: String, date2: String) {
        _dateFromFilter.value = date1
        _dateToFilter.value = date2
        pageNumber = 1
        loadData()
    }

    fun setProductFilter(filter: String) {
        _productFilter.value = filter
        pageNumber = 1
        loadData()
    }

    /**
     * count is added to pageNumber as a step, so +1 moves to the next page and -1 moves to the
     * previous one.
     */
    fun onPageClicked(count: Int) {
        pageNumber += count
        loadData()
    }

    private fun totalPage(number: Int, pagination: Int = 20): Int {
        // The result rounds up. For example, 45 rows gives 2 + 1 = 3 pages, 40 rows gives 2 + 0 =
        // 2, and 0 rows gives 0.
        return number / pagination + (if (number % 20 == 0) 0 else 1)
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
