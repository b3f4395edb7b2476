/*
 * Loads the three sections of a monthly sales report from the repository and publishes each one as
 * LiveData for the screen. Each load method runs its repository calls one after another on an IO
 * coroutine. It then switches to the main dispatcher to set its LiveData. All three read the same
 * month and year filters, the username read from shared preferences, and a branch code taken from
 * the visit. So visit and setDateFilter should be set before a load starts.
 */
package com.renbedor.android.sfa2_dsr.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrBottomData
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrCenterData
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrTopData
import com.renbedor.android.sfa2_dsr.repository.Sfa2DailySalesReportRepository
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class Sfa2DailySalesReportViewModel @Inject constructor(
        private val repository: Sfa2DailySalesReportRepository,
        private val appContext: Application
) : ViewModel() {

    var visit: Visit? = null
    /**
     * Both scopes share this job, so cancelling it in onCleared stops pending loads and their
     * main-thread posts together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job+ Dispatchers.Main)
    private val scopeIO = CoroutineScope(job+ Dispatchers.IO)


    /**
     * The filters start at the current month and year as strings. setDateFilter replaces them but
     * does not start a reload.
     */
    private var monthFilter: String = "${DateTimeUtils.getMonthNumber()}"
    private var yearFilter: String = "${DateTimeUtils.getYear()}"

    private val sharedPreferences: SharedPreferences = appContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Stays empty until a load runs with a non-null visit. Later loads keep the last branch code
     * even if visit is set back to null.
     */
    private var branchCode : String = ""
    /**
     * Read and decrypted once, when the view model is built.
     */
    var username : String = AesHelper.decrypt(sharedPreferences.getString("username", null))

    val dsrTopData = MutableLiveData<Sfa2DsrTopData>()
    val dsrCenterData = MutableLiveData<Sfa2DsrCenterData>()
    val dsrBottomData = MutableLiveData<Sfa2DsrBottomData>()

    val dateFilter = MutableLiveData<Date>(Date())
    /**
     * Computed once from the initial date, so it does not follow later changes to dateFilter.
     */
    val currentMonthName: String = DateTimeUtils.parseMonthAndYearReadable(dateFilter.value)
    private val _filterApplied = MutableLiveData<Unit>()
    val filterApplied: LiveData<Unit>
        get() = _filterApplied

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun notifyFilterApplied() {
        _filterApplied.value = Unit
    }

    fun setDateFilter(month: String, year: String) {
        monthFilter = month
        yearFilter = year
    }

    fun loadTopData(){
        scopeIO.launch {
            if (visit != null) {
                // Stored in the shared field, so the calls below and the other load methods use
                // the same branch code.
                branchCode = visit?.branchCode.toString()
            }
            val target = repository.getTargetVolume(yearFilter,monthFilter,username)
            val actualCall = repository.getActualCall(yearFilter, monthFilter,branchCode)
            val callIndex = repository.getCallIndex(yearFilter, monthFilter,branchCode)
            val prodCall = repository.getProdCall(yearFilter, monthFilter,branchCode)
            val uba = repository.getUba(yearFilter, monthFilter,branchCode)

            // LiveData.value must be set on the main thread, hence the switch after the blocking
            // IO work.
            scopeMainThread.launch{
                dsrTopData.value = Sfa2DsrTopData(target,actualCall,callIndex,prodCall,uba)
            }
        }
    }

    fun loadCenterData(){
        scopeIO.launch {
            if (visit != null) {
                branchCode = visit?.branchCode.toString()
            }
            val preOhd = repository.getPreOhd(branchCode,yearFilter,monthFilter)
            val linesSold = repository.getLinesSold(branchCode,yearFilter,monthFilter)
            val postOhd = repository.getPostOhd(branchCode,yearFilter,monthFilter)
            val rps = repository.getRps(branchCode,yearFilter,monthFilter)

            scopeMainThread.launch{
                dsrCenterData.value = Sfa2DsrCenterData(preOhd,linesSold,postOhd,rps)
            }
        }
    }

    fun loadBottomData(){
        scopeIO.launch {
            if (visit != null) {
                branchCode = visit?.branchCode.toString()
            }
            // The same two repository methods serve both the actual and the percentage figures.
            // The first argument chooses which figure is returned.
            val actualVolume = repository.getUserVolume("actual_volume",branchCode, yearFilter, monthFilter,username)
            val actualValue = repository.getUserValue("actual_value",branchCode, yearFilter, monthFilter,username)
            val percentVolume = repository.getUserVolume("percentage_volume",branchCode, yearFilter, monthFilter,username)
            val percentValue = repository.getUserValue("percentage_value",branchCode, yearFilter, monthFilter,username)

            val trxHistory = repository.getTransactionHistory(branchCode,yearFilter,monthFilter)
            scopeMainThread.launch {
                // The transaction history is passed as a mutable list copy made from the
                // repository result.
                dsrBottomData.value = Sfa2DsrBottomData(actualVolume,actualValue,percentVolume,percentValue,trxHistory.toMutableList())
            }

        }
    }

}
