/*
 * Loads the plan-calls figures for a date range and exposes them as LiveData strings for the bound
 * layout. loadData runs the four repository queries one after another on the IO dispatcher, then
 * switches to the main dispatcher to publish the counts and derived values. Missed is plan minus
 * actual, total is actual plus unplanned, and percentages are truncated to whole numbers. Both
 * coroutine scopes share one Job, which onCleared cancels.
 */
package com.renbedor.android.plan.plan_calls.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.plan.plan_calls.repository.CallsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CallsViewModel(application: Application): AndroidViewModel(application) {

    private val repository: CallsRepository

    /**
     * Cancelling this parent stops work in both scopes at once.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var planCalls: MutableLiveData<String> = MutableLiveData()
    var productiveCalls: MutableLiveData<String> = MutableLiveData()
    var actualCalls: MutableLiveData<String> = MutableLiveData()
    var missedCalls: MutableLiveData<String> = MutableLiveData()
    var unplannedCalls: MutableLiveData<String> = MutableLiveData()
    var totalCalls: MutableLiveData<String> = MutableLiveData()
    var missedCallPercentage: MutableLiveData<String> = MutableLiveData()
    var actualCallPercentage: MutableLiveData<String> = MutableLiveData()
    var productiveCallPercentage: MutableLiveData<String> = MutableLiveData()
    var totalCallPercentage: MutableLiveData<String> = MutableLiveData()

    init {

        val db = RenbedorDatabase.getInstance(application).readableDatabase
        repository = CallsRepository(db)
    }

    fun loadData(dateFrom: String, dateTo: String){

        scopeIO.launch{
            val plan = repository.getTotalPlanCalls(dateFrom, dateTo)
            val productive = repository.getTotalVisitWithSales(dateFrom, dateTo)
            val actual = repository.getTotalVisit(dateFrom, dateTo)
            val unplanned = repository.getUnplannedCalls(dateFrom, dateTo)

            // LiveData.value may only be set on the main thread, hence the switch back from IO.
            scopeMainThread.launch{
                planCalls.value = plan.toString()
                productiveCalls.value = productive.toString()
                actualCalls.value = actual.toString()
                // Goes negative when more scheduled visits are logged than calls were planned.
                missedCalls.value = (plan - actual).toString()
                unplannedCalls.value = unplanned.toString()
                totalCalls.value = (actual + unplanned).toString()

                // With plan 0 there is nothing to measure against, so the percentages of plan
                // read 0.
                missedCallPercentage.value = (if (plan == 0) 0 else (((plan - actual).toDouble() / plan) * 100).toInt()).toString()
                // toInt truncates: plan 3 and actual 2 give 66.66 and show 66, and missed then
                // shows 33.
                actualCallPercentage.value = (if (plan == 0) 0 else ((actual.toDouble() / plan) * 100).toInt()).toString()
                // This one is measured against all calls made, actual plus unplanned, rather than
                // against the plan.
                productiveCallPercentage.value = ((productive.toDouble() / (actual + unplanned)) * 100).toInt().toString()
                totalCallPercentage.value = (if (plan == 0) 0 else (((actual + unplanned).toDouble() / plan) * 100).toInt()).toString()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
