/*
 * Holds the search state for a manual asset report and loads the matching assets for the current
 * visit into the assets LiveData. Searching defaults to the asset_number column with an empty
 * search value.
 */
package com.renbedor.android.asset_tracker.view_model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.asset_tracker.model.ManualAsset
import com.renbedor.android.asset_tracker.repository.ManualAssetReportRepository
import com.renbedor.android.main.Visit

import java.util.ArrayList

class ManualAssetReportViewModel(application: Application) : AndroidViewModel(application) {
    var assets: MutableLiveData<ArrayList<ManualAsset>> =
        MutableLiveData<ArrayList<ManualAsset>>()
    var visit: Visit? = null
    val repository: ManualAssetReportRepository =
        ManualAssetReportRepository(application)

    /**
     * Fetched once, when the ViewModel is constructed.
     */
    val headers: Array<String> = repository.getHeaders()
    var searchValue: String = ""
    var columnName = "asset_number"
    var searchFilter = "Asset Number"
    var searchFilterIndex = 1
    /**
     * Runs the repository query synchronously on the caller's thread, then posts the list so that
     * observers update on the main thread.
     */
    fun loadAssets() {
        assets.postValue(repository.getAssets(visit, columnName, searchValue))
    }
}
