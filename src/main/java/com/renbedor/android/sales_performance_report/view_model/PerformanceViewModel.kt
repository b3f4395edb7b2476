/*
 * Loads sales performance figures for the range in dateFrom and dateTo and publishes them as
 * formatted strings through LiveData fields. loadData runs every repository query on an IO
 * coroutine, then launches onto the main dispatcher to derive ratios and set each LiveData value.
 * Both scopes share one Job, so onCleared cancels any queries or updates still pending. Callers
 * set dateFrom and dateTo before calling loadData, which reads them when its IO coroutine runs.
 */
package com.renbedor.android.sales_performance_report.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.sales_performance_report.repositories.PerformanceRepository
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PerformanceViewModel(application: Application): AndroidViewModel(application) {
    private val repository: PerformanceRepository
    /**
     * Parent of both scopes below; cancelling it in onCleared stops work in either one.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Both ends default to DateTimeUtils.getDate() at construction; loadData reads their current
     * values, so change them before calling it.
     */
    var dateFrom: String = DateTimeUtils.getDate()
    var dateTo: String = DateTimeUtils.getDate()

    var netToGross = MutableLiveData<String>()
    var totalGrossSales = MutableLiveData<String>()
    var totalNetSales = MutableLiveData<String>()
    var totalNetDeposit = MutableLiveData<String>()
    var loadFactor = MutableLiveData<String>()
    var totalActualCalls = MutableLiveData<String>()
    var totalProductiveCalls = MutableLiveData<String>()
    var totalSchedule = MutableLiveData<String>()
    var target = MutableLiveData<String>()
    var balanceToSell = MutableLiveData<String>()
    var newlyOpenedAccounts = MutableLiveData<String>()
    var percentToTarget = MutableLiveData<String>()
    var returns = MutableLiveData<String>()
    var quickMapTarget = MutableLiveData<String>()
    /**
     * Holds quickMapCount as a percentage of quickMapTarget, set in loadData; it is private and
     * nothing in this class exposes it.
     */
    private var balanceToOpen = MutableLiveData<String>()
    var callIndexPercent = MutableLiveData<String>()
    var unplannedVisit = MutableLiveData<String>()

    init {
        val database = RenbedorDatabase.getInstance(application).readableDatabase
        repository = PerformanceRepository(database)
    }
    fun loadData(){
        scopeIO.launch {
            val totalSchedule = repository.getTotalSchedule( dateFrom, dateTo)
            val totalActualCalls = repository.getTotalVisit( dateFrom, dateTo)
            val totalProductiveCalls = repository.getTotalVisitWithSales(dateFrom, dateTo)
            val vanSalesDetails = repository.getVanSales(null, dateFrom = dateFrom, dateTo = dateTo)
            val target = repository.getTarget(dateFrom = dateFrom, dateTo = dateTo)
            val quickMapTarget = repository.getQuickTarget(dateFrom = dateFrom, dateTo = dateTo)
            val quickMapCount = repository.getQuickMapCount(dateFrom = dateFrom, dateTo = dateTo)
            val targetSetting = repository.getTargetSetting()
            val unscheduledVisit = repository.getTotalUnscheduledVisit(dateFrom, dateTo)
            // The nested launch moves to the main dispatcher so the LiveData value setters run on
            // the main thread.
            scopeMainThread.launch {

                this@PerformanceViewModel.totalSchedule.value = totalSchedule.toString()
                this@PerformanceViewModel.totalActualCalls.value = totalActualCalls.toString()
                this@PerformanceViewModel.totalProductiveCalls.value = totalProductiveCalls.toString()

                this@PerformanceViewModel.target.value = target.toString()
                this@PerformanceViewModel.quickMapTarget.value = quickMapTarget.toString()
                this@PerformanceViewModel.newlyOpenedAccounts.value = quickMapCount.toString()
                this@PerformanceViewModel.balanceToOpen.value = quickMapCount.toPercent(quickMapTarget)

                val totalWithTax = vanSalesDetails["total_with_tax"]
                val totalDeposit = vanSalesDetails["total_deposit_without_tax"]
                val totalReturns = vanSalesDetails["total_returns"]
                val depositWithTax = vanSalesDetails["total_deposit_with_tax"]
                // Net sales is gross with tax minus deposit without tax minus returns, e.g. 1000 -
                // 100 - 50 = 850.
                val totalNetSales = totalWithTax?.subtract(totalDeposit)?.subtract(totalReturns)

                this@PerformanceViewModel.totalGrossSales.value = StringUtils.moneyFormatter(totalWithTax?.toDouble())
                this@PerformanceViewModel.totalNetSales.value = StringUtils.moneyFormatter(totalWithTax?.subtract(totalDeposit)?.subtract(totalReturns)?.toDouble())
                this@PerformanceViewModel.totalNetDeposit.value = StringUtils.moneyFormatter(depositWithTax?.toDouble()?.minus(totalReturns!!.toDouble()))
                // With that example, netToGross passes 850 / 1000 * 100 = 85 to
                // twoDecimalFormatter, with a leading space and a trailing %; a gross of exactly
                // zero gives "0".
                this@PerformanceViewModel.netToGross.value = if (totalWithTax?.toDouble() != 0.0) totalNetSales?.toDouble()?.toPercent(totalWithTax!!.toDouble()) else "0"
                this@PerformanceViewModel.returns.value = totalReturns.toString()
                this@PerformanceViewModel.balanceToSell.value = (target - totalWithTax!!.toDouble()).toString()
                // By value, progress is gross over target: 1000 against a target of 2000 gives 50
                // for fourDecimalFormatter, and balanceToSell above is 2000 - 1000 = 1000.0.
                this@PerformanceViewModel.percentToTarget.value = if (target.toDouble() != 0.0) StringUtils.fourDecimalFormatter(totalWithTax.toDouble() / target * 100)+"%" else "0"

                // Any setting other than "By Value" overwrites both target figures, using
                // total_biggest in place of gross sales with tax.
                if (targetSetting != "By Value"){
                    val totalSystemBiggest = vanSalesDetails["total_biggest"]
                    this@PerformanceViewModel.percentToTarget.value = if (target.toDouble() != 0.0) StringUtils.fourDecimalFormatter(totalSystemBiggest!!.toDouble() / target * 100)+"%" else "0"
                    this@PerformanceViewModel.balanceToSell.value = (target - totalSystemBiggest!!.toDouble()).toString()
                }

                // Call index is actual visits over scheduled visits, e.g. 8 of 10 gives "80.00%"
                // formatted with the default locale; zero scheduled gives "0".
                this@PerformanceViewModel.callIndexPercent.value = if (totalSchedule != 0){"%.2f".format(totalActualCalls.toDouble() / totalSchedule * 100 )+"%"}else{"0"}
                this@PerformanceViewModel.unplannedVisit.value = unscheduledVisit.toString()

            }
        }
    }
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
    // Formats this value as a percentage of divisor, prefixed with a space.
    private fun Double.toPercent(divisor: Double): String{
        // Double division does not throw; a zero divisor yields Infinity or NaN, which is passed
        // on to twoDecimalFormatter.
        return " "+StringUtils.twoDecimalFormatter(this / divisor * 100)+"%"
    }
}
