/*
 * Backs the sold-items report screen: it opens the app's SQLite database for reading and passes
 * the date range, unit-of-measure choice, filter and search text to SoldItemRepository. loadData
 * fetches one 20-row page into either soldItems or soldItemsByBranch, depending on selectedFilter,
 * and sets totalPage. It then calls loadGrandTotal, which walks every page of the same query to
 * sum the volumes shown as totals. Callers set pageNumber, dateFrom, dateTo, selectedUom,
 * selectedFilter and visit before calling loadData, and both dates start as
 * DateTimeUtils.getDate().
 */
package com.renbedor.android.sales_performance_report.view_model

import android.app.Application
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_performance_report.model.SPRSoldItemsObject
import com.renbedor.android.sales_performance_report.model.SoldItemByBranch
import com.renbedor.android.sales_performance_report.repositories.SoldItemRepository
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils

class SoldItemsViewModel(application: Application) :
    AndroidViewModel(application) {

    private val db: SQLiteDatabase =
        RenbedorDatabase.getInstance(application).readableDatabase
    private val repository: SoldItemRepository = SoldItemRepository(db)

    var soldItems: MutableLiveData<List<SPRSoldItemsObject>> = MutableLiveData()
    var soldItemsByBranch: MutableLiveData<List<SoldItemByBranch>> = MutableLiveData()
    var totalVolume: MutableLiveData<String> = MutableLiveData()
    var totalVolume8Oz: MutableLiveData<String> = MutableLiveData()
    var totalPage = 0
    var pageNumber = 1
    var dateFrom: String = DateTimeUtils.getDate()
    var dateTo: String = DateTimeUtils.getDate()
    /**
     * selectedUom is passed to the repository queries unchanged. selectedFilter only matters by
     * whether it equals "Customer", and any other value selects the per-product queries.
     */
    var selectedUom = "Biggest UOM"
    var selectedFilter = "Product"
    /**
     * When visit is null, the branch code used by the product queries becomes an empty string.
     */
    var visit: Visit? = null

    /**
     * Load Data Based on Filter
     *
     * */
    fun loadData(params: String = "") {
        val branchCode = visit?.branchCode.orEmpty()
        // Pages are 1-based with 20 rows each, so pageNumber 3 gives offset 40. This 20 must match
        // perPage and the page size used in loadGrandTotal.
        val offset = (pageNumber - 1) * 20
        // The "Customer" queries group by branch and take no branch code, so that view is not
        // limited to the visit's branch.
        if (selectedFilter == "Customer") {
            totalPage = repository.totalPage(
                dataSize = repository.getSummarySoldItemsByBranchCount(
                    dateFrom,
                    dateTo,
                    params
                ),
                perPage = 20
            )
            soldItemsByBranch.postValue(
                repository.getSummarySoldItemsByBranch(
                    offset,
                    dateFrom,
                    dateTo,
                    selectedUom,
                    params
                )
            )
        } else {
            totalPage = repository.totalPage(
                dataSize = repository.getSummarySoldItemsCount(
                    branchCode,
                    dateFrom,
                    dateTo,
                    params
                ),
                perPage = 20
            )
            soldItems.postValue(
                repository.getSummarySoldItems(
                    offset,
                    branchCode,
                    dateFrom,
                    dateTo,
                    selectedUom,
                    params
                )
            )
        }

        // The grand total covers the whole filtered result rather than the current page, so it is
        // recomputed on every load.
        loadGrandTotal(params)
    }

    /**
     * Loop Data Filtered and get grand total
     *
     * */
    private fun loadGrandTotal(params: String = "") {
        val branchCode = visit?.branchCode.orEmpty()
        var grandTotal = 0.0
        var totalOz = 0.0
        if (selectedFilter == "Customer") {
            var lastPage = 1
            // A page count of zero is raised to 1, so the query still runs once at offset 0 and
            // the sums stay 0.0 if it returns nothing.
            repository.totalPage(
                dataSize = repository.getSummarySoldItemsByBranchCount(
                    dateFrom,
                    dateTo,
                    params
                ),
                perPage = 20
            ).also { lastPage = if (it == 0) 1 else it }
            // Page i reads offset (i - 1) * 20, so page 1 reads at 0 and page 4 at 60, covering
            // the same rows loadData shows page by page.
            for (i in 1..lastPage) {
                val pageTemp = i - 1
                val offset = pageTemp * 20
                repository.getSummarySoldItemsByBranch(
                    offset,
                    dateFrom,
                    dateTo,
                    selectedUom,
                    params
                ).forEach {
                    grandTotal += it.totalOrder
                    totalOz += it.totalOrderBy8Oz
                }
            }
        } else {
            var lastPage = 1
            repository.totalPage(
                dataSize = repository.getSummarySoldItemsCount(
                    branchCode,
                    dateFrom,
                    dateTo,
                    params
                ),
                perPage = 20
            ).also { lastPage = if (it == 0) 1 else it }
            for (i in 1..lastPage) {
                val pageTemp = i - 1
                val offset = pageTemp * 20
                repository.getSummarySoldItems(
                    offset,
                    branchCode,
                    dateFrom,
                    dateTo,
                    selectedUom,
                    params
                ).forEach { items ->
                    items.uoms.forEach { uoms ->
                        if (uoms.unitOfMeasure != "ERROR") {
                            // Unit-of-measure entries labelled "ERROR" are left out of both sums.
                            // totalUom adds to the volume and totalUomTo8eo adds to the 8 oz
                            // total.
                            grandTotal += uoms.totalUom
                            totalOz += uoms.totalUomTo8eo
                        }
                    }
                }
            }
        }
        // Both sums are stored as strings formatted by StringUtils.moneyFormatter.
        totalVolume.value = StringUtils.moneyFormatter(grandTotal)
        totalVolume8Oz.value = StringUtils.moneyFormatter(totalOz)
    }
}
