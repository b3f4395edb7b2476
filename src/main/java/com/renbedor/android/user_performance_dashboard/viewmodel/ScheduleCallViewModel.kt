/*
 * Builds the schedule call summary for the dashboard. An IO coroutine reads four repository
 * values, then a nested main-thread coroutine derives remaining calls, completion rate and strike
 * rate and sets them on scheduleCall. Both scopes share one Job, so onCleared stops any pending
 * load. sourceVan only affects the sales status query and must be set before loadData.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.user_performance_dashboard.data.ScheduleCall
import com.renbedor.android.user_performance_dashboard.repository.ScheduleCallRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScheduleCallViewModel (application: Application): AndroidViewModel(application) {
    private val repository: ScheduleCallRepository =
        ScheduleCallRepository(application)
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    var sourceVan: Boolean = false
    val scheduleCall = MutableLiveData<ScheduleCall>()
    fun setSetting(sourceVan: Boolean) {
        this.sourceVan = sourceVan
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun loadData() {
        scopeIO.launch{
            val scheduledCount = repository.getScheduleCount()
            val scheduledVisitedCount = repository.getScheduleVisitedCount()
            val unscheduleVisitedCount = repository.getUnscheduledVisitedCount()
            val visitsSalesStatus = repository.getVisitsSalesStatus(sourceVan)
            // Strike rate is buying visits over scheduled visits made; e.g. 6 of 8 gives 75.0,
            // later shown as "75%". With no visits made it becomes NaN or Infinity, which toInt
            // turns into 0 or Int.MAX_VALUE.
            val scheduledSalesGeneratedCount =  ((visitsSalesStatus.first/scheduledVisitedCount.toDouble())*100)
            scopeMainThread.launch {
                val noOfBuyingOutlets = visitsSalesStatus.first
                val noOfNonBuyingOutlets = visitsSalesStatus.second
                // Remaining is scheduled minus visited; e.g. 10 scheduled and 8 visited leaves 2.
                val noOfScheduledNotVisited = scheduledCount - scheduledVisitedCount
                // For the same numbers this is 80.0; toInt truncates and "%s%%" appends a literal
                // percent sign, giving "80%".
                val completionRate = ((scheduledVisitedCount.toDouble()/scheduledCount)*100)
                val formattedCompletionRate = String.format("%s%%",completionRate.toInt())
                val formattedScheduledSalesGeneratedRate =  String.format("%s%%",(scheduledSalesGeneratedCount.toInt()))
                scheduleCall.value = ScheduleCall(scheduleCount = scheduledCount,
                    visitCount = scheduledVisitedCount,
                    visitTodayCount = unscheduleVisitedCount,
                    visitWithSales = noOfBuyingOutlets,
                    visitWithoutSales = noOfNonBuyingOutlets,
                    remaining = noOfScheduledNotVisited,
                    callCompletionRate = formattedCompletionRate,
                    strikeRate = formattedScheduledSalesGeneratedRate
                )
            }
        }
    }
}
