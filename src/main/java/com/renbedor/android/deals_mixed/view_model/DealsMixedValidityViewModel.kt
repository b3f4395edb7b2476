/*
 * Runs the mixed-deals validity check on an IO coroutine and publishes the list
 * DealsMixedRepository.isValid returns through mDealsMixedQualified, so callers set visit, call
 * dealsMixedValidity, and observe the LiveData.
 */
package com.renbedor.android.deals_mixed.view_model

import android.app.Application
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.repository.DealsMixedRepository
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DealsMixedValidityViewModel(application: Application): AndroidViewModel(application)
{

    val db: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    private val dealsMixedChecker: DealsMixedChecker = DealsMixedChecker()


    var mDealsMixedQualified: MutableLiveData<List<AppliedDealsMixed>> = MutableLiveData()
    /**
     * Read only when the coroutine runs, so it must be set before dealsMixedValidity for the check
     * to use it.
     */
    var visit: Visit? = null

    fun dealsMixedValidity(dealsMixedQualified: List<AppliedDealsMixed>, mDealsMixedToApply: List<AppliedDealsMixed>, orders: HashMap<String, Double>, transactionType: String)
    {
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is needed because this runs off the main thread; if calls finish close
            // together, observers may only see the latest list.
            mDealsMixedQualified.postValue(DealsMixedRepository.isValid(dealsMixedQualified,mDealsMixedToApply, orders, transactionType, visit, dealsMixedChecker))
        }
    }
}
