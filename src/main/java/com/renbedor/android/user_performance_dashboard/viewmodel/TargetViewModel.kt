/*
 * Builds the monthly target summary for a visit. setVisitData and setSettings only store values,
 * so call them before loadData, because the coroutine reads them when it runs. Each loadData call
 * reads selling days, the target and sales from the repository on IO. From these it derives
 * average daily sales, the daily sales still needed, a projected trend and percentages. It then
 * posts one formatted TargetData on the main dispatcher. Clearing the view model cancels the
 * shared job.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.data.TargetData
import com.renbedor.android.user_performance_dashboard.repository.TargetRepository
import com.renbedor.android.util.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TargetViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = TargetRepository(application)
    private var visit: Visit? = null
    private var sourceVan: Boolean = false
    val targetData = MutableLiveData<TargetData>()

    private val job: CompletableJob = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun setVisitData(visit: Visit?) {
        this.visit = visit
    }

    fun setSettings(sourceVan: Boolean) {
        this.sourceVan = sourceVan
    }

    fun loadData() {
        scopeIO.launch {
            val sellingDayOfTheMonth = repository.getSellingDaysOfTheMonth()

            val remainingSellingDaysOfTheMonth = repository.getRemainingSellingDaysOfTheMonth()

            // selling day elapsed
            val sellingDayElapsed = (sellingDayOfTheMonth - remainingSellingDaysOfTheMonth)

            // target
            val target = repository.getActualTarget()
            // fulfilled
            val fulfilled = if (sourceVan) repository.getVanSales(visit) else repository.getBookingSales(visit)
            // ads (average daily sales)
            val ads = if (sellingDayElapsed > 0) fulfilled.divide(BigDecimal(sellingDayElapsed), 2, RoundingMode.UP) else BigDecimal.ZERO
            // ads to hit target
            val remainingTarget = target.minus(fulfilled)

            // Only a positive shortfall with days left gives a rate: target 3000, fulfilled 1000
            // and 8 days give 250.00. A met target or no days left gives zero.
            val adstOHitTarget = if (remainingTarget.compareTo(BigDecimal.ZERO) > 0 && remainingSellingDaysOfTheMonth > 0) target.minus(fulfilled).divide(BigDecimal(remainingSellingDaysOfTheMonth), 2, RoundingMode.UP) else BigDecimal.ZERO

            // trend
            val trend = if(sellingDayElapsed > 0) ((fulfilled.divide(BigDecimal(sellingDayElapsed), 2, RoundingMode.UP)).multiply(BigDecimal(remainingSellingDaysOfTheMonth))).plus(fulfilled) else fulfilled

            // trend percent
            val trendPercent = if (target.toDouble() > 0) (trend.toDouble() / target.toDouble()) * 100 else 0

            // fulfilled percent
            val fulfilledPercent = if (target.toDouble() > 0) {
                val persen = (fulfilled.toDouble() / target.toDouble()) * 100
                if (persen > 100) 100 else persen
            } else BigDecimal.ZERO

            scopeMainThread.launch {
                targetData.value = TargetData(
                    StringUtils.noDecimalFormatter(target.toDouble()),  // targetValue
                    StringUtils.noDecimalFormatter((maxOf(ads, adstOHitTarget)).toDouble()), // avgSales
                    "${sellingDayElapsed}/${sellingDayOfTheMonth}", // elapsedDays
                    StringUtils.noDecimalFormatter(fulfilled.setScale(0, RoundingMode.DOWN).toDouble()),    // fulfilledValue
                    fulfilledPercent.toDouble(),   // fulfilledPercent
                    StringUtils.noDecimalFormatter(trend.toDouble()),   // trendValue
                    "${StringUtils.noDecimalFormatter(trendPercent.toDouble())}%",  // trendPercent
                )
            }
        }
    }
}
