/*
 * Loads six per-visit metrics in the background and publishes each through its own LiveData. Each
 * loader method launches a coroutine on a shared IO scope, asks the model for one list and posts
 * it. mVisit must be set before any loader runs. onCleared cancels the scope when the ViewModel is
 * discarded.
 */
package com.renbedor.android.sales_impact.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_impact.model.SalesImpactModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SalesImpactViewModel(application: Application) : AndroidViewModel(application) {
    private val mSalesImpactModel = SalesImpactModel(application)
    /**
     * SupervisorJob means one failed load does not cancel the scope or the other loads; the IO
     * dispatcher keeps model calls off the main thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Read when each coroutine runs, not when it is launched, so it must already be non-null then.
     */
    var mVisit: Visit? = null

    var mSales : MutableLiveData<ArrayList<Int>> = MutableLiveData()
    var mTarget : MutableLiveData<ArrayList<Int>> = MutableLiveData()
    var mMustCarryDistribution : MutableLiveData<ArrayList<Float>> = MutableLiveData()
    var mFieldExScore : MutableLiveData<ArrayList<Float>> = MutableLiveData()
    var mInventoryValue : MutableLiveData<ArrayList<Int>> = MutableLiveData()
    var mStock : MutableLiveData<ArrayList<Float>> = MutableLiveData()

    fun sales() {
        mScope.launch {
            // postValue is used because this runs on an IO thread.
            mSales.postValue(mSalesImpactModel.salesPerMonth(mVisit!!))
        }
    }

    fun target() {
        mScope.launch {
            mTarget.postValue(mSalesImpactModel.targetPerMonth(mVisit!!))
        }
    }

    fun mustCarryDistribution() {
        mScope.launch {
            mMustCarryDistribution.postValue(mSalesImpactModel.mustCarryDistribution(mVisit!!))
        }
    }

    fun inventoryValue() {
        mScope.launch {
            mInventoryValue.postValue(mSalesImpactModel.inventoryValueFromInventoryCount(mVisit!!))
        }
    }

    fun fieldExScore() {
        mScope.launch {
            mFieldExScore.postValue(mSalesImpactModel.fieldExScorePerMonth(mVisit!!))
        }
    }

    fun stock() {
        mScope.launch {
            mStock.postValue(mSalesImpactModel.stockAvailability(mVisit!!))
        }
    }

    override fun onCleared() {
        // Stops any loads still running, so they post no further results.
        mScope.cancel()
        super.onCleared()
    }
}
