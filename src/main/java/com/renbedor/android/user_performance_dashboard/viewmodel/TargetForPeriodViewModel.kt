/*
 * Holds one visit's product-group targets for the period. setupVisit stores the visit and, on the
 * first call only, starts one IO coroutine. That coroutine reads the actual target, then either
 * raises noSalesTarget or builds the product-group list and posts it to targetData on the main
 * dispatcher. Both scopes share one job, which onCleared cancels, so pending work is dropped.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.data.TargetForPeriod
import com.renbedor.android.user_performance_dashboard.repository.TargetForPeriodRepository
import java.math.BigDecimal
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TargetForPeriodViewModel(application: Application) : AndroidViewModel(application) {
    val repository = TargetForPeriodRepository(application)
    var visit: Visit? = null
    var sourceVan: Boolean = false
    val targetData = MutableLiveData<List<TargetForPeriod>>()
    val noSalesTarget = MutableLiveData<Boolean>()

    var tabLayoutSelectedIndex: Int = 0
    var tabTotalPage: Int = 0

    /**
     * One parent job for both scopes, so a single cancel stops the IO work and any main-thread
     * posts still queued.
     */
    private val job: CompletableJob = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    private var actualTarget: BigDecimal = BigDecimal.ZERO

    private var loaded = false

    /**
     * Loading starts when the owner sets the visit, after sourceVan (TargetForPeriodController
     * calls setSetting, then setupVisit), so the IO coroutine reads the values the owner gave. It
     * runs once per view model, as before, because the controller adds tab dots on every update.
     */
    private fun load() {
        scopeIO.launch {
            actualTarget = repository.getActualTarget()
            if (actualTarget.toDouble() == 0.0) {
                scopeMainThread.launch { noSalesTarget.value = true }
                return@launch
            }

            val list = repository.getProductGroupTargetPercentage(visit, actualTarget, sourceVan)

            // LiveData.value may only be set on the main thread, so the list computed on IO is
            // handed back through the main scope.
            scopeMainThread.launch { targetData.value = list }
        }
    }

    fun setupVisit(visit: Visit?) {
        this.visit = visit
        // After the first call, later calls only replace visit and never reload.
        if (!loaded) {
            loaded = true
            load()
        }
    }

    fun setSetting(sourceVan: Boolean) {
        this.sourceVan = sourceVan
    }


}
