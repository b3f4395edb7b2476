/*
 * Backs a screen of sales per category for one branch. Callers set the branch code first, then
 * loadData and loadCategoryList query the repository on the IO dispatcher and post results into
 * LiveData for observers. Both loads read that shared branch code. saveLastYearSalesTransactions
 * builds a download from stored credentials, runs the call that matches the sales type, and
 * reports through the listener.
 */
package com.renbedor.android.plan.plan_sales.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.downloads_api.LastYearSalesTransactionsDownload
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel
import com.renbedor.android.plan.plan_sales.repository.ViewSalesByBranchPerCategoryRepository
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewSalesByBranchPerCategoryViewModel(application: Application) : AndroidViewModel(application) {
    private var branchCode: String? = null
    internal val repository: ViewSalesByBranchPerCategoryRepository
    /**
     * Rows are set from a background coroutine, and postValue delivers them to observers on the
     * main thread.
     */
    var list = MutableLiveData<List<ViewSalesByBranchPerCategoryModel>>()
    var categoryList = MutableLiveData<ArrayList<String>>()
    var isLoading = false
    private val sharedPreferences: SharedPreferences
    val context: Application
    var salesList: MutableList<ViewSalesByBranchPerCategoryModel> = ArrayList()

    /**
     * Callback passed on to the download calls; this class never invokes it itself.
     */
    interface OnLastYearSalesTransactionsDownloaded {
        fun onFinished()
        fun onNoData()
    }

    init {
        repository = ViewSalesByBranchPerCategoryRepository(application)
        context = application
        sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

    fun getBranchCode(): String? {
        return branchCode
    }

    fun setBranchCode(branchCode: String?) {
        this.branchCode = branchCode
    }

    fun loadData(planSalesUtils: PlanSalesUtils, salesType: String?, selectedTimeFrame: String?, categoryFilter: String) {
        isLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            // branchCode is read when the coroutine runs, not when loadData is called, and it is
            // passed as null if never set.
            list.postValue(repository.getSalesPerCategory(planSalesUtils, branchCode, salesType, selectedTimeFrame, categoryFilter))
        }
    }

    fun loadCategoryList(selectedTimeFrame: String) {
        CoroutineScope(Dispatchers.IO).launch {
            categoryList.postValue(repository.getCategoryList(branchCode, selectedTimeFrame))
        }
    }

    fun checkIfDataAvailable(salesType: String?): Int {
        var dataCount = 0;
        CoroutineScope(Dispatchers.IO).launch {
            if (salesType != null) {
                dataCount = repository.checkData(salesType)
            }
        }

        return dataCount;
    }

    fun saveLastYearSalesTransactions(salesType: String?, listener: OnLastYearSalesTransactionsDownloaded) {
        // The stored username and password are decrypted here, and the !! below throws if either
        // result is null, before any coroutine starts.
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val download = LastYearSalesTransactionsDownload(context, companyId, username!!, password!!, "0000-00-00 00:00:00")
        CoroutineScope(Dispatchers.IO).launch {
            // Only Actual, Booking and Van start a download; any other value, or null, does
            // nothing and the listener is never called.
            when (salesType) {
                "Actual" -> download.getActualInvoiceSales(listener)
                "Booking" -> download.getBookingSales(listener)
                "Van" -> download.getVanSales(listener)
            }
        }
    }
}
