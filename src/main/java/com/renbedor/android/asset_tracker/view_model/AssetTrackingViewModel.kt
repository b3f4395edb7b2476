/*
 * Holds the asset list for the current visit and loads it from AssetTrackingRepository: the fetch
 * runs on the IO dispatcher and the result is published through assetList. visit must be assigned
 * before loadData or getAsset is called. isFabOpen is plain state kept on the ViewModel.
 */
package com.renbedor.android.asset_tracker.view_model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.asset_tracker.model.Asset
import com.renbedor.android.asset_tracker.repository.AssetTrackingRepository
import com.renbedor.android.main.Visit

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AssetTrackingViewModel(application: Application) : AndroidViewModel(application) {
    var assetList: MutableLiveData<ArrayList<Asset>> =
        MutableLiveData<ArrayList<Asset>>()
    var visit: Visit? = null
    var isFabOpen = false
    private val repository: AssetTrackingRepository =
        AssetTrackingRepository(application)
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    fun loadData() {
        scopeIO.launch {
            val list: ArrayList<Asset> =
                repository.getBranchAssets(visit)
            scopeMainThread.launch {
                assetList.postValue(list)
            }
        }
    }

    /**
     * Queried from the repository on every read, not cached.
     */
    val reasons: Array<String?>
        get() = repository.getReasons()

    /**
     * Cancelling the shared Job stops any load still running in either scope.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun getAsset(assetNumber: String): Asset? {
        // The !! throws if visit has not been set; the lookup runs synchronously on the caller's
        // thread.
        return repository.getAsset(assetNumber, visit!!)
    }
}
