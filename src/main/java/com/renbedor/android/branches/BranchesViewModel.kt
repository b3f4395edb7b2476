/*
 * Exposes a pair of counts from BranchesDbModelV3 as LiveData, computed off the main thread.
 */
package com.renbedor.android.branches

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BranchesViewModel(application: Application) : AndroidViewModel(application) {
    private val branchesModel = BranchesDbModelV3(application)

    var totalCountPair = MutableLiveData<Pair<Int, Int>>()

    fun branchCount() {
        // A new scope on the IO dispatcher keeps the query off the main thread, so postValue is
        // required instead of setValue.
        CoroutineScope(Dispatchers.IO).launch {
            val count = branchesModel.branchCount()
            totalCountPair.postValue(count)
        }
    }
}
