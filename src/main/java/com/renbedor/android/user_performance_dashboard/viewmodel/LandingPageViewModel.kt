/*
 * Builds the landing page's summary table and percentage graphs when the view model is created. It
 * reads stored user details and repository counts on IO coroutines and publishes the results
 * through LiveData. loadTable fills the table and the sales graph. loadGraph derives five ratios
 * from one visit-details result, then sets graphLoadedData to true on the main thread. Every ratio
 * goes through compute, and both launches share one Job, so onCleared stops any unfinished work.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageGraph
import com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageTable
import com.renbedor.android.user_performance_dashboard.repository.LandingPageRepository
import com.renbedor.android.util.AesHelper
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LandingPageViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = LandingPageRepository(application)
    /**
     * Parent of both coroutine scopes below, so cancelling it in onCleared cancels every load
     * still running.
     */
    private val job = Job()
    /**
     * Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50" and 0.5 becomes
     * ".50".
     */
    private val decimalFormat = DecimalFormat("#,###.00")

    //Table data
    private val _landingPageTable = MutableLiveData<LandingPageTable>()
    val landingPageTableData: LiveData<LandingPageTable> = _landingPageTable

    //graph data
    private val _salesMtd = MutableLiveData<LandingPageGraph>()
    val salesMtdData: LiveData<LandingPageGraph> = _salesMtd

    private val _visitCompliance = MutableLiveData<LandingPageGraph>()
    val visitComplianceData: LiveData<LandingPageGraph> = _visitCompliance

    private val _productivitySchedule = MutableLiveData<LandingPageGraph>()
    val productivityScheduleData: LiveData<LandingPageGraph> = _productivitySchedule

    private val _productivityTotalVisits = MutableLiveData<LandingPageGraph>()
    val productivityTotalVisitsData: LiveData<LandingPageGraph> = _productivityTotalVisits

    private val _tradeInventorySchedule = MutableLiveData<LandingPageGraph>()
    val tradeInventoryScheduleData: LiveData<LandingPageGraph> = _tradeInventorySchedule

    private val _tradeInventoryTotalVisits = MutableLiveData<LandingPageGraph>()
    val tradeInventoryTotalVisitsData: LiveData<LandingPageGraph> = _tradeInventoryTotalVisits

    private val _collectedArVar = MutableLiveData<LandingPageGraph>()
    val collectedArVarData: LiveData<LandingPageGraph> = _collectedArVar

    /**
     * Starts false and is set true only once loadGraph has posted its graph values.
     */
    private val _graphLoaded = MutableLiveData<Boolean>(false)
    val graphLoadedData: LiveData<Boolean> = _graphLoaded

    init {
        loadTable(application)
        loadGraph()
    }

    /**
     * Visit compliance divides the visit details' scheduleCount by the month's schedule count.
     * Each schedule ratio divides scheduled hits by scheduleCount, and each total-visits ratio
     * divides all hits by totalVisitCount.
     */
    private fun loadGraph() {
        CoroutineScope(Dispatchers.IO + job).launch {
            repository.getVisitDetails().let { visitDetailsObj ->
                val scheduleCount = repository.getScheduleCountForThisMonth()
                _visitCompliance.postValue(compute(visitDetailsObj.scheduleCount, scheduleCount))
                _productivitySchedule.postValue(
                    compute(
                        visitDetailsObj.scheduleWithSales,
                        visitDetailsObj.scheduleCount
                    )
                )
                // Adds scheduled and unscheduled visits with sales, so 3 + 2 over 10 total visits
                // gives 50%.
                _productivityTotalVisits.postValue(
                    compute(
                        visitDetailsObj.scheduleWithSales + visitDetailsObj.unScheduleWithSales,
                        visitDetailsObj.totalVisitCount
                    )
                )
                _tradeInventorySchedule.postValue(
                    compute(
                        visitDetailsObj.scheduleWithTrade,
                        visitDetailsObj.scheduleCount
                    )
                )
                _tradeInventoryTotalVisits.postValue(
                    compute(
                        visitDetailsObj.scheduleWithTrade + visitDetailsObj.unScheduleWithTrade,
                        visitDetailsObj.totalVisitCount
                    )
                )
                _collectedArVar.postValue(
                    compute(
                        visitDetailsObj.visitsWithArVar,
                        visitDetailsObj.totalVisitCount
                    )
                )
                // postValue works from this IO thread, but assigning value directly needs the main
                // thread, hence the switch.
                withContext(Dispatchers.Main) {
                    _graphLoaded.value = true
                }
            }
        }
    }

    /**
     * Reads names and the username from shared preferences, falling back to "error" for missing
     * keys. It then queries counts and sales off the main thread and builds the table on it.
     */
    private fun loadTable(context: Context) {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val userFname = sharedPreferences.getString("user_first_name", "error")
        val userLname = sharedPreferences.getString("user_last_name", "error")
        val fullName = String.format("%s %s", userFname, userLname)
        val userName = sharedPreferences.getString("username", "error")
        // The stored username passes through AesHelper.decrypt before it is used for the target
        // lookup and the table.
        val encodedUserName = AesHelper.decrypt(userName)

        CoroutineScope(Dispatchers.IO + job).launch {
            val scheduledVisits = repository.getScheduleCountForToday()
            val daysCount = repository.getDaysOfTheMonth()
            val targetSales = repository.getTargetValue(encodedUserName).toDouble()
            val achievedSales = repository.getSalesFromBAOF() + repository.getSalesFromVAOF()
            var salesAchieved = 0
            // A zero target leaves the achievement at 0 instead of dividing by zero, and 7,500
            // achieved against 10,000 gives 75.
            if (targetSales != 0.0) {
                salesAchieved = (achievedSales / targetSales * 100).toInt()
            }
            // Truncation happens before compute, so 999.9 over 1000.4 becomes 999 over 1000, which
            // is 99%.
            _salesMtd.postValue(compute(achievedSales.toInt(), targetSales.toInt()))
            val backOfficeScheduledVisits = repository.getScheduleCountForThisMonth()

            withContext(Dispatchers.Main) {
                // Divides the first count by the second and truncates, so 15 and 30 print "50%".
                val timeElapsed = String.format(
                    "%s%%",
                    ((daysCount[0].toDouble() / daysCount[1] * 100).toInt()).toString()
                )
                val timeUse = String.format("%s", "")
                val targetSalesText = decimalFormat.format(targetSales)
                val salesAchievedText = decimalFormat.format(achievedSales)
                val salesAchievementPercentage = String.format("%s%%", salesAchieved.toString())
                // Create LandingPageTable First
                _landingPageTable.value = LandingPageTable(
                    fullName, encodedUserName!!, scheduledVisits, timeElapsed, timeUse,
                    targetSalesText, salesAchievedText, salesAchievementPercentage, backOfficeScheduledVisits
                )

            }
        }
    }


    /**
     * Returns the denominator, the percentage text and the truncated percentage. A zero
     * denominator yields 0 and "0%", and nothing caps the result, so 12 of 10 gives 120.
     */
    private fun compute(v1: Int, v2: Int): LandingPageGraph {
        val percentage = if (v2 == 0) 0 else (v1.toDouble() / v2 * 100).toInt()
        val text = "$percentage%"
        return LandingPageGraph(v2, text, percentage)
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
