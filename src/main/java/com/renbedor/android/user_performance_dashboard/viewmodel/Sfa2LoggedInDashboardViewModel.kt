/*
 * Holds the state for a logged-in sales dashboard with two sections: a top section of P3 figures,
 * and a bottom section that compares the user's monthly targets with actual results. Each load
 * runs its repository queries one after another on an IO coroutine. It then hands the assembled
 * object to a main-thread coroutine that sets the matching LiveData. Both scopes share one
 * SupervisorJob, so cancelDashboardJobs stops running loads without closing the scopes, while
 * onCleared ends them for good. Call setDateFilter before loadBottomData for a new month to take
 * effect.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard.Sfa2LoggedInDashboardBottomData
import com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard.Sfa2LoggedInDashboardTopData
import com.renbedor.android.user_performance_dashboard.repository.Sfa2LoggedInDashboardRepository
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import java.util.Date
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class Sfa2LoggedInDashboardViewModel(
    val sharedPreferences: SharedPreferences,
    val repository: Sfa2LoggedInDashboardRepository
) : ViewModel() {

    /**
     * Set through initializeVisit; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var visit: Visit
    /**
     * Read and decrypted once, at construction, so later changes to the stored value are not
     * picked up; it is passed to the target queries in loadBottomData.
     */
    var username: String = AesHelper.decrypt(sharedPreferences.getString("username", null))

    val dateFilter = MutableLiveData<Date>(Date())

    /**
     * The month is kept unpadded here, while currentMonthFilter holds the two-digit form the
     * queries use: month 3 gives "03", and 11 stays "11".
     */
    private var monthFilter = "${DateTimeUtils.getMonthNumber()}"
    private var yearFilter = "${DateTimeUtils.getYear()}"
    private var currentMonthFilter = monthFilter.padStart(2, '0')

    /**
     * Computed once from the initial dateFilter value; it does not follow later setDateFilter
     * calls or changes to dateFilter.
     */
    val currentMonthName: String = DateTimeUtils.parseMonthAndYearReadable(dateFilter.value)

    val sfa2LoggedInDashboardBottomData = MutableLiveData<Sfa2LoggedInDashboardBottomData>()
    val sfa2LoggedInDashboardTopData = MutableLiveData<Sfa2LoggedInDashboardTopData>()

    /**
     * A supervisor parent lets one failing load end without cancelling the other loads that share
     * these scopes.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    private val scopeMainThread: CoroutineScope
    private val scopeIO: CoroutineScope

    init {
        scopeMainThread = CoroutineScope(supervisorJob + Dispatchers.Main)
        scopeIO = CoroutineScope(supervisorJob + Dispatchers.IO)
    }

    fun initializeVisit(visit: Visit) {
        this.visit = visit
    }

    fun loadTopData() {
        scopeIO.launch {

            val p3Volume = repository.getP3Volume()
            val p3Value = repository.getP3Value()
            val p3LinesSold = repository.getP3LinesSold()
            val p3Transaction = repository.getP3Transaction()

            // LiveData.value may only be set on the main thread, so the result is handed to the
            // Main scope rather than set from IO.
            scopeMainThread.launch {
                sfa2LoggedInDashboardTopData.value = Sfa2LoggedInDashboardTopData(p3Volume, p3Value, p3LinesSold, p3Transaction)
            }
        }
    }

    fun loadBottomData() {
        scopeIO.launch {

            // Targets are filtered by user name, while the actual figures below are filtered only
            // by year and month.
            val volumeTarget = repository.getUserTargetSales(yearFilter, currentMonthFilter, username)
            val valueTarget = repository.getUserTargetSalesByValue(yearFilter, currentMonthFilter, username)
            val linesSoldTarget = repository.getLinesSoldTarget(yearFilter, currentMonthFilter, username)
            val actualVolume = repository.getActualVolumeMonthFilter(yearFilter, currentMonthFilter)
            val actualValue = repository.getActualValueMonthFilter(yearFilter, currentMonthFilter)
            val actualLinesSold = repository.getActualLineSold(yearFilter, currentMonthFilter)
            val returnVsValue = repository.getReturnVsValue(yearFilter, currentMonthFilter)

            scopeMainThread.launch {
                sfa2LoggedInDashboardBottomData.value = Sfa2LoggedInDashboardBottomData(
                    volumeTarget,
                    valueTarget,
                    linesSoldTarget,
                    actualVolume,
                    actualValue,
                    actualLinesSold,
                    returnVsValue
                )
            }
        }
    }

    /**
     * Only updates the filter fields and triggers no reload, so loadBottomData must be called
     * afterwards to fetch the new month.
     */
    fun setDateFilter(month: String, year: String) {
        monthFilter = month
        currentMonthFilter = month.padStart(2, '0')
        yearFilter = year
    }

    fun getBranchImage() = repository.getBranchImageUrl()

    fun getBranchArea() = repository.getBranchArea()

    fun getMustBillMustSell() = repository.getMustBillAndMustSellClassification()

    fun cancelDashboardJobs() {
        // Cancels only the running children; the job itself stays active, so later loads still
        // start.
        supervisorJob.cancelChildren()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent itself means any launch after clearing never runs.
        supervisorJob.cancel()
    }
}
