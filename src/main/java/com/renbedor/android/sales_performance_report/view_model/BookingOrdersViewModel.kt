/*
 * Reads booking-order items from the app's SQLite database through BookingOrdersRepository, 20
 * rows per page, and publishes them to LiveData for the screen. The caller sets visit, pageNumber,
 * the date range, selectedUom and selectedFilter before calling loadData. selectedFilter chooses
 * between a per-item list and a per-branch summary, and the grand totals are then rebuilt.
 */
package com.renbedor.android.sales_performance_report.view_model

import android.app.Application
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_performance_report.model.BaofItemsByBranch
import com.renbedor.android.sales_performance_report.model.SPRBaofItems
import com.renbedor.android.sales_performance_report.repositories.BookingOrdersRepository
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils

class BookingOrdersViewModel(application: Application):AndroidViewModel(application) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(application).readableDatabase
    private val repository = BookingOrdersRepository(db)

    var visit: Visit? = null

    var bookingOrders = MutableLiveData<List<SPRBaofItems>>()
    var bookingOrdersByBranch = MutableLiveData<List<BaofItemsByBranch>>()

    var totalPage = 0
    var totalVolume = MutableLiveData<String>()
    var totalVolume8Oz = MutableLiveData<String>()
    var pageNumber: Int = 1

    var dateFrom: String = DateTimeUtils.getDate()
    var dateTo: String = DateTimeUtils.getDate()
    var selectedUom = "Biggest UOM"
    var selectedFilter = "Product"

    fun loadData(params:String = ""){
        val visit = this.visit
        // With no visit, the branch code is empty.
        val branchCode = if (visit != null) visit.branchCode else ""
        // Pages are 1-based with 20 rows each, so page 3 gives offset (3 - 1) * 20 = 40.
        val offset = (pageNumber - 1) * 20

        // "Customer" selects the per-branch summary, which takes no branch code. Any other value
        // lists items for the visit's branch.
        if (selectedFilter == "Customer"){
            val bookingOrders = repository.getSummaryByBranch(offset, dateFrom, dateTo,selectedUom,params)
            val totalData = repository.getBookingItemsByBranchCount(dateFrom,dateTo,params)
            totalPage = repository.totalPage(totalData,20)
            // postValue delivers the list later on the main thread, unlike the totals, which are
            // set at once with value.
            bookingOrdersByBranch.postValue(bookingOrders)
        } else {
            val bookingOrders = repository.getBookingItems(offset,branchCode, dateFrom, dateTo,selectedUom,params)
            val totalData = repository.getBookingItemsCount(branchCode,dateFrom, dateTo,params)
            totalPage = repository.totalPage(totalData,20)
            this.bookingOrders.postValue(bookingOrders)
        }
        loadGrandTotal(params)
    }

    private fun loadGrandTotal(params:String = ""){
        var totalVolume = 0.0
        var totalVolume8Oz = 0.0
        val visit = this.visit
        val branchCode = if (visit != null) visit.branchCode else ""

        // For the "Customer" filter no rows are summed, so both totals show the formatted 0.0.
        if (selectedFilter != "Customer"){

            val dataCount = repository.getBookingItemsCount(branchCode, dateFrom, dateTo,params)
            val loop = repository.totalPage(dataCount,20)

            // Every page is queried again to sum across the whole range, not just the shown page.
            // When the count gives 0 pages, one pass still runs.
            for (i in 1..if(loop == 0) 1 else loop){
                val bookingOrders = repository.getBookingItems((i-1)*20,branchCode, dateFrom, dateTo,selectedUom,params)
                for (item in bookingOrders){
                    for (uom in item.uoms){
                        // Units named "ERROR" are left out of both sums.
                        if (uom.uom != "ERROR") {
                            totalVolume += uom.order
                            totalVolume8Oz += uom.totalOrderTo8eo
                        }
                    }
                }
            }
        }
        this.totalVolume.value = StringUtils.moneyFormatter(totalVolume)
        this.totalVolume8Oz.value = StringUtils.moneyFormatter(totalVolume8Oz)
    }
}
