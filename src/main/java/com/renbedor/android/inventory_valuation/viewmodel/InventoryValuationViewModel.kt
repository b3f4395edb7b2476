/*
 * Loads inventory valuation rows and footer totals from the repository on IO-dispatcher coroutines
 * and publishes them through LiveData for the UI to observe. Construction immediately starts both
 * the first paged load and the footer load. Every load reads the mutable pageNumber, searchValue
 * and columnName fields at launch time, so callers set those before calling loadData,
 * loadFooterData or onPageClicked. The paged path also refreshes totalPage.
 */
package com.renbedor.android.inventory_valuation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.inventory_valuation.model.InventoryValuation
import com.renbedor.android.inventory_valuation.model.InventoryValuationFooter
import com.renbedor.android.inventory_valuation.repository.InventoryValuationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InventoryValuationViewModel(application: Application) : AndroidViewModel(application) {
    private val inventoryValuationRepo = InventoryValuationRepository(application)

    private var inventoryValuationList = MutableLiveData<ArrayList<InventoryValuation>>()
    var inventoryValuationListData: LiveData<ArrayList<InventoryValuation>> = inventoryValuationList

    var productList = MutableLiveData<ArrayList<InventoryValuation>>()

    private var inventoryValuationFooter = MutableLiveData<InventoryValuationFooter>()
    var inventoryValuationFooterData: LiveData<InventoryValuationFooter> = inventoryValuationFooter

    var pageNumber = 1
    var searchValue = ""
    var columnName = "name"
    var totalPage = 0

    init {
        loadData(true)
        loadFooterData()
    }

    fun loadData(hasPagination: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // Pages hold a fixed 20 rows, so page 3 starts at (3 - 1) * 20 = 40.
            val startIndex = (pageNumber.minus(1)).times(20)
            if (hasPagination) {
                // totalPage is recomputed from the current filter before the page is posted, and
                // it is written from the IO thread.
                totalPage =
                    totalPage(inventoryValuationRepo.getCount(columnName, searchValue))
                inventoryValuationList.postValue(
                    inventoryValuationRepo.getAllProducts(
                        startIndex,
                        columnName,
                        searchValue,
                        true
                    )
                )
            } else {
                // Without pagination, the result goes to productList instead, the repository gets
                // false, and totalPage keeps its previous value.
                productList.postValue(
                    inventoryValuationRepo.getAllProducts(
                        startIndex,
                        columnName,
                        searchValue,
                        false
                    )
                )
            }
        }
    }

    fun loadFooterData() {
        CoroutineScope(Dispatchers.IO).launch {
            inventoryValuationFooter.postValue(
                inventoryValuationRepo.getFooterData(
                    columnName,
                    searchValue
                )
            )
        }
    }

    /**
     * Rounds up to whole pages: 45 rows give 45 / 20 = 2 plus 1 for the remainder 5, so 3 pages,
     * while 40 rows give exactly 2 and 0 rows give 0.
     */
    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        return (productCount / pagination) + if (productCount % 20 == 0) 0 else 1
    }

    /**
     * count is added as given, so a negative count steps back a page, and nothing here keeps
     * pageNumber within 1..totalPage.
     */
    fun onPageClicked(count: Int) {
        pageNumber += count
        loadData(true)
    }

}
