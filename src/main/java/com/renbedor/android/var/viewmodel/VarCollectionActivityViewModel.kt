/*
 * Runs the collection screen's return-from-trade queries off the main thread and publishes the
 * results as LiveData for the UI to observe. Each call starts a new IO coroutine and reports its
 * result with postValue. Because of this, observers receive the value on the main thread, some
 * time after the call returns.
 */
package com.renbedor.android.`var`.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.`var`.Deduction
import com.renbedor.android.`var`.VanAccountReceivable
import com.renbedor.android.`var`.VarCollection
import com.renbedor.android.`var`.data.VarDeductionFromReturnTrade
import com.renbedor.android.`var`.repository.VarCollectionActivityRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VarCollectionActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = VarCollectionActivityRepo(application)


    var deductionReturnFromTradeCount: MutableLiveData<Long> = MutableLiveData()
    var deductionReturnFromTrade: MutableLiveData<ArrayList<VarDeductionFromReturnTrade>> =  MutableLiveData()
    lateinit var returnFromTradeUniqueId: String
    fun getDeductionFromReturnFromTradeCount(mCollection: VarCollection) {
        // The scope is created for this call and is not tied to the ViewModel. The query keeps
        // running even if the screen is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            deductionReturnFromTradeCount.postValue(repository.getDeductionFromReturnFromTradeCount(mCollection))
        }
    }

    fun getDeductionFromReturnFromTrade(transactions: ArrayList<VanAccountReceivable>, deduction: ArrayList<Deduction>, returnFromTradeId: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // If two calls overlap, the result that finishes last is what observers end up seeing.
            deductionReturnFromTrade.postValue(repository.getDeductionFromReturnFromTrade(transactions, deduction, returnFromTradeId))
        }
    }
}
